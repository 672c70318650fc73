/*
 * Covers the first launch before any login. FirstActivity shows the privacy popup. Agreeing stores
 * consent and opens login, refusing twice exits the process, and the popup's links open the
 * agreement page and the privacy policy. No test calls AppHost.start, which is what stores
 * consent. The popup is a static field, so it is cleared after each test.
 */
package com.elvadex.itonelife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.elvadex.commonbase.util.SPUtils;
import com.elvadex.main.activity.BaseHtmlActivity;
import com.elvadex.main.pop.PrivacyAgreementPopup;
import com.elvadex.usercenter.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stand.cloud.CloudServer;

/** The first launch, its privacy popup and the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetPopup() {
        // Without this, the next test's launchUntilPopup could find the previous test's popup
        // before its own appears.
        PrivacyAgreementPopup.popup = null;
    }

    /** Runs the main looper until the condition holds (the screens post from background threads). */
    static <T> T await(Callable<T> what) throws Exception {
        // 100 tries with 50 ms sleeps give about 5 s. Unlike AppHost.await, idle runs only the
        // tasks already due and never moves the looper clock forward.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = what.call();
            if (t != null && !Boolean.FALSE.equals(t)) return t;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private PrivacyAgreementPopup launchUntilPopup() throws Exception {
        Robolectric.buildActivity(FirstActivity.class).setup();
        // Only a popup that is showing counts; returning null makes await keep trying.
        return await(() -> PrivacyAgreementPopup.popup != null && PrivacyAgreementPopup.popup.isShowing()
                ? PrivacyAgreementPopup.popup : null);
    }

    @Test
    public void agreeingStoresConsentAndOpensLogin() throws Exception {
        PrivacyAgreementPopup popup = launchUntilPopup();
        popup.findViewById(R.id.tv_comfirm).performClick();

        assertTrue((boolean) SPUtils.get(app, "is_privacy_agreement", false));
        Intent next = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusingTwiceLeavesTheApp() throws Exception {
        PrivacyAgreementPopup popup = launchUntilPopup();
        popup.findViewById(R.id.tv_cancel).performClick();
        // The first refusal only sets isClickedNotAgree; the second refusal is expected to exit.
        assertTrue(popup.isClickedNotAgree);

        SecurityManager before = System.getSecurityManager();
        final int[] status = {-1};
        // System.exit would end the test JVM, so a SecurityManager records the exit code and
        // throws instead. checkPermission is left empty so every other action stays allowed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        // The SecurityException from checkExit is swallowed, and finally puts the previous manager
        // back even if the click fails in some other way.
        try {
            popup.findViewById(R.id.tv_cancel).performClick();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        // status starts at -1, so 0 shows that exit(0) was reached; consent is still not stored.
        assertEquals(0, status[0]);
        assertFalse((boolean) SPUtils.get(app, "is_privacy_agreement", false));
    }

    @Test
    public void agreementLinksShowTheAgreementAndPrivacyPages() throws Exception {
        PrivacyAgreementPopup popup = launchUntilPopup();
        // The started intent is used to set up BaseHtmlActivity, so the URL its WebView loaded can
        // be read; the asset it names is then checked to exist.
        popup.serviceAgreement();

        Intent next = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(BaseHtmlActivity.class.getName(), next.getComponent().getClassName());
        BaseHtmlActivity page = Robolectric.buildActivity(BaseHtmlActivity.class, next).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(web).getLastLoadedUrl());
        assertNotNull(page.getAssets().open("user_agreement.html"));

        // the privacy policy is a web page of the server, opened in the phone's browser
        popup.privacyPolicy();
        Intent view = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The cloud server is started only here, on port 8088, for the fetch of the view intent's
        // URL. It is stopped in finally because this class has no tearDown that would stop it.
        CloudServer cloud = new CloudServer().start(8088);
        try (okhttp3.Response policy = new OkHttpClient().newCall(new Request.Builder().url(view.getDataString()).build()).execute()) {
            assertTrue(policy.body().string().contains("<h1>Privacy policy</h1>"));
        } finally {
            cloud.stop();
        }
    }
}
