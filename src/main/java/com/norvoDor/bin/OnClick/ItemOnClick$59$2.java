package com.norvoDor.bin.OnClick;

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
 * Chip adapter over the parsed result maps. Each chip shows and copies the "naming" value of its
 * own entry.
 */
class ItemOnClick$59$2
extends FlowAdapter {
    final ItemOnClick$59 parent;
    final ArrayList listmap;

    public ItemOnClick$59$2(ItemOnClick$59 parent, List list, ArrayList listmap) {
        super(list);
        this.parent = parent;
        this.listmap = listmap;
    }

    @Override
    public View getView(int position) {
        View view = View.inflate(this.parent.context, R.layout.sjsitem_gn, null);
        TextView textView = (TextView)view.findViewById(R.id.chip);
        // String.valueOf turns a missing key into the text "null" instead of throwing.
        textView.setText(String.valueOf(((HashMap)this.listmap.get(position)).get("naming")));
        // Taken from the parent once for the tap handler. It must be an Activity for the cast
        // below.
        Context context = this.parent.context;
        textView.setOnClickListener(v -> {
            ((ClipboardManager)context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("clipboard", String.valueOf(((HashMap)this.listmap.get(position)).get("naming"))));
            UiHelpers.showAlert((Activity)context, "\u590d\u5236\u6210\u529f", "\u5df2\u5c06\u5185\u5bb9\u590d\u5236\u5230\u526a\u5207\u677f", -11751600);
        });
        return view;
    }
}
