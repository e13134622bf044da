/*
 * Checks each guide view over a Robolectric MainActivity. It tests where the tap hole lies, that a
 * tap there removes the guide from content while one elsewhere leaves it, how AppPrefs flags and
 * missing targets stop it showing, and how back acts through setDispatchBack. Targets are plain
 * views placed in the content frame by margins, and the guide is taken as that frame's last child.
 * Taps are raw pixel points, so the numbers follow Robolectric's default 320 by 470 screen.
 */
package com.a3733.gamebox.widget.guideview;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gameboxbtyxh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideViewsTest {
    private MainActivity activity;
    private FrameLayout content;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** A finger down and up at one point of the screen, through the activity. */
    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Sent through the activity, so the touch reaches whichever view lies on top at that
        // point, as a finger's would.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private void prefOff(String key) {
        // commit writes at once, so the guide shown next reads false; the keys are the ones
        // AppPrefs reads.
        activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean(key, false).commit();
    }

    /** A plain view at (x, y) in the content, as a guide's target. */
    private View target(int x, int y, int w, int h) {
        return target(content, x, y, w, h);
    }

    /**
     * Public so StartApp places the same targets; the blue fill makes them visible in its
     * pictures, and the idle lays the view out so a guide can read where it is.
     */
    public static View target(FrameLayout content, int x, int y, int w, int h) {
        View view = new View(content.getContext());
        view.setBackgroundColor(0xFF1E88E5);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.leftMargin = x;
        params.topMargin = y;
        content.addView(view, params);
        idle();
        return view;
    }

    private View guide() {
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void myTradeGuideClosesOnTapInHoleOrKnew() {
        MyTradeGuideView.show(activity);
        idle();
        View guide = guide();
        assertEquals(content.getHeight(), guide.getHeight());

        // The hole spans x 230..320 and y 24..64 (below the 24px status bar).
        tap(100, 40);
        // A tap left of the hole leaves the guide in place.
        assertSame(content, guide.getParent());
        tap(300, 40);
        assertNull(guide.getParent());

        MyTradeGuideView.show(activity);
        // A second guide, closed by its btnKnew button instead; no target was added, so content
        // ends empty.
        guide().findViewById(R.id.btnKnew).performClick();
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void recycleGuideWaitsForTargetAndClosesOnCircleEdge() {
        View target = target(100, 300, 60, 60);
        RecycleGuideView guide = RecycleGuideView.show(activity, target);
        assertSame(content, guide.getParent());
        // show returns with the guide still GONE; it turns VISIBLE only once the main looper has
        // run.
        assertEquals(View.GONE, guide.getVisibility());
        idle();
        assertEquals(View.VISIBLE, guide.getVisibility());

        // Centre (100 + 20 + 5, 300 + 20 + 5), radius 30: the edge counts.
        tap(125 + 30, 325);
        assertNull(guide.getParent());
    }

    @Test
    public void recycleRecordGuideClosesOnTapInRoundedCorner() {
        RecycleRecordGuideView.show(activity);
        idle();
        View guide = guide();

        // The hole's rect spans x 230..310 and y 34..69; its rounded-off corner still counts.
        tap(231, 35);
        assertNull(guide.getParent());
    }

    @Test
    public void recycleRecordItemGuideMovesItemToTargetAndClosesOnItem() {
        RecycleRecordItemGuideView.show(activity, target(0, 200, 320, 60));
        idle();
        View guide = guide();
        assertEquals(200f, guide.findViewById(R.id.item).getY(), 0f);

        // (20, 230) lies inside the item, which spans y 200..260.
        tap(20, 230);
        assertNull(guide.getParent());
    }

    @Test
    public void recycleRecordItemGuideFallsBackToRecordGuide() {
        View target = target(0, 200, 320, 60);
        prefOff("show_recycle_record_item_guide");
        RecycleRecordItemGuideView.show(activity, target);
        // With only the item flag off, the record guide shows in its place, after the target.
        assertTrue(guide() instanceof RecycleRecordGuideView);

        prefOff("show_recycle_record_guide");
        RecycleRecordItemGuideView.show(activity, target);
        // With both flags off nothing is added: the children are still the target and the earlier
        // record guide.
        assertEquals(2, content.getChildCount());
    }

    @Test
    public void tradeGuideTapInCircleClosesTurnsPrefOffAndCallsBack() {
        int[] clicks = {0};
        TradeGuideView.show(activity, () -> clicks[0]++);
        idle();
        View guide = guide();

        // Centre (96, 470 - 23), radius 23: elsewhere, or on the edge, nothing happens.
        tap(160, 200);
        // Unlike RecycleGuideView, a tap exactly on this circle's edge does not count.
        tap(96 + 23, 447);
        assertSame(content, guide.getParent());
        assertEquals(0, clicks[0]);

        tap(96, 447);
        assertNull(guide.getParent());
        assertEquals(1, clicks[0]);
        // The tap in the circle also turned show_trade_guide off, so a second show adds nothing.
        TradeGuideView.show(activity, null);
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void tradeGuideCallbackMayBeNull() {
        TradeGuideView.show(activity, null);
        idle();
        View guide = guide();
        // With a null callback the tap in the circle still removes the guide without error.
        tap(96, 447);
        assertNull(guide.getParent());
    }

    @Test
    public void xiaohaoGuideHoleFollowsTargetDown() {
        View target = target(0, 100, 320, 50);
        XiaohaoTradeGuideView.show(activity, target, 1);
        idle();
        View guide = guide();
        RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) guide.findViewById(R.id.line).getLayoutParams();
        // The line sits 32 px right of column 1's left edge, 106, and 175 px below the target's
        // top, 100.
        assertEquals(106 + 32, lineParams.leftMargin);
        assertEquals(100 + 175, lineParams.topMargin);

        // Column 1 spans x 106..212; the hole spans y 200..250, two target heights below its top.
        tap(160, 120);
        tap(60, 225);
        assertSame(content, guide.getParent());
        tap(160, 225);
        assertNull(guide.getParent());
    }

    @Test
    public void xiaohaoGuideSwapsTextAndMirrorsLinePerPosition() {
        View target = target(0, 100, 320, 50);
        // Per position: the text view's width, height and background image; position 0's image is
        // not checked.
        int[][] expected = {{240, 17, 0}, {258, 17, R.mipmap.bg_guide_text_sell}, {280, 18, R.mipmap.bg_guide_text_trade_record}};
        for (int position = 0; position < 3; position++) {
            XiaohaoTradeGuideView.show(activity, target, position);
            idle();
            View text = guide().findViewById(R.id.text);
            assertEquals(expected[position][0], text.getLayoutParams().width);
            assertEquals(expected[position][1], text.getLayoutParams().height);
            if (position > 0)
                assertEquals(expected[position][2], shadowOf(text.getBackground()).getCreatedFromResId());
            // Only position 2 mirrors the line, by a 180 degree rotation about the y axis.
            assertEquals(position == 2 ? 180f : 0f, guide().findViewById(R.id.line).getRotationY(), 0f);
        }
    }

    @Test
    public void guidesShowNothingWithPrefOffOrNoTarget() {
        // A null target gives no guide; show returns null and adds nothing.
        assertNull(RecycleGuideView.show(activity, null));
        XiaohaoTradeGuideView.show(activity, null, 0);
        View target = target(0, 100, 320, 50);
        prefOff("show_recycle_guide");
        prefOff("show_xiaohao_trade_guide");
        prefOff("show_recycle_record_guide");
        prefOff("show_trade_guide");
        assertNull(RecycleGuideView.show(activity, target));
        XiaohaoTradeGuideView.show(activity, target, 0);
        RecycleRecordGuideView.show(activity);
        TradeGuideView.show(activity, null);
        // Only the target remains: each guide was stopped by its flag.
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void backClosesGuidesThatSetDispatchBackThenWorksAsUsual() {
        View target = target(0, 100, 320, 50);
        XiaohaoTradeGuideView.show(activity, target, 0);
        idle();
        View guide = guide();
        // This guide turns on back dispatch, so back clicks its btnKnew and it closes.
        activity.onBackPressed();
        assertNull(guide.getParent());

        guide = RecycleGuideView.show(activity, target);
        idle();
        activity.onBackPressed();
        assertNull(guide.getParent());
        assertFalse(activity.isFinishing());

        // With no btnKnew left on screen, back takes the default path and finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutDispatchBackLeavesGuide() {
        MyTradeGuideView.show(activity);
        idle();
        View guide = guide();
        // This guide leaves back dispatch off, so back finishes the activity and the guide stays.
        activity.onBackPressed();
        assertSame(content, guide.getParent());
        assertTrue(activity.isFinishing());
    }
}
