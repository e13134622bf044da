package com.a3733.gamebox.widget.dialog;

import android.widget.Toast;

import cn.luhaoming.libraries.util.LoadingUtils;

import com.a3733.gamebox.net.ResultCallback;

import org.json.JSONObject;

/**
 * Ends a RatingDialog's submission: on success the dialog's bean takes the stored rating and the
 * dialog closes; on failure it stays open for another try. The server's message shows either way.
 */
class RatingSubmitCallback implements ResultCallback {
    private final RatingDialog dialog;

    RatingSubmitCallback(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject answer) {
        LoadingUtils.dismiss();
        if (dialog.ratingBean != null)
            dialog.ratingBean.setMyRating(answer.optInt("rating"));
        Toast.makeText(dialog.activity, answer.optString("msg"), Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    @Override
    public void onFailure(String msg) {
        LoadingUtils.dismiss();
        Toast.makeText(dialog.activity, msg, Toast.LENGTH_SHORT).show();
    }
}
