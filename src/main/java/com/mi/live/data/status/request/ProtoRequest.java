package com.mi.live.data.status.request;

import com.base.log.MyLog;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.aidl.PacketData;
import com.squareup.wire.Message;

import java.io.IOException;

/**
 * A request sent over the long connection under one command: subclasses fill mRequest and read the
 * answer's bytes in parse.
 */
public abstract class ProtoRequest {

    private static final int DEFAULT_TIMEOUT = 10000;

    protected String mCommand;
    protected String mAction;
    protected Message mRequest;

    public ProtoRequest(String command, String action) {
        mCommand = command;
        mAction = action;
    }

    protected abstract Object parse(byte[] data) throws IOException;

    /**
     * Sends the request and waits for the answer; null when nothing came back or it could not be
     * read.
     */
    public Object syncRsp() {
        if (mRequest == null) {
            return null;
        }
        PacketData packetData = new PacketData();
        packetData.setCommand(mCommand);
        packetData.setData(mRequest.encode());
        PacketData response = PacketSender.getInstance().sendSync(packetData, DEFAULT_TIMEOUT);
        if (response == null || response.getData() == null) {
            MyLog.w(mAction + " " + mCommand + " got no response");
            return null;
        }
        try {
            return parse(response.getData());
        } catch (IOException e) {
            MyLog.e(mAction + " " + mCommand + " response unreadable: " + e);
            return null;
        }
    }
}
