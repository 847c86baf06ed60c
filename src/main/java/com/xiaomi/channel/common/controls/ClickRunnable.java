package com.xiaomi.channel.common.controls;

/**
 * Runs a tap on the switch after the touch event has finished, through the view's own click.
 */
class ClickRunnable implements Runnable {
    final SwitchButton button;

    ClickRunnable(SwitchButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        button.performClick();
    }
}
