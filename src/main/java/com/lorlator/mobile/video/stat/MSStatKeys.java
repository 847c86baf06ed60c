/*
 * Short keys that label each statistic record; CallStat, MiscStat and PlayStat write one with
 * putShort before each int value. The constants are grouped by comment into upload, video,
 * end-to-end RTT and call sections, but the numbers run out of declaration order. There are gaps
 * at 13 to 19, 23, 24, 49 to 60, 74, 124, 131, 138 to 140 and 159. No two constants share a value,
 * so check the whole class before adding one.
 */
package com.lorlator.mobile.video.stat;

/**
 * The values are declared short, so each fits the two bytes putShort writes and must stay within
 * -32768 to 32767.
 */
public class MSStatKeys {
    public final static short LINK_UP_SEND = 1;       //---------------- 上传 ---------------
    public final static short LINK_UP_RECV = 2;
    public final static short LINK_DOWN_SEND = 3;
    public final static short LINK_DOWN_RECV = 4;
    public final static short UP_PACKET_SEND_NODUP = 5;
    public final static short UP_PACKET_SEND_TOTAL = 6;
    public final static short UP_PACKET_RECV_NODUP = 7;
    public final static short UP_PACKET_RECV_TOTAL = 8;
    public final static short DOWN_PACKET_SEND_NODUP = 9;
    public final static short DOWN_PACKET_SEND_TOTAL = 10;
    public final static short DOWN_PACKET_RECV_NODUP = 11;
    public final static short DOWN_PACKET_RECV_TOTAL = 12;

    /**
     * Numbering jumps here from 12 to 26; 20 to 22 and 25 are declared further down, and 23 and 24
     * are not declared anywhere.
     */
    public final static short SEND_QUEUE_AVG_LEN = 26;
    public final static short SEND_QUEUE_MAX_LEN = 27;
    public final static short SEND_WAIT_AVG_TIME = 28;
    public final static short SEND_WAIT_MAX_TIME = 29;
    public final static short RTO_MAX = 30;
    public final static short RTO_MIN = 31;
    public final static short RTO_AVG = 32;
    public final static short SEND_CODE_RATE = 33;
    public final static short RECV_CODE_RATE = 34;
    public final static short ASM_QUEUE_AVG_LEN = 35;

    /**
     * ASM_QUEUE_AVG_LEN above and JITTER_AVG_LEN here are the fifth and sixth keys PlayStat
     * writes, followed by AVG_JITTER_TIME 94.
     */
    public final static short JITTER_AVG_LEN = 36;
    public final static short JITTER_MAX_LEN = 37;
    public final static short VIDEO_PACKET_PLAY_LOSS = 38;
    public final static short VIDEO_PACKET_PLAY_COUNT = 39;
    public final static short STOPPED_PLAY_COUNT = 40;
    public final static short AUDIO_CALL_TIME = 41;
    public final static short ULP = 42;
    public final static short CLP = 43;
    public final static short CONTINUOUS_LOSS_1 = 44;
    public final static short CONTINUOUS_LOSS_2 = 45;
    public final static short CONTINUOUS_LOSS_3 = 46;
    public final static short CONTINUOUS_LOSS_4 = 47;
    public final static short CONTINUOUS_LOSS_THAN_5 = 48;

    //-------------------- video ---------------------------
    public final static short FEC_SEND_RATE = 72;
    /**
     * The video group covers 72 to 99 except 74; further keys between 61 and 99 are declared
     * below, out of order.
     */
    public final static short RTT_KEY = 73;
    public final static short RCV_RESTORE = 75;
    public final static short RCV_RESEND = 76;
    public final static short PLAY_DELAY = 77;
    public final static short PLAY_STUCK_TIME = 78;
    public final static short RECV_ALL_CODE_RATE = 81;
    public final static short RECV_VIDEO_CODE_RATE = 82;
    public final static short PLAY_PKT_LOSS_RATE = 83;
    public final static short PLAY_FRAME_LOSS_RATE = 84;
    public final static short SEND_CODE_RATE_KEY = 86;
    public final static short FRAME_RATE = 89;
    public final static short CONFIG_VIDEO_CODE_RATE = 90;
    public final static short CONFIG_FRAME_RATE = 91;
    public final static short CAPTURE_RATE = 92;
    public final static short RECV_FEC_CODE_RATE = 93;

