/*
 * Shows a full-screen guide, only while its preference flag allows, with a circular hole of 23dp
 * radius resting on the bottom edge, three tenths of the way across. Only a tap that starts and
 * ends inside the circle dismisses it. That tap removes the overlay, clears the flag so show will
 * not build it again, and then calls the callback if there is one. Touches never reach the
 * overlay's children, because dispatchTouchEvent returns true without calling super.
 */
package com.a3733.gamebox.widget.guideview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.luhaoming.libraries.util.DisplayUtils;

import com.a3733.gamebox.prefs.AppPrefs;
import com.a3733.gameboxbtyxh.R;

public class TradeGuideView extends FrameLayout {

    private FrameLayout contentView;
    private View lineView;

    private Path clipPath;
    private boolean clipEnabled = true;

    /**
     * Does nothing while the flag is off. Otherwise the constructor attaches the overlay.
     */
    public static void show(Activity activity, TradeGuideCallback callback) {
        if (AppPrefs.getInstance().isShowTradeGuide())
            new TradeGuideView(activity, callback);
    }

    private int centerX;
    private int centerY;
    private int radius;
    private TradeGuideCallback callback;

    public TradeGuideView(@NonNull Activity activity, TradeGuideCallback callback) {
        super(activity);
        View.inflate(activity, R.layout.layout_guide_trade, this);
        contentView = activity.findViewById(android.R.id.content);
        contentView.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        lineView = findViewById(R.id.line);

        clipPath = new Path();

        radius = DisplayUtils.dp2px(23);

        // Below API 19, a throwing test clip turns clipping off and the overlay draws with no
        // hole.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            try {
                new Canvas().clipPath(clipPath, Region.Op.DIFFERENCE);
            } catch (Exception e) {
                e.printStackTrace();
                clipEnabled = false;
            }
        }

        setClickable(true);
        this.callback = callback;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (clipEnabled) {
            canvas.save();
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    private boolean touchStarted;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // This test is strict, so a touch exactly at radius counts as outside.
            touchStarted = DisplayUtils.distance(new PointF(centerX, centerY), new PointF(ev.getX(), ev.getY())) < radius;
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (touchStarted
                    && DisplayUtils.distance(new PointF(centerX, centerY), new PointF(ev.getX(), ev.getY())) < radius) {
                // The overlay is removed and the flag cleared before the callback runs.
                contentView.removeView(this);
                AppPrefs.getInstance().setShowTradeGuide(false);

                if (callback != null)
                    callback.onGuideClick();
            }
        }
        // super is never called, so every touch is swallowed and no child view sees it.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The line is placed only while its x is still 0, which in practice means the first
        // layout. Right 1080 and radius 69 give 216 + 108 + 69 = 393.
        if (lineView.getX() == 0)
        lineView.setX(right / 5 + right / 10 + radius);

        // These are integer divisions: right 1080 gives 216 + 108 = 324. centerY is bottom minus
        // radius, so the circle touches the bottom edge; bottom 1800 gives 1731.
        centerX = right / 5 + right / 10;
        centerY = bottom - radius;

        clipPath.reset();
        clipPath.addCircle(centerX, centerY,
                radius, Path.Direction.CCW);
    }

}
