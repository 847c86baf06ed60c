package com.duowan.mobile.xiaomi.videosdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.duowan.mobile.media.Reporter;
import com.duowan.mobile.util.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The video service's message handler, run on the service's HandlerThread: keeps the bound client
 * (message 1 registers msg.replyTo, message 2 unregisters) and carries out YYVideo's requests
 * (server list, prepare, check connect, code rate switch, start and stop video) on the video engine.
 * Decoded remote frames are put into RawVideoMemory and announced to the client with
 * OP_NEW_IMAGE_RECEIVED, as YYVideo$EventHandler reads them.
 */
class YYVideoService$MessageHandler extends Handler
{
  final YYVideoService service;
  private Messenger mClient;
  private final List<IPInfo> mServers = new ArrayList<IPInfo>();
  private Bundle mSession;
  private boolean mCodeRateSwitch;
  private int mWidth;
  private int mHeight;

  YYVideoService$MessageHandler(YYVideoService service, Looper looper)
  {
    super(looper);
    this.service = service;
  }

  @Override
  public void handleMessage(Message msg)
  {
    Bundle data = msg.getData();
    switch (msg.what)
    {
      case YYVideoService.VIDEO_REGISTER_CLIENT:
        mClient = msg.replyTo;
        Logger.info("yy-video", "YYVideoService register client " + msg.arg1);
        break;
      case YYVideoService.VIDEO_UNREGISTER_CLIENT:
        stopVideo();
        mClient = null;
        Logger.info("yy-video", "YYVideoService unregister client");
        break;
      case YYVideo.OP_IP:
        updateServers(data);
        break;
      case YYVideo.OP_PREPARE:
        mSession = data;
        Logger.info("yy-video", "YYVideoService prepare uid=" + data.getInt("uid") + " sid=" + data.getInt("sid"));
        break;
      case YYVideo.OP_CHECK_CONNECT:
        sendToClient(Message.obtain(null,
            (mSession != null && !mServers.isEmpty()) ? YYVideo.OP_NETWORK_CONNECTED : YYVideo.OP_NETWORK_DISCONNECTED));
        break;
      case YYVideo.OP_SET_CODE_RATE_SWITCH:
        mCodeRateSwitch = data.getBoolean("enable");
        break;
      case YYVideo.OP_START_VIDEO:
        startVideo(data);
        break;
      case YYVideo.OP_STOP_VIDEO:
        stopVideo();
        break;
      default:
        Logger.warn("yy-video", "YYVideoService unknown message " + msg.what);
        break;
    }
  }

  /** Reads the IPInfo list YYVideo.networkOP packed under "0".."SIZE-1" and applies "OP". */
  private void updateServers(Bundle data)
  {
    List<IPInfo> list = new ArrayList<IPInfo>();
    int size = data.getInt("SIZE");
    for (int i = 0; i < size; i++)
    {
      list.add((IPInfo) data.getSerializable(String.valueOf(i)));
    }
    int op = data.getInt("OP");
    switch (op)
    {
      case YYVideo.OP_RESET_SERVER_LIST:
        mServers.clear();
        mServers.addAll(list);
        break;
      case YYVideo.OP_ADD_SERVER_LIST:
        mServers.addAll(list);
        break;
      case YYVideo.OP_REMOVE_SERVER_LIST:
        mServers.removeAll(list);
        break;
      default:
        Logger.warn("yy-video", "YYVideoService unknown network op " + op);
        break;
    }
  }

  private void startVideo(Bundle data)
  {
    mWidth = data.getInt("width");
    mHeight = data.getInt("height");
    Reporter.RateControl rateControl = Reporter.rateControl();
    rateControl.setInitCodeRate(data.getInt("curRate"));
    if (mCodeRateSwitch)
    {
      rateControl.setCodeRateRange(data.getInt("minRate"), data.getInt("maxRate"));
    }
    else
    {
      rateControl.setCodeRateRange(data.getInt("curRate"), data.getInt("curRate"));
    }
    Reporter.decodedFrameListener = new Reporter.DecodedFrameListener()
    {
      @Override
      public void onDecodedFrame(ByteBuffer frame, int encoderType, int appType)
      {
        RawVideoMemory.inst().pushData(frame);
        Message msg = Message.obtain(null, YYVideo.OP_NEW_IMAGE_RECEIVED);
        Bundle b = new Bundle();
        b.putInt("IMAGEWIDTH", mWidth);
        b.putInt("IMAGEHEIGHT", mHeight);
        msg.setData(b);
        sendToClient(msg);
      }
    };
    Logger.info("yy-video", "YYVideoService start video " + mWidth + "x" + mHeight);
  }

  private void stopVideo()
  {
    Reporter.decodedFrameListener = null;
    RawVideoMemory.inst().reset();
  }

  private void sendToClient(Message msg)
  {
    Messenger client = mClient;
    if (client == null)
    {
      return;
    }
    try
    {
      client.send(msg);
    }
    catch (RemoteException e)
    {
      Logger.error("yy-video", "YYVideoService send to client failed", e);
      mClient = null;
    }
  }
}
