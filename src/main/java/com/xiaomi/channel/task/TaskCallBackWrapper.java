/*
 * Implements every ProcessTask callback with an empty body and adds two overloads without
 * @Override, so a subclass overrides only the callbacks it needs.
 */
package com.xiaomi.channel.task;

import com.evteria.live.auth.ProcessTask;

public class TaskCallBackWrapper implements ProcessTask{
    @Override
    public void process(Object result) {

    }

    public void process(Object result, boolean isCache) {

    }

    @Override
    public void startProcess() {

    }

    @Override
    public void onProgress(double p) {

    }

    public void processWithFailure(int code) {

    }

    @Override
    public void processWithMore(Object... e) {

    }
}
