/*
 * Starts the wrapped MediaPlayer's asynchronous prepare on the shared executor thread.
 */
package com.mi.live.engine.player2;

class PrepareAsyncTask implements Runnable {

    final MediaPlayerWrapper owner;

    PrepareAsyncTask(MediaPlayerWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.player.prepareAsync();
    }
}
