/*
 * Holds the process-wide settings that the stat helpers read: the Application, the analytics
 * config key, a debug flag, the app name, app id, token, user id and OAID. The state lives in one
 * eagerly created singleton, except the OAID, which is a static field. init stores the app
 * parameters and registers an activity state listener that records the last touch time in
 * O2OStatHelper.
 */
package com.xiaomi.mirec.statis;

import android.app.Application;

import com.xiaomi.mirec.utils.ApplicationStatus;

public class NewsFeedsStatisSDK {
    public static final String TAG = "NewsFeedsStatisSDK";

    /**
     * Created when the class loads, so getInstance never returns null. The fields keep their
     * defaults until their setters or init run.
     */
    private static final NewsFeedsStatisSDK instance = new NewsFeedsStatisSDK();
    private Application application;

    private String CONFIG_KEY = "";
    private String appname;
    private boolean isDebug;

    public static NewsFeedsStatisSDK getInstance() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setConfigKey(String key) {
        this.CONFIG_KEY = key;
    }

    public String getConfigKey() {
        return CONFIG_KEY;
    }

    public String getAppName() {
        return appname;
    }

    public void init(String appname, String appId, String token) {
        setO2OParams(appname, appId, token);
        registerActivityStateChangeListener();
    }

    private void setO2OParams(String appname, String appId, String token) {
        this.appname = appname;
        this.appId = appId;
        this.token = token;
    }

    private String appId;
    private String token;

    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }

    //注册Activity的状态切换
    private void registerActivityStateChangeListener() {
        ApplicationStatus.registerStateListenerForAllActivities((activity, newState) -> {
            // Only states 4 and 3 update the touch time, which is stored as wall-clock
            // milliseconds.
            if (newState == 4 || newState == 3) {
                O2OStatHelper.setLastTouchTime(System.currentTimeMillis());
            }
        });
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    private String userid;

    public void setUserid(String userid) {
        this.userid=userid;
    }
    public String getUserid() {
      return userid;
    }

    /**
     * OAID
     */
    public static String oaid = "";

    /**
     * The OAID is static, so it can be set and read without calling getInstance.
     */
    public static String getOaid() {
        return oaid;
    }

    public static void setOaid(String oaid) {
        NewsFeedsStatisSDK.oaid = oaid;
    }
}
