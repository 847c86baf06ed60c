/*
 * Holds one snapshot of sixteen P2P playback and link metrics, eight floats and eight ints, and
 * moves it to and from a fixed 64-byte layout. Through the Calcable methods, snapshots can be
 * added into an accumulator, subtracted and divided. An average can be built by calling reset,
 * then sumTo once per snapshot, then divide by the count.
 */
package com.lorlator.mobile.video.protocol.p2p;

import com.lorlator.mobile.video.protocol.Marshallable;
import com.lorlator.mobile.video.stat.Calcable;

import java.nio.ByteBuffer;

public class P2PStat implements Marshallable, Calcable<P2PStat> {
	/**
	 * Sixteen fields at 4 bytes each; size() returns the same 64 as a literal, so both must change
	 * together with the field list.
	 */
	public static final int SIZE = 64;
	// 解码器实时帧率
	public float encodeFrameRate;
	// 播放帧率(Render帧率)
	public float playFrameRate;
	// 码率
	public int codeRate;
	// I帧大小
	public int iFrameVal;
	// 播放包丢包率
	public float playPktLossRate;
	// 播放帧丢帧率
	public float playFrameLossRate;
	// 链路丢包率
	public float linkRecvLossRate;
	// 链路上行重传率
	public float upResendRate;
	// 链路下行重传率
	public float downResendRate;
	// 链路重传音频率
	public float audioResendRate;
	public int rto;
	// 播放包码率
	public int playPktCodeRate;
	// 下行码率
	public int recvPktCodeRate;
	// 上行码率
	public int sendPktCodeRate;
	// 网络发送窗口大小
	public int sendWindowSize;
	// 平均解码时间
	public int avgDecodeTime;
	
	@Override
	public int size() {
		return 64;
	}

