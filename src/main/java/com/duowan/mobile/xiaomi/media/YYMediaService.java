/*
 * Runs a bound Android service that hosts media connections for clients that talk to it through
 * Messenger. onCreate loads native support, sets up MediaConfig, the connector map, the
 * AudioTapeManager and a HandlerThread; onBind gives each binder an IncomingHandler on that
 * thread, which registers clients into mConnectors and drives their ConnectionManagers. The
 * managers report back through the three listener objects, which call the send methods here; each
 * builds a Message with a Bundle and delivers it to the client's replyTo messenger, found in
 * mConnectors under the map's lock. onDestroy releases the audio manager, each registered manager
 * and the thread.
 */
package com.duowan.mobile.xiaomi.media;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.duowan.mobile.util.CPUFeatures;
import com.duowan.mobile.util.Logger;
import com.duowan.mobile.xiaomi.utils.MediaConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Service for audio/video media
 *
 */
@SuppressLint("UseSparseArrays")
public class YYMediaService extends Service
{

    /**
     * Shared recorder and encoder state used for every client; created in onCreate and set to null
     * in onDestroy.
     */
    AudioTapeManager mAudioTapeManager;

    /**
     * Client index to connector; the map object itself is the lock, taken both by the incoming
     * handler and by sendMessage. It is null until onCreate runs.
     */
    Map<Integer, YYMediaService$Connector> mConnectors = null;

    /**
     * Written by the incoming handler's codec case and read through isVoiceSplited.
     */
    boolean isVoiceSplit = false;

    private static final String TAG = "yy-media";
    /**
     * Command to service MEDIA to register a sender to receive messages
     */
    public static final int MEDIA_REGISTER_CLIENT = 1;
    /** Command to service MEDIA to unregister a sender so that it no longer receives messages */
    public static final int MEDIA_UNREGISTER_CLIENT = 2;
    /** Reply from service MEDIA to a client once it has been unregistered */
    public static final int MEDIA_UNREGISTER_CLIENT_DONE = 3;

    /**
     * Worker thread whose looper runs every IncomingHandler and backs mHandler, which each
     * ConnectionManager also receives.
     */
    private HandlerThread mHandlerThread = null;
    Handler mHandler = null;

    /**
     * One instance of each listener is shared by all ConnectionManagers; the index they pass picks
     * the client to notify.
     */
    final YYMediaService$PlayerChangeHandler mPlayerChangeHandler = new YYMediaService$PlayerChangeHandler(this);
    final YYMediaService$ConnectionEvent mConnectionEventHandler = new YYMediaService$ConnectionEvent(this);
    final YYMediaService$ReportStat mReportStatHandler = new YYMediaService$ReportStat(this);

    @Override
    public void onCreate()
    {
        super.onCreate();

        try
        {
            // A failed native load is only logged, so creation still goes on to set up the config,
            // the map and the thread.
            CPUFeatures.init2();
            YYMedia.initModule();
        }
        catch (UnsatisfiedLinkError e)
        {
            Logger.error(TAG, "### load library failed in YYMediaService!!!", e);
        }

        MediaConfig.init();

        mConnectors = new HashMap<Integer, YYMediaService$Connector>();
        mAudioTapeManager = new AudioTapeManager();

        // for message communication with client
        mHandlerThread = new HandlerThread("YYMediaService Handler Thread");
        mHandlerThread.start();

        // The thread must be started first, since HandlerThread.getLooper returns null for a
        // thread that is not running.
        mHandler = new Handler(mHandlerThread.getLooper());

        Logger.debug(TAG, "[YYMediaService]created.");
    }

