/*
 * Base activity that wraps its content in a SlidingLayout when a subclass makes enableSliding
 * return true; canSliding blocks the gesture while the fragment back stack has entries.
 */
package com.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public abstract class SlidingActivity extends RxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (enableSliding()) {
            new SlidingLayout(this).attach(this);
        }
    }

    public boolean canSliding() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager != null)
            return !(manager.getBackStackEntryCount() > 0);
        return true;
    }

    protected boolean enableSliding() {
        return false;
    }

}
