/*
 * Measures and empties the app's internal and external cache folders by walking them recursively.
 */
package com.norvoDor.bin.Utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The app's cache: the internal and the external cache folder.
 */
public class CacheDataManager {
    /** The size of both cache folders as text: "0K" under one kilobyte, else KB, MB, GB or TB with two decimals. */
    public static String getTotalCacheSize(Context context) {
        // Either folder may be null or missing, and folderSize then counts it as 0.
        double size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        String[] units = {"KB", "MB", "GB", "TB"};
        // Example: 5,242,880 bytes divided by 1024 is 5120 KB, and one loop step gives 5 MB, so
        // the result is "5.00MB". The loop stops at TB, so larger sizes stay in TB.
        size /= 1024;
        if (size < 1) return "0K";
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }

    /** Deletes everything inside both cache folders. */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for a folder that can't be read, and that folder then counts as
        // empty.
        if (children != null) for (File child : children) size += folderSize(child);
        return size;
    }

    private static void deleteContents(File dir) {
        // Only the contents are removed, and the cache folders themselves stay. Children are
        // emptied before their own delete because File.delete fails on a non-empty folder. Failed
        // deletes are ignored.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }
}
