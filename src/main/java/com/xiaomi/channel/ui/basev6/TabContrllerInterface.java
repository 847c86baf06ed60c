package com.xiaomi.channel.ui.basev6;

/**
 * A view that fills one tab of a screen and follows the screen's lifecycle: the hosting activity
 * hands its own calls on to it.
 */
public interface TabContrllerInterface {

    void onStart();
    void onResume();

    void onPause();
    void onStop();

    void onDestroy();

    /** @return true when the view used the back key itself */
    boolean onBackPressed();
}
