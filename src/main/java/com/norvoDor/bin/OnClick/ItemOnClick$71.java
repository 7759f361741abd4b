package com.norvoDor.bin.OnClick;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.lxj.xpopup.XPopup;
import com.norvoDor.bin.Utils.UiHelpers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the fields of the first parsed entry in a centered list. Tapping a row copies it.
 */
class ItemOnClick$71
extends ResponseListener {
    final Context context;

    public ItemOnClick$71(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(String response, Exception exception) {
        // Dismissed before the try, so the loading dialog closes even when parsing fails.
        ItemOnClick.loadDialog.dismiss();
        try {
            String json = ItemOnClick.JieQu(this.context, response, "\"newslist\":", "]").concat("]");
            // Values are typed Object, so a numeric age of 30 arrives as Double and displays as
            // "30.0".
            ArrayList list = (ArrayList)new Gson().fromJson(json, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
            // Every row reads entry 0. An empty list throws and shows the failure toast, and a
            // missing key shows "null".
            new XPopup.Builder(this.context).asCenterList("\u67e5\u8be2\u7ed3\u679c\u5982\u4e0b", new String[]{"\u751f\u65e5: " + ((HashMap)list.get(0)).get("birthday"), "\u5e74\u9f84: " + ((HashMap)list.get(0)).get("age"), "\u6027\u522b: " + ((HashMap)list.get(0)).get("sex"), "\u751f\u8096: " + ((HashMap)list.get(0)).get("zodiac"), "\u661f\u5ea7: " + ((HashMap)list.get(0)).get("xingzuo"), "\u53d1\u8bc1\u5730: " + ((HashMap)list.get(0)).get("address")}, (position, text) -> {
                ((ClipboardManager)this.context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("clipboard", text));
                UiHelpers.showAlert((Activity)this.context, "\u590d\u5236\u6210\u529f", "\u5df2\u5c06\u5185\u5bb9\u590d\u5236\u5230\u526a\u5207\u677f", -11751600);
            }).show();
        }
        catch (Exception exception2) {
            Toast.makeText(this.context, "\u83b7\u53d6\u5931\u8d25", 0).show();
        }
    }
}
