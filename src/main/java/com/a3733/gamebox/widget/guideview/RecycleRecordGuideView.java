/*
 * Shows a full-screen guide, only while its preference flag allows, with a rounded-rect hole near
 * the top-right corner. The hole is inset from the right edge and from below the status bar by
 * twice the corner radius, and it is rebuilt on every layout. Drawing leaves the hole out with a
 * difference clip. A tap that both starts and ends inside the hole, or a tap on the button,
 * removes the overlay.
 */
package com.a3733.gamebox.widget.guideview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.luhaoming.libraries.util.DisplayUtils;

import com.a3733.gamebox.prefs.AppPrefs;
import com.a3733.gameboxbtyxh.R;

/**
 * 回收历史记录
 */
public class RecycleRecordGuideView extends FrameLayout {
    FrameLayout contentView;
    private View lineView;
    private View knewButton;

    private Path clipPath;
    private boolean clipEnabled = true;

    /**
     * Does nothing when the flag is off. Otherwise the constructor attaches the overlay itself.
     */
    public static void show(Activity activity) {
        if (AppPrefs.getInstance().isShowRecycleRecordGuide()) {
            new RecycleRecordGuideView(activity);
        }
    }

    private int statusBarHeight;
    private int guideWidth;
    private int guideHeight;
    private RectF guideRect;
    private float cornerRadius;

    public RecycleRecordGuideView(@NonNull Activity activity) {
        super(activity);
        View.inflate(activity, R.layout.layout_guide_recycle_record, this);
        contentView = activity.findViewById(android.R.id.content);
        contentView.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        lineView = findViewById(R.id.line);
        lineView.setRotationY(180);
        lineView.setRotation(-225);

        clipPath = new Path();
        guideRect = new RectF();

        // Below API 19, a throwing test clip turns clipping off, leaving no hole.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            try {
                new Canvas().clipPath(clipPath, Region.Op.DIFFERENCE);
            } catch (Exception e) {
                e.printStackTrace();
                clipEnabled = false;
            }
        }

        statusBarHeight = DisplayUtils.getStatusBarHeight(getResources());

        guideWidth = DisplayUtils.dp2px(80);
        guideHeight = DisplayUtils.dp2px(35);

        // The 5dp value rounds the corners and also sets the inset.
        cornerRadius = DisplayUtils.dp2px(5);

        setClickable(true);

        knewButton = findViewById(R.id.btnKnew);
        knewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentView.removeView(RecycleRecordGuideView.this);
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
                // A press that starts outside the hole never triggers the button, even if it is
                // released inside.
                touchStarted = guideRect.contains(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (touchStarted && guideRect.contains(ev.getX(), ev.getY())) {
                    knewButton.performClick();
                }
                break;
        }
        // Children still receive events, and true is returned whatever the outcome.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // With right 1080, 80dp = 240px and a radius of 15px, left is 810 and right is 1050. top
        // is the status bar height plus 30, and bottom is 105px below it.
        guideRect.left = right - guideWidth - cornerRadius * 2;
        guideRect.top = statusBarHeight + cornerRadius * 2;
        guideRect.bottom = guideRect.top + guideHeight;
        guideRect.right = guideRect.left + guideWidth;

        clipPath.reset();
        // The eight values are the x and y radii for each of the four corners, all equal here.
        clipPath.addRoundRect(guideRect, new float[]{
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius
        }, Path.Direction.CCW);
    }
}
