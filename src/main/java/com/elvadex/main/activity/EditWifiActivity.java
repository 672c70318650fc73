/*
 * Lets the user enter a Wi-Fi SSID and password and shows them as a QR code. Each edit is saved
 * with SPUtils under "ssid" or "wifi_password" and the code is redrawn. On open, the fields are
 * filled from those saved values; the SSID falls back to the network the phone is connected to.
 * The SSID can also be replaced by picking one in SearchWifiActivity. showImage opens
 * ShowImageActivity with the same JSON that the QR code encodes.
 */
package com.elvadex.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.util.AppUtil;
import com.elvadex.commonbase.util.DensityUtil;
import com.elvadex.commonbase.util.SPUtils;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.main.R;
import com.elvadex.main.constants.ReqCode;
import com.yzq.zxinglibrary.encode.CodeCreator;

public class EditWifiActivity extends BaseActivity {
    private NavigationBar navigationBar;
    private EditText etName;
    private EditText etPassword;
    private ImageView ivQrCode;
    /**
     * Request code for SearchWifiActivity, checked in onActivityResult.
     */
    private int searchWifi = 0x424;
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_wifi;
    }

    @Override
    protected void initView() {
        etName = findViewById(R.id.et_name);
        etPassword = findViewById(R.id.et_password);
        ivQrCode = findViewById(R.id.iv_qr_code);
        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.edit_wifi);
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                finish();
            }

            @Override
            public void onNavRightBnClicked() {

            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                // Runs on every change, so each keystroke is written to preferences and the QR
                // bitmap is rebuilt.
                SPUtils.put(getApplicationContext(), "ssid", text.toString());
                createQrCode(null);
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                SPUtils.put(getApplicationContext(), "wifi_password", text.toString());
                createQrCode(null);
            }
        });
        // The watchers are attached before the setText calls below, so filling the fields also
        // saves them again and draws the first QR code.
        String ssid = (String) SPUtils.get(this, "ssid", "");
        String password = (String) SPUtils.get(this, "wifi_password", "");
        if (TextUtils.isEmpty(ssid)) {
            ssid = AppUtil.getConnectWifiSsid(getApplicationContext());
        }
        etName.setText(ssid);
        etPassword.setText(password);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Takes a View so it matches a layout click handler, and the watchers call it with null. An
     * empty SSID hides the image; an empty password is still encoded.
     */
    public void createQrCode(View view) {
        if (TextUtils.isEmpty(etName.getText().toString())) {
            ivQrCode.setVisibility(View.INVISIBLE);
            return;
        }
        ivQrCode.setVisibility(View.VISIBLE);
        String strQrCode = getStrQrCode();
        // When getStrQrCode returns null, the previous bitmap stays in the image view.
        if (!TextUtils.isEmpty(strQrCode)) {
            // Both sides are 180 passed through DensityUtil.dp2px, so the bitmap is square.
            Bitmap bitmap = CodeCreator.createQRCode(strQrCode,
                    DensityUtil.dp2px(getApplicationContext(), 180),
                    DensityUtil.dp2px(getApplicationContext(), 180), null);
            ivQrCode.setImageBitmap(bitmap);
        }
    }

    /**
     * Builds, in insertion order, for example {"ssid":"Home","codeType":…,"password":"abc"}, with
     * codeType from ReqCode.CODE_TYPE_WIFI. It returns null only if building throws.
     */
    private String getStrQrCode() {
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("ssid", etName.getText().toString());
            jsonObject.addProperty("codeType", ReqCode.CODE_TYPE_WIFI);
            jsonObject.addProperty("password", etPassword.getText().toString());
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void scan(View view) {
        ARouter.getInstance().build("/main/SearchWifiActivity").navigation(this, searchWifi);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == searchWifi) {
                String ssid = data.getStringExtra("ssid");
                // A result without "ssid" keeps the current name. setText fires the name watcher,
                // which saves the new SSID and redraws the code.
                if (ssid != null) {
                    etName.setText(ssid);
                }
            }
        }
    }

    public void showImage(View view) {
        gotoShowImage();
    }

    private void gotoShowImage() {
        String jsonParams = getStrQrCode();
        // jsonParams is null if getStrQrCode failed, and it is passed on as the "info" string.
        ARouter.getInstance().build("/main/ShowImageActivity").withString("info", jsonParams)
                .navigation();
    }
}
