/*
 * Hosts five nested pages in a ViewPager with a TabLayout strip. StartFragment builds them from
 * the view that onCreateView stores in a field. onCreateView only inflates and, when hosted by
 * MainActivity, calls toStart; StartFragment needs that stored view to exist first.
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
import com.norvoDor.bin.Activitys.MainActivity;
import com.norvoDor.bin.R;

public class Page3Fragment extends Fragment {
    public static Page3Fragment newInstance() {return new Page3Fragment();}

    View view;
    public void StartFragment() {
        TabLayout tabLayout = view.findViewById(R.id.tablayout_tabs2);
        ViewPager viewPager = view.findViewById(R.id.tablayout_viewpager2);
        // Linking the tabs before setAdapter works because the TabLayout follows the pager's
        // adapter changes and fills in its tabs when the adapter arrives.
        tabLayout.setupWithViewPager(viewPager);
        PageTabAdapter tabAdapter = new PageTabAdapter(getChildFragmentManager());
        // Pages are added in tab order, not class-number order, so Page3_2Fragment sits fourth.
        tabAdapter.addFragment(Page3_1Fragment.newInstance(), "实用工具");
        tabAdapter.addFragment(Page3_3Fragment.newInstance(), "学习效率");
        tabAdapter.addFragment(Page3_4Fragment.newInstance(), "单位转换");
        tabAdapter.addFragment(Page3_2Fragment.newInstance(), "休闲娱乐");
        tabAdapter.addFragment(Page3_5Fragment.newInstance(), "发现更多");

        // With five pages, a limit of four keeps every page alive once built, since no page is
        // more than four away from another.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(tabAdapter);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.page3_fragment,container,false);
        if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).toStart();
        return view;
    }
}
