/*
 * Binds LoginPop's five views by resource id and clears them again on unbind. It keeps the target
 * so that unbind can null the same fields, and a second unbind is rejected.
 */
package com.norvoDor.bin.Login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvoDor.bin.R;

public class LoginPop_ViewBinding implements Unbinder {
  private LoginPop target;

  @UiThread
  public LoginPop_ViewBinding(LoginPop target) {
    // Uses the popup itself as the view source, so lookups search its own view tree.
    this(target, target);
  }

  @UiThread
  public LoginPop_ViewBinding(LoginPop target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type; the string names the
    // field in that error.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.login_with_qq = Utils.findRequiredViewAsType(source, R.id.login_with_qq, "field 'login_with_qq'", ImageView.class);
    target.login_with_weixin = Utils.findRequiredViewAsType(source, R.id.login_with_weixin, "field 'login_with_weixin'", ImageView.class);
    target.noti_private = Utils.findRequiredViewAsType(source, R.id.noti_private, "field 'noti_private'", TextView.class);
    target.noti_items = Utils.findRequiredViewAsType(source, R.id.noti_items, "field 'noti_items'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPop target = this.target;
    // Clearing target first means a repeated unbind throws instead of silently nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.login_with_qq = null;
    target.login_with_weixin = null;
    target.noti_private = null;
    target.noti_items = null;
  }
}
