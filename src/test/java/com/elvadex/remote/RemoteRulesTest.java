/*
 * Checks single rules behind the remote screens. Covered are the brand list's grouping and letter
 * index, the query parameters the button screen sends to the code library, and the air-conditioner
 * state an AirCodeInfo derives. setUp starts only the library from Screens.library(), whose last
 * query per path is read back through asked; tearDown stops it.
 */
package com.elvadex.remote;

import static com.elvadex.itonelife.AppHost.await;
import static com.elvadex.remote.Screens.tap;
import static com.elvadex.remote.Screens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.commonbase.util.azlist.AZBaseAdapter;
import com.elvadex.itonelife.AppHost;
import com.elvadex.main.R;
import com.elvadex.main.entity.AirCodeInfo;
import com.elvadex.main.entity.AirState;
import com.elvadex.remote.activity.BrandActivity;
import com.elvadex.remote.activity.ButtonActivity;
import com.elvadex.remote.activity.RemoteCateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stand.irlib.IrLibrary;

/** The rules the remote screens rest on: brand order and letters, which code a key asks for, the air temperature offset. */
@RunWith(RobolectricTestRunner.class)
public class RemoteRulesTest {
    private IrLibrary irlib;

    @Before
    public void setUp() throws Exception {
        irlib = Screens.library();
    }

    @After
    public void tearDown() {
        irlib.stop();
    }

    /** What the app last asked the library at path for name. */
    private String asked(String path, String name) {
        // Null when the library had no query at that path; otherwise the value of that parameter
        // in the last query.
        java.util.Map<String, String> q = irlib.lastQuery(path);
        return q == null ? null : q.get(name);
    }

    /** Add remote › category → its brands. */
    private static BrandActivity brands(String category) throws Exception {
        // Opens the category screen by its ARouter path, then taps the category by its label.
        ARouter.getInstance().build("/main/RemoteCateActivity").navigation();
        tap(AppHost.next(RemoteCateActivity.class), category);
        return AppHost.next(BrandActivity.class);
    }

    /**
     * A tall screen so all seven brand rows are laid out at once; the child count checked below
     * counts only laid-out rows.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void brandsAreFiledUnderTheFirstLetterOfTheirPinyinWithTheirEnglishNames() throws Exception {
        BrandActivity screen = brands("电视");
        RecyclerView list = screen.findViewById(R.id.brand_list);
        text(list, "Skyworth");
        await(() -> list.getChildCount() == 7);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.text)).getText() + "/" + ((TextView) row.findViewById(R.id.text_en)).getText());
        }
        // C创维 H海信 S索尼 T(TCL) X小米 X夏普 (library order kept within a letter), then "#" for 21克
        assertEquals(Arrays.asList("创维/Skyworth", "海信/Hisense", "索尼/Sony", "TCL/TCL", "小米/Xiaomi", "夏普/Sharp", "21克/21KE"), rows);
        // The letter index gives each letter's first row: S at 2 (索尼), X at 4 (小米), # at 6 (21克),
        // and -1 for a letter no brand has.
        AZBaseAdapter<?, ?> letters = (AZBaseAdapter<?, ?>) list.getAdapter();
        assertEquals(2, letters.getSortLettersFirstPosition("S"));
        assertEquals(4, letters.getSortLettersFirstPosition("X"));
        assertEquals(6, letters.getSortLettersFirstPosition("#"));
        assertEquals(-1, letters.getSortLettersFirstPosition("A"));
    }

    @Test
    public void aKeyAsksForItsOwnCodeOfTheModelTried() throws Exception {
        tap(brands("电视"), "索尼");
        ButtonActivity remote = AppHost.next(ButtonActivity.class);
        // the key list is asked with the model id in six digits
        text(remote.getWindow().getDecorView(), "频道-");
        assertEquals("002011", asked("getkeylist.asp", "kfid"));

        // the sixth key asks the code of key 6
        tap(remote, "频道-");
        await(() -> "6".equals(asked("keyevent.asp", "keyid")));
        assertEquals("002011", asked("keyevent.asp", "kfid"));

        // trying the next model asks its first key's code, and its keys
        remote.findViewById(R.id.next).performClick();
        // After next, the new model's first key event carries kfid 2012 without the leading zeros,
        // while the title and later keys use 002012.
        await(() -> "2012".equals(asked("keyevent.asp", "kfid")));
        assertEquals("1", asked("keyevent.asp", "keyid"));
        await(() -> Screens.title(remote).endsWith("002012"));
        tap(remote, "确定");
        await(() -> "8".equals(asked("keyevent.asp", "keyid")));
        assertEquals("002012", asked("keyevent.asp", "kfid"));

        remote.findViewById(R.id.next).performClick();
        // There are two models, so next on the second only shows the last-one toast; last goes
        // back to model 2011 and the count reads 1/2.
        assertEquals("已经是最后一个了", ShadowToast.getTextOfLatestToast());
        remote.findViewById(R.id.last).performClick();
        await(() -> "2011".equals(asked("keyevent.asp", "kfid")));
        assertEquals("1/2", ((TextView) remote.findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void airTemperatureIsCountedFrom16() {
        AirCodeInfo code = new AirCodeInfo();
        code.setConoff("开");
        code.setCmode("制热");
        code.setCwind("高风");
        // A set temperature of 26 gives a state temperature of 10, so the state counts from 16;
        // the 10 appears again in the par string.
        code.setCtemp(26);
        AirState state = code.getAirState();
        assertEquals(10, state.getTemp());
        assertEquals(1, state.getPower());
        assertEquals("1-4-10-3-0-3", state.getPar());
        // 12 is below 16 and gives 0, not a negative value; 关 gives power 0.
        code.setCtemp(12);
        code.setConoff("关");
        assertEquals(0, code.getAirState().getTemp());
        assertEquals(0, code.getAirState().getPower());
    }
}
