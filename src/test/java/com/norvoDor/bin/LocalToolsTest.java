/*
 * Drives six local tool screens the way a user reaches them: each test builds MainActivity, calls
 * the ItemOnClick handler with the card's title, and takes the activity that call started from
 * Ui.next. All input goes through performClick and widget setters. Time is moved on by idling
 * Robolectric's main looper, so timer ticks run at once instead of in real time. The photo tests
 * write a small JPEG with known EXIF tags into the cache directory and hand it back as the result
 * of the picker intent. They then reread the file with ExifInterface to see exactly what was
 * saved. The first group follows each tool's normal path, and the second checks the edge cases
 * those paths rely on.
 */
package com.norvoDor.bin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.norvoDor.bin.Activitys.DaojishiActivity;
import com.norvoDor.bin.Activitys.MainActivity;
import com.norvoDor.bin.Activitys.PmhdActivity;
import com.norvoDor.bin.Activitys.Rc4Activity;
import com.norvoDor.bin.Activitys.RulerActivity;
import com.norvoDor.bin.Activitys.SxbActivity;
import com.norvoDor.bin.Activitys.ZpxxActivity;
import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.Views.RulerView;
import com.norvoDor.bin.testsupport.AppTestRunner;
import com.norvoDor.bin.testsupport.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/** The local tools: 倒计时, 刻度尺, 屏幕坏点检测, RC4加解密, 数字转上下标, 照片信息修改. */
@RunWith(AppTestRunner.class)
public class LocalToolsTest {

    // ---- the jobs, each from its card ----

    @Test
    public void countdownRunsThePickedTimeResetsAndVibratesAtTheEnd() {
        // The card's title is passed with the activity, and the countdown screen must be the next
        // activity started.
        ItemOnClick.item_1(main(), "倒计时");
        DaojishiActivity a = Ui.next(DaojishiActivity.class);
        TextView left = a.findViewById(R.id.keep1);
        // The wheels are hour, minute and second, in time_wheel's child order, so 0, 1, 5 is 65
        // seconds, shown as 00:01:05 as soon as start is tapped.
        pick(a, 0, 1, 5);
        a.findViewById(R.id.start).performClick();
        assertEquals("00:01:05", left.getText().toString());
        // Start stays unclickable while counting, so a second tap cannot start another count.
        assertFalse(a.findViewById(R.id.start).isClickable());
        // Five seconds of idling runs five ticks: 65 − 5 = 60 seconds left, shown as 00:01:00.
        seconds(5);
        assertEquals("00:01:00", left.getText().toString());

        // Reset in the middle of a count puts both the display and the seconds wheel back to zero.
        a.findViewById(R.id.rest).performClick();
        assertEquals("00:00:00", left.getText().toString());
        assertEquals(0, wheel(a, 2).getValue());
        // Seventy seconds is longer than the 60 that were left, so if reset had not stopped the
        // ticks the count would have ended and vibrated; zero vibration shows it really stopped.
        seconds(70);
        assertEquals("00:00:00", left.getText().toString());
        assertEquals(0, shadowOf(vibrator(a)).getMilliseconds());

        // One hour and two seconds is 3602 seconds, exactly the idle below, so the count reaches
        // its end within that idle.
        pick(a, 1, 0, 2);
        a.findViewById(R.id.start).performClick();
        assertEquals("01:00:02", left.getText().toString());
        seconds(3602);
        assertEquals("00:00:00", left.getText().toString());
        // At the end the vibrator runs for 1500 ms and start becomes clickable again.
        assertEquals(1500, shadowOf(vibrator(a)).getMilliseconds());
        assertTrue(a.findViewById(R.id.start).isClickable());
    }

