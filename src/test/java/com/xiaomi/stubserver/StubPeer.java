package com.xiaomi.stubserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Test helper: another account's client, signed in to the stand-in over its own connection and
 * sending commands as that account (its answers are read; pushes to it are skipped).
 */
public class StubPeer implements AutoCloseable {

    private final Socket mSocket;
    private final DataInputStream mIn;
    private final DataOutputStream mOut;
    private int mSeq;

    public StubPeer(int port, Store.Account account) throws IOException {
        mSocket = new Socket(InetAddress.getLoopbackAddress(), port);
        mIn = new DataInputStream(mSocket.getInputStream());
        mOut = new DataOutputStream(mSocket.getOutputStream());
        int code = call("milink.login", (account.uuid + "\n" + account.serviceToken).getBytes(StandardCharsets.UTF_8));
        if (code != 0) {
            throw new IOException("sign-in refused: " + code);
        }
    }

    /** Sends the command and returns its business code once answered. */
    public int call(String command, byte[] body) throws IOException {
        int seq = ++mSeq;
        byte[] name = command.getBytes(StandardCharsets.UTF_8);
        mOut.writeInt(1 + 4 + 4 + 4 + 2 + name.length + 4 + body.length);
        mOut.writeByte(StubServer.KIND_REQUEST);
        mOut.writeInt(seq);
        mOut.writeInt(0);
        mOut.writeInt(0);
        mOut.writeUTF(command);
        mOut.writeInt(body.length);
        mOut.write(body);
        mOut.flush();
        while (true) {
            mIn.readInt();
            byte kind = mIn.readByte();
            int answerSeq = mIn.readInt();
            int linkCode = mIn.readInt();
            int busiCode = mIn.readInt();
            mIn.readUTF();
            int size = mIn.readInt();
            mIn.readFully(new byte[Math.max(size, 0)]);
            if (kind == StubServer.KIND_RESPONSE && answerSeq == seq) {
                return linkCode != 0 ? linkCode : busiCode;
            }
        }
    }

    @Override
    public void close() throws IOException {
        mSocket.close();
    }
}
