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
 * Lists the ranking fields of the first parsed entry. Each row copies its text on tap.
 */
class ItemOnClick$65
extends ResponseListener {
    final Context context;

    public ItemOnClick$65(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(String response, Exception exception) {
        try {
            // Dismissed inside the try, so if this throws, the error toast shows and no popup
            // opens.
            ItemOnClick.loadDialog.dismiss();
            String json = ItemOnClick.JieQu(this.context, response, "\"newslist\":", "]").concat("]");
            ArrayList list = (ArrayList)new Gson().fromJson(json, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
            XPopup.Builder builder = new XPopup.Builder(this.context);
            // Values are typed Object, so a JSON number such as 1234 displays as "1234.0". An
            // empty list throws at get(0) and reaches the catch.
            builder.asCenterList("\u67e5\u8be2\u7ed3\u679c", new String[]{"\u5168\u7403pv\u6392\u540d: " + ((HashMap)list.get(0)).get("pv_rank"), "\u5168\u7403uv\u6392\u540d: " + ((HashMap)list.get(0)).get("uv_rank"), "\u6392\u540d\u53d8\u5316\u53c2\u8003\u503c: " + ((HashMap)list.get(0)).get("rank_delta"), "\u6392\u540d\u53c2\u8003\u5730\u533a: " + ((HashMap)list.get(0)).get("local_name"), "\u5730\u533a\u53c2\u8003\u6392\u540d: " + ((HashMap)list.get(0)).get("local_rank")}, (position, text) -> {
                ((ClipboardManager)this.context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("clipboard", text));
                // The context must be an Activity for this cast to succeed.
                UiHelpers.showAlert((Activity)this.context, "\u590d\u5236\u6210\u529f", "\u5df2\u5c06\u5185\u5bb9\u590d\u5236\u5230\u526a\u5207\u677f", -11751600);
            }).show();
        }
        catch (Exception exception2) {
            Tkshow.pop_toast((BaseActivity)this.context, "\u6570\u636e\u5f02\u5e38", 1);
        }
    }
}
