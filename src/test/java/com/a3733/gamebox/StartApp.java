/*
 * Runs the whole UI once under Robolectric with native drawing. It shows RatingDialog and
 * SpeedupTipDialog, then each guide view, over one MainActivity, printing each outcome and writing
 * a PNG per widget. The rating goes over real HTTP to StandInServer on api_server's port. start
 * sets the activity and content fields that shown and save read; shown empties content after each
 * guide, targets included, so the next guide is drawn alone.
 */
package com.a3733.gamebox;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.a3733.gamebox.bean.cy.JBeanCommentList;
import com.a3733.gamebox.stub.StandInServer;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gamebox.widget.dialog.DialogsTest;
import com.a3733.gamebox.widget.dialog.RatingDialog;
import com.a3733.gamebox.widget.dialog.SpeedupTipDialog;
import com.a3733.gamebox.widget.guideview.GuideViewsTest;
import com.a3733.gamebox.widget.guideview.MyTradeGuideView;
import com.a3733.gamebox.widget.guideview.RecycleGuideView;
import com.a3733.gamebox.widget.guideview.RecycleRecordGuideView;
import com.a3733.gamebox.widget.guideview.RecycleRecordItemGuideView;
import com.a3733.gamebox.widget.guideview.TradeGuideView;
import com.a3733.gamebox.widget.guideview.XiaohaoTradeGuideView;
import com.a3733.gameboxbtyxh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start: Android's part, played by Robolectric. It starts MainActivity and the server
 * stand-in, shows each widget over MainActivity, prints what came back and saves a picture of the
 * screen for each under target/screens/. Run it with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private MainActivity activity;
    private FrameLayout content;

    @Test
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        // The port comes from the api_server URL so ApiClient's requests reach this server; start
        // binds only on its first call.
        StandInServer.start(Uri.parse(activity.getString(R.string.api_server)).getPort());

        JBeanCommentList.DataBean.RatingBean bean = new JBeanCommentList.DataBean.RatingBean();
        RatingDialog rating = new RatingDialog(activity, "comment-1").setRating(bean);
        rating.show();
        save("RatingDialog", rating.getWindow().getDecorView());
        // Three quarters of the bar's width, which DialogsTest shows is stored as 4 stars.
        DialogsTest.rateByTouch(rating, 0.75f);
        // waitFor gives up silently after about five seconds, so the line below may then report
        // the dialog still showing.
        DialogsTest.waitFor(() -> !rating.isShowing());
        System.out.println("RatingDialog: the server answered \"" + ShadowToast.getTextOfLatestToast()
                + "\"; the bean's rating is " + bean.getMyRating() + "; the dialog is showing: " + rating.isShowing());

        SpeedupTipDialog tip = new SpeedupTipDialog(activity);
        tip.show();
        save("SpeedupTipDialog", tip.getWindow().getDecorView());
        tip.findViewById(R.id.ivClose).performClick();
        System.out.println("SpeedupTipDialog: ivClose clicked; the dialog is showing: " + tip.isShowing());

        MyTradeGuideView.show(activity);
        shown("MyTradeGuideView");
        // Each target is added to content before its guide, which reads the target's position.
        RecycleGuideView.show(activity, GuideViewsTest.target(content, 130, 300, 60, 60));
        shown("RecycleGuideView");
        RecycleRecordGuideView.show(activity);
        shown("RecycleRecordGuideView");
        RecycleRecordItemGuideView.show(activity, GuideViewsTest.target(content, 0, 200, 320, 60));
        shown("RecycleRecordItemGuideView");
        TradeGuideView.show(activity, null);
        shown("TradeGuideView");
        XiaohaoTradeGuideView.show(activity, GuideViewsTest.target(content, 0, 100, 320, 50), 1);
        shown("XiaohaoTradeGuideView");
    }

    private void shown(String name) throws IOException {
        save(name);
        // The guide is the view most recently added to content.
        View guide = content.getChildAt(content.getChildCount() - 1);
        System.out.println(name + ": " + guide.getClass().getSimpleName() + " over MainActivity's content, "
                + (guide.isShown() ? "visible" : "not visible"));
        content.removeAllViews();
    }

    /** Draws the activity's window, then each dialog window at its place, into a PNG. */
    private void save(String name, View... dialogs) throws IOException {
        // Runs pending layout and posted work first, such as a guide turning visible once its
        // target is placed.
        shadowOf(getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        for (View dialog : dialogs) {
            int[] at = new int[2];
            // translate adds to any offset before it; callers here pass at most one dialog, which
            // is drawn at its own screen position.
            dialog.getLocationOnScreen(at);
            canvas.translate(at[0], at[1]);
            dialog.draw(canvas);
        }
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens under the working directory when missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
