/*
 * Stand-in for the XXPermissions library (not served here): the answer to a permission request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** The permissions granted; all tells whether every one asked for was. */
    void onGranted(List<String> permissions, boolean all);

    /** The permissions denied; never tells whether the system will not ask again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
