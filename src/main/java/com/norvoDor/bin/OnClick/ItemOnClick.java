package com.norvoDor.bin.OnClick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.norvoDor.bin.Activitys.Audio2TextActivity;
import com.norvoDor.bin.Activitys.BMIActivity;
import com.norvoDor.bin.Activitys.DaojishiActivity;
import com.norvoDor.bin.Activitys.DayActivity;
import com.norvoDor.bin.Activitys.MicrosoftTtsActivity;
import com.norvoDor.bin.Activitys.MingXingActivity;
import com.norvoDor.bin.Activitys.PmhdActivity;
import com.norvoDor.bin.Activitys.Rc4Activity;
import com.norvoDor.bin.Activitys.RulerActivity;
import com.norvoDor.bin.Activitys.SxbActivity;
import com.norvoDor.bin.Activitys.WzbzActivity;
import com.norvoDor.bin.Activitys.ZpxxActivity;
import com.norvoDor.bin.Config.ServerConfig;
import com.norvoDor.bin.Fragments.Page3_1Fragment;
import com.norvoDor.bin.Fragments.Page3_2Fragment;
import com.norvoDor.bin.Fragments.Page3_3Fragment;
import com.norvoDor.bin.Fragments.Page3_4Fragment;
import com.norvoDor.bin.Perfmon.PFCustomPopup;
import com.norvoDor.bin.Popups.NoVip_Popup;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Utils.EditSharedPreferences;
import com.norvoDor.bin.Utils.FileUtil;
import com.norvoDor.bin.Utils.MyDialogView;
import com.norvoDor.bin.Utils.Tkshow;
import com.norvoDor.bin.Utils.VideoProcessorUtils;
import com.tapadoo.alerter.Alerter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What the tool cards do: each page's titles are routed to their tool, and the helpers the tools share.
 */
public class ItemOnClick {
    /** The loading popup that is open; each tool dismisses it when its answer arrives. */
    public static BasePopupView loadDialog;

    /** 日常 */
    public static void item_1(Context context, String title) {
        switch (title) {
            case "历史上的今天":
                context.startActivity(new Intent(context, DayActivity.class).putExtra("name", title));
                break;
            case "倒计时":
                context.startActivity(new Intent(context, DaojishiActivity.class));
                break;
            case "刻度尺":
                context.startActivity(new Intent(context, RulerActivity.class));
                break;
        }
    }

    /** 系统 */
    public static void item_2(Context context, String title) {
        switch (title) {
            case "屏幕坏点检测":
                context.startActivity(new Intent(context, PmhdActivity.class));
                break;
        }
    }

    /** 图片 */
    public static void item_3(Context context, String title) {
        switch (title) {
            case "照片信息修改":
                context.startActivity(new Intent(context, ZpxxActivity.class));
                break;
        }
    }

    /** 查询 */
    public static void item_4(Context context, String title) {
        switch (title) {
            case "手机号归属地":
                InputDialog(context, title, "请输入手机号", "/mobilelocal/index?phone=", new ItemOnClick$23(context));
                break;
            case "明星百科全书":
                context.startActivity(new Intent(context, MingXingActivity.class));
                break;
        }
    }

    /** 腾讯 */
    public static void item_5(Context context, String title) {
        switch (title) {
            case "王者荣耀图集":
                context.startActivity(new Intent(context, WzbzActivity.class));
                break;
        }
    }

    /** 提取 */
    public static void item_6(Context context, String title) {
        switch (title) {
            case "图片取直链": {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                ((Activity) context).startActivityForResult(intent, 101);
                break;
            }
            case "视频提取音频": {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                ((Activity) context).startActivityForResult(intent, 102);
                break;
            }
        }
    }

