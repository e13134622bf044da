/*
 * Fills the tip dialog's close-image field from its layout and clears it on unbind. A second
 * unbind finds target null and throws IllegalStateException.
 */
package com.a3733.gamebox.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.a3733.gameboxbtyxh.R;

public class SpeedupTipDialog_ViewBinding implements Unbinder {
  private SpeedupTipDialog target;

  @UiThread
  public SpeedupTipDialog_ViewBinding(SpeedupTipDialog target, View source) {
    this.target = target;

    // Throws if no view has this id or the view found is not an ImageView.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeedupTipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
  }
}
