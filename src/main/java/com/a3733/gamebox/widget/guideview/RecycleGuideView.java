/*
 * Shows a full-screen guide over the activity's content with a circular hole over part of one
 * target view. show builds it only when the preference flag allows and the target is non-null,
 * keeps it hidden, then on the target's next post makes it visible and places the hole from the
 * target's screen position. A tap that starts and ends within the circle, or a tap on the button,
 * removes it. Positioning also casts the context to MainActivity and calls setDispatchBack(true),
 * so the activity must be a MainActivity.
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
import android.widget.RelativeLayout;

import cn.luhaoming.libraries.util.DisplayUtils;

import com.a3733.gamebox.prefs.AppPrefs;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gameboxbtyxh.R;

/**
 * 回收介绍引导
 */
public class RecycleGuideView extends FrameLayout {
    FrameLayout contentView;
    private View lineView;
    private View knewButton;

    private Path clipPath;
    private boolean clipEnabled = true;

    private int centerX;
    private int centerY;
    private int radius;

    private View targetView;

    public static RecycleGuideView show(Activity activity,
                                        View targetView) {
        // Returns null when the flag is off or the target is null, and otherwise returns the
        // overlay, which is already attached.
        if (AppPrefs.getInstance().isShowRecycleGuide()) {
            if (targetView == null)
                return null;
            RecycleGuideView recycleGuideView = new RecycleGuideView(activity);
            // Until setViewAt runs, the path is empty, so a visible overlay would cover everything
            // with no hole.
            recycleGuideView.setVisibility(GONE);
            // The posted code runs after the target's pending layout, so its size and position are
            // known.
            targetView.post(() -> {
                recycleGuideView.setVisibility(VISIBLE);
                recycleGuideView.setViewAt(targetView);
            });
            return recycleGuideView;
        }
        return null;
    }

    public RecycleGuideView(@NonNull Activity activity) {
        super(activity);
        View.inflate(activity, R.layout.layout_guide_recycle, this);
        contentView = activity.findViewById(android.R.id.content);
        contentView.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        lineView = findViewById(R.id.line);
        lineView.setRotation(180);

        clipPath = new Path();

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

        knewButton = findViewById(R.id.btnKnew);
        knewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentView.removeView(RecycleGuideView.this);
            }
        });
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
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Inside means a distance from the centre of no more than radius, edge included.
                touchStarted = DisplayUtils.distance(new PointF(centerX, centerY), new PointF(ev.getX(), ev.getY())) <= radius;
                break;
            case MotionEvent.ACTION_UP:
                if (touchStarted
                        && DisplayUtils.distance(new PointF(centerX, centerY), new PointF(ev.getX(), ev.getY())) <= radius) {
                    knewButton.performClick();
                }
                break;
        }
        // Events still reach the children, so the button works, and true keeps them from going
        // further.
        super.dispatchTouchEvent(ev);
        return true;
    }

    public void setViewAt(View targetView) {
        this.targetView = targetView;

        int[] loc = new int[2];
        targetView.getLocationOnScreen(loc);
        int w = targetView.getWidth();
        int h = targetView.getHeight();
        // The radius is half the target's height; h 150 gives 75.
        radius = h / 2;

        // The centre sits a third of the way across and down the target, moved 5dp right and down.
        // For example, loc (100,400), w 300, h 150 and 5dp = 15px give a centre of (215,465).
        centerX = loc[0] + w / 3 + DisplayUtils.dp2px(5);
        centerY = loc[1] + h / 3 + DisplayUtils.dp2px(5);

        clipPath.reset();
        clipPath.addCircle(centerX, centerY,
                radius, Path.Direction.CCW);

        RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams)
                lineView.getLayoutParams();
        // The line starts 25dp left of the target. Its bottom margin is measured from the display
        // height, so heightPixels 1920, loc[1] 400 and 15px give 1535.
        lineParams.leftMargin = loc[0] - DisplayUtils.dp2px(25);
        lineParams.bottomMargin = getResources().getDisplayMetrics().heightPixels - loc[1] + DisplayUtils.dp2px(5);
        lineView.setLayoutParams(lineParams);

        // The overlay is redrawn so the new clip path takes effect.
        invalidate();

        ((MainActivity) getContext()).setDispatchBack(true);
    }

}
