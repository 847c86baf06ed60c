/*
 * Turns microphone PCM into encoded voice packets and hands them to registered listeners, with all
 * setup serialized on one private handler thread. Public calls such as borrowRecorder,
 * setEncoderType, start and stop post runnables to that thread, which update a shared
 * AudioRecorder settings object and create or release the Recorder device. The Recorder then calls
 * one of two RecordCallback implementations: one forwards each finished packet alone, the other
 * can pair packets before forwarding them through the Ex handler. Both callbacks and the posted
 * tasks take mRecorderGuard before touching the AudioRecorder, and during silence both callbacks
 * may emit fixed empty frames at set intervals.
 */
package com.duowan.mobile.xiaomi.media;

import android.os.Handler;
import android.os.HandlerThread;
import com.duowan.mobile.util.Logger;
import com.duowan.mobile.xiaomi.utils.MediaConfig;

public class AudioTapeManager {
	private static final String TAG = "yy-media";
	public static final int INVALID_ENCODER = -1;
	/**
	 * Bound to mHandlerThread's looper, so runnables posted here run one at a time in posting
	 * order and device creation, device release and encoder switches never overlap.
	 */
	private Handler mHandler = null;
	private HandlerThread mHandlerThread = null;
	/**
	 * Speex-named encoders, reported as types 0 and 23 by getEncoderType; the constructor selects
	 * encoderSpeexMode2 as the starting encoder.
	 */
	final Encoder encoderSpeexMode8 = new Encoder(0, 8,false);
	final Encoder encoderSpeexMode2 = new Encoder(0, 2,false);
	
	final Encoder encoderSILK = new Encoder(4,4,false); // silk encoder
	/**
	 * Callback used when voice is not split: it forwards one packet per onData call.
	 */
	final RecordCallback kRecordDataHandler =new OnRecordDataListener(); 
	/**
	 * Chosen by setEncoderType for type 2 with splitting: encoderSILKEx when high quality is
	 * requested, encoderSILKEx8k otherwise.
	 */
	final Encoder encoderSILKEx = new Encoder(4,4,true); // silk encoder
	final Encoder encoderSILKEx8k = new Encoder(4,1,true); // silk encoder
	/**
	 * Callback used when voice is split: it forwards packets through mEncodedDataExHandler, in
	 * pairs unless the config's packet mode is 1.
	 */
	final RecordCallback kRecordDataHandlerEx =new OnRecordDataListenerEx();

	/**
	 * Whichever of the two callbacks is attached to the Recorder; written only on the handler
	 * thread by borrowRecorder and setEncoderType.
	 */
	RecordCallback mCurrentRecordHandler;
	/**
	 * Created by borrowRecorder only when null, and released and nulled by returnRecorder or by a
	 * failed creation; touched only on the handler thread.
	 */
	Recorder mRecorder = null;

	EncodedDataHandler mEncodedDataHandler = null;
	EncodedDataExHandler mEncodedDataExHandler = null;
	RecordDeviceListener mRecordDeviceListener = null;
	/**
	 * Passed to the Recorder constructor; stays 1 until setMicType changes it.
	 */
	int mMicType = 1;


