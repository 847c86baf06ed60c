/*
 * Releases an AsyncReleasePlayer's media player off the main thread, then in onPostExecute marks
 * it released and either finishes the release or reopens the pending source. It reports completion
 * through a static callback.
 */
package com.evteria.live.common.player;

import android.os.AsyncTask;

class ReleaseTask extends AsyncTask<Void, Void, Void> {

    final boolean immediate;
    final AsyncReleasePlayer owner;

    ReleaseTask(AsyncReleasePlayer player, boolean immediate) {
        owner = player;
        this.immediate = immediate;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... voidArr) {
        // A deferred release waits 200 ms first; an interrupted sleep is ignored and the release
        // still happens.
        if (!immediate) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
        }
        if (owner.player != null) {
            owner.player.release();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void voidVar) {
        owner.released = true;
        // An immediate release ends the player, while a deferred one reopens pendingSource; both
        // run on the main thread after the release.
        if (immediate) {
            owner.finishRelease();
        } else {
            owner.reopen(owner.pendingSource);
        }
        AsyncReleasePlayer.onReleaseTaskFinished();
    }

}
