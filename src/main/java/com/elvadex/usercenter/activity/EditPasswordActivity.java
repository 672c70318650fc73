/*
 * Resets an account password with an SMS verification code from SMSSDK, reusing the registration
 * layout with the nickname field hidden. initData registers smsEventHandler, reads the current
 * country value and sets up a 60-second countdown on the code button; onDestroy unregisters the
 * handler, drops pending messages and cancels the countdown. getCode requests a code and shows
 * loading. SMSSDK answers through smsEventHandler, which turns each outcome into a message code
 * for myHandler, and myHandler hides loading and shows a toast. submit checks the form and calls
 * presenter.editPassword; on success, editPwdSuccess waits two seconds, resets the stored password
 * and auto-login, and closes the screen.
 */
package com.elvadex.usercenter.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.elvadex.usercenter.contract.EditPwdContract;
import com.elvadex.usercenter.mob.MobUtils;
import com.elvadex.usercenter.mob.TimeCount;
import com.elvadex.usercenter.presenter.EditPwdPresenter;

/**
 * 编辑密码.
 *
 */


public class EditPasswordActivity extends BaseMVPActivity<EditPwdPresenter> implements EditPwdContract.View {
    private NavigationBar navigationBar;
    private EditText etAccount;
    private EditText etCode;
    private Button btnGetCode;
    private EditText etPwd;
    private EditText etConfirmPwd;
    private CheckBox checkBox;
    private CheckBox cbPwd;
    private CheckBox cbConfigPwd;
    private Button btnSubmit;

    /**
     * Taken from index 1 of MobUtils.getCurrentCountry and sent with both the code request and
     * editPassword; it stays empty if that call returns null or fewer than two entries.
     */
    private String curCountryNum = "";
    /**
     * Created in initData, started only when myHandler gets 10001, and cancelled in onDestroy if
     * it was created.
     */
    private TimeCount getMobileCodeTimeCount;



    @Override
    protected int getLayoutResId() {
        return R.layout.activity_regist;
    }

    @Override
    protected EditPwdPresenter createPresenter() {
        return new EditPwdPresenter();
    }

    @Override
    protected void initView() {
        // The registration layout is reused here, and its nickname field has no role in a password
        // reset.
        findViewById(R.id.et_nickname).setVisibility(View.GONE);
        etAccount = findViewById(R.id.et_account);
        etCode = findViewById(R.id.et_code);
        btnGetCode = findViewById(R.id.btn_get_code);
        etPwd = findViewById(R.id.et_pwd);
        etConfirmPwd = findViewById(R.id.et_confirm_pwd);
        checkBox = findViewById(R.id.cb);
        cbPwd = findViewById(R.id.cb_pwd);
        cbConfigPwd = findViewById(R.id.cb_confirm_pwd);
        btnSubmit = findViewById(R.id.btn_submit);

        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.forget_password);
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

        // The submit button is enabled only while this box is checked and is disabled again when
        // it is unchecked.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        });

