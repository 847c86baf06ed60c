package com.lorlator.mobile.audio.net;

import com.lorlator.mobile.media.utils.SdkConfig;
import com.lorlator.mobile.mediasdk.MediaProto;
import com.lorlator.mobile.mediasdk.fec.FecSender;

/**
 * Builds outgoing voice packets from one or two encoded frames. It keeps a running frame index
 * across calls, so one instance should serve one sender stream.
 */
public class ProtoComposer {

	public static class VoiceProto {
		public byte voicePacket[];
		public byte fecPacket[];
		boolean isCompact;
	}

	private int mUid;
	private int mSid;
	/**
	 * The frame index starts at 1000. Each packet advances it by the number of frames it carries.
	 */
	private int mFidx = 1000;

	public void setUidSid(int uid, int sid) { mUid = uid; mSid = sid; }

	/**
	 * add voice header
	 * @param data1 data of primary frame
	 * @param b1Len len of primary frame data1
	 * @param data2 data of vice frame, null if single frame
	 * @param b2Len len of vice frame data2
	 * @param codec codec id
	 * @param quality quality id
	 * @param genFEC true if generate FEC
	 * @param outputData receives the voice packet and the FEC packet (same as voice packet if not compact)
	 */
	public void toVoiceExPacket(byte[] data1, int b1Len, byte[] data2, int b2Len,
            int codec, int quality, int seq_id, boolean silence, int capTime,
            boolean genFEC, boolean markAsResend, VoiceProto outputData) {
		boolean singleFrame = (data2 == null);
		// fnum is the frame count in the packet: 1 when there is no second frame, 2 otherwise.
		char fnum = singleFrame ? (char)1 : (char)2;

		// 0xFFFF stays in place when codec 0 comes with a quality other than 2 or 8; no exception
		// is thrown for that case.
		short compactFtype = (short) 0xFFFF;
		if (codec == 0) {
			switch (quality) {
			case 2: {
				compactFtype = 23;
				break;
			}
			case 8: {
				compactFtype = 0;
				break;
			}
			}
		} else if (codec == 4) {
			compactFtype = 2;
		} else if (codec == 8) {
			compactFtype = 97;
		} else {
			// Unlike toVoicePacket, which returns null for an unknown codec, this path throws.
			throw new IllegalStateException("unknown native codec:"+codec);
		}

		// For example, 1000 becomes 1002 after a two-frame packet.
		mFidx += fnum;
		// Once the index grows past Integer.MAX_VALUE it wraps negative. It is then reset to 1000
		// so it stays positive.
		if (mFidx < 0) {
			mFidx = 1000;	// 确保fidx是正整数.
		}

		char foff1 = 0;
		// 0xffff marks an absent second frame; 1 is the second frame's offset.
		char foff2 = singleFrame ? (char)0xffff : (char)0x0001;
		if (silence) {
			// silence frames carry the 0x40 flag in their foff fields
			foff1 = 0x0040;
			if (!singleFrame) {
				foff2 |= 0x40;
			}
		}

        // add voice header
        boolean compact = SdkConfig.instance().isChatQVoiceExHeaderZip();
        // The compact flag is read from config on every call, so it can change between packets.
        // The caller learns which format was used through isCompact.
        outputData.isCompact = compact;
		outputData.voicePacket = MediaProto.toChatQualityVoiceEx(compact,
				(char) 1, fnum, compactFtype, mFidx,
				foff1, data1, b1Len,
				foff2, data2, b2Len,
				mUid, mSid, seq_id, capTime, markAsResend);

		if (genFEC) {
			if (compact) {
        		outputData.fecPacket = FecSender.toChatQualityVoiceExFEC((byte) fnum, seq_id, capTime, mUid,
						(byte) 1,
						(byte) compactFtype, mFidx,
						(byte) foff1, data1, b1Len,
						(byte) foff2, data2, b2Len);
			} else {
				// The non-compact format gets no separate FEC packet; the FEC slot points at the
				// same array as the voice packet.
				outputData.fecPacket = outputData.voicePacket;
			}
		}
	}


	/**
	 * Older single-frame packet format. It returns null when the codec/quality pair has no frame
	 * type.
	 */
	public byte[] toVoicePacket(int codec, int quality, byte[] data, int off, int len,
			int seq_id, boolean silence, int capTime)
	{
		int ftype;
		int fec_id = 0xFFFF;

		if (codec == 0) {
			switch (quality) {
			case 2: {
				ftype = 23;
				break;
			}
			case 8: {
				ftype = 0;
				break;
			}
			default: {
				ftype = -1;
				break;
			}
			}
		} else if (codec == 4) {
			ftype = 2;
			if (silence) {
				// Clearing bit 0 of the FEC id marks a silent frame. This applies only to codecs 4
				// and 8.
				fec_id &= 0xfffe;
			}
		} else if (codec == 8) {
			ftype = 97;
			if (silence) {
				fec_id &= 0xfffe;
			}
		} else {
			ftype = -1;
		}

		if (ftype == -1) {
			return null;
		}

		return MediaProto.toChatQualityVoice(fec_id, ftype, data, off, len, mUid, mSid, seq_id, capTime);
	}

}
