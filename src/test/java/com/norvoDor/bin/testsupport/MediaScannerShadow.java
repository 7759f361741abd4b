/*
 * Replaces Robolectric's media scanner shadow so that code waiting for a scan callback gets one.
 * The parent shadow still records the paths and MIME types. The listener is then called
 * synchronously, once per path in array order, with a Uri built from that path.
 */
package com.norvoDor.bin.testsupport;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

/**
 * The media scanner as the system runs it: each path is scanned and the listener told, on the
 * caller's thread (Robolectric's own shadow only records the paths).
 */
@Implements(MediaScannerConnection.class)
public class MediaScannerShadow extends ShadowMediaScannerConnection {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        // The callback is withheld from the parent, so only the loop below calls it.
        ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, null);
        if (callback == null) return;
        for (String path : paths) callback.onScanCompleted(path, Uri.fromFile(new File(path)));
    }
}
