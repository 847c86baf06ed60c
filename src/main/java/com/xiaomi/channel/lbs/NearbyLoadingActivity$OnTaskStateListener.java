/*
 * Callback of a background load: its start, a typed result, or an error message.
 */
package com.xiaomi.channel.lbs;

public interface NearbyLoadingActivity$OnTaskStateListener<Result> {
    void onStart();
    void onSuccess(Result result);
    void onError(String message);
}
