/*
 * Opens the two speech tools through ItemOnClick.item_vip on a fresh MainActivity and drives their
 * widgets as a user would. The text-to-speech test covers speaking, keeping the text in the
 * speakertext file and the speaker, speed and pitch in the config store, saving WAV files to
 * external storage, refusal when ServerConfig.MicrosoftTts is empty, and clearing. The recognition
 * tests give SpeechRecognizer.hear a phrase, or give none to get a cancelled session, whose events
 * are read from System.out. ServerConfig.MicrosoftTts is static, so the test sets it back after
 * emptying it.
 */
package com.norvoDor.bin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.microsoft.cognitiveservices.speech.SpeechRecognizer;
import com.norvoDor.bin.Activitys.Audio2TextActivity;
import com.norvoDor.bin.Activitys.MainActivity;
import com.norvoDor.bin.Activitys.MicrosoftTtsActivity;
import com.norvoDor.bin.Config.ServerConfig;
import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.Utils.EditSharedPreferences;
import com.norvoDor.bin.Utils.FileUtil;
import com.norvoDor.bin.testsupport.AppTestRunner;
import com.norvoDor.bin.testsupport.Ui;
import com.xw.repo.BubbleSeekBar;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

/** 文字转语音 and 语音转文字, opened from their 专属 cards. */
@RunWith(AppTestRunner.class)
public class SpeechToolsTest {
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static MicrosoftTtsActivity openTts() {
        ItemOnClick.item_vip(main(), "文字转语音");
        return Ui.next(MicrosoftTtsActivity.class);
    }

    private static Audio2TextActivity openAudioText() {
        ItemOnClick.item_vip(main(), "语音转文字");
        return Ui.next(Audio2TextActivity.class);
    }

