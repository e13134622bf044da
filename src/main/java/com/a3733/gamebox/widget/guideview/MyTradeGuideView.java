/*
 * Puts a full-screen guide overlay over the activity's content view and cuts a rectangular hole in
 * its top-right corner, just below the status bar. Every layout recomputes the hole, and drawing
 * leaves it out with a difference clip, so whatever lies below shows through it. A tap that both
 * starts and ends inside the hole acts like the "knew" button and removes the overlay. Nothing
 * else is needed after construction, since the constructor attaches the overlay itself.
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

import com.a3733.gameboxbtyxh.R;

public class MyTradeGuideView extends FrameLayout {
    FrameLayout contentView;
    private View lineView;
    private View knewButton;

    private Path clipPath;
    private boolean clipEnabled = true;

    /**
     * The instance can be dropped here because the constructor has already added it to the content
     * view.
     */
    public static void show(Activity activity) {
        new MyTradeGuideView(activity);
    }

    private int statusBarHeight;
    private int guideWidth;
    private int guideHeight;
    private RectF guideRect;

    public MyTradeGuideView(@NonNull Activity activity) {
        super(activity);
        View.inflate(activity, R.layout.layout_guide_my_trade, this);
        contentView = activity.findViewById(android.R.id.content);
        // MATCH_PARENT on both sides, so the overlay covers the whole content area.
        contentView.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        lineView = findViewById(R.id.line);
        lineView.setRotationX(180);
        lineView.setRotation(-30);

        clipPath = new Path();
        guideRect = new RectF();

        // Below API 19, the difference clip is tried once on a blank Canvas, and if it throws,
        // clipping is switched off and the overlay is drawn with no hole. On later versions
        // clipping stays on without this test.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            try {
                new Canvas().clipPath(clipPath, Region.Op.DIFFERENCE);
            } catch (Exception e) {
                e.printStackTrace();
                clipEnabled = false;
            }
        }

        statusBarHeight = DisplayUtils.getStatusBarHeight(getResources());

        guideWidth = DisplayUtils.dp2px(90);
        guideHeight = DisplayUtils.dp2px(40);

        setClickable(true);

        knewButton = findViewById(R.id.btnKnew);
        knewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taking the overlay out of the content view is its whole teardown.
                contentView.removeView(MyTradeGuideView.this);
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (clipEnabled) {
            canvas.save();
            // DIFFERENCE takes the rect out of the clip, so the children paint everywhere except
            // the hole.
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
                // The press must begin inside the hole: one that starts outside and slides in does
                // not count on release.
                touchStarted = guideRect.contains(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (touchStarted && guideRect.contains(ev.getX(), ev.getY())) {
                    knewButton.performClick();
                }
                break;
        }
        // Children still get every event, so the button works, but true is always returned.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The hole's right edge sits at right and it is 90dp wide. For example, right 1080 with
        // 90dp = 270px gives left 810. Its top is at the status bar height and it is 40dp tall.
        guideRect.left = right - guideWidth;
        guideRect.right = guideRect.left + guideWidth;
        guideRect.top = statusBarHeight;
        guideRect.bottom = guideRect.top + guideHeight;

        // The path is reset first so the rect from the last layout does not stay in it.
        clipPath.reset();
        clipPath.addRect(guideRect, Path.Direction.CCW);
    }


}
