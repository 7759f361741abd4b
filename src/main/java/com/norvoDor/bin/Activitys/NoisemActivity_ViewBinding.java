/*
 * Wires NoisemActivity's view fields to views found under a root view, and routes clicks on the
 * start card to the activity's start method. The constructor looks up each required view by id,
 * casts it to the field's type and assigns it directly to the target. unbind reverses this: it
 * nulls every bound field, detaches the click listener and can run only once per binding.
 */
package com.norvoDor.bin.Activitys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Views.NoiseboardView;

public class NoisemActivity_ViewBinding implements Unbinder {
  private NoisemActivity target;

  /**
   * Kept so unbind can detach the click listener after the target's own bt_start field has been
   * nulled.
   */
  private View viewBtStart;

  @UiThread
  public NoisemActivity_ViewBinding(NoisemActivity target) {
    // With no root given, the whole window's decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoisemActivity_ViewBinding(final NoisemActivity target, View source) {
    this.target = target;

    View view;
    target.text_vip = Utils.findRequiredViewAsType(source, R.id.text_vip, "field 'text_vip'", TextView.class);
    target.start_tv = Utils.findRequiredViewAsType(source, R.id.start_tv, "field 'start_tv'", TextView.class);
    // The raw view is fetched once and reused both for the typed field and for the click handler,
    // so the card needs only one lookup.
    view = Utils.findRequiredView(source, R.id.bt_start, "field 'bt_start' and method 'start'");
    target.bt_start = Utils.castView(view, R.id.bt_start, "field 'bt_start'", MaterialCardView.class);
    viewBtStart = view;
    // The debouncing listener drops repeat taps that arrive in quick succession, so a double tap
    // does not run start twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.start();
      }
    });
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LinearLayout.class);
    target.left_temperature_curve = Utils.findRequiredViewAsType(source, R.id.left_temperature_curve, "field 'left_temperature_curve'", LinearLayout.class);
    target.dashboardView = Utils.findRequiredViewAsType(source, R.id.noiseboardView, "field 'dashboardView'", NoiseboardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoisemActivity target = this.target;
    // A second unbind fails here instead of silently passing, because target is cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_vip = null;
    target.start_tv = null;
    target.bt_start = null;
    target.chart = null;
    target.left_temperature_curve = null;
    target.dashboardView = null;

    // The listener is removed as well as the reference dropped, so the view no longer keeps the
    // activity reachable through the anonymous listener.
    viewBtStart.setOnClickListener(null);
    viewBtStart = null;
  }
}
