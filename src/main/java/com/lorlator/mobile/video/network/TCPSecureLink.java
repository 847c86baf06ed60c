/*
 * Adds an encrypted layer over a TCPLink. When the inner link connects, a fresh RSA key pair is
 * generated, and its public exponent and modulus are sent in a key-exchange request. The reply
 * carries an RC4 session key encrypted with that RSA key, which is decrypted and installed. From
 * then on, outgoing buffers are encrypted in place before sending. Incoming bytes are decrypted,
 * gathered into whole length-prefixed frames and handed to the outer handler one frame at a time.
 * The inner link reports to mInternalLinkHandler, which routes each callback by mKeyExchangStatus.
 */
package com.lorlator.mobile.video.network;

import com.lorlator.mobile.mediasdk.protocol.ProtoRSA;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.util.RC4Crypt;
import com.lorlator.mobile.video.protocol.IProtoHelper;
import com.lorlator.mobile.video.protocol.InvalidProtocolData;
import com.lorlator.mobile.video.protocol.PExchangeKey;
import com.lorlator.mobile.video.protocol.PExchangeKeyRes;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TCPSecureLink extends AbstractChannel {
	/**
	 * Key-exchange states. NOT_EXCHANGED holds until the request is sent, EXCHANGING holds while
	 * waiting for the reply, and EXCHANGED holds once the RC4 key is set.
	 */
	private static final int KEY_NOT_EXCHANGED = 0;
	private static final int KEY_EXCHANGING = 1;
	private static final int KEY_EXCHANGED = 2;
	
    private static final int kExchangeKeyUriReq = 0x1104;
    private static final int kExchangeKeyUriRes = 0x8702;
    
	/**
	 * Length of the frame at the head of mProtoBuf, recomputed on each pass of the reassembly
	 * loop.
	 */
	private int mProtoLen = 0;
	/**
	 * Scratch copy of one frame; its 20500 bytes cover any length that asmProto accepts.
	 */
	private byte[] mBytesBuf = new byte[20500];
	private ByteBuffer mProtoBuf = ByteBuffer.allocate(20500);
	/**
	 * Shared by two stages: during key exchange it accumulates reply bytes, and afterwards it
	 * holds the single frame being delivered. Its 10250-byte capacity therefore also caps the
	 * accepted frame length.
	 */
	private ByteBuffer mOutBuf = ByteBuffer.allocate(10250);

	private TCPLink mLink;
	private RC4Crypt mCrypt = new RC4Crypt();
	private int mKeyExchangStatus;
	private ILinkHandler mLinkHandler;
	private ProtoRSA rsa = null;
	
	
	public TCPSecureLink(NetworkLooper looper, InetSocketAddress addr,
			ILinkHandler linkHandler) {
		super(addr, linkHandler);
		mLink = new TCPLink(looper, addr, mInternalLinkHandler);
		mLinkHandler = linkHandler;
		mKeyExchangStatus = KEY_NOT_EXCHANGED;
	}
	
	@Override
	public boolean connect() {
		return mLink.connect();
	}
	
	@Override
	public void close() {
		mLink.close();
	}
	
	@Override
	public boolean sendData(final ByteBuffer data) {
		// Nothing is sent before the RC4 key is in place. After that, data is encrypted in place,
		// so the caller's buffer holds ciphertext on return.
		if (mKeyExchangStatus != KEY_EXCHANGED)
			return false;
		encrypt(data);
		return mLink.sendData(data);
	}
	
	private ILinkHandler mInternalLinkHandler = new ILinkHandler() {
		@Override
		public void onConnected() {
			Log.i("yy-audio", "[tcp-link]onConnected!");
			// The exchange starts only from the initial state. If the request cannot be built or
			// sent, the inner link is failed instead of moving to EXCHANGING.
			if (mKeyExchangStatus == KEY_NOT_EXCHANGED) {
				if (! getRC4Key()) {
			        Log.e("yy-network", "getRC4Key failed connId = " + mConnId);
					mLink.onError();
				}
				else {
					mKeyExchangStatus = KEY_EXCHANGING;
				}
			}
		}
		@Override
		public void onError() {
			Log.e("yy-audio", "[tcp-link]onError!");
			mLinkHandler.onError();
		}
		@Override
		public void onData(final ByteBuffer bb) {
			// Bytes arriving in NOT_EXCHANGED are dropped. During the exchange they are plaintext;
			// afterwards they are RC4 ciphertext.
			if (mKeyExchangStatus == KEY_EXCHANGING) {
				onExchangeKey(bb);
			    Log.i("yy-audio", "[tcp-link]on key exchange!");
			} else if (mKeyExchangStatus == KEY_EXCHANGED) {
				decrypt(bb);
				asmProto(bb);
			}
		}
		@Override
		public void onRelayedData(final int relayStatus, final ByteBuffer bb) {
			// 忽略
		}
	};
	
	private void onExchangeKey(final ByteBuffer buf) {
		// Reply bytes may arrive split over several reads, so they pile up in mOutBuf; more than
		// its free space fails the link.
		if (buf.remaining() > mOutBuf.remaining()) {
			Log.e("yy-network", "key exchange buffer overflow connId = " + mConnId);
			buf.clear();
			mOutBuf.clear();
			mLink.onError();
			return;
		}
		mOutBuf.put(buf);
		mOutBuf.flip();
		buf.clear();
		// Waits, keeping partial bytes via compact, until four header bytes are present and the
		// declared length is fully buffered.
		if (mOutBuf.remaining() < 4 || IProtoHelper.peekLength(mOutBuf) > mOutBuf.remaining()) {
			mOutBuf.compact();
			return;
		}
		final int end = mOutBuf.limit();
		final int keyLen = IProtoHelper.peekLength(mOutBuf);
		if (keyLen < IProtoHelper.HEAD_LEN) {
			Log.e("yy-network", "readRC4Key failed connId = " + mConnId);
			mLink.onError();
			return;
		}
		// Limits the view to exactly the reply, since readRC4Key requires the declared length to
		// equal the limit; flip left the position at 0.
		mOutBuf.limit(keyLen);
		if (readRC4Key(mOutBuf)) {
			mKeyExchangStatus = KEY_EXCHANGED;
			if (mLinkHandler != null)
				mLinkHandler.onConnected();
			// Any bytes past the reply already belong to the encrypted stream, so they are moved
			// to the front and decrypted. For example, with 150 bytes buffered and a 120-byte
			// reply, the last 30 bytes are handled this way.
			mOutBuf.limit(end);
			mOutBuf.position(keyLen);
			mOutBuf.compact();
			mOutBuf.flip();
			if (mOutBuf.hasRemaining()) {
				decrypt(mOutBuf);
				asmProto(mOutBuf);
			}
		} else {
			Log.e("yy-network", "readRC4Key failed connId = " + mConnId);
			mLink.onError();
		}
	}
	
	/**
	 * Appends decrypted bytes to mProtoBuf and delivers every complete frame; a trailing partial
	 * frame stays buffered for the next call.
	 */
	private void asmProto(final ByteBuffer buf) {
		if (buf.remaining() > mProtoBuf.remaining()) {
			Log.e("yy-network", "proto buffer overflow connId = " + mConnId);
			buf.clear();
			mProtoBuf.clear();
			mLink.onError();
			return;
		}
		mProtoBuf.put(buf);
		buf.clear();
		while (mProtoBuf.position() >= 4) {
			// Proto长度字段为4字节，小端序
			mProtoBuf.order(ByteOrder.LITTLE_ENDIAN);
			// Reads the 4-byte length without moving the position, so buffered bytes stay in place
			// until the whole frame is present.
			final int headInt = mProtoBuf.getInt(0);
			// 最高位置位时长度取自2字节头，特殊处理
			if ((headInt & 0x80000000) != 0) {
				// With the top bit set, the length comes from the first two bytes shifted right by
				// four; a short of 0x0640 gives 100. The shift keeps the sign, so a negative short
				// yields a negative length, which is rejected below.
				final short lenShort = mProtoBuf.getShort(0);
				mProtoLen = ((int)lenShort) >> 4;
			} else {
				mProtoLen = headInt;
			}
			
			if (mProtoLen <= 0 || mProtoLen > mOutBuf.capacity()) {
				Log.e("yy-network", "invalid proto length " + mProtoLen + " connId = " + mConnId);
				mProtoBuf.clear();
				mLink.onError();
				return;
			}
			
			// For example, a 100-byte frame with only 60 bytes buffered stops here until more data
			// arrives.
			if (mProtoBuf.position() < mProtoLen)
				break;
			
			mProtoBuf.flip();
			mProtoBuf.get(mBytesBuf, 0, mProtoLen);
			mProtoBuf.compact();
			// mOutBuf被复用，接收方需要自行复制数据
			mOutBuf.clear();
			mOutBuf.put(mBytesBuf, 0, mProtoLen);
			mOutBuf.flip();
			if (mLinkHandler != null)
				mLinkHandler.onData(mOutBuf);
		}
	}
	
	private boolean getRC4Key() {
		Log.i("yy-network", "Exchange key with server " + mSockAddr.toString());
		// Tries key generation up to five times; a null result or an exception leads to another
		// try.
		for (int i = 0; i < 5; i++) {
			try {
				rsa = ProtoRSA.generate();
			} catch (final Exception e) {
				Log.w("yy-network", "ProtoRSA.generate fail", e);
			}
			if (rsa != null)
				break;
		}

		if (rsa == null) {
			Log.e("yy-network", "ProtoRSA.generate fail finally");
			return false;
		}

		// BigInteger.toByteArray gives big-endian two's-complement bytes, possibly with a leading
		// zero byte.
		final byte[] rsa_e = rsa.getPublicKey().getPublicExponent().toByteArray();
		final byte[] rsa_n = rsa.getPublicKey().getModulus().toByteArray();
		final PExchangeKey exchangeKey = new PExchangeKey(kExchangeKeyUriReq, rsa_e, rsa_n);
		final ByteBuffer out = IProtoHelper.protoToByteBuffer(exchangeKey.uri, exchangeKey);
		return mLink.sendData(out);
	}

	private boolean readRC4Key(final ByteBuffer data) {
		// Accepts only the reply URI whose declared length matches the given limit. An empty
		// session key or a failed RSA decryption also counts as failure.
		if ((IProtoHelper.peekUri(data) == kExchangeKeyUriRes) &&
				(IProtoHelper.peekLength(data) == data.limit())) {
			final PExchangeKeyRes res = new PExchangeKeyRes();
			IProtoHelper.skipHeader(data);
			try {
				res.unmarshall(data);
			} catch (final InvalidProtocolData e) {
				e.printStackTrace();
				return false;
			}
			if (res.encSessionKey.length > 0) {
				final byte[] rc4key = rsa.decryptData(res.encSessionKey);
				if (rc4key == null) {
					Log.e("yy-network", "rc4key from media server is not valid");
					return false;
				}
				mCrypt.setKey(rc4key);
				Log.i("yy-network", "Exchange key Succeed");
				return true;
			}
			Log.e("yy-network", "rc4key from media server is not valid");
			return false;
		} else {			
			Log.e("yy-network", "rc4key from media server is not valid");
			return false;
		}
	}
	
	private boolean encrypt(final ByteBuffer data) {
		return mCrypt != null ? mCrypt.encrypt(data) : false;
	}
	
	private boolean decrypt(final ByteBuffer data) {
		return mCrypt != null ? mCrypt.decrypt(data) : false;
	}
}