	public AudioTapeManager() {
		Logger.debug(TAG, "[audio]AudioTapeManager created in thread " + Thread.currentThread().getId());
		mHandlerThread = new HandlerThread("AudioTapeManager Handler Thread");
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper());
		// Starts with encoderSpeexMode2, no splitting, a 20 ms interval, not borrowed and not
		// started, so callbacks drop audio until start runs.
		mAudioRecorder = new AudioRecorder(false, encoderSpeexMode2, false, 20);
		mRecorderGuard = new Object();
	}
	
	static final byte[] SILK_EMPTY_FRAME_20MS = new byte[] { 0x00, (byte) 0xFC };
	static final byte[] SILK_EMPTY_FRAME_80MS = new byte[] { 0x00, (byte) 0xFC, 0x00, (byte) 0xFC, 0x00, (byte) 0xFC, 0x00, (byte) 0xFC };
	/**
	 * Set to true by either callback once audio passes the started and ready checks; no code here
	 * clears it.
	 */
	public static volatile boolean sendVoice = false;
	private final static int SILK_EMPTY_FRAME_INERTV = 25;
	private final static int SILKEX_EMPTY_FRAME_INTERV = 50;
	/**
	 * getSeqId adds 2 before returning, so the first id handed out is 20002.
	 */
	private static final int SEQ_INIT_VALUE = 20000;
	private int seq_id = SEQ_INIT_VALUE;

	/**
	 * Consecutive silent callbacks since the last voice input or empty frame, one counter per
	 * callback class; a non-silent callback sets its counter back to zero.
	 */
	int mSilkInterv = 0;
	int mSilkExInterv = 0;

	public static final int RECORDER_SAMPLE_RATE = 16000;

	private class OnRecordDataListener implements RecordCallback {
		public void reset() {
		}

		@Override
		public void onRecordData(byte[] pcmData, boolean silence) {
			// Holding the guard for the whole callback keeps a posted setEncoderType or release
			// from swapping or nulling the encoder in the middle of an encode.
			synchronized (mRecorderGuard) {
				AudioRecorder recorder = mAudioRecorder;
				if (recorder == null || recorder.encoder == null) {
					Logger.error(TAG, ">>>> no audio recorder now! onRecordData()");
					return;
				}
				
				// Until start sets isStarted, and after stop clears it, recorded audio is dropped
				// without being encoded.
				if (!recorder.isStarted)
					return;
				if (!recorder.encoder.encoderReady) {
				    return;
				}
				sendVoice = true;
				//No Silence
				if (!silence) {
					int rc = recorder.encoder.encodeData(pcmData);
					// A packet is forwarded only when rc is 200 or 201 and packetNum has reached
					// mFramePerPacket; otherwise packetNum, silenceNum and bufIdx are left as they
					// are for the next callback.
					if ((rc == 201 || rc == 200) && (recorder.encoder.packetNum == recorder.encoder.mFramePerPacket)) {
						boolean isAllSilence = false;
						// The packet counts as silent only if every frame in it was silent, e.g.
						// silenceNum 4 with mFramePerPacket 4.
						if (recorder.encoder.silenceNum == recorder.encoder.mFramePerPacket) isAllSilence = true;
						if (mEncodedDataHandler != null) {
							mEncodedDataHandler.onData(recorder.encoder.result, recorder.encoder.mCodec, recorder.encoder.mQuality, recorder.encoder.bufIdx, getSeqId(), isAllSilence);
						} 
						// The counters are cleared even when no handler is set, so that packet is
						// dropped rather than delivered later.
						recorder.encoder.packetNum = 0;
						recorder.encoder.silenceNum = 0;
						recorder.encoder.bufIdx = 0;
					}
					mSilkInterv = 0;
				} else { // silence detection
				    // send a periodic empty SILK frame unless suppressed by the config
				   if( !MediaConfig.getInstance().isEmptyFrameSuppressed()){
				       if(recorder.encoder.mCodec==4){					
					// With the limit 25 the counter climbs from 0 to 26 over 26 silent callbacks,
					// and the 27th sends one empty frame and restarts the count; only codec 4 gets
					// empty frames.
					if (mSilkInterv <= SILK_EMPTY_FRAME_INERTV){
					    mSilkInterv++;					    
					}
					else{
					    Logger.debug(TAG, "audio sending a 80ms empty frame.");
					    mSilkInterv = 0;
					    if (mEncodedDataHandler != null) {
		    			    	mEncodedDataHandler.onData(SILK_EMPTY_FRAME_80MS, recorder.encoder.mCodec, recorder.encoder.mQuality, SILK_EMPTY_FRAME_80MS.length, getSeqId(), true);
		    			    }
					    // Clearing the counters makes the next voice packet start from an empty
					    // buffer index.
					    recorder.encoder.packetNum=0;
					    recorder.encoder.silenceNum=0;
					    recorder.encoder.bufIdx =0;
					}
				    }
				}								
			}
		}
		}
		
		@Override
		public void onRecordError() {
		    // Device errors reach the listener if one is set; this path does not take
		    // mRecorderGuard.
		    if (mRecordDeviceListener != null) {
		        mRecordDeviceListener.onError();
		    }
		}
	}

	/**
	 * Holds the first half of a pair between callbacks in frameIdx, firstFrame, firstFrameLen and
	 * firstSilence, all cleared by reset.
	 */
	private class OnRecordDataListenerEx implements RecordCallback {
		public OnRecordDataListenerEx() {
			frameIdx = 0;
			firstFrame = null;
			firstFrameLen = 0;
			firstSilence = false;
		}
		
		/**
		 * Taking the guard stops a reset from setEncoderType interleaving with a callback halfway
		 * through a pair; nulling firstFrame makes the next packet allocate a buffer sized for the
		 * current encoder.
		 */
		public void reset() {
			synchronized (mRecorderGuard) {
				frameIdx = 0;
				firstFrame = null;
				firstFrameLen = 0;
				firstSilence = false;
			}
		}

		@Override
		public void onRecordData(byte[] pcmData, boolean silence) {
			synchronized (mRecorderGuard) {
				AudioRecorder recorder = mAudioRecorder;
				if (recorder == null || recorder.encoder == null) {
					Logger.error(TAG, "[audio]>>>> no audio recorder now! onRecordData()");
					return;
				}
				if (!recorder.isStarted)
					return;
				if (!recorder.encoder.encoderReady) {
                    return;
                }
				sendVoice = true;
				if (!silence) {
					// Packet mode 1 forwards each encoded packet alone with a null second buffer,
					// marked silent when rc is 200.
					if(MediaConfig.getInstance().getVoicePacketMode() == 1) {
						int rc = recorder.encoder.encodeData(pcmData);
						if (rc == 201 || rc == 200) {
							frameIdx = 0;
							boolean isAllSilence = false;
							if (rc == 200) isAllSilence = true;
							
							if (mEncodedDataExHandler != null) {								
								mEncodedDataExHandler.onDataEx(recorder.encoder.result, recorder.encoder.bufIdx, 
										null, 0, recorder.encoder.mCodec, recorder.encoder.mQuality, 
										getSeqId(), isAllSilence);
							}
						}
						// In mode 1 the counters are cleared after every encodeData call, whatever
						// rc was.
						recorder.encoder.packetNum = 0;
						recorder.encoder.silenceNum = 0;
						recorder.encoder.bufIdx = 0;
					} else {
						if (firstFrame == null) {
							// Allocated once after construction or reset, sized by the encoder's
							// mFullPacketSize at that moment.
							firstFrame = new byte[recorder.encoder.mFullPacketSize];
						}

						/*
                         * Pack voice data.
                         */
						int rc = recorder.encoder.encodeData(pcmData);
						
						if (rc == 201 || rc == 200) {
							// frameIdx alternates 1, 0, 1, 0: on 1 the packet is stored as the
							// first half, on 0 it is sent together with the stored half. Example:
							// packets A then B give one onDataEx(A, B).
							frameIdx ++;
							frameIdx %= 2;
							if (frameIdx != 0) {
								System.arraycopy(recorder.encoder.result, 0, firstFrame, 0, recorder.encoder.bufIdx);
								firstFrameLen = recorder.encoder.bufIdx;
								firstSilence = (rc == 200) ? true : false;
							} else {
								boolean isAllSilence = false;
								// The pair is marked silent only when both halves returned 200; a
								// first half with 200 and a second with 201 gives false.
								if (rc == 200 && firstSilence == true) isAllSilence = true;
								
								if (mEncodedDataExHandler != null) {
								    mEncodedDataExHandler.onDataEx(firstFrame, firstFrameLen, 
                                            recorder.encoder.result, recorder.encoder.bufIdx, 
                                            recorder.encoder.mCodec, recorder.encoder.mQuality,
                                            getSeqId(),isAllSilence);
									// firstFrameLen is cleared only when a handler took the pair;
									// the firstFrame buffer is kept and overwritten by the next
									// first half.
									firstFrameLen = 0;
								}
							}

							recorder.encoder.packetNum = 0;
							recorder.encoder.silenceNum = 0;
							recorder.encoder.bufIdx = 0;
						}
					}
					// Any non-silent callback restarts the silent count, even when no packet was
					// completed.
					mSilkExInterv = 0;
				} else {
				    // send a periodic empty SILK frame pair unless suppressed by the config
				    if( !MediaConfig.getInstance().isEmptyFrameSuppressed()){			    
				        if(recorder.encoder.mCodec==4){                
                    // With the limit 50 the 52nd consecutive silent callback sends the 20 ms empty
                    // frame as both halves of a pair and restarts the count.
                    if (mSilkExInterv <= SILKEX_EMPTY_FRAME_INTERV){
                        mSilkExInterv++;                       
                    }
                    else{
                        Logger.info(TAG, "audio sending a 40ms empty frame.");
                        mSilkExInterv = 0;
                        if (mEncodedDataExHandler != null) {
                            mEncodedDataExHandler.onDataEx(SILK_EMPTY_FRAME_20MS, SILK_EMPTY_FRAME_20MS.length, 
                                                                SILK_EMPTY_FRAME_20MS, SILK_EMPTY_FRAME_20MS.length, 
                                                                recorder.encoder.mCodec, recorder.encoder.mQuality,
                                                                getSeqId(),true);
                        }
                        recorder.encoder.packetNum=0;
                        recorder.encoder.silenceNum=0;
                        recorder.encoder.bufIdx =0;
                    }
                  }
				    }								
				}
			}
		}

		@Override
		public void onRecordError() {
		    if (mRecordDeviceListener != null) {
                mRecordDeviceListener.onError();
            }
		}
		
		private int frameIdx;
		private byte[] firstFrame;
		private int firstFrameLen;
		private boolean firstSilence;
	}


	/*
	 * Return the Encoder Type currently used by Encoding System.
	 */
	public int getEncoderType() {
		// Maps the current encoder back to the code setEncoderType accepts by comparing object
		// identity: 23, 0 or 2. The two split encoders match none of these and yield
		// INVALID_ENCODER, as does a null encoder after release. The encoder is read under the
		// guard but compared outside it.
		Encoder e = null;
		synchronized (mRecorderGuard) {
			e = mAudioRecorder.encoder;
		}
		if (e != null) {
			if (e == encoderSpeexMode2) return 23;
			if (e == encoderSpeexMode8) return 0;
			if (e == encoderSILK) return 2;
		}
		return INVALID_ENCODER;
	};

	/*
	 * Seq is an even number counting up from 20000
	 */
	public int getSeqId() {		
		// Stepping by 2 keeps every id even; past 2147483646 the int wraps negative and the id is
		// reset to 20000, which is then returned.
		seq_id += 2;
		if (seq_id < 0) seq_id = SEQ_INIT_VALUE;
		return seq_id;
	}

	/*
	 * Return the Resource back to Audio Tape Manager after using. so that other
	 * instances can use resources. Careful to use.
	 */
	AudioRecorder mAudioRecorder;
	Object  mRecorderGuard;
	
	public void returnRecorder() {
		mHandler.post(new Runnable() {
			public void run() {
				synchronized (mRecorderGuard) {
					// The flag is cleared under the lock, and the device is released outside it,
					// on the handler thread after any earlier borrow.
					mAudioRecorder.isBorrowd = false;
				}
				// Nulling the field lets the next borrowRecorder build a fresh Recorder from the
				// settings current at that time.
				if (mRecorder != null) {
					mRecorder.release();
					mRecorder = null;
				}
			}
		});
	}
	
	/*
	 * Borrow a recorder for downloading audio from server or doing test.
	 */
	public void borrowRecorder() {
		mHandler.post(new Runnable() {
			public void run() {
				// These defaults are overwritten from mAudioRecorder under the guard before they
				// are used.
				boolean needsSplitting = false;
				int recInterval = 20;
				
				/*
                 * Update mAudioRecorder Setting
                 */
				synchronized (mRecorderGuard) {
					// The split flag and interval are copied under the guard so the Recorder below
					// is built outside the lock from one consistent snapshot.
					mAudioRecorder.isBorrowd = true;
					needsSplitting = mAudioRecorder.isSplitVoice;
					recInterval = mAudioRecorder.recordInterval;
				}
				
				// If a Recorder already exists, the borrow only sets the flag; the open device
				// keeps its interval and mic type.
				if (mRecorder == null) {
				    try {
				        mRecorder = new Recorder(RECORDER_SAMPLE_RATE, mMicType, recInterval);
				        // The callback must match isSplitVoice: paired Ex output for split
				        // encoders, single packets otherwise.
				        if (needsSplitting) {
				            mCurrentRecordHandler = kRecordDataHandlerEx;
				        } else {
				            mCurrentRecordHandler = kRecordDataHandler;
	                    }
				        mRecorder.setRecordDataHandler(mCurrentRecordHandler);
				        mRecorder.start();
				    } catch (Exception e) {
				        // When creation fails, a Recorder that failed to start is released and
				        // cleared, so a later borrow will retry.
				        Logger.error(TAG, "##Initialize Recorder Device Failed!", e);
				        if (mRecorder != null) {
				            mRecorder.release();
				            mRecorder = null;
				        }
				        // After the cleanup the listener hears of the failure through the same
				        // onError used for runtime device errors.
				        if (mRecordDeviceListener != null) {
                            mRecordDeviceListener.onError();
                        }
				    }
	                
				}
			}
		});
	}

	public void release() {
		Logger.debug(TAG, "[audio]AudioTapeManager release");

		// Work already posted (a return or stop) still runs before the thread ends. After quit,
		// mHandler is null. Any later call that posts work will throw.
		mHandlerThread.quitSafely();
		mHandler = null;
		synchronized (mRecorderGuard) {
			// With the encoder released and nulled under the guard, both record callbacks return
			// early from now on.
			mAudioRecorder.encoder.release();
	        mAudioRecorder.encoder = null;
		}
		
	};

	/*
	 * set Encoded Data Handler for receiving encoded data. After data is
	 * encoded, it is passed into the handler
	 */
	public void setEncodedDataHandler(EncodedDataHandler encodeHandler) {
		// Read by the non-split callback on each packet; with null, finished packets are dropped.
		mEncodedDataHandler = encodeHandler;
	};

	public void setEncodedDataExHandler(EncodedDataExHandler encodeHandlerEx) {
		// Read by the split callback on each packet or pair; with null, finished output is
		// dropped.
		mEncodedDataExHandler = encodeHandlerEx;
	}
	
	public void setRecordDeviceListener(RecordDeviceListener recordDeviceListener) {
	    mRecordDeviceListener = recordDeviceListener;
	}

	/*
	 * set encoder type
	 */
	public void setEncoderType(final int encoderType, final boolean needsSplitting, final boolean isHighQuality) {
		// An unknown type logs an error and keeps the previous encoder, but the callback choice
		// below still follows needsSplitting.
		mHandler.post(new Runnable() {
			public void run() {
				Logger.debug(TAG, "AudioTapeMgr->setEncoder=" + encoderType + ", split=" + needsSplitting);

				synchronized (mRecorderGuard) {
					// Kept to tell whether the encoder changed, which decides whether the split
					// callback must drop a pending half.
					Encoder previousEncoder = mAudioRecorder.encoder;
					switch (encoderType) {
						case 23:
							mAudioRecorder.encoder = encoderSpeexMode2;
							
							// Every branch uses a 20 ms interval; it is read only when
							// borrowRecorder builds a new Recorder, so an open device keeps its
							// interval.
							mAudioRecorder.recordInterval = 20;
							mAudioRecorder.isSplitVoice = false;
							break;
						case 0:
							mAudioRecorder.encoder = encoderSpeexMode8;
							
							mAudioRecorder.recordInterval = 20;
							mAudioRecorder.isSplitVoice = false;
							break;
						
						case 2:
							if (needsSplitting) {
								if (isHighQuality) {									
									mAudioRecorder.encoder = encoderSILKEx;
								} else {
									mAudioRecorder.encoder = encoderSILKEx8k;
								}
								mAudioRecorder.recordInterval = 20;
								mAudioRecorder.isSplitVoice = true;
							} else {
								mAudioRecorder.encoder = encoderSILK;			
								mAudioRecorder.recordInterval = 20;
								mAudioRecorder.isSplitVoice = false;
							}
							break;
						default:
							Logger.error(TAG, "AudioTapeMgr->setEncoder:unknown encoder type:" + encoderType);
							break;
					}
					
					if (needsSplitting) {
						// The new callback is reset before it is attached, so no half pair from an
						// earlier split session is sent with the new encoder's packets.
						if (mCurrentRecordHandler != kRecordDataHandlerEx) {
							mCurrentRecordHandler = kRecordDataHandlerEx;
							mCurrentRecordHandler.reset();
							if (mRecorder != null) {
								mRecorder.setRecordDataHandler(mCurrentRecordHandler);
								
								Logger.warn(TAG, "AudioTapeMgr->switch to silkEx");
							}
						} else if (mAudioRecorder.encoder != previousEncoder) {
							// Same Ex handler but a different encoder: drop any half-built frame pair.
							mCurrentRecordHandler.reset();
						}
					} else {
						if (mCurrentRecordHandler != kRecordDataHandler) {
							mCurrentRecordHandler = kRecordDataHandler;
							// reset on the non-split callback has an empty body.
							mCurrentRecordHandler.reset();
							if (mRecorder != null) {
								mRecorder.setRecordDataHandler(mCurrentRecordHandler);
								
								Logger.warn(TAG, "AudioTapeMgr->switch from silkEx");
							}
						}
					}
				}
			}
		});

	}

	/*
	 * Set Mic Type.
	 */
	public void setMicType(int type) {
		Logger.debug(TAG, "Set MIC type " + type);			
		// Not posted to the handler thread; read only when borrowRecorder creates a Recorder, so
		// an open device keeps its old mic type.
		mMicType = type;
	}


	public void setAGC(final boolean enable, final int inputLevel) {
		mHandler.post(new Runnable() {
			public void run() {
				Logger.debug(TAG, "AudioTapeMgr->setAGC="+enable+","+inputLevel);
				synchronized (mRecorderGuard) {
					// Only the encoder current when the task runs is changed; a later
					// setEncoderType selects another encoder object, which this call never
					// touched.
					if (mAudioRecorder.encoder != null) {
						mAudioRecorder.encoder.enableAGC(enable, inputLevel);
					}
				}
			}
		});
	};

	public void setVoiceDetect(final boolean enable) {
		mHandler.post(new Runnable() {
			public void run() {
				Logger.debug(TAG, "AudioTapeMgr->setVoiceDetect="+enable);
				synchronized (mRecorderGuard) {
					if (mAudioRecorder.encoder != null) {
						mAudioRecorder.encoder.enableVoiceDetect(enable);
					}
				}
			}
		});
	};

	/*
	 * Start to Work.
	 */
	public void start() {
		mHandler.post(new Runnable() {
			public void run() {
				synchronized (mRecorderGuard) {
					// Set under the guard so callbacks see it consistently with the encoder;
					// initSoundTouch is a static Encoder call made on each start.
					mAudioRecorder.isStarted = true;
					Encoder.initSoundTouch();
				}
			}
		});
    }

	/*
	 * Stop Work.
	 */
	public void stop() {
		mHandler.post(new Runnable() {
			public void run() {
				synchronized (mRecorderGuard) {
					// Callbacks stop encoding once this is cleared, but the Recorder stays open
					// until returnRecorder runs.
					mAudioRecorder.isStarted = false;

					Encoder.releaseSoundTouch();
				}
			}
		});
	}
	
	
    /**
     * Shared recording settings and state, read and written by this code only while holding
     * mRecorderGuard; encoder becomes null after release.
     */
    class AudioRecorder {
        public boolean isBorrowd;
        public boolean isStarted;
        public Encoder encoder;
        public boolean isSplitVoice;
        public int recordInterval;
        
        public AudioRecorder(boolean borrowed, Encoder encoder, boolean isSplitVoice, int recordInterval) {
            // These defaults are overwritten just below, so the constructor arguments alone decide
            // the initial state.
            this.isBorrowd = false;
            this.isStarted = false;
            this.encoder = null;
            this.isSplitVoice = false;
            
            this.isBorrowd = borrowed;
            this.encoder = encoder;
            this.isSplitVoice = isSplitVoice;
            this.recordInterval = recordInterval;
        }
    }


}