    public final static short AVG_TOTAL_RTT = 98;
    public final static short SDK_VERSION = 99;

    /**
     * This block fills gaps left by the groups above, with values from 20 up to 160 in no numeric
     * order.
     */
    public final static short VIDEO_PACKET_SEND_NOACK = 25;
    public final static short RESEND_RATE = 88;
    /**
     * FRAME_PLAY, FRAME_LOSS and FRAME_DISCARD, 20 to 22, are the first three keys
     * PlayStat.marshall writes.
     */
    public final static short FRAME_PLAY = 20;
    public final static short FRAME_LOSS = 21;
    public final static short FRAME_DISCARD = 22;
    public final static short FEC_CODE_RATE = 79;
    public final static short VIDEO_PACKET_LINK_LOSS = 70;
    public final static short VIDEO_PACKET_FEC_RESTORE = 69;
    public final static short UP_PACKET_SEND_FEC = 68;
    public final static short SEND_FEC_CODERATE = 71;

    public final static short RESEND_CODE_RATE = 80;

    public final static short RATE_CONTROL_INDEX = 85;
    public final static short VIDEO_CODE_RATE = 87;

    /**
     * MiscStat writes NETWORK_TYPE 67 first and PEER_NET_TYPE 137 second, though 137 sits in the
     * call group.
     */
    public final static short NETWORK_TYPE = 67;
    /**
     * CallStat writes 63, 64, 65, 66 and then 95: send traffic, receive traffic, call time,
     * establish time and p2p time.
     */
    public final static short TOTAL_CALL_TIME = 65;

    public final static short TOTAL_RECV_TRAFFIC = 64;

    public final static short TOTAL_SEND_TRAFFIC = 63;
    public final static short MEM_USAGE = 62;

    /**
     * MiscStat writes CPU_PEAK_USAGE 61 and then MEM_USAGE 62, after the two network types.
     */
    public final static short CPU_PEAK_USAGE = 61;
    public final static short CALL_ESTABLISH_TIME = 66;

    public final static short MAX_TOTAL_RTT = 96;

    public final static short MIN_TOTAL_RTT = 97;

    public final static short AVG_JITTER_TIME = 94;

    /**
     * Key for PlayStat's frameSilenceDiscard, written right after FRAME_DISCARD.
     */
    public final static short FRAME_DISCARD_2 = 160;

    public final static short P2P_TIME = 95;//p2p连接上后，启用p2p的时长

    //-------------------------端到端RTT----------------------------
    public final static short MAX_RTT_CLIENT_TO_MS = 141;
    /**
     * Fifteen keys, 141 to 155, in three runs of five: max, then min, then avg. Each run lists the
     * same five hops in the same order, so key = run base + hop index; for example,
     * AVG_RTT_MS_TO_RELAY = 151 + 2 = 153.
     */
    public final static short MAX_RTT_MS_TO_MS = 142;
    public final static short MAX_RTT_MS_TO_RELAY = 143;
    public final static short MAX_RTT_RELAY_TO_MS = 144;
    public final static short MAX_RTT_MS_TO_CLIENT = 145;
    public final static short MIN_RTT_CLIENT_TO_MS = 146;
    public final static short MIN_RTT_MS_TO_MS = 147;
    public final static short MIN_RTT_MS_TO_RELAY = 148;
    public final static short MIN_RTT_RELAY_TO_MS = 149;
    public final static short MIN_RTT_MS_TO_CLIENT = 150;
    public final static short AVG_RTT_CLIENT_TO_MS = 151;
    public final static short AVG_RTT_MS_TO_MS = 152;
    public final static short AVG_RTT_MS_TO_RELAY = 153;
    public final static short AVG_RTT_RELAY_TO_MS = 154;
    public final static short AVG_RTT_MS_TO_CLIENT = 155;

