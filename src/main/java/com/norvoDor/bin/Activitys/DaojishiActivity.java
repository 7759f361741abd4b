/*
 * Runs a countdown: a TimeWheelLayout picks hours, minutes and seconds, doStart turns the pick
 * into a seconds total for KeepCountdownView, and doReset puts the wheel back to zero and resets
 * the view. The countdown listener makes the start button unclickable while counting, then
 * clickable again when the countdown ends, along with a 1500 ms vibration. doReset also makes the
 * button clickable, so the listener and doReset share that state. Each time the screen is created,
 * one saying from a fixed list of five is shown.
 */
package com.norvoDor.bin.Activitys;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;
import com.norvoDor.bin.BaseActivity.BaseActivity;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Views.KeepCountdownView;

import java.util.Random;

public class DaojishiActivity extends BaseActivity {

    Random random = new Random();
    private KeepCountdownView keep1;
    private String[] strings=new String[]{"少壮不努力，老大徒伤悲。","时间就像海绵里的水，只要愿挤，总还是有的。","一寸光阴一寸金，寸金难买寸光阴。","黑发不知勤学早，白发方悔读书迟。","一年之计在于春，一日之计在于晨。"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daojishi);
        TextView balance_today = findViewById(R.id.balance_today);
        // nextInt(5) yields 0 to 4, one index for each entry of strings, so adding a saying also
        // needs this bound raised.
        balance_today.setText(strings[random.nextInt(5)]);
        
        keep1 = findViewById(R.id.keep1);
         final TimeWheelLayout timeWheel = findViewById(R.id.time_wheel);
         timeWheel.setDefaultValue(TimeEntity.target(0, 0, 0));
         final Button start =  findViewById(R.id.start);
        
         findViewById(R.id.rest).setOnClickListener(v -> doReset(timeWheel, start, v));
        
         start.setOnClickListener(v -> doStart(timeWheel, v));
         keep1.setCountdownListener(new KeepCountdownView.CountdownListener() {
               @Override
              public void onStart() {
                 start.setClickable(false);
               }
         
               @Override
              public void onEnd() {
                 start.setClickable(true);
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                 vibrator.vibrate(1500);

              }
            });


    }

    private void doStart(TimeWheelLayout timeWheel, View start) {
        // An all-zero pick starts nothing. Otherwise the total is hours*3600 + minutes*60 +
        // seconds, so 1:02:03 gives 3600 + 120 + 3 = 3723.
        if(!(timeWheel.getSelectedHour()==0&&
            timeWheel.getSelectedMinute()==0&&
            timeWheel.getSelectedSecond()==0)){
            keep1.plus(timeWheel.getSelectedHour()*60*60+timeWheel.getSelectedMinute()*60+timeWheel.getSelectedSecond());
            keep1.startCountDown();
       }
        }

    private void doReset(TimeWheelLayout timeWheel, Button start, View reset) {
        timeWheel.setDefaultValue(TimeEntity.target(0, 0, 0));
        start.setClickable(true);
        keep1.reset();
    }
  


   @Override
   public void isEnableSlidingBack() {
   }
}
