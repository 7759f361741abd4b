/*
 * Hosts a tab strip over a ViewPager whose eight pages are the Page2_1 to Page2_8 fragments.
 * onCreateView only inflates the layout into the view field, and StartFragment then wires the
 * tabs, pager and adapter, so it relies on onCreateView having run first.
 */
package com.norvoDor.bin.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvoDor.bin.R;

public class Page2Fragment extends Fragment {
    public static Page2Fragment newInstance(){
        return new Page2Fragment();
    }
    View view;
    /**
     * Must be called after onCreateView, because until then view is null and both findViewById
     * calls throw.
     */
    public void StartFragment(){
        TabLayout tabLayout=view.findViewById(R.id.tablayout_tabs);
        ViewPager viewPager=view.findViewById(R.id.tablayout_viewpager);
        tabLayout.setupWithViewPager(viewPager);
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        PageTabAdapter adapter= new PageTabAdapter(getChildFragmentManager());
        adapter.addFragment(Page2_1Fragment.newInstance(), "日常");
        adapter.addFragment(Page2_2Fragment.newInstance(), "系统");
        adapter.addFragment(Page2_3Fragment.newInstance(), "图片");
        adapter.addFragment(Page2_4Fragment.newInstance(), "查询");
        adapter.addFragment(Page2_5Fragment.newInstance(), "腾讯");
        adapter.addFragment(Page2_6Fragment.newInstance(), "提取");
        adapter.addFragment(Page2_7Fragment.newInstance(), "转码");
        adapter.addFragment(Page2_8Fragment.newInstance(), "其他");
        // With eight pages and a limit of seven, every other page stays in range of whichever one
        // is shown, so none is destroyed while swiping; for example, on page 0, pages 1 to 7 are
        // all kept.
        viewPager.setOffscreenPageLimit(7);//这个是屏幕保留pageView
        viewPager.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.page2_fragment, container,false);

        return view;
    }
}