    private static EditText editor(MicrosoftTtsActivity tts) {
        // The editable text is the first child of the lineseditview container.
        return (EditText) ((ViewGroup) tts.findViewById(R.id.lineseditview)).getChildAt(0);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** A tap on the bar at the given share of its track. */
    private static void drag(BubbleSeekBar bar, float share) {
        float density = bar.getResources().getDisplayMetrics().density;
        // The track is taken to start 12 dp in from each end; e.g. speed runs -50..100, a span of
        // 150, so share 0.6 lands on -50 + 90 = 40, and share 0 on the minimum.
        float x = 12 * density + (bar.getWidth() - 24 * density) * share;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time act as a tap on the track.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    /** Opens the drop-down and taps its item at the position. */
    private static void pick(MaterialAutoCompleteTextView field, int position) {
        field.showDropDown();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The drop-down's content is either the ListView itself or a container holding it as first
        // child.
        ListView list = popup.getContentView() instanceof ListView ? (ListView) popup.getContentView()
                : (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    private static String savedText(Context context) throws Exception {
        // The editor's text is kept as UTF-8 in the speakertext file in the app's files folder.
        return new String(Files.readAllBytes(new File(context.getFilesDir(), "speakertext").toPath()), "UTF-8");
    }

    @Test
    public void textToSpeechSpeaksKeepsItsSettingsAndSavesTheAudio() throws Exception {
        EditSharedPreferences.setVip(true);
        // The key has to be set before the screen opens.
        ServerConfig.MicrosoftTts = "local-speech-key";   // as the app's configuration gives it
        MicrosoftTtsActivity tts = openTts();
        MaterialAutoCompleteTextView speaker = tts.findViewById(R.id.select_speaker);
        assertEquals("晓晓", speaker.getText().toString());
        editor(tts).setText("你好，萌盒");
        pick(speaker, 1);
        assertEquals("云阳", speaker.getText().toString());
        drag(tts.findViewById(R.id.speeddelta), 0.6f);    // -50..100: 40
        drag(tts.findViewById(R.id.pitchdelta), 0f);      // -50..50: -50

        TextView start = tts.findViewById(R.id.start_tv);
        tts.findViewById(R.id.start).performClick();
        assertEquals("播放中···", text(start));
        // The label changes at once on the click and returns only after playback, so the wait
        // covers the whole speech.
        Ui.waitFor(() -> "开始转换".equals(text(start)));
        assertEquals("你好，萌盒", savedText(tts));
        // Speaker, speed and pitch are written to the config store under these keys.
        assertEquals("云阳", EditSharedPreferences.readStringFromConfig("speaker", ""));
        assertEquals(40, EditSharedPreferences.readIntFromConfig("speeddelta"));
        assertEquals(-50, EditSharedPreferences.readIntFromConfig("pitchdelta"));

        // the next visit comes back with the text and the settings
        tts.finish();
        MicrosoftTtsActivity again = openTts();
        assertEquals("你好，萌盒", editor(again).getText().toString());
        assertEquals("云阳", text(again.findViewById(R.id.select_speaker)));
        assertEquals(40, ((BubbleSeekBar) again.findViewById(R.id.speeddelta)).getProgress());
        assertEquals(-50, ((BubbleSeekBar) again.findViewById(R.id.pitchdelta)).getProgress());

        // 保存: a WAV whose length follows the text, under 萌盒/文字转语音/, handed to the media scanner
        Context app = RuntimeEnvironment.getApplication();
        // All-files access is granted through AppOps so the save may write to shared storage.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);   // all-files access granted
        File dir = new File(FileUtil.getExternalStorageDir(), "萌盒/文字转语音");
        // Resetting the scanner record ensures only this save's path is read.
        ShadowMediaScannerConnection.reset();
        again.findViewById(R.id.baocun).performClick();
        Ui.waitFor(() -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        File saved = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertEquals(dir, saved.getParentFile());
        assertTrue(saved.getName().matches("Audio-\\d\\d-\\d\\d-\\d\\d\\.wav"));
        byte[] wav = Files.readAllBytes(saved.toPath());
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        editor(again).setText("你好，萌盒你好，萌盒");
        saved.delete();
        ShadowMediaScannerConnection.reset();
        again.findViewById(R.id.baocun).performClick();
        Ui.waitFor(() -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        File longer = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        // A canonical WAV header takes 44 bytes, so doubling the text doubles exactly the audio
        // data after it.
        assertEquals(2 * (wav.length - 44), longer.length() - 44);

        // without the service's key the synthesis is refused: the loading popup goes, a failure shows
        ServerConfig.MicrosoftTts = "";
        MicrosoftTtsActivity refused = openTts();
        refused.findViewById(R.id.baocun).performClick();
        // The loading popup is shown as soon as the save is clicked and must be gone once the
        // failure shows.
        assertTrue(ItemOnClick.loadDialog.isShow());
        Ui.waitFor(() -> Ui.texts(refused.getWindow().getDecorView()).contains("保存失败"));
        assertFalse(ItemOnClick.loadDialog.isShow());
        ServerConfig.MicrosoftTts = "local-speech-key";

        // 清空 empties the text and its file
        assertEquals("你好，萌盒你好，萌盒", savedText(again));
        again.findViewById(R.id.clear).performClick();
        assertEquals("", editor(again).getText().toString());
        assertEquals("", savedText(again));
    }

    @Test
    public void speechToTextShowsWhatIsHeardAndCopiesIt() {
        EditSharedPreferences.setVip(true);
        // The microphone permission is granted so the button reaches recognition instead of asking
        // for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Audio2TextActivity audio = openAudioText();
        TextView fab = audio.findViewById(R.id.fab);
        TextView field = audio.findViewById(R.id.textview);

        SpeechRecognizer.hear("今天天气很好");
        fab.performClick();
        assertEquals("转换中···", text(fab));
        // A partial result shows first and is then replaced by the full phrase.
        Ui.waitFor(() -> "今天天".equals(text(field)));
        Ui.waitFor(() -> "今天天气很好".equals(text(field)));
        // A second tap stops listening and restores the label.
        fab.performClick();
        assertEquals("开始转换", text(fab));

        // Tapping card1 copies the recognized text and shows 复制成功.
        audio.findViewById(R.id.card1).performClick();
        ClipboardManager clipboard = (ClipboardManager) audio.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("今天天气很好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(Ui.texts(audio.getWindow().getDecorView()).contains("复制成功"));
    }

    @Test
    public void recognitionWithoutTheServiceIsCancelled() {
        EditSharedPreferences.setVip(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Audio2TextActivity audio = openAudioText();
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The recognizer's session events go to standard output, so it is captured here and
        // restored in finally even when the wait fails.
        System.setOut(new PrintStream(log, true));
        try {
            audio.findViewById(R.id.fab).performClick();
            Ui.waitFor(() -> log.toString().contains("Session stopped event."));
        } finally {
            System.setOut(out);
        }
        assertTrue(log.toString().contains("CANCELED: Reason=Error"));
        assertTrue(log.toString().contains("CANCELED: ErrorCode=ConnectionFailure"));
        // With nothing to hear the session is cancelled with ConnectionFailure and leaves the
        // field empty.
        assertEquals("", text(audio.findViewById(R.id.textview)));
        TextView fab = audio.findViewById(R.id.fab);
        Ui.waitFor(() -> "开始转换".equals(text(fab)));

        // the next run listens as long as it hears, and leaving the screen ends it
        SpeechRecognizer.hear("你好");
        fab.performClick();
        Ui.waitFor(() -> "你好".equals(text(audio.findViewById(R.id.textview))));
        System.setOut(new PrintStream(log, true));
        try {
            // The earlier stop event is cleared so only one caused by destroying the screen can
            // end this wait.
            log.reset();
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(audio);
            Ui.waitFor(() -> log.toString().contains("Session stopped event."));
        } finally {
            System.setOut(out);
        }
    }

    @Test
    public void nonVipIsRefused() {
        MainActivity main = main();
        ItemOnClick.item_vip(main, "文字转语音");
        ItemOnClick.item_vip(main, "语音转文字");
        // Neither card starts an activity without VIP; the screen shows the toast_no_vip text
        // instead.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(Ui.texts(main.getWindow().getDecorView()).contains(main.getString(R.string.toast_no_vip)));

        // the VIP gone while a tool is open: its start refuses too
        EditSharedPreferences.setVip(true);
        MicrosoftTtsActivity tts = openTts();
        Audio2TextActivity audio = openAudioText();
        // The flag is withdrawn after both screens are open, so their own start buttons must check
        // it again.
        EditSharedPreferences.setVip(false);
        editor(tts).setText("文字");
        tts.findViewById(R.id.start).performClick();
        // The two tools refuse with different messages, and neither changes its button label.
        Ui.waitFor(() -> "非VIP无权使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("开始转换", text(tts.findViewById(R.id.start_tv)));
        // The microphone permission is granted so the refusal that follows can only come from the
        // VIP check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        audio.findViewById(R.id.fab).performClick();
        assertEquals("非会员无权使用", ShadowToast.getTextOfLatestToast());
        assertEquals("开始转换", text(audio.findViewById(R.id.fab)));
    }
}
