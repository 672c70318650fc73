/*
 * Shows a 180 dp QR code built from the signed-in user's account, codeType and id, and routes to
 * other screens. The right navigation button opens EditWifiActivity, showImage opens the code
 * full-screen, and scan opens the capture screen. getStrQrCode rebuilds the code text from
 * AppCache each time it is needed rather than storing it. Leaving with the back button reports
 * RESULT_CANCELED to the caller.
 */
package com.elvadex.main.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.DensityUtil;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.main.R;
import com.elvadex.main.constants.ReqCode;
import com.elvadex.main.contract.AddGatewayContract;
import com.elvadex.main.presenter.AddGatewayPresenter;
import com.yzq.zxinglibrary.encode.CodeCreator;

public class AddGatewayActivity extends BaseMVPActivity<AddGatewayPresenter> implements AddGatewayContract.View {

    private NavigationBar navigationBar;
    private EditText etDid;
    private EditText etAddress;
    private ImageView ivQrCode;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_gateway;
    }

    @Override
    protected void initView() {
        navigationBar = findViewById(R.id.title_bar);
        etDid = findViewById(R.id.et_code);
        etAddress = findViewById(R.id.et_address);
        ivQrCode = findViewById(R.id.iv_qr_code);
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void initData() {
        super.initData();
        navigationBar.setTitle(R.string.add_gateway);
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setRightBnContent(NavigationBar.textBn(getApplicationContext(), R.string.setting_wifi));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                // The result is set before finish so the caller receives a cancel.
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onNavRightBnClicked() {
                gotoEditWifi();
            }
        });
        // createQrCode does not use its View argument, so null is passed when it is called from
        // code.
        createQrCode(null);
    }

    public void createQrCode(View view) {
        String strCode = getStrQrCode();
        // A null return from getStrQrCode on failure makes isEmpty true, so no image is set.
        if (!TextUtils.isEmpty(strCode)) {
            Bitmap codeBitmap = null;
            try {
                codeBitmap = CodeCreator.createQRCode(strCode, DensityUtil.dp2px(getApplicationContext(), 180), DensityUtil.dp2px(getApplicationContext(), 180), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If creation threw, codeBitmap is still null here and the image is cleared.
            ivQrCode.setImageBitmap(codeBitmap);
        }
    }

    private String getStrQrCode() {
        String strCode = null;
        try {
            // This payload has no nick key, so addFriendDialog in AddFriendActivity throws on its
            // nick lookup and shows please_scan_user_info, while AddUserActivity reads only
            // account and id and accepts it.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("account", AppCache.getInstance().getTelphone());
            jsonObject.addProperty("codeType", ReqCode.CODE_TYPE_USER_INFO);
            jsonObject.addProperty("id", AppCache.getInstance().getUid());
            strCode = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strCode;
    }

    public void showImage(View view) {
        gotoShowImage();
    }

    private void gotoShowImage() {
        // Rebuilt on each call, so the full-screen view shows the current AppCache values.
        String strCode = getStrQrCode();
        ARouter.getInstance()
                .build("/main/ShowImageActivity")
                .withString("info", strCode)
                .navigation();
    }

    /**
     * ReqCode.SCAN_CODE is the same request code AddUserActivity checks for scan results.
     */
    public void scan(View v){
        // The capture screen reports back through onActivityResult under ReqCode.SCAN_CODE.
        ARouter.getInstance()
                .build("/zxings/CaptureActivity")
                .navigation(this, ReqCode.SCAN_CODE);
    }

    public void gotoEditWifi() {
        ARouter.getInstance()
                .build("/main/EditWifiActivity")
                .navigation();
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected AddGatewayPresenter createPresenter() {
        return null;
    }

    @Override
    public void addGatewaySuccess() {

    }

}
