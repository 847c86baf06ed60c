/*
 * Full-package upgrade: the download step fetches the whole APK, passing on the manual-check flag.
 */
package com.xiaomi.channel.main.update;

/**
 * 此类处理全包升级方式的状态
 */
public class FullUpgradeManager extends BaseUpgradeManager {
    @Override
    protected void downloadFile() {
        downloadApk(mIsMannualCheck);
    }
}
