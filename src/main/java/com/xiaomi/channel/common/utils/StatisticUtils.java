/*
 * Records user-action statistics through a replaceable singleton whose default methods do nothing.
 * A caller installs a subclass with setInstance, and that subclass overrides the recordActionImp
 * overloads; until then every record call is a no-op. The static recordAction and recordEvent
 * overloads all reach recordActionImp on whatever instance is current at call time.
 */
package com.xiaomi.channel.common.utils;

import android.content.Context;

import com.base.app.GlobalData;

public class StatisticUtils {
  /**
   * Starts as the do-nothing base class and is swapped by setInstance.
   */
  protected static StatisticUtils sUtils = new StatisticUtils();
  
  public static void setInstance(StatisticUtils utils) {
    // Passing null makes every later record call throw NullPointerException.
    sUtils = utils;
  }
  
  public static StatisticUtils getInstance() {
    return sUtils;
  }
  
  public static void recordAction(Context context, int actionId) {
    getInstance().recordActionImp(context, actionId);
  }
  
  public static void recordAction(Context context, String actionId) {
    getInstance().recordActionImp(context, actionId);
  }
  
  public static void recordAction(Context context, int actionId, int iDelta) {
    getInstance().recordActionImp(context, actionId, iDelta);
  }
  
  public static void recordAction(Context context, int actionId, String append, String separator) {
    getInstance().recordActionImp(context, actionId, append, separator);
  }
  
  public static void recordEvent(Context context, int actionId) {
    // recordEvent is only another name for recordAction, with no separate handling.
    recordAction(context, actionId);
  }

  public static void recordEvent(Context context, int actionId, String append, String separator) {
    recordAction(context, actionId, append, separator);
  }

  public static void recordAction(int actionId) {
    // Fills in the application context for callers that have none.
    recordAction(GlobalData.app(), actionId);
  }
  
  /**
   * The hooks a subclass overrides; each static overload forwards to the matching signature here.
   */
  protected void recordActionImp(Context context, int actionId) {
    //用户行为的统计收集，默认的实现为空函数
  }
  
  protected void recordActionImp(Context context, String actionId) {
    //用户行为的统计收集，默认的实现为空函数
  }
  
  protected void recordActionImp(Context context, int actionId, int iDelta) {
    //用户行为数量的统计收集，默认的实现为空函数
  }
  
  protected void recordActionImp(Context context, int actionId, String append, String separator) {
    //用户行为的统计收集，默认的实现为空函数
  }

}
