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
 * Shows the location fields of the first parsed entry in a centered list. Tapping a row copies it.
 */
class ItemOnClick$68
extends ResponseListener {
    final Context context;

    public ItemOnClick$68(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(String response, Exception exception) {
        // Dismissed before the try, so the loading dialog closes even when parsing fails.
        ItemOnClick.loadDialog.dismiss();
        try {
            String json = ItemOnClick.JieQu(this.context, response, "\"newslist\":", "]").concat("]");
            // Values are typed Object, so JSON numbers come back as Double. A latitude of 39.9
            // stays "39.9", but an integer 5 shows as "5.0".
            ArrayList list = (ArrayList)new Gson().fromJson(json, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
            // All eight rows read entry 0. A missing key shows "null", and an empty list throws
            // into the catch.
            new XPopup.Builder(this.context).asCenterList("\u67e5\u8be2\u7ed3\u679c\u5982\u4e0b", new String[]{"\u5927\u9646\u5dde: " + ((HashMap)list.get(0)).get("continent"), "\u56fd\u5bb6: " + ((HashMap)list.get(0)).get("country"), "\u7701\u7ea7\u884c\u653f\u533a: " + ((HashMap)list.get(0)).get("province"), "\u57ce\u5e02: " + ((HashMap)list.get(0)).get("city"), "\u5730\u533a: " + ((HashMap)list.get(0)).get("district"), "\u7f51\u7edc\u8fd0\u8425\u5546: " + ((HashMap)list.get(0)).get("isp"), "\u7ecf\u5ea6: " + ((HashMap)list.get(0)).get("longitude"), "\u7eac\u5ea6: " + ((HashMap)list.get(0)).get("latitude")}, (position, text) -> {
                ((ClipboardManager)this.context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("clipboard", text));
                UiHelpers.showAlert((Activity)this.context, "\u590d\u5236\u6210\u529f", "\u5df2\u5c06\u5185\u5bb9\u590d\u5236\u5230\u526a\u5207\u677f", -11751600);
            }).show();
        }
        catch (Exception exception2) {
            Toast.makeText(this.context, "\u83b7\u53d6\u5931\u8d25", 0).show();
        }
    }
}
