/*
 * Exercises MainActivity's tool pages under Robolectric: the tab titles, cards found by their
 * title text, long-press favourites, VIP refusal, the server-fed "发现更多" list, and the
 * picture-upload and audio-extraction tools behind the cards. Cards are clicked to start a picker,
 * and the picker is answered through the shadow activity's receiveResult. Dialogs, toasts, written
 * files and the config are then read back. The ItemOnClick entry points and JieQu are also called
 * directly to pin down which title acts in which page method. MediaScannerShadow is installed for
 * the whole class.
 */
package com.norvoDor.bin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.norvoDor.bin.Activitys.BrowserActivity;
import com.norvoDor.bin.Activitys.MainActivity;
import com.norvoDor.bin.Fragments.Page3_5Fragment;
import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.Utils.EditSharedPreferences;
import com.norvoDor.bin.Utils.FileUtil;
import com.norvoDor.bin.testsupport.AppTestRunner;
import com.norvoDor.bin.testsupport.MediaScannerShadow;
import com.norvoDor.bin.testsupport.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The 功能 and 专属 pages of MainActivity, their cards, and the 提取 tools behind item_6. */
@RunWith(AppTestRunner.class)
@Config(shadows = MediaScannerShadow.class)
public class ToolTabsTest {
    /**
     * Builds and sets up a MainActivity and returns it only once cards titled "王者荣耀图集" and "电源转换器"
     * can both be found, so every test starts with both card pages filled in.
     */
    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.waitFor(() -> card(main, "王者荣耀图集") != null && card(main, "电源转换器") != null);
        return main;
    }

    /** The clickable card whose title is the given text, or null. */
    static View card(Activity activity, String title) {
        // The whole window is searched depth first, so the first match in tree order is returned
        // when two cards share a title, and null when none does.
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), title, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View view, String title, List<View> found) {
        // Only views with id item_click are tested, and each such view must hold a tv_title
        // TextView, or reading its text would throw.
        if (view.getId() == R.id.item_click && title.equals(((TextView) view.findViewById(R.id.tv_title)).getText().toString())) {
            found.add(view);
        }
        // The walk goes on into the children even after a match, so nested matches are collected
        // as well.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), title, found);
        }
    }

    /**
     * The titles come back in tab order; a tab without text becomes the string "null" through
     * String.valueOf.
     */
    private static List<String> tabs(Activity activity, int id) {
        TabLayout tabs = activity.findViewById(id);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    @Test
    public void pagesShowTheirTabsAndCards() {
        MainActivity main = main();
        assertEquals(List.of("首页", "功能", "专属"), tabs(main, R.id.main_tabs));
        assertEquals(List.of("日常", "系统", "图片", "查询", "腾讯", "提取", "转码", "其他"), tabs(main, R.id.tablayout_tabs));
        assertEquals(List.of("实用工具", "学习效率", "单位转换", "休闲娱乐", "发现更多"), tabs(main, R.id.tablayout_tabs2));

        View card = card(main, "手机号归属地");
        assertEquals("查询手机号码所属的省份城市与运营商", ((TextView) card.findViewById(R.id.tv_detial)).getText().toString());
        // The shadow records which resource the icon drawable was made from, so this proves the
        // card loaded R.drawable.sjhgsd rather than only some image.
        assertEquals(R.drawable.sjhgsd, shadowOf(((ImageView) card.findViewById(R.id.tv_img)).getDrawable()).getCreatedFromResId());
        // The title is passed as the assertion message, so a failure names the card that was not
        // found.
        for (String title : new String[] {"倒计时", "屏幕坏点检测", "照片信息修改", "图片取直链", "RC4加解密", "房贷计算器",
                "标准体重计算器", "情绪诗句", "番茄时钟", "电源转换器"}) {
            assertNotNull(title, card(main, title));
        }
    }

    @Test
    public void longPressStoresTheFavouriteAndOpensNothing() {
        MainActivity main = main();
        press(card(main, "倒计时"));
        press(card(main, "温度转换器"));
        // Each long press appends its title to the "Like" entry as a new line, in press order: two
        // presses give "倒计时\n温度转换器", which splits into the two titles.
        assertArrayEquals(new String[] {"倒计时", "温度转换器"}, EditSharedPreferences.readStringFromConfig("Like", "").split("\n"));
        Ui.waitFor(() -> "已收藏：温度转换器".equals(ShadowToast.getTextOfLatestToast()));
        // A long press must only store the favourite: no activity is started and no VIP dialog
        // appears.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(Ui.texts(main.getWindow().getDecorView()).contains("会员专属功能"));
    }

    /** A finger held on the view past the long-press time, then lifted. */
    private static void press(View view) {
        // Down and up share one down time, as one gesture. The looper is advanced past the
        // long-press timeout by 200 ms so the long-press callback posted on ACTION_DOWN runs
        // before ACTION_UP. The final idle runs whatever the up event posted. Point (1, 1) lies
        // inside the view.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void vipCardRefusedToNonVip() {
        MainActivity main = main();
        // Nothing has set VIP in this test, so the card is refused with "会员专属功能".
        card(main, "年龄变换").performClick();
        assertTrue(Ui.texts(main.getWindow().getDecorView()).contains("会员专属功能"));
    }

    @Test
    public void findMoreListsTheServersItems() {
        MainActivity main = main();
        View flow = null;
        // Page3_5Fragment sits inside another fragment, so each top-level fragment's child manager
        // is searched; if it is never found, flow stays null and the cast below fails.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            for (Fragment fragment : page.getChildFragmentManager().getFragments()) {
                if (fragment instanceof Page3_5Fragment) flow = fragment.getView().findViewById(R.id.flow);
            }
        }
        ViewGroup list = (ViewGroup) flow;
        // The list fills in after the server answers; three children give six texts, a title and a
        // detail for each entry.
        Ui.waitFor(() -> list.getChildCount() == 3);
        assertEquals("小小工具集 | 更多在线小工具合集 | 在线文档 | 萌盒的使用说明 | 图片直链 | 上传过的图片", Ui.texts(list));

        card(main, "在线文档").performClick();
        Ui.waitFor(() -> Ui.texts(main.getWindow().getDecorView()).contains("非会员无法使用哦"));
        // The refusal starts nothing, checked on the application, which sees activities started
        // from any context.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // After setVip(true) the same card is accepted and opens BrowserActivity with the entry's
        // address under "网址" and its title under "title".
        EditSharedPreferences.setVip(true);
        card(main, "在线文档").performClick();
        BrowserActivity browser = Ui.next(BrowserActivity.class);
        assertEquals("https://docs.example/mengbox/", browser.getIntent().getStringExtra("网址"));
        assertEquals("在线文档", browser.getIntent().getStringExtra("title"));
    }

    @Test
    public void pictureLinkUploadsThePickedPicture() throws Exception {
        MainActivity main = main();
        card(main, "图片取直链").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // Request code 101 is the one onActivityResult acts on for this tool; dispatcherRules
        // shows a cancelled 101 doing nothing.
        assertEquals(101, pick.requestCode);
        assertEquals("image/*", pick.intent.getType());

        File picture = new File(main.getCacheDir(), "cat.png");
        // The content only has to come back unchanged from the returned link.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4, 5};
        Files.write(picture.toPath(), bytes);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String link = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(Ui.texts(dialog.getWindow().getDecorView()).startsWith("获取结果 | " + link));
        // The link must end in 40 lowercase hex characters and ".png"; the extension follows the
        // picked file.
        assertTrue(link, link.matches("http://pic\\.sogou\\.com/pic/file/[0-9a-f]{40}\\.png"));
        // Fetching the link returns exactly the uploaded bytes, and the listing page mentions the
        // link, so the upload really reached the server.
        try (InputStream in = new URL(link).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        try (InputStream in = new URL("http://pic.sogou.com/pic/").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(link));
        }
    }

    @Test
    public void videoAudioWritesTheAudioTrack() throws Exception {
        MainActivity main = main();
        card(main, "视频提取音频").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(102, pick.requestCode);
        assertEquals("video/*", pick.intent.getType());

        // Robolectric's MediaExtractor reads no file: the picked video's tracks are given to it
        File video = new File(main.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[] {0});
        byte[] audio = {10, 20, 30, 40, 50, 60, 70};
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), MediaFormat.createVideoFormat("video/avc", 16, 16), new byte[] {1, 1, 1, 1});
        // The audio track comes after a video track, so the tool has to look past the first track
        // to find it.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), audio);
        // a second audio track (another language, say) is left out
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[] {9, 9});
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        // The output folder lies under external storage; exactly one file is expected there, so it
        // must start empty.
        File dir = new File(FileUtil.getExternalStorageDir(), "萌盒/视频提取音频");
        Ui.waitFor(() -> Ui.texts(main.getWindow().getDecorView()).contains("提取成功"));
        File[] written = dir.listFiles();
        assertEquals(1, written.length);
        // The file name must match three two-digit groups and ".mp3", while the content is exactly
        // the chosen track's bytes.
        assertTrue(written[0].getName().matches("Audio-\\d\\d-\\d\\d-\\d\\d\\.mp3"));
        assertArrayEquals(audio, Files.readAllBytes(written[0].toPath()));
        assertTrue(Ui.texts(main.getWindow().getDecorView()).contains("已保存到：" + written[0].getPath()));

        // a video without sound: the extraction fails, says so and ends its loading
        File silent = new File(main.getCacheDir(), "silent.mp4");
        Files.write(silent.toPath(), new byte[] {0});
        // This source has only a video track, which sends the tool down its failure path.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(silent.getPath()), MediaFormat.createVideoFormat("video/avc", 16, 16), new byte[] {1, 1});
        card(main, "视频提取音频").performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(silent)));
        Ui.waitFor(() -> Ui.texts(main.getWindow().getDecorView()).contains("提取失败"));
        // The loading text has to disappear after the failure too, not only after a success.
        Ui.waitFor(() -> !Ui.texts(main.getWindow().getDecorView()).contains("加载中"));
    }

    @Test
    public void dispatcherRules() {
        MainActivity main = main();
        // a title acts only in its own page's method, an unknown title nowhere
        ItemOnClick.item_1(main, "图片取直链");
        ItemOnClick.item_7(main, "视频提取音频");
        // Pages 1 to 8 cover every method that dispatch reaches.
        for (int page = 1; page <= 8; page++) dispatch(main, page, "没有这个工具");
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // a title with no tool in the project does nothing, also for a VIP
        EditSharedPreferences.setVip(true);
        // Even with VIP on, a title that has no tool behind it starts nothing and brings up no
        // refusal.
        ItemOnClick.item_6(main, "BiliBili封面提取");
        ItemOnClick.item_vip(main, "年龄变换");
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertFalse(Ui.texts(main.getWindow().getDecorView()).contains("会员专属功能"));
        // the results' handler: only an accepted pick of its own request codes acts
        ItemOnClick.onActivityResult(main, 101, Activity.RESULT_CANCELED, null);
        ItemOnClick.onActivityResult(main, 102, Activity.RESULT_CANCELED, null);
        ItemOnClick.onActivityResult(main, 103, Activity.RESULT_OK, new Intent());
        assertFalse(Ui.texts(main.getWindow().getDecorView()).contains("加载中"));
    }

    @Test
    public void jieQuCutsBetweenTheMarks() {
        Context context = RuntimeEnvironment.getApplication();
        String answer = "{\"code\":200,\"functionlist\":[{\"name\":\"a\"},{\"name\":\"b\"}],\"more\":[1]}";
        // the first end mark after the first start mark ends the cut; both marks are left out
        assertEquals("[{\"name\":\"a\"},{\"name\":\"b\"}", ItemOnClick.JieQu(context, answer, "\"functionlist\":", "]"));
        // "data:image/png;base64,AAAA": after "image/" comes "png;base64,AAAA", and the cut stops
        // before ";base64,", leaving "png".
        assertEquals("png", ItemOnClick.JieQu(context, "data:image/png;base64,AAAA", "image/", ";base64,"));
        // no end mark: the rest of the text; no start mark: nothing
        assertEquals("png;AAAA", ItemOnClick.JieQu(context, "data:image/png;AAAA", "image/", ";base64,"));
        assertEquals("", ItemOnClick.JieQu(context, "data:text/plain;base64,AAAA", "image/", ";base64,"));
    }

    /**
     * Page numbers 1 to 7 map to their own methods; every other number goes to item_8.
     */
    private static void dispatch(Activity activity, int page, String title) {
        switch (page) {
            case 1: ItemOnClick.item_1(activity, title); break;
            case 2: ItemOnClick.item_2(activity, title); break;
            case 3: ItemOnClick.item_3(activity, title); break;
            case 4: ItemOnClick.item_4(activity, title); break;
            case 5: ItemOnClick.item_5(activity, title); break;
            case 6: ItemOnClick.item_6(activity, title); break;
            case 7: ItemOnClick.item_7(activity, title); break;
            default: ItemOnClick.item_8(activity, title); break;
        }
    }
}
