/*
 * Extends Processor with variadic input, double-valued progress reporting and an explicit start.
 */
package com.evteria.live.auth;

import com.base.utils.callback.Processor;

public interface ProcessTask extends Processor {
    void processWithMore(Object... objects);

    void onProgress(double d);

    void startProcess();
}
