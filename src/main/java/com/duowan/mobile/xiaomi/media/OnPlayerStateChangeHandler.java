/*
 * Applies AudioPlayer state changes to the manager's speaker set and reports the new list through
 * sendSpeakerList while holding the set's lock. Type 9 also removes the uid from the echo
 * detector, type 10 only drops it from the set, and type 11 adds it back; other types are ignored.
 */
package com.duowan.mobile.xiaomi.media;

import com.duowan.mobile.util.Logger;

class OnPlayerStateChangeHandler implements PlayerStateChangeHandler {
    final ConnectionManager manager;

    OnPlayerStateChangeHandler(ConnectionManager cm) {
        manager = cm;
    }
    public void stateChange(final int uid, int type) {
        if (type == 9) {
            synchronized (manager.mSpeakers) {
                manager.mSpeakers.remove(uid);
                Logger.info("yy-media", "[audio]remove uid:" + uid);
                manager.sendSpeakerList();
            }
            AudioEchoDetector.getInstance().removePlayer(uid);

        } else if (type == 10) {
            synchronized (manager.mSpeakers) {
                manager.mSpeakers.remove(uid);
                Logger.info("yy-media", "[audio]mute uid:" + uid);
                manager.sendSpeakerList();
            }

        } else if (type == 11) {
            synchronized (manager.mSpeakers) {
                manager.mSpeakers.add(uid);
                Logger.info("yy-media", "[audio]un-mute uid:" + uid);
                manager.sendSpeakerList();
            }
        }

    }
}
