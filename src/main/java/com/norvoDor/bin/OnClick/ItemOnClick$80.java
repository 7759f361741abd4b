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

class ItemOnClick$80 extends ResponseListener {
    final Context context;

    public ItemOnClick$80(Context context2) {
        this.context = context2;
    }

    @Override
    public void onResponse(String str, Exception exc) {
        ItemOnClick.loadDialog.dismiss();
        try {
            ArrayList<HashMap<String, Object>> listmap = (ArrayList) new Gson().fromJson(ItemOnClick.JieQu(this.context, str, "\"newslist\":", "]").concat("]"), new TypeToken<ArrayList<HashMap<String, Object>>>() {
            }.getType());
            AlertDialog alertDialog = new AlertDialog.Builder(this.context).create();
            View inflate = View.inflate(this.context, R.layout.dialog_hhsh1, null);
            alertDialog.setView(inflate);
            ((AutoFlowLayout) inflate.findViewById(R.id.flow1)).setAdapter(new ItemOnClick$80$2(this, listmap, listmap));
            alertDialog.show();
            // The width is changed after show(), once the dialog window is set up. For example, on
            // a 1080 px wide screen it becomes 1080 / 5 * 4 = 864 px.
            WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
            attributes.width = (this.context.getResources().getDisplayMetrics().widthPixels / 5) * 4;
            alertDialog.getWindow().setAttributes(attributes);
        } catch (Exception e) {
            // The cast requires the Context to be a BaseActivity.
            Tkshow.pop_toast((BaseActivity) this.context, "接口异常", 1);
        }
    }
}
