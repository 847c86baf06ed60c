/*
 * Holds the details of one available app upgrade: the target version, the full package URL, the
 * message, the forced flag, the full hash and size, plus an incremental patch URL and its MD5. The
 * instance is filled either by the six-argument constructor or by parseFromPb from the server's
 * upgrade response. The local patch path and APK name are set only through their setters. Being
 * Serializable, the whole object can be passed between components.
 */
package com.xiaomi.channel.main.update;

import com.evteria.live.proto.Common.GetUpgradeInfoRsp;

import java.io.Serializable;

public class VersionUpgradeEntity implements Serializable {
    private int remoteAppVersion;
    private String remoteApkUrl;
    private String updateMessage;//提示用户的更新信息;
    private boolean forceUpdate;//强制更新
    /**
     * Holds the full package hash string; it is separate from Object.hashCode(), which this class
     * does not override.
     */
    private String hashCode;
    private int size;
    private String additionalUrl;//增量更新的地址
    /**
     * Local location of a downloaded patch; neither the constructor nor parseFromPb assigns it.
     */
    private String mPatchPath;
    private String mApkName;
    private String patchMd5;

    /**
     * Leaves the patch URL, patch MD5, patch path and APK name null, so callers needing
     * incremental data must set them afterwards.
     */
    public VersionUpgradeEntity(int remoteAppVersion, String remoteApkUrl, String updateMessage, boolean forceUpdate, String hash, int size) {
        this.remoteAppVersion = remoteAppVersion;
        this.remoteApkUrl = remoteApkUrl;
        this.updateMessage = updateMessage;
        this.forceUpdate = forceUpdate;
        this.hashCode = hash;
        this.size = size;
    }

    /**
     * Overwrites the eight server-provided fields from the response and leaves mPatchPath and
     * mApkName as they were, so calling it on a reused instance keeps any local paths already set.
     */
    public void parseFromPb(GetUpgradeInfoRsp getUpgradeInfoRsp) {
        this.remoteAppVersion = getUpgradeInfoRsp.getToVersion();
        this.remoteApkUrl = getUpgradeInfoRsp.getApkUrl();
        this.updateMessage = getUpgradeInfoRsp.getRemark();
        this.hashCode = getUpgradeInfoRsp.getFullHash();
        this.forceUpdate = getUpgradeInfoRsp.getForced();
        this.size = getUpgradeInfoRsp.getFullSize();
        this.additionalUrl = getUpgradeInfoRsp.getAdditionalUrl();
        this.patchMd5 = getUpgradeInfoRsp.getAdditionalMd5();
    }

    /**
     * Leaves every field at its default value, so parseFromPb or the setters must fill it before
     * use.
     */
    public VersionUpgradeEntity() {
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getRemoteAppVersion() {
        return remoteAppVersion;
    }

    public void setRemoteAppVersion(int remoteAppVersion) {
        this.remoteAppVersion = remoteAppVersion;
    }

    public String getRemoteApkUrl() {
        return remoteApkUrl;
    }

    public void setRemoteApkUrl(String remoteApkUrl) {
        this.remoteApkUrl = remoteApkUrl;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getHashCode() {
        return hashCode;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    public String getAdditionalUrl() {
        return additionalUrl;
    }

    public String getPatchPath() {
        return mPatchPath;
    }

    public void setPatchPath(String patchPath) {
        this.mPatchPath = patchPath;
    }

    public String getApkName() {
        return mApkName;
    }

    public void setApkName(String apkName) {
        this.mApkName = apkName;
    }

    public String getPatchMd5() {
        return patchMd5;
    }

    public void setPatchMd5(String patchMd5) {
        this.patchMd5 = patchMd5;
    }

    public void setAdditionalUrl(String additionalUrl) {
        this.additionalUrl = additionalUrl;
    }
}
