/*
 * Static helpers that turn a boolean into the localized yes or no string and build blank padding
 * to place before short strings.
 */
package com.norvoDor.bin.Perfmon;

import android.content.Context;

import com.norvoDor.bin.R;

//自定义工具类
class Tools {

    //转换boolean
    public static String bool2text(boolean b ,Context context) {
        if (b)
            return context.getResources().getString(R.string.yes);
        else
            return context.getResources().getString(R.string.no);
    }

    //字符串格式化-生成字符串前需添加的空格
    public static String format_ify_add_blank(String str) {
        String blanks = "";
        // Adds two spaces for each character short of 5, so "abc" gets four spaces; five or more
        // characters get none, and null throws.
        for (int i = 0; i < (5 - str.length()); i++)
            blanks += "  ";
        return blanks;
    }

}
