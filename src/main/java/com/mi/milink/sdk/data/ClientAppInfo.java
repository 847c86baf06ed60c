package com.mi.milink.sdk.data;

/**
 * What the app tells the link about itself: app id, name, package, channel, versions, language and
 * push keys. Built once by the Application with its Builder and handed to Global.init.
 */
public class ClientAppInfo {

    public static final int MILIAO_APP_ID = 10014;
    public static final int FORUM_APP_ID = 10015;
    public static final String TEST_CHANNEL = "test";

    private int appId;
    private String appName;
    private String packageName;
    private String releaseChannel;
    private String versionName;
    private int versionCode;
    private String languageCode;
    private String serviceProcessName;
    private String gv;
    private String mipushAppId;
    private String mipushAppKey;
    private String logPath;

    private ClientAppInfo() {
    }

    public int getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getReleaseChannel() {
        return releaseChannel;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getServiceProcessName() {
        return serviceProcessName;
    }

    /** Folder (under external storage) where the link writes its logs. */
    public String getLogPath() {
        return logPath;
    }

    public String getGv() {
        return gv;
    }

    public String getMipushAppId() {
        return mipushAppId;
    }

    public String getMipushAppKey() {
        return mipushAppKey;
    }

    private static int currentAppId() {
        ClientAppInfo info = com.mi.milink.sdk.base.Global.getClientAppInfo();
        return info == null ? 0 : info.appId;
    }

    public static boolean isMiliaoApp() {
        return currentAppId() == MILIAO_APP_ID;
    }

    public static boolean isForumApp() {
        return currentAppId() == FORUM_APP_ID;
    }

    public static boolean isTestChannel() {
        ClientAppInfo info = com.mi.milink.sdk.base.Global.getClientAppInfo();
        return info != null && TEST_CHANNEL.equals(info.releaseChannel);
    }

    public static class Builder {
        private final ClientAppInfo info = new ClientAppInfo();

        public Builder(int appId) {
            info.appId = appId;
        }

        public Builder setAppName(String appName) {
            info.appName = appName;
            return this;
        }

        public Builder setPackageName(String packageName) {
            info.packageName = packageName;
            return this;
        }

        public Builder setReleaseChannel(String releaseChannel) {
            info.releaseChannel = releaseChannel;
            return this;
        }

        public Builder setVersionName(String versionName) {
            info.versionName = versionName;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            info.versionCode = versionCode;
            return this;
        }

        public Builder setLanguageCode(String languageCode) {
            info.languageCode = languageCode;
            return this;
        }

        public Builder setServiceProcessName(String serviceProcessName) {
            info.serviceProcessName = serviceProcessName;
            return this;
        }

        public Builder setLogPath(String logPath) {
            info.logPath = logPath;
            return this;
        }

        public Builder setGv(String gv) {
            info.gv = gv;
            return this;
        }

        public Builder setMipushAppId(String mipushAppId) {
            info.mipushAppId = mipushAppId;
            return this;
        }

        public Builder setMipushAppKey(String mipushAppKey) {
            info.mipushAppKey = mipushAppKey;
            return this;
        }

        public ClientAppInfo build() {
            return info;
        }
    }
}
