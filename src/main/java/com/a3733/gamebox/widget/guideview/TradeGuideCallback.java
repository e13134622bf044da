package com.a3733.gamebox.widget.guideview;

/**
 * Told when the user taps the hole of a TradeGuideView.
 */
public interface TradeGuideCallback {
    void onGuideClick();
}
