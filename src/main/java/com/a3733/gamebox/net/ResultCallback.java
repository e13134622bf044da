package com.a3733.gamebox.net;

import org.json.JSONObject;

/**
 * The outcome of a server call, handed over on the UI thread.
 */
public interface ResultCallback {
    /** The server accepted the call; answer holds its "msg" and the call's own fields. */
    void onSuccess(JSONObject answer);

    void onFailure(String msg);
}
