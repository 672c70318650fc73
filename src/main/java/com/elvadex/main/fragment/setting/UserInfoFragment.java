/*
 * Shows the signed-in account taken from AppCache: its phone number, its role and a QR code built
 * from a JSON object holding the account and uid. All setup happens in initView and initData stays
 * empty. The left button is hidden; the middle one opens the add-gateway screen for a result, the
 * right one opens the gateway switcher, and tapping the QR code opens an image screen that
 * receives the same JSON text as "info".
 */
package com.elvadex.main.fragment.setting;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.elvadex.commonbase.base.BaseFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.DensityUtil;
import com.elvadex.main.R;
import com.elvadex.main.constants.ReqCode;
import com.yzq.zxinglibrary.encode.CodeCreator;

/**
 * 用户信息
 */
public class UserInfoFragment extends BaseFragment implements View.OnClickListener{
    private TextView tvAccount;
    private TextView tvUserType;
    private ImageView imgQrcode;
    private Button btnLeft,btnMiddle, btnRight;
    private AppCache appCache = AppCache.getInstance();
    /**
     * JSON text encoded in the QR code and passed to the image screen; it stays empty if building
     * it throws.
     */
    private String strCode= "";

    @Override
    protected void initView(View rootView) {
        tvAccount = rootView.findViewById(R.id.tv_account);
        tvUserType = rootView.findViewById(R.id.tv_user_type);
        imgQrcode = rootView.findViewById(R.id.img_qrcode);
        btnLeft = rootView.findViewById(R.id.btn_left);
        btnRight = rootView.findViewById(R.id.btn_right);
        btnMiddle = rootView.findViewById(R.id.btn_middle);
        btnLeft.setVisibility(View.GONE);
        tvAccount.setText(appCache.getTelphone());
        // isAdmin chooses between the administrator and ordinary-user labels.
        tvUserType.setText(appCache.isAdmin()? R.string.administrator:R.string.ordinary_user);
        btnMiddle.setText(R.string.add_gateway);
        btnRight.setText(R.string.switch_gateway);
        // Any exception from building the JSON or the QR bitmap is printed and swallowed, leaving
        // the image empty while the listeners below are still set.
        try {
            JsonObject object = new JsonObject();
            object.addProperty("account", appCache.getTelphone());
            object.addProperty("id", appCache.getUid());
            strCode = object.toString();
            if (!TextUtils.isEmpty(strCode)) {
                // A 120 dp square is converted to pixels so the code keeps the same physical size
                // on every screen density.
                Bitmap bitmap = CodeCreator.createQRCode(strCode, DensityUtil.dp2px(getActivity(), 120), DensityUtil.dp2px(getActivity(), 120), null);
                imgQrcode.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnRight.setOnClickListener(this);
        btnMiddle.setOnClickListener(this);
        imgQrcode.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected void initData() {

    }

    private void gotoSwitchGateway() {
        ARouter.getInstance().build("/main/SwitchGatewayActivity").navigation();
    }

    private void gotoShowImage() {
        ARouter.getInstance().build("/main/ShowImageActivity").withString("info", strCode).navigation();
    }

    private void gotoAddGateway() {
        // Started for a result on the host activity with request code ADD_GATEWAY_CODE; whatever
        // handles the result must match that code.
        ARouter.getInstance().build("/main/AddGatewayActivity").navigation(getActivity(), ReqCode.ADD_GATEWAY_CODE);
    }

    /**
     * Dispatches on view id; the hidden left button has no branch.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_right) {
            gotoSwitchGateway();
        }else if (v.getId() ==R.id.img_qrcode) {
            gotoShowImage();
        }else if (v.getId() ==R.id.btn_middle) {
            gotoAddGateway();
        }

    }

}
