/*
 * Shows a full-screen guide with a rectangular hole over one of three columns below a target view.
 * show needs a non-null target and the preference flag, and it positions the overlay through
 * setViewAt once the target has been laid out. setViewAt places the hole, swaps the text image and
 * its size for columns 1 and 2, mirrors the line for column 2, moves the line, and calls
 * setDispatchBack(true) on the context cast to MainActivity. A tap that starts and ends inside the
 * hole, or a tap on the button, removes the overlay.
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
import android.widget.RelativeLayout;

import cn.luhaoming.libraries.util.DisplayUtils;

import com.a3733.gamebox.prefs.AppPrefs;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gameboxbtyxh.R;

/**
 * 购买小号指引
 */
public class XiaohaoTradeGuideView extends FrameLayout {
    FrameLayout contentView;
    private View lineView;
    private View textView;
    private View knewButton;

    private Path clipPath;
    private boolean clipEnabled = true;

    public static void show(Activity activity, View target, int position) {
        // A null target returns before the flag is read.
        if (target == null)
            return;
        if (AppPrefs.getInstance().isShowXiaohaoTradeGuide()) {
            XiaohaoTradeGuideView guideView = new XiaohaoTradeGuideView(activity);
            // Posting waits for the target's layout, so its size and window position are set.
            target.post(() -> guideView.setViewAt(target, position));
        }
    }

    public XiaohaoTradeGuideView(@NonNull Activity activity) {
        super(activity);
        View.inflate(activity, R.layout.layout_guide_buy_xiaohao, this);
        contentView = activity.findViewById(android.R.id.content);
        contentView.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        lineView = findViewById(R.id.line);
        lineView.setRotation(180);

        textView = findViewById(R.id.text);

        clipPath = new Path();
        // An empty RectF contains no point, so taps do nothing until setViewAt has set the rect.
        guideRect = new RectF();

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
                contentView.removeView(XiaohaoTradeGuideView.this);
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

    private RectF guideRect;
    View targetView;
    int position;
    private boolean touchStarted;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press that starts inside the hole can fire the button on release.
                touchStarted = guideRect.contains(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (touchStarted && guideRect.contains(ev.getX(), ev.getY())) {
                    knewButton.performClick();
                }
                break;
        }
        // Children still get events, and true is returned regardless.
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * position selects one of three equal columns of the target's width, 0 to 2. w/3 is integer
     * division, so w=1080 and position 1 give x 360..720. The hole is one target height tall and
     * starts two heights below the target's top in the window.
     */
    public void setViewAt(View targetView, int position) {
        this.targetView = targetView;
        this.position = position;

        int[] loc = new int[2];
        // These are window coordinates, and only the y value is used.
        targetView.getLocationInWindow(loc);
        int w = targetView.getWidth();
        int h = targetView.getHeight();

        // x is counted from 0, not from the target's left edge.
        guideRect.left = w / 3 * position;
        guideRect.right = guideRect.left + w / 3;
        guideRect.top = loc[1] + h * 2;
        guideRect.bottom = guideRect.top + h;

        clipPath.reset();
        // Redrawn so the hole moves to the new rect.
        clipPath.addRect(guideRect, Path.Direction.CCW);

        // Only column 2 mirrors the line.
        if (position == 2) {
            lineView.setRotationY(180);
        }
        // Columns 1 and 2 each get their own text image and size, while column 0 keeps what the
        // layout sets.
        if (position == 1) {
            textView.setBackgroundResource(R.mipmap.bg_guide_text_sell);
            RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams)
                    textView.getLayoutParams();

            textParams.width = DisplayUtils.dp2px(258);
            textParams.height = DisplayUtils.dp2px(17);
            textView.setLayoutParams(textParams);
        } else if (position == 2) {
            textView.setBackgroundResource(R.mipmap.bg_guide_text_trade_record);
            RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams)
                    textView.getLayoutParams();

            textParams.width = DisplayUtils.dp2px(280);
            textParams.height = DisplayUtils.dp2px(18);
            textView.setLayoutParams(textParams);
        }

        RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams)
                lineView.getLayoutParams();
        // The line sits a tenth of the width into its column: w 1080 and position 1 give 360 + 108
        // = 468.
        lineParams.leftMargin = w / 3 * position + w / 10;
        // The line starts 3.5 heights below the target's top in the window; the cast truncates.
        lineParams.topMargin = (int) (loc[1] + h * 3.5);
        lineView.setLayoutParams(lineParams);

        // The overlay is redrawn so the new hole and the moved views show.
        invalidate();

        ((MainActivity) getContext()).setDispatchBack(true);
    }

}
