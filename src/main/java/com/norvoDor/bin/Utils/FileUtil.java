/*
 * Static helpers for paths on the external storage, for turning a picked URI into a file path, and
 * for decoding a bitmap at reduced size.
 */
package com.norvoDor.bin.Utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files on the external storage.
 */
public class FileUtil {
    public static String getExternalStorageDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isExistFile(String path) {
        return new File(path).exists();
    }

    public static void makeDir(String path) {
        new File(path).mkdirs();
    }

    /** The file behind a picked content: a file: URI's path, or the media store's DATA column. */
    public static String convertUriToFilePath(Context context, Uri uri) {
        // A file: URI already carries the path, so no query is needed.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // try-with-resources closes the cursor. A null cursor or an empty result falls through to
        // the fallback below.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        }
        return uri.getPath();
    }

    /** The picture at the path, decoded at the largest power-of-two step down that still covers the size asked for. */
    public static Bitmap decodeSampleBitmapFromPath(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        decode(path, options);
        int sample = 1;
        // The sample doubles while halving again still meets both requested sides. For example,
        // 4000x3000 asked at 1000x700: 2 gives 2000x1500, 4 gives 1000x750, and 8 would give 500 <
        // 1000, so the sample is 4.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // A missing or unreadable file gives null.
            return null;
        }
    }
}
