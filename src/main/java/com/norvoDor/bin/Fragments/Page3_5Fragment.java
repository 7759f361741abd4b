/*
 * Fills a flow layout with feature entries fetched from a remote config endpoint rather than built
 * into the app. Creating the view finds the layout and starts a GET request. The response callback
 * cuts the function list out of the body, parses it with Gson into maps, and sets an adapter that
 * reads each entry's name, detail, image URL and link by position. Tapping an entry opens its link
 * in the in-app browser for members only, and long-pressing never favorites it.
 */
package com.norvoDor.bin.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvoDor.bin.Activitys.BrowserActivity;
import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Utils.EditSharedPreferences;
import com.norvoDor.bin.Utils.Tkshow;
import com.norvoDor.bin.Widget.AutoFlowLayout;
import com.norvoDor.bin.Widget.FlowAdapter;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;

public class Page3_5Fragment extends Fragment {

    /**
     * Assigned in onCreateView before the request is sent; the response callback later sets its
     * adapter.
     */
    private AutoFlowLayout flow;


    public static Page3_5Fragment newInstance(){
        Page3_5Fragment fragment = new Page3_5Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Only sends the request; the list is filled later, when the response arrives, and stays empty
     * until then.
     */
    public void AutoFlowLayout(){
        //创建依赖于Context的HttpRequest实例
        HttpRequest httpRequest = HttpRequest.build(getContext(), "https://api.example/config/more/");
        //定义通用请求头
        httpRequest.addHeaders("Charset","UTF-8");
        //设置响应回调
        httpRequest.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(String response, Exception error) {
                // Any exception here, including a null or malformed response, sets no adapter, so
                // the list stays empty, and the failure is told.
                try {
                    // Takes the part of the raw body marked by the functionlist key and a closing
                    // bracket, rather than parsing the whole response.
                    String jq = ItemOnClick.JieQu(getContext(), response, "\"functionlist\":", "]");
                    // The closing bracket is appended so the slice parses as a JSON array.
                    jq = jq.concat("]");

                    Gson gson = new Gson();
                    // Each entry becomes a map with Object values, so the views below convert them
                    // with String.valueOf; a missing key therefore shows as the text "null", e.g.
                    // an entry without dtl displays null as its detail.
                    ArrayList<HashMap<String,Object>> items = gson.fromJson(jq, new TypeToken<ArrayList<HashMap<String, Object>>>() {
                    }.getType());

                    // The anonymous adapter captures items and indexes it by the position i it is
                    // asked to draw.
                    flow.setAdapter(new FlowAdapter(items) {
                        @Override
                        public View getView(int i) {
                            View view = getLayoutInflater().inflate(R.layout.item_gn, null);
                            TextView tv_title = view.findViewById(R.id.tv_title);
                            tv_title.setText(String.valueOf(items.get(i).get("name")));
                            TextView tv_detial = view.findViewById(R.id.tv_detial);
                            tv_detial.setText(String.valueOf(items.get(i).get("dtl")));

                            ImageView tv_img = view.findViewById(R.id.tv_img);
                            // The image comes from the entry's img URL and loads into the view
                            // asynchronously.
                            Glide.with(getContext())
                                    .load(String.valueOf(items.get(i).get("img")))
                                    .into(tv_img);


                            LinearLayout item_click = view.findViewById(R.id.item_click);
                            //动态设置加载水波纹
                            ItemOnClick.setRipple(getContext(),
                                    item_click,
                                    getResources().getColor(R.color.backgroundColor),
                                    getResources().getColor(R.color.rippleColor),
                                    0, 0, 0, 0
                            );

                            item_click.setOnClickListener(v -> {
                                // Membership is checked on each tap, not when the list is built,
                                // so a change in status applies to items already on screen.
                                if (!EditSharedPreferences.getVip()) {
                                    Tkshow.pop_toast(getActivity() , "非会员无法使用哦" , 1);
                                }else {
                                    Intent intent = new Intent();
                                    // The entry's url and name are passed to the browser screen as
                                    // extras under these two keys.
                                    intent.putExtra("网址" , String.valueOf(items.get(i).get("url")));
                                    intent.putExtra("title" , String.valueOf(items.get(i).get("name")));
                                    intent.setClass(getContext(),BrowserActivity.class);

                                    getContext().startActivity(intent);
                                }
                            });
                            // A long click only says these items cannot be favorited, and it
                            // consumes the event, so releasing the finger opens nothing.
                            item_click.setOnLongClickListener(v -> {
                                Tkshow.pop_toast(getActivity() , "抱歉，这里的功能暂不支持收藏" , 1);
                                return true;
                            });
                            return view;
                        }
                    });


                } catch (Exception e){
                    Tkshow.toast("服务器抽风，改天再试");
                }
            }
        });
        //发起Get请求
        httpRequest.doGet();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page3_5_fragment, container, false);
        //获取控件
        flow = view.findViewById(R.id.flow);

        // Called after flow is assigned, since the response callback uses it.
        AutoFlowLayout();

        return view;
    }

}
