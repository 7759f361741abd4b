/*
 * Maps each tool card's title to its tool and holds the helpers the tools share. item_1 to item_8
 * and item_vip switch on exact titles and start an activity, open a popup or ask for input. A
 * lookup goes InputDialog, then Query, then an answer listener that dismisses loadDialog, cuts the
 * newslist array out of the raw text with JieQu, parses it with Gson and lists the fields of entry
 * 0. item_6 starts pickers whose results return through onActivityResult by request code.
 * loadDialog is a single static slot for every tool, so it always holds the popup opened last.
 */
package com.norvoDor.bin.OnClick;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.norvoDor.bin.BaseActivity.BaseActivity;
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
import com.norvoDor.bin.Utils.UiHelpers;
import com.norvoDor.bin.Utils.VideoProcessorUtils;
import com.norvoDor.bin.Widget.AutoFlowLayout;
import com.norvoDor.bin.Widget.FlowAdapter;
import com.tapadoo.alerter.Alerter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * What the tool cards do: each page's titles are routed to their tool, and the helpers the tools share.
 */
public class ItemOnClick {
    /** The loading popup that is open; each tool dismisses it when its answer arrives. */
    public static BasePopupView loadDialog;

    /** 日常 */
    public static void item_1(Context context, String title) {
        // Titles must equal the card titles exactly; a title with no case falls through and
        // nothing opens.
        switch (title) {
            case "历史上的今天":
                // Only this tool receives its title, as the name extra.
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
        // The only system tool routed here; other titles do nothing.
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
        // Each case label must match a title in Page2_4Fragment.mData4 exactly.
        switch (title) {
            case "手机号归属地":
                // The typed number is encoded and appended after phone=, and PhoneLocationAnswer
                // parses the answer.
                InputDialog(context, title, "请输入手机号", "/mobilelocal/index?phone=", new PhoneLocationAnswer(context));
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
        // The context must be an Activity. startActivityForResult returns the pick to that
        // activity's onActivityResult, which has to forward it to ItemOnClick.onActivityResult.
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
        // Unknown request codes are ignored. Within each branch, a cancelled pick (resultCode not
        // RESULT_OK) does nothing.
        switch (requestCode) {


            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    // Collects one path per picked item: several from ClipData when the picker
                    // returned many, otherwise the single Uri from getData.
                    ArrayList<String> filePath = new ArrayList<>();
                    if (data != null) {
                        if (data.getClipData() != null) {
                            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                                // Each Uri goes through FileUtil.convertUriToFilePath, and the
                                // results are used below as plain file paths.
                                filePath.add(FileUtil.convertUriToFilePath(activity, data.getClipData().getItemAt(i).getUri()));
                            }
                        } else {
                            filePath.add(FileUtil.convertUriToFilePath(activity, data.getData()));
                        }
                    }
                    // Opened before the request, so loadDialog holds this popup when the response
                    // dismisses it.
                    ItemOnClick.LoadingDialog(activity);
                    // Only the first collected path is uploaded, as the multipart field File;
                    // other picked files are left out.
                    HttpRequest.build(activity, "http://pic.sogou.com/pic/upload_pic.jsp")
                            .addHeaders("Charset", "UTF-8")
                            .addParameter("File", new File(filePath.get(0)))
                            .setResponseListener(new ResponseListener() {
                                @Override
                                public void onResponse(String response, Exception error) {
                                    // The error argument is not examined; whatever response text
                                    // arrives is shown in the copy dialog.
                                    ItemOnClick.loadDialog.dismiss();
                                    ItemOnClick.CopyDialog(activity,  "获取结果", response);
                                }
                            }).doPost();
                }
                break;
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    // The same path collection as the image branch, and again only the first path
                    // is processed.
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

                    // Only hours, minutes and seconds name the file. For example, 14:05:09 gives
                    // Audio-14-05-09.mp3, and a run at the same clock time on another day produces
                    // the same name.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH-mm-ss");
                    //获取当前时间
                    Date date = new Date(System.currentTimeMillis());
                    String record = simpleDateFormat.format(date);
                    // The output folder is made on the first run and reused afterwards.
                    if (!FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/萌盒/视频提取音频/"))) {
                        FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/萌盒/视频提取音频/"));
                    }

                    String fileName = "Audio-" + record + ".mp3";
                    // Extraction runs on a new thread, so the main thread stays free while the
                    // audio is split.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A false result and a thrown exception both end in the same
                                // failure toast; only a true result goes on to the media scan.
                                if (VideoProcessorUtils.splitAudioFile(filePath.get(0), FileUtil.getExternalStorageDir().concat("/萌盒/视频提取音频/").concat(fileName))) {

                                    // Scanning the new file lets media apps list it. The success
                                    // alert is raised only from the scan callback.
                                    MediaScannerConnection.scanFile(activity, new String[]{
                                            FileUtil.getExternalStorageDir().concat("/萌盒/视频提取音频/").concat(fileName)}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String s, Uri uri) {
                                            // Also broadcasts a scan intent carrying the Uri the
                                            // scanner returned.
                                            Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                                            activity.sendBroadcast(scan);
                                            // The loading popup closes here, only after the scan
                                            // has completed.
                                            ItemOnClick.loadDialog.dismiss();
                                            // The alert shows the full saved path, built the same
                                            // way as the output path above.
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
        // Both titles open screens; any other title is ignored.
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
        // The VIP check comes before the switch, so a non-VIP gets the popup for every title, even
        // one without a case.
        if (!EditSharedPreferences.getVip()) {
            new XPopup.Builder(context).asCustom(new NoVip_Popup(context)).show();
            return;
        }
        switch (title) {
            case "性能悬浮窗":
                // This tool opens a popup over the current screen rather than starting a new
                // activity.
                new XPopup.Builder(context).asCustom(new PFCustomPopup(context)).show();
                break;
            case "文字转语音":
                // The activity tools start directly, with no extras.
                context.startActivity(new Intent(context, MicrosoftTtsActivity.class));
                break;
            case "语音转文字":
                context.startActivity(new Intent(context, Audio2TextActivity.class));
                break;
            case "标准体重计算器":
                context.startActivity(new Intent(context, BMIActivity.class));
                break;
            case "实时油价":
                // The province text is encoded and appended after prov=. OilPriceAnswer titles the
                // result list with the prov field from the answer, not the typed text.
                InputDialog(context, title, "请输入省份，如：北京", "/oil/index?prov=", new OilPriceAnswer(context));
                break;
            case "身份证查询":
                // The ID number is sent as typed after trimming; its length is not checked here.
                InputDialog(context, title, "请输入18位身份证号", "/idcard/index?id=", new IdCardAnswer(context));
                break;
            case "IP信息查询":
                // Each lookup pairs a path prefix with its own answer class, which knows that
                // answer's field names.
                InputDialog(context, title, "请输入IP地址", "/ipquery/index?ip=", new IpInfoAnswer(context));
                break;
            case "Alexa排名":
                InputDialog(context, title, "请输入域名", "/alexa/index?domain=", new AlexaRankAnswer(context));
                break;
            case "whois查询":
                InputDialog(context, title, "请输入域名", "/whois/index?domain=", new WhoisAnswer(context));
                break;
            case "网络取名": {
                // The result dialog is shown empty first. NamingAnswer later fills the flow1 found
                // in this same view when the answer arrives.
                View view = View.inflate(context, R.layout.dialog_hhsh1, null);
                new AlertDialog.Builder(context).setView(view).show();
                // Query runs after the dialog is visible, so the loading popup opens over it.
                Query(context, "/naming/index?num=10", new NamingAnswer(context, view.findViewById(R.id.flow1)));
                break;
            }
            case "古代情诗":
                // These two tools need no input, so they call Query directly with a fixed path.
                Query(context, "/qingshi/index", new LovePoemAnswer(context));
                break;
            case "情绪诗句":
                // MoodVerseAnswer builds its own dialog when the answer arrives, unlike the naming
                // tool, which fills the dialog made above.
                Query(context, "/verse/index", new MoodVerseAnswer(context));
                break;
        }
    }

    /** A 专属 title found by search or a banner: the same tools as its card. */
    public static void seach_item_vip(Context context, String title) {
        // Searches the four 专属 pages' title arrays in order. A title in none of them does nothing,
        // and the return stops the search at the first match.
        for (String[] page : new String[][] {Page3_1Fragment.mData10, Page3_2Fragment.mData11, Page3_3Fragment.mData12, Page3_4Fragment.mData13}) {
            if (Arrays.asList(page).contains(title)) {
                // item_vip repeats the VIP check, so a search result is gated the same way as a
                // card tap.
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
        // dialog_input must contain the views input_layout and input.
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
        // Set on the button after show(), because getButton returns it only once the dialog is
        // shown. A listener set this way does not close the dialog by itself, which keeps the
        // dialog open on an empty entry.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // trim makes a blank entry empty: three spaces become "" and show the error.
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                // The error appears on the input layout, and the dialog stays open for another
                // try.
                inputLayout.setError("请输入内容");
                return;
            }
            // The input dialog closes before Query opens the loading popup.
            dialog.dismiss();
            // Uri.encode keeps the text inside one parameter: a b becomes a%20b, and & is escaped
            // instead of starting a new parameter. The path must end where the value starts, as
            // with phone=.
            Query(context, path + Uri.encode(text), listener);
        });
    }

    /** Opens the loading popup and asks the app's API at the path; the answer goes to the listener. */
    private static void Query(Context context, String path, ResponseListener listener) {
        // Opened first, so the listener's dismiss has a popup to close.
        LoadingDialog(context);
        // getFullApiUrl puts server_url in front, so every path here starts with a slash.
        HttpRequest.build(context, ServerConfig.getFullApiUrl(path))
                .addHeaders("Charset", "UTF-8")
                .setResponseListener(listener)
                .doGet();
    }

    /** Opens the loading popup. */
    public static void LoadingDialog(Context context) {
        // Each call replaces loadDialog, so only the most recent loading popup can be dismissed
        // through it.
        loadDialog = new XPopup.Builder(context).asLoading("加载中").show();
    }

    /**
     * The text between the first start mark and the next end mark after it, both left out; the
     * rest of the text after the start mark when no end mark follows, and "" when there is no start mark.
     */
    public static String JieQu(Context context, String text, String start, String end) {
        // For example, text {"newslist":[{"x":1}]} with start "newslist": and end ] gives
        // [{"x":1}. The callers then append ] to get [{"x":1}].
        int from = text.indexOf(start);
        // With no start mark the callers append ] to "" and hand "]" to Gson, which is not a valid
        // array.
        if (from < 0) return "";
        from += start.length();
        // The end mark is searched only after the start mark, so an end mark earlier in the text
        // does not count.
        int to = text.indexOf(end, from);
        // With no end mark the rest of the text is returned, so a start mark at the very end gives
        // "".
        return to < 0 ? text.substring(from) : text.substring(from, to);
    }

    /** Stores the title among the favourites ("Like" in the config). */
    public static void Like(Context context, String title) {
        // Favourites live in one newline-joined string. LinkedHashSet drops duplicates and keeps
        // the saved order. An empty stored value splits into a single "" entry, which the next
        // line removes.
        Set<String> likes = new LinkedHashSet<>(Arrays.asList(EditSharedPreferences.readStringFromConfig("Like", "").split("\n")));
        likes.remove("");
        // add returns false when the title is already saved. For example, stored a and b plus b
        // gives the already-saved toast, and nothing is written.
        if (likes.add(title)) {
            // A title must not contain a newline, because the stored string is split on newlines
            // when read back.
            EditSharedPreferences.writeStringToConfig("Like", String.join("\n", likes));
            Tkshow.toast("已收藏：" + title);
        } else {
            Tkshow.toast("已在收藏中：" + title);
        }
    }

    public static void CopyDialog(Context context, String title, String content) {
        // A new MyDialogView is made for every call.
        new MyDialogView(context).CopyDialog(title, content);
    }

    /** A rounded background in the normal colour that ripples in the ripple colour when touched. */
    public static void setRipple(Context context, View view, int normalColor, int rippleColor,
                                 float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(normalColor);
        // GradientDrawable takes an x and a y radius for each corner, clockwise from the top left,
        // so each argument appears twice.
        shape.setCornerRadii(new float[] {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        // The ColorDrawable mask keeps the ripple inside the view's bounds.
        view.setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), shape, new ColorDrawable(rippleColor)));
        // Clickable lets the ripple respond to touch even before a listener is set.
        view.setClickable(true);
    }

    public static boolean isVPNConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork may be null when nothing is connected. A null capabilities result
        // counts as no VPN.
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /** Writes the picture under the external storage's path, as PNG for a .png name and JPEG otherwise; its absolute path, or null when that fails. */
    public static String SaveImage(Context context, Bitmap bitmap, String path, String fileName) {
        // path is taken relative to the external storage directory: path Pictures and name a.png
        // give <storage>/Pictures/a.png.
        File dir = new File(FileUtil.getExternalStorageDir(), path);
        File file = new File(dir, fileName);
        try {
            // If the folder cannot be made, opening the stream throws and the method returns null.
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                // The name test is case sensitive, so a.PNG is written as JPEG. Quality 100
                // applies to JPEG; PNG ignores it. A false compress result returns null after the
                // stream closes.
                if (!bitmap.compress(fileName.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out)) return null;
            }
            // The path is returned only after the stream has closed without an exception.
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Handles a lookup response by showing fields of the first parsed entry in a centered list.
     * Tapping a row copies that row's text.
     */
    static class PhoneLocationAnswer
    extends ResponseListener {
        /**
         * The popup, the clipboard lookup and the failure toast all use this context.
         */
        final Context context;

        public PhoneLocationAnswer(Context context) {
            this.context = context;
        }

        @Override
        public void onResponse(String response, Exception exception) {
            // Dismissed before the try, so the loading dialog closes even when parsing fails. The
            // exception argument is not examined, so a failed request reaches the catch only if
            // parsing throws.
            ItemOnClick.loadDialog.dismiss();
            try {
                // Parsing starts from the "newslist" marker, and "]" is appended so Gson reads the
                // text as a JSON array.
                String json = ItemOnClick.JieQu(this.context, response, "\"newslist\":", "]").concat("]");
                // The TypeToken gives Gson the generic element type, so each entry is a
                // HashMap<String, Object>. The raw ArrayList cast lets the lines below read
                // entries without generics.
                ArrayList list = (ArrayList)new Gson().fromJson(json, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
                // An empty list makes get(0) throw, which lands in the catch. A missing key is shown
                // as the text "null".
                new XPopup.Builder(this.context).asCenterList("\u67e5\u8be2\u7ed3\u679c\u5982\u4e0b", new String[]{"\u5f52\u5c5e\u5730\u7701\u4efd: " + ((HashMap)list.get(0)).get("mobileprovice"), "\u5f52\u5c5e\u5730\u5730\u533a: " + ((HashMap)list.get(0)).get("mobilearea"), "\u8fd0\u8425\u5546\u7c7b\u522b: " + ((HashMap)list.get(0)).get("mobiletype"), "\u57ce\u5e02\u533a\u53f7: " + ((HashMap)list.get(0)).get("areacode"), "\u90ae\u653f\u7f16\u7801: " + ((HashMap)list.get(0)).get("postcode")}, (position, text) -> {
                    ((ClipboardManager)this.context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", text));
                    // The context must be an Activity, or this cast throws inside the tap handler.
                    UiHelpers.showAlert((Activity)this.context, "\u590d\u5236\u6210\u529f", "\u5df2\u5c06\u5185\u5bb9\u590d\u5236\u5230\u526a\u5207\u677f", -11751600);
                }).show();
            }
            catch (Exception e) {
                // A plain Toast, so this failure path needs no Activity cast.
                Toast.makeText(this.context, "\u83b7\u53d6\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Flow adapter whose chips show the strings in data and copy one on tap.
     */
    static class TextChipsAdapter
    extends FlowAdapter {
        final Context context;
        final String[] data;

        /**
         * list sets how many chips the base class builds; data supplies their text by position.
         */
        public TextChipsAdapter(List list, Context context, String[] data) {
            super(list);
            this.context = context;
            this.data = data;
        }

        @Override
        public View getView(int position) {
            // sjsitem_gn must contain a TextView with the id chip.
            View view = View.inflate(this.context, R.layout.sjsitem_gn, null);
            TextView textView = view.findViewById(R.id.chip);
            // data needs an entry for every position the list passed to super yields. The two are held
            // separately.
            textView.setText(this.data[position]);
            // A tap copies exactly the string the chip shows.
            textView.setOnClickListener(v -> {
                ((ClipboardManager)this.context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", this.data[position]));
                UiHelpers.showAlert((Activity)this.context, "\u590d\u5236\u6210\u529f", "\u5df2\u5c06\u5185\u5bb9\u590d\u5236\u5230\u526a\u5207\u677f", -11751600);
            });
            return view;
        }
    }

    /**
     * Fills flow1 with one chip per parsed entry.
     */
    static class NamingAnswer
    extends ResponseListener {
        /**
         * The flow layout inside the dialog item_vip shows before the request; it is filled when
         * the answer arrives.
         */
        final AutoFlowLayout flow1;
        final Context context;

        public NamingAnswer(Context context, AutoFlowLayout flow1) {
            this.context = context;
            this.flow1 = flow1;
        }

        @Override
        public void onResponse(String response, Exception exception) {
            try {
                // Inside the try, so a failure here also ends in the error toast.
                ItemOnClick.loadDialog.dismiss();
                // Names must not contain ], because the cut stops at the first one.
                String json = ItemOnClick.JieQu(this.context, response, "\"newslist\":", "]").concat("]");
                ArrayList list = (ArrayList)new Gson().fromJson(json, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
                // The same parsed list serves as the adapter's item list and as the source of chip
                // text.
                this.flow1.setAdapter(new NameChipsAdapter(this, list, list));
            }
            catch (Exception e) {
                // Throws if the context is not a BaseActivity, and that exception escapes this
                // handler.
                Tkshow.pop_toast((BaseActivity)this.context, "\u63a5\u53e3\u5f02\u5e38", 1);
            }
        }

        /**
         * Chip adapter over the parsed result maps. Each chip shows and copies the "naming" value of its
         * own entry.
         */
        static class NameChipsAdapter
        extends FlowAdapter {
            final NamingAnswer parent;
            final ArrayList listmap;

            /**
             * list sets the number of chips. listmap, here the same list, holds the maps the text
             * is read from.
             */
            public NameChipsAdapter(NamingAnswer parent, List list, ArrayList listmap) {
                super(list);
                this.parent = parent;
                this.listmap = listmap;
            }

            @Override
            public View getView(int position) {
                // Inflated with the answer's context, which is the context item_vip received from
                // the card.
                View view = View.inflate(this.parent.context, R.layout.sjsitem_gn, null);
                TextView textView = view.findViewById(R.id.chip);
                // String.valueOf turns a missing key into the text "null" instead of throwing.
                textView.setText(String.valueOf(((HashMap)this.listmap.get(position)).get("naming")));
                // Taken from the parent once for the tap handler. It must be an Activity for the cast
                // below.
                Context context = this.parent.context;
                // The handler reads the map again at tap time, so it copies the same naming value
                // the chip shows.
                textView.setOnClickListener(v -> {
                    ((ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", String.valueOf(((HashMap)this.listmap.get(position)).get("naming"))));
                    UiHelpers.showAlert((Activity)context, "\u590d\u5236\u6210\u529f", "\u5df2\u5c06\u5185\u5bb9\u590d\u5236\u5230\u526a\u5207\u677f", -11751600);
                });
                return view;
            }
        }
    }

    /**
     * Shows the parsed result in a dialog built from dialog_hhsh1, with the entries laid out in its
     * flow layout.
     */
    static class LovePoemAnswer
    extends ResponseListener {
        final Context context;

        public LovePoemAnswer(Context context) {
            this.context = context;
        }

        @Override
        public void onResponse(String response, Exception exception) {
            // Dismissed before the try, so it closes even when parsing fails.
            ItemOnClick.loadDialog.dismiss();
            try {
                String json = ItemOnClick.JieQu(this.context, response, "\"newslist\":", "]").concat("]");
                ArrayList list = (ArrayList)new Gson().fromJson(json, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
                // create() builds the dialog without showing it, so the view and adapter are in
                // place before show().
                AlertDialog dialog = new AlertDialog.Builder(this.context).create();
                View view = View.inflate(this.context, R.layout.dialog_hhsh1, null);
                // dialog_hhsh1 must contain flow1, which gets one card per parsed entry.
                dialog.setView(view);
                ((AutoFlowLayout)view.findViewById(R.id.flow1)).setAdapter(new PoemCardAdapter(this, list, list));
                dialog.show();
                // Runs after show(), so the width applies to the window being shown.
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                // Integer math divides first, so 1080 px gives 216*4 = 864 and 1079 px gives 215*4 =
                // 860.
                attributes.width = this.context.getResources().getDisplayMetrics().widthPixels / 5 * 4;
                // Writing the edited attributes back is what applies the new width.
                dialog.getWindow().setAttributes(attributes);
            }
            catch (Exception e) {
                Tkshow.pop_toast((BaseActivity)this.context, "\u63a5\u53e3\u5f02\u5e38", 1);
            }
        }

        /**
         * Adapter for the dialog card. It reads only entry 0 of the parsed list, whatever the position.
         */
        static class PoemCardAdapter
        extends FlowAdapter {
            final LovePoemAnswer parent;
            final ArrayList listmap;

            public PoemCardAdapter(LovePoemAnswer parent, List list, ArrayList listmap) {
                super(list);
                this.parent = parent;
                this.listmap = listmap;
            }

            @SuppressLint(value={"SetTextI18n"})
            @Override
            public View getView(int position) {
                // everyday_gn must contain the TextViews content, note and source.
                View view = View.inflate(this.parent.context, R.layout.everyday_gn, null);
                // Captured for the long-press handlers, which take the clipboard service from it.
                Context context = this.parent.context;
                TextView textView = view.findViewById(R.id.content);
                // Entry 0 is read for every position, so an empty list throws here.
                textView.setText(String.valueOf(((HashMap)this.listmap.get(0)).get("title")));
                // A long press copies the title. Returning false leaves the event unconsumed.
                textView.setOnLongClickListener(v -> {
                    ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    String text = String.valueOf(((HashMap)this.listmap.get(0)).get("title"));
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("clipboard", text));
                    // The view's context comes from the inflate call above, so it is the parent's context
                    // and must be an Activity.
                    UiHelpers.showAlert((Activity)v.getContext(), "\u590d\u5236\u6210\u529f", "\u5df2\u5c06\u5185\u5bb9\u590d\u5236\u5230\u526a\u5207\u677f", -11751600);
                    return false;
                });
                // The same variable is reused for the note line; the handler set above stays on
                // the content view.
                textView = view.findViewById(R.id.note);
                // Copies the same way as the title, but uses the "content" value.
                textView.setText(String.valueOf(((HashMap)this.listmap.get(0)).get("content")));
                textView.setOnLongClickListener(v -> {
                    ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    String text = String.valueOf(((HashMap)this.listmap.get(0)).get("content"));
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("clipboard", text));
                    UiHelpers.showAlert((Activity)v.getContext(), "\u590d\u5236\u6210\u529f", "\u5df2\u5c06\u5185\u5bb9\u590d\u5236\u5230\u526a\u5207\u677f", -11751600);
                    return false;
                });
                textView = view.findViewById(R.id.source);
                // The source line is always hidden for poems, unlike the verse cards.
                textView.setVisibility(View.GONE);
                return view;
            }
        }
    }

    /**
     * Lists the fields of the first parsed entry in a centered popup. Tapping a row copies it.
     */
    static class WhoisAnswer
    extends ResponseListener {
        final Context context;

        public WhoisAnswer(Context context) {
            this.context = context;
        }

        @Override
        public void onResponse(String response, Exception exception) {
            try {
                // Inside the try, so if this throws, the error toast shows and no popup opens.
                ItemOnClick.loadDialog.dismiss();
                // The end marker here is "]}", unlike the other handlers, yet only "]" is appended
                // before parsing.
                String json = ItemOnClick.JieQu(this.context, response, "\"newslist\":", "]}").concat("]");
                // For {"newslist":[{"x":1}]} the cut stops before ]} and gives [{"x":1}, which
                // becomes [{"x":1}] once ] is appended. A ] that is not followed by } does not end
                // the cut.
                ArrayList list = (ArrayList)new Gson().fromJson(json, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
                XPopup.Builder builder = new XPopup.Builder(this.context);
                // All six rows read entry 0. An empty list throws and reaches the catch, and a missing
                // key shows as "null".
                builder.asCenterList("\u67e5\u8be2\u7ed3\u679c", new String[]{"\u6ce8\u518c\u4eba: " + ((HashMap)list.get(0)).get("registrant"), "\u6ce8\u518c\u673a\u6784: " + ((HashMap)list.get(0)).get("registrar"), "\u8054\u7cfb\u90ae\u7bb1: " + ((HashMap)list.get(0)).get("email"), "\u6ce8\u518c\u65f6\u95f4: " + ((HashMap)list.get(0)).get("creation_date"), "\u5230\u671f\u65f6\u95f4: " + ((HashMap)list.get(0)).get("expiration_date"), "DNS: " + ((HashMap)list.get(0)).get("dns_server")}, (position, text) -> {
                    ((ClipboardManager)this.context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", text));
                    UiHelpers.showAlert((Activity)this.context, "\u590d\u5236\u6210\u529f", "\u5df2\u5c06\u5185\u5bb9\u590d\u5236\u5230\u526a\u5207\u677f", -11751600);
                }).show();
            }
            catch (Exception e) {
                // Requires a BaseActivity context, or the cast throws out of onResponse.
                Tkshow.pop_toast((BaseActivity)this.context, "\u6570\u636e\u5f02\u5e38", 1);
            }
        }
    }

    /**
     * Lists the ranking fields of the first parsed entry. Each row copies its text on tap.
     */
    static class AlexaRankAnswer
    extends ResponseListener {
        final Context context;

        public AlexaRankAnswer(Context context) {
            this.context = context;
        }

        @Override
        public void onResponse(String response, Exception exception) {
            try {
                // Dismissed inside the try, so if this throws, the error toast shows and no popup
                // opens.
                ItemOnClick.loadDialog.dismiss();
                String json = ItemOnClick.JieQu(this.context, response, "\"newslist\":", "]").concat("]");
                ArrayList list = (ArrayList)new Gson().fromJson(json, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
                XPopup.Builder builder = new XPopup.Builder(this.context);
                // Values are typed Object, so a JSON number such as 1234 displays as "1234.0". An
                // empty list throws at get(0) and reaches the catch.
                builder.asCenterList("\u67e5\u8be2\u7ed3\u679c", new String[]{"\u5168\u7403pv\u6392\u540d: " + ((HashMap)list.get(0)).get("pv_rank"), "\u5168\u7403uv\u6392\u540d: " + ((HashMap)list.get(0)).get("uv_rank"), "\u6392\u540d\u53d8\u5316\u53c2\u8003\u503c: " + ((HashMap)list.get(0)).get("rank_delta"), "\u6392\u540d\u53c2\u8003\u5730\u533a: " + ((HashMap)list.get(0)).get("local_name"), "\u5730\u533a\u53c2\u8003\u6392\u540d: " + ((HashMap)list.get(0)).get("local_rank")}, (position, text) -> {
                    ((ClipboardManager)this.context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", text));
                    // The context must be an Activity for this cast to succeed.
                    UiHelpers.showAlert((Activity)this.context, "\u590d\u5236\u6210\u529f", "\u5df2\u5c06\u5185\u5bb9\u590d\u5236\u5230\u526a\u5207\u677f", -11751600);
                }).show();
            }
            catch (Exception e) {
                Tkshow.pop_toast((BaseActivity)this.context, "\u6570\u636e\u5f02\u5e38", 1);
            }
        }
    }

    /**
     * Shows the location fields of the first parsed entry in a centered list. Tapping a row copies it.
     */
    static class IpInfoAnswer
    extends ResponseListener {
        final Context context;

        public IpInfoAnswer(Context context) {
            this.context = context;
        }

        @Override
        public void onResponse(String response, Exception exception) {
            // Dismissed before the try, so the loading dialog closes even when parsing fails.
            ItemOnClick.loadDialog.dismiss();
            try {
                String json = ItemOnClick.JieQu(this.context, response, "\"newslist\":", "]").concat("]");
                // Values are typed Object, so JSON numbers come back as Double. A latitude of 39.9
                // stays "39.9", but an integer 5 shows as "5.0".
                ArrayList list = (ArrayList)new Gson().fromJson(json, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
                // All eight rows read entry 0. A missing key shows "null", and an empty list throws
                // into the catch.
                new XPopup.Builder(this.context).asCenterList("\u67e5\u8be2\u7ed3\u679c\u5982\u4e0b", new String[]{"\u5927\u9646\u5dde: " + ((HashMap)list.get(0)).get("continent"), "\u56fd\u5bb6: " + ((HashMap)list.get(0)).get("country"), "\u7701\u7ea7\u884c\u653f\u533a: " + ((HashMap)list.get(0)).get("province"), "\u57ce\u5e02: " + ((HashMap)list.get(0)).get("city"), "\u5730\u533a: " + ((HashMap)list.get(0)).get("district"), "\u7f51\u7edc\u8fd0\u8425\u5546: " + ((HashMap)list.get(0)).get("isp"), "\u7ecf\u5ea6: " + ((HashMap)list.get(0)).get("longitude"), "\u7eac\u5ea6: " + ((HashMap)list.get(0)).get("latitude")}, (position, text) -> {
                    ((ClipboardManager)this.context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", text));
                    UiHelpers.showAlert((Activity)this.context, "\u590d\u5236\u6210\u529f", "\u5df2\u5c06\u5185\u5bb9\u590d\u5236\u5230\u526a\u5207\u677f", -11751600);
                }).show();
            }
            catch (Exception e) {
                // Unlike the answers that use pop_toast, this failure toast needs no cast of the
                // context.
                Toast.makeText(this.context, "\u83b7\u53d6\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the fields of the first parsed entry in a centered list. Tapping a row copies it.
     */
    static class IdCardAnswer
    extends ResponseListener {
        final Context context;

        public IdCardAnswer(Context context) {
            this.context = context;
        }

        @Override
        public void onResponse(String response, Exception exception) {
            // Dismissed before the try, so the loading dialog closes even when parsing fails.
            ItemOnClick.loadDialog.dismiss();
            try {
                String json = ItemOnClick.JieQu(this.context, response, "\"newslist\":", "]").concat("]");
                // Values are typed Object, so a numeric age of 30 arrives as Double and displays as
                // "30.0".
                ArrayList list = (ArrayList)new Gson().fromJson(json, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
                // Every row reads entry 0. An empty list throws and shows the failure toast, and a
                // missing key shows "null".
                new XPopup.Builder(this.context).asCenterList("\u67e5\u8be2\u7ed3\u679c\u5982\u4e0b", new String[]{"\u751f\u65e5: " + ((HashMap)list.get(0)).get("birthday"), "\u5e74\u9f84: " + ((HashMap)list.get(0)).get("age"), "\u6027\u522b: " + ((HashMap)list.get(0)).get("sex"), "\u751f\u8096: " + ((HashMap)list.get(0)).get("zodiac"), "\u661f\u5ea7: " + ((HashMap)list.get(0)).get("xingzuo"), "\u53d1\u8bc1\u5730: " + ((HashMap)list.get(0)).get("address")}, (position, text) -> {
                    ((ClipboardManager)this.context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", text));
                    UiHelpers.showAlert((Activity)this.context, "\u590d\u5236\u6210\u529f", "\u5df2\u5c06\u5185\u5bb9\u590d\u5236\u5230\u526a\u5207\u677f", -11751600);
                }).show();
            }
            catch (Exception e) {
                // The failure toast needs only a Context, so this path works from any caller.
                Toast.makeText(this.context, "\u83b7\u53d6\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Lists the province's fuel prices of the day. Tapping a row copies it.
     */
    static class OilPriceAnswer extends ResponseListener {
        final Context context;

        public OilPriceAnswer(Context context) {
            this.context = context;
        }

        @Override
        public void onResponse(String response, Exception exception) {
            // Dismissed before parsing so the loading dialog closes on failure as well.
            ItemOnClick.loadDialog.dismiss();
            try {
                // The text between the "newslist": marker and the first "]" is taken, and the "]" is
                // re-added so Gson gets a whole JSON array. Any parse failure ends in the catch below.
                final ArrayList<HashMap<String, Object>> arrayList = (ArrayList) new Gson().fromJson(ItemOnClick.JieQu(this.context, response, "\"newslist\":", "]").concat("]"), new TypeToken<ArrayList<HashMap<String, Object>>>() {
                }.getType());
                // Only the first entry is shown. An empty list throws at get(0) and ends in the
                // failure toast.
                new XPopup.Builder(this.context).asCenterList("今日" + arrayList.get(0).get("prov") + "油价", new String[]{"0号柴油: " + arrayList.get(0).get("p0"), "89号汽油: " + arrayList.get(0).get("p89"), "92号汽油: " + arrayList.get(0).get("p92"), "95号汽油: " + arrayList.get(0).get("p95"), "98号汽油: " + arrayList.get(0).get("p98")}, new CopyOnSelectListener(this.context, 5)).show();
            } catch (Exception e) {
                // Reached for any failure from the cut to the popup, including an empty list.
                Toast.makeText(this.context, "获取失败", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Entry point for CopyOnSelectListener with selector 5; it hands the row straight to
         * copyAndNotify.
         */
        public static void copyToClipboard(Context context, int position, String contentToCopy) {
            copyAndNotify(context, position, contentToCopy);
        }

        /**
         * Copies the row text as plain text, then shows the success alert on the same context.
         */
        private static void copyAndNotify(Context context, int position, String contentToCopy) {
            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", contentToCopy));
            // The cast requires the Context to be an Activity.
            UiHelpers.showAlert((Activity) context, "复制成功", "已将内容复制到剪切板", -11751600);
        }
    }

    /**
     * Shows the verse and its source in a dialog card built from dialog_hhsh1. A long press copies the verse.
     */
    static class MoodVerseAnswer extends ResponseListener {
        final Context context;

        public MoodVerseAnswer(Context context) {
            this.context = context;
        }

        @Override
        public void onResponse(String response, Exception exception) {
            // Closed ahead of the try, so the loading popup goes away whether or not the answer
            // parses.
            ItemOnClick.loadDialog.dismiss();
            try {
                ArrayList<HashMap<String, Object>> listmap = (ArrayList) new Gson().fromJson(ItemOnClick.JieQu(this.context, response, "\"newslist\":", "]").concat("]"), new TypeToken<ArrayList<HashMap<String, Object>>>() {
                }.getType());
                // Built with create(), so the view and adapter are in place before show().
                AlertDialog alertDialog = new AlertDialog.Builder(this.context).create();
                View inflate = View.inflate(this.context, R.layout.dialog_hhsh1, null);
                alertDialog.setView(inflate);
                ((AutoFlowLayout) inflate.findViewById(R.id.flow1)).setAdapter(new VerseCardAdapter(this, listmap, listmap));
                alertDialog.show();
                // The width is changed after show(), once the dialog window is set up. For example, on
                // a 1080 px wide screen it becomes 1080 / 5 * 4 = 864 px.
                WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
                attributes.width = (this.context.getResources().getDisplayMetrics().widthPixels / 5) * 4;
                alertDialog.getWindow().setAttributes(attributes);
            } catch (Exception e) {
                // The cast requires the Context to be a BaseActivity.
                Tkshow.pop_toast((BaseActivity) this.context, "接口异常", 1);
            }
        }

        /**
         * Every view is built from the first record of listmap, whatever the position.
         */
        static class VerseCardAdapter extends FlowAdapter {
            final MoodVerseAnswer parent;
            final ArrayList listmap;

            public VerseCardAdapter(MoodVerseAnswer parent, List list, ArrayList listmap) {
                super(list);
                this.parent = parent;
                this.listmap = listmap;
            }

            /**
             * Reached from CopyOnLongClickListener with selector 2 on a long press of the content
             * line.
             */
            public static boolean copyContentOnLongClick(Context context, ArrayList arrayList, View view) {
                return copyContentAndNotify(context, arrayList, view);
            }

            /**
             * Copies content from entry 0 of the list it is given, the same value getView puts in
             * the content line.
             */
            private static boolean copyContentAndNotify(Context context, ArrayList arrayList, View view) {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("clipboard", String.valueOf(((HashMap) arrayList.get(0)).get("content")));
                clipboardManager.setPrimaryClip(clipData);
                // The view's context must be an Activity for this cast.
                UiHelpers.showAlert((Activity) view.getContext(), "复制成功", "已将内容复制到剪切板", -11751600);
                // Returns false, so when used as a long-click result the click is not reported as
                // consumed.
                return false;
            }

            @SuppressLint("SetTextI18n")
            @Override // com.norvoDor.bin.Widget.FlowAdapter
            public View getView(int position) {
                View flowView = View.inflate(this.parent.context, R.layout.everyday_gn, null);
                TextView content = flowView.findViewById(R.id.content);
                // Entry 0 is read whatever the position, so every card shows the same verse.
                content.setText(String.valueOf(((HashMap) this.listmap.get(0)).get("content")));
                //使用自定义的CopyOnLongClickListener来复制内容
                content.setOnLongClickListener(new CopyOnLongClickListener(this.parent.context, this.listmap, 2));
                ((TextView) flowView.findViewById(R.id.note)).setText(String.valueOf(((HashMap) this.listmap.get(0)).get("note")));
                // For example, an empty source string has length 0 and hides the line, while a
                // two-character source keeps it visible.
                TextView source = flowView.findViewById(R.id.source);
                // The source line is hidden when shorter than 2 characters. A missing key gives "null"
                // from String.valueOf, which has length 4, so the line stays visible.
                if (String.valueOf(((HashMap) this.listmap.get(0)).get("source")).length() < 2) {
                    source.setVisibility(View.GONE);
                }
                // The text is set even when hidden.
                source.setText("来自——" + ((HashMap) this.listmap.get(0)).get("source"));
                return flowView;
            }
        }
    }
}
