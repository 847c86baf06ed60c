/*
 * Holds one song's counts, poster details and a status code that is read to mark the song
 * unplayable.
 */
package com.xiaomi.channel.music.datas;

public class Music {
    public long id;
    public String actId;
    public long count;//总播放次数
    public long broadcastCount;//总广播次数
    public String artist;//艺人名字
    public String name;//歌曲名字
    public long postTime;
    public int status;
    public String posterNick;
    public String posterUUID;
    public int likeCount;
    
    /**
     * Status 7 gives 7 & 3 = 3 and counts as failed; status 1 does not.
     */
    public boolean isFailed(){
        /**
         * 0x03	unavailable	没有合法的音源
         */
        return (status & 0x03) == 0x03 || status == 20322;
    }
}
