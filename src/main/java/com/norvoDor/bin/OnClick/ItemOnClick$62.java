package com.norvoDor.bin.OnClick;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvoDor.bin.BaseActivity.BaseActivity;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Utils.Tkshow;
import com.norvoDor.bin.Widget.AutoFlowLayout;
import com.kongzue.baseokhttp.listener.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the parsed result in a dialog built from dialog_hhsh1, with the entries laid out in its
 * flow layout.
 */
class ItemOnClick$62
extends ResponseListener {
    final Context context;

    public ItemOnClick$62(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(String response, Exception exception) {
        // Dismissed before the try, so it closes even when parsing fails.
        ItemOnClick.loadDialog.dismiss();
        try {
            String json = ItemOnClick.JieQu(this.context, response, "\"newslist\":", "]").concat("]");
            ArrayList list = (ArrayList)new Gson().fromJson(json, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
            AlertDialog dialog = new AlertDialog.Builder(this.context).create();
            View view = View.inflate(this.context, R.layout.dialog_hhsh1, null);
            dialog.setView(view);
            ((AutoFlowLayout)view.findViewById(R.id.flow1)).setAdapter(new ItemOnClick$62$2(this, list, list));
            dialog.show();
            // Runs after show(), so the width applies to the window being shown.
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            // Integer math divides first, so 1080 px gives 216*4 = 864 and 1079 px gives 215*4 =
            // 860.
            attributes.width = this.context.getResources().getDisplayMetrics().widthPixels / 5 * 4;
            dialog.getWindow().setAttributes(attributes);
        }
        catch (Exception exception2) {
            Tkshow.pop_toast((BaseActivity)this.context, "\u63a5\u53e3\u5f02\u5e38", 1);
        }
    }
}
