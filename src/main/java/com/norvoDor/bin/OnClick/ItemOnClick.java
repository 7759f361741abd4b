package com.norvoDor.bin.OnClick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.content.res.ColorStateList;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;

import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.norvoDor.bin.Fragments.Page3_1Fragment;
import com.norvoDor.bin.Fragments.Page3_2Fragment;
import com.norvoDor.bin.Fragments.Page3_3Fragment;
import com.norvoDor.bin.Fragments.Page3_4Fragment;
import com.norvoDor.bin.Popups.NoVip_Popup;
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
    }

    /** 系统 */
    public static void item_2(Context context, String title) {
    }

    /** 图片 */
    public static void item_3(Context context, String title) {
    }

    /** 查询 */
    public static void item_4(Context context, String title) {
    }

    /** 腾讯 */
    public static void item_5(Context context, String title) {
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
                                }
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                }
                break;
        }
    }

    /** 转码 */
    public static void item_7(Context context, String title) {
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

    /** Writes the picture as JPEG under the external storage's path; its absolute path, or null when that fails. */
    public static String SaveImage(Context context, Bitmap bitmap, String path, String fileName) {
        File dir = new File(FileUtil.getExternalStorageDir(), path);
        File file = new File(dir, fileName);
        try {
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) return null;
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
