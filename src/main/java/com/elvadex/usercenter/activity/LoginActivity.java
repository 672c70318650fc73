package com.elvadex.usercenter.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.usercenter.R;
import com.elvadex.usercenter.contract.LoginContract;
import com.elvadex.usercenter.entity.LoginResult;
import com.elvadex.usercenter.presenter.LoginPresenter;

/**
 * Login screen. Every resume refills the stored account and password, and when auto-login is
 * stored it submits straight away.
 */
public class LoginActivity extends BaseMVPActivity<LoginPresenter> implements LoginContract.View {
    private EditText etAccount;
    private EditText etPwd;
    private CheckBox cbAutoLogin;
    private CheckBox cbSavePwd;

    private String account;
    private String password;
    private CheckBox cbAgreement;
    private int errCount = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        etAccount = findViewById(R.id.et_account);
        etPwd = findViewById(R.id.et_pwd);
        cbAutoLogin = findViewById(R.id.cb_auto_login);
        cbSavePwd = findViewById(R.id.cb_save_pwd);
        cbAgreement = findViewById(R.id.cb_agreement);

        // Auto-login replays the stored password. loginSuccess stores an empty password unless
        // save-password is checked, so checking auto-login also checks save-password.
        cbAutoLogin.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                cbSavePwd.setChecked(true);
            }
        });

        // Fires for the programmatic setChecked in autoLogin too, so the stored consent is written
        // back on every resume.
        cbAgreement.setOnCheckedChangeListener((buttonView, isChecked) -> {
            presenter.setConsentAgreement(isChecked);
        });
    }




    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the register or password screens. A stored
        // auto-login flag therefore submits again each time.
        autoLogin();
    }

    private void autoLogin() {
        // Consent is restored first because login() returns early while the agreement box is
        // unchecked.
        cbAgreement.setChecked(presenter.isConsentAgreement());
        account = presenter.getAccount();
        password = presenter.getPasswrod();
        boolean autoLogin = presenter.isAutoLogin();

        // Empty stored values leave the fields as they are.
        if (!TextUtils.isEmpty(account)) {
            etAccount.setText(account);
        }
        if (!TextUtils.isEmpty(password)) {
            etPwd.setText(password);
            cbSavePwd.setChecked(true);
        }
        if (autoLogin) {
            cbAutoLogin.setChecked(true);
            // The view argument is never read, so null is accepted.
            login(null);
        }
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void showLoading() {
        showBaseLoading(false);
    }

    @Override
    public void hideLoading() {
        hideBaseLoading();
    }

    @Override
    public void loginSuccess(LoginResult user) {

        // account and password hold the text as typed, which login() sent; its checks use the
        // trimmed text. The password is kept only when save-password is checked; otherwise it is
        // stored as an empty string so the next resume leaves the field blank.
        presenter.saveAccount(account);
        presenter.setAutoLogin(cbAutoLogin.isChecked());
        boolean isSavePassword = cbSavePwd.isChecked();
        presenter.setSavePassword(isSavePassword);
        if (isSavePassword) {
            this.presenter.savePassword(password);
        } else {
            this.presenter.savePassword("");
        }
        this.presenter.saveToken(user.getUserToken());
        this.presenter.saveUid(user.getId());
        this.presenter.setUserInfo(user);

        // Runs only after the credentials, token, uid and user are stored.
        gotoInitData();
    }

    /**
     * Empty on purpose: back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }



    /**
     * Checks run in order: agreement, empty account, empty password, then a trimmed password
     * length of 6 to 16 inclusive. For example, "  12345 " trims to 5 characters and is rejected.
     */
    public void login(View view) {
        if (!cbAgreement.isChecked()) {
            ToastUtil.makeTextShow(this, R.string.please_consent_agreement);
            return;
        }
        account = etAccount.getText().toString().trim();
        password = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.makeTextShow(this, R.string.account_not_empty);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.makeTextShow(this, R.string.login_hint_password);
        } else if (password.length() < 6 || password.length() > 16) {
            ToastUtil.makeTextShow(this, R.string.password_length_error);
        } else {
            account = etAccount.getText().toString();
            password = etPwd.getText().toString();
            this.presenter.login(account, password);
        }
    }


    @Override
    public void onError(int errcode, String errmsg) {
        super.onError(errcode, errmsg);
        // errCount is not reset in this class, so from the fifth error on, every further error
        // shows the dialog again.
        errCount++;
        if (errCount >= 5) {
            showDoubleBtnDialog(getString(R.string.forget_password), getString(R.string.forget_password_content), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button leads to the password screen.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        forgetPwd(null);
                    }
                }
            });
        }
    }

    public void register(View view) {
        ARouter.getInstance().build("/user/RegisterActivity").navigation();
    }

    public void forgetPwd(View v) {
        ARouter.getInstance().build("/user/EditPasswordActivity").navigation();
    }


    public void gotoInitData() {
        ARouter.getInstance().build("/main/InitDataActivity").navigation();
        // Finishing removes the login screen from the back stack.
        finish();
    }

    public void serviceAgreement(View view) {
        ARouter.getInstance().build("/main/BaseHtmlActivity").withInt("action", R.string.user_agreement).navigation();
    }

    public void privacyPolicy(View view) {
        ARouter.getInstance().build("/main/BaseHtmlActivity").withInt("action", R.string.privacy_policy).navigation();
    }
}
