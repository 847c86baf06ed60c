/*
 * Stand-in for the account SDK's pending service token (stand-in, not the real SDK): get() blocks
 * until the token is known.
 */
package com.xiaomi.passport.servicetoken;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class ServiceTokenFuture {

    private final FutureTask<ServiceTokenResult> mTask;

    public ServiceTokenFuture(Callable<ServiceTokenResult> work) {
        mTask = new FutureTask<>(work);
        mTask.run();
    }

    public ServiceTokenResult get() {
        try {
            return mTask.get();
        } catch (Exception e) {
            return new ServiceTokenResult(null, null);
        }
    }
}
