/*
 * A screen-less entry point for push and deep-link launches. It tags the target URI with
 * checkBack=true and a ref of "push" or "deep_link", routes it through Router, and finishes at
 * once.
 */
package com.xiaomi.mirec.activity;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.xiaomi.mirec.Router.Router;
import com.xiaomi.mirec.callback.NewsFeedsUISDK;
import com.xiaomi.mirec.utils.PermissionUtils;
import com.xiaomi.mirec.utils.UriUtil;

public class DummyActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The restart flag is cleared before super.onCreate runs.
        NewsFeedsUISDK.getInstance().clearRestart();
        super.onCreate(savedInstanceState);
        if ("push".equals(getIntent().getStringExtra("ref"))) {
            pushRef();
        } else {
            deepLinkRef();
        }
        finish();
    }

    private void pushRef() {
        // Requires a "uri" extra; a missing one makes trim throw.
        Uri uriPushUrl = Uri.parse(getIntent().getStringExtra("uri").trim());
        uriPushUrl = UriUtil.AddOrModifyQuery(uriPushUrl, "checkBack", "true");
        uriPushUrl = UriUtil.AddOrModifyQuery(uriPushUrl, "ref", "push");
        Router.invokeUrl(this, uriPushUrl.toString());
    }

    private void deepLinkRef() {

        Uri uri = getIntent().getData();
        if(uri ==null){
            return;
        }
        // The incoming link is rewritten for compatibility before the query parameters are added.
        Uri uriDeepLink = Uri.parse(Router.changeUrlForCompatibility(uri.toString().trim()));
        uriDeepLink = UriUtil.AddOrModifyQuery(uriDeepLink, "checkBack", "true");
        uriDeepLink = UriUtil.AddOrModifyQuery(uriDeepLink, "ref", "deep_link");
        // Routes only when the phone-state permission is granted or NewsFeedsUISDK.ACTIVITY_CREATE
        // is true; otherwise the link is dropped and the activity just finishes.
        if( PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE) || NewsFeedsUISDK.ACTIVITY_CREATE){
            Router.invokeUrl(this, uriDeepLink.toString());
        }
    }
}
