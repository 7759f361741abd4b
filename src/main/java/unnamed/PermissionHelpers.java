/*
 * One static helper that forwards a permission check to ContextCompat.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Permission checks. */
public final class PermissionHelpers {
    private PermissionHelpers() {
    }

    /** PackageManager.PERMISSION_GRANTED (0) when the app holds the permission, else PERMISSION_DENIED. */
    public static int check(Context context, String permission) {
        // This only reads the current grant and never asks the user for the permission.
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
