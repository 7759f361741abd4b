/*
 * Shows a centered XPopup dialog that starts the floating-window service or reports which
 * monitoring features the device supports. onCreate first refuses to open unless
 * FloatingWindow.do_exit is true. Otherwise it fills static state in RefreshingDateThread and
 * FloatingWindow and reads the "skip_first_screen" preference. If that preference is set, it goes
 * straight to permissioncheck; if not, addview builds the support list and two buttons inside
 * mainView. permissioncheck either starts the FloatingWindow service or sends the user to the
 * system overlay-permission screen.
 */
package com.norvoDor.bin.Perfmon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Utils.EditSharedPreferences;
import com.norvoDor.bin.Utils.Tkshow;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;

import java.lang.reflect.Field;

@SuppressLint("ViewConstructor")
public class PFCustomPopup extends CenterPopupView {
    public PFCustomPopup(@NonNull Context context) {
        super(context);
    }
    /**
     * Assigned from the inflated layout in onCreate and null before then, so addview only works
     * once onCreate has looked it up.
     */
    ScrollView mainView;
    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void addview(){
        // A ScrollView takes a single direct child, so every row and button goes into this one
        // vertical layout.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        mainView.addView(linearLayout);
        TextView txv1 = new TextView(getContext()); 
        txv1.setText(getResources().getString(R.string.support_cpufreq_mo)+ Tools.bool2text(Support.support_cpufreq,getContext()));
        txv1.setTextColor(super.getContext().getResources().getColor(R.color.editTextColor));
        linearLayout.addView(txv1);

        TextView txv2 = new TextView(getContext()); 
        txv2.setText(getResources().getString(R.string.support_cpuload_mo)+ Tools.bool2text(Support.support_cpuload,getContext()));
        txv2.setTextColor(super.getContext().getResources().getColor(R.color.editTextColor));
        linearLayout.addView(txv2);
        TextView txv3 = new TextView(getContext()); 
        txv3.setText(getResources().getString(R.string.support_gpufreq_mo)+ Tools.bool2text(Support.support_adrenofreq,getContext()));
        txv3.setTextColor(super.getContext().getResources().getColor(R.color.editTextColor));
        linearLayout.addView(txv3);
        TextView txv4 = new TextView(getContext()); 
        txv4.setText(getResources().getString(R.string.support_gpuload_mo)+ Tools.bool2text(Support.support_adrenofreq,getContext()));
        txv4.setTextColor(super.getContext().getResources().getColor(R.color.editTextColor));
        linearLayout.addView(txv4);
        TextView txv5 = new TextView(getContext()); 
        txv5.setText(getResources().getString(R.string.support_cpubw_mo)+ Tools.bool2text(Support.support_cpubw,getContext()));
        txv5.setTextColor(super.getContext().getResources().getColor(R.color.editTextColor));
        linearLayout.addView(txv5);
        TextView txv6 = new TextView(getContext()); 
        txv6.setText(getResources().getString(R.string.support_gpubw_mo)+ Tools.bool2text(Support.support_gpubw,getContext()));
        txv6.setTextColor(super.getContext().getResources().getColor(R.color.editTextColor));
        linearLayout.addView(txv6);
        TextView txv7 = new TextView(getContext()); 
        txv7.setText(getResources().getString(R.string.support_llcbw_mo)+ Tools.bool2text(Support.support_llcbw,getContext()));
        txv7.setTextColor(super.getContext().getResources().getColor(R.color.editTextColor));
        linearLayout.addView(txv7);
        TextView txv8 = new TextView(getContext()); 
        txv8.setText(getResources().getString(R.string.support_m4mfreq_mo)+ Tools.bool2text(Support.support_m4m,getContext()));
        txv8.setTextColor(super.getContext().getResources().getColor(R.color.editTextColor));
        linearLayout.addView(txv8);
        TextView txv9 = new TextView(getContext()); 
        txv9.setText(getResources().getString(R.string.support_thermal_mo)+ Tools.bool2text(Support.support_temp,getContext()));
        txv9.setTextColor(super.getContext().getResources().getColor(R.color.editTextColor));
        linearLayout.addView(txv9);
        TextView txv10 = new TextView(getContext()); 
        txv10.setText(getResources().getString(R.string.support_mem_mo)+ Tools.bool2text(Support.support_mem,getContext()));
        txv10.setTextColor(super.getContext().getResources().getColor(R.color.editTextColor));
        linearLayout.addView(txv10);
        TextView txv14 = new TextView(getContext()); 
        txv14.setText(getResources().getString(R.string.support_current_mo)+ Tools.bool2text(Support.support_current,getContext()));
        txv14.setTextColor(super.getContext().getResources().getColor(R.color.editTextColor));
        linearLayout.addView(txv14);
        TextView txv15 = new TextView(getContext()); 
        txv15.setText(getResources().getString(R.string.support_fps_mo)+ Tools.bool2text(Support.support_fps,getContext()));
        txv15.setTextColor(super.getContext().getResources().getColor(R.color.editTextColor));
        linearLayout.addView(txv15);
        // This explanatory note follows the support rows, with smaller text and padding to set it
        // apart.
        TextView txv13 = new TextView(getContext()); 
        txv13.setText(R.string.Unsupport_reason);
        txv13.setPadding(5, 5, 5, 5);
        txv13.setTextSize(10);
        txv13.setTextColor(super.getContext().getResources().getColor(R.color.editTextColor));
        linearLayout.addView(txv13);
        // Empty view used only as vertical spacing of at least 20 pixels between the note and the
        // first button.
        View v = new View(getContext());
        v.setMinimumHeight(20);
        linearLayout.addView(v);

        Button go_on = new Button(getContext());
        go_on.setText(R.string.show_floatingwindow);
        ItemOnClick.setRipple(getContext(),go_on,getResources().getColor(R.color.dkplayer_theme_color),getResources().getColor(R.color.rippleColor),0,0,0,0);
        go_on.setTextColor(super.getContext().getResources().getColor(R.color.white));
        linearLayout.addView(go_on);
        go_on.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay check runs only when the "VIP" config flag reads true, defaulting to
                // false when absent; otherwise a toast is shown instead. The popup is dismissed in
                // both cases.
                if(EditSharedPreferences.readBooleanFromConfig("VIP",false))
                    permissioncheck();
                else Tkshow.toast_no_vip();
                dismiss();
            }
        });
                    // Second spacer, the same 20-pixel gap, placed between the two buttons.
                    View v1 = new View(getContext());
            v1.setMinimumHeight(20);
            linearLayout.addView(v1); 
        Button go_settings = new Button(getContext());
        go_settings.setText(R.string.settings);
        ItemOnClick.setRipple(getContext(),go_settings,getResources().getColor(R.color.dkplayer_theme_color),getResources().getColor(R.color.rippleColor),0,0,0,0);
        go_settings.setTextColor(super.getContext().getResources().getColor(R.color.white));
        linearLayout.addView(go_settings);
        go_settings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings popup on top of this one, in view mode. This popup is not
                // dismissed, so it is still there when the settings popup closes.
                new XPopup.Builder(getContext()).isViewMode(true).asCustom(new PFSettingsCupop(getContext())).show();   
            }
        });
    } 
    /**
     * The inflated layout must contain R.id.pfscrview, because onCreate looks up mainView by that
     * id.
     */
    @Override
    public int getImplLayoutId() {
        return R.layout.pfcustom_popup;
    }

    /**
     * These three overrides only return the superclass values and change no sizing or animation.
     */
    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mainView = findViewById(R.id.pfscrview);
        // When do_exit is false the popup shows a toast and closes at once, and none of the
        // support probing below runs.
        if(!FloatingWindow.do_exit) {
            Toast.makeText(getContext(),getResources().getString(R.string.please_close_app_first), Toast.LENGTH_SHORT).show();
            dismiss();
        } else {
            // The CPU count and support-check result are stored in static fields before either
            // branch runs. On the skip path permissioncheck may start the FloatingWindow service
            // immediately after this.
            RefreshingDateThread.cpunum = JniTools.getcpunum();
            FloatingWindow.linen = Support.CheckSupport();
            // init must come before the sharedPreferences field is read on the next line.
            SharedPreferencesUtil.init(getContext());
            // With "skip_first_screen" set, no list is built; the popup tries to start the service
            // and closes itself. The default is false, so the list is shown when the key is
            // missing.
            if(SharedPreferencesUtil.sharedPreferences.getBoolean("skip_first_screen",false)) {
                permissioncheck();
                dismiss();                
            } else {
                addview();
            }                
        }
    }
    /**
     * canDrawOverlays decides the path. With the permission the service starts straight away;
     * without it, the service is not started here, and the user must open the popup again after
     * granting it.
     */
    public void permissioncheck(){
        if (Settings.canDrawOverlays(getContext())) 
        {
            Intent intent = new Intent(getContext(), FloatingWindow.class);
            getContext().startService(intent);
        }      
        else 
        {
            Toast.makeText(getContext(),"需要取得权限以使用悬浮窗", Toast.LENGTH_SHORT).show();
            try 
            {
                // The action constant is read by name through reflection, then turned into a
                // String for the Intent action. Any failure, such as a missing field or no
                // activity to handle the Intent, is swallowed, so nothing beyond the toast
                // happens.
                Class clazz = Settings.class;
                Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                Intent intent = new Intent(field.get(null).toString());
                // NEW_TASK lets startActivity work when the popup's Context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The "package:" URI points the permission screen at this app's own entry rather
                // than the general list.
                intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                getContext().startActivity(intent);

            } catch (Exception ignored) {}  
        }          
    }
    @Override
    public int getPopupHeight() {
        return 0;
    }

    @Override
    public int getPopupWidth() {
        return 0;
    }
}
