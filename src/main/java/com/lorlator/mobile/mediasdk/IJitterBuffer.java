/*
 * Contract and shared codes for the voice jitter buffer: frame input and playout, loss statistics
 * and resend wiring.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.audio.AudioIntefaces.IConnectionStatusRender;


public interface IJitterBuffer {

    /**
     * Result codes share number space with frame types: put_at returns 4 on success and the
     * discarded type 5 for dropped frames.
     */
    static final int PJ_SUCCESS = 4;
    // This enumeration denotes frame type returned by get frame operation.
    static final int PJMEDIA_JB_MISSING_FRAME = 0;
    static final int PJMEDIA_JB_NORMAL_FRAME = 1;

    static final int INIT_CYCLE = 10;
    static final int MAX_BURST_MSEC = 2000;
    static final int PJMEDIA_JB_DEFAULT_INIT_DELAY = 15;
    
    static final int PJ_ETOOSMALL			= 1;	/* Some value is too small */
    static final int PJ_ETOOMANY			= 2;	/* Too many objects */
    static final int PJ_EEXISTS			= 3;	/* Object already exists */
    static final int PJ_EIGNORED			= 5; /* Ignored. */
    
    /**
     * Placeholder types from getFrame: 2 while prefetching, 3 when the buffer ran empty.
     */
    static final int PJMEDIA_JB_ZERO_EMPTY_FRAME = 3;
    static final int PJMEDIA_JB_ZERO_PREFETCH_FRAME =2;
    static final int PJMEDIA_JB_NOT_PLAY_FRAME = 4;
    static final int PJMEDIA_JB_DISCARDED_FRAME = 5;
    
    /**
     * Unset origin after reset; the huge resulting gap makes the next put_at rebase.
     */
    static final int INVALID_OFFSET = -9999; 
    
    Data getFrame(int flag);

    int[] getLinkLossArray();

    int getLinkRecvAll();
    
    int getLinkRecvDup();

    int getLinkRecvNormal();

    int getPlayCount();

    int[] getPlayLossArray();

    int getPlaySilenceDiscard();
    
    int putFrame(VoiceFrame frame);
    
    void reset();
    
    void setConnectionStatusRender( IConnectionStatusRender render );
    
    void setMissingPacketHandler(MissingPacketListener listener);
    
    int size();

    /**
     * Reused result holder: value applies only when type is the normal frame code.
     */
    public static class Data {
        int type;
        VoiceFrame value;
        public Data() {
            type = PJMEDIA_JB_NORMAL_FRAME; 
            value=null;
        }
        public void setType(int type) {
            this.type = type;
        }

        public void setValue(VoiceFrame value) {
            this.value = value;
        }
    }
    
}
