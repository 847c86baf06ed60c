// Stand-in for the AI platform SDK's long-connection client: a plain WebSocket client
// (Java-WebSocket) that hands what arrives to the ChannelListener. The platform's cloud is not
// reachable from here, so in practice connectBlocking() fails.
package com.xiaomi.ai.transport;

import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionHeader;
import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.ai.core.ChannelListener;
import com.xiaomi.ai.log.Logger;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;

public class WsClient extends WebSocketClient {
    private static final String TAG = "WsClient";

    private final ChannelListener mListener;
    private int mHttpCode;

    public WsClient(AivsConfig config, ChannelListener listener, URI uri, Map<String, String> headers, int timeoutMs) {
        super(uri, new Draft_6455(), headers, timeoutMs);
        mListener = listener;
    }

    /** The HTTP status of the opening handshake; 0 while no handshake has been answered. */
    public int getHttpCode() {
        return mHttpCode;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        mHttpCode = handshake.getHttpStatus();
        if (mListener != null) {
            mListener.onConnStateChanged(ChannelListener.ConnState.CONNECTED);
        }
    }

    /** A text frame is one instruction: {"header": {namespace, name, id, dialog_id}, "payload": {...}}. */
    @Override
    public void onMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            JSONObject header = json.getJSONObject("header");
            InstructionHeader instructionHeader = new InstructionHeader(header.optString("namespace"), header.optString("name"))
                    .setId(header.optString("id"));
            if (header.has("dialog_id")) {
                instructionHeader.setDialogId(header.optString("dialog_id"));
            }
            JSONObject payload = json.optJSONObject("payload");
            if (mListener != null) {
                mListener.onInstruction(new Instruction<>(instructionHeader, payload == null ? null : payload.toString()));
            }
        } catch (JSONException e) {
            Logger.e(TAG, "onMessage: not an instruction: " + e.getMessage());
        }
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        byte[] data = new byte[bytes.remaining()];
        bytes.get(data);
        if (mListener != null) {
            mListener.onBinaryMessage(data);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Logger.i(TAG, "onClose: " + code + " " + reason);
        if (mListener != null) {
            mListener.onConnStateChanged(ChannelListener.ConnState.DISCONNECTED);
        }
    }

    @Override
    public void onError(Exception ex) {
        Logger.e(TAG, "onError: " + ex);
    }
}
