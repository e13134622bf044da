/*
 * Reads and writes the flags that decide whether each guide view shows, kept in the app_prefs file
 * of App's context. An absent key reads as true; only the trade guide's flag can be set from here.
 */
package com.a3733.gamebox.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.a3733.gamebox.App;

/**
 * The app's settings, kept in SharedPreferences. Each guide shows until its flag is turned off.
 */
public class AppPrefs {
    private static final AppPrefs INSTANCE = new AppPrefs();

    public static AppPrefs getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on each call, so it needs App.onCreate to have set the context first.
     */
    private SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public boolean isShowRecycleGuide() {
        return prefs().getBoolean("show_recycle_guide", true);
    }

    public boolean isShowRecycleRecordGuide() {
        return prefs().getBoolean("show_recycle_record_guide", true);
    }

    public boolean isShowRecycleRecordItemGuide() {
        return prefs().getBoolean("show_recycle_record_item_guide", true);
    }

    public boolean isShowTradeGuide() {
        return prefs().getBoolean("show_trade_guide", true);
    }

    public void setShowTradeGuide(boolean show) {
        prefs().edit().putBoolean("show_trade_guide", show).apply();
    }

    public boolean isShowXiaohaoTradeGuide() {
        return prefs().getBoolean("show_xiaohao_trade_guide", true);
    }
}
