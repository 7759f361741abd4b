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
 * Handles a lookup response by showing fields of the first parsed entry in a centered list.
 * Tapping a row copies that row's text.
 */
class ItemOnClick$23
extends ResponseListener {
    final Context context;

    public ItemOnClick$23(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(String response, Exception exception) {
        // Dismissed before the try, so the loading dialog closes even when parsing fails. The
        // exception argument is not examined, so a failed request reaches the catch only if
        // parsing throws.
        ItemOnClick.loadDialog.dismiss();
        try {
            // Parsing starts from the "newslist" marker, and "]" is appended so Gson reads the
            // text as a JSON array.
            String json = ItemOnClick.JieQu(this.context, response, "\"newslist\":", "]").concat("]");
            ArrayList list = (ArrayList)new Gson().fromJson(json, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
            // An empty list makes get(0) throw, which lands in the catch. A missing key is shown
            // as the text "null".
            new XPopup.Builder(this.context).asCenterList("\u67e5\u8be2\u7ed3\u679c\u5982\u4e0b", new String[]{"\u5f52\u5c5e\u5730\u7701\u4efd: " + ((HashMap)list.get(0)).get("mobileprovice"), "\u5f52\u5c5e\u5730\u5730\u533a: " + ((HashMap)list.get(0)).get("mobilearea"), "\u8fd0\u8425\u5546\u7c7b\u522b: " + ((HashMap)list.get(0)).get("mobiletype"), "\u57ce\u5e02\u533a\u53f7: " + ((HashMap)list.get(0)).get("areacode"), "\u90ae\u653f\u7f16\u7801: " + ((HashMap)list.get(0)).get("postcode")}, (position, text) -> {
                ((ClipboardManager)this.context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("clipboard", text));
                // The context must be an Activity, or this cast throws inside the tap handler.
                UiHelpers.showAlert((Activity)this.context, "\u590d\u5236\u6210\u529f", "\u5df2\u5c06\u5185\u5bb9\u590d\u5236\u5230\u526a\u5207\u677f", -11751600);
            }).show();
        }
        catch (Exception exception2) {
            Toast.makeText(this.context, "\u83b7\u53d6\u5931\u8d25", 0).show();
        }
    }
}
