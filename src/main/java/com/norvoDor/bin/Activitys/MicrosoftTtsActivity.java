/*
 * Lets the user type Chinese text, pick one of eight voices and set speed and pitch offsets, then
 * either play the text aloud or render it to a WAV file on external storage. onCreate builds one
 * speaker-output synthesizer, restores the last text, voice and slider values, and wires the
 * clear, start and save buttons. Both playback and file output run on new threads. There the voice
 * name is mapped to a voice token, SsmlText wraps the text in SSML, and completion or cancellation
 * listeners update the UI through runOnUiThread. Each synthesis first stores the text in a private
 * file and the settings in EditSharedPreferences; onDestroy releases the speech objects.
 */
package com.norvoDor.bin.Activitys;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.norvoDor.bin.AdManager.AdManager;
import com.norvoDor.bin.BaseActivity.BaseActivity;
import com.norvoDor.bin.Config.ServerConfig;
import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Utils.EditSharedPreferences;
import com.norvoDor.bin.Utils.FileUtil;
import com.norvoDor.bin.Utils.Tkshow;
import com.norvoDor.bin.Views.LinesEditView;
import com.microsoft.cognitiveservices.speech.Connection;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisEventArgs;
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.xw.repo.BubbleSeekBar;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Holds two synthesizers that share speechConfig: one plays through the default speaker and lives
 * for the whole activity, the other writes a WAV file and is rebuilt on every save.
 */
public class MicrosoftTtsActivity extends BaseActivity {
    private SpeechConfig speechConfig;
    private SpeechSynthesizer synthesizer;
    private AudioConfig audioConfig;
    /**
     * Connection opened on the speaker synthesizer in onCreate and closed together with it in
     * onDestroy.
     */
    private Connection connection;
    private MaterialAutoCompleteTextView select_speaker;
    /**
     * True from a successful start press until onSpeechFinished or a second press clears it;
     * onStartClick reads it to decide between starting and stopping.
     */
    private boolean TtsStatus = false;
    /**
     * File-output pair, null until the first save; onSaveAudioClick closes the previous pair
     * before it creates a new one.
     */
    private AudioConfig audio_Config;
    private SpeechSynthesizer audio_synthesizer;

    /**
     * The API level M requirement matches the Context.getColor(int) call below, which was added in
     * API 23.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_tts);

        final FrameLayout mExpressContainer = findViewById(R.id.express_container);
        AdManager.CsjBanner(this, mExpressContainer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("文字转语音");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackClicked(v));
        LinesEditView lineseditview = findViewById(R.id.lineseditview);
        lineseditview.setIgnoreCnOrEn(false);
        
        lineseditview.setContentTextColor(getColor(R.color.editTextColor));
        // Restores the text saved by the last synthesis or clear; on first launch LoadTxt returns
        // an empty string.
        lineseditview.setContentText(LoadTxt("speakertext"));
        // The key comes from ServerConfig and the region is fixed; this one config is shared by
        // the speaker synthesizer and every file synthesizer built later.
        speechConfig = SpeechConfig.fromSubscription(ServerConfig.MicrosoftTts, "eastasia");
        audioConfig = AudioConfig.fromDefaultSpeakerOutput();
        synthesizer = new SpeechSynthesizer(speechConfig, audioConfig);
        connection = Connection.fromSpeechSynthesizer(synthesizer);
        // Opens the service connection ahead of the first start press instead of waiting for the
        // first synthesis request.
        connection.openConnection(true);
        select_speaker = findViewById(R.id.select_speaker);
        BubbleSeekBar speed = findViewById(R.id.speeddelta);
        BubbleSeekBar pitch = findViewById(R.id.pitchdelta);
        NestedScrollView scrollView = findViewById(R.id.scrollView);
        // While the page scrolls, both sliders must correct their offsets, or their bubbles stay
        // where the bars used to be.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                speed.correctOffsetWhenContainerOnScrolling();
                pitch.correctOffsetWhenContainerOnScrolling();
            }
        });
        // Keys and defaults here must match the keys written in saveAndSpeak and speakToAudioFile;
        // with nothing stored, both sliders start at 0 and the voice at 晓晓.
        speed.setProgress(EditSharedPreferences.readIntFromConfig("speeddelta", 0));
        pitch.setProgress(EditSharedPreferences.readIntFromConfig("pitchdelta", 0));
        select_speaker.setText(EditSharedPreferences.readStringFromConfig("speaker", "晓晓"));
        // Each of these eight names has a case in both switch statements; a name without a case
        // would start no synthesis, since neither switch has a default.
        String[] myarray = new String[]{"晓晓", "云阳", "云野", "云溪", "小涵", "小漠", "小萱", "小睿"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, myarray);
        select_speaker.setAdapter(adapter);


        MaterialCardView clear = findViewById(R.id.clear);
        clear.setOnClickListener(v -> onClearClick(lineseditview, v));
        MaterialCardView start = findViewById(R.id.start);
        TextView start_tv = findViewById(R.id.start_tv);
        // The sliders and label are passed in rather than stored in fields, so the click handlers
        // and the background threads read the live widgets.
        start.setOnClickListener(v -> onStartClick(lineseditview, start_tv, speed, pitch, v));
        // Completion and cancellation of the playback reset the button, once for every start.
        synthesizer.SynthesisCompleted.addEventListener((o, args) -> onSpeechFinished(start_tv, o, args));
        synthesizer.SynthesisCanceled.addEventListener((o, args) -> onSpeechFinished(start_tv, o, args));
        View baocun = findViewById(R.id.baocun);
        // Saving to a file is separate from playback and uses its own synthesizer, so the two do
        // not share state or events.
        baocun.setOnClickListener(v -> onSaveAudioClick(lineseditview, speed, pitch, v));


    }

    /**
     * 头部返回按钮点击事件
     * 
     * @param baseBack 控件
     */
    private void onBackClicked(View baseBack) {
        // The navigation arrow behaves exactly like the system back key.
        onBackPressed();
    }