    @Override
    public void onDestroy()
    {
        Logger.debug(TAG, "[YYMediaService]destroying..");
        super.onDestroy();

        MediaConfig.destroy();

        // The encoded-data handlers are detached before release, ahead of the managers being
        // released below.
        if (mAudioTapeManager != null)
        {
            mAudioTapeManager.setEncodedDataHandler(null);
            mAudioTapeManager.setEncodedDataExHandler(null);
            // release recorder/playout
            mAudioTapeManager.release();
            mAudioTapeManager = null;
        }

       synchronized (mConnectors)
        {
            Set<Integer> connectorIds = mConnectors.keySet();
            // Each registered manager is released while holding the map lock, so no reply can be
            // sent through the map during the loop.
            for(int cid : connectorIds)
            {
                YYMediaService$Connector cnn = mConnectors.get(cid);
                if (cnn != null)
                {
                    cnn.cm.release();
                }
            }
        }

        if (mHandlerThread != null)
        {
           // Quitting stops the looper, so no further client messages are handled after
           // destruction.
           mHandlerThread.quit();
           mHandlerThread = null;
        }

        mHandler = null;
        Logger.debug(TAG, "[YYMediaService]destroyed.");
    }


    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug(TAG, "[YYMediaService]on bind by yymedia client.");
        // Every bind gets a new IncomingHandler, but all of them run on the one HandlerThread and
        // share mConnectors, so clients are told apart only by the INDEX_VALUE in each message.
        return new Messenger(new YYMediaService$IncomingHandler(this, mHandler.getLooper())).getBinder();
    }

    /**
     * when media status changing, will send the coming notify to client 
     */
    final void sendMediaConnectionEvent(int index,int mediaStatus, int wParam, int lParam)
    {
        // Message code 609 with arg1 and arg2 set to zero; the event values travel only in the
        // bundle.
        Message mesg = Message.obtain(null, 609, 0, 0);
        Bundle data = new Bundle();
        data.putInt("mediastatus", mediaStatus);
        data.putInt("wparam", wParam);
        data.putInt("lparam", lParam);
        mesg.setData(data);

        sendMessage(index, mesg);
    }

    /**
     * when one player starts or stops, will notify the voice coming message to client 
     */
    final void sendSpeakerList(int index, int[] sids)
    {
        // The sids array goes under "speaker" as given and reaches only the client registered
        // under index.
        Message mesg = Message.obtain(null, 604, 0, 0);
        Bundle data = new Bundle();
        data.putIntArray("speaker", sids);
        mesg.setData(data);

        sendMessage(index, mesg);
    }

    /**
     * sends the connection statistics report to client 
     */
    final void sendStatisticsData(int index, long timeSpan, int rttMs, int rttRs, int missingPackage, int normalPackage, 
            int bytesRead, int bytesWrite, String iplist, int ulVoiceSentCount, int ulVoiceRecvCount,
            int voicePeroidSentCount, int voicePeroidResentCount)
    {
        // Counters from one ReportStat report, one key each; timespan is the only long value.
        Message mesg = Message.obtain(null, 611, 0, 0);
        Bundle data = new Bundle();
        data.putLong("timespan", timeSpan);
        data.putInt("rttMS", rttMs);
        data.putInt("rttRS", rttRs);
        data.putInt("missingPackage", missingPackage);
        data.putInt("normalPackage", normalPackage);
        data.putInt("bytesRead", bytesRead);
        data.putInt("bytesWrite", bytesWrite);
        data.putString("iplist", iplist);
        data.putInt("ulVoiceSentCount", ulVoiceSentCount);
        data.putInt("ulVoiceRecvCount", ulVoiceRecvCount);
        data.putInt("voicePeroidSentCount", voicePeroidSentCount);
        data.putInt("voicePeroidResentCount", voicePeroidResentCount);
        mesg.setData(data);

        sendMessage(index, mesg);
    }

    /**
     * tells the client that its unregistration is done 
     */
    final void reportUnregisterDone(int index)
    {
        // The bundle is empty, so the code alone carries the meaning; it must be sent while the
        // connector is still in the map.
        Message mesg = Message.obtain(null, MEDIA_UNREGISTER_CLIENT_DONE, 0, 0);
        Bundle data = new Bundle();
        mesg.setData(data);

        sendMessage(index, mesg);
    }

    /**
     * Looks up the client's reply messenger under the map lock and sends; a RemoteException, such
     * as for a dead client, is printed and ignored. An index with no connector makes get return
     * null, the dereference throws, and the outer catch prints it, so the message is dropped.
     */
    private void sendMessage(int index, Message msg)
    {
        try
        {
            if(mConnectors!=null)
            {
                synchronized (mConnectors)
                {
                    Messenger msger = mConnectors.get(index).messenger;
                    if (msger != null)
                    {
                        try
                        {
                            msger.send(msg);
                        }
                        catch (RemoteException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reports the split flag set by the last codec message; false until one arrives.
     */
    public boolean isVoiceSplited()
    {
        return isVoiceSplit;
    }
    
}