        // When checked, the password field shows plain text; when unchecked, it masks the text
        // again. The confirm field below works the same way.
        cbPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        cbConfigPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etConfirmPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etConfirmPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        // Must be registered before getCode is used, or SMSSDK results never reach this screen; it
        // is unregistered in onDestroy.
        SMSSDK.registerEventHandler(smsEventHandler); //注册短信回调
        // The null and length checks keep curCountryNum empty instead of failing when no country
        // value is available.
        String[] cc = MobUtils.getCurrentCountry(this);
        if (cc != null && cc.length >= 2) {
            curCountryNum = cc[1];
        }
        // 60000 ms in total with a tick every 1000 ms gives a 60-step countdown on the code
        // button, which restores the get_code label.
        getMobileCodeTimeCount = new TimeCount(btnGetCode, getString(R.string.get_code), 60000, 1000);
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    // 10001: 验证码已发送, 10002: 验证码校验失败, 10003: 获取验证码失败
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // This Handler belongs to the thread that built the activity, so each SDK outcome is
            // handled there and not on the thread that called afterEvent.
            switch (msg.what) {
                // Only a successful send starts the countdown; failed requests just hide loading
                // and show a toast.
                case 10001:
                    hideLoading();
                    getMobileCodeTimeCount.start();
                    ToastUtil.makeTextShow(EditPasswordActivity.this, R.string.verification_code_sent_successfully);
                    break;
                case 10003:
                    hideLoading();
                    ToastUtil.makeTextShow(EditPasswordActivity.this, R.string.get_verification_code_fail);
                    break;
                case 10002:
                    hideLoading();
                    ToastUtil.makeTextShow(EditPasswordActivity.this, R.string.verification_code_error);
                    break;
                // 10000 (code verified) and a what of 0 both end here and do nothing.
                default:
                    break;
            }
        }
    };

    /**
     * 短信回调.事件监听.
     */
    EventHandler smsEventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            // A Message from obtainMessage starts with what set to 0, and it keeps that value for
            // events not matched below, such as the country-list event.
            Message msg = myHandler.obtainMessage();
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    msg.what = 10000;
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    msg.what = 10001;
                } else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
                    System.err.println(data);
                }
            } else {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    msg.what = 10002;
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    msg.what = 10003;
                }
                ((Throwable) data).printStackTrace();
            }
            // A message is sent for every callback, including ones with an unmatched event, which
            // myHandler then ignores.
            myHandler.sendMessage(msg);
        }

    };

    public void submit(View v) {
        // The fields are read without trimming, so a value of only spaces passes the empty checks.
        String account = etAccount.getText().toString();
        String pwd = etPwd.getText().toString();
        String confirmPwd = etConfirmPwd.getText().toString();
        String code = etCode.getText().toString();

        if (TextUtils.isEmpty(account)) {
            ToastUtil.makeTextShow(this, R.string.account_not_empty);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.makeTextShow(this, R.string.code_not_empty);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.makeTextShow(this, R.string.password_not_empty);
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtil.makeTextShow(this, R.string.confirm_password_not_empty);
            return;
        }
        // The passwords are compared by content, and a mismatch stops the request before the
        // presenter is called.
        if (!TextUtils.equals(pwd, confirmPwd)) {
            ToastUtil.makeTextShow(this, R.string.password_inconsistencies);
            return;
        }
        // The typed code goes to the presenter together with the account, password and country
        // value; no SMSSDK code check is requested from this screen.
        presenter.editPassword(account, pwd, curCountryNum, code);
    }

    public void getCode(View v) {
        String account = etAccount.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.makeTextShow(this, R.string.login_hint_account);
            return;
        }
        // The result of this request does not come back here; it arrives later in smsEventHandler
        // as 10001 or 10003.
        SMSSDK.getVerificationCode(curCountryNum, account);

        // Loading is shown after the request is sent and is hidden only by the 10001 or 10003
        // cases in myHandler.
        showLoading();
    }

    @Override
    public void editPwdSuccess(String str) {
        ToastUtil.makeTextShow(EditPasswordActivity.this, R.string.reset_password_success);

        // The 2000 ms delay keeps the success toast visible before the screen closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The stored password and the auto-login flag are reset through the presenter
                // before the screen finishes.
                presenter.savePassword("");
                presenter.setAutoLogin(false);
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
        // The server message is shown as it is, and errcode is not used.
        ToastUtil.makeTextShow(this, errmsg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in initData, so SMSSDK stops calling into this destroyed
        // activity.
        SMSSDK.unregisterEventHandler(smsEventHandler);
        // Passing null removes every pending message, so a late SMS result cannot show a toast or
        // start the countdown after destroy.
        myHandler.removeCallbacksAndMessages(null);
        if (getMobileCodeTimeCount != null) {
            getMobileCodeTimeCount.cancel();
        }
    }

    public void userAgreement(View view){
        // Opens the shared HTML screen and passes the user_agreement string resource id as the
        // "action" value.
        ARouter.getInstance().build("/main/BaseHtmlActivity")
                .withInt("action", R.string.user_agreement)
                .navigation();

    }
}
