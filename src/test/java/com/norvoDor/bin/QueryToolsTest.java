/*
 * Drives each query tool the way a user would: a card click through ItemOnClick opens an input
 * dialog, ask types and confirms, and showing polls the host's view tree until every expected text
 * appears. Tools on the 专属 page are reached through item_vip after
 * EditSharedPreferences.setVip(true), while item_4 tools run without it. Results are checked by
 * their row texts, by tap plus the clipboard for copying, and by ShadowToast or dialog errors for
 * refusals. StubServer.answering is a static flag shared by all tests, which is why serverBack
 * sets it back after each one.
 */
package com.norvoDor.bin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.norvoDor.bin.Activitys.BMIActivity;
import com.norvoDor.bin.Activitys.MingXingActivity;
import com.norvoDor.bin.BaseActivity.BaseActivity;
import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.Utils.EditSharedPreferences;
import com.norvoDor.bin.testsupport.AppTestRunner;
import com.norvoDor.bin.testsupport.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;
import java.util.HashSet;
import java.util.Set;

import standin.StubServer;

/** The query tools of the 查询 and 专属 cards, answered by the stand-in of the app's API. */
@RunWith(AppTestRunner.class)
public class QueryToolsTest {
    /** The cards' screen: the tools cast it to BaseActivity. */
    private BaseActivity host;

    /**
     * Each test gets a freshly built and resumed BaseActivity, so rows left on screen by an
     * earlier test can never satisfy showing.
     */
    @Before
    public void startHost() {
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /**
     * One test turns the server's answers off; without this reset every later test in the same run
     * would see only failures.
     */
    @After
    public void serverBack() {
        StubServer.answering = true;
    }

    @Test
    public void phoneNumberShowsItsRegionAndARowCopies() {
        // This tool is opened without setting the VIP flag, so it works for any user.
        ItemOnClick.item_4(host, "手机号归属地");
        ask("13800138000");
        showing(host, "查询结果如下", "归属地省份: 北京", "归属地地区: 北京", "运营商类别: 中国移动", "城市区号: 010", "邮政编码: 100000");
        // Each result row is its own TextView, found by exact text; tapping it puts that row's
        // full text, label included, on the clipboard and shows 复制成功.
        tap(host, "运营商类别: 中国移动");
        assertEquals("运营商类别: 中国移动", clipboard());
        showing(host, "复制成功");
    }

    @Test
    public void oilPricesOfAProvinceAndARowCopies() {
        EditSharedPreferences.setVip(true);
        ItemOnClick.item_vip(host, "实时油价");
        ask("广东省");
        showing(host, "今日广东油价", "0号柴油: 7.39", "89号汽油: 7.22", "92号汽油: 7.72", "95号汽油: 8.36", "98号汽油: 10.36");
        tap(host, "95号汽油: 8.36");
        assertEquals("95号汽油: 8.36", clipboard());
        showing(host, "复制成功");
    }

    @Test
    public void idCardFieldsComeFromTheNumber() {
        EditSharedPreferences.setVip(true);
        ItemOnClick.item_vip(host, "身份证查询");
        ask("440305199003151236");
        // The age depends on today's date, so it is computed here rather than fixed;
        // Period.between counts whole years only, so it rises once this year's birthday has
        // passed.
        int age = Period.between(LocalDate.of(1990, 3, 15), LocalDate.now()).getYears();
        showing(host, "生日: 1990-03-15", "年龄: " + age, "性别: 男", "生肖: 马", "星座: 双鱼座", "发证地: 广东省深圳市南山区");
    }

    @Test
    public void ipAlexaAndWhoisLookups() {
        EditSharedPreferences.setVip(true);
        ItemOnClick.item_vip(host, "IP信息查询");
        ask("203.0.113.7");
        showing(host, "国家: 中国", "省级行政区: 广东", "城市: 广州", "网络运营商: 中国移动", "经度: 113.36119");
        // A tap between lookups shows each row is clickable; only the last copy in the test is
        // read back.
        tap(host, "城市: 广州");

        ItemOnClick.item_vip(host, "Alexa排名");
        // The address is given with scheme, path and capitals, so the tool has to accept a full
        // URL in this form and still get an answer.
        ask("https://www.Example.com/index.html");
        showing(host, "全球pv排名: 1520", "全球uv排名: 1874", "排名变化参考值: -12", "排名参考地区: 美国", "地区参考排名: 903");
        tap(host, "全球pv排名: 1520");

        ItemOnClick.item_vip(host, "whois查询");
        ask("example.org");
        showing(host, "注册人: Internet Assigned Numbers Authority", "联系邮箱: hostmaster@example.org",
                "注册时间: 1995-08-31", "DNS: a.iana-servers.net,b.iana-servers.net");
        tap(host, "注册时间: 1995-08-31");
        assertEquals("注册时间: 1995-08-31", clipboard());
    }

    @Test
    public void namesPoemsAndVersesCopy() {
        EditSharedPreferences.setVip(true);
        ItemOnClick.item_vip(host, "网络取名");
        // flow1 is filled after the request returns, so the test waits for the first chip before
        // counting.
        ViewGroup flow = ShadowDialog.getLatestDialog().findViewById(R.id.flow1);
        Ui.waitFor(() -> flow.getChildCount() > 0);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < flow.getChildCount(); i++) names.add(((TextView) flow.getChildAt(i).findViewById(R.id.chip)).getText().toString());
        // Collecting the chip texts into a HashSet means ten entries are ten distinct names; none
        // may read null.
        assertEquals(10, names.size());
        assertFalse(names.contains("null"));
        TextView chip = flow.getChildAt(3).findViewById(R.id.chip);
        chip.performClick();
        assertEquals(chip.getText().toString(), clipboard());

        ItemOnClick.item_vip(host, "古代情诗");
        Dialog poem = waitForDialog();
        TextView title = poem.findViewById(R.id.content), verse = poem.findViewById(R.id.note);
        assertNotEquals("null", title.getText().toString());
        assertNotEquals("null", verse.getText().toString());
        // This card has no source line, so source stays GONE, and its verse copies on a long click
        // rather than a tap.
        assertEquals(View.GONE, poem.findViewById(R.id.source).getVisibility());
        verse.performLongClick();
        assertEquals(verse.getText().toString(), clipboard());
        poem.dismiss();

        ItemOnClick.item_vip(host, "情绪诗句");
        Dialog card = waitForDialog();
        TextView content = card.findViewById(R.id.content), source = card.findViewById(R.id.source);
        assertNotEquals("null", ((TextView) card.findViewById(R.id.note)).getText().toString());
        // Unlike the love poem, this card shows its source line, prefixed with 来自——.
        assertEquals(View.VISIBLE, source.getVisibility());
        assertTrue(source.getText().toString().startsWith("来自——"));
        content.performLongClick();
        assertEquals(content.getText().toString(), clipboard());
        showing(host, "复制成功");
    }