    /**
     * Draws the ruler into a bitmap and checks pixels where marks must fall for this screen's real
     * density.
     */
    @Test
    public void rulerDrawsMarksAtTrueSizeInItsUnit() {
        ItemOnClick.item_1(main(), "刻度尺");
        RulerActivity a = Ui.next(RulerActivity.class);
        RulerView ruler = a.findViewById(R.id.rulerView);
        float ydpi = a.getResources().getDisplayMetrics().ydpi;
        // There are 25.4 mm to the inch, so this is pixels per millimetre; at 160 ydpi it is about
        // 6.3, which puts the 10 mm mark near pixel 63.
        float mm = ydpi / 25.4f;
        Bitmap page = draw(ruler);
        for (int i = 1; i < 30; i++) {
            // Column 1 lies at the edge where every mark starts. Each whole millimetre must be
            // dark and the point half-way to the next must be light, so marks are neither too wide
            // nor off scale.
            assertTrue("mark " + i + " mm", dark(page, 1, Math.round(i * mm)));
            assertFalse(dark(page, 1, Math.round((i + 0.5f) * mm)));
        }
        // a centimetre's mark reaches further than a millimetre's
        int far = Math.round(a.getResources().getDisplayMetrics().xdpi / 10 * 2);
        // The far column is 0.2 inch in from the edge (32 px at 160 xdpi); only the 10 mm mark
        // reaches it, and the 9 mm mark stops short.
        assertTrue(dark(page, far, Math.round(10 * mm)));
        assertFalse(dark(page, far, Math.round(9 * mm)));

        // In inches the finest mark is an eighth: ydpi/8 is marked, while ydpi/16 falls between
        // marks and stays light.
        ruler.setUnitType(RulerView.INCH);
        page = draw(ruler);
        assertTrue(dark(page, 1, Math.round(ydpi / 8)));
        assertFalse(dark(page, 1, Math.round(ydpi / 16)));
    }

