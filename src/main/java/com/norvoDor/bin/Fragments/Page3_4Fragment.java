/*
 * Shows a fixed list of unit converter entries in a flow layout: creating the view finds the
 * layout, then hands it an adapter built over the title array. Titles, details and icons live in
 * three public static arrays that are read by position, here and by the adapter's click helpers,
 * so entry i of each array describes the same converter.
 */
package com.norvoDor.bin.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norvoDor.bin.R;
import com.norvoDor.bin.Widget.AutoFlowLayout;

import java.util.Arrays;

public class Page3_4Fragment extends Fragment {

    /**
     * Set only in onCreateView and null until then, so the adapter cannot be attached any earlier.
     */
    private AutoFlowLayout flow;

    /**
     * Always attaches an empty arguments bundle; the fragment reads nothing from it.
     */
    public static Page3_4Fragment newInstance(){
        Page3_4Fragment fragment = new Page3_4Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    //功能名称
    public static String[] mData13 = {
            "电源转换器",
            "时间转换器",
            "面积转换器",
            "字节转换器",
            "光照度转换器",
            "体积转换器",
            "速度转换器",
            "配速转换器",
            "能量转换器",
            "长度转换器",
            "温度转换器",
            "角度转换器",
            "频率转换器",
            "质量转换器",
            "压力转换器",
            "电压转换器",
            "电流转换器",
            "无功能量转换器",
            "体积流量转换器",
            "现有功率转换器"

    };
    //功能详细
    public static String[] mDtlData13 = {
            "W,mW,kW,MW,GW转换",
            "支持ns,mu,ms,s,min,h,d,week,month,year转换",
            "mm2,cm2,m2,ha,km2,in2,yd2,ft2,ac,mi2转换",
            "b,Kb,Mb,Gb,Tb,B,KB,MB,GB,TB转换",
            "lx,ft-cd转换",
            "mm3,cm3,ml,cl,dl,l,kl,m3,km3,krm,tsk,msk,kkp,glas,kanna,tsp,Tbs,in3,fl-oz,cup,pnt,qt,gal,ft3,yd3转换",
            "m/s,km/h,m/h,knot,ft/s转换",
            "min/km,s/m,min/mi,s/ft转换",
            "Wh,mWh,kWh,MWh,GWh,J,kJ转换",
            "mm,cm,m,km,in,yd,ft-us,ft,mi转换",
            "C,K,F,R转换",
            "rad,deg,grad,arcmin,arcsec转换",
            "mHz,Hz,kHz,MHz,GHz,THz,rpm,deg/s,rad/s转换",
            "mcg,mg,g,kg,mt,oz,lb,t转换",
            "Pa,kPa,MPa,hPa,bar,torr,psi,ksi转换",
            "V,mV,kV转换",
            "A,mA,kA转换",
            "VARh,mVARh,kVARh,MVARh,GVARh转换",
            "mm3/s,cm3/s,ml/s,cl/s,dl/s,l/s,l/min,l/h,kl/s,kl/min,kl/h,m3/s,m3/min,m3/h,km3/s,ft3/min,ft3/h,yd3/s,yd3/min,yd3/h等转换",
            "VA,mVA,kVA,MVA,GVA转换"
    };
    /**
     * Icons for the converters, in the same order as the titles and details; all three arrays hold
     * 20 entries and must stay equal in length, since a position valid for one is used to index
     * the other two.
     */
    public static int[] mImgData13 = {
            R.drawable.dlzh,
            R.drawable.sjzhh,
            R.drawable.mianji,
            R.drawable.zijie,
            R.drawable.gzd,
            R.drawable.tiji,
            R.drawable.suduzh,
            R.drawable.peisu,
            R.drawable.nengliang,
            R.drawable.cdu,
            R.drawable.wdu,
            R.drawable.jiaodu,
            R.drawable.plv,
            R.drawable.zhil,
            R.drawable.yalizh,
            R.drawable.dianya,
            R.drawable.dianliu,
            R.drawable.wgnl,
            R.drawable.tijiliul,
            R.drawable.xygl
    };

    /**
     * The adapter receives only the titles; it looks up details and icons itself by the same
     * position.
     */
    public void AutoFlowLayout(){
        flow.setAdapter(new Page3_4FragmentAdapter(this,Arrays.asList(mData13)));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page3_4_fragment, container, false);
        //初始化
        flow = view.findViewById(R.id.flow);

        // Runs after flow is assigned above; calling it earlier would dereference a null field.
        AutoFlowLayout();

        return view;
    }

}