    @Test
    public void starRecordShowsInTheCardList() {
        ItemOnClick.item_4(host, "明星百科全书");
        // Ui.next takes the MingXingActivity that the card click started.
        MingXingActivity star = Ui.next(MingXingActivity.class);
        ((TextView) star.findViewById(R.id.textInputEditText)).setText("周星澜");
        star.findViewById(R.id.fab).performClick();
        View list = star.findViewById(R.id.rv);
        // The list is filled after the lookup returns, so the test waits for the name before
        // reading all texts at once.
        Ui.waitFor(() -> Ui.texts(list).contains("周星澜"));
        String shown = Ui.texts(list);
        for (String text : new String[] {"男", "四川成都", "1988-11-02", "181cm", "72kg", "简介：歌手、词曲作者", "兴趣爱好：吉他、登山、摄影"}) {
            assertTrue(shown, shown.contains(text));
        }
    }

    @Test
    public void bmiOfTheRulersAndTheSexSwitch() {
        EditSharedPreferences.setVip(true);
        ItemOnClick.item_vip(host, "标准体重计算器");
        BMIActivity bmi = Ui.next(BMIActivity.class);
        // The height starts at 170, and five clicks reach 175, one centimetre each; twelve weight
        // additions minus two removals are a net ten steps that end at 70.
        assertEquals("170 Cm", ((TextView) bmi.findViewById(R.id.cm_tv)).getText().toString());
        for (int i = 0; i < 5; i++) bmi.findViewById(R.id.cm_add).performClick();
        for (int i = 0; i < 12; i++) bmi.findViewById(R.id.kg_add).performClick();
        for (int i = 0; i < 2; i++) bmi.findViewById(R.id.kg_jian).performClick();
        assertEquals("175 Cm", ((TextView) bmi.findViewById(R.id.cm_tv)).getText().toString());
        assertEquals("70 Kg", ((TextView) bmi.findViewById(R.id.kg_tv)).getText().toString());
        bmi.findViewById(R.id.button).performClick();
        // The range follows from the BMI bounds: 18.5 × 1.75² ≈ 56.7 and 23.9 × 1.75² ≈ 73.2, and
        // 70 / 1.75² ≈ 22.86 shows as 22.9.
        showing(bmi, "22.9", "18.5~23.9", "66.5kg", "56.7~73.2kg", "正常", "体重正常");

        // After switching the sex only the standard weight is checked, which moves from 66.5kg to
        // 63.0kg.
        bmi.findViewById(R.id.is_nv).performClick();
        bmi.findViewById(R.id.button).performClick();
        showing(bmi, "63.0kg");
    }

    // rules and error paths

    @Test
    public void emptyInputIsRefused() {
        ItemOnClick.item_4(host, "手机号归属地");
        // The input dialog is taken directly rather than through ask, because ask asserts the
        // dialog closes and a refused input keeps it open.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.input)).setText("   ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        // Input of only spaces counts as empty: the dialog stays, the layout shows the error and
        // no loading popup starts.
        assertEquals("请输入内容", ((TextInputLayout) dialog.findViewById(R.id.input_layout)).getError().toString());
        assertFalse(Ui.texts(host.getWindow().getDecorView()).contains("加载中"));

        ItemOnClick.item_4(host, "明星百科全书");
        MingXingActivity star = Ui.next(MingXingActivity.class);
        // An empty name is refused on the star screen with its own error message.
        star.findViewById(R.id.fab).performClick();
        assertEquals("请输入明星的姓名", ((TextInputLayout) star.findViewById(R.id.textInputLayout)).getError().toString());
    }

