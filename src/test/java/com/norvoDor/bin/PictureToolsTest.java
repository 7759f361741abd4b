/*
 * Exercises two screens that load lists and pictures over the network from StubServer: 历史上的今天
 * (DayActivity) and 王者荣耀图集 (WzbzActivity). Loading is asynchronous, so every list check waits with
 * Ui.waitFor until the adapter and the needed view holders exist. Both screens open pictures in an
 * XPopup ImageViewerPopupView. assertSaves long-presses in that viewer and finds the new file
 * among the paths handed to the media scanner. The tests change the static StubServer.answering
 * and PictureRoutes.today, and @After puts them back.
 */
package com.norvoDor.bin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.norvoDor.bin.Activitys.DayActivity;
import com.norvoDor.bin.Activitys.MainActivity;
import com.norvoDor.bin.Activitys.WzbzActivity;
import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.testsupport.AppTestRunner;
import com.norvoDor.bin.testsupport.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.MonthDay;
import java.util.HashSet;
import java.util.Set;

import standin.PictureRoutes;
import standin.StubServer;

@RunWith(AppTestRunner.class)
public class PictureToolsTest {
    @After
    public void serverBack() {
        // These switches are static, so they are reset to keep one test's failing server or fixed
        // date out of the next test.
        StubServer.answering = true;
        PictureRoutes.today = null;
    }

    @Test
    public void historyTodayShowsEventsOpensSummaryAndViewerSavesAndSwitchesDate() throws IOException {
        // Fixes the requested day to 1 January so the list is known: two events.
        PictureRoutes.today = MonthDay.of(1, 1);
        DayActivity day = openDay();
        RecyclerView rv = day.findViewById(R.id.rv);
        // Position 1 being bound means both cards exist.
        Ui.waitFor(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        View card = rv.findViewHolderForAdapterPosition(0).itemView;
        // A card's texts joined give the year, then the event title.
        assertEquals("1912年 | 中华民国成立", Ui.texts(card));
        assertEquals("1999年 | 欧元正式启用", Ui.texts(rv.findViewHolderForAdapterPosition(1).itemView));

        // a card opens its summary
        card.performClick();
        AlertDialog summary = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("孙中山在南京宣誓就任临时大总统，中华民国成立。", ((TextView) summary.findViewById(android.R.id.message)).getText().toString());
        summary.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog closes asynchronously, so the test waits for it.
        Ui.waitFor(() -> !summary.isShowing());

        // its picture, loaded from the stand-in, opens the viewer; a long press there saves it
        Ui.waitFor(() -> ((android.widget.ImageView) card.findViewById(R.id.tp1)).getDrawable() != null);
        card.findViewById(R.id.tp1).performClick();
        // Position 0, because the viewer opens at the tapped card's picture.
        assertSaves(day, 0);

        // 切换日期 takes a date and reloads
        BottomSheetDialog sheet = openDateSheet(day);
        ((TextView) sheet.findViewById(R.id.textInputEditText)).setText("0720");
        // 0720 is month and day as four digits, 20 July; confirming closes the sheet and reloads a
        // list of one event.
        sheet.findViewById(R.id.button2).performClick();
        assertFalse(sheet.isShowing());
        Ui.waitFor(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null
                && Ui.texts(rv.findViewHolderForAdapterPosition(0).itemView).equals("1969年 | 阿波罗十一号登月"));
    }

    @Test
    public void heroGalleryLoadsHeroesAndSkinsOpensViewerAndSaves() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ItemOnClick.item_5(main, "王者荣耀图集");
        WzbzActivity wz = Ui.next(WzbzActivity.class);
        assertEquals("王者荣耀图集", ((Toolbar) wz.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView heroes = wz.findViewById(R.id.rv);
        RecyclerView skins = wz.findViewById(R.id.rv1);
        // the hero list, and at first the skins of hero 105
        Ui.waitFor(() -> skins.getAdapter() != null && skins.findViewHolderForAdapterPosition(0) != null);
        assertEquals(8, heroes.getAdapter().getItemCount());
        assertEquals("正义爆轰 | 地狱岩魂 | 无尽征程 | 功夫炙烤", skinNames(skins));

        // tapping a hero (107) loads its skins
        Ui.waitFor(() -> heroes.findViewHolderForAdapterPosition(2) != null);
        // The third card is hero 107; tapping it reloads the skins list, here with six entries.
        heroes.findViewHolderForAdapterPosition(2).itemView.performClick();
        Ui.waitFor(() -> skins.getAdapter().getItemCount() == 6 && skins.findViewHolderForAdapterPosition(1) != null);
        assertEquals("苍天翔龙 | 忍●炎影 | 未来纪元 | 皇家上将 | 嘻哈天王 | 白执事", skinNames(skins));

        // a skin opens the viewer at that skin; a long press saves it
        skins.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The second skin was tapped, so the viewer opens at position 1.
        assertSaves(wz, 1);
    }

    @Test
    public void emptyDateIsRefused() {
        DayActivity day = openDay();
        BottomSheetDialog sheet = openDateSheet(day);
        // Confirming an empty date shows 请输入日期 and keeps the sheet open.
        sheet.findViewById(R.id.button2).performClick();
        TextInputLayout layout = sheet.findViewById(R.id.textInputLayout);
        assertEquals("请输入日期", String.valueOf(layout.getError()));
        assertTrue(sheet.isShowing());
    }

    @Test
    public void failedLoadsAreReported() {
        // a date search that fails empties the list it shows and says so
        PictureRoutes.today = MonthDay.of(1, 1);
        DayActivity day = openDay();
        RecyclerView rv = day.findViewById(R.id.rv);
        Ui.waitFor(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(1) != null);
        // The server stops answering after the first load, so the date reload fails: a toast, and
        // the list is emptied.
        StubServer.answering = false;
        BottomSheetDialog sheet = openDateSheet(day);
        ((TextView) sheet.findViewById(R.id.textInputEditText)).setText("0720");
        sheet.findViewById(R.id.button2).performClick();
        Ui.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("服务器抽风，改天再试"));
        Ui.waitFor(() -> rv.findViewHolderForAdapterPosition(0) == null);
        assertEquals(0, rv.getAdapter().getItemCount());

        // a hero list that fails is told, and its loading popup goes
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The server is still off, so the hero list fails: no adapter is set and the loading popup
        // is gone.
        ItemOnClick.item_5(main, "王者荣耀图集");
        WzbzActivity wz = Ui.next(WzbzActivity.class);
        Ui.waitFor(() -> "英雄数据异常".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((RecyclerView) wz.findViewById(R.id.rv)).getAdapter());
        assertFalse(Ui.texts(wz.getWindow().getDecorView()).contains("加载中"));
    }

    private static DayActivity openDay() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ItemOnClick.item_1(main, "历史上的今天");
        DayActivity day = Ui.next(DayActivity.class);
        assertEquals("历史上的今天", ((Toolbar) day.findViewById(R.id.toolbar)).getTitle().toString());
        return day;
    }

