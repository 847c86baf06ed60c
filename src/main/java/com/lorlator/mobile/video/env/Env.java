package com.lorlator.mobile.video.env;

import com.lorlator.mobile.conn.ConnMonitor;
import com.lorlator.mobile.video.VideoControl;
import com.lorlator.mobile.video.VideoId;
import com.lorlator.mobile.video.YYVideoClient;
import com.lorlator.mobile.video.codec.QualityTester;
import com.lorlator.mobile.video.codec.VideoEncoder;
import com.lorlator.mobile.video.mem.ByteBufPool;
import com.lorlator.mobile.video.network.NIORunner;
import com.lorlator.mobile.video.network.NetSender;
import com.lorlator.mobile.video.protocol.YYProtoAsmer;
import com.lorlator.mobile.video.protocol.YYProtoParser;
import com.lorlator.mobile.video.stat.ConnStatAdapter;

/**
 * The parts of the video engine that live once per process, and its switches. The client,
 * control, encoder, network thread and protocol helpers are made on first use.
 */
public final class Env {
    /** The remote user whose video this side plays (a call has one). */
    public static final UserEntity DUMMY_USER = new UserEntity(0);
    public static final ConnStatAdapter CONN_STAT_ADAPTER = new ConnStatAdapter();
    /** Buffers for packets read from the network; it grows when all are lent out. */
    public static final ByteBufPool VIDEO_PACK_POOL = new ByteBufPool(2048, 64, true);
    /** Set only while measuring video quality; null otherwise. */
    public static volatile QualityTester VIDEO_QUALITY_TESTER;

    public static volatile int sCongestionMode;
    public static volatile boolean sEnableCongestionControl = true;
    public static volatile boolean sEnableModifiedCongestionControl;
    public static volatile boolean sEnableNewJitter;
    public static volatile boolean sEnableVideoInterleave;
    public static volatile boolean sEnableReportRateControlStat;

    private static volatile boolean sLoopback;
    private static YYVideoClient sVideoClient;
    private static VideoControl sVideoControl;
    private static VideoEncoder sVideoEncoder;
    private static NIORunner sNetRunner;
    private static YYProtoAsmer sProtoAsmer;
    private static YYProtoParser sProtoParser;

    private Env() {
    }

    /** In loopback the engine plays its own video back instead of sending it. */
    public static boolean isLoopback() {
        return sLoopback;
    }

    public static void setLoopback(boolean loopback) {
        sLoopback = loopback;
    }

    public static synchronized YYVideoClient videoClient() {
        if (sVideoClient == null) {
            sVideoClient = new YYVideoClient();
        }
        return sVideoClient;
    }

    public static synchronized VideoControl videoControl() {
        if (sVideoControl == null) {
            sVideoControl = new VideoControl();
        }
        return sVideoControl;
    }

    public static synchronized VideoEncoder videoEncoder() {
        if (sVideoEncoder == null) {
            sVideoEncoder = new VideoEncoder();
        }
        return sVideoEncoder;
    }

    public static synchronized NIORunner netRunner() {
        if (sNetRunner == null) {
            sNetRunner = new NIORunner();
            sNetRunner.start();
        }
        return sNetRunner;
    }

    public static synchronized YYProtoAsmer protoAsmer() {
        if (sProtoAsmer == null) {
            sProtoAsmer = new YYProtoAsmer();
        }
        return sProtoAsmer;
    }

    public static synchronized YYProtoParser protoParser() {
        if (sProtoParser == null) {
            sProtoParser = new YYProtoParser();
        }
        return sProtoParser;
    }

    public static VideoId videoId() {
        return videoClient().videoId();
    }

    public static ConnMonitor connMonitor() {
        return videoClient().connMonitor();
    }

    /** The connection the video is sent over. */
    public static NetSender netSender() {
        return videoClient().connMgr().defaultSender();
    }
}
