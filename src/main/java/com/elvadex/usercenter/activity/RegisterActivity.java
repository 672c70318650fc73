package com.elvadex.usercenter.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.usercenter.R;
import com.elvadex.usercenter.contract.RegisterContract;
import com.elvadex.usercenter.mob.MobUtils;
import com.elvadex.usercenter.mob.TimeCount;
import com.elvadex.usercenter.presenter.RegisterPesenter;

/**
 * 注册
 */
public class RegisterActivity extends BaseMVPActivity<RegisterPesenter> implements RegisterContract.View {
    private EditText etAccount;
    private EditText etCode;
    private Button btnGetCode;
    private EditText etPwd;
    private EditText etConfirmPwd;
    private CheckBox checkBox;
    private Button btnSubmit;
    private NavigationBar navigationBar;
    private String curCountryNum = "";
    private TimeCount getMobileCodeTimeCount;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_regist;
    }

    @Override
    protected void initView() {
        etAccount = findViewById(R.id.et_account);
        etCode = findViewById(R.id.et_code);
        btnGetCode = findViewById(R.id.btn_get_code);
        etPwd = findViewById(R.id.et_pwd);
        etConfirmPwd = findViewById(R.id.et_confirm_pwd);
        checkBox = findViewById(R.id.cb);
        btnSubmit = findViewById(R.id.btn_submit);

        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.regist);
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

        // Submit is enabled only while the box is checked; its starting state comes from the
        // layout.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        // Paired with unregisterEventHandler in onDestroy.
        SMSSDK.registerEventHandler(smsEventHandler);
        String[] currentCountry = MobUtils.getCurrentCountry(this);
        // curCountryNum stays empty when the lookup returns null or fewer than two entries.
        if (currentCountry != null && currentCountry.length >= 2) {
            curCountryNum = currentCountry[1];
        }
        // 60000 ms total with 1000 ms ticks, that is 60 one-second ticks on btnGetCode. It starts
        // only when message 10001 reports the code was sent.
        getMobileCodeTimeCount = new TimeCount(btnGetCode, getString(R.string.get_code), 60000, 1000);
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SMSSDK.unregisterEventHandler(smsEventHandler);
        myHandler.removeCallbacksAndMessages(null);
        if (getMobileCodeTimeCount != null) {
            getMobileCodeTimeCount.cancel();
        }
    }


    @Override
    protected RegisterPesenter createPresenter() {
        return new RegisterPesenter();
    }

    @Override
    public void registerSuccess(String s) {
        ToastUtil.makeTextShow(this, R.string.operation_success);
        // The 2000 ms delay keeps the success toast visible before the screen closes. The saved
        // password and auto-login flag are cleared first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RegisterActivity.this.presenter.savePassword("");
                RegisterActivity.this.presenter.setAutoLogin(false);
                finish();
            }
        }, 2000);
    }

    @Override
    public void showLoading() {
        showBaseLoading();
    }

    @Override
    public void hideLoading() {
        hideBaseLoading();
    }

    @Override
    public void onError(int errcode, String errmsg) {
        ToastUtil.makeTextShow(this, errmsg);
    }

    public void submit(View view) {
        // Fields are not trimmed here. Checks run in order: account, code, password, confirmation,
        // then equality.
        String account = etAccount.getText().toString();
        String password = etPwd.getText().toString();
        String confirmPwd = etConfirmPwd.getText().toString();
        String verificationCode = etCode.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.makeTextShow(this, R.string.account_not_empty);
        } else if (TextUtils.isEmpty(verificationCode)) {
            ToastUtil.makeTextShow(this, R.string.code_not_empty);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.makeTextShow(this, R.string.password_not_empty);
        } else if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtil.makeTextShow(this, R.string.confirm_password_not_empty);
        } else if (!TextUtils.equals(password, confirmPwd)) {
            ToastUtil.makeTextShow(this, R.string.password_inconsistencies);
        } else {
            // 网络请求
            presenter.register(account, password, verificationCode, curCountryNum);
        }
    }

    public void userAgreement(View view) {
        ARouter.getInstance().build("/main/BaseHtmlActivity").withInt("action", R.string.user_agreement).navigation();
    }

    public void getCode(View v) {
        String phone = etAccount.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.makeTextShow(this, R.string.login_hint_account);
        } else {
            SMSSDK.getVerificationCode(curCountryNum, phone);
            // Hidden again in myHandler when a result message arrives.
            showLoading();
        }
    }

    public void goBack(View v) {
        finish();
    }

    /**
     * Turns SMS results into UI updates. Only 10001 to 10003 are handled; 10000 and a message with
     * what 0 fall through to default.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(final Message msg) {

            switch (msg.what) {
                case 10001: {
                    //获取手机验证码成功回调
                    RegisterActivity.this.hideLoading();
                    getMobileCodeTimeCount.start();
                    ToastUtil.makeTextShow(RegisterActivity.this, R.string.verification_code_sent_successfully);
                    break;
                }
                case 10002: {
                    //提交验证码失败
                    RegisterActivity.this.hideLoading();
                    ToastUtil.makeTextShow(RegisterActivity.this, R.string.verification_code_error);
                    break;
                }
                case 10003: {
                    //获取手机验证码失败回调
                    RegisterActivity.this.hideLoading();
                    ToastUtil.makeTextShow(RegisterActivity.this, R.string.get_verification_code_fail);
                    break;
                }

                default:
                    break;
            }
        }
    };


    EventHandler smsEventHandler = new EventHandler() {
        public void afterEvent(int event, int result, Object data) {
            // Every SMS callback is forwarded as a message so that all UI work happens in
            // handleMessage.
            Message msg = myHandler.obtainMessage();

            // result: RESULT_COMPLETE 成功，其他为失败
            if (result == SMSSDK.RESULT_COMPLETE) {
                // event: EVENT_SUBMIT_VERIFICATION_CODE 提交验证码，EVENT_GET_VERIFICATION_CODE 获取验证码，
                // EVENT_GET_SUPPORTED_COUNTRIES 获取支持的国家
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    // 10000 has no case in myHandler, so a successful code submission changes
                    // nothing on screen.
                    msg.what = 10000;
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    msg.what = 10001;
                } else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
                    // A successful country lookup leaves msg.what at 0.
                    System.err.println(data);
                }
            } else {
                // On failure, EVENT_SUBMIT_VERIFICATION_CODE maps to 10002 and EVENT_GET_VERIFICATION_CODE
                // to 10003, and any other event leaves what 0. data is expected to be a Throwable here.
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    msg.what = 10002;
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    msg.what = 10003;
                }

                ((Throwable) data).printStackTrace();

            }

            // Always sent, even when what was left at 0.
            myHandler.sendMessage(msg);

        }
    };
}
