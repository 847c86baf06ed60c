/*
 * Routes statistics recording through a replaceable singleton: the static recordAction and
 * recordActionSmily methods forward to protected hooks on whatever instance getInstance returns.
 * The default instance's hooks do nothing, so records are dropped until setInstance installs a
 * subclass that overrides them; calls made before that are lost.
 */
package com.xiaomi.channel.common.statistic;

import android.content.Context;

import com.base.app.GlobalData;

public class StatisticUtils {

    protected static StatisticUtils sUtils = new StatisticUtils();

    public static void setInstance(StatisticUtils utils) {
        sUtils = utils;
    }

    public static StatisticUtils getInstance() {
        return sUtils;
    }

    /**
     * Only this overload turns the context into its application context before forwarding; the
     * others pass the caller's context as given.
     */
    public static void recordAction(Context context, int commonStatsType) {
        getInstance().recordActionImp(context.getApplicationContext(), commonStatsType);
    }

    public static void recordAction(Context context, String key) {
        getInstance().recordActionImp(context, key);
    }

    public static void recordAction(Context context, int commonStatsType, int ext) {
        getInstance().recordActionImp(context, commonStatsType, ext);
    }

    public static void recordActionSmily(Context context, int commonStatsType, String name, String id) {
        getInstance().recordActionImpSmily(context, commonStatsType, name, id);
    }

    public static void recordAction(Context context, int commonStatsType, String name, String id) {
        getInstance().recordActionImp(context, commonStatsType, name, id);
    }

    /**
     * Goes through the Context overload above, so GlobalData.app() also ends up as its application
     * context.
     */
    public static void recordAction(int commonStatsType) {
        recordAction(GlobalData.app(), commonStatsType);
    }

    protected void recordActionImp(Context context, String key) {
        //do nothing;
    }

    protected void recordActionImp(Context context, int commonStatsType) {
        //do nothing;
    }

    protected void recordActionImp(Context context, int commonStatsType, int ext) {
        //do nothing;
    }

    protected void recordActionImpSmily(Context context, int commonStatsType, String name, String id) {
        //do nothing;
    }

    protected void recordActionImp(Context context, int commonStatsType, String name, String id) {
        //do nothing;
    }
}
