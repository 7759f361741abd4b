/*
 * A list adapter for the search page that shows feature titles gathered from twelve fragment
 * pages. Title, Img and DtlData join the pages' arrays in the same page order, so index c in each
 * refers to the same entry. getView labels a title with its page category by checking which page
 * array contains it, then takes its icon and detail text from the index where Title matches.
 * MyFilter matches against the list the adapter started with, and publishResults swaps in the
 * matches, tells the listener and refreshes the list.
 */
package com.norvoDor.bin.Utils.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvoDor.bin.Fragments.Page2_1Fragment;
import com.norvoDor.bin.Fragments.Page2_2Fragment;
import com.norvoDor.bin.Fragments.Page2_3Fragment;
import com.norvoDor.bin.Fragments.Page2_4Fragment;
import com.norvoDor.bin.Fragments.Page2_5Fragment;
import com.norvoDor.bin.Fragments.Page2_6Fragment;
import com.norvoDor.bin.Fragments.Page2_7Fragment;
import com.norvoDor.bin.Fragments.Page2_8Fragment;
import com.norvoDor.bin.Fragments.Page3_1Fragment;
import com.norvoDor.bin.Fragments.Page3_2Fragment;
import com.norvoDor.bin.Fragments.Page3_3Fragment;
import com.norvoDor.bin.Fragments.Page3_4Fragment;
import com.norvoDor.bin.Interface.FilterListener;
import com.norvoDor.bin.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchAdapter extends BaseAdapter implements Filterable {
    private Context context;
    /**
     * The titles shown right now; publishResults replaces this reference with each filter result.
     */
    private List<String> titlelist = new ArrayList<>();


    /**
     * Copies first into an array grown to the total length, then appends each of the rest in turn.
     * Example: [a,b] + [c] + [d,e] gives length 5, with copies at offsets 2 and 3. The result has
     * the runtime element type of first.
     */
    public static <T> T[] concatAll(T[] first, T[]... rest) {
        int totalLength = first.length;
        for (T[] array : rest) {
            totalLength += array.length;
        }
        T[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (T[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }
    /**
     * The same concatenation for int arrays, used for the drawable ids.
     */
    public static int[] concatintAll(int[] first, int[]... rest) {
        int totalLength = first.length;
        for (int[] array : rest) {
            totalLength += array.length;
        }
        int[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (int[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * Index c here matches Img[c] and DtlData[c] only while each page's title, image and detail
     * arrays have equal lengths and the page order is the same in all three joins.
     */
    public static String[] Title = concatAll(Page2_1Fragment.mData1, new String[][]{
            Page2_2Fragment.mData2,
            Page2_3Fragment.mData3,
            Page2_4Fragment.mData4,
            Page2_5Fragment.mData5,
            Page2_6Fragment.mData6,
            Page2_7Fragment.mData7,
            Page2_8Fragment.mData8,
            Page3_1Fragment.mData10,
            Page3_2Fragment.mData11,
            Page3_3Fragment.mData12,
            Page3_4Fragment.mData13,
    });
    public static int[] Img = concatintAll(Page2_1Fragment.mImgData1,
                                    Page2_2Fragment.mImgData2,
                                    Page2_3Fragment.mImgData3,
                                    Page2_4Fragment.mImgData4,
                                    Page2_5Fragment.mImgData5,
                                    Page2_6Fragment.mImgData6,
                                    Page2_7Fragment.mImgData7,
                                    Page2_8Fragment.mImgData8,
                                    Page3_1Fragment.mImgData10,
                                    Page3_2Fragment.mImgData11,
                                    Page3_3Fragment.mImgData12,
                                    Page3_4Fragment.mImgData13);
    /**
     * Unlike Title and Img, this is an instance field, so it is built again for each adapter.
     */
    String[] DtlData = concatAll(Page2_1Fragment.mDtlData1, new String[][]{
                                    Page2_2Fragment.mDtlData2,
                                    Page2_3Fragment.mDtlData3,
                                    Page2_4Fragment.mDtlData4,
                                    Page2_5Fragment.mDtlData5,
                                    Page2_6Fragment.mDtlData6,
                                    Page2_7Fragment.mDtlData7,
                                    Page2_8Fragment.mDtlData8,
                                    Page3_1Fragment.mDtlData10,
                                    Page3_2Fragment.mDtlData11,
                                    Page3_3Fragment.mDtlData12,
                                    Page3_4Fragment.mDtlData13,
                                 });

    /**
     * 输入框监听接口对象
     */
    private FilterListener listener;

    /**
     * 过滤器
     */
    private MyFilter filter = null;

    /**
     * The list is kept as given, without a copy; the first getFilter call also makes it the
     * filter's base list.
     */
    public SearchAdapter(List<String> list, Context ctx, FilterListener listener) {
        this.titlelist = list;
        this.context = ctx;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return titlelist.size();
    }

    @Override
    public Object getItem(int position) {
        return titlelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the row's root layout parameters from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search, null);
            holder = new ViewHolder();
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.search_dtl = convertView.findViewById(R.id.search_dtl);
            holder.tv_img = convertView.findViewById(R.id.tv_img);
            holder.tv_detial = convertView.findViewById(R.id.tv_detial);
            //将holder与convertView进行绑定
            convertView.setTag(holder);
        } else {
            //获取holder
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(titlelist.get(position));
        // The twelve checks do not stop at the first hit; if a title is in several page arrays,
        // the last matching label is the one shown.
        if (Arrays.asList(Page2_1Fragment.mData1).contains(titlelist.get(position))){
            holder.search_dtl.setText("功能-日常");
        }
        if (Arrays.asList(Page2_2Fragment.mData2).contains(titlelist.get(position))){
            holder.search_dtl.setText("功能-系统");
        }
        if (Arrays.asList(Page2_3Fragment.mData3).contains(titlelist.get(position))){
            holder.search_dtl.setText("功能-图片");
        }
        if (Arrays.asList(Page2_4Fragment.mData4).contains(titlelist.get(position))){
            holder.search_dtl.setText("功能-查询");
        }
        if (Arrays.asList(Page2_5Fragment.mData5).contains(titlelist.get(position))){
            holder.search_dtl.setText("功能-腾讯");
        }
        if (Arrays.asList(Page2_6Fragment.mData6).contains(titlelist.get(position))){
            holder.search_dtl.setText("功能-提取");
        }
        if (Arrays.asList(Page2_7Fragment.mData7).contains(titlelist.get(position))){
            holder.search_dtl.setText("功能-转码");
        }
        if (Arrays.asList(Page2_8Fragment.mData8).contains(titlelist.get(position))){
            holder.search_dtl.setText("功能-其他");
        }
        if (Arrays.asList(Page3_1Fragment.mData10).contains(titlelist.get(position))){
            holder.search_dtl.setText("专属-实用工具");
        }
        if (Arrays.asList(Page3_2Fragment.mData11).contains(titlelist.get(position))){
            holder.search_dtl.setText("专属-休闲娱乐");
        }
        if (Arrays.asList(Page3_3Fragment.mData12).contains(titlelist.get(position))){
            holder.search_dtl.setText("专属-学习效率");
        }
        if (Arrays.asList(Page3_4Fragment.mData13).contains(titlelist.get(position))){
            holder.search_dtl.setText("专属-单位转换");
        }

        // The loop does not break, so with duplicate titles the icon and detail of the last
        // matching index are used.
        for (int c = 0; c < Title.length; c++) {
            if (titlelist.get(position).equals(Title[c])){
                holder.tv_img.setImageResource(Img[c]);
                holder.tv_detial.setText(DtlData[c]);
            }
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Built lazily from titlelist as it is at the first call. Later results give titlelist new
        // lists but leave this original, so every search runs over the full starting list.
        if (filter == null) {
            filter = new MyFilter(titlelist);
        }
        return filter;
    }
    public class ViewHolder {
        TextView tv_title;
        ImageView tv_img;
        TextView tv_detial;
        TextView search_dtl;
    }
    public class MyFilter extends Filter {
        private List<String> original = new ArrayList<>();;
        public MyFilter(List<String> list) {
            this.original = list;
        }

        /**
         * 自定义过滤规则
         */
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // 过滤后的数据
            List<String> data = new ArrayList<>();
            FilterResults results = new FilterResults();
            // 如果搜索框内容为空，就恢复原始数据
            if (TextUtils.isEmpty(constraint)) {
                // An empty query returns the original list object itself, which publishResults
                // then uses as titlelist.
                results.values = original;
                results.count = original.size();
            } else {
                // 过滤数据
                for (String item : original) {
                    // 这里根据需求，添加匹配规则
                    if (item.trim().toLowerCase().contains(constraint.toString().trim().toLowerCase())) {
                        data.add(item);
                    }
                }
                results.values = data;
                results.count = data.size();
            }

            return results;
        }
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Filter delivers results on the UI thread, so the adapter's list can be swapped here
            // and notifyDataSetChanged called directly.
            titlelist = (List<String>) results.values;
            if (listener != null) {
                listener.getFilterData(titlelist);
            }
            notifyDataSetChanged();
        }

    }
}
