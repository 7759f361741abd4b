/*
 * Binds the rv and rv1 fields of a WzbzActivity to the views with those ids, searching the
 * window's decor view unless a source view is given. unbind nulls both fields.
 */
package com.norvoDor.bin.Activitys;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvoDor.bin.R;

public class WzbzActivity_ViewBinding implements Unbinder {
  private WzbzActivity target;

  @UiThread
  public WzbzActivity_ViewBinding(WzbzActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WzbzActivity_ViewBinding(WzbzActivity target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.rv1 = Utils.findRequiredViewAsType(source, R.id.rv1, "field 'rv1'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WzbzActivity target = this.target;
    // unbind works only once: target is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.rv1 = null;
  }
}
