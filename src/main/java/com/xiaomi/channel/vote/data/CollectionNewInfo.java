/*
 * Carries the music check result: whether the server maxTs passed the stored watermark, and that
 * maxTs.
 */
package com.xiaomi.channel.vote.data;

public class CollectionNewInfo{
    private static final long serialVersionUID = -2214722584229945371L;
    public boolean hasNew = false;
    public long maxTs = 0;

}
