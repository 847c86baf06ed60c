/*
 * Bound service that prepares the native video code and serves bound clients through a Messenger.
 * onCreate initialises CPU features and YYVideo, logging instead of failing if the native library
 * cannot load, then starts a HandlerThread whose looper runs YYVideoService$MessageHandler. onBind
 * returns that Messenger's binder, and onDestroy stops the thread.
 */
package com.duowan.mobile.xiaomi.videosdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Messenger;

import com.duowan.mobile.util.CPUFeatures;
import com.duowan.mobile.util.Logger;

public class YYVideoService
  extends Service
{
  static final int VIDEO_REGISTER_CLIENT = 1;
  static final int VIDEO_UNREGISTER_CLIENT = 2;
  private HandlerThread mHandlerThread = null;
  /**
   * Set in both onCreate and onBind and read through context(); it stays null until the service
   * has been created.
   */
  private static Context sContext;

  public static Context context()
  {
    return sContext;
  }

  private Messenger mMessenger = null;

  @Override
  public IBinder onBind(Intent intent)
  {
    sContext = this;
    System.out.println("Bind by YYVideo");
    return this.mMessenger.getBinder();
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    try
    {
      CPUFeatures.init2();
      YYVideo.initModule();
    }
    catch (UnsatisfiedLinkError e)
    {
      Logger.error("yy-media", "### load library failed in YYVideoService!!!", e);
    }
    sContext = this;
    this.mHandlerThread = new HandlerThread("YYVideoService Handler Thread");
    this.mHandlerThread.start();

    this.mMessenger = new Messenger(new YYVideoService$MessageHandler(this, this.mHandlerThread.getLooper()));
  }

  @Override
  public void onDestroy()
  {
    System.out.println("YYVideoService destory");
    super.onDestroy();
    if (this.mHandlerThread != null)
    {
      // Quitting the looper ends message handling on the thread; the Messenger is dropped
      // afterwards.
      this.mHandlerThread.quit();
      this.mHandlerThread = null;
    }
    this.mMessenger = null;
  }
}
