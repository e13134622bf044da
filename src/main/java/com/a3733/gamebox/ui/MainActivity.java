package com.a3733.gamebox.ui;

import android.app.Activity;
import android.view.View;

import com.a3733.gameboxbtyxh.R;

/**
 * The app's launcher activity. The guides are placed over its content.
 */
public class MainActivity extends Activity {
    private boolean dispatchBack;

    /**
     * While set, the back key goes to the guide on screen and closes it as its button does.
     */
    public void setDispatchBack(boolean dispatchBack) {
        this.dispatchBack = dispatchBack;
    }

    @Override
    public void onBackPressed() {
        View knewButton = dispatchBack ? findViewById(R.id.btnKnew) : null;
        if (knewButton != null && knewButton.isShown()) {
            knewButton.performClick();
        } else {
            super.onBackPressed();
        }
    }
}