    /** Taps the toolbar's 切换日期 action. */
    private static BottomSheetDialog openDateSheet(DayActivity day) {
        Toolbar toolbar = day.findViewById(R.id.toolbar);
        // Item 0 is the only menu item, and the test waits because the activity adds it after
        // starting.
        Ui.waitFor(() -> toolbar.getMenu().findItem(0) != null);
        assertEquals("切换日期", toolbar.getMenu().findItem(0).getTitle().toString());
        toolbar.getMenu().performIdentifierAction(0, 0);
        return (BottomSheetDialog) ShadowDialog.getLatestDialog();
    }

    /** In the open image viewer, at the given picture: a long press, 确定, and a saved picture file. */
    private static void assertSaves(Activity activity, int position) throws IOException {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ImageViewerPopupView viewer = find(decor, ImageViewerPopupView.class);
        assertNotNull(viewer);
        // The viewer tags each page with its position; this waits until the page for the given
        // position exists.
        Ui.waitFor(() -> viewer.findViewWithTag(position) != null);
        // Snapshots the scanned paths first, so the new file is the set difference afterwards.
        Set<String> before = new HashSet<>(ShadowMediaScannerConnection.getSavedPaths());
        viewer.findViewWithTag(position).performLongClick();
        Ui.waitFor(() -> Ui.texts(decor).contains("保存此图片到本地吗？"));
        clickText(decor, "确定");
        Ui.waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().size() > before.size());
        Set<String> saved = new HashSet<>(ShadowMediaScannerConnection.getSavedPaths());
        saved.removeAll(before);
        String path = saved.iterator().next();
        // the server's pictures are PNG: the name and the bytes say so
        assertTrue(path, path.contains("/萌盒/保存的图片/Image-") && path.endsWith(".png"));
        byte[] png = Files.readAllBytes(Paths.get(path));
        // A PNG file starts with byte 0x89 followed by 'P'.
        assertTrue(png.length > 2 && png[0] == (byte) 0x89 && png[1] == 'P');
    }

    /** The name each skin card shows, including the cards scrolled out of sight. */
    @SuppressWarnings("unchecked")
    private static String skinNames(RecyclerView skins) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) skins.getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creates and binds a fresh holder for every position, so cards scrolled out of sight
            // are counted too; every item uses view type 0.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(skins, 0);
            adapter.bindViewHolder(holder, i);
            names.append(i == 0 ? "" : " | ").append(((TextView) holder.itemView.findViewById(R.id.txt1)).getText());
        }
        return names.toString();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            // Children are walked last to first, so the most recently added view wins, such as a
            // popup over the content.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean clickText(View view, String text) {
        // Stops at the first matching text view, last child first, and returns whether its click
        // ran a listener.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
