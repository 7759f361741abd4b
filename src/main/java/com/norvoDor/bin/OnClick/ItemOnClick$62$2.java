package com.norvoDor.bin.OnClick;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvoDor.bin.R;
import com.norvoDor.bin.Utils.UiHelpers;
import com.norvoDor.bin.Widget.FlowAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the dialog card. It reads only entry 0 of the parsed list, whatever the position.
 */
class ItemOnClick$62$2
extends FlowAdapter {
    final ItemOnClick$62 parent;
    final ArrayList listmap;

    public ItemOnClick$62$2(ItemOnClick$62 parent, List list, ArrayList listmap) {
        super(list);
        this.parent = parent;
        this.listmap = listmap;
    }

    @SuppressLint(value={"SetTextI18n"})
    @Override
    public View getView(int position) {
        View view = View.inflate(this.parent.context, R.layout.everyday_gn, null);
        Context context = this.parent.context;
        TextView textView = (TextView)view.findViewById(R.id.content);
        // Entry 0 is read for every position, so an empty list throws here.
        textView.setText(String.valueOf(((HashMap)this.listmap.get(0)).get("title")));
        // A long press copies the title. Returning false leaves the event unconsumed.
        textView.setOnLongClickListener(v -> {
            ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService("clipboard");
            String text = String.valueOf(((HashMap)this.listmap.get(0)).get("title"));
            clipboardManager.setPrimaryClip(ClipData.newPlainText("clipboard", text));
            // The view's context comes from the inflate call above, so it is the parent's context
            // and must be an Activity.
            UiHelpers.showAlert((Activity)v.getContext(), "\u590d\u5236\u6210\u529f", "\u5df2\u5c06\u5185\u5bb9\u590d\u5236\u5230\u526a\u5207\u677f", -11751600);
            return false;
        });
        textView = (TextView)view.findViewById(R.id.note);
        // Copies the same way as the title, but uses the "content" value.
        textView.setText(String.valueOf(((HashMap)this.listmap.get(0)).get("content")));
        textView.setOnLongClickListener(v -> {
            ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService("clipboard");
            String text = String.valueOf(((HashMap)this.listmap.get(0)).get("content"));
            clipboardManager.setPrimaryClip(ClipData.newPlainText("clipboard", text));
            UiHelpers.showAlert((Activity)v.getContext(), "\u590d\u5236\u6210\u529f", "\u5df2\u5c06\u5185\u5bb9\u590d\u5236\u5230\u526a\u5207\u677f", -11751600);
            return false;
        });
        textView = (TextView)view.findViewById(R.id.source);
        // 8 is View.GONE, so the source line is hidden and takes no layout space.
        textView.setVisibility(8);
        return view;
    }
}
