/*
 * A playlist kept as a linked list of songs plus mPosition, the index of the current song, which
 * the player reads through the overridden getAudioPath, getPlayPos, getSize and setPlayPos.
 */
package com.selvanix.sdk;

import com.selvanix.player.a_2;

import java.util.LinkedList;
import java.util.List;

public class ListSongSource implements a_2 {

    private int mPosition;
    private LinkedList<BaseSong> mSongs;

    public ListSongSource() {
        this.mSongs = new LinkedList<BaseSong>();
        this.mPosition = 0;
    }

    /**
     * A new first song shifts every index up by one, so mPosition is bumped to stay on the same
     * song, for example from 2 to 3. If the list was empty, the position stays 0.
     */
    public void addSongFirst(BaseSong song) {
        mSongs.addFirst(song);
        if (mSongs.size() > 1) {
            mPosition++;
        }
    }

    public void addSongLast(BaseSong song) {
        mSongs.addLast(song);
    }

    public void changeSongList(List<? extends BaseSong> songs) {
        mPosition = 0;
        mSongs.clear();
        mSongs.addAll(songs);
    }

    @Override
    public String getAudioPath() {
        // Throws NullPointerException when the list is empty, because getCurrentSong then returns
        // null.
        return getCurrentSong().getListenFile();
    }

    public BaseSong getCurrentSong() {
        return mSongs.size() == 0 ? null : mSongs.get(mPosition);
    }

    @Override
    public int getPlayPos() {
        return this.mPosition;
    }

    @Override
    public int getSize() {
        return mSongs.size();
    }

    public List<? extends BaseSong> getSongs() {
        return mSongs;
    }

    /**
     * If the removed song sits at or before the current index, the position steps back by one, for
     * example removing index 1 while at 3 gives 2. The position never goes below 0. Removal drops
     * the first entry that equals the song by songId.
     */
    public boolean removeSong(BaseSong song) {
        int index = mSongs.indexOf(song);
        if (index >= 0 && index <= mPosition && mPosition > 0) {
            mPosition--;
        }
        return mSongs.remove(song);
    }

    @Override
    public void setPlayPos(int position) {
        // The position must lie between 0 and size minus 1, or getCurrentSong will throw.
        this.mPosition = position;
    }
}
