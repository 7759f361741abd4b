/*
 * Turns microphone speech into Chinese text with the Speech SDK's continuous recognizer, for
 * members who have granted the record-audio permission. One recognizer and one microphone input
 * are built in onCreate and live until onDestroy. Its recognizing events write each interim
 * hypothesis into the text view on the UI thread. The floating button starts a worker thread that
 * starts recognition, then blocks on the semaphore until a cancel or session-stop handler releases
 * it, and then stops recognition and resets the button. Tapping the card copies the shown text to
 * the clipboard.
 */
package com.norvoDor.bin.Activitys;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.norvoDor.bin.AdManager.AdManager;
import com.norvoDor.bin.BaseActivity.BaseActivity;
import com.norvoDor.bin.Config.ServerConfig;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Utils.EditSharedPreferences;
import com.norvoDor.bin.Utils.Tkshow;
import com.norvoDor.bin.Utils.UiHelpers;
import com.microsoft.cognitiveservices.speech.CancellationReason;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SessionEventArgs;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechRecognitionCanceledEventArgs;
import com.microsoft.cognitiveservices.speech.SpeechRecognitionEventArgs;
import com.microsoft.cognitiveservices.speech.SpeechRecognizer;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;

public class Audio2TextActivity extends BaseActivity {


    /**
     * Starts with zero permits. The worker thread blocks on it until a cancel or session-stop
     * event releases a permit, and then it stops recognition. A cancel is followed by its session
     * stop, so each run drains the spare permit before it starts.
     */
    private Semaphore stopTranslationWithFileSemaphore;
    private AutoCompleteTextView textView;
    /**
     * Chooses between the start path and the stop path in toggleRecognition; it is set on the UI
     * thread before the worker starts and cleared again through onRecognitionEnded.
     */
    private boolean recognitionRunning = false;
    private AudioConfig audioInput;
    /**
     * Created once in onCreate and reused by every run, so its event listeners are attached only
     * once.
     */
    private SpeechRecognizer recognizer;

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audiotext);
        FrameLayout express_container = findViewById(R.id.express_container0);
        // Loads a banner ad into the container frame at the top of setup.
        AdManager.CsjBanner(this,express_container);
        ExtendedFloatingActionButton button = findViewById(R.id.fab);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("语音转文字");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置返回键可用
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(v -> goBack(v));

        textView = findViewById(R.id.textview);



        MaterialCardView tv = findViewById(R.id.card1);

        // Dictation mode and the zh-CN language are fixed here before the recognizer is built, so
        // they apply to every run; the second argument is the service region.
        SpeechConfig speechConfig = SpeechConfig.fromSubscription(ServerConfig.MicrosoftTts, "eastasia");
        speechConfig.enableDictation();
        speechConfig.setSpeechRecognitionLanguage("zh-CN");

        audioInput = AudioConfig.fromDefaultMicrophoneInput();
        recognizer = new SpeechRecognizer(speechConfig, audioInput);

        stopTranslationWithFileSemaphore = new Semaphore(0);

        recognizer.recognizing.addEventListener((s, e) -> {
            showRecognizedText(s,e);
        });

        // Final results are only printed to standard output; the text view keeps whatever the last
        // recognizing event wrote.
        recognizer.recognized.addEventListener((s, e) -> {
            if (e.getResult().getReason() == ResultReason.RecognizedSpeech) {
                System.out.println("RECOGNIZED: Text=" + e.getResult().getText());
            }
            else if (e.getResult().getReason() == ResultReason.NoMatch) {
                System.out.println("NOMATCH: Speech could not be recognized.");
            }
        });

        recognizer.canceled.addEventListener((s, e) -> {
            logCanceled(s,e);
        });

        recognizer.sessionStopped.addEventListener((s, e) -> {
            logSessionStopped(s,e);
        });

        tv.setOnClickListener(v -> copyText(v));
        // The recognizer passed here is the same instance as the field.
        button.setOnClickListener(v -> toggleRecognition(button,recognizer,v));
    }

    /**
     * Leaving the screen stops a run that is still listening (its session end frees the waiting
     * worker) and releases the recognizer and the microphone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        recognizer.stopContinuousRecognitionAsync();
        recognizer.close();
        audioInput.close();
    }

    private void goBack(View v) {
        onBackPressed();
    }


    private void showRecognizedText(Object s, SpeechRecognitionEventArgs e) {
        // Recognizer events arrive off the UI thread, so the update is posted to it; each call
        // replaces the whole text with this event's hypothesis rather than appending to it.
        runOnUiThread(() -> textView.setText(e.getResult().getText()));
    }
    private void logCanceled( Object s,SpeechRecognitionCanceledEventArgs e)
    {
        System.out.println("CANCELED: Reason=" + e.getReason());

        // Only an error cancellation prints its code and details, but every reason still frees the
        // waiting worker below.
        if (e.getReason() == CancellationReason.Error) {
            System.out.println("CANCELED: ErrorCode=" + e.getErrorCode());
            System.out.println("CANCELED: ErrorDetails=" + e.getErrorDetails());
            System.out.println("CANCELED: Did you update the subscription info?");
        }

        stopTranslationWithFileSemaphore.release();
    }
    private void logSessionStopped( Object s,SessionEventArgs e)
    {
        System.out.println("\n    Session stopped event.");
        stopTranslationWithFileSemaphore.release();
    }


    private void copyText(View view) {
        ClipboardManager clipboardManager = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies whatever the text view shows at the moment of the tap, which is empty text before
        // any run.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("clipboard", textView.getText().toString()));
        UiHelpers.showAlert((Activity) view.getContext(), "复制成功", "已将内容复制到剪切板", Color.parseColor("#4CAF50"));
    }

    @Override
    public void isEnableSlidingBack() {

    }

    /** A run that has ended, stopped or cancelled, leaves the button ready to start again. */
    private void onRecognitionEnded(ExtendedFloatingActionButton button) {
        recognitionRunning = false;
        button.setText("开始转换");
    }

    private void toggleRecognition(ExtendedFloatingActionButton button, SpeechRecognizer recognizer, View v) {
        // A tap while not running is a start request that needs the permission and member status;
        // a tap while running is a stop request.
        if (!recognitionRunning){
            //检查录音权限
        if(XXPermissions.isGranted(this,Manifest.permission.RECORD_AUDIO)) {
            // Non-members get a short toast and the button stays unchanged.
            if (EditSharedPreferences.getVipStatus()) {
                recognitionRunning = true;
                button.setText("转换中···");
                new Thread() {
                    public void run() {
                        try {
                            // For example, after an error run has released twice, one permit would
                            // remain, and without this drain the next run would stop right after
                            // starting.
                            stopTranslationWithFileSemaphore.drainPermits();
                            // get() blocks this worker, not the UI thread, until the start
                            // completes; a failed start surfaces as ExecutionException.
                            recognizer.startContinuousRecognitionAsync().get();
                            stopTranslationWithFileSemaphore.acquire();
                            recognizer.stopContinuousRecognitionAsync().get();
                            // The worker cannot touch views, so the button reset is posted to the
                            // UI thread.
                            runOnUiThread(() -> onRecognitionEnded(button));
                        }catch (InterruptedException | ExecutionException e){
                            // An interruption or a failed start or stop shows the exception text
                            // in a toast.
                            Tkshow.toast("未知错误"+e.toString());

                        }
                    };
                }.start();
            }else {
                Toast.makeText(this, "非会员无权使用", Toast.LENGTH_SHORT).show();
            }
        }else {

            // Without the permission, the same start sequence runs only if the request comes back
            // with all permissions granted.
            XXPermissions.with(this)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            if (allGranted) {
                                if (EditSharedPreferences.getVipStatus()) {
                                    recognitionRunning = true;
                                    button.setText("转换中···");
                                    new Thread() {
                                        public void run() {
                                            try {
                                                stopTranslationWithFileSemaphore.drainPermits();
                                                recognizer.startContinuousRecognitionAsync().get();
                                                stopTranslationWithFileSemaphore.acquire();
                                                recognizer.stopContinuousRecognitionAsync().get();
                                                runOnUiThread(() -> onRecognitionEnded(button));
                                            }catch (InterruptedException | ExecutionException e){
                                                Tkshow.toast("未知错误"+e.toString());

                                            }
                                        };
                                    }.start();
                                }else {
                                    Toast.makeText(Audio2TextActivity.this, "非会员无权使用", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // A plain denial does nothing; only a permanent one opens the app's
                            // permission settings page.
                            if (never) {
                                Tkshow.toast("被永久拒绝授权，请手动授予存储权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(Audio2TextActivity.this, permissions);
                            }
                        }
                    });
        }}else {
            // The button resets at once without waiting for the stop; when the session-stop event
            // then releases the worker, it also makes its own stop call and runs
            // onRecognitionEnded.
            recognitionRunning = false;
            button.setText("开始转换");
            recognizer.stopContinuousRecognitionAsync();
        }
    }

}
