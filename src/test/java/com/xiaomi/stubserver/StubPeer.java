package com.xiaomi.stubserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Test helper: another account's client, signed in to the stand-in over its own connection and
 * sending commands as that account (its answers are read; pushes to it are skipped, or awaited).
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
        return send(command, body).code;
    }

    /** Sends the command and returns the answer's body; fails when the answer is not a success. */
    public byte[] request(String command, byte[] body) throws IOException {
        Answer answer = send(command, body);
        if (answer.code != 0) {
            throw new IOException(command + " answered " + answer.code);
        }
        return answer.body;
    }

    private static final class Answer {
        int code;
        byte[] body;
    }

    private Answer send(String command, byte[] body) throws IOException {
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
            byte[] answerBody = new byte[Math.max(size, 0)];
            mIn.readFully(answerBody);
            if (kind == StubServer.KIND_RESPONSE && answerSeq == seq) {
                Answer answer = new Answer();
                answer.code = linkCode != 0 ? linkCode : busiCode;
                answer.body = answerBody;
                return answer;
            }
        }
    }

    /** Reads until the server pushes this command to the account (10 s at most); returns its body. */
    public byte[] awaitPush(String command) throws IOException {
        mSocket.setSoTimeout(10000);
        while (true) {
            mIn.readInt();
            byte kind = mIn.readByte();
            mIn.readInt();
            mIn.readInt();
            mIn.readInt();
            String name = mIn.readUTF();
            byte[] body = new byte[Math.max(mIn.readInt(), 0)];
            mIn.readFully(body);
            if (kind == StubServer.KIND_PUSH && command.equals(name)) {
                return body;
            }
        }
    }

    @Override
    public void close() throws IOException {
        mSocket.close();
    }
}
