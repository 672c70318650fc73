/*
 * Covers managing the gateway's members from the invite page (inviting by scanned code,
 * transferring the administrator role, removing a member, leaving) together with the add-user
 * page, a member's paged operation log and the user block of the settings page. setUp registers
 * and logs in a second account through the cloud API, so each test has a user id ready to invite
 * or bind. Scanned codes are typed into the capture screen and its result handed back to the
 * caller. The rows' swipe menus are read as view children, whose item texts pick the action. Each
 * test checks both the screen and the form the cloud last received for the relevant endpoint.
 */
package com.elvadex.main;

import static com.elvadex.itonelife.AppHost.await;
import static com.elvadex.main.RobotHost.list;
import static com.elvadex.main.RobotHost.row;
import static com.elvadex.main.RobotHost.string;
import static com.elvadex.main.RobotHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.itonelife.AppHost;
import com.elvadex.main.activity.AddFriendActivity;
import com.elvadex.main.activity.AddUserActivity;
import com.elvadex.main.activity.MainActivityOld;
import com.elvadex.main.activity.OperationLogActivity;
import com.elvadex.usercenter.activity.LoginActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The members of the gateway, the dead user pages and the operation log. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    /**
     * Phone number of the second account the tests invite, bind and remove.
     */
    private static final String BOB = "13800000002";
    /**
     * Set from the login reply in setUp; every code and expected form field uses it.
     */
    private int bob;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        AppHost.post("user/userRegister.life", "tel", BOB, "passwd", "secret2", "zone", "86", "securityCode", "1234");
        // The new account's id is read from the data object of the login reply.
        bob = AppHost.post("user/userLogin.life", "tel", BOB, "passwd", "secret2", "securityCode", "")
                .getAsJsonObject("data").get("id").getAsInt();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private String bobsCode() {
        // The member's QR payload, compared and parsed as a whole string: account, codeType,
        // nickname, id.
        return "{\"account\":\"" + BOB + "\",\"codeType\":20002,\"nick\":\"Bob\",\"id\":" + bob + "}";
    }

    /** The capture stand-in: the code's content typed in and confirmed, its result handed back. */
    private static void scan(Activity from, String content) throws Exception {
        CaptureActivity capture = AppHost.next(CaptureActivity.class);
        // The content frame's first child holds the capture layout: child 0 is the input box,
        // child 1 the confirm control.
        ViewGroup root = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(content);
        root.getChildAt(1).performClick();
        // The capture's result is delivered to `from`, as Robolectric does not route it back by
        // itself.
        RobotHost.returnResult(from, capture);
    }

    /** Home › My › invite friend, once its list holds n users. */
    private AddFriendActivity members(int n) throws Exception {
        AddFriendActivity page = RobotHost.fromMy(AppHost.home(), R.id.tv_invite_friend, AddFriendActivity.class);
        // Blocks until the recycler holds n rows, so callers never see a half-loaded list.
        list(page.getWindow().getDecorView(), R.id.recycler_view, n);
        return page;
    }

    private static RecyclerView rv(Activity page) {
        return page.findViewById(R.id.recycler_view);
    }

    /** The swipe menu items of row i ("transfer", "delete"), as texts. */
    private static ViewGroup menu(Activity page, int i) {
        // Child 2 of a row is its swipe menu; an empty menu means the current user may not act on
        // that row.
        return (ViewGroup) ((ViewGroup) row(rv(page), i)).getChildAt(2);
    }

    private static void menuClick(Activity page, int i, int textId) {
        ViewGroup menu = menu(page, i);
        for (int k = 0; k < menu.getChildCount(); k++) {
            ViewGroup item = (ViewGroup) menu.getChildAt(k);
            // Matched by the item's text, not by position, since the menu's items differ per row
            // and per role.
            if (text(item.getChildAt(0)).equals(string(textId))) {
                item.performClick();
                return;
            }
        }
        // Fails with the missing item's text when no menu entry matches.
        throw new AssertionError("no menu item " + string(textId));
    }

    private static String name(Activity page, int i) {
        return text(row(rv(page), i).findViewById(R.id.tv_name));
    }

    @Test
    public void inviteAMemberByScanningTheirCode() throws Exception {
        // A fresh gateway lists only the logged-in user.
        AddFriendActivity page = members(1);
        assertEquals(string(R.string.friend_count, 1), text(page, R.id.tv_friend_count));
        assertNotNull(((ImageView) page.findViewById(R.id.img_code)).getDrawable());

        ((ViewGroup) page.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        // The third child of the title bar opened the capture screen; the scanned code fills the
        // confirm dialog.
        scan(page, bobsCode());
        Dialog confirm = RobotHost.dialog();
        assertEquals("Bob", text(confirm.findViewById(R.id.tv_nickname)));
        assertEquals(BOB, text(confirm.findViewById(R.id.tv_phone_number)));
        confirm.findViewById(R.id.dialog_positive_btn).performClick();

        // The invite is confirmed only once the list has grown to two rows.
        list(page.getWindow().getDecorView(), R.id.recycler_view, 2);
        Map<String, String> form = AppHost.cloud.lastForm("gateway/gatewayInviteUser.life");
        assertEquals(String.valueOf(bob), form.get("uid"));
        assertEquals("0", form.get("type"));
        assertEquals("Bob", name(page, 1));
        assertEquals(string(R.string.friend_count, 2), text(page, R.id.tv_friend_count));
    }

    @Test
    public void transferAdministratorRights() throws Exception {
        AppHost.cloud.bindGateway(AppHost.uid, AppHost.GWID, "home");
        // Both accounts are bound to the same gateway, so the list holds two rows.
        AppHost.cloud.bindGateway(bob, AppHost.GWID, "home");
        AddFriendActivity page = members(2);
        menuClick(page, 1, R.string.transfer_of_authority);
        RobotHost.dialog().findViewById(R.id.dialog_positive_btn).performClick();
        // Polls the cloud's first gateway record until its root user is the second account; both
        // sides go through String.valueOf, so a stored number or string compares alike.
        await(() -> String.valueOf(bob).equals(String.valueOf(AppHost.cloud.records("gateway").get(0).get("rootUserId"))));
        Map<String, String> form = AppHost.cloud.lastForm("gateway/gatewayBindRoot.life");
        assertEquals(String.valueOf(AppHost.uid), form.get("uid"));
        assertEquals(String.valueOf(bob), form.get("targetId"));
        // reloaded: no longer the administrator, so Bob's row has no menu any more
        await(() -> menu(page, 1).getChildCount() == 0);
        // The current user's own row keeps a single menu item after the reload.
        assertEquals(1, menu(page, 0).getChildCount());
    }

    @Test
    public void removeAMember() throws Exception {
        AppHost.cloud.bindGateway(AppHost.uid, AppHost.GWID, "home");
        AppHost.cloud.bindGateway(bob, AppHost.GWID, "home");
        AddFriendActivity page = members(2);
        menuClick(page, 1, R.string.delete);
        // Waits for the reloaded list to drop to one row before checking the cloud.
        list(page.getWindow().getDecorView(), R.id.recycler_view, 1);
        assertEquals(String.valueOf(bob), AppHost.cloud.lastForm("gateway/gatewayDelUser.life").get("targetUid"));
        // Only one member record is left in the cloud.
        assertEquals(1, AppHost.cloud.records("member").size());
    }

    @Test
    public void leaveTheGateway() throws Exception {
        AppHost.cloud.bindGateway(bob, AppHost.GWID, "home");
        AddFriendActivity page = members(2);
        // Row order is not fixed, so the current user's row is found by its account.
        int me = name(page, 0).equals(AppHost.PHONE) ? 0 : 1;
        // a plain member has a menu on their own row only
        assertEquals(0, menu(page, 1 - me).getChildCount());
        menuClick(page, me, R.string.delete);
        // Leaving the gateway sends the user to the login screen.
        AppHost.next(LoginActivity.class);
        assertEquals(String.valueOf(AppHost.uid), AppHost.cloud.lastForm("gateway/gatewayDelUser.life").get("targetUid"));
        assertTrue(page.isFinishing());
    }

    /** The administrator cannot remove themselves while others use the gateway. */
    @Test
    public void administratorCannotLeaveWhileOthersRemain() throws Exception {
        AppHost.cloud.bindGateway(AppHost.uid, AppHost.GWID, "home");
        AppHost.cloud.bindGateway(bob, AppHost.GWID, "home");
        AddFriendActivity page = members(2);
        menuClick(page, 0, R.string.delete);
        assertEquals(string(R.string.ptpf), RobotHost.toast());
        // A null last form means the delete request was never sent.
        assertNull(AppHost.cloud.lastForm("gateway/gatewayDelUser.life"));
    }

    @Test
    public void addAUserByCodeAndNickname() throws Exception {
        Activity home = AppHost.home();
        ARouter.getInstance().build("/main/AddUserActivity").navigation(home, 6002);
        AddUserActivity page = AppHost.next(AddUserActivity.class);
        // Pressing add before any scan only raises a toast.
        AppHost.click(page, R.id.add);
        assertEquals(string(R.string.please_scan_user_info), RobotHost.toast());
        AppHost.click(page, R.id.scan);
        scan(page, bobsCode());
        assertEquals(BOB, text(page, R.id.tv_account));
        AppHost.click(page, R.id.add);
        // With an account scanned but no nickname, add is refused again.
        assertEquals(string(R.string.please_input_nickname), RobotHost.toast());
        AppHost.type(page, R.id.et_nickname, "Uncle Bob");
        AppHost.click(page, R.id.add);
        // The page closes once the invite succeeds.
        await(() -> page.isFinishing());
        Map<String, String> form = AppHost.cloud.lastForm("gateway/gatewayInviteUser.life");
        assertEquals(String.valueOf(bob), form.get("uid"));
        assertEquals("Uncle Bob", form.get("nickName"));
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(page).getResultCode());
    }

    @Test
    public void operationLogOfAMember() throws Exception {
        // Twelve entries for the second account plus one for the current user; with a page size of
        // 10 the member's log shows 10 rows, then 2 on the next page, and the current user's entry
        // never appears.
        for (int i = 0; i < 12; i++) {
            AppHost.post("elvadex/OperationalLogging.life", "gwid", RobotHost.GW, "uid", String.valueOf(bob),
                    "deviceType", "7", "deviceCode", "A" + i, "command", "101");
        }
        AppHost.post("elvadex/OperationalLogging.life", "gwid", RobotHost.GW, "uid", String.valueOf(AppHost.uid),
                "deviceType", "7", "deviceCode", "B", "command", "0");
        Activity home = AppHost.home();
        ARouter.getInstance().build("/main/OperationLogActivity").withInt("id", bob).navigation(home);
        OperationLogActivity page = AppHost.next(OperationLogActivity.class);
        RecyclerView logs = list(page.getWindow().getDecorView(), R.id.rv_logs, 10);
        Map<String, String> form = AppHost.cloud.lastForm("elvadex/GetOperationalLog.life");
        assertEquals(String.valueOf(bob), form.get("uid"));
        // start counts pages from 1, not rows: the next page asks for "2".
        assertEquals("1", form.get("start"));
        assertEquals("10", form.get("pageSize"));
        // Each row's date is shown as yyyy-MM-dd HH:mm:ss.
        assertTrue(text(row(logs, 0).findViewById(R.id.tv_date)).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // a full page may have a next one: it holds the other two
        page.findViewById(R.id.nextPage).performClick();
        list(page.getWindow().getDecorView(), R.id.rv_logs, 2);
        assertEquals("2", AppHost.cloud.lastForm("elvadex/GetOperationalLog.life").get("start"));
    }

    @Test
    public void userInfoInTheSettingsPage() throws Exception {
        AppHost.cloud.bindGateway(bob, AppHost.GWID, "home");
        Activity home = AppHost.home();
        // The older main activity is built straight away with Robolectric and not reached through
        // navigation.
        MainActivityOld old = Robolectric.buildActivity(MainActivityOld.class).setup().get();
        DeviceScreens.oldMenu(old, R.id.tv_menu_setting, com.elvadex.main.fragment.main.SettingFragment.class);
        // Waits for the user block, which fills in after the settings page loads.
        View info = await(() -> old.findViewById(R.id.tv_user_type));
        assertEquals(AppHost.PHONE, text(info.getRootView().findViewById(R.id.tv_account)));
        assertEquals(string(R.string.ordinary_user), text(info));
        // For an ordinary user the fl_user block is hidden.
        assertEquals(View.GONE, old.findViewById(R.id.fl_user).getVisibility());
        old.findViewById(R.id.btn_right).performClick();
        // Polled until the right-hand title button has started the next screen.
        Intent next = await(() -> org.robolectric.Shadows.shadowOf(AppHost.app()).getNextStartedActivity());
        assertEquals(com.elvadex.main.activity.SwitchGatewayActivity.class.getName(), next.getComponent().getClassName());
    }
}
