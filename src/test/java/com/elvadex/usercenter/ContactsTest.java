/*
 * Checks the contacts screens against the cloud records, the gateway notices and a phone book
 * faked through Robolectric's content resolver. Each change made through the editor, the swipe
 * delete or the import is followed by contactsNotice, which waits for the gateway's "contacts
 * changed" message and then clears what the gateway received, so the next wait only matches a
 * newer notice. The list is read through its adapter and row views rather than the screen's own
 * code, and the cloud's records and last forms confirm what was stored and sent. AppHost.start and
 * AppHost.stop reset everything between tests.
 */
package com.elvadex.usercenter;

import static com.elvadex.itonelife.AppHost.await;
import static com.elvadex.itonelife.AppHost.click;
import static com.elvadex.itonelife.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.itonelife.AppHost;
import com.elvadex.usercenter.activity.ContactsActivity;
import com.elvadex.usercenter.activity.ConversationActivity;
import com.elvadex.usercenter.activity.EditContactsActivity;
import com.elvadex.usercenter.activity.MyContactsActivity;
import com.elvadex.usercenter.entity.ContactsInfo;
import com.elvadex.usercenter.entity.ConversasionBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stand.gateway.Gateway;

/** The gateway's contacts (A–Z list, add, edit, delete), import from the phone book, recent calls. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private final Application app = AppHost.app();

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static RecyclerView.Adapter<?> adapter(Activity screen, int list) {
        return ((RecyclerView) screen.findViewById(list)).getAdapter();
    }

    /**
     * Reads from getOriginAdapter, the adapter the list was given, so the cast to ContactsAdapter
     * holds; each entry is the data behind one row, in the order shown.
     */
    private static List<ContactsInfo> shown(ContactsActivity screen) {
        SwipeRecyclerView rv = screen.findViewById(R.id.rv);
        List<ContactsInfo> out = new ArrayList<>();
        for (int i = 0; i < rv.getOriginAdapter().getItemCount(); i++) {
            out.add(((com.elvadex.usercenter.adapter.ContactsAdapter) rv.getOriginAdapter()).getItem(i));
        }
        return out;
    }

    /** The "contacts changed" notice (app type 50) the gateway got from this phone since the last clear. */
    private static Gateway.Received contactsNotice() throws Exception {
        // The notice is matched on the topic built from the gateway id and this phone's app id, a
        // cmd of "app" and a JSON type of 50. Clearing afterwards keeps one notice from satisfying
        // two waits.
        String topic = AppHost.GWID + "/433/switch/" + AppCache.getInstance().getAppId() + "/app";
        Gateway.Received notice = await(() -> AppHost.gateway.await(m -> m.topic.equals(topic)
                && "app".equals(m.cmd()) && m.json().get("type").getAsInt() == 50, 10));
        AppHost.gateway.clearReceived();
        return notice;
    }

    private static String rowText(ContactsActivity screen, int position) throws Exception {
        // A row's tvCity shows the name and phone joined by two spaces, as the assertions below
        // expect.
        View row = UserScreens.row(screen.findViewById(R.id.rv), position);
        return ((TextView) row.findViewById(R.id.tvCity)).getText().toString();
    }

    @Test
    public void addEditAndDeleteAGatewayContact() throws Exception {
        Activity home = AppHost.home();
        ActivityController<ContactsActivity> list = UserScreens.fromMyTab(home, R.id.tv_contacts, ContactsActivity.class);
        ContactsActivity contacts = list.get();
        // Clearing here drops any messages from opening the screens, so the first contactsNotice
        // matches only the add.
        AppHost.gateway.clearReceived();

        click(contacts, R.id.addContact);
        EditContactsActivity add = UserScreens.open(EditContactsActivity.class).get();
        type(add, R.id.et_nickname, "张三");
        type(add, R.id.et_phone, "13800000003");
        UserScreens.titleRight(add);
        await(add::isFinishing);
        contactsNotice();
        list.pause().resume(); // back on the list, which reloads
        // The lambda returns null until exactly one row is shown, so await also covers the reload
        // still being under way.
        assertEquals("张三  13800000003", await(() -> shown(contacts).size() == 1 ? rowText(contacts, 0) : null));

        // tapping the row edits it
        ((View) UserScreens.row(contacts.findViewById(R.id.rv), 0).findViewById(R.id.tvCity).getParent()).performClick();
        EditContactsActivity edit = UserScreens.open(EditContactsActivity.class).get();
        assertEquals("张三", ((TextView) edit.findViewById(R.id.et_nickname)).getText().toString());
        type(edit, R.id.et_phone, "13800000009");
        UserScreens.titleRight(edit);
        await(edit::isFinishing);
        contactsNotice();
        Map<String, Object> record = AppHost.cloud.records("contacts").get(0);
        assertEquals("13800000009", record.get("telphone"));
        // The edit sends the record's own id as relationshipId and changes that record in place
        // rather than adding one.
        assertEquals(String.valueOf(record.get("id")), AppHost.cloud.lastForm("relationShip/modifyRelationshipPhone.life").get("relationshipId"));
        list.pause().resume();
        await(() -> rowText(contacts, 0).endsWith("13800000009"));

        // swiping the row opens its delete button
        SwipeRecyclerView rv = contacts.findViewById(R.id.rv);
        // Opening the right menu of row 0 makes its first swipe_right child, the delete button,
        // tappable.
        rv.smoothOpenRightMenu(0);
        ((ViewGroup) UserScreens.row(rv, 0).findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        contactsNotice();
        await(() -> shown(contacts).isEmpty());
        assertTrue(AppHost.cloud.records("contacts").isEmpty());
    }

    @Test
    public void contactsAreSortedByPinyinInitialAndTheEditorNeedsNameAndPhone() throws Exception {
        // Five contacts go in directly through the cloud, all with the same phone, so only the
        // names decide the order.
        for (String name : new String[]{"张三", "123", "Bob", "阿姨", "alice"}) {
            AppHost.post("relationShip/addRelationshipPhone.life", "gwid", String.valueOf(AppHost.GWID), "name", name, "phone", "139");
        }
        Activity home = AppHost.home();
        ContactsActivity contacts = UserScreens.fromMyTab(home, R.id.tv_contacts, ContactsActivity.class).get();
        List<ContactsInfo> rows = await(() -> shown(contacts).size() == 5 ? shown(contacts) : null);
        List<String> names = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        for (ContactsInfo c : rows) {
            names.add(c.getUserName());
            tags.add(c.getBaseIndexTag());
        }
        // Rows are grouped by index tag: Latin initials as they are, Chinese names by their pinyin
        // initial, and a name starting with a digit under "#" at the end.
        assertEquals(Arrays.asList("alice", "阿姨", "Bob", "张三", "123"), names);
        assertEquals(Arrays.asList("A", "A", "B", "Z", "#"), tags);

        click(contacts, R.id.addContact);
        EditContactsActivity add = UserScreens.open(EditContactsActivity.class).get();
        // A whitespace-only name is refused like an empty one. An empty phone is refused after it,
        // and the cloud count still at five shows neither was saved.
        type(add, R.id.et_nickname, "  ");
        type(add, R.id.et_phone, "13800000003");
        UserScreens.titleRight(add);
        assertEquals(app.getString(R.string.hint_name), ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_nickname, "Carol");
        type(add, R.id.et_phone, "");
        UserScreens.titleRight(add);
        assertEquals(app.getString(R.string.hint_phone_number), ShadowToast.getTextOfLatestToast());
        assertEquals(5, AppHost.cloud.records("contacts").size());
    }

    @Test
    public void chosenPhoneBookContactsAreImported() throws Exception {
        // the phone book as the contacts provider hands it out (display name, number), by name
        RoboCursor phoneBook = new RoboCursor();
        phoneBook.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER));
        // The third entry has no display name, to show how the picker lists a number without a
        // name.
        phoneBook.setResults(new Object[][]{{"Bob", "139-0000-0004"}, {"李四", "138 0000 0005"}, {null, "137 0000 0006"}});
        shadowOf(app.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneBook);

        Activity home = AppHost.home();
        ContactsActivity contacts = UserScreens.fromMyTab(home, R.id.tv_contacts, ContactsActivity.class).get();
        click(contacts, R.id.importContact);
        MyContactsActivity pick = UserScreens.open(MyContactsActivity.class).get();
        // The shadow only records the permission request, so the test grants it and delivers the
        // result to the activity by hand; only then does the picker read the phone book.
        ShadowActivity.PermissionsRequest ask = await(() -> shadowOf(pick).getLastRequestedPermission());
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(ask.requestedPermissions));
        shadowOf(app).grantPermissions(ask.requestedPermissions);
        pick.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        RecyclerView rv = pick.findViewById(R.id.recycler_view);
        await(() -> rv.getAdapter().getItemCount() == 3);
        // The nameless entry shows its number, spaces removed, in the name field.
        assertEquals("137 0000 0006".replace(" ", ""), ((TextView) UserScreens.row(rv, 2).findViewById(R.id.tv_name)).getText().toString());
        // search "bo", choose Bob; clear the search, choose 李四
        type(pick, R.id.et_select, " bo ");
        await(() -> rv.getAdapter().getItemCount() == 1);
        UserScreens.row(rv, 0).performClick();
        type(pick, R.id.et_select, "");
        await(() -> rv.getAdapter().getItemCount() == 3);
        UserScreens.row(rv, 1).performClick();
        // The title counts two choices, so the selection made while searching survives clearing
        // it.
        assertEquals(app.getString(R.string.select_contact_count, 2), ((TextView) pick.findViewById(R.id.tv_title)).getText().toString());
        AppHost.gateway.clearReceived();
        click(pick, R.id.importContact);

        await(pick::isFinishing);
        contactsNotice();
        JsonArray sent = JsonParser.parseString(AppHost.cloud.lastForm("relationShip/relationshipImport.life").get("jsonList")).getAsJsonArray();
        // The import sends only the chosen entries, in the order chosen, with the hyphens and
        // spaces stripped from the numbers.
        assertEquals("[{\"name\":\"Bob\",\"phone\":\"13900000004\"},{\"name\":\"李四\",\"phone\":\"13800000005\"}]", sent.toString());
        assertEquals(2, AppHost.cloud.records("contacts").size());
    }

    @Test
    public void recentCallsListTheSampleCalls() throws Exception {
        // The route opens ContactsActivity directly, without going through home.
        ARouter.getInstance().build("/user/ContactsActivity").navigation();
        ContactsActivity contacts = UserScreens.open(ContactsActivity.class).get();
        UserScreens.titleRight(contacts);
        ConversationActivity calls = UserScreens.open(ConversationActivity.class).get();
        RecyclerView rv = calls.findViewById(R.id.recycler_view);
        // The recent-calls screen lists 15 sample entries, and the first row's name and time are
        // checked as they are shown.
        assertEquals(15, rv.getAdapter().getItemCount());
        View first = UserScreens.row(rv, 0);
        assertEquals("马云", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("17:50", ((TextView) first.findViewById(R.id.tv_date)).getText().toString());
    }
}
