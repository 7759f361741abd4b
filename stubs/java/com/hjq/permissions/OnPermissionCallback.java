/*
 * Stand-in for the XXPermissions library (not served here): the answer to a permission request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Some permissions were granted; all tells whether every one asked for was. */
    void onGranted(List<String> permissions, boolean all);

    /** Some permissions were refused; never tells whether the system will no longer ask for them. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
