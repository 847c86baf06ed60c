/*
 * Dispatches each message a bound client sends to the media service, choosing the action by the
 * integer in what and the client by the index carried in the bundle. A register message creates a
 * ConnectionManager and a Connector holding the client's replyTo messenger, and stores them in the
 * service's shared connector map; later messages look that connector up and call its manager, or
 * change settings in the service's AudioTapeManager, in MediaConfig, or in static Encoder and
 * AudioPlayer methods. A client must register before its per-connection commands do anything,
 * since those act only when a connector is found. Changes to the map are made while holding the
 * map's own lock, the same lock the service takes when it sends replies.
 */
package com.duowan.mobile.xiaomi.media;

import com.lorlator.mobile.mediasdk.IPInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.duowan.mobile.util.Logger;
import com.duowan.mobile.xiaomi.utils.MediaConfig;

import java.util.ArrayList;

/**
 * Handler of incoming messages from clients.
 */
class YYMediaService$IncomingHandler extends Handler
{
    /**
     * Owning service; it gives access to the connector map, the three shared listener objects, the
     * worker handler and the audio manager.
     */
    final YYMediaService service;

    /**
     * The looper decides which thread runs handleMessage; onBind passes the service's
     * HandlerThread looper, so messages are handled one at a time, off the main thread.
     */
    public YYMediaService$IncomingHandler(YYMediaService service, Looper looper)
    {
        super(looper);

        this.service = service;
    }

