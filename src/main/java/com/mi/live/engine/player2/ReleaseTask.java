/*
 * Runs on the shared executor after GalileoPlayer.release2. It ends the vendor session, clears the
 * owner's player field, and releases the conference and device controllers that createPlayer
 * initialized.
 */
package com.mi.live.engine.player2;

import com.mi.live.engine.manager.ConferenceController;
import com.mi.live.engine.manager.DeviceController;

class ReleaseTask implements Runnable {

    final GalileoPlayer owner;

    ReleaseTask(GalileoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.player != null) {
            owner.player.releaseSession();
            owner.player = null;
            ConferenceController.INSTANCE.release();
            DeviceController.INSTANCE.release();
        }
    }
}
