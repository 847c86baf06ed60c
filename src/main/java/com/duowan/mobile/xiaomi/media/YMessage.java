/*
 * Integer codes and one string key shared by the media messaging code. Every integer constant here
 * has a distinct value, so any two can appear in one switch without clashing. The OP_ codes run
 * from 0xCA through 0x106, with OP_IP at 0x12C. The mode and event codes sit above that, from
 * 0x130 to 0x263.
 */
package com.duowan.mobile.xiaomi.media;

class YMessage {
    /**
     * The only string constant here. Its value is a key name, not an operation code.
     */
    public static final String CONTENT_VALUE_INDEX = "INDEX_VALUE";
    public static final int OP_PREPARE = 0xCA;
    public static final int OP_CONNECT = 0xCB;
    public static final int OP_DISCONNECT = 0xCD;
    public static final int OP_START_RECORDER = 0xDF;
    public static final int OP_STOP_RECORDER = 0xE0;
    public static final int OP_PAUSE_MEDIA = 0xE8;
    public static final int OP_RESUME_MEDIA = 0xE9;
    public static final int OP_RESET_CODEC_TYPE = 0xEA;
    public static final int OP_SET_CONNECTION_NUMBER = 0xEB;
    public static final int OP_SET_VOL_LEVEL = 0xEE;
    public static final int OP_SET_MIC_TYPE = 0xEF;
    public static final int OP_SET_JITTERBUFFER = 0xF0;
    public static final int OP_ENABLE_REC_TO_FILE = 0xF1;
    public static final int OP_SET_VAD_CONFIG = 0xF2;
    public static final int OP_ENABLE_AECM = 0xF3;
    public static final int OP_MUTE_ME = 0xF4;
    public static final int OP_GROUP_CHAT = 0xF5;
    public static final int OP_STEREO_PLAYER = 0xF6;
    public static final int OP_JB_MAX_PREFETCH = 0xF7;
    public static final int OP_PLAYER_MAX_COUNT = 0xF8;
    public static final int OP_SEND_SILENCE_PACK = 0xF9;
    public static final int OP_JB_DISCARD_FRAME_THRESHOLD = 0xFA;
    public static final int OP_ENABLE_MIXER = 0xFB;
    public static final int OP_SET_RECOVER_COUNT_THRESHOLD = 0xFD;
    public static final int OP_MUTE_PLAYER = 0xFE;
    public static final int OP_ENABLE_PEER_ALIVE = 0xFF;
    public static final int OP_AEC_ROUTING_MODE = 0x100;
    public static final int OP_SET_SOUND_TOUCH_EFFECT = 0x101;
    public static final int OP_SET_COMPACT_VOICE_HEADER = 0x102;
    public static final int OP_SET_COMPACT_VOICE_FEC = 0x103;
    public static final int OP_SET_SEND_DOUBLE_VOICE = 0x104;
    public static final int OP_SET_PEER_ALIVE_THRESHOLD = 0x106;
    /**
     * These three are listed out of numeric order. Their values fill the gaps 0xED, 0xEC and 0xFC
     * between the codes above.
     */
    public static final int OP_ENABLE_VOICE_DETECT = 0xED;
    public static final int OP_ENABLE_AGC = 0xEC;
    public static final int OP_AEC_VAR = 0xFC;
    public static final int OP_IP = 0x12C;
    /**
     * Values from here on lie outside the OP_ range.
     */
    public static final int MODE_1ON1 = 0x130;
    public static final int MEDIA_SPEAKER = 0x25C;
    public static final int MEDIA_CONNECTION_EVENT = 0x261;
    public static final int MEDIA_STATISTICS = 0x263;
}
