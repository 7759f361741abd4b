/*
 * Builds a home dashboard page with a banner carousel, a scrolling notice, a daily tip, weather, a
 * daily horoscope for a saved star sign, exchange rates, a saved goal, RAM and storage arcs, and
 * labels for network type, signal and battery voltage. onCreate registers a broadcast receiver for
 * connectivity, Wi-Fi and battery intents plus a PhoneStatListener; both call getNetWorkInfo,
 * which rewrites the network labels. onCreateView only inflates the layout, so the public
 * StartFragment must run after it to look up views and start the requests; onStop and
 * notifyAllActivity use views that StartFragment assigns. The six rate fields and hiulv_convert
 * are shared by gethuilv and toggleHuilvConvert.
 */
package com.norvoDor.bin.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.github.gzuliyujiang.dialog.DialogConfig;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.norvoDor.bin.Activitys.WebGameActivity;
import com.norvoDor.bin.Config.ServerConfig;
import com.norvoDor.bin.Interface.IListener;
import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Utils.EditSharedPreferences;
import com.norvoDor.bin.Utils.ListenerManager;
import com.norvoDor.bin.Utils.MyDialogView;
import com.norvoDor.bin.Utils.Tkshow;
import com.norvoDor.bin.Views.MyLeftLargeView;
import com.norvoDor.bin.model.ConstellationBean;
import com.king.view.arcseekbar.ArcSeekBar;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.entity.BaseBannerInfo;
import com.sunfusheng.marqueeview.MarqueeView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Implements IListener so ListenerManager can show or hide the non-VIP banner through the two
 * notifyAllActivity overloads.
 */
public class Page1Fragment extends Fragment implements IListener {

    View view;
    private XBanner banner_view;
    MarqueeView marqueeView;
    ArcSeekBar nc_arcSeekBar;
    ArcSeekBar yc_arcSeekBar;
    private TextView tv_3;
    LinearLayout no_vip;
    private TextView tv_6;
    private TextView xinhao;
    private TextView gms1;
    private TextView dianci;
    private TextView dollor_time;
    /**
     * Currency labels; depending on hiulv_convert they show either the inverted rate (1/rate) or
     * the raw rate, each to two decimals.
     */
    private TextView dollor,gbp,sgd,hkd,rub,jpy;
    private ImageView tv_2_img,zh_huilv;
    /**
     * True while the labels show inverted rates. gethuilv writes inverted values without touching
     * it, which matches the initial true; toggleHuilvConvert flips it only after a response
     * parses.
     */
    boolean hiulv_convert=true;

