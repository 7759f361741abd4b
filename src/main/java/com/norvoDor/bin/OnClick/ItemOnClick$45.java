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

import java.util.List;

/**
 * Flow adapter whose chips show the strings in data and copy one on tap.
 */
class ItemOnClick$45
extends FlowAdapter {
    final Context context;
    final String[] data;

    public ItemOnClick$45(List list, Context context, String[] data) {
        super(list);
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position) {
        View view = View.inflate(this.context, R.layout.sjsitem_gn, null);
        TextView textView = (TextView)view.findViewById(R.id.chip);
        // data needs an entry for every position the list passed to super yields. The two are held
        // separately.
        textView.setText(this.data[position]);
        textView.setOnClickListener(v -> {
            ((ClipboardManager)this.context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("clipboard", this.data[position]));
            UiHelpers.showAlert((Activity)this.context, "\u590d\u5236\u6210\u529f", "\u5df2\u5c06\u5185\u5bb9\u590d\u5236\u5230\u526a\u5207\u677f", -11751600);
        });
        return view;
    }
}
