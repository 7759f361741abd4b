/*
 * Saves an image given by a URL or a base64 data URI into a folder named after `subtitle` on
 * external storage. Each public method starts a worker thread, which first picks a file extension.
 * GIFs are then copied byte for byte from the file Glide downloads into its disk cache. Other
 * images are decoded by Glide into a Bitmap and written through ItemOnClick.SaveImage. Saved files
 * go to the media scanner, and the dialog opened by ItemOnClick.LoadingDialog is dismissed on both
 * the success and failure branches. `context` is cast to Activity throughout, so it must be an
 * Activity.
 */
package com.norvoDor.bin.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.norvoDor.bin.OnClick.ItemOnClick;
import com.tapadoo.alerter.Alerter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutionException;

public class MyPicDownload {
    /**
     * Used to build Glide requests and dialogs, and cast to Activity for scanning, broadcasts,
     * alerts and toasts.
     */
    Context context;

    public MyPicDownload(Context context) {
        this.context = context;
    }



    /**
     * The work runs off the calling thread because getImgType opens a URL connection and
     * getImageCachePath blocks until Glide finishes downloading.
     */
    public void DownloadAsUrl(String Url, String subtitle) {
        ItemOnClick.LoadingDialog(context);
        new Thread(() -> {
            String imageType = getImgType(Url);
            // A plain substring test, so an extension of ".gif" takes this branch.
            if (imageType.contains("gif")) {
                // gif 直接复制 Glide 缓存中的原文件
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/萌盒/" + subtitle + "/" +
                        new SimpleDateFormat("HH-mm-ss").format(new Date()) + imageType;
                // Copying the cached original keeps every GIF frame, which decoding to a single
                // Bitmap would not. Example: subtitle "cats" at 14:05:09 gives
                // ".../萌盒/cats/14-05-09.gif". A second save in the same second with the same
                // subtitle reuses that name and overwrites the file.
                if (DownloadFile(getImageCachePath(Url), path)) {
                    // The dialog is dismissed inside the scanner's completion callback, so it
                    // stays up until scanning reports back.
                    MediaScannerConnection.scanFile((Activity) context, new String[]{path}, null, (scannedPath, uri) -> {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        ((Activity) context).sendBroadcast(intent);
                        ItemOnClick.loadDialog.dismiss();
                        Alerter.create((Activity) context)
                                .setTitle("保存成功")
                                .setText("已保存到：" + path)
                                .setBackgroundColorInt(Color.parseColor("#4CAF50"))
                                .show();
                    });
                } else {
                    ItemOnClick.loadDialog.dismiss();
                    Tkshow.pop_toast((Activity) context, "保存失败", 1);
                }
            } else {
                Glide.with(context).asBitmap().load(Url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // A separate thread does the disk write, because Glide delivers
                        // onResourceReady on the main thread.
                        new Thread(() -> {
                            // Unlike the GIF branch, this path is relative and gets an "Image-"
                            // prefix. SaveImage builds the final location, and a null return is
                            // handled as failure.
                            String path = "/萌盒/" + subtitle + "/", fileName = "Image-" + new SimpleDateFormat("HH-mm-ss").format(new Date()) + imageType;
                            String str = ItemOnClick.SaveImage(context, resource, path, fileName);
                            if (str != null) {
                                MediaScannerConnection.scanFile((Activity) context, new String[]{str}, null, (scannedPath, uri) -> {
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                                    ((Activity) context).sendBroadcast(intent);
                                    ItemOnClick.loadDialog.dismiss();
                                    Alerter.create((Activity) context)
                                            .setTitle("保存成功")
                                            .setText("已保存到：" + str)
                                            .setBackgroundColorInt(Color.parseColor("#4CAF50"))
                                            .show();
                                });
                            } else {
                                ItemOnClick.loadDialog.dismiss();
                                Tkshow.pop_toast((Activity) context, "保存失败", 1);
                            }
                        }).start();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed Glide load ends the request here without starting a save
                        // thread.
                        ItemOnClick.loadDialog.dismiss();
                        Tkshow.pop_toast((Activity) context, "保存失败", 1);
                    }
                });
            }
        }).start();
    }

    /**
     * True if either test matches. For example, "data:image/png;base64,AAAA" passes both tests,
     * and an http URL passes neither.
     */
    private boolean isBase64(String url) {
        boolean isBase = url.startsWith("data:");
        isBase |= url.contains(";base64,");
        return isBase;
    }

    /**
     * Returns true even when `originPath` does not exist, in which case nothing is copied. Any
     * exception gives false, including the one from `new File(null)` when the cache lookup
     * returned null.
     */
    public boolean DownloadFile(String originPath, String path) {
        boolean noError = true;
        try {
            if (new File(originPath).exists()) {
                int byteRead = 0;  //内容读取个数
                // Creates the subtitle folder on first use; the result of mkdirs is not checked,
                // so a folder that cannot be created shows up as an exception when the output
                // stream is opened.
                new File(path).getParentFile().mkdirs();
                try (InputStream inStream = new FileInputStream(originPath);  //读入原文件
                     FileOutputStream fs = new FileOutputStream(path)) { //保存新的图片文件地址
                    // The copy moves data in 1444-byte chunks until read returns -1.
                    // Try-with-resources closes both streams even if a write fails.
                    byte[] buffer = new byte[1444];  //缓存区，设定一次读出的字节大小;
                    while ((byteRead = inStream.read(buffer)) != -1) { //读取图片流到缓存区
                        fs.write(buffer, 0, byteRead);
                    }
                }
            }
        } catch (Exception e) {
            noError = false;
            e.printStackTrace();
        }
        return noError;
    }

    /**
     * For a data URI, the text that JieQu returns between "image/" and ";base64," gets a dot in
     * front. Otherwise the extension comes from the server's Content-Type header. Every result
     * passes through toFileExtension.
     */
    private String getImgType(String url) {
        if (isBase64(url)) {
            return toFileExtension("." + ItemOnClick.JieQu(context, url, "image/", ";base64,"));
        } else {
            String rt;
            try {
                URL myurl = new URL(url);
                URLConnection conn = myurl.openConnection();
                // Example: "image/jpeg" becomes ".jpeg", while "text/html" keeps its slash and
                // falls back to ".png", as does no Content-Type at all.
                String contentType = conn.getHeaderField("Content-Type");
                rt = contentType == null ? null : contentType.replace("image/", ".");
            } catch (IOException e) {
                // A URL that cannot be parsed or opened falls back to ".png" rather than failing
                // the save.
                rt = ".png";
            }
            return toFileExtension(rt);
        }
    }

    /**
     * The value ends up in a file name, so anything null, containing a slash, a backslash or "..",
     * becomes ".png". For example, ".svg+xml" passes through unchanged, while "text/html" becomes
     * ".png".
     */
    private String toFileExtension(String type) {
        if (type == null || type.contains("/") || type.contains("\\") || type.contains("..")) {
            return ".png";
        }
        return type;
    }

    /**
     * Follows the same path as DownloadAsUrl and also reports to the optional `callback`.
     * `callback` may be null. Its methods run on background or scanner threads, not necessarily
     * the main thread, so callers that touch views must switch threads themselves.
     */
    public void SaveImgWithCallBack(String Url, String subtitle, SaveImgCallback callback) {
        ItemOnClick.LoadingDialog(context);
        new Thread(() -> {
            String imageType = getImgType(Url);
            if (imageType.contains("gif")) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                        "/萌盒/" +
                        subtitle +
                        "/" +
                        new SimpleDateFormat("HH-mm-ss").format(new Date()) + imageType;
                if (DownloadFile(getImageCachePath(Url), path)) {
                    MediaScannerConnection.scanFile((Activity) context, new String[]{path}, null, (scannedPath, uri) -> {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        ((Activity) context).sendBroadcast(intent);
                        ItemOnClick.loadDialog.dismiss();
                        Alerter.create((Activity) context)
                                .setTitle("保存成功")
                                .setText("已保存到：" + path)
                                .setBackgroundColorInt(Color.parseColor("#4CAF50"))
                                .show();
                        if (callback != null) {
                            // This runs after the success alert is created, inside the scanner
                            // callback.
                            callback.onSaveComplete(); // 当图片保存完成时回调方法
                        }
                    });
                } else {
                    ItemOnClick.loadDialog.dismiss();
                    Tkshow.pop_toast((Activity) context, "保存失败", 1);
                    if (callback != null) {
                        // This runs on the worker thread started at the top of this method.
                        callback.onSaveFail(); // 保存图片失败时回调方法
                    }
                }
            } else {
                Glide.with(context).asBitmap().load(Url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        new Thread(() -> {
                            String path = "/萌盒/" + subtitle + "/";
                            String fileName = "Image-" + new SimpleDateFormat("HH-mm-ss").format(new Date()) + imageType;
                            String str = ItemOnClick.SaveImage(context, resource, path, fileName);
                            if (str != null) {
                                MediaScannerConnection.scanFile((Activity) context, new String[]{str}, null, (scannedPath, uri) -> {
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                                    ((Activity) context).sendBroadcast(intent);
                                    ItemOnClick.loadDialog.dismiss();
                                    Alerter.create((Activity) context)
                                            .setTitle("保存成功")
                                            .setText("已保存到：" + str)
                                            .setBackgroundColorInt(Color.parseColor("#4CAF50"))
                                            .show();
                                    if (callback != null) {
                                        callback.onSaveComplete(); // 当图片保存完成时回调方法
                                    }
                                });
                            } else {
                                ItemOnClick.loadDialog.dismiss();
                                Tkshow.pop_toast((Activity) context, "保存失败", 1);
                                if (callback != null) {
                                    callback.onSaveFail(); // 保存图片失败时回调方法
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        ItemOnClick.loadDialog.dismiss();
                        Tkshow.pop_toast((Activity) context, "保存失败", 1);
                        if (callback != null) {
                            callback.onSaveFail(); // 保存图片失败时回调方法
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Receives the end of a SaveImgWithCallBack request, which is either onSaveComplete or
     * onSaveFail.
     */
    public interface SaveImgCallback {
        void onSaveComplete(); // 当图片保存完成时回调

        void onSaveFail(); // 保存图片时发生错误的方法
    }

    /**
     * Asks Glide for the original-size image file and blocks on the future until it is downloaded
     * or found in the disk cache, so it is only called from worker threads here. It returns null
     * if the wait is interrupted or the load fails.
     */
    private String getImageCachePath(String url) {
        //根据请求图片的url到Glide缓存中去寻找对应key的文件
        String path = null;
        FutureTarget<File> future = Glide.with(context)//上下文
                .load(url)//请求的url
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);//指定加载图片宽和高

        try {
            File cacheFile = future.get();
            path = cacheFile.getAbsolutePath();//缓存的绝对路径
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }

        return path;
    }



}
