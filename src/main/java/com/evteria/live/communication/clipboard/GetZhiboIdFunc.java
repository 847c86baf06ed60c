/*
 * Turns a miliao id into a zhibo id inside an Rx map step built by openPersonalByMiliaoId. The
 * step runs on the IO scheduler, and call ignores its input and delegates to fetchZhiboId.
 * fetchZhiboId sends a blocking protobuf request, and its result goes to OpenPersonalAction on the
 * main thread.
 */
package com.evteria.live.communication.clipboard;

import com.base.log.MyLog;
import com.evteria.live.proto.Account.GetUuidByMiliaoIdReq;
import com.evteria.live.proto.Account.GetUuidByMiliaoIdRsp;
import com.evteria.live.statistics.ProtoRequestSender;

import rx.functions.Func1;

class GetZhiboIdFunc implements Func1 {
    final QRCodeProcessor processor;
    final Long miliaoId;

    GetZhiboIdFunc(QRCodeProcessor p, Long id) {
        processor = p;
        miliaoId = id;
    }

    @Override
    public Object call(Object o) {
        return fetchZhiboId(o);
    }

    public Long fetchZhiboId(Object o) {
        MyLog.warnWithTag("QRCodeProcessor", "get zhiboId by miliaoId old miliaoId: " + miliaoId);
        // Stays 0 when the request returns null, so a failed lookup still emits 0 downstream
        // instead of null.
        Long zhiboId = 0L;
        GetUuidByMiliaoIdReq req = new GetUuidByMiliaoIdReq.Builder().setMid(miliaoId).build();
        String cmd = "zhibo.account.getzhiboidbymiliaoid";
        MyLog.warnWithTag("QRCodeProcessor", "get zhibo cmd: " + cmd);
        GetUuidByMiliaoIdRsp rsp = ProtoRequestSender.sendRequest(req, cmd, GetUuidByMiliaoIdRsp.ADAPTER);
        if (rsp != null) {
            zhiboId = rsp.getUuid();
            MyLog.infoWithTag("QRCodeProcessor", "get zhiboId rspid: " + zhiboId);
        }
        return zhiboId;
    }
}
