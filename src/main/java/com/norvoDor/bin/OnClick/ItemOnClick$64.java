package com.norvoDor.bin.OnClick;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvoDor.bin.BaseActivity.BaseActivity;
import com.norvoDor.bin.Utils.Tkshow;
import com.norvoDor.bin.Utils.UiHelpers;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the fields of the first parsed entry in a centered popup. Tapping a row copies it.
 */
class ItemOnClick$64
extends ResponseListener {
    final Context context;

    public ItemOnClick$64(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(String response, Exception exception) {
        try {
            // Inside the try, so if this throws, the error toast shows and no popup opens.
            ItemOnClick.loadDialog.dismiss();
            // The end marker here is "]}", unlike the other handlers, yet only "]" is appended
            // before parsing.
            String json = ItemOnClick.JieQu(this.context, response, "\"newslist\":", "]}").concat("]");
            ArrayList list = (ArrayList)new Gson().fromJson(json, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
            XPopup.Builder builder = new XPopup.Builder(this.context);
            // All six rows read entry 0. An empty list throws and reaches the catch, and a missing
            // key shows as "null".
            builder.asCenterList("\u67e5\u8be2\u7ed3\u679c", new String[]{"\u6ce8\u518c\u4eba: " + ((HashMap)list.get(0)).get("registrant"), "\u6ce8\u518c\u673a\u6784: " + ((HashMap)list.get(0)).get("registrar"), "\u8054\u7cfb\u90ae\u7bb1: " + ((HashMap)list.get(0)).get("email"), "\u6ce8\u518c\u65f6\u95f4: " + ((HashMap)list.get(0)).get("creation_date"), "\u5230\u671f\u65f6\u95f4: " + ((HashMap)list.get(0)).get("expiration_date"), "DNS: " + ((HashMap)list.get(0)).get("dns_server")}, (position, text) -> {
                ((ClipboardManager)this.context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("clipboard", text));
                UiHelpers.showAlert((Activity)this.context, "\u590d\u5236\u6210\u529f", "\u5df2\u5c06\u5185\u5bb9\u590d\u5236\u5230\u526a\u5207\u677f", -11751600);
            }).show();
        }
        catch (Exception exception2) {
            // Requires a BaseActivity context, or the cast throws out of onResponse.
            Tkshow.pop_toast((BaseActivity)this.context, "\u6570\u636e\u5f02\u5e38", 1);
        }
    }
}
