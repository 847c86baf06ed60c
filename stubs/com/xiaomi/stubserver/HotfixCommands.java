/*
 * Hot-fix check of the stand-in server (stand-in, not the real service): it names the patch kept
 * in the Store (its address and hash), or says there is none.
 */
package com.xiaomi.stubserver;

import com.evteria.live.proto.Common.GetHotfixInfoRsp;

public class HotfixCommands {

    /** The patch on offer; none until one is published. */
    public static class PatchStore {
        public volatile String url = "";
        public volatile String md5 = "";

        /** Offers the patch at this address, with the hash the app checks the download against. */
        public synchronized void publish(String url, String md5) {
            this.url = url;
            this.md5 = md5;
        }
    }

    static void register(final StubServer server) {
        final PatchStore patch = server.store().patch;
        server.register("miliao.hotfix.get", (session, body) -> {
            GetHotfixInfoRsp.Builder rsp = new GetHotfixInfoRsp.Builder().setErrCode(0);
            synchronized (patch) {
                rsp.setHasUpdate(!patch.url.isEmpty());
                if (!patch.url.isEmpty()) {
                    rsp.setAdditionalUrl(patch.url).setAdditionalMd5(patch.md5);
                }
            }
            return new StubServer.Reply(0, rsp.build().encode());
        });
    }
}
