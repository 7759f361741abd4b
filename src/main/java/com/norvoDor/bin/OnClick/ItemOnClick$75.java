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

class ItemOnClick$75 extends ResponseListener {
    final Context context;

    public ItemOnClick$75(Context context2) {
        this.context = context2;
    }

    @Override
    public void onResponse(String str, Exception exc) {
        // Dismissed before parsing so the loading dialog closes on failure as well.
        ItemOnClick.loadDialog.dismiss();
        try {
            // The text between the "newslist": marker and the first "]" is taken, and the "]" is
            // re-added so Gson gets a whole JSON array. Any parse failure ends in the catch below.
            final ArrayList<HashMap<String, Object>> arrayList = (ArrayList) new Gson().fromJson(ItemOnClick.JieQu(this.context, str, "\"newslist\":", "]").concat("]"), new TypeToken<ArrayList<HashMap<String, Object>>>() {
            }.getType());
            // Only the first entry is shown. An empty list throws at get(0) and ends in the
            // failure toast.
            new XPopup.Builder(this.context).asCenterList("今日" + arrayList.get(0).get("prov") + "油价", new String[]{"0号柴油: " + arrayList.get(0).get("p0"), "89号汽油: " + arrayList.get(0).get("p89"), "92号汽油: " + arrayList.get(0).get("p92"), "95号汽油: " + arrayList.get(0).get("p95"), "98号汽油: " + arrayList.get(0).get("p98")}, new CopyOnSelectListener(this.context, 5)).show();
        } catch (Exception e) {
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.context, "获取失败", 0).show();
        }
    }

    public static void copyToClipboard(Context context, int position, String contentToCopy) {
        copyAndNotify(context, position, contentToCopy);
    }

    private static void copyAndNotify(Context context, int position, String contentToCopy) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", contentToCopy));
        // The cast requires the Context to be an Activity.
        UiHelpers.showAlert((Activity) context, "复制成功", "已将内容复制到剪切板", -11751600);
    }
}
