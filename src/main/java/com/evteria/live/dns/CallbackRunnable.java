package com.evteria.live.dns;

/**
 * Runs the call's cancel() on whatever thread the executor supplies.
 */
class CallbackRunnable implements Runnable {

    final MainThreadCallback outer;

    CallbackRunnable(MainThreadCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.callback.cancel();
    }
}
