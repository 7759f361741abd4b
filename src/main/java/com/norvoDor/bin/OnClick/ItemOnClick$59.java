package com.norvoDor.bin.OnClick;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvoDor.bin.BaseActivity.BaseActivity;
import com.norvoDor.bin.Utils.Tkshow;
import com.norvoDor.bin.Widget.AutoFlowLayout;
import com.kongzue.baseokhttp.listener.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fills flow1 with one chip per parsed entry.
 */
class ItemOnClick$59
extends ResponseListener {
    final AutoFlowLayout flow1;
    final Context context;

    public ItemOnClick$59(Context context, AutoFlowLayout flow1) {
        this.context = context;
        this.flow1 = flow1;
    }

    @Override
    public void onResponse(String response, Exception exception) {
        try {
            // Inside the try, so a failure here also ends in the error toast.
            ItemOnClick.loadDialog.dismiss();
            String json = ItemOnClick.JieQu(this.context, response, "\"newslist\":", "]").concat("]");
            ArrayList list = (ArrayList)new Gson().fromJson(json, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
            // The same parsed list serves as the adapter's item list and as the source of chip
            // text.
            this.flow1.setAdapter(new ItemOnClick$59$2(this, list, list));
        }
        catch (Exception exception2) {
            // Throws if the context is not a BaseActivity, and that exception escapes this
            // handler.
            Tkshow.pop_toast((BaseActivity)this.context, "\u63a5\u53e3\u5f02\u5e38", 1);
        }
    }
}