    @Test
    public void unknownKeysGetTheErrorTheirHandlerReports() {
        EditSharedPreferences.setVip(true);
        // Each row holds the card page, the title and an input the server does not know; all three
        // handlers report 获取失败 as a toast.
        String[][] toasted = {{"4", "手机号归属地", "19912345678"}, {"vip", "实时油价", "火星"}, {"vip", "IP信息查询", "192.168.1.1"}};
        for (String[] tool : toasted) {
            // Clearing the toast record first stops the previous row's toast from passing this
            // row's wait.
            ShadowToast.reset();
            open(tool[0], tool[1]);
            ask(tool[2]);
            Ui.waitFor(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
        }
        for (String tool : new String[] {"Alexa排名", "whois查询"}) {
            // A fresh host is needed because the first tool's 数据异常 would already be on the screen
            // when the second one is awaited.
            host = Robolectric.buildActivity(BaseActivity.class).setup().get();
            ItemOnClick.item_vip(host, tool);
            ask("unknown.example");
            showing(host, "数据异常");
        }

        ItemOnClick.item_4(host, "明星百科全书");
        MingXingActivity star = Ui.next(MingXingActivity.class);
        ((TextView) star.findViewById(R.id.textInputEditText)).setText("无名氏");
        star.findViewById(R.id.fab).performClick();
        showing(star, "未查询到明星信息");
    }

    @Test
    public void idCardNumberRules() {
        EditSharedPreferences.setVip(true);
        ItemOnClick.item_vip(host, "身份证查询");
        ask("110108200001190028");
        showing(host, "生日: 2000-01-19", "性别: 女", "生肖: 龙", "星座: 摩羯座", "发证地: 北京市海淀区");

        // The second lookup runs on a fresh host, so none of the first lookup's rows are on screen
        // while it is awaited.
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ItemOnClick.item_vip(host, "身份证查询");
        // The final check character may be a lowercase x.
        ask("11010120000120005x");
        showing(host, "生日: 2000-01-20", "性别: 男", "星座: 水瓶座", "发证地: 北京市东城区");

        // a wrong check digit, a date that does not exist, a region not in the table
        for (String id : new String[] {"440305199003151234", "330106199902301234", "999999199003151234"}) {
            // Toasts are cleared per number so each refusal must come from its own lookup.
            ShadowToast.reset();
            ItemOnClick.item_vip(host, "身份证查询");
            ask(id);
            Ui.waitFor(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void toolsWithoutInputReportAServerFailure() {
        EditSharedPreferences.setVip(true);
        // With answering off the server fails every call; these three tools request as soon as
        // their card opens, with no input dialog, and show 接口异常.
        StubServer.answering = false;
        for (String tool : new String[] {"网络取名", "古代情诗", "情绪诗句"}) {
            host = Robolectric.buildActivity(BaseActivity.class).setup().get();
            ItemOnClick.item_vip(host, tool);
            showing(host, "接口异常");
        }
        ItemOnClick.item_vip(host, "标准体重计算器");
        BMIActivity bmi = Ui.next(BMIActivity.class);
        // The BMI screen opens without the server, and only its calculation reports the failure.
        bmi.findViewById(R.id.button).performClick();
        showing(bmi, "接口异常");
    }

    /**
     * A page of "4" selects the 查询 card handler; any other value selects the 专属 one.
     */
    private void open(String page, String title) {
        if (page.equals("4")) ItemOnClick.item_4(host, title);
        else ItemOnClick.item_vip(host, title);
    }

    /** Types the text into the tool's input dialog and confirms it. */
    private static void ask(String text) {
        // Assumes the latest dialog is the tool's input dialog; the closing check fails when the
        // input is refused.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.input)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Waits until the screen shows each text. */
    private static void showing(Activity activity, String... texts) {
        View decor = activity.getWindow().getDecorView();
        // Each text gets its own wait, so the texts may appear in any order and at different
        // times.
        for (String text : texts) Ui.waitFor(() -> Ui.texts(decor).contains(text));
    }

    /** Waits for the result card dialog that the answer opens. */
    private static Dialog waitForDialog() {
        // The dialog showing before the answer is remembered, so any newer dialog instance ends
        // the wait, even while the old card still shows.
        Dialog before = ShadowDialog.getLatestDialog();
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(Activity activity, String text) {
        // A missing row fails with its text in the message instead of a NullPointerException on
        // the click.
        TextView row = find(activity.getWindow().getDecorView(), text);
        if (row == null) throw new AssertionError("no row " + text);
        row.performClick();
    }

    private static TextView find(View view, String text) {
        // Searches depth-first and returns the first TextView whose whole text matches exactly, so
        // a row containing the text among more words is not found.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // Callers read this only after something was copied; with no clip set getPrimaryClip
        // returns null.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
