/*
 * Receives voice frames from every MediaConnector and feeds them into one AudioPlayer per sending
 * uid. The first frame of any kind sets the static MediaConnector.isConnectTheOther flag and, on
 * the caller side, notifies MediaCallOverStat and may send an ack through each connector. Players
 * are created on demand under the mPlayers lock, evicting the least recently active one when the
 * configured maximum is reached, and are dropped when a sender's codec changes. Each accepted
 * frame is queued, marks its uid in mPlayerList and is passed on to the shared FecReceiver.
 */
package com.duowan.mobile.xiaomi.media;

import com.lorlator.mobile.mediasdk.IPInfo;
import com.duowan.mobile.util.Logger;
import com.duowan.mobile.xiaomi.media.fec.FecPacketEncoder;
import com.duowan.mobile.xiaomi.media.fec.FecReceiver;
import com.duowan.mobile.xiaomi.utils.MediaConfig;

class VoiceDataHandlerMC implements VoiceDataListener {
    final ConnectionManager manager;
    private FecReceiver fecReceiver;

    public VoiceDataHandlerMC(ConnectionManager cm) {
        manager = cm;
        // One handler is created per ConnectionManager, and each registers with the same singleton
        // receiver.
        fecReceiver = FecReceiver.getInstance();
        fecReceiver.register(this);
    }

    @Override
    public void onVoiceData(final MediaProto$ChatQualityVoiceRes res, final IPInfo ip) {
        if (manager.mIsRunning) {
            // The flag is static, so this block runs only for the first frame seen by any manager
            // until something clears it.
            if (!MediaConnector.isConnectTheOther) {
                Logger.info("yy-connect", "the first voiceData,");
                MediaConnector.isConnectTheOther = true;
                if (YYMedia.isCaller()) {
                    MediaCallOverStat.onConnectTheOther();
                    // The caller ack goes to each connector under the mConnectors lock unless
                    // configuration disables it.
                    if (!MediaConfig.getInstance().isCallerAckDisabled()) {
                        synchronized (manager.mConnectors) {
                            Logger.info("yy-biz", "ConnectionManager:mConnectors.size=" + manager.mConnectors.size());
                            for (IPInfo ipinfo : manager.mConnectors.keySet()) {
                                MediaConnector c = manager.mConnectors.get(ipinfo);
                                if (c != null)
                                    c.sendCallerAck();
                            }
                        }
                    }
                }
            }
            // A payload of zero or one byte is logged and dropped before any player is touched.
            if (res.payload.length <= 1) {
                Logger.info("yy-jitter", "illegal packet,seq=" + res.seq);
                return;
            }
            // While paused, frames are discarded, but the first-frame handling above still
            // happens.
            if (manager.mAudioEnable) {
                AudioPlayer player;
                synchronized (manager.mPlayers) {
                    player = manager.mPlayers.get(res.from);
                    // A found player is acquired while still under the map lock; the release after
                    // putData balances it.
                    if (player != null) player.acquire();
                    if (player == null) {// new player is set up
					// Only these codec types may start a new player; any other type from an
					// unknown uid drops the frame.
					if (res.type != 0
							&& res.type != 21
							&& res.type != 23
							&& res.type != 2
							&& res.type != 5
							&& res.type != 7) {
                            Logger.error("yy-media", "[audio]codec type not support: " + res.type);
                            return;
                        }
                        // Example: a maximum of 4 with players last active at 100, 300, 200 and
                        // 400 evicts the one at 100; ties keep the earlier player in map order.
                        if (manager.mPlayers.size() >= MediaConfig.getInstance().getMaxPlayerNum()) {
                            // remove the least active player if get over
                            // max player
                            AudioPlayer aplayer = null;
                            for (AudioPlayer a : manager.mPlayers.values()) {
                                if (aplayer == null)
                                    aplayer = a;
                                else {
                                    aplayer = aplayer.getActiveTimestamp() > a.getActiveTimestamp() ? a : aplayer;
                                }
                            }
                            manager.mPlayers.remove(aplayer.getUid());
                            aplayer.release();
                        }
                        player = new AudioPlayer(res.from);
                        int TmpJBPrefectch;
                        int TmpJBCapacity;
                        // Without setJB the plain path uses prefetch 6 and capacity 12.
                        if (manager.mJBConfiged) {
                            TmpJBPrefectch = manager.mJBPrefetch;
                            TmpJBCapacity = manager.mJBCapacity;
                        } else {
                            TmpJBPrefectch = 6;
                            TmpJBCapacity = 12;
                        }
                        // The last argument is fixed at 4 here, while the extended path passes
                        // res.fnum.
                        if (player.setupPlayer(res.type,
                                TmpJBPrefectch,
                                TmpJBCapacity, false, manager.mVadConfig, 4)) {
                            ConnectionManager.mLastPlayerCodec = res.type;
                            player.setHandler(manager.mOnPlayerChangeHandler);
                            player.setIReqMissingPacket(manager.mReqPacketHandler);
                            player.setConnectionStatusRender(manager.mConnectionStatusRender);
                            // This acquire matches the release after putData, covering a newly
                            // made player the same way as a found one.
                            player.acquire();
                            if (MediaConfig.getInstance().isNativeMixEnabled()) {
                                // The mix thread is started only for the first player while no
                                // thread exists, before that player enters the map.
                                if (manager.mPlayers.size() == 0 && manager.mixPlayThread == null) {
                                    manager.startMixThread();
                                }
                            }
                            manager.mPlayers.put(res.from, player);
                            player.play();
                        } else {
                            Logger.error("yy-media", "[audio]Error setup player, do nothing");
                            player = null;
                        }
                    } else if (player.codec != res.type) {
                        Logger.warn("yy-media", "[audio][connMgr]codec changed, stop player for uid:" + res.from);
                        player.release();
                        manager.mPlayers.remove(res.from);
                        player.release();
                        player = null;
                    }
                }
                if (player != null) {
                    // Recording the uid here feeds CheckPlayerNumTask's count of active senders.
                    synchronized (manager.mPlayerList) {
                        manager.mPlayerList.add(res.from);
                    }
                    player.putData(new VoiceFrame(res));
                    // Refreshing the timestamp keeps RemoveInactivePlayerTask and the eviction
                    // above from choosing this player.
                    player.updateActiveTimestamp();
                    player.release();
                    // Plain frames are always passed with the FEC flag off.
                    fecReceiver.handleVoiceData(false, res.rawPacket, res.seq, res.from, ip);
                }
            }
        }
    }

