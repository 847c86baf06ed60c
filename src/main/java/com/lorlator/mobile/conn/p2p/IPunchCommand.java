/*
 * Base for timer-driven punch steps; clearing the volatile flag makes the timer drop the command.
 */
package com.lorlator.mobile.conn.p2p;

public abstract class IPunchCommand {
    protected volatile boolean mIsValid = true;

    public boolean isValid() {
        return mIsValid;
    }

    public void setValid(boolean valid) {
        mIsValid = valid;
    }

    public abstract void execute(P2pPuncher puncher);
}
