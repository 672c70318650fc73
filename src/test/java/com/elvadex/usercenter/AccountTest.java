/*
 * Drives the account screens end to end through the app's launch flow, with AppHost supplying the
 * cloud, the stored preferences and the toasts and dialogs to read back. Each test starts from
 * FirstActivity, lets it route to the login screen, then types, taps and asserts both on what the
 * screen shows and on the forms the cloud received or the values saved in SPUtils. Toast checks
 * take the shown-toast count before a tap, so UserScreens.toastAfter reads only the toast that tap
 * produced. AppHost.start and AppHost.stop bracket every test, so no session, user record or
 * preference carries over between tests.
 */
package com.elvadex.usercenter;

import static com.elvadex.itonelife.AppHost.await;
import static com.elvadex.itonelife.AppHost.click;
import static com.elvadex.itonelife.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.SPUtils;
import com.elvadex.itonelife.AppHost;
import com.elvadex.itonelife.FirstActivity;
import com.elvadex.main.activity.InitDataActivity;
import com.elvadex.usercenter.activity.ContactsActivity;
import com.elvadex.usercenter.activity.EditPasswordActivity;
import com.elvadex.usercenter.activity.LoginActivity;
import com.elvadex.usercenter.activity.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Log in, register, reset the password, a rejected session, and the rules of those screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Application app = AppHost.app();

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private LoginActivity launch() throws Exception {
        // Building FirstActivity runs the app's launch path; AppHost.next then hands back the
        // LoginActivity that path opened.
        Robolectric.buildActivity(FirstActivity.class).setup();
        return AppHost.next(LoginActivity.class);
    }

    private void assertNextIs(Class<? extends Activity> screen) throws Exception {
        // getNextStartedActivity takes the next started intent off Robolectric's queue, so await
        // keeps polling until the expected screen has actually been started and each check uses up
        // that intent.
        Intent next = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    private static void check(Activity screen, int id) {
        ((CheckBox) screen.findViewById(id)).setChecked(true);
    }

    /** Asks for an SMS code (the SMS service calls back) and fills code and password twice. */
    private void fillWithCode(Activity screen, String phone, String code, String password) throws Exception {
        type(screen, R.id.et_account, phone);
        // The count is taken before the tap so toastAfter waits for a new toast instead of
        // returning one an earlier step left behind.
        int toasts = ShadowToast.shownToastCount();
        click(screen, R.id.btn_get_code);
        assertEquals(app.getString(R.string.verification_code_sent_successfully), UserScreens.toastAfter(toasts));
        assertFalse(screen.findViewById(R.id.btn_get_code).isEnabled()); // 60 s before the next code
        type(screen, R.id.et_code, code);
        type(screen, R.id.et_pwd, password);
        type(screen, R.id.et_confirm_pwd, password);
    }

    private String submit(Activity screen) throws Exception {
        int toasts = ShadowToast.shownToastCount();
        click(screen, R.id.btn_submit);
        return UserScreens.toastAfter(toasts);
    }

    @Test
    public void loginStoresTheSessionAndTheNextLaunchLogsInByItself() throws Exception {
        LoginActivity login = launch();
        type(login, R.id.et_account, AppHost.PHONE);
        type(login, R.id.et_pwd, AppHost.PASSWORD);
        check(login, R.id.cb_agreement);
        check(login, R.id.cb_auto_login);
        // Save-password is expected to be checked already when the screen opens; only agreement
        // and auto-login need checking by hand.
        assertTrue(((CheckBox) login.findViewById(R.id.cb_save_pwd)).isChecked());
        click(login, R.id.login);

        assertNextIs(InitDataActivity.class);
        assertTrue(login.isFinishing());
        String token = (String) SPUtils.get(app, "token", "");
        // A successful login stores a 32-character token, the uid, the plain password and the
        // phone in the cache.
        assertEquals(32, token.length());
        assertEquals(AppHost.uid, (int) SPUtils.get(app, "uid", -1));
        assertEquals(AppHost.PASSWORD, SPUtils.get(app, "password", ""));
        assertEquals(AppHost.PHONE, AppCache.getInstance().getTelphone());

        // On the second launch the account field is filled in from the saved session and, because
        // auto-login was checked, the app goes on to InitDataActivity without a tap and gets a
        // fresh token.
        LoginActivity again = launch();
        assertEquals(AppHost.PHONE, ((TextView) again.findViewById(R.id.et_account)).getText().toString());
        assertNextIs(InitDataActivity.class);
        assertNotEquals(token, SPUtils.get(app, "token", ""));
    }

    @Test
    public void loginRefusesBadInputAndOffersAResetAfterFiveErrors() throws Exception {
        LoginActivity login = launch();
        // Each row holds the account, the password, the agreement box (null leaves it unchecked)
        // and the name of the string resource the refusal toast must show. The rows follow the
        // order the checks run in: agreement first, then an empty account, a whitespace-only
        // password, then a padded 5-digit password and a 17-character one, both too long or too
        // short.
        String[][] refused = {
                {"", "", null, "please_consent_agreement"},
                {"", "", "agree", "account_not_empty"},
                {AppHost.PHONE, "  ", "agree", "login_hint_password"},
                {AppHost.PHONE, " 12345 ", "agree", "password_length_error"},
                {AppHost.PHONE, "12345678901234567", "agree", "password_length_error"}};
        for (String[] r : refused) {
            type(login, R.id.et_account, r[0]);
            type(login, R.id.et_pwd, r[1]);
            ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(r[2] != null);
            click(login, R.id.login);
            // The expected toast is looked up by resource name, so the table can stay plain
            // strings.
            int id = app.getResources().getIdentifier(r[3], "string", app.getPackageName());
            assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast());
        }
        // The cloud's last login form still holds the correct password, which shows that none of
        // the five refused attempts reached the cloud.
        assertEquals(AppHost.PASSWORD, AppHost.cloud.lastForm("user/userLogin.life").get("passwd")); // none was sent

        type(login, R.id.et_pwd, "wrong-password");
        // A wrong password gets the cloud's error toast each time. The first four errors show no
        // dialog, and the fifth brings the dialog offering a password reset.
        for (int i = 1; i <= 5; i++) {
            int toasts = ShadowToast.shownToastCount();
            click(login, R.id.login);
            assertEquals("username or password error", UserScreens.toastAfter(toasts));
            if (i < 5) assertNull(UserScreens.dialog());
        }
        Dialog offer = UserScreens.awaitDialog();
        assertEquals(app.getString(R.string.forget_password_content),
                ((TextView) offer.findViewById(R.id.dialog_message)).getText().toString());
        // Confirming the offer opens EditPasswordActivity, the same screen the forget-password
        // link opens.
        offer.findViewById(R.id.dialog_positive_btn).performClick();
        assertNextIs(EditPasswordActivity.class);
    }

    @Test
    public void registerWithTheSmsCode() throws Exception {
        click(launch(), R.id.register);
        RegisterActivity register = AppHost.next(RegisterActivity.class);
        fillWithCode(register, "13900000002", "6543", "newpass1");
        View submit = register.findViewById(R.id.btn_submit);
        // Submit stays disabled while the agreement box is unchecked, even with every field filled
        // in.
        assertFalse(submit.isEnabled());
        check(register, R.id.cb);
        assertTrue(submit.isEnabled());

        assertEquals(app.getString(R.string.operation_success), submit(register));
        await(register::isFinishing);
        Map<String, String> sent = AppHost.cloud.lastForm("user/userRegister.life");
        // The registration form carries the zone and the SMS code that was typed.
        assertEquals("86", sent.get("zone"));
        assertEquals("6543", sent.get("securityCode"));
        // Posting a login straight to the cloud with the new phone and password shows the account
        // really exists; the result code is read from the JSON reply.
        assertEquals(20000, AppHost.post("user/userLogin.life", "tel", "13900000002", "passwd", "newpass1",
                "securityCode", "").get("resultCode").getAsInt());
    }

    @Test
    public void resetThePasswordWithTheSmsCode() throws Exception {
        LoginActivity login = launch();
        click(login, R.id.forgetPwd);
        EditPasswordActivity reset = AppHost.next(EditPasswordActivity.class);
        // On the reset path the nickname field is hidden, so fillWithCode fills the same fields as
        // on registration.
        assertEquals(View.GONE, reset.findViewById(R.id.et_nickname).getVisibility());
        fillWithCode(reset, AppHost.PHONE, "2468", "another9");
        check(reset, R.id.cb);

        assertEquals(app.getString(R.string.reset_password_success), submit(reset));
        await(reset::isFinishing);
        assertEquals("another9", AppHost.cloud.lastForm("user/userForget.life").get("newPasswd"));

        // The login screen underneath is still alive after the reset screen finishes, and the new
        // password logs in.
        type(login, R.id.et_account, AppHost.PHONE);
        type(login, R.id.et_pwd, "another9");
        check(login, R.id.cb_agreement);
        click(login, R.id.login);
        assertNextIs(InitDataActivity.class);
    }

    @Test
    public void registerAndResetShowWhyTheyAreRefused() throws Exception {
        click(launch(), R.id.register);
        RegisterActivity register = AppHost.next(RegisterActivity.class);
        check(register, R.id.cb);
        type(register, R.id.et_account, "13900000003");
        type(register, R.id.et_pwd, "newpass1");
        type(register, R.id.et_confirm_pwd, "newpass1");
        // With no SMS code the local check refuses first, and the password mismatch is only
        // reported once a code is present.
        click(register, R.id.btn_submit);
        assertEquals(app.getString(R.string.code_not_empty), ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_code, "1357");
        type(register, R.id.et_confirm_pwd, "newpass2");
        click(register, R.id.btn_submit);
        assertEquals(app.getString(R.string.password_inconsistencies), ShadowToast.getTextOfLatestToast());
        // the cloud refuses a taken account and a code that is not one it sent
        type(register, R.id.et_account, AppHost.PHONE);
        type(register, R.id.et_confirm_pwd, "newpass1");
        assertEquals("account exists", submit(register));
        type(register, R.id.et_account, "13900000003");
        type(register, R.id.et_code, "12ab");
        assertEquals("security code error", submit(register));
        assertFalse(register.isFinishing());
        // The cloud still holds a single user record, so neither refused registration created an
        // account.
        assertEquals(1, AppHost.cloud.records("user").size());
    }

    @Test
    public void aRejectedSessionBringsTheReloginDialogAndTheLoginScreen() throws Exception {
        Activity home = AppHost.home();
        // the server no longer knows the token the app holds
        SPUtils.put(app, "token", "0123456789abcdef0123456789abcdef");
        // Opening contacts sends a request with the unknown token, and the cloud's rejection of it
        // brings up the relogin dialog.
        ContactsActivity contacts = UserScreens.fromMyTab(home, R.id.tv_contacts, ContactsActivity.class).get();

        Dialog relogin = UserScreens.awaitDialog();
        assertEquals(app.getString(R.string.token_fail),
                ((TextView) relogin.findViewById(R.id.dialog_message)).getText().toString());
        // Confirming finishes both the contacts screen and home, saves autoLogin as false (the
        // default passed is true, so the key must exist) and opens the login screen.
        relogin.findViewById(R.id.dialog_positive_btn).performClick();
        assertTrue(contacts.isFinishing());
        assertTrue(home.isFinishing());
        assertFalse((boolean) SPUtils.get(app, "autoLogin", true));
        assertNextIs(LoginActivity.class);
    }
}
