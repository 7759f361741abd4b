/*
 * Stand-in for AndroidPicker's dialog module (not served here): the style its dialogs are shown in.
 */
package com.github.gzuliyujiang.dialog;

public class DialogConfig {
    private static int dialogStyle;

    /**
     * The style is only stored and nothing here reads it, whereas AndroidPicker's dialogs take
     * their look from it.
     */
    public static void setDialogStyle(int style) {
        dialogStyle = style;
    }
}
