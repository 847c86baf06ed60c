/*
 * Version check of the stand-in server (stand-in, not the real service): it offers the release
 * kept in the Store when that is newer than the version the client says it runs.
 */
package com.xiaomi.stubserver;

import com.evteria.live.proto.Common.GetUpgradeInfoReq;
import com.evteria.live.proto.Common.GetUpgradeInfoRsp;

public class UpgradeCommands {

    /** The latest release of the app; none until one is published. */
    public static class ReleaseStore {
        public volatile int versionCode;
        public volatile String apkUrl = "";
        public volatile String remark = "";
        public volatile String fullHash = "";
        public volatile int fullSize;

        /** Makes this the latest release: its version code, package address, notes, md5 and size. */
        public synchronized void publish(int versionCode, String apkUrl, String remark, String fullHash, int fullSize) {
            this.apkUrl = apkUrl;
            this.remark = remark;
            this.fullHash = fullHash;
            this.fullSize = fullSize;
            this.versionCode = versionCode;
        }
    }

    static void register(final StubServer server) {
        final Store store = server.store();

        server.register("zhibo.upgrade.get", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetUpgradeInfoReq req = GetUpgradeInfoReq.ADAPTER.decode(body);
                ReleaseStore release = store.release;
                GetUpgradeInfoRsp.Builder rsp = new GetUpgradeInfoRsp.Builder().setErrCode(0);
                synchronized (release) {
                    int current = req.currentVersion == null ? 0 : req.currentVersion;
                    boolean newer = release.versionCode > current;
                    rsp.setHasUpdate(newer);
                    if (newer) {
                        rsp.setToVersion(release.versionCode).setApkUrl(release.apkUrl).setRemark(release.remark)
                                .setFullHash(release.fullHash).setFullSize(release.fullSize).setForced(false);
                    }
                }
                return new StubServer.Reply(0, rsp.build().encode());
            }
        });
    }
}
