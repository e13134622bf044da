/*
 * Fills the rating dialog's two view fields from its inflated layout and clears them again later.
 * The constructor looks up each view by id and casts it to its field's type. unbind nulls the
 * fields and may run only once, because a second call finds target null and throws
 * IllegalStateException.
 */
package com.a3733.gamebox.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.luhaoming.libraries.widget.SimpleRatingBar;

import com.a3733.gameboxbtyxh.R;

public class RatingDialog_ViewBinding implements Unbinder {
  private RatingDialog target;

  @UiThread
  public RatingDialog_ViewBinding(RatingDialog target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tvRating, "field 'tvRating'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", SimpleRatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRating = null;
    target.ratingBar = null;
  }
}
