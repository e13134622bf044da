// Stand-in for the outside library cn.luhaoming.libraries, which no registry serves: only the
// members that this project calls. The work is done by android.widget.RatingBar.
package cn.luhaoming.libraries.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

/** A five-star bar in whole steps. */
public class SimpleRatingBar extends RatingBar {

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, View view, int rating, float rawRating, boolean fromUser);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumStars(5);
        setStepSize(1);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        super.setOnRatingBarChangeListener((bar, rating, fromUser) ->
                listener.onRatingChanged(this, this, Math.round(rating), rating, fromUser));
    }
}
