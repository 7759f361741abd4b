/*
 * Opens the search screen from MainActivity's menu and checks its list against
 * SearchAdapter.Title: the empty query lists every card, typing filters the titles, and tapping a
 * row does what that card's own click does. The ListView is measured and laid out by hand, since
 * its child views exist only after layout, and list repeats this on every call so counts and
 * children follow the latest filter. Starts are read back from the activity shadow, so a tap that
 * opens nothing leaves that queue empty.
 */
package com.norvoDor.bin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvoDor.bin.Activitys.MainActivity;
import com.norvoDor.bin.Activitys.SearchActivity;
import com.norvoDor.bin.Utils.adapter.SearchAdapter;
import com.norvoDor.bin.testsupport.AppTestRunner;
import com.norvoDor.bin.testsupport.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The search screen: every card's title, filtered by the typed text; a tap acts as the card. */
@RunWith(AppTestRunner.class)
public class SearchTest {
    private static SearchActivity search() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickMenuItem fires the action_search item as if the toolbar were tapped.
        shadowOf(main).clickMenuItem(R.id.action_search);
        SearchActivity search = Ui.next(SearchActivity.class);
        // the start of the search screen itself is also listed among the starts for a result
        assertEquals(-1, shadowOf(search).getNextStartedActivityForResult().requestCode);
        return search;
    }

    private static ListView list(SearchActivity search) {
        ListView list = search.findViewById(R.id.lsv_ss);
        // An exact 1080 × 1920 size gives the list room for its rows; without layout getChildAt
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void type(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.search)).setText(text);
        // Filtering runs after setText returns, so this waits for the count to drop; clearing the
        // field needs its own wait, since the count would never fall below the full length.
        Ui.waitFor(() -> list(search).getCount() < SearchAdapter.Title.length);
    }

    @Test
    public void searchFiltersAndTapActsAsTheCard() {
        SearchActivity search = search();
        ListView list = list(search);
        assertEquals(SearchAdapter.Title.length, list.getCount());
        View first = list.getChildAt(0);
        assertEquals("60秒看世界 | 用一分钟来看看今天世界上都发生了什么 | 功能-日常", Ui.texts(first));
        // The first row's icon is checked by the drawable resource it was created from.
        assertEquals(R.drawable.see_news, shadowOf(((ImageView) first.findViewById(R.id.tv_img)).getDrawable()).getCreatedFromResId());

        type(search, "取直链");
        assertEquals(1, list(search).getCount());
        assertEquals("图片取直链 | 将图片转为一个网址链接 | 功能-提取", Ui.texts(list(search).getChildAt(0)));
        // Position 0 of the filtered list is the 取直链 tool, whose click starts an image picker for
        // result 101.
        list(search).performItemClick(list(search).getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(101, pick.requestCode);
        assertEquals("image/*", pick.intent.getType());
        // a 功能 tool is no VIP tool
        assertFalse(Ui.texts(search.getWindow().getDecorView()).contains("会员专属功能"));
    }

    @Test
    public void searchFindsVipToolsBehindTheCheckAndIgnoresCase() {
        SearchActivity search = search();
        // Lowercase input still finds a title written with a capital.
        type(search, "alexa");
        assertEquals("Alexa排名 | 网站Alexa全球网站排名查询 | 专属-实用工具", Ui.texts(list(search).getChildAt(0)));
        list(search).performItemClick(list(search).getChildAt(0), 0, 0);
        // Tapping a VIP tool without the flag shows the members-only notice and starts nothing.
        assertTrue(Ui.texts(search.getWindow().getDecorView()).contains("会员专属功能"));

        type(search, "没有这个工具");
        assertEquals(0, list(search).getCount());
        ((EditText) search.findViewById(R.id.search)).setText("");
        Ui.waitFor(() -> list(search).getCount() == SearchAdapter.Title.length);
        // Nothing was started for a result after the screen opened, which confirms the VIP tap
        // started no activity.
        assertNull(shadowOf(search).getNextStartedActivityForResult());
    }
}
