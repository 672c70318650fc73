package com.elvadex.monitor;

import static com.elvadex.itonelife.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.itonelife.AppHost;
import com.elvadex.monitor.activity.AddCameraActivity;
import com.elvadex.monitor.activity.AddNotBeenDeviceStep2Activity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the camera screens rest on: reading a scanned camera code, and the camera's password check. */
@RunWith(RobolectricTestRunner.class)
public class CameraRulesTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        CameraHost.reset();
        AppHost.stop();
    }

    /** Scans content with the scanner screen and returns what the add form's UID field then holds. */
    private static String scan(AddCameraActivity add, String content) throws Exception {
        AppHost.click(add, R.id.scan);
        CaptureActivity scanner = CameraHost.next(CaptureActivity.class).get();
        ViewGroup root = scanner.findViewById(android.R.id.content);
        LinearLayout layout = (LinearLayout) root.getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText(content);
        ((Button) layout.getChildAt(1)).performClick();
        CameraHost.returnTo(add, scanner);
        return CameraHost.text(add, R.id.et_device_code);
    }

    @Test
    public void aScannedCodeGivesTheCameraUid() throws Exception {
        ARouter.getInstance().build("/monitor/AddCameraActivity").navigation();
        AddCameraActivity add = CameraHost.next(AddCameraActivity.class).get();
        // a code printed as "<UID>-A" loses the suffix
        assertEquals("ELVX0000000000000042", scan(add, "ELVX0000000000000042-A"));
        // a JSON code gives its ID
        assertEquals("ELVX0000000000000043", scan(add, "{\"ID\":\"ELVX0000000000000043\",\"type\":1}"));
        // anything else is taken as it is
        assertEquals("ELVX0000000000000044", scan(add, "ELVX0000000000000044"));
    }

    @Test
    public void theWifiSetupAsksForTheCamerasPassword() throws Exception {
        String uid = CameraHost.uid();
        CameraHost.lan("HomeNet", uid + ":888888");
        AppHost.home();
        ARouter.getInstance().build("/monitor/AddNotBeenDeviceStep2Activity").withString("device_id", uid).navigation();
        AddNotBeenDeviceStep2Activity step2 = CameraHost.next(AddNotBeenDeviceStep2Activity.class).get();

        // the camera refuses a wrong password (-20009): the user is told so
        AppHost.type(step2, R.id.et_device_password, "123456");
        AppHost.click(step2, R.id.next);
        await(() -> step2.getString(R.string.username_password_error).equals(ShadowToast.getTextOfLatestToast()));

        // a camera that cannot be reached is a plain failure
        CameraHost.lan("HomeNet");
        AppHost.type(step2, R.id.et_device_password, "888888");
        AppHost.click(step2, R.id.next);
        await(() -> step2.getString(R.string.operation_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(step2.isFinishing());
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }
}