    /**
     * Overrides the BaseActivity hook with an empty body, so this activity adds nothing there.
     */
    @Override
    public void isEnableSlidingBack() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The connection and speaker audio config were created together with synthesizer in
        // onCreate, so a non-null synthesizer is enough to close all three.
        if (synthesizer != null) {
            synthesizer.close();
            connection.close();
            audioConfig.close();
        }
        if (audio_synthesizer != null) {
            audio_synthesizer.close();
        }
        // speechConfig is closed only after both synthesizers that were built from it have been
        // closed.
        if (speechConfig != null) {
            speechConfig.close();
        }
        if (audio_Config != null) {
            audio_Config.close();
        }
    }

/**
 * 清除按钮点击事件
 *
 * @param lineseditview LinesEditView控件
 * @param clear         清除按钮
 */
private void onClearClick(LinesEditView lineseditview, View clear) {
    // Clears the editor and the stored file, so the next launch also starts empty.
    lineseditview.setContentText("");
    SaveTxt("");
}

/**
 * 从文件加载文本内容
 *
 * @param speakertext 文件名
 * @return 文本内容
 */
private String LoadTxt(String speakertext) {
    // Reads from the app's private file storage. On first launch the file does not exist, so
    // openFileInput throws FileNotFoundException, which is an IOException; it is caught and the
    // empty builder is returned.
    StringBuilder content = new StringBuilder();
    BufferedReader reader = null;
    try {
        FileInputStream in = openFileInput(speakertext);
        reader = new BufferedReader(new InputStreamReader(in));
        // Characters are read in chunks of 1024, and only the first read characters of each chunk
        // are appended, because the last chunk is usually only partly filled.
        char[] chunk = new char[1024];
        int read;
        // Read as it was saved, line breaks included.
        while ((read = reader.read(chunk)) != -1) {
            content.append(chunk, 0, read);
        }
    } catch (IOException e) {
        e.printStackTrace();
    } finally {
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    return content.toString();
}

/**
 * 将文本内容保存到文件
 *
 * @param text 文本内容
 */
private void SaveTxt(String text) {
    BufferedWriter writer = null;
    try {
        // MODE_PRIVATE truncates the file, so it always holds only the latest text, never earlier
        // saves appended together.
        FileOutputStream out = openFileOutput("speakertext", Context.MODE_PRIVATE);
        writer = new BufferedWriter(new OutputStreamWriter(out));
        writer.write(text);
    } catch (IOException e) {
        e.printStackTrace();
    } finally {
        try {
            if (writer != null) {
                // Closing the writer flushes the buffered text to the file; if it were skipped,
                // short texts could stay in the buffer and never be written.
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

/**
 * 保存当前设置并用所选发音人朗读文本
 *
 * @param lineseditview LinesEditView控件
 */
private void saveAndSpeak(LinesEditView lineseditview, BubbleSeekBar speed, BubbleSeekBar pitch) {
    // Runs on the thread started by onStartClick. It stores the text and settings first, so they
    // survive even if synthesis fails.
    SaveTxt(lineseditview.getContentText());
    EditSharedPreferences.writeStringToConfig("speaker", select_speaker.getText().toString());
    EditSharedPreferences.writeIntToConfig("speeddelta", speed.getProgress());
    EditSharedPreferences.writeIntToConfig("pitchdelta", pitch.getProgress());

    // Maps the shown name to a voice token. For example, 云溪 with speed 20 and pitch -10 sends SSML
    // for zh-CN-YunxiNeural with rate 20% and pitch -10%.
    switch (select_speaker.getText().toString()) {
        case "小萱":
            synthesizer.StartSpeakingSsml(SsmlText("zh-CN-XiaoxuanNeural", String.valueOf(speed.getProgress()),
                    String.valueOf(pitch.getProgress()), lineseditview.getContentText()));
            break;
        case "小睿":
            synthesizer.StartSpeakingSsml(SsmlText("zh-CN-XiaoruiNeural", String.valueOf(speed.getProgress()),
                    String.valueOf(pitch.getProgress()), lineseditview.getContentText()));
            break;
        case "晓晓":
            synthesizer.StartSpeakingSsml(SsmlText("zh-CN-XiaoxiaoNeural", String.valueOf(speed.getProgress()),
                    String.valueOf(pitch.getProgress()), lineseditview.getContentText()));
            break;
        case "云阳":
            synthesizer.StartSpeakingSsml(SsmlText("zh-CN-YunyangNeural", String.valueOf(speed.getProgress()),
                    String.valueOf(pitch.getProgress()), lineseditview.getContentText()));
            break;
        case "云野":
            synthesizer.StartSpeakingSsml(SsmlText("zh-CN-YunyeNeural", String.valueOf(speed.getProgress()),
                    String.valueOf(pitch.getProgress()), lineseditview.getContentText()));
            break;
        case "云溪":
            synthesizer.StartSpeakingSsml(SsmlText("zh-CN-YunxiNeural", String.valueOf(speed.getProgress()),
                    String.valueOf(pitch.getProgress()), lineseditview.getContentText()));
            break;
        case "小漠":
            synthesizer.StartSpeakingSsml(SsmlText("zh-CN-XiaomoNeural", String.valueOf(speed.getProgress()),
                    String.valueOf(pitch.getProgress()), lineseditview.getContentText()));
            break;
        case "小涵":
            synthesizer.StartSpeakingSsml(SsmlText("zh-CN-XiaohanNeural", String.valueOf(speed.getProgress()),
                    String.valueOf(pitch.getProgress()), lineseditview.getContentText()));
            break;

    }
}

// 朗读结束后恢复按钮文字并停止合成
private void onSpeechFinished(TextView start_tv, Object s, SpeechSynthesisEventArgs e) {
    // Clearing the flag lets the next press of the start button begin a new synthesis instead of
    // stopping one.
    TtsStatus = false;
    // The listener can fire off the main thread, so the label change is posted to the UI thread.
    runOnUiThread(new Runnable() {
        @Override
        public void run() {
            start_tv.setText("开始转换");
        }
    });
    synthesizer.StopSpeakingAsync();
    // Releases the event arguments once the handler is done with them.
    e.close();
}

/**
 * 语音转换点击事件
 *
 * @param lineseditview LinesEditView
 * @param start_tv      语音转换TextView
 */
private void onStartClick(LinesEditView lineseditview, TextView start_tv, BubbleSeekBar speed, BubbleSeekBar pitch, View start) {
    // One button both starts and stops. When idle, empty text and non-VIP users get a toast and
    // nothing starts; otherwise the flag and label change at once, before synthesis begins.
    if (!TtsStatus) {
        if (lineseditview.getContentText().length() == 0) {
            Tkshow.pop_toast(this, "请输入文本！", 1);
        } else {
            if (EditSharedPreferences.getVipStatus()) {
                TtsStatus = true;
                start_tv.setText("播放中···");
                // The synthesis call runs on a new thread so the click handler returns at once.
                new Thread(() -> saveAndSpeak(lineseditview, speed, pitch)).start();
            } else {
                Tkshow.toast("非VIP无权使用");
            }

        }
    } else {
        // A second press while playing resets the flag and label right away and asks the
        // synthesizer to stop.
        TtsStatus = false;
        start_tv.setText("开始转换");
        synthesizer.StopSpeakingAsync();
    }

}

/**
 * 保存语音文件点击事件
 *
 * @param lineseditview LinesEditView
 * @param baocun        保存按钮
 */
private void onSaveAudioClick(LinesEditView lineseditview, BubbleSeekBar speed, BubbleSeekBar pitch, View baocun) {
    // Without the storage permission the method only starts the request and returns; after the
    // user grants it, they must press save again, as the toast says.
    if (!XXPermissions.isGranted(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
        XXPermissions.with(this).permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                Tkshow.pop_toast(MicrosoftTtsActivity.this, "授权成功，请重试", 2);
            }
        });
        return;
    }
    // The file name holds only the time of day. For example, 14:05:09 gives Audio-14-05-09.wav, so
    // a save at the same clock time reuses that name.
    SimpleDateFormat formatter = new SimpleDateFormat("HH-mm-ss");
    Date curDate = new Date(System.currentTimeMillis());
    String time = formatter.format(curDate);
    // The output folder is created on first use if it is missing.
    if (!(FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/萌盒/文字转语音/")))) {
        FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/萌盒/文字转语音/"));
    }
    String path = "Audio-" + time + ".wav";
    // Each save builds a new file synthesizer for the chosen path, after releasing the last one.
    // onAudioSaved rebuilds the same full path from path, so the folder string must stay identical
    // in both places.
    if (audio_synthesizer != null) {
        audio_synthesizer.close();
        audio_Config.close();
    }
    // The WAV file is written to the folder above under the time-based name.
    audio_Config = AudioConfig.fromWavFileOutput(FileUtil.getExternalStorageDir().concat("/萌盒/文字转语音/").concat(path));
    audio_synthesizer = new SpeechSynthesizer(speechConfig, audio_Config);
    // The loading dialog opened here is dismissed in onAudioSaved after the media scan completes,
    // or in onAudioCanceled when the synthesis fails.
    ItemOnClick.LoadingDialog(this);
    // The thread starts before the two listeners are added on the next lines.
    new Thread(() -> speakToAudioFile(lineseditview, speed, pitch)).start();
    audio_synthesizer.SynthesisCompleted.addEventListener((o, args) -> onAudioSaved(path, o, args));
    audio_synthesizer.SynthesisCanceled.addEventListener((o, args) -> onAudioCanceled(o, args));
}

/**
 * SsmlText 转换方法
 *
 * @param speakerToken 发音人
 * @param speeddelta   速度参数
 * @param pitchdelta   音调参数
 * @param content      文本内容
 * @return SSML文本
 */
private String SsmlText(String speakerToken, String speeddelta, String pitchdelta, String content) {
    // 转义文本中的XML特殊字符，避免破坏SSML结构
    String escaped = content == null ? null
            : content.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    // Builds the SSML document around the escaped text. & is replaced first, so the entities made
    // for < and > are not escaped again; for example, a<b & c becomes a&lt;b &amp; c.
    StringBuilder sb = new StringBuilder();
    sb.append("<speak version=\"1.0\" xmlns=\"http://www.w3.org/2001/10/synthesis\"\n");
    sb.append("       xmlns:mstts=\"https://www.w3.org/2001/mstts\" xml:lang=\"zh-CN\">\n");
    sb.append("    <voice name=\"").append(speakerToken).append("\">\n");
    sb.append("        <mstts:express-as style=\"calm\" styledegree=\"1\">\n");
    // Rate and pitch are relative percentages taken straight from the slider values; a speed of 0
    // and a pitch of 15 give rate 0% and pitch 15%.
    sb.append("<prosody rate=\"").append(speeddelta).append("%\" pitch=\"").append(pitchdelta).append("%\">");
    sb.append(escaped).append("\n");
    sb.append("        </prosody></mstts:express-as>\n");
    sb.append("    </voice>\n");
    sb.append("</speak>");
    return sb.toString();
}

// 音频文件合成完成后通知媒体库并提示保存位置
private void onAudioSaved(String path, Object s, SpeechSynthesisEventArgs e) {
    // The scan is started from the UI thread; its callback, not this handler, shows the saved path
    // and closes the dialog.
    runOnUiThread(new Runnable() {
        @Override
        public void run() {
            //将更新的文件添加到媒体库
            MediaScannerConnection.scanFile(MicrosoftTtsActivity.this, new String[]{FileUtil.getExternalStorageDir().concat("/萌盒/文字转语音/").concat(path)}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String scannedPath, Uri uri) {
                    // Besides the direct scan, a scan-file broadcast is sent for the URI the
                    // scanner returned.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(mediaScanIntent);
                    Tkshow.pop_toast(MicrosoftTtsActivity.this, "已保存到：" + FileUtil.getExternalStorageDir().concat("/萌盒/文字转语音/").concat(path), 2);
                    ItemOnClick.loadDialog.dismiss();
                }
            });
        }
    });
    // Stops the file synthesizer and releases the event arguments; the file synthesizer itself
    // stays open until the next save or onDestroy.
    audio_synthesizer.StopSpeakingAsync();
    e.close();
}

// 音频文件合成被取消（如网络或服务错误）时关闭加载框并提示失败
private void onAudioCanceled(Object s, SpeechSynthesisEventArgs e) {
    // Only the dialog dismissal is posted to the UI thread; the toast is shown from the thread
    // that runs the listener.
    runOnUiThread(() -> ItemOnClick.loadDialog.dismiss());
    Tkshow.pop_toast(this, "保存失败", 1);
    e.close();
}

// 保存当前设置并将文本合成到音频文件
private void speakToAudioFile(LinesEditView lineseditview, BubbleSeekBar speed, BubbleSeekBar pitch) {
    // Same steps as saveAndSpeak, but it runs on the thread started by onSaveAudioClick and sends
    // the SSML to the file synthesizer.
    SaveTxt(lineseditview.getContentText());
    EditSharedPreferences.writeStringToConfig("speaker", select_speaker.getText().toString());
    EditSharedPreferences.writeIntToConfig("speeddelta", speed.getProgress());
    EditSharedPreferences.writeIntToConfig("pitchdelta", pitch.getProgress());
    // Uses the same name-to-token mapping as saveAndSpeak, so a new voice must be added to both
    // switches and to the adapter array.
    switch (select_speaker.getText().toString()) {
        case "小萱":
            audio_synthesizer.StartSpeakingSsml(SsmlText("zh-CN-XiaoxuanNeural", String.valueOf(speed.getProgress()),
                    String.valueOf(pitch.getProgress()), lineseditview.getContentText()));
            break;
        case "小睿":
            audio_synthesizer.StartSpeakingSsml(SsmlText("zh-CN-XiaoruiNeural", String.valueOf(speed.getProgress()),
                    String.valueOf(pitch.getProgress()), lineseditview.getContentText()));
            break;
        case "晓晓":
            audio_synthesizer.StartSpeakingSsml(SsmlText("zh-CN-XiaoxiaoNeural", String.valueOf(speed.getProgress()),
                    String.valueOf(pitch.getProgress()), lineseditview.getContentText()));
            break;
        case "云阳":
            audio_synthesizer.StartSpeakingSsml(SsmlText("zh-CN-YunyangNeural", String.valueOf(speed.getProgress()),
                    String.valueOf(pitch.getProgress()), lineseditview.getContentText()));
            break;
        case "云野":
            audio_synthesizer.StartSpeakingSsml(SsmlText("zh-CN-YunyeNeural", String.valueOf(speed.getProgress()),
                    String.valueOf(pitch.getProgress()), lineseditview.getContentText()));
            break;
        case "云溪":
            audio_synthesizer.StartSpeakingSsml(SsmlText("zh-CN-YunxiNeural", String.valueOf(speed.getProgress()),
                    String.valueOf(pitch.getProgress()), lineseditview.getContentText()));
            break;
        case "小漠":
            audio_synthesizer.StartSpeakingSsml(SsmlText("zh-CN-XiaomoNeural", String.valueOf(speed.getProgress()),
                    String.valueOf(pitch.getProgress()), lineseditview.getContentText()));
            break;
        case "小涵":
            audio_synthesizer.StartSpeakingSsml(SsmlText("zh-CN-XiaohanNeural", String.valueOf(speed.getProgress()),
                    String.valueOf(pitch.getProgress()), lineseditview.getContentText()));
            break;
    }
}
}