    /** The results of item_6's pickers, for whichever activity started them (MainActivity, SearchActivity). */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {


            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> filePath = new ArrayList<>();
                    if (data != null) {
                        if (data.getClipData() != null) {
                            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                                filePath.add(FileUtil.convertUriToFilePath(activity, data.getClipData().getItemAt(i).getUri()));
                            }
                        } else {
                            filePath.add(FileUtil.convertUriToFilePath(activity, data.getData()));
                        }
                    }
                    ItemOnClick.LoadingDialog(activity);
                    HttpRequest.build(activity, "http://pic.sogou.com/pic/upload_pic.jsp")
                            .addHeaders("Charset", "UTF-8")
                            .addParameter("File", new File(filePath.get(0)))
                            .setResponseListener(new ResponseListener() {
                                @Override
                                public void onResponse(String response, Exception error) {
                                    ItemOnClick.loadDialog.dismiss();
                                    ItemOnClick.CopyDialog(activity,  "获取结果", response);
                                }
                            }).doPost();
                }
                break;
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> filePath = new ArrayList<>();
                    if (data != null) {
                        if (data.getClipData() != null) {
                            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                                filePath.add(FileUtil.convertUriToFilePath(activity, data.getClipData().getItemAt(i).getUri()));
                            }
                        } else {
                            filePath.add(FileUtil.convertUriToFilePath(activity, data.getData()));
                        }
                    }
                    ItemOnClick.LoadingDialog(activity);

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH-mm-ss");
                    //获取当前时间
                    Date date = new Date(System.currentTimeMillis());
                    String record = simpleDateFormat.format(date);
                    if (!FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/萌盒/视频提取音频/"))) {
                        FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/萌盒/视频提取音频/"));
                    }

                    String fileName = "Audio-" + record + ".mp3";
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (VideoProcessorUtils.splitAudioFile(filePath.get(0), FileUtil.getExternalStorageDir().concat("/萌盒/视频提取音频/").concat(fileName))) {

                                    MediaScannerConnection.scanFile(activity, new String[]{
                                            FileUtil.getExternalStorageDir().concat("/萌盒/视频提取音频/").concat(fileName)}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String s, Uri uri) {
                                            Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                                            activity.sendBroadcast(scan);
                                            ItemOnClick.loadDialog.dismiss();
                                            Alerter.create(activity)
                                                    .setTitle("提取成功")
                                                    .setText("已保存到：" + FileUtil.getExternalStorageDir().concat("/萌盒/视频提取音频/").concat(fileName))
                                                    .setBackgroundColorInt(Color.parseColor("#4CAF50"))
                                                    .show();
                                        }

                                    });
                                } else {
                                    ItemOnClick.loadDialog.dismiss();
                                    Tkshow.pop_toast(activity, "提取失败", 1);
                                }
                            } catch (Exception e) {
                                ItemOnClick.loadDialog.dismiss();
                                Tkshow.pop_toast(activity, "提取失败", 1);
                            }
                        }
                    }).start();
                }
                break;
        }
    }

    /** 转码 */
    public static void item_7(Context context, String title) {
        switch (title) {
            case "RC4加解密":
                context.startActivity(new Intent(context, Rc4Activity.class));
                break;
            case "数字转上下标":
                context.startActivity(new Intent(context, SxbActivity.class));
                break;
        }
    }

    /** 其他 */
    public static void item_8(Context context, String title) {
    }

    /** The 专属 cards: VIP tools; a non-VIP is shown NoVip_Popup instead. */
    public static void item_vip(Context context, String title) {
        if (!EditSharedPreferences.getVip()) {
            new XPopup.Builder(context).asCustom(new NoVip_Popup(context)).show();
            return;
        }
        switch (title) {
            case "性能悬浮窗":
                new XPopup.Builder(context).asCustom(new PFCustomPopup(context)).show();
                break;
            case "文字转语音":
                context.startActivity(new Intent(context, MicrosoftTtsActivity.class));
                break;
            case "语音转文字":
                context.startActivity(new Intent(context, Audio2TextActivity.class));
                break;
            case "标准体重计算器":
                context.startActivity(new Intent(context, BMIActivity.class));
                break;
            case "实时油价":
                InputDialog(context, title, "请输入省份，如：北京", "/oil/index?prov=", new ItemOnClick$75(context));
                break;
            case "身份证查询":
                InputDialog(context, title, "请输入18位身份证号", "/idcard/index?id=", new ItemOnClick$71(context));
                break;
            case "IP信息查询":
                InputDialog(context, title, "请输入IP地址", "/ipquery/index?ip=", new ItemOnClick$68(context));
                break;
            case "Alexa排名":
                InputDialog(context, title, "请输入域名", "/alexa/index?domain=", new ItemOnClick$65(context));
                break;
            case "whois查询":
                InputDialog(context, title, "请输入域名", "/whois/index?domain=", new ItemOnClick$64(context));
                break;
            case "网络取名": {
                View view = View.inflate(context, R.layout.dialog_hhsh1, null);
                new AlertDialog.Builder(context).setView(view).show();
                Query(context, "/naming/index?num=10", new ItemOnClick$59(context, view.findViewById(R.id.flow1)));
                break;
            }
            case "古代情诗":
                Query(context, "/qingshi/index", new ItemOnClick$62(context));
                break;
            case "情绪诗句":
                Query(context, "/verse/index", new ItemOnClick$80(context));
                break;
        }
    }

    /** A 专属 title found by search or a banner: the same tools as its card. */
    public static void seach_item_vip(Context context, String title) {
        for (String[] page : new String[][] {Page3_1Fragment.mData10, Page3_2Fragment.mData11, Page3_3Fragment.mData12, Page3_4Fragment.mData13}) {
            if (Arrays.asList(page).contains(title)) {
                item_vip(context, title);
                return;
            }
        }
    }

    /**
     * Asks for the text a tool looks up; an empty text is refused. The text goes to the app's API
     * at the path (the text appended), and the answer to the listener.
     */
    private static void InputDialog(Context context, String title, String hint, String path, ResponseListener listener) {
        View view = View.inflate(context, R.layout.dialog_input, null);
        TextInputLayout inputLayout = view.findViewById(R.id.input_layout);
        EditText input = view.findViewById(R.id.input);
        inputLayout.setHint(hint);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton("查询", null)
                .setNegativeButton("取消", null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                inputLayout.setError("请输入内容");
                return;
            }
            dialog.dismiss();
            Query(context, path + Uri.encode(text), listener);
        });
    }

    /** Opens the loading popup and asks the app's API at the path; the answer goes to the listener. */
    private static void Query(Context context, String path, ResponseListener listener) {
        LoadingDialog(context);
        HttpRequest.build(context, ServerConfig.getFullApiUrl(path))
                .addHeaders("Charset", "UTF-8")
                .setResponseListener(listener)
                .doGet();
    }

    /** Opens the loading popup. */
    public static void LoadingDialog(Context context) {
        loadDialog = new XPopup.Builder(context).asLoading("加载中").show();
    }

    /**
     * The text between the first start mark and the next end mark after it, both left out; the
     * rest of the text after the start mark when no end mark follows, and "" when there is no start mark.
     */
    public static String JieQu(Context context, String text, String start, String end) {
        int from = text.indexOf(start);
        if (from < 0) return "";
        from += start.length();
        int to = text.indexOf(end, from);
        return to < 0 ? text.substring(from) : text.substring(from, to);
    }

    /** Stores the title among the favourites ("Like" in the config). */
    public static void Like(Context context, String title) {
        Set<String> likes = new LinkedHashSet<>(Arrays.asList(EditSharedPreferences.readStringFromConfig("Like", "").split("\n")));
        likes.remove("");
        if (likes.add(title)) {
            EditSharedPreferences.writeStringToConfig("Like", String.join("\n", likes));
            Tkshow.toast("已收藏：" + title);
        } else {
            Tkshow.toast("已在收藏中：" + title);
        }
    }

    public static void CopyDialog(Context context, String title, String content) {
        new MyDialogView(context).CopyDialog(title, content);
    }

    /** A rounded background in the normal colour that ripples in the ripple colour when touched. */
    public static void setRipple(Context context, View view, int normalColor, int rippleColor,
                                 float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(normalColor);
        shape.setCornerRadii(new float[] {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        view.setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), shape, new ColorDrawable(rippleColor)));
        view.setClickable(true);
    }

    public static boolean isVPNConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /** Writes the picture under the external storage's path, as PNG for a .png name and JPEG otherwise; its absolute path, or null when that fails. */
    public static String SaveImage(Context context, Bitmap bitmap, String path, String fileName) {
        File dir = new File(FileUtil.getExternalStorageDir(), path);
        File file = new File(dir, fileName);
        try {
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(fileName.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out)) return null;
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
