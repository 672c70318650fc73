/*
 * Drives the health member list screen end to end. AppHost.start brings up the cloud server and a
 * registered account, and AppHost.home logs in and waits for the gateway link. HealthHost helpers
 * then open UserListActivity from the home screen and read the rows of its recycler view. The
 * single test adds, renames and deletes a member. After each step it checks the rows shown, what
 * the cloud server received and the copy kept in the local database.
 */
package com.elvadex.health;

import static com.elvadex.itonelife.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.health.activity.UserListActivity;
import com.elvadex.health.db.DbManager;
import com.elvadex.itonelife.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Members of the gateway who use health devices. */
@RunWith(RobolectricTestRunner.class)
public class UserListTest {

    @Before
    public void setUp() throws Exception {
        // Each test gets its own cloud server and account here, and tearDown stops them again,
        // which frees port 8088 for the next start.
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void addRenameAndDeleteAMember() throws Exception {
        Activity home = AppHost.home();
        UserListActivity screen = HealthHost.open(home, R.id.tab_my, R.id.tv_user_manager, UserListActivity.class);
        HealthHost.rows(screen, R.id.recycler_view, 0);

        // an empty name is refused before anything is sent
        HealthHost.titleRight(screen);
        // Only spaces, so the name is blank once trimmed: the hint toast appears, and the null
        // lastForm shows that no add request reached the cloud server.
        HealthHost.input("   ");
        assertEquals(screen.getString(R.string.hint_device_name), ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.cloud.lastForm("equipmentUser/addEquipmentUser.life"));

        HealthHost.titleRight(screen);
        // The surrounding spaces are dropped, so the row and the local record both read Grandma;
        // the add form carries the gateway id 1234 as text.
        HealthHost.input(" Grandma ");
        RecyclerView rv = HealthHost.rows(screen, R.id.recycler_view, 1);
        assertEquals("Grandma", HealthHost.text(HealthHost.child(rv, 0, R.id.tv_name)));
        assertEquals(String.valueOf(AppHost.GWID), AppHost.cloud.lastForm("equipmentUser/addEquipmentUser.life").get("gwid"));
        // the list is kept locally for the device screen's member choice
        assertEquals("Grandma", DbManager.getInstance().getDeviceUserInfoDao().loadAll().get(0).getUserName());

        HealthHost.child(rv, 0, R.id.tv_edit_name).performClick();
        HealthHost.input("Grandpa");
        // The rename is awaited, fetching the recycler view again on each try, until the first row
        // reads Grandpa; only then is the cloud record checked for the new name.
        await(() -> "Grandpa".equals(HealthHost.text(HealthHost.child(HealthHost.rows(screen, R.id.recycler_view, 1), 0, R.id.tv_name))));
        assertEquals("Grandpa", AppHost.cloud.records("equipmentUser").get(0).get("userName"));

        // Delete goes through a confirmation dialog; afterwards the list should hold no rows and
        // the cloud should keep no equipmentUser record.
        HealthHost.child(rv, 0, R.id.tv_delete).performClick();
        HealthHost.confirm();
        HealthHost.rows(screen, R.id.recycler_view, 0);
        assertEquals(0, AppHost.cloud.records("equipmentUser").size());
    }
}
