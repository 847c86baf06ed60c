/*
 * Holds one logical video frame's sequence number, frame type, codec type and send timestamp, with
 * space for a payload. It can be built from just a sequence number and type, or from a received
 * stream packet whose payload begins with a little-endian timestamp.
 */
package com.lorlator.mobile.video.codec;

import com.lorlator.mobile.video.protocol.PPackVideoStreamData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 音视频解码源基类
 */
public class VideoFrame {
	/**
	 * Codec identifiers stored in codecType.
	 */
	public static final byte CODEC_H264 = 0;

	public static final byte CODEC_VP8 = 1;
	public static final byte CODEC_H264HW = 2;

	/**
	 * Frame type values stored in frameType.
	 */
	public static final byte FRAME_NONE = 0;
	public static final byte FRAME_I = 1;
	public static final byte FRAME_P = 2;
	public static final byte FRAME_B = 3;

	public static final int EXTRA_HEADER_SIZE = 4;	// 4个字节的header

	/**
	 * 对端逻辑帧顺序
	 */
	public int frameSeq;

	/**
	 * 逻辑帧类型
	 * none, i, p, b
	 */
	public byte frameType;

	/**
	 * 视频压缩类型
	 * h264, vp8, h264hw
	 */
	public byte codecType;

	/**
	 * 逻辑帧载荷
	 */
	public ByteBuffer payload;

	/**
	 * 发送时间戳
	 */
	public int timestamp;

	/**
	 * 是否是显示帧之间的参考帧
	 */
	public boolean frameIsRefInterleave;

	/**
	 * Set to 1 only when the frame is built from a packet that reports itself as a resend packet.
	 */
	public int resendPackNum = 0;

	public VideoFrame(int frameSeq, byte frameType) {
		this.frameSeq = frameSeq;
		this.frameType = frameType;
		this.timestamp = 0;
		this.codecType = CODEC_H264;
		this.payload = null;
	}

	/**
	 * The payload field stays null here, and timestamp comes from the packet's payload rather than
	 * a field.
	 */
	public VideoFrame (PPackVideoStreamData pack) {
		this.frameSeq = pack.frameSeq;
		this.frameType = pack.getFrameType();
		this.codecType = pack.codecType;
		this.frameIsRefInterleave = pack.getInterleaveMode();
		// This changes the byte order of the packet's own buffer, so any later reads of it also
		// use little-endian order.
		pack.payload.order(ByteOrder.LITTLE_ENDIAN);	// 从现在往后是小头字节序
		// Reads four bytes and moves the buffer position past them.
		this.timestamp = pack.payload.getInt();
		if(pack.isResendPack()) {
			resendPackNum = 1;
		}
	}

	public String toString() {
		return "[video_frame]seq=" + frameSeq + ",type=" + frameType;
	}
}
