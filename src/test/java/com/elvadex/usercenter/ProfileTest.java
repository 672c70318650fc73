/*
 * Drives a profile edit end to end under Robolectric. From the home screen's My tab it opens
 * UserInfoActivity, types a nickname, grants the storage permission, returns a cropped PNG as the
 * picture selector's result and taps save in the title bar. It then checks that AppHost.cloud's
 * user record, AppCache and the upload form agree on the name and image, and that the image's
 * server URL returns the file's exact bytes.
 */
package com.elvadex.usercenter;

import static com.elvadex.itonelife.AppHost.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.itonelife.AppHost;
import com.elvadex.usercenter.activity.UserInfoActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The nickname and the avatar, from HOME › My › edit, to the cloud and its image host. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final Application app = AppHost.app();

    @Before
    public void setUp() throws Exception {
        // JUnit runs this before every test and runs tearDown after it, even when the test fails.
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void newNicknameAndAvatarAreSavedAndTheAvatarIsServed() throws Exception {
        Activity home = AppHost.home();
        // Taps the My tab, waits until img_edit_info is shown, taps it, then builds the started
        // UserInfoActivity; get() unwraps the controller.
        UserInfoActivity screen = UserScreens.fromMyTab(home, R.id.img_edit_info, UserInfoActivity.class).get();
        assertEquals(AppHost.PHONE, ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());
        AppHost.type(screen, R.id.et_nickname, "Alice");

        // the storage permission is asked for, and the user allows it
        AppHost.click(screen, R.id.tv_edit_photo);
        // await keeps polling until the lambda gives a non-null request, made by the tap on
        // tv_edit_photo.
        ShadowActivity.PermissionsRequest ask = await(() -> shadowOf(screen).getLastRequestedPermission());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ask.requestedPermissions);
        // Granting in the shadow does not call the activity back, so the next line delivers the
        // result itself, with the same request code.
        shadowOf(app).grantPermissions(ask.requestedPermissions);
        screen.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        // the gallery opens; the user picks a picture and crops it (the selector hands back the cut file)
        ShadowActivity.IntentForResult gallery = await(() -> shadowOf(screen).getNextStartedActivityForResult());
        // The gallery is started for a result, so the picked media below must come back with this
        // intent and CHOOSE_REQUEST.
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", gallery.intent.getComponent().getClassName());
        assertEquals(PictureConfig.CHOOSE_REQUEST, gallery.requestCode);
        // A real 48x48 PNG with one non-black pixel gives the upload content that can be compared
        // byte for byte at the end.
        File cut = new File(app.getCacheDir(), "CROP_avatar.png");
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xff8800);
        ImageIO.write(image, "png", cut);
        // Marked as cut, with cutPath equal to path, as the selector reports a cropped pick.
        LocalMedia picked = new LocalMedia();
        picked.setPath(cut.getAbsolutePath());
        picked.setCut(true);
        picked.setCutPath(cut.getAbsolutePath());
        picked.setMimeType("image/png");
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));

        // Saves the edit through the title bar's right button.
        UserScreens.titleRight(screen);
        // Waits until the screen is finishing, which the test takes as the end of saving.
        await(screen::isFinishing);
        Map<String, Object> user = AppHost.cloud.records("user").get(0);
        assertEquals("Alice", user.get("name"));
        assertEquals("Alice", AppCache.getInstance().getName());
        String img = AppCache.getInstance().getUserImg();
        // The image name cached on the device must match the cloud record and not be empty.
        assertEquals(user.get("userImg"), img);
        assertFalse(img.isEmpty());
        // The upload's "file" form field must name the cropped file.
        assertEquals("CROP_avatar.png", AppHost.cloud.lastForm("user/userImageUpload.life").get("file"));

        String url = app.getString(R.string.server_url) + "lifeCups/" + img;
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, served.code());
            // The served body must equal the file written above, byte for byte.
            assertArrayEquals(Files.readAllBytes(cut.toPath()), served.body().bytes());
        }
    }
}