    /**
     * Last rates parsed from the rate response, one per JSON key; both rate methods overwrite them
     * on each successful parse before formatting.
     */
    private double USD,GBP,SGD,HKD,RUB,JPY;
    private NetWorkBroadCastReciver mNetWorkBroadCastReciver;
    /**
     * Created in onCreate; it listens for signal strengths from onCreate and onResume until
     * onPause or onDestroy stops it.
     */
    public PhoneStatListener mListener;
    /**
     * The label's signal listener: made once and listened with again on each network change, so the
     * label gets the current signal without a new listener piling up.
     */
    private PhoneStateListener signalListener;
    TelephonyManager mTelephonyManager;
    SignalStrength signal;
    public static Page1Fragment newInstance() {
        return new Page1Fragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取系统运营信息
        mTelephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        mListener = new PhoneStatListener();
        mNetWorkBroadCastReciver = new NetWorkBroadCastReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver is also handed the current
        // battery intent soon after registering, not only on later changes.
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Registered on getContext() here and unregistered on getContext() in onDestroy, so the
        // two calls must stay on the same context.
        getContext().registerReceiver(mNetWorkBroadCastReciver, filter);
        // Starts the signal callbacks here; onResume calls listen again with the same listener and
        // onPause stops it.
        mTelephonyManager.listen(mListener,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        ListenerManager.getInstance().registerListtener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself. No
        // views are looked up here; that waits for StartFragment.
        view = inflater.inflate(R.layout.page1_fragment, container, false);
        Log.e("====","onCreateView");
        return view;
    }

    /**
     * Looks up every dashboard view from the inflated layout, wires click handlers and starts the
     * network requests, so view must already hold the layout returned by onCreateView. Calling it
     * again repeats the requests and replaces the click listeners.
     */
    public void StartFragment(){
        banner_view=view.findViewById(R.id.banner_view);
        marqueeView=view.findViewById(R.id.marqueeView);

        tv_3=view.findViewById(R.id.tv_3);
        tv_6=view.findViewById(R.id.tv_6);
        xinhao=view.findViewById(R.id.xinhao);
        gms1=view.findViewById(R.id.gms1);
        dianci=view.findViewById(R.id.dianci);
        tv_2_img=view.findViewById(R.id.tv_2_img);
        zh_huilv=view.findViewById(R.id.zh_huilv);
        dollor=view.findViewById(R.id.dollor);
        gbp=view.findViewById(R.id.gbp);
        sgd=view.findViewById(R.id.sgd);
        hkd=view.findViewById(R.id.hkd);
        rub=view.findViewById(R.id.rub);
        jpy=view.findViewById(R.id.jpy);
        dollor_time=view.findViewById(R.id.dollor_time);
        no_vip=view.findViewById(R.id.no_vip);

        // VIP users never see the banner; for others it stays until a VIP click, or until
        // notifyAllActivity with type 0 hides it.
        if(EditSharedPreferences.getVip()){
            no_vip.setVisibility(View.GONE);
        }
        no_vip.setOnClickListener(this::hideNoVipBanner);


        // The notice list comes from ServerConfig; flipping starts further down and onStop stops
        // it.
        marqueeView.startWithList(ServerConfig.公告);


        // item_banner is inflated for each entry; bindBannerItem below fills it and sets its click
        // action.
        banner_view.setBannerData(R.layout.item_banner, ServerConfig.轮播列表数据);
        banner_view.loadImage(this::bindBannerItem);

        everyday_jiqiao(view);

        check_for_Weather(view);

        // The horoscope request runs 600 ms later on the looper of the calling thread, so it
        // starts after the tip and weather work queued above.
        new Handler().postDelayed(() -> everyday_yunshi(view), 600);

        // A tap on tv_3 repeats the horoscope request; tv_3 also receives the error text when a
        // horoscope response can't be parsed.
        tv_3.setOnClickListener(this::refreshYunshi);

        nc_arcSeekBar=view.findViewById(R.id.nc_arcSeekBar);
        yc_arcSeekBar=view.findViewById(R.id.yc_arcSeekBar);

        // Also installs the rate-toggle click handler, so the toggle exists only once this has
        // run.
        gethuilv();


        TextView  mygoal=view.findViewById(R.id.tv_5);
        // Shows the saved goal, or a default prompt when none has been saved yet.
        mygoal.setText(EditSharedPreferences.readStringFromConfig("mygoal","你还没有设置目标哦"));
        View tv_5_img = view.findViewById(R.id.tv_5_img);

        tv_5_img.setOnClickListener(v -> showGoalDialog(mygoal,v));

        marqueeView.startFlipping();

        // getMemory returns the percent of RAM still available, and that value animates the arc
        // over 1000 ms.
        yc_arcSeekBar.showAnimation(getMemory(),1000);
        // Sizes are converted from bytes to MB before the int cast; e.g. 64,000,000,000 bytes
        // becomes 61035 MB.
        int mytotal = (int)(getTotalInternalMemorySize()/1024/1024);
        int myavilable = (int)(getAvailableInternalMemorySize()/1024/1024);
        // Worked example: total 61035 MB and available 15258 MB give 15258*1.0/61035*100 ≈ 24.99,
        // cast to 24, so the storage arc shows 76 percent used.
        int newv = (int) (myavilable*1.0/mytotal*100);
        int realuse= 100-newv;
        nc_arcSeekBar.showAnimation(realuse,1000);


    }

    /**
     * With location already granted, the weather shows at once and the tv_2 prompt is hidden.
     * Either way both tv_2 and tv_2_img get handlers that request the permission and then load the
     * weather.
     */
    private void check_for_Weather(View view) {
        if(XXPermissions.isGranted(getContext(),Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)){
            getWeatherNow(view);
            view.findViewById(R.id.tv_2).setVisibility(View.GONE);
        }
        tv_2_img.setOnClickListener(v -> {
            requestWeatherPermission(view,v);
        });

        view.findViewById(R.id.tv_2).setOnClickListener(v-> retryWeatherPermission(view,v));

    }

    /**
     * Only VIP users can close the banner; everyone else gets a toast and the banner stays.
     */
    private void hideNoVipBanner(View view) {
        if(EditSharedPreferences.getVip()){
            no_vip.setVisibility(View.GONE);
        }else{
            Tkshow.toast_no_vip();
        }
    }

    /**
     * getXBannerTitle returns tzurl. An empty value does nothing, a value longer than 10
     * characters opens WebGameActivity with it as the extra, and a shorter one goes to each
     * ItemOnClick handler in the order below. A null tzurl throws on length().
     */
    private void onBannerItemClick(Object model, View view) {
        CustomViewsInfo CustomViewsInfo = (CustomViewsInfo) model;
        if(CustomViewsInfo.getXBannerTitle().length()!=0){
            if(CustomViewsInfo.tzurl.length()>10){
                Intent tz_intent=new Intent();
                tz_intent.putExtra("网址",CustomViewsInfo.tzurl);
                tz_intent.setClass(getContext(), WebGameActivity.class);
                getContext().startActivity(tz_intent);
            }else{
                 //普通网址获取
                ItemOnClick.item_1(getContext(),CustomViewsInfo.tzurl);
                ItemOnClick.item_2(getContext(),CustomViewsInfo.tzurl);
                ItemOnClick.item_3(getContext(),CustomViewsInfo.tzurl);
                ItemOnClick.item_4(getContext(),CustomViewsInfo.tzurl);
                ItemOnClick.item_5(getContext(),CustomViewsInfo.tzurl);
                ItemOnClick.item_6(getContext(),CustomViewsInfo.tzurl);
                ItemOnClick.item_7(getContext(),CustomViewsInfo.tzurl);
                ItemOnClick.item_8(getContext(),CustomViewsInfo.tzurl);
                ItemOnClick.seach_item_vip(getContext(),CustomViewsInfo.tzurl);
            }
        }

    }

    /**
     * XBanner calls this for each item it binds: Glide loads the item's image URL into the card
     * and a tap on the card routes through onBannerItemClick.
     */
    private void bindBannerItem(XBanner banner, Object model, View view, int position) {
        ImageView iv = view.findViewById(R.id.imageview1);
        MaterialCardView cv= view.findViewById(R.id.cardview1);

        CustomViewsInfo customViewsInfo = (CustomViewsInfo) model;
        Glide.with(getContext()).load(customViewsInfo.getXBannerUrl()).into(iv);

        cv.setOnClickListener(v -> {
            onBannerItemClick(model, v);
        });
    }

    @SuppressLint("SetTextI18n")
    private void getNetWorkInfo(){
        try{
            ConnectivityManager mConnectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                switch (mNetworkInfo.getType()){
                    case ConnectivityManager.TYPE_WIFI:
                        WifiManager wifiManager=(WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        WifiInfo info = wifiManager.getConnectionInfo();
                        // getRssi reports dBm, so a reading of -55 is shown as "-55dB".
                        int WifiDbm=info.getRssi();
                        gms1.setText("WIFI");
                        // The mobile signal no longer reaches the label.
                        if (signalListener != null) mTelephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
                        xinhao.setText(WifiDbm+"dB");
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        // Placeholder shown until signalListener's first callback writes a
                        // level-based value.
                        xinhao.setText("-25db");
                        // Only EDGE, CDMA, HSPA, LTE and NR subtypes are named; every other
                        // subtype, such as UMTS or HSPAP, gets the unknown label.
                        switch (mNetworkInfo.getSubtype()){// 当前移动网络状态
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                                gms1.setText("2G");
                                break;
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                                gms1.setText("3G");
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                gms1.setText("4G");
                                break;
                            case TelephonyManager.NETWORK_TYPE_NR:
                                gms1.setText("5G");
                                break;
                            default:
                                gms1.setText("未知");
                                break;
                        }
                        // hasSimCard counts every SIM state except ABSENT and UNKNOWN as present,
                        // so a locked SIM still attaches the listener.
                        if(hasSimCard(getContext())){
                            if(mTelephonyManager==null) return;
                            // Built on first use only; later calls reuse the same object.
                            if(signalListener==null) signalListener = new PhoneStateListener() {
                                @SuppressLint("SetTextI18n")
                                @Override
                                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                                    super.onSignalStrengthsChanged(signalStrength);
                                    // getLevel returns 0 to 4; the text is built from that level,
                                    // not from a measured dBm value.
                                    int signalStrengthsLevel = signalStrength.getLevel();
                                    switch (signalStrengthsLevel){
                                        //信号最差
                                        case 0:
                                            // nextInt(10) yields 0 to 9, so level 0 shows between
                                            // -136dB and -145dB. The same rule gives -116 to -125
                                            // for level 1, -106 to -115 for level 2, -93 to -102
                                            // for level 3 and -81 to -90 for level 4.
                                            int num=145-new Random().nextInt(10);
                                            xinhao.setText(-num+"dB");
                                            break;
                                        //信号次差
                                        case 1:
                                            int num1=125-new Random().nextInt(10);
                                            xinhao.setText(-num1+"dB");
                                            break;
                                        //信号中等
                                        case 2:
                                            int num2=115-new Random().nextInt(10);
                                            xinhao.setText(-num2+"dB");
                                            break;

                                        //信号还行
                                        case 3:
                                            int num3=102-new Random().nextInt(10);
                                            xinhao.setText(-num3+"dB");
                                            break;
                                        //信号最好
                                        case 4:
                                            int num4=90-new Random().nextInt(10);
                                            xinhao.setText(-num4+"dB");
                                            break;
                                        // Any level outside 0 to 4 shows a fixed -125dB.
                                        default:
                                            xinhao.setText("-125dB");
                                            break;
                                    }
                                }
                            };
                            // Runs on each mobile pass through getNetWorkInfo, including those
                            // triggered by mListener's own strength callbacks, so while on mobile
                            // the label tracks signalListener's latest level.
                            mTelephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                        }
                        break;
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Configures the weather card: it takes the custom view's three inner layouts, adds the icon
     * and location to the top right, the temperature to the left, and air quality and condition to
     * the bottom right, then calls show with tv_6 and tv_2_img. The card is made non-clickable
     * last.
     */
    private void getWeatherNow(View view){
        MyLeftLargeView cursiveLargeView = view.findViewById(R.id.ll_view);
        LinearLayout leftLayout = cursiveLargeView.getLeftLayout();
        LinearLayout rightTopLayout = cursiveLargeView.getRightTopLayout();
        LinearLayout rightBottomLayout = cursiveLargeView.getRightBottomLayout();
        cursiveLargeView.setStroke(0, Color.parseColor("#7dc5eb"), 0,Color.parseColor("#7dc5eb"));
        cursiveLargeView.setDefaultBack(false);
        cursiveLargeView.addWeatherIcon(rightTopLayout, 16);
        cursiveLargeView.addLocation(rightTopLayout, 14, Color.WHITE);
        cursiveLargeView.addTemp(leftLayout, 28, Color.WHITE);
        cursiveLargeView.addAqiQlty(rightBottomLayout, 14);
        cursiveLargeView.addCond(rightBottomLayout, 13, Color.WHITE);
        cursiveLargeView.setViewPadding(10, 10, 10, 10);
        cursiveLargeView.show(tv_6,tv_2_img);
        cursiveLargeView.setClickable(false);
    }

    /**
     * Every broadcast, of any type, first refreshes the network labels; only battery intents also
     * update the voltage label. Exceptions are swallowed, so a failure leaves the labels as they
     * were.
     */
    public class NetWorkBroadCastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                getNetWorkInfo();
                // EXTRA_VOLTAGE is in millivolts, so 3850 is shown as "3.85V". Only battery
                // broadcasts carry it: the connectivity and Wi-Fi intents leave the label as it is.
                // The format uses the default locale, so the decimal separator can be a comma.
                if (intent.hasExtra(BatteryManager.EXTRA_VOLTAGE)) {
                    int mlevel = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                    String voltageText =String.format("%.2f", (double) mlevel / 1000);
                    dianci.setText(voltageText +"V");
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * Its private constructor means only the enclosing fragment creates it. Each strength change
     * stores the latest SignalStrength and reruns getNetWorkInfo, which keeps the network labels
     * current while the page is resumed.
     */
    public class PhoneStatListener extends  PhoneStateListener{
        private PhoneStatListener() {
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            signal = signalStrength;
            getNetWorkInfo();

        }
    }

    /**
     * Requests the rate map and shows each currency inverted to two decimals in the default
     * locale. Gson turns JSON numbers in an Object-typed map into Double, which is why the
     * (double) casts work. A null or unparsable response, a missing key or a non-number value
     * throws, and the catch writes the unknown text to all six labels.
     */
    private void gethuilv() {
        HttpRequest.build(getContext(), "https://api.exchange.example/a_huilv/")
                .addHeaders("Charset", "UTF-8")
                .setResponseListener(new ResponseListener() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onResponse(String response, Exception error) {
                        try{
                            Gson gson = new Gson();
                            HashMap<String, Object> miNews = null;
                            miNews = gson.fromJson(response, new TypeToken<HashMap<String, Object>>() {}.getType());
                            USD =(double)miNews.get("USD");
                            GBP =(double) miNews.get("GBP");
                            SGD =(double) miNews.get("SGD");
                            HKD =(double) miNews.get("HKD");
                            RUB =(double) miNews.get("RUB");
                            JPY =(double) miNews.get("JPY");
                            // Inverted display, e.g. a USD value of 0.14 gives 1/0.14 = 7.142…,
                            // shown as "7.14".
                            dollor.setText(String.format("%.2f",1/USD));
                            gbp.setText(String.format("%.2f",1/GBP));
                            sgd.setText(String.format("%.2f",1/SGD));
                            hkd.setText(String.format("%.2f",1/HKD));
                            rub.setText(String.format("%.2f",1/RUB));
                            jpy.setText(String.format("%.2f",1/JPY));
                            // The stamp is the device's current date at parse time, not a time
                            // taken from the response.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                            Date curDate = new Date();
                            String str = formatter.format(curDate);
                            dollor_time.setText("数据更新于"+str);
                        }catch (Exception e){
                            dollor.setText("未知");
                            gbp.setText("未知");
                            sgd.setText("未知");
                            hkd.setText("未知");
                            rub.setText("未知");
                            jpy.setText("未知");
                        }
                    }
                }).doGet();


        // Installed after the request is sent, regardless of whether that response later succeeds.
        zh_huilv.setOnClickListener(this::toggleHuilvConvert);
    }

    /**
     * Uses the fragment's root view field rather than the clicked view, because everyday_yunshi
     * looks up the horoscope widgets from the root.
     */
    private void refreshYunshi(View v) {
        everyday_yunshi(view);
    }

    /**
     * Shows the icon for the saved sign, requests that sign's horoscope and fills the horoscope
     * block, and sets a picker that saves a new sign and repeats the request. Each call replaces
     * the picker's click listener rather than adding one.
     */
    private void everyday_yunshi(View view) {
        ImageView xz_img = view.findViewById(R.id.xz_img);
        TextView xz_tv = view.findViewById(R.id.zh_tv);
        TextView aq_tv = view.findViewById(R.id.aq_tv);
        TextView gz_tv = view.findViewById(R.id.gz_tv);
        TextView cy_tv = view.findViewById(R.id.cy_tv);
        TextView jk_tv = view.findViewById(R.id.jk_tv);
        TextView xy_color_tv = view.findViewById(R.id.xy_color_tv);
        TextView xy_num_tv = view.findViewById(R.id.xy_num_tv);
        TextView gs_tv = view.findViewById(R.id.gs_tv);
        LinearLayout xz_lin = view.findViewById(R.id.xz_lin);
        // Each check rereads the saved sign, with the same default; at most one name matches, and
        // a saved value matching none leaves the image as it was.
        if ("水瓶座".equals(EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座"))){
            xz_img.setImageResource(R.drawable.shuiping);
        }
        if ("双鱼座".equals(EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座"))){
            xz_img.setImageResource(R.drawable.shuangyu);
        }
        if ("白羊座".equals(EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座"))){
            xz_img.setImageResource(R.drawable.baiyang);
        }
        if ("金牛座".equals(EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座"))){
            xz_img.setImageResource(R.drawable.jinniu);
        }
        if ("双子座".equals(EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座"))){
            xz_img.setImageResource(R.drawable.shuangzi);
        }
        if ("巨蟹座".equals(EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座"))){
            xz_img.setImageResource(R.drawable.jvxie);
        }
        if ("狮子座".equals(EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座"))){
            xz_img.setImageResource(R.drawable.shizi);
        }
        if ("处女座".equals(EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座"))){
            xz_img.setImageResource(R.drawable.chunv);
        }
        if ("天秤座".equals(EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座"))){
            xz_img.setImageResource(R.drawable.tiancheng);
        }
        if ("天蝎座".equals(EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座"))){
            xz_img.setImageResource(R.drawable.tianxie);
        }
        if ("射手座".equals(EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座"))){
            xz_img.setImageResource(R.drawable.sheshou);
        }
        if ("摩羯座".equals(EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座"))){
            xz_img.setImageResource(R.drawable.mojie);
        }

        ResponseListener xz_yunshi = new ResponseListener() {
            @Override
            public void onResponse(String response, Exception error) {
                try{
                    Gson gson= new Gson();
                    // A closing bracket is appended to JieQu's result so Gson can parse it as a
                    // list of maps. Entries 0 to 6 and 8 are read and entry 7 is not; fewer than
                    // nine entries throw and the catch hides the block.
                    String jiqiao=ItemOnClick.JieQu(getContext(),response,"\"newslist\":","]").concat("]");
                    ArrayList<HashMap<String,Object>> myjiqiao = gson.fromJson(jiqiao, new TypeToken<ArrayList<HashMap<String,Object>>>(){}.getType());
                    // Percent signs are stripped from the first five entries only; colour and
                    // number texts are shown as received.
                    xz_tv.setText(myjiqiao.get(0).get("content").toString().replace("%",""));
                    aq_tv.setText(myjiqiao.get(1).get("content").toString().replace("%",""));
                    gz_tv.setText(myjiqiao.get(2).get("content").toString().replace("%",""));
                    cy_tv.setText(myjiqiao.get(3).get("content").toString().replace("%",""));
                    jk_tv.setText(myjiqiao.get(4).get("content").toString().replace("%",""));
                    xy_color_tv.setText(myjiqiao.get(5).get("content").toString());
                    xy_num_tv.setText(myjiqiao.get(6).get("content").toString());
                    gs_tv.setText("概述: "+myjiqiao.get(8).get("content").toString());
                    xz_lin.setVisibility(View.VISIBLE);
                }catch (Exception e){
                    // On any parse failure the whole block is hidden and tv_3 gets the error text.
                    xz_lin.setVisibility(View.GONE);
                   tv_3.setText("接口异常");
                }
            }
        };

        // Sends the same saved value the icon checks above used, so the icon and the horoscope
        // refer to the same sign.
        HttpRequest.build(getContext(),ServerConfig.getFullApiUrl("/star/index?astro="+ EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座")))
                .addHeaders("Charset", "UTF-8")
                .setResponseListener(xz_yunshi)
                .doGet();

        view.findViewById(R.id.tv_3_img).setOnClickListener(v -> {
            DialogConfig.setDialogStyle(3);
            // IDs 1 to 12 follow the same order as the icon checks. The wheel always opens on the
            // first entry, whatever sign is saved.
            ArrayList<ConstellationBean> list = new ArrayList<>();
            list.add(new ConstellationBean(1, "水瓶座"));
            list.add(new ConstellationBean(2, "双鱼座"));
            list.add(new ConstellationBean(3, "白羊座"));
            list.add(new ConstellationBean(4, "金牛座"));
            list.add(new ConstellationBean(5, "双子座"));
            list.add(new ConstellationBean(6, "巨蟹座"));
            list.add(new ConstellationBean(7, "狮子座"));
            list.add(new ConstellationBean(8, "处女座"));
            list.add(new ConstellationBean(9, "天秤座"));
            list.add(new ConstellationBean(10, "天蝎座"));
            list.add(new ConstellationBean(11, "射手座"));
            list.add(new ConstellationBean(12, "摩羯座"));
            OptionPicker picker = new OptionPicker(getActivity());
            picker.setTitle("选择你的星座");
            picker.setBodyWidth(100);
            picker.setData(list);
            picker.setDefaultPosition(0);
            picker.setOnOptionPickedListener(new OnOptionPickedListener() {
                @Override
                public void onOptionPicked(int position, Object item) {
                    // Stores the text the wheel shows for the picked item. The icon checks below
                    // only match if that text equals one of the twelve names.
                    EditSharedPreferences.writeStringToConfig("Constellation",picker.getWheelView().formatItem(position));
                    if ("水瓶座".equals(EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座"))){
                        xz_img.setImageResource(R.drawable.shuiping);
                    }
                    if ("双鱼座".equals(EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座"))){
                        xz_img.setImageResource(R.drawable.shuangyu);
                    }
                    if ("白羊座".equals(EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座"))){
                        xz_img.setImageResource(R.drawable.baiyang);
                    }
                    if ("金牛座".equals(EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座"))){
                        xz_img.setImageResource(R.drawable.jinniu);
                    }
                    if ("双子座".equals(EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座"))){
                        xz_img.setImageResource(R.drawable.shuangzi);
                    }
                    if ("巨蟹座".equals(EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座"))){
                        xz_img.setImageResource(R.drawable.jvxie);
                    }
                    if ("狮子座".equals(EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座"))){
                        xz_img.setImageResource(R.drawable.shizi);
                    }
                    if ("处女座".equals(EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座"))){
                        xz_img.setImageResource(R.drawable.chunv);
                    }
                    if ("天秤座".equals(EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座"))){
                        xz_img.setImageResource(R.drawable.tiancheng);
                    }
                    if ("天蝎座".equals(EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座"))){
                        xz_img.setImageResource(R.drawable.tianxie);
                    }
                    if ("射手座".equals(EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座"))){
                        xz_img.setImageResource(R.drawable.sheshou);
                    }
                    if ("摩羯座".equals(EditSharedPreferences.readStringFromConfig("Constellation", "水瓶座"))){
                        xz_img.setImageResource(R.drawable.mojie);
                    }
                    // Requests the horoscope for the picked text; the response is handled exactly
                    // as xz_yunshi handles it, filling the same widgets.
                    HttpRequest.build(getContext(),ServerConfig.getFullApiUrl("/star/index?astro="+picker.getWheelView().formatItem(position)))
                            .addHeaders("Charset", "UTF-8")
                            .setResponseListener(new ResponseListener() {
                                @Override
                                public void onResponse(String response, Exception error) {
                                    try{
                                        Gson gson= new Gson();
                                        String jiqiao=ItemOnClick.JieQu(getContext(),response,"\"newslist\":","]").concat("]");
                                        ArrayList<HashMap<String,Object>> myjiqiao = gson.fromJson(jiqiao, new TypeToken<ArrayList<HashMap<String,Object>>>(){}.getType());
                                        xz_tv.setText(myjiqiao.get(0).get("content").toString().replace("%",""));
                                        aq_tv.setText(myjiqiao.get(1).get("content").toString().replace("%",""));
                                        gz_tv.setText(myjiqiao.get(2).get("content").toString().replace("%",""));
                                        cy_tv.setText(myjiqiao.get(3).get("content").toString().replace("%",""));
                                        jk_tv.setText(myjiqiao.get(4).get("content").toString().replace("%",""));
                                        xy_color_tv.setText(myjiqiao.get(5).get("content").toString());
                                        xy_num_tv.setText(myjiqiao.get(6).get("content").toString());
                                        gs_tv.setText("概述: "+myjiqiao.get(8).get("content").toString());
                                        xz_lin.setVisibility(View.VISIBLE);
                                    }catch (Exception e){
                                        xz_lin.setVisibility(View.GONE);
                                        tv_3.setText("接口异常");
                                    }
                                }
                            })
                            .doGet();


                }
            });
            picker.show();

        });
    }

    /**
     * Only ABSENT and UNKNOWN return false; every other state, including a SIM waiting for its
     * PIN, returns true.
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        boolean result = true;
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false; // 没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Spins tv_1_img while the tip request runs and clears the spin on both success and failure,
     * so it stops once the response arrives. A null anim skips the spin but still requests.
     */
    private void refreshJiqiao(Animation anim, ImageView tv_1_img, TextView tv_1, View v) {
        if(anim!=null){tv_1_img.startAnimation(anim);}
        HttpRequest.build(getContext(),ServerConfig.getFullApiUrl("/qiaomen/index?"))
                .addHeaders("Charset", "UTF-8")
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        try{
                            Gson gson= new Gson();
                            String jiqiao=ItemOnClick.JieQu(getContext(),response,"\"newslist\":","]").concat("]");
                            ArrayList<HashMap<String,Object>> myjiqiao = gson.fromJson(jiqiao, new TypeToken<ArrayList<HashMap<String,Object>>>(){}.getType());
                            // String.valueOf writes "null" when the first entry has no content; an
                            // empty list throws on get(0) and the catch shows the error text.
                            tv_1.setText(String.valueOf(myjiqiao.get(0).get("content")));
                            tv_1_img.clearAnimation();
                        }catch (Exception e){
                            tv_1_img.clearAnimation();
                            tv_1.setText("未知错误");
                        }
                    }
                })
                .doGet();
    }



    /**
     * The first tip loads without any spin; a tap on tv_1_img reloads through refreshJiqiao using
     * finalAnim, and a long press on the tip opens a copy dialog.
     */
    private void everyday_jiqiao(View view) {
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        Animation finalAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
        ImageView tv_1_img=view.findViewById(R.id.tv_1_img);
        TextView tv_1=view.findViewById(R.id.tv_1);
        HttpRequest.build(getContext(),ServerConfig.getFullApiUrl("/qiaomen/index?"))
                .addHeaders("Charset", "UTF-8")
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        try{
                            Gson gson= new Gson();
                            String jiqiao=ItemOnClick.JieQu(getContext(),response,"\"newslist\":","]").concat("]");
                            ArrayList<HashMap<String,Object>> myjiqiao = gson.fromJson(jiqiao, new TypeToken<ArrayList<HashMap<String,Object>>>(){}.getType());
                            tv_1.setText(String.valueOf(myjiqiao.get(0).get("content")));
                        }catch (Exception e){
                            tv_1.setText("未知错误");
                        }
                    }
                })
                .doGet();

        tv_1_img.setOnClickListener(v -> refreshJiqiao(finalAnim, tv_1_img, tv_1, v));
        // Returning false from the handler reports the long click as not consumed.
        tv_1.setOnLongClickListener(this::copyJiqiaoText);



    }

    /**
     *  获取内部存储可用空间
     * @return long 字节数
     */
    private long getAvailableInternalMemorySize() {
        // StatFs block size and count are ints, but they are assigned to longs before multiplying,
        // so large volumes don't overflow: 4096 × 3,906,250 = 16,000,000,000 bytes.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 获取内部存储全部空间
     * @return long 字节数
     */
    private long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * Returns the share of RAM still available as a whole percent, truncated: availMem 1536 MB of
     * totalMem 6144 MB gives 25.
     */
    private int getMemory(){
        ActivityManager am = (ActivityManager)getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        int availMemSize = (int)(outInfo.availMem/1024/1024);
        int totalMemSize = (int)(outInfo.totalMem/1024/1024);//运行大小
        int useavil = (int)(availMemSize*1.0/totalMemSize*100);
        return useavil;
    }

    /**
     * Only type 0 acts, hiding the banner; id and text are not read.
     */
    @Override
    public void notifyAllActivity(int type, String id, String text) {
        if (type == 0) {
            no_vip.setVisibility(View.GONE);
        }
    }

    /**
     * Only type 4 acts, showing the banner again.
     */
    @Override
    public void notifyAllActivity(int type) {
        if(type==4){
            no_vip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Undoes onCreate's registrations: the receiver is unregistered and both phone listeners are
     * told LISTEN_NONE. mListener is nulled so the check doesn't stop it twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(mNetWorkBroadCastReciver);
        if (mListener != null) {
            mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
            mListener = null;
        }
        if (signalListener != null) {
            mTelephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause: mListener listens again while the page is shown.
        mTelephonyManager.listen(mListener,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This stops mListener only, until onResume listens again.
        mTelephonyManager.listen(mListener,PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Banner entry: the image URL feeds Glide, and the title getter returns tzurl, which
     * onBannerItemClick treats as a link or short code rather than display text.
     */
    public static class CustomViewsInfo implements BaseBannerInfo {
        private String imgurl;
        private String tzurl;

        public CustomViewsInfo(String imgurl, String tzurl) {
            this.imgurl = imgurl;
            this.tzurl = tzurl;
        }

        @Override
        public String getXBannerUrl() {
            return imgurl;
        }

        @Override
        public String getXBannerTitle() {
            return tzurl;
        }


    }

    /**
     * Stops the marquee that StartFragment started; StartFragment must have run, or marqueeView is
     * still null here.
     */
    @Override
    public void onStop() {
        super.onStop();
        marqueeView.stopFlipping();
    }

    /**
     * The entered goal is shown at once and saved under "mygoal", where StartFragment reads it on
     * the next start.
     */
    private void showGoalDialog(TextView mygoal, View v) {
        new MyDialogView(getContext()).BottomDia("设置一个小目标","请输入你的目标", goal -> {
            mygoal.setText(goal);
            EditSharedPreferences.writeStringToConfig("mygoal",goal);
        });
    }

    /**
     * Bound to the tv_2 prompt; runs the same steps as requestWeatherPermission. Partial grants
     * (all false) and ordinary denials change nothing; only a permanent denial shows a toast and
     * opens the permission settings page.
     */
    private void retryWeatherPermission(View view, View v) {
        if(XXPermissions.isGranted(getContext(),Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)){
            getWeatherNow(view);
            view.findViewById(R.id.tv_2).setVisibility(View.GONE);
        }else{
            XXPermissions.with(getContext())
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                getWeatherNow(view);
                                view.findViewById(R.id.tv_2).setVisibility(View.GONE);
                            }
                        }
                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                Tkshow.toast("被永久拒绝授权，请手动授予定位权限");
                                XXPermissions.startPermissionActivity(getContext(), permissions);
                            }
                        }
                    });
        }
    }

    /**
     * Bound to tv_2_img. With both location permissions granted the weather loads and the prompt
     * hides; otherwise it asks for them and loads the weather only once both are granted.
     */
    private void requestWeatherPermission(View view, View v) {
        if(XXPermissions.isGranted(getContext(),Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)){
            getWeatherNow(view);
            view.findViewById(R.id.tv_2).setVisibility(View.GONE);
        }else{

            XXPermissions.with(getContext())
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                getWeatherNow(view);
                                view.findViewById(R.id.tv_2).setVisibility(View.GONE);
                            }
                        }
                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                Tkshow.toast("被永久拒绝授权，请手动授予定位权限");
                                XXPermissions.startPermissionActivity(getContext(), permissions);
                            }
                        }
                    });
        }
    }

    /**
     * Opens a copy dialog holding the clicked tip's current text.
     */
    private boolean copyJiqiaoText(View v) {
        new MyDialogView(getContext()).CopyDialog("生活小技巧",((TextView)v).getText().toString());
        return false;
    }

    /**
     * Refetches the rates on each tap and spins zh_huilv until the response is handled. The
     * display direction flips only after a successful parse; a failure clears the spin, shows the
     * unknown text and leaves hiulv_convert unchanged.
     */
    private void toggleHuilvConvert(View v) {
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim2);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        Animation finalAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim2);
        if(finalAnim!=null){zh_huilv.startAnimation(finalAnim);}
        HttpRequest.build(getContext(), "https://api.exchange.example/a_huilv/")
                .addHeaders("Charset", "UTF-8")
                .setResponseListener(new ResponseListener() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onResponse(String response, Exception error) {
                        try{
                            Gson gson = new Gson();
                            HashMap<String, Object> miNews = null;
                            miNews = gson.fromJson(response, new TypeToken<HashMap<String, Object>>() {}.getType());
                            USD =(double) miNews.get("USD");
                            GBP =(double) miNews.get("GBP");
                            SGD =(double) miNews.get("SGD");
                            HKD =(double) miNews.get("HKD");
                            RUB =(double) miNews.get("RUB");
                            JPY =(double) miNews.get("JPY");
                            zh_huilv.clearAnimation();
                            // True means inverted values are on screen, so this branch switches to
                            // raw ones: a USD value of 0.14 shows "0.14" here and "7.14" in the
                            // other branch.
                            if(hiulv_convert){
                                hiulv_convert=false;
                                dollor.setText(String.format("%.2f",USD));
                                gbp.setText(String.format("%.2f",GBP));
                                sgd.setText(String.format("%.2f",SGD));
                                hkd.setText(String.format("%.2f",HKD));
                                rub.setText(String.format("%.2f",RUB));
                                jpy.setText(String.format("%.2f",JPY));
                            }else{
                                hiulv_convert=true;
                                dollor.setText(String.format("%.2f",1/USD));
                                gbp.setText(String.format("%.2f",1/GBP));
                                sgd.setText(String.format("%.2f",1/SGD));
                                hkd.setText(String.format("%.2f",1/HKD));
                                rub.setText(String.format("%.2f",1/RUB));
                                jpy.setText(String.format("%.2f",1/JPY));

                            }
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                            Date curDate = new Date();
                            String str = formatter.format(curDate);
                            dollor_time.setText("数据更新于"+str);
                        }catch (Exception e){
                            zh_huilv.clearAnimation();
                            dollor.setText("未知");
                            gbp.setText("未知");
                            sgd.setText("未知");
                            hkd.setText("未知");
                            rub.setText("未知");
                            jpy.setText("未知");
                        }
                    }
                }).doGet();
    }



}
