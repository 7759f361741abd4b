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
 * Every view is built from the first record of listmap, whatever the position.
 */
class ItemOnClick$80$2 extends FlowAdapter {
    final ItemOnClick$80 this$0;
    final ArrayList listmap;

    public ItemOnClick$80$2(ItemOnClick$80 outer, List list, ArrayList arrayList) {
        super(list);
        this.this$0 = outer;
        this.listmap = arrayList;
    }

    public static boolean copyContentOnLongClick(Context context, ArrayList arrayList, View view) {
        return copyContentAndNotify(context, arrayList, view);
    }

    private static boolean copyContentAndNotify(Context context, ArrayList arrayList, View view) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("clipboard", String.valueOf(((HashMap) arrayList.get(0)).get("content")));
        clipboardManager.setPrimaryClip(clipData);
        // The view's context must be an Activity for this cast.
        UiHelpers.showAlert((Activity) view.getContext(), "复制成功", "已将内容复制到剪切板", -11751600);
        // Returns false, so when used as a long-click result the click is not reported as
        // consumed.
        return false;
    }

    @SuppressLint("SetTextI18n")
    @Override // com.norvoDor.bin.Widget.FlowAdapter
    public View getView(int position) {
        View flowView = View.inflate(this.this$0.context, R.layout.everyday_gn, null);
        TextView content = (TextView) flowView.findViewById(R.id.content);
        content.setText(String.valueOf(((HashMap) this.listmap.get(0)).get("content")));
        //使用自定义的CopyOnLongClickListener来复制内容
        Context context = this.this$0.context;
        ArrayList<HashMap<String, Object>> arrayList = listmap;
        content.setOnLongClickListener(new CopyOnLongClickListener(context, arrayList, 2));
        ((TextView) flowView.findViewById(R.id.note)).setText(String.valueOf(((HashMap) this.listmap.get(0)).get("note")));
        TextView source = (TextView) flowView.findViewById(R.id.source);
        // The source line is hidden when shorter than 2 characters. A missing key gives "null"
        // from String.valueOf, which has length 4, so the line stays visible.
        if (String.valueOf(((HashMap) this.listmap.get(0)).get("source")).length() < 2) {
            // 8 is View.GONE, so the hidden line takes no space.
            source.setVisibility(8);
        }
        // The text is set even when hidden.
        source.setText("来自——" + ((HashMap) this.listmap.get(0)).get("source"));
        return flowView;
    }
}