    /**
     * Same flow as onVoiceData for two-payload frames, with these differences: no minimum payload
     * check, only codec type 2 may start a player, and new players use jitter defaults 8/24, the
     * frame's fnum and the extended resend handler.
     */
    @Override
    public void onVoiceExData(final MediaProto$ChatQualityVoiceExRes res, final IPInfo ip) {
        if (manager.mIsRunning) {
            if (!MediaConnector.isConnectTheOther) {
                Logger.info("yy-biz", "the first voiceExData");
                MediaConnector.isConnectTheOther = true;
                if (YYMedia.isCaller()) {
                    MediaCallOverStat.onConnectTheOther();
                    if (!MediaConfig.getInstance().isCallerAckDisabled()) {
                        synchronized (manager.mConnectors) {
                            Logger.info("yy-biz", "ConnectionManager:mConnectors.size=" + manager.mConnectors.size());
                            for (IPInfo ipinfo : manager.mConnectors.keySet()) {
                                MediaConnector c = manager.mConnectors.get(ipinfo);
                                if (c != null)
                                    c.sendCallerAck();
                            }
                        }
                    }
                }
            }
            if (manager.mAudioEnable) {
                AudioPlayer player;
                synchronized (manager.mPlayers) {
                    player = manager.mPlayers.get(res.from);
                    if (player != null) player.acquire();
                    if (player == null) {// new player is set up
                        if (res.type != 2) {
                            Logger.error("yy-media", "[audio]codec type not support for voiceEx: " + res.type);
                            return;
                        }
                        if (manager.mPlayers.size() >= MediaConfig.getInstance().getMaxPlayerNum()) {
                            // remove the least active player if get over
                            // max player
                            AudioPlayer aplayer = null;
                            for (AudioPlayer a : manager.mPlayers.values()) {
                                if (aplayer == null)
                                    aplayer = a;
                                else {
                                    aplayer = aplayer.getActiveTimestamp() > a.getActiveTimestamp() ? a : aplayer;
                                }
                            }
                            manager.mPlayers.remove(aplayer.getUid());
                            aplayer.release();
                        }
                        player = new AudioPlayer(res.from);
                        int TmpJBPrefectch;
                        int TmpJBCapacity;
                        if (manager.mJBConfiged) {
                            TmpJBPrefectch = manager.mJBPrefetch;
                            TmpJBCapacity = manager.mJBCapacity;
                        } else {
                            TmpJBPrefectch = 8;
                            TmpJBCapacity = 24;
                        }
                        Logger.debug("yy-media", String.format("[audio-player]setup: codec=%d,uid=%d,sid=%d,ex=true", res.type, res.from, res.sid));
                        Logger.debug("yy-media", String.format("[audio-player]jitter: prefetch=%d,capacity=%d", TmpJBPrefectch, TmpJBCapacity));

                        if (player.setupPlayer(res.type,
                                TmpJBPrefectch,
                                TmpJBCapacity, true, manager.mVadConfig, res.fnum)) {
                            ConnectionManager.mLastPlayerCodec = res.type;
                            player.setHandler(manager.mOnPlayerChangeHandler);
                            // Missing-packet requests from these players go through
                            // ReqPacketExHandler, which calls reqPacketEx.
                            player.setIReqMissingPacket(manager.mReqPacketExHandler);
                            player.setConnectionStatusRender(manager.mConnectionStatusRender);
                            player.acquire();
                            if (MediaConfig.getInstance().isNativeMixEnabled()) {
                                if (manager.mPlayers.size() == 0 && manager.mixPlayThread == null) {
                                    manager.startMixThread();
                                }
                            }
                            manager.mPlayers.put(res.from, player);
                            player.play();
                        } else {
                            Logger.error("yy-media", "[audio]Error setup player, do nothing");
                            player = null;
                        }
                    } else if (player.codec != res.type) {
                        Logger.warn("yy-media", "[connMgr]codec changed, stop player for uid:" + res.from);
                        player.release();
                        manager.mPlayers.remove(res.from);
                        player.release();
                        player = null;
                    }
                }
                if (player != null) {
                    synchronized (manager.mPlayerList) {
                        manager.mPlayerList.add(res.from);
                    }
                    player.putData(new VoiceFrame(res));
                    player.updateActiveTimestamp();
                    player.release();
                    // With FEC on, rawPacket is rebuilt from the frame's fields by
                    // FecPacketEncoder before going to the receiver, and the receiver is told FEC
                    // is on.
                    boolean fec = MediaConfig.getInstance().isFecEnabled();
                    if (fec) {
                        res.rawPacket = FecPacketEncoder.encode((byte) res.fnum, res.seq, res.stamp, res.from, (byte) res.ssrc, (byte) res.type, res.fidx, (byte) res.foff1, res.payload1, (byte) res.foff2, res.payload2);
                    }
                    fecReceiver.handleVoiceData(fec, res.rawPacket, res.seq, res.from, ip);
                }
            }
        }
    }

    /**
     * FEC data is forwarded only while running and not paused; no player is touched here.
     */
    @Override
    public void onVoiceFecData(MediaProto$VoiceFecData res, IPInfo ip) {
        if (manager.mIsRunning) {
            if (manager.mAudioEnable)
                fecReceiver.handleFecData(res, ip);
        }
    }

}
