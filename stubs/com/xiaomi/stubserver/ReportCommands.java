/*
 * Report command of the stand-in server (stand-in, not the real service): the signed-in account
 * reports a user, a group or a post with a reason; the reports are kept in the Store.
 */
package com.xiaomi.stubserver;

import com.xiaomi.channel.proto.Report.SendReportReq;
import com.xiaomi.channel.proto.Report.SendReportRsp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportCommands {

    /** Answer code of a report the server cannot take (not the sender's own, no target or reason). */
    static final int RET_FAILED = 1;

    /** The reports taken, in the order they came. */
    public static class ReportStore {
        public final List<SendReportReq> reports = new CopyOnWriteArrayList<>();
    }

    static void register(final StubServer server) {
        final Store store = server.store();

        server.register("miliao.report.send", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                SendReportReq req = SendReportReq.ADAPTER.decode(body);
                int code = req.uid == null || req.uid != session.uuid || req.targetId == null || req.targetId <= 0
                        || req.cause == null || req.cause <= 0 ? RET_FAILED : 0;
                if (code == 0) {
                    store.reports.reports.add(req);
                }
                return new StubServer.Reply(code, new SendReportRsp.Builder().setRetCode(code).build().encode());
            }
        });
    }
}
