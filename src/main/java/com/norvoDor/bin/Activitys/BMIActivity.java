/*
 * Computes a standard-weight report from a chosen height, weight and sex by asking a remote BMI
 * endpoint and showing its answer in a popup. Two scale views keep the integer cm and kg fields
 * current through their change listeners, and the plus and minus buttons step those scales. The
 * calculate button shows a loading dialog and sends a GET with the three values. It then pulls the
 * list out of the response and passes the first entry's six fields to Bmi_Popup.
 */
package com.norvoDor.bin.Activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.chiului.ScaleView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvoDor.bin.BaseActivity.BaseActivity;
import com.norvoDor.bin.Config.ServerConfig;
import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.Popups.Bmi_Popup;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Utils.Tkshow;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.lxj.xpopup.XPopup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class BMIActivity extends BaseActivity {
    ScaleView scaleView_cm, scaleView_kg;
    TextView cm_tv, kg_tv;
    /**
     * The int fields stay 0 until the matching scale listener runs, so a request sent earlier
     * carries 0; sex is 1 when the switch is checked, else 0.
     */
    int cm, kg, sex;
    /**
     * Filled from the first response entry; a key missing there becomes the string "null" through
     * String.valueOf.
     */
    String bmi, normbmi, idealweight, normweight, healthy, tip;
    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        toolbar.setTitle("标准体重计算器");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置返回键可用
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        scaleView_cm = findViewById(R.id.scaleView_cm);
        scaleView_kg = findViewById(R.id.scaleView_kg);
        cm_tv = findViewById(R.id.cm_tv);
        kg_tv = findViewById(R.id.kg_tv);
        scaleView_cm.setOnScaleChangeListener(new ScaleView.OnScaleChangeListener() {
            @Override
            public void onScaleChange(double scale) {
                // The cast truncates toward zero, so a scale of 172.8 gives 172 cm.
                cm = (int) scale;
                cm_tv.setText(cm + " Cm");
            }
        });


        scaleView_kg.setOnScaleChangeListener(new ScaleView.OnScaleChangeListener() {
            @Override
            public void onScaleChange(double scale) {
                // Same truncation as height, so 64.9 gives 64 kg.
                kg = (int) scale;
                kg_tv.setText(kg + " Kg");
            }
        });


        findViewById(R.id.cm_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scaleView_cm.setPlusScale();
            }
        });
        findViewById(R.id.cm_jian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scaleView_cm.setMinusScale();
            }
        });
        findViewById(R.id.kg_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scaleView_kg.setPlusScale();
            }
        });
        findViewById(R.id.kg_jian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scaleView_kg.setMinusScale();
            }
        });
        SwitchMaterial is_nv = findViewById(R.id.is_nv);
        findViewById(R.id.button).setOnClickListener(v -> {
            ItemOnClick.LoadingDialog(BMIActivity.this);
            if (is_nv.isChecked()) {
                sex = 1;
            } else {
                sex = 0;
            }
            // For example, 170 cm, 65 kg and the switch on give the path
            // /bmi/index?height=170&weight=65&sex=1, which is passed to
            // ServerConfig.getFullApiUrl.
            HttpRequest.build(BMIActivity.this, ServerConfig.getFullApiUrl("/bmi/index?height=" + cm + "&weight=" + kg + "&sex=" + sex))
                    .addHeaders("Charset", "UTF-8")
                    .setResponseListener(new ResponseListener() {
                        @Override
                        public void onResponse(String response, Exception error) {
                            try {
                                // The dialog is dismissed first so it closes even when parsing
                                // then fails; the error argument is not read, and any exception
                                // from here on lands in the catch below.
                                ItemOnClick.loadDialog.dismiss();
                                // The text JieQu returns between the "newslist": and ] markers
                                // gets a closing ] appended before Gson parses it as a list of
                                // maps.
                                String data = ItemOnClick.JieQu(BMIActivity.this, response, "\"newslist\":", "]") + "]";
                                Gson gson = new Gson();
                                Type type = new TypeToken<ArrayList<HashMap<String, Object>>>() {
                                }.getType();
                                ArrayList<HashMap<String, Object>> lists = gson.fromJson(data, type);
                                // Only the first entry is used; an empty list throws here and
                                // leads to the interface-error toast.
                                bmi = String.valueOf(lists.get(0).get("bmi"));
                                normbmi = String.valueOf(lists.get(0).get("normbmi"));
                                idealweight = String.valueOf(lists.get(0).get("idealweight"));
                                normweight = String.valueOf(lists.get(0).get("normweight"));
                                healthy = String.valueOf(lists.get(0).get("healthy"));
                                tip = String.valueOf(lists.get(0).get("tip"));
                                new XPopup.Builder(BMIActivity.this)
                                        .asCustom(new Bmi_Popup(BMIActivity.this, bmi, normbmi, idealweight, normweight, healthy, tip))
                                        .show();
                            } catch (Exception e) {
                                // Any failure in extraction, parsing or popup creation gives this
                                // same toast.
                                Tkshow.pop_toast(BMIActivity.this, "接口异常", 1);
                            }
                        }
                    })
                    .doGet();
        });

    }

    @Override
    public void isEnableSlidingBack() {

    }
}