    /**
     * 156 to 158 follow the RTT block; 159 is unassigned, and 160 and 161 are FRAME_DISCARD_2 and
     * PLAY_MIN_BUFFER_SIZE.
     */
    public final static short VOLUMN_ADJUST_STAT = 156;
    public final static short WEBRTC_AEC_DELAY = 157;
    public final static short WEBRTC_AEC_ERR_CODE = 158;

    public final static short PLAY_MIN_BUFFER_SIZE = 161;

    //----------------------通话类统计---------------------------------
    @Deprecated
    public final static short MEDIA_CALL_SPAN_TIME = 100;
    @Deprecated
    public final static short  MEDIA_CALL_CONNECT_TIME = 101;
    public final static short MEDIA_CALL_READ_KBPS	 = 102;
    public final static short MEDIA_CALL_WRITE_KBPS	 = 103;
    @Deprecated
    public final static short MEDIA_CALL_PLAY_TIME	 = 104;
    @Deprecated
    public final static short MEDIA_CALL_NOPLAY_NUM	 = 105;
    public final static short MEDIA_CALL_AVGPLAY_TIME  = 106;
    @Deprecated
    public final static short MEDIA_CALL_NET_TYPE 	 = 107;
    // 本进程使用的内存
    @Deprecated
    public final static short MEDIA_CALL_PROCESS_MEM = 108;
    //本地cpu使用率
    @Deprecated
    public final static short MEDIA_CALL_PROCESS_CPU = 109;
    //声音编码方式
    public final static short MEDIA_CALL_CODEC		 = 110;
    @Deprecated
    public final static short MEDIA_CALL_PLAY_NUM	 = 111;
    @Deprecated
    public final static short MEDIA_CALL_PLAY_LOSS_NUM = 112;
    public final static short MEDIA_CALL_LINK_NUM		= 113;
    public final static short MEDIA_CALL_LINK_LOSS_NUM = 114;


    @Deprecated
    public final static short MEDIA_CALL_PLAY_LOSS_RATE = 115;
    @Deprecated
    public final static short MEDIA_CALL_LINK_LOSS_RATE = 116;
    //平均jb时长
    @Deprecated
    public final static short MEDIA_CALL_AVG_JBSIZE = 117;


    /**
     * There are six play-loss keys, 118 to 123, and six link-loss keys, 125 to 130; 124 and 131
     * are unassigned.
     */
    public final static short MEDIA_CALL_PLAY_LOSS_1 = 118;
    public final static short MEDIA_CALL_PLAY_LOSS_2 = 119;
    public final static short MEDIA_CALL_PLAY_LOSS_3 = 120;
    public final static short MEDIA_CALL_PLAY_LOSS_4 = 121;
    public final static short MEDIA_CALL_PLAY_LOSS_5 = 122;
    public final static short MEDIA_CALL_PLAY_LOSS_6 = 123;


    public final static short MEDIA_CALL_LINK_LOSS_1 = 125;
    public final static short MEDIA_CALL_LINK_LOSS_2 = 126;
    public final static short MEDIA_CALL_LINK_LOSS_3 = 127;
    public final static short MEDIA_CALL_LINK_LOSS_4 = 128;
    public final static short MEDIA_CALL_LINK_LOSS_5 = 129;
    public final static short MEDIA_CALL_LINK_LOSS_6 = 130;

    /**
     * 132 to 137 close the class; 137 is the peer network type that MiscStat writes.
     */
    public final static short MEDIA_CALL_PLAYER_NUM	 = 132;
    public final static short MEDIA_CALL_CONNECTOR_NUM = 133;
    public final static short MEDIA_ECHO_DELAY		  = 134;
    public final static short MEDIA_CALL_ISCALLER		= 135;
    public final static short MEDIA_CALL_ISGROUPCHAT	= 136;
    public final static short PEER_NET_TYPE			= 137;
}
