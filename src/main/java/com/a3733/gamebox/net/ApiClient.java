/*
 * Sends a comment rating to the server as a URL-encoded form POST and turns its JSON answer into a
 * ResultCallback call. submitRating builds the URL and body on the calling thread and runs post on
 * a new thread. It picks onSuccess when the answer's code is 1 and onFailure otherwise, then posts
 * that choice to the activity's UI thread.
 */
package com.a3733.gamebox.net;

import android.app.Activity;
import android.net.Uri;

import com.a3733.gameboxbtyxh.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the app's server, whose address is the string resource api_server. Each call runs off
 * the main thread and hands its outcome to the callback on the activity's UI thread.
 */
public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public void submitRating(int rating, String commentId, Activity activity, ResultCallback callback) {
        String url = activity.getString(R.string.api_server) + "comment/rating";
        // Uri.encode keeps an & or = inside the id from splitting the form; an empty id is still
        // sent, as comment_id=, for the server to judge.
        String form = "rating=" + rating + "&comment_id=" + Uri.encode(commentId);
        new Thread(() -> {
            Runnable outcome;
            try {
                JSONObject answer = post(url, form);
                // A missing code reads as 0 and so counts as failure; a missing msg reaches
                // onFailure as an empty string.
                outcome = answer.optInt("code") == 1
                        ? () -> callback.onSuccess(answer)
                        : () -> callback.onFailure(answer.optString("msg"));
            } catch (IOException | JSONException e) {
                // Network errors, HTTP error statuses and a body that is not a JSON object all end
                // here; the message may be null.
                outcome = () -> callback.onFailure(e.getMessage());
            }
            activity.runOnUiThread(outcome);
        }).start();
    }

    private static JSONObject post(String url, String form) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; )
                    body.write(chunk, 0, n);
            }
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            // In finally, so the connection is released on success and on any exception.
            connection.disconnect();
        }
    }
}
