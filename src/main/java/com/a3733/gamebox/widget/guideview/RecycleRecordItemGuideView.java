/*
 * Builds an item guide overlay over the content view when its preference flag allows. Otherwise it
 * hands off to RecycleRecordGuideView.show, which checks its own flag. Tapping the button, or the
 * copy of the item inside the overlay, removes it. After layout, the copy is moved vertically so
 * that it lines up with the target view.
 */
package com.a3733.gamebox.widget.guideview;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.a3733.gamebox.prefs.AppPrefs;
import com.a3733.gameboxbtyxh.R;

/**
 * 回收记录
 */
public class RecycleRecordItemGuideView extends FrameLayout {

    FrameLayout contentView;
    private View lineView;
    View knewButton;

    /**
     * While the item flag is on, this guide is shown and the record guide is not attempted.
     */
    public static void show(Activity activity, View target) {
        if (AppPrefs.getInstance().isShowRecycleRecordItemGuide())
            new RecycleRecordItemGuideView(activity, target);
        else
            RecycleRecordGuideView.show(activity);
    }

    public RecycleRecordItemGuideView(@NonNull Activity activity, View target) {
        super(activity);
        View.inflate(activity, R.layout.layout_guide_recycle_record_item, this);
        contentView = activity.findViewById(android.R.id.content);
        contentView.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        lineView = findViewById(R.id.line);
        lineView.setRotationY(180);

        setClickable(true);

        knewButton = findViewById(R.id.btnKnew);
        knewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentView.removeView(RecycleRecordItemGuideView.this);
            }
        });

        View item = findViewById(R.id.item);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the item does the same as tapping the button and removes the overlay.
                knewButton.performClick();
            }
        });

        // Align the highlighted item with the target view once laid out
        post(() -> {
            int[] targetLocation = new int[2];
            target.getLocationInWindow(targetLocation);
            int[] selfLocation = new int[2];
            getLocationInWindow(selfLocation);
            // The difference in window y gives the target's top relative to this overlay: target
            // 600 and overlay 75 give 525. target must be non-null.
            item.setY(targetLocation[1] - selfLocation[1]);
        });
    }
}