    @Override
    public void handleMessage(Message msg)
    {

        // Bundle.getInt yields 0 when INDEX_VALUE is absent, so such a message is treated as
        // coming from client 0.
        int index = msg.getData().getInt("INDEX_VALUE");
        // Looked up once, before the switch and outside the lock; for a register message it shows
        // the map before the new entry is added, and for an unknown index it stays null so the
        // guarded cases below do nothing.
        YYMediaService$Connector conn = service.mConnectors.get(index);

        Logger.verbose("yy-media", "[YYMediaService]IncomingHandler handleMessage:" + msg.what);

        switch (msg.what)
        {
            case YYMediaService.MEDIA_REGISTER_CLIENT:
            {
                synchronized (service.mConnectors)
                {
                    if (service.mConnectors.containsKey(index))
                    {
                        Logger.debug("yy-media", "[YYMediaService]client already registered:" + index);
                        // This break leaves the whole switch, so a repeated registration keeps the
                        // first connector and its reply messenger and also skips the registration
                        // log below.
                        break;
                    }
                    else
                    {
                        // The manager gets the service's three listener objects, the service
                        // itself and the shared worker handler, so its events come back through
                        // the service's send methods tagged with this index.
                        ConnectionManager cm = new ConnectionManager(index, service.mPlayerChangeHandler,
                                service.mConnectionEventHandler, service.mReportStatHandler, service, service.mHandler);

                        // msg.replyTo is the only way back to this client; every later reply for
                        // this index goes to this messenger.
                        YYMediaService$Connector cnn = new YYMediaService$Connector(service, msg.replyTo, cm);
                        service.mConnectors.put(index, cnn);
                    }
                }
                // workingMode is read only for this log line.
                Logger.debug("yy-media", "[YYMediaService]register from client " + index + " in mode " + msg.getData().getInt("workingMode"));
                break;
            }
            case YYMediaService.MEDIA_UNREGISTER_CLIENT:
            {
                synchronized (service.mConnectors)
                {
                    if (conn != null && conn.cm != null)
                    {
                        Logger.info("yy-media", "[YYMediaService]stop send p2pPing3");
                        conn.cm.stopSendP2pPing3();
                    }
                }

                // The done reply must go out while the connector is still in the map, because the
                // service finds the reply messenger through it; after removal the reply would be
                // dropped.
                service.reportUnregisterDone(index);
                synchronized (service.mConnectors)
                {
                    if (conn != null && conn.cm != null)
                    {
                        // Release and removal happen in one hold of the lock, so no reply can look
                        // up this connector between the two steps.
                        conn.cm.release();
                    }
                    service.mConnectors.remove(index);
                }
                Logger.info("yy-media", "[YYMediaService]un-register from client:" + index);
                break;
            }

            case 300:
            {
                // Rebuilds the server list from the bundle: SIZE gives the count and entries sit
                // under the keys "0", "1", and so on, so SIZE 3 reads keys 0, 1 and 2; an absent
                // SIZE reads as 0 and gives an empty list.
                ArrayList<IPInfo> ipList = new ArrayList<IPInfo>();
                int size = msg.getData().getInt("SIZE");
                for (int i = 0; i < size; i++)
                {
                    ipList.add((IPInfo) msg.getData().getSerializable(String.valueOf(i)));
                }

                synchronized (service.mConnectors)
                {
                    if (conn != null)
                    {
                        ConnectionManager connectionManager = conn.cm;
                        if (connectionManager != null)
                        {
                            // OP picks the list operation: 302 and 303 use only the first entry,
                            // while 301, 304 and 305 pass the whole list.
                            int op = msg.getData().getInt("OP");
                            switch (op)
                            {
                                case 301:
                                {
                                    connectionManager.addServerList(ipList);
                                    break;
                                }
                                case 302:
                                {
                                    connectionManager.addServer(ipList.get(0));
                                    break;
                                }
                                case 303:
                                {
                                    connectionManager.removeServer(ipList.get(0));
                                    break;
                                }
                                case 304:
                                {
                                    connectionManager.removeServerList(ipList);
                                    break;
                                }
                                case 305:
                                {
                                    connectionManager.resetServerList(ipList);
                                    break;
                                }
                                default:
                                {
                                    // An unknown OP drops the list that was just built; only a
                                    // warning is logged.
                                    Logger.warn("yy-media", "[YYMediaService]unknown network OP:" + op);
                                    break;
                                }
                            }
                        }
                    }
                }

                break;
            }
            case 202:
            {
                synchronized (service.mConnectors)
                {
                    if (conn != null)
                    {
                        // Absent int keys read as 0 and an absent cookie as null before they reach
                        // the manager.
                        conn.cm.prepare(msg.getData().getInt("uid"), msg.getData().getInt("sid"),
                                msg.getData().getInt("subSid"), msg.getData().getByteArray("cookie"), msg.getData()
                                        .getInt("loginstamp"), msg.getData().getInt("cookiekeyVer"));
                    }
                }

                break;
            }
            case 223:
            {
                // Starts a call for this client: the shared recorder is borrowed and started, the
                // manager starts its ping, and the recorder's encoded output and device events are
                // routed to this client's manager.
                if (conn != null && conn.cm != null)
                {
                    service.mAudioTapeManager.borrowRecorder();
                    service.mAudioTapeManager.start();

                    synchronized (service.mConnectors)
                    {
                        if (conn != null && conn.cm != null)
                        {
                            conn.cm.startSendP2pPing3();
                        }
                    }

                    service.mAudioTapeManager.setEncodedDataExHandler(conn.cm.EncodedVoiceExHandler);
                    service.mAudioTapeManager.setEncodedDataHandler(conn.cm.EncodedVoiceHandler);
                    service.mAudioTapeManager.setRecordDeviceListener(conn.cm.mRecordDevListener);
                    // Paired with MediaCallOverStat.onCallStop in the stop case below.
                    MediaCallOverStat.onCallStart();
                }

                break;
            }
            case 203:
            {
                Logger.info("yy-media", "[YYMediaService]connect conn=" + conn + ", conn.cm=" + (conn != null ? conn.cm : null));
                if (conn != null && conn.cm != null)
                {
                    conn.cm.connect();
                }

                break;
            }
            case 205:
            {
                if (conn != null && conn.cm != null)
                {
                    conn.cm.disconnect();
                }

                break;
            }

            case 232:
            {
                if (conn != null && conn.cm != null)
                {
                    conn.cm.pause();
                }
                break;
            }
            case 233:
            {
                if (conn != null && conn.cm != null)
                {
                    conn.cm.resume();
                }
                break;
            }
            case 224:
            {
                // Undoes the start case: the recorder is returned and its handlers cleared before
                // it is stopped, then this client's ping is stopped; the audio part runs even when
                // no connector is found.
                service.mAudioTapeManager.returnRecorder();

                service.mAudioTapeManager.setEncodedDataHandler(null);
                service.mAudioTapeManager.setEncodedDataExHandler(null);
                service.mAudioTapeManager.setRecordDeviceListener(null);
                service.mAudioTapeManager.stop();

                synchronized (service.mConnectors)
                {
                    if (conn != null && conn.cm != null)
                    {
                        conn.cm.stopSendP2pPing3();
                    }
                }
                MediaCallOverStat.onCallStop();
                break;
            }
            case 238:
            {
                int vol = msg.getData().getInt("vol");
                synchronized (service.mConnectors)
                {
                    if (conn != null && conn.cm != null)
                    {
                        conn.cm.setVolLevel(vol);
                    }
                }
                break;
            }
            case 239:
            {
                int type = msg.getData().getInt("type");
                service.mAudioTapeManager.setMicType(type);
                break;
            }
            case 234:
            {
                // Absent keys read as 0 or false, so a bare message selects codec 0 with splitting
                // and high quality off.
                int codecType = msg.getData().getInt("codecType");

                boolean isSplit = msg.getData().getBoolean("voiceSplit");

                int frameNum = msg.getData().getInt("frameNum");

                boolean isHighQuality = msg.getData().getBoolean("isHighQuality");
                // Kept on the service so isVoiceSplited can report it; frameNum reaches
                // MediaConfig only when splitting is on and is otherwise ignored.
                service.isVoiceSplit = isSplit;
                service.mAudioTapeManager.setEncoderType(codecType, isSplit, isHighQuality);

                if (isSplit)
                {
                    MediaConfig.getInstance().setFrameNum(frameNum);
                }

                break;
            }
            case 236:
            {
                boolean enable = msg.getData().getBoolean("enable");
                int val = msg.getData().getInt("val");
                service.mAudioTapeManager.setAGC(enable, val);
                break;
            }
            case 237:
            {
                boolean enable = msg.getData().getBoolean("enable");
                service.mAudioTapeManager.setVoiceDetect(enable);
                break;
            }
            case 240:
            {
                // Both values go to this client's manager through setJB, only when it is
                // registered.
                int prefetchMs = msg.getData().getInt("prefetch");
                int jbCap = msg.getData().getInt("capacity");

                synchronized (service.mConnectors)
                {
                    if (conn != null && conn.cm != null)
                    {
                        conn.cm.setJB(prefetchMs, jbCap);
                    }
                }
                break;
            }
            case 235:
            {
                int number = msg.getData().getInt("number");
                if (conn != null && conn.cm != null)
                {
                    conn.cm.setConnectionNumber(number);
                }

                break;
            }
            // This and the following Encoder and AudioPlayer cases call static methods, so the
            // setting ignores the index and applies no matter which client sent it.
            case 243:
            {
                boolean isEnable = msg.getData().getBoolean("enable");
                Encoder.enableAecM(isEnable);
                break;
            }
            case 252:
            {
                double var = msg.getData().getDouble("aecVar");
                Encoder.setAecMParam(var);
                break;
            }
            case 253:
            {
                int threshold = msg.getData().getInt("threshold");
                AudioPlayer.setRecoverCountThreshold(threshold);
                break;
            }
            case 256:
            {
                int mode = msg.getData().getInt("mode");
                Encoder.setAecMRoutingMode(mode);
                break;
            }
            case 241:
            {
                boolean isEnable = msg.getData().getBoolean("enable");
                AudioPlayer.enableRecFile(isEnable);
                break;
            }
            case 254:
            {
                // The MediaConfig cases from here on write to its single shared instance and do
                // not depend on a registered connector.
                boolean isClose = msg.getData().getBoolean("mute");
                MediaConfig.getInstance().setSpeakerMuted(isClose);
                break;
            }
            case 244:
            {
                boolean isClose = msg.getData().getBoolean("mute");
                MediaConfig.getInstance().setMicMuted(isClose);
                break;
            }
            case 262:
            {
                int threshold = msg.getData().getInt("threshold");
                MediaConfig.getInstance().setVueThreshold(threshold);
                break;
            }
            case 250:
            {
                int discardFrameThreshold = msg.getData().getInt("discardFrameThreshold");
                MediaConfig.getInstance().setDiscardFrameThreshold(discardFrameThreshold);
                break;
            }
            case 258:
            {
                boolean enable = msg.getData().getBoolean("enable");
                MediaConfig.getInstance().setReportByteEnabled(enable);
                break;
            }
            case 251:
            {
                boolean enable = msg.getData().getBoolean("mixerEnabled");
                MediaConfig.getInstance().setMixerEnabled(enable);
                break;
            }
            case 259:
            {
                boolean enable = msg.getData().getBoolean("enable");
                MediaConfig.getInstance().setFilterEnabled(enable);
                break;
            }
            case 255:
            {
                boolean enable = msg.getData().getBoolean("enable");
                MediaConfig.getInstance().setCancelDtxEnabled(enable);

                // Besides the shared flag, the sender's own manager has its peer ping count reset
                // when it is registered.
                if (conn != null && conn.cm != null)
                {
                    conn.cm.resetPeerPingCount();
                }

                break;
            }
            case 260:
            {
                boolean enable = msg.getData().getBoolean("enable");
                MediaConfig.getInstance().setAnalyzerPlayerEnabled(enable);
                break;
            }
            case 245:
            {
                boolean enable = msg.getData().getBoolean("enable");
                MediaConfig.getInstance().setBufferReportEnabled(enable);
                break;
            }
            case 246:
            {
                boolean enable = msg.getData().getBoolean("enable");
                MediaConfig.getInstance().setStatReportEnabled(enable);
                break;
            }
            case 247:
            {
                int count = msg.getData().getInt("count");
                MediaConfig.getInstance().setContinuousFrameCount(count);
                break;
            }
            case 248:
            {
                int count = msg.getData().getInt("count");
                MediaConfig.getInstance().setContinuousSilentFrameCount(count);
                break;
            }
            case 257:
            {
                // An absent pitch reads as 0.0f.
                boolean enable = msg.getData().getBoolean("enable");
                float pitch = msg.getData().getFloat("pitch");
                Encoder.setSTE(enable, pitch);
                break;
            }

            default:
            {
                // Unknown codes go to Handler's default handleMessage, which does nothing.
                super.handleMessage(msg);
            }

        }
    }
}
