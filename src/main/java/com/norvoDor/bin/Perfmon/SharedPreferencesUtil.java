/*
 * Holds one static handle to the private "perfmon" preferences file. init must run with a context
 * before sharedPreferences is used; until then the field is null.
 */
package com.norvoDor.bin.Perfmon;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The floating window's own settings.
 */
public class SharedPreferencesUtil {
    public static SharedPreferences sharedPreferences;

    public static void init(Context context) {
        sharedPreferences = context.getSharedPreferences("perfmon", Context.MODE_PRIVATE);
    }
}