	/**
	 * Writes in field declaration order using the buffer's current byte order; the buffer needs 64
	 * bytes remaining or put throws BufferOverflowException.
	 */
	@Override
	public ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putFloat(encodeFrameRate);
		buffer.putFloat(playFrameRate);
		buffer.putInt(codeRate);
		buffer.putInt(iFrameVal);
		buffer.putFloat(playPktLossRate);
		buffer.putFloat(playFrameLossRate);
		buffer.putFloat(linkRecvLossRate);
		buffer.putFloat(upResendRate);
		buffer.putFloat(downResendRate);
		buffer.putFloat(audioResendRate);
		buffer.putInt(rto);
		buffer.putInt(playPktCodeRate);
		buffer.putInt(recvPktCodeRate);
		buffer.putInt(sendPktCodeRate);
		buffer.putInt(sendWindowSize);
		buffer.putInt(avgDecodeTime);
		return buffer;
	}

	/**
	 * Reads in exactly the order marshall writes, so any change to one order must be mirrored in
	 * the other.
	 */
	@Override
	public void unmarshall(ByteBuffer buffer) {
		encodeFrameRate = buffer.getFloat();
		playFrameRate = buffer.getFloat();
		codeRate = buffer.getInt();
		iFrameVal = buffer.getInt();
		playPktLossRate = buffer.getFloat();
		playFrameLossRate = buffer.getFloat();
		linkRecvLossRate = buffer.getFloat();
		upResendRate = buffer.getFloat();
		downResendRate = buffer.getFloat();
		audioResendRate = buffer.getFloat();
		rto = buffer.getInt();
		playPktCodeRate = buffer.getInt();
		recvPktCodeRate = buffer.getInt();
		sendPktCodeRate = buffer.getInt();
		sendWindowSize = buffer.getInt();
		// A 60-byte body without the trailing field is accepted; avgDecodeTime then keeps whatever
		// value it held before, since unmarshall does not reset it.
		if (buffer.hasRemaining()) {
			avgDecodeTime = buffer.getInt();
		}
	}

	/**
	 * Adds every field of this into to and leaves this unchanged; to must start from reset() for
	 * the result to be a plain sum.
	 */
	@Override
	public void sumTo(P2PStat to) {
		to.encodeFrameRate += this.encodeFrameRate;
		to.playFrameRate += this.playFrameRate;
		to.codeRate += this.codeRate;
		to.iFrameVal += this.iFrameVal;
		to.playPktLossRate += this.playPktLossRate;
		to.playFrameLossRate += this.playFrameLossRate;
		to.linkRecvLossRate += this.linkRecvLossRate;
		to.upResendRate += this.upResendRate;
		to.downResendRate += this.downResendRate;
		to.audioResendRate += this.audioResendRate;
		to.rto += this.rto;
		to.playPktCodeRate += this.playPktCodeRate;
		to.recvPktCodeRate += this.recvPktCodeRate;
		to.sendPktCodeRate += this.sendPktCodeRate;
		to.sendWindowSize += this.sendWindowSize;
		to.avgDecodeTime += this.avgDecodeTime;
	}

	/**
	 * Subtracts every field of this from the given object, the reverse of sumTo.
	 */
	@Override
	public void minusFrom(P2PStat from) {
		from.encodeFrameRate -= this.encodeFrameRate;
		from.playFrameRate -= this.playFrameRate;
		from.codeRate -= this.codeRate;
		from.iFrameVal -= this.iFrameVal;
		from.playPktLossRate -= this.playPktLossRate;
		from.playFrameLossRate -= this.playFrameLossRate;
		from.linkRecvLossRate -= this.linkRecvLossRate;
		from.upResendRate -= this.upResendRate;
		from.downResendRate -= this.downResendRate;
		from.audioResendRate -= this.audioResendRate;
		from.rto -= this.rto;
		from.playPktCodeRate -= this.playPktCodeRate;
		from.recvPktCodeRate -= this.recvPktCodeRate;
		from.sendPktCodeRate -= this.sendPktCodeRate;
		from.sendWindowSize -= this.sendWindowSize;
		from.avgDecodeTime -= this.avgDecodeTime;
	}

	/**
	 * Writes this divided by i into to, and int fields truncate: codeRate 1000 over 3 gives 333.
	 * With i of zero the two leading float fields become infinity or NaN. The next division,
	 * codeRate, then throws ArithmeticException, leaving to partly written.
	 */
	@Override
	public void divide(int i, P2PStat to) {
		to.encodeFrameRate = this.encodeFrameRate / i;
		to.playFrameRate = this.playFrameRate / i;
		to.codeRate = this.codeRate / i;
		to.iFrameVal = this.iFrameVal / i;
		to.playPktLossRate = this.playPktLossRate / i;
		to.playFrameLossRate = this.playFrameLossRate / i;
		to.linkRecvLossRate = this.linkRecvLossRate / i;
		to.upResendRate = this.upResendRate / i;
		to.downResendRate = this.downResendRate / i;
		to.audioResendRate = this.audioResendRate / i;
		to.rto = this.rto / i;
		to.playPktCodeRate = this.playPktCodeRate / i;
		to.recvPktCodeRate = this.recvPktCodeRate / i;
		to.sendPktCodeRate = this.sendPktCodeRate / i;
		to.sendWindowSize = this.sendWindowSize / i;
		to.avgDecodeTime = this.avgDecodeTime / i;
	}
	/**
	 * Zeroes all sixteen fields so the object can start a new accumulation.
	 */
	@Override
	public void reset() {
		encodeFrameRate = 0;
		playFrameRate = 0;
		codeRate = 0;
		iFrameVal = 0;
		playPktLossRate = 0;
		playFrameLossRate = 0;
		linkRecvLossRate = 0;
		upResendRate = 0;
		downResendRate = 0;
		audioResendRate = 0;
		rto = 0;
		playPktCodeRate = 0;
		recvPktCodeRate = 0;
		sendPktCodeRate = 0;
		sendWindowSize = 0;
		avgDecodeTime = 0;
	}
}
