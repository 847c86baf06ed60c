/*
 * Base for fragments that get activity results through EventBus rather than the framework: a
 * launch tags the Intent with this instance's toString() as a token plus a request code, and a
 * later ActivityOnResult event carrying the same token is routed to onActivityResult.
 */
package com.xiaomi.channel.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.xiaomi.channel.eventbus.MLEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Default of 0; subclasses return their own class-wide code.
     */
    public int getRequestCode() {
        return 0;
    }
    
    /**
     * Uses plain startActivity, so no framework result returns; a match happens only if the posted
     * ActivityOnResult carries the token from these extras.
     */
    public void startActivityForResultByEventBus(Intent intent, int requestCode) {
        intent.putExtra("activity_token", toString());
        intent.putExtra("activity_request_code", requestCode);
        startActivity(intent);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBackgroundThread(MLEvent.ActivityOnResult result) {
        if (result == null) {
            return;
        }
        String token = result.getToken();
        int requestCode = result.getRequestCode();
        int resultCode = result.getResponseCode();
        Intent data = result.getIntent();
        // Only the fragment whose toString() equals the token handles the result. Every other
        // subscriber ignores it. onActivityResult is then called on the main thread.
        if (toString().equals(token)) {
            onActivityResult(requestCode, resultCode, data);
        }
    }

}
