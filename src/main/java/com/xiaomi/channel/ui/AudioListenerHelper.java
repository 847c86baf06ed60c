/*
 * Pairs a black mask view with the proximity sensor of an activity. register() attaches one
 * ProximitySensorListener, given this helper, to the default proximity sensor. unregister()
 * detaches it, resets lastProximity to -1, clears the window's fullscreen flag and hides the mask.
 * Both calls do nothing when the constructor got a null activity or view.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.view.WindowManager;

import com.base.log.MyLog;

public class AudioListenerHelper
{
  Activity activity;
  /**
   * Starts at -1 and is set back to -1 by each unregister().
   */
  float lastProximity = -1.0F;
  View maskView;
  private SensorEventListener sensorListener = null;
  private SensorManager sensorManager;

  public AudioListenerHelper(Activity activity, View maskView)
  {
    // With a null activity or view every field stays null, and a later register() does nothing
    // without a sensor manager.
    if ((activity != null) && (maskView != null))
    {
      this.activity = activity;
      this.maskView = maskView;
      this.maskView.setBackgroundColor(Color.BLACK);
      this.sensorManager = ((SensorManager)this.activity.getSystemService("sensor"));
      return;
    }
    MyLog.log("AudioListenerHelper\u521D\u59CB\u5316\u53C2\u6570\u4E3A\u7A7A");
  }

  public void register()
  {
    if (this.sensorManager == null)
      return;
    // 8 is Sensor.TYPE_PROXIMITY. A device without one returns null, and then no listener is
    // registered.
    Sensor proximitySensor = this.sensorManager.getDefaultSensor(8);
    // The null check keeps repeated register() calls from adding a second listener.
    if ((proximitySensor != null) && (this.sensorListener == null))
    {
      this.sensorListener = new ProximitySensorListener(this);
      // Rate 2 is SensorManager.SENSOR_DELAY_UI.
      this.sensorManager.registerListener(this.sensorListener, proximitySensor, 2);
    }
  }

  public void unregister()
  {
    // A non-null sensor manager means the constructor also stored the activity and the mask view,
    // so the calls below have their targets.
    if (this.sensorManager != null)
    {
      if (this.sensorListener != null)
      {
        this.sensorManager.unregisterListener(this.sensorListener);
        this.lastProximity = -1.0F;
        this.sensorListener = null;
      }
      // The mask and fullscreen are undone even when no listener was registered.
      this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.maskView.setVisibility(View.GONE);
    }
  }
}
