/*
 * Checks RatingDialog and SpeedupTipDialog over a Robolectric MainActivity, with rating
 * submissions sent over HTTP to StandInServer. rateByTouch and waitFor are public so StartApp
 * drives the dialog the same way. StandInServer keeps one server and its stored ratings for the
 * whole JVM, and each test here rates a different comment id.
 */
package com.a3733.gamebox.widget.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.a3733.gamebox.bean.cy.JBeanCommentList;
import com.a3733.gamebox.stub.StandInServer;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gameboxbtyxh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Called before each test, but only the first call binds the port.
        StandInServer.start(Uri.parse(activity.getString(R.string.api_server)).getPort());
    }

    /** A user's drag on the bar to the given fraction of its width, as a finger would. */
    public static void rateByTouch(RatingDialog dialog, float fraction) {
        View bar = dialog.ratingBar;
        float x = bar.getWidth() * fraction, y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A touch rating counts as from the user, and that is what makes RatingDialog submit;
        // setRating from code sends nothing, as storedRatingShowsAndSubmitsNothing checks.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the main looper until done holds, while the request runs on its own thread. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; it then returns without failing and the
        // asserts that follow decide.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling runs the callback that ApiClient posted with runOnUiThread.
            shadowOf(getMainLooper()).idle();
        }
    }

    private RatingDialog showRatingDialog(String commentId) {
        RatingDialog dialog = new RatingDialog(activity, commentId);
        dialog.show();
        // Lets the dialog lay out, so the bar has the width that rateByTouch scales.
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void userRatingReachesServerAndClosesDialog() throws Exception {
        RatingDialog dialog = showRatingDialog("c-42");
        JBeanCommentList.DataBean.RatingBean bean = new JBeanCommentList.DataBean.RatingBean();
        dialog.setRating(bean);

        rateByTouch(dialog, 0.75f);
        waitFor(() -> !dialog.isShowing());

        assertFalse(dialog.isShowing());
        // 0.75 of five stars is 3.75, which the whole-step bar turns into 4; server, bean and
        // toast all show that value.
        assertEquals(Integer.valueOf(4), StandInServer.storedRating("c-42"));
        assertEquals(4, bean.getMyRating());
        assertEquals("Rated c-42: 4 stars", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCommentIdIsRefusedAndDialogStaysOpen() throws Exception {
        RatingDialog dialog = showRatingDialog("");

        rateByTouch(dialog, 0.5f);
        // The dialog stays open here, so the first toast marks the answer's arrival.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("No comment to rate", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The loading indicator, shown after the dialog, is gone again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void storedRatingShowsAndSubmitsNothing() {
        RatingDialog dialog = showRatingDialog("c-7");
        JBeanCommentList.DataBean.RatingBean bean = new JBeanCommentList.DataBean.RatingBean();

        dialog.setRating(bean);
        // An unrated bean, whose rating is 0, shows as 5 stars.
        assertEquals(5f, dialog.ratingBar.getRating(), 0f);
        bean.setMyRating(3);
        dialog.setRating(bean);
        assertEquals(3f, dialog.ratingBar.getRating(), 0f);

        // A change from code shows no loading indicator and sends nothing.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        // Nothing was stored for c-7, so neither setRating call sent a request.
        assertNull(StandInServer.storedRating("c-7"));
    }

    @Test
    public void speedupTipClosesOnIvClose() {
        SpeedupTipDialog dialog = new SpeedupTipDialog(activity);
        dialog.show();

        dialog.ivClose.performClick();
        assertFalse(dialog.isShowing());
    }
}
