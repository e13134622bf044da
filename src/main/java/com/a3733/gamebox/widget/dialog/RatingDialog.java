/*
 * Shows a titleless dialog, 320dp wide, that holds a rating bar for one comment. Each change the
 * user makes on the bar is sent to the server through ApiClient, with a loading indicator shown
 * first and a RatingSubmitCallback built around this dialog taking the result. setRating can then
 * seed the bar from a rating bean. The context passed in must be an Activity, because the
 * constructor casts it.
 */
package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.util.DisplayUtils;
import cn.luhaoming.libraries.util.LoadingUtils;
import cn.luhaoming.libraries.widget.SimpleRatingBar;

import com.a3733.gamebox.bean.cy.JBeanCommentList;
import com.a3733.gamebox.net.ApiClient;
import com.a3733.gameboxbtyxh.R;

/**
 * Dialog for rating a comment. Each rating change the user makes on the bar is sent to the server
 * at once.
 */
public class RatingDialog extends Dialog {

    @BindView(R.id.tvRating)
    TextView tvRating;
    @BindView(R.id.ratingBar)
    SimpleRatingBar ratingBar;

    Activity activity;
    JBeanCommentList.DataBean.RatingBean ratingBean;
    private String commentId;

    public RatingDialog(@NonNull Context context, String commentId) {
        super(context);
        // A context that is not an Activity throws ClassCastException here. The activity is what
        // both the loading indicator and the API call are given.
        activity = (Activity) context;
        this.commentId = commentId;
        // The views are bound during construction, so ratingBar already exists by the time
        // setRating runs.
        initView();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View v = View.inflate(getContext(), R.layout.dialog_rating, null);
        setContentView(v, new ViewGroup.LayoutParams(DisplayUtils.dp2px(320), ViewGroup.LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this, v);

        // The bar shows 5 until a bean is applied.
        ratingBar.setRating(5);
        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, View view, int rating, float rawRating, boolean fromUser) {
                // Only the user's own changes are submitted. A change made by code just moves the
                // bar.
                if (fromUser) {
                    submitRating(rating);
                }
            }
        });
    }

    /**
     * The loading indicator goes up before the request, and the callback is handed this dialog.
     */
    final void submitRating(int rating) {
        LoadingUtils.show(activity);
        ApiClient.getInstance().submitRating(rating, commentId, activity, new RatingSubmitCallback(this));
    }

    public RatingDialog setRating(JBeanCommentList.DataBean.RatingBean ratingBean) {
        this.ratingBean = ratingBean;
        // A stored rating of 0 counts as not yet rated and shows 5, while a stored 3 shows 3. A
        // null bean throws NullPointerException. Returning this lets calls chain.
        ratingBar.setRating(this.ratingBean.getMyRating() == 0 ? 5 : this.ratingBean.getMyRating());
        return this;
    }
}