    @Test
    public void deadPixelScreenCyclesGreenBlueWhiteThenCloses() {
        ItemOnClick.item_2(main(), "屏幕坏点检测");
        PmhdActivity a = Ui.next(PmhdActivity.class);
        View screen = a.findViewById(R.id.linear1);
        // Each tap on the full-screen view sets the next background colour in this order without
        // closing; the fourth tap finishes the activity.
        for (int colour : new int[] {0xFF00FF01, 0xFF0000FE, Color.WHITE}) {
            screen.performClick();
            assertEquals(colour, ((ColorDrawable) screen.getBackground()).getColor());
            assertFalse(a.isFinishing());
        }
        screen.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void rc4EncryptsDecryptsAndCopies() {
        ItemOnClick.item_7(main(), "RC4加解密");
        Rc4Activity a = Ui.next(Rc4Activity.class);
        // The key is typed into the second field.
        type(a, R.id.textInputEditText, "Plaintext");
        type(a, R.id.textInputEditText1, "Key");
        a.findViewById(R.id.jia).performClick();
        // The result is lowercase hex with two digits per byte, so the 9 characters of Plaintext
        // give 18 digits.
        assertEquals("bbf316e8d940af0ad3", output(a));

        // Decrypting that hex with the key still in place gives back the original text.
        type(a, R.id.textInputEditText, "bbf316e8d940af0ad3");
        a.findViewById(R.id.jie).performClick();
        assertEquals("Plaintext", output(a));

        // card1 copies the output field to the clipboard and shows 复制成功 on the screen.
        a.findViewById(R.id.card1).performClick();
        assertEquals("Plaintext", clipboard(a));
        assertTrue(Ui.texts(a.getWindow().getDecorView()).contains("复制成功"));
    }

    @Test
    public void digitsTurnIntoSuperscriptAndSubscriptAndCopy() {
        ItemOnClick.item_7(main(), "数字转上下标");
        SxbActivity a = Ui.next(SxbActivity.class);
        // Only digits change; letters and the space stay as they are. Each digit maps on its own,
        // so 10 becomes two characters.
        type(a, R.id.textInputEditText, "H2O 10");
        a.findViewById(R.id.jia).performClick();
        assertEquals("H²O ¹⁰", output(a));
        // jie works on the input field again, not on the superscript output, so the result is all
        // subscripts.
        a.findViewById(R.id.jie).performClick();
        assertEquals("H₂O ₁₀", output(a));

        a.findViewById(R.id.card1).performClick();
        assertEquals("H₂O ₁₀", clipboard(a));
        assertTrue(Ui.texts(a.getWindow().getDecorView()).contains("复制成功"));
    }

    @Test
    public void photoInfoShowsExifEditsAFieldAndSavesIt() throws Exception {
        File jpeg = photo();
        ZpxxActivity a = pickPhoto(jpeg);
        // The save button bctp is shown once a photo has loaded.
        assertEquals(View.VISIBLE, a.findViewById(R.id.bctp).getVisibility());
        assertEquals("Canon", text(a, R.id.pp));
        assertEquals("EOS", text(a, R.id.xh));
        assertEquals("2020:01:02 03:04:05", text(a, R.id.sj));
        assertEquals("48", text(a, R.id.gd));
        assertEquals("64", text(a, R.id.kd));
        // The longitude is stored as 116/1,23/1,4512/100, which is 116°, 23′ and 45.12″; the
        // display keeps whole seconds.
        assertEquals("116°23′45″", text(a, R.id.jd));
        // Flash 16 has bit 0 of the EXIF flash value clear, and this screen shows that as 未使用闪光灯.
        assertEquals("未使用闪光灯", text(a, R.id.sgd));

        // The make row opens an editor dialog filled with the current value.
        AlertDialog dialog = openCard(a, R.id.pp1);
        EditText edit = dialog.findViewById(R.id.editText);
        assertEquals("Canon", edit.getText().toString());
        edit.setText("Nikon");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Nikon", text(a, R.id.pp));
        // Confirming changes only the screen; the file keeps Canon until bctp saves.
        assertEquals("Canon", new ExifInterface(jpeg.getPath()).getAttribute(ExifInterface.TAG_MAKE));

        a.findViewById(R.id.bctp).performClick();
        assertTrue(Ui.texts(a.getWindow().getDecorView()).contains("保存成功"));
        // Saving writes the edited field into the file.
        assertEquals("Nikon", new ExifInterface(jpeg.getPath()).getAttribute(ExifInterface.TAG_MAKE));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void countdownRefusesZero() {
        ItemOnClick.item_1(main(), "倒计时");
        DaojishiActivity a = Ui.next(DaojishiActivity.class);
        // With every wheel at zero, start is refused: the button stays clickable, nothing counts
        // and nothing vibrates.
        a.findViewById(R.id.start).performClick();
        assertTrue(a.findViewById(R.id.start).isClickable());
        seconds(2);
        assertEquals("00:00:00", text(a, R.id.keep1));
        assertEquals(0, shadowOf(vibrator(a)).getMilliseconds());
    }

    @Test
    public void rc4RoundTripsAnyTextAndKeepsTheOutputOnBadHex() throws Exception {
        // The static helpers round-trip non-ASCII text when both directions use UTF-8 and the same
        // key.
        String hex = Rc4Activity.RC4Util.encryRC4String("萌盒 RC4 ✓", "密钥", "UTF-8");
        assertEquals("萌盒 RC4 ✓", Rc4Activity.RC4Util.decryRC4(hex, "密钥", "UTF-8"));
        // hexToByte throws NumberFormatException on characters that are not hex digits.
        assertThrows(NumberFormatException.class, () -> Rc4Activity.RC4Util.hexToByte("zz"));

        Rc4Activity a = Robolectric.buildActivity(Rc4Activity.class).setup().get();
        type(a, R.id.textInputEditText, "Plaintext");
        type(a, R.id.textInputEditText1, "Key");
        a.findViewById(R.id.jia).performClick();
        type(a, R.id.textInputEditText, "not hex");
        // Decrypting text that is not hex keeps the previous output on screen instead of clearing
        // it or failing.
        a.findViewById(R.id.jie).performClick();
        assertEquals("bbf316e8d940af0ad3", output(a));
    }

    @Test
    public void emptyFieldsAreRefused() {
        Rc4Activity rc4 = Robolectric.buildActivity(Rc4Activity.class).setup().get();
        TextInputLayout content = rc4.findViewById(R.id.textInputLayout);
        TextInputLayout key = rc4.findViewById(R.id.textInputLayout1);
        // With both fields empty, encrypt flags the content field first.
        rc4.findViewById(R.id.jia).performClick();
        assertEquals("请输入内容", content.getError().toString());
        type(rc4, R.id.textInputEditText, "Plaintext");
        // Typing into the content field clears its error.
        assertFalse(content.isErrorEnabled());
        rc4.findViewById(R.id.jie).performClick();
        assertEquals("请输入密钥", key.getError().toString());
        // Neither refused action writes any output.
        assertEquals("", output(rc4));

        SxbActivity sxb = Robolectric.buildActivity(SxbActivity.class).setup().get();
        sxb.findViewById(R.id.jie).performClick();
        // On the digit screen, jie with empty input shows 请输入数字 and writes nothing.
        assertEquals("请输入数字", ((TextInputLayout) sxb.findViewById(R.id.textInputLayout)).getError().toString());
        assertEquals("", output(sxb));
    }

    @Test
    public void everyDigitHasItsSuperscriptAndSubscript() {
        SxbActivity a = Robolectric.buildActivity(SxbActivity.class).setup().get();
        // The leading letter stays, and each of the ten digits maps to its own superscript or
        // subscript character.
        type(a, R.id.textInputEditText, "a1234567890");
        a.findViewById(R.id.jia).performClick();
        assertEquals("a¹²³⁴⁵⁶⁷⁸⁹⁰", output(a));
        a.findViewById(R.id.jie).performClick();
        assertEquals("a₁₂₃₄₅₆₇₈₉₀", output(a));
    }

    @Test
    public void exifEditsOfPositionDateAndFlashAreWrittenInTheFileFormat() throws Exception {
        File jpeg = photo();
        ZpxxActivity a = pickPhoto(jpeg);
        // edit opens a row's dialog, types the value and confirms; a position needs its degree,
        // minute and second marks.
        edit(a, R.id.jd1, "120°10′30″");
        // a position without its marks is refused: the editor stays open, nothing is written
        AlertDialog latitude = openCard(a, R.id.wd1);
        ((EditText) latitude.findViewById(R.id.editText)).setText("39.9");
        // Confirming a plain decimal keeps the dialog open and leaves the latitude field empty.
        latitude.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(latitude.isShowing());
        assertEquals("", text(a, R.id.wd));
        // One date typed here goes into three tags when saved.
        edit(a, R.id.sj1, "2024:05:06 07:08:09");
        // An empty value makes the save remove the tag.
        edit(a, R.id.gqz1, "");   // left empty, as the editor offers: the tag goes
        a.findViewById(R.id.sgd1).performClick();
        AlertDialog flash = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks item 2 of the flash choices and confirms; idling lets the confirm handler run
        // before the field is checked.
        flash.getListView().performItemClick(null, 2, 2);
        flash.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("使用了闪光灯", text(a, R.id.sgd));
        a.findViewById(R.id.bctp).performClick();

        ExifInterface saved = new ExifInterface(jpeg.getPath());
        // 30″ is written as 3000/100, hundredths of a second, in the same form as the 4512/100 in
        // photo().
        assertEquals("120/1,10/1,3000/100", saved.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
        assertEquals("2024:05:06 07:08:09", saved.getAttribute(ExifInterface.TAG_DATETIME));
        // The single date edit is written to all three date tags.
        assertEquals("2024:05:06 07:08:09", saved.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL));
        assertEquals("2024:05:06 07:08:09", saved.getAttribute(ExifInterface.TAG_DATETIME_DIGITIZED));
        // The chosen flash entry is written as 9, which has bit 0 set.
        assertEquals("9", saved.getAttribute(ExifInterface.TAG_FLASH));
        // The make was never edited, so it keeps its original value.
        assertEquals("Canon", saved.getAttribute(ExifInterface.TAG_MAKE));
        // The refused latitude was never written.
        assertNull(saved.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
        // The emptied f-number is removed, not written as an empty string.
        assertNull(saved.getAttribute(ExifInterface.TAG_F_NUMBER));
    }

    @Test
    public void anotherPhotoReplacesTheFieldsAndAGoneOneHidesThem() throws Exception {
        File jpeg = photo();
        ZpxxActivity a = pickPhoto(jpeg);
        assertEquals("未使用闪光灯", text(a, R.id.sgd));
        // a photo without a flash tag shows none, and its flash card opens
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        // Setting null removes the flash tag from the file; the f-number is changed so the reload
        // can be seen.
        exif.setAttribute(ExifInterface.TAG_FLASH, null);
        exif.setAttribute(ExifInterface.TAG_F_NUMBER, "2.8");
        exif.saveAttributes();
        // Picks the same file again, so the screen reloads from the changed tags.
        pickIn(a, jpeg);
        // A reload replaces every field: the flash field empties instead of keeping the old text.
        assertEquals("", text(a, R.id.sgd));
        assertEquals("2.8", text(a, R.id.gqz));
        // With no flash value, the flash card still opens its dialog.
        a.findViewById(R.id.sgd1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // the file gone: saving fails and says so, and picking it hides the fields and the save
        assertTrue(jpeg.delete());
        // With the file deleted, saving fails and shows 保存失败.
        a.findViewById(R.id.bctp).performClick();
        assertTrue(Ui.texts(a.getWindow().getDecorView()).contains("保存失败"));
        // Picking a file that no longer exists hides the save button and the sz field group.
        pickIn(a, jpeg);
        assertEquals(View.GONE, a.findViewById(R.id.bctp).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.sz).getVisibility());
    }

    // ---- helpers ----

    private static MainActivity main() {
        // Each call builds a fresh MainActivity through create, start and resume, so the card
        // handlers get a live activity.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void seconds(int n) {
        // Moves the main looper's clock on by n seconds and runs every task due in that span; this
        // is how the countdown ticks fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    private static NumberPicker wheel(Activity a, int index) {
        // The pickers are taken by child index of time_wheel: 0 hour, 1 minute, 2 second.
        return (NumberPicker) ((android.view.ViewGroup) a.findViewById(R.id.time_wheel)).getChildAt(index);
    }

    private static void pick(Activity a, int hour, int minute, int second) {
        wheel(a, 0).setValue(hour);
        wheel(a, 1).setValue(minute);
        wheel(a, 2).setValue(second);
    }

    private static Vibrator vibrator(Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    private static Bitmap draw(View view) {
        // The bitmap has the view's laid-out size; a view not yet laid out has zero width, and
        // createBitmap throws on that.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        return bmp;
    }

    private static boolean dark(Bitmap bmp, int x, int y) {
        // A pixel counts as a mark when its red channel is below 128, about half of 255.
        return Color.red(bmp.getPixel(x, y)) < 128;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String output(Activity a) {
        // Both the RC4 and the digit screens write their result to the same view id.
        return text(a, R.id.textview);
    }

    private static String clipboard(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip; this throws if nothing was copied,
        // because there is then no clip.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** A small JPEG as a camera writes it: maker, model, date, position and flash in its EXIF. */
    private static File photo() throws Exception {
        // The file name is fixed, so each call overwrites the file from the previous test.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.rgb(40, 120, 200));
        try (OutputStream out = new FileOutputStream(file)) {
            // The image is written first, because ExifInterface adds tags to an existing JPEG.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_MAKE, "Canon");
        exif.setAttribute(ExifInterface.TAG_MODEL, "EOS");
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2020:01:02 03:04:05");
        // The longitude is three rationals: degrees, minutes, and seconds in hundredths.
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "116/1,23/1,4512/100");
        exif.setAttribute(ExifInterface.TAG_FLASH, "16");
        exif.setAttribute(ExifInterface.TAG_F_NUMBER, "1.8");
        // saveAttributes rewrites the file with the new tags.
        exif.saveAttributes();
        return file;
    }

    /** Opens 照片信息修改 from its card and picks the file in the picker it starts. */
    private static ZpxxActivity pickPhoto(File jpeg) {
        // item_3 with this title starts ZpxxActivity.
        ItemOnClick.item_3(main(), "照片信息修改");
        ZpxxActivity a = Ui.next(ZpxxActivity.class);
        pickIn(a, jpeg);
        return a;
    }

    /** Taps 选择图片 and picks the file in the picker it starts. */
    private static void pickIn(ZpxxActivity a, File jpeg) {
        a.findViewById(R.id.xztp).performClick();
        // The tap must start an image GET_CONTENT picker for a result. The answer below hands back
        // the file's URI as if it had been chosen.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // receiveResult delivers the result to the activity's onActivityResult as RESULT_OK.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
    }

    private static AlertDialog openCard(Activity a, int card) {
        a.findViewById(card).performClick();
        // Idling lets work posted by the click show the dialog before the latest one is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void edit(Activity a, int card, String value) {
        AlertDialog dialog = openCard(a, card);
        ((EditText) dialog.findViewById(R.id.editText)).setText(value);
        // Confirms without idling afterwards; callers check the effect themselves.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
