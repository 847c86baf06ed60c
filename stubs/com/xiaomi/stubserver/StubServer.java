/*
 * Stand-in for the app's server (stand-in, not the real service): a small TCP server on loopback
 * that speaks the link's packet framing (see com.mi.milink.sdk.client.MiLinkClient) and answers
 * commands from the state it keeps while it runs (Store). Start it with
 *   java -cp <classes + wire + okio> com.xiaomi.stubserver.StubServer [port] [--account MID:NICKNAME[:PHONE]]...
 * The port defaults to 8787, the app's default (setting "milink.server"). The web side (startHttp:
 * the content servers the app reads over HTTP, e.g. the comic reader's) serves GETs and form POSTs on the next port.
 */
package com.xiaomi.stubserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {

    public static final int DEFAULT_PORT = 8787;

    static final byte KIND_REQUEST = 0;
    static final byte KIND_RESPONSE = 1;
    static final byte KIND_PUSH = 2;

    /** Link code: the command is unknown here. */
    static final int CODE_UNKNOWN_COMMAND = 1;
    /** Link code: the login's token is not the one this server gave out. */
    static final int CODE_BAD_TOKEN = 2;
    /** Link code: the handler failed. */
    static final int CODE_SERVER_ERROR = 3;

    /** One command's answer: business code and body. */
    public static class Reply {
        final int code;
        final byte[] body;

        public Reply(int code, byte[] body) {
            this.code = code;
            this.body = body;
        }
    }

    /** Told when a session has signed in and got its answer. */
    public interface SignInListener {
        void onSignIn(Session session);
    }

    /** Answers one command for the session it came on. */
    public interface Handler {
        Reply handle(Session session, byte[] body) throws Exception;
    }

    /** Answers one HTTP GET (or form POST) of the server's web side: the query's (and form's) parameters in, the body out, null for none. */
    public interface HttpHandler {
        String handle(Map<String, String> query) throws Exception;
    }

    private final Store mStore = new Store();
    private final Map<String, HttpHandler> mHttpHandlers = new ConcurrentHashMap<>();
    private com.sun.net.httpserver.HttpServer mHttp;
    private final Map<String, Handler> mHandlers = new ConcurrentHashMap<>();
    private final List<Session> mSessions = new CopyOnWriteArrayList<>();
    private final List<SignInListener> mSignInListeners = new CopyOnWriteArrayList<>();
    private ServerSocket mServerSocket;

    public StubServer() {
        mHandlers.put("milink.login", new Handler() {
            @Override
            public Reply handle(Session session, byte[] body) {
                return session.login(new String(body, StandardCharsets.UTF_8));
            }
        });
        mHandlers.put("milink.logoff", new Handler() {
            @Override
            public Reply handle(Session session, byte[] body) {
                session.uuid = 0;
                return new Reply(0, new byte[0]);
            }
        });
        AccountCommands.register(this);
        UserCommands.register(this);
        OnlineStatusCommands.register(this);
        RelationCommands.register(this);
        FriendCommands.register(this);
        LabelCommands.register(this);
        UserSettingCommands.register(this);
        ContactsCommands.register(this);
        FeedCommands.register(this);
        ChatCommands.register(this);
        GroupChatCommands.register(this);
        GroupCommands.register(this);
        NoticeCommands.register(this);
        UploadCommands.register(this);
        CallCommands.register(this);
        RedPacketCommands.register(this);
        EmoticonCommands.register(this);
        QuickGameCommands.register(this);
        PasswordCommands.register(this);
        ShakeCommands.register(this);
        NearbyCommands.register(this);
        ComicCommands.register(this);
        NewsCommands.register(this);
        ReportCommands.register(this);
        UpgradeCommands.register(this);
        HotfixCommands.register(this);
        GroupQrCodeCommands.register(this);
        FaceToFaceCommands.register(this);
        PcLoginCommands.register(this);
        FeedPrivacyCommands.register(this);
    }

    public Store store() {
        return mStore;
    }

    public void register(String command, Handler handler) {
        mHandlers.put(command, handler);
    }

    /** Serves GETs (and form POSTs) of this path on the web side (startHttp). */
    public void registerHttp(String path, HttpHandler handler) {
        mHttpHandlers.put(path, handler);
    }

    /**
     * Starts the web side (the content servers the app reads over HTTP) on the loopback address;
     * port 0 picks a free one. Returns its base URL, ending in "/".
     */
    public synchronized String startHttp(int port) throws IOException {
        com.sun.net.httpserver.HttpServer http = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", exchange -> {
            HttpHandler handler = mHttpHandlers.get(exchange.getRequestURI().getPath());
            String answer = null;
            try {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                if ("POST".equals(exchange.getRequestMethod())) {
                    // a form's fields, as a query's
                    query.putAll(query(okio.Okio.buffer(okio.Okio.source(exchange.getRequestBody())).readUtf8()));
                }
                answer = handler == null ? null : handler.handle(query);
            } catch (Exception e) {
                log(exchange.getRequestURI() + " failed: " + e);
            }
            byte[] body = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
            log(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + (answer == null ? 404 : 200));
        });
        http.start();
        mHttp = http;
        return httpUrl();
    }

    /** The web side's base URL, null until it started. */
    public synchronized String httpUrl() {
        return mHttp == null ? null : "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + mHttp.getAddress().getPort() + "/";
    }

    static Map<String, String> query(String raw) throws java.io.UnsupportedEncodingException {
        Map<String, String> query = new java.util.LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    public void addSignInListener(SignInListener listener) {
        mSignInListeners.add(listener);
    }

    /**
     * Binds to the loopback address and serves on a background thread; port 0 picks a free one.
     */
    public synchronized int start(int port) throws IOException {
        final ServerSocket serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        mServerSocket = serverSocket;
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop(serverSocket);
            }
        }, "StubServer-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return mServerSocket.getLocalPort();
    }

    public synchronized void stop() {
        try {
            if (mServerSocket != null) {
                mServerSocket.close();
            }
        } catch (IOException ignored) {
        }
        for (Session session : mSessions) {
            session.close();
        }
        if (mHttp != null) {
            mHttp.stop(0);
            mHttp = null;
        }
    }

    private void acceptLoop(ServerSocket serverSocket) {
        while (true) {
            Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                return;
            }
            try {
                final Session session = new Session(socket);
                // A connection accepted while stop() ran would miss its closing and be served by a
                // stopped server: it is taken only while the server listens, under stop()'s lock.
                synchronized (this) {
                    if (serverSocket.isClosed()) {
                        session.close();
                        return;
                    }
                    mSessions.add(session);
                }
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        session.serve();
                    }
                }, "StubServer-session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                log("session failed to start: " + e);
            }
        }
    }

    /**
     * Pushes a packet to every session signed in as uuid; returns how many got it.
     */
    public int push(long uuid, String command, byte[] body) {
        int count = 0;
        for (Session session : mSessions) {
            if (session.uuid == uuid && session.write(KIND_PUSH, 0, 0, 0, command, body)) {
                count++;
            }
        }
        return count;
    }

    static void log(String msg) {
        System.out.println("[stubserver] " + msg);
    }

    /** One client connection and the account it signed in with. */
    public class Session {
        private final Socket mSocket;
        private final DataInputStream mIn;
        private final DataOutputStream mOut;
        volatile long uuid;

        Session(Socket socket) throws IOException {
            mSocket = socket;
            mIn = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            mOut = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        public long getUuid() {
            return uuid;
        }

        Reply login(String credentials) {
            int newline = credentials.indexOf('\n');
            String user = newline >= 0 ? credentials.substring(0, newline) : "";
            String token = newline >= 0 ? credentials.substring(newline + 1) : credentials;
            long id;
            try {
                id = Long.parseLong(user);
            } catch (NumberFormatException e) {
                return new Reply(CODE_BAD_TOKEN, null);
            }
            Store.Account account = mStore.byUuid(id);
            if (account == null || token.isEmpty() || !token.equals(account.serviceToken)) {
                return new Reply(CODE_BAD_TOKEN, null);
            }
            // A second sign-in of the same account takes over; the older sessions are told.
            for (Session other : mSessions) {
                if (other != this && other.uuid == id) {
                    other.write(KIND_PUSH, 0, 1, 0, "milink.kick",
                            "signed in elsewhere".getBytes(StandardCharsets.UTF_8));
                    other.uuid = 0;
                }
            }
            uuid = id;
            log("session signed in as " + id);
            // session token, its security and the session id
            String answer = mStore.newToken() + "\n" + mStore.newToken() + "\n" + System.identityHashCode(this);
            return new Reply(0, answer.getBytes(StandardCharsets.UTF_8));
        }

        void serve() {
            try {
                while (true) {
                    mIn.readInt();
                    byte kind = mIn.readByte();
                    int seq = mIn.readInt();
                    mIn.readInt();
                    mIn.readInt();
                    String command = mIn.readUTF();
                    int size = mIn.readInt();
                    byte[] body = new byte[Math.max(size, 0)];
                    mIn.readFully(body);
                    if (kind != KIND_REQUEST) {
                        continue;
                    }
                    answer(seq, command, body);
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                close();
            }
        }

        private void answer(int seq, String command, byte[] body) {
            Handler handler = mHandlers.get(command);
            if (handler == null) {
                log("unknown command " + command);
                write(KIND_RESPONSE, seq, CODE_UNKNOWN_COMMAND, 0, command, null);
                return;
            }
            try {
                Reply reply = handler.handle(this, body);
                int linkCode = "milink.login".equals(command) ? reply.code : 0;
                write(KIND_RESPONSE, seq, linkCode, reply.code, command, reply.body);
                log(command + " -> " + reply.code);
                if ("milink.login".equals(command) && reply.code == 0) {
                    for (SignInListener listener : mSignInListeners) {
                        listener.onSignIn(this);
                    }
                }
            } catch (Exception e) {
                log(command + " failed: " + e);
                write(KIND_RESPONSE, seq, CODE_SERVER_ERROR, 0, command, null);
            }
        }

        synchronized boolean write(byte kind, int seq, int mnsCode, int busiCode, String command, byte[] body) {
            try {
                byte[] commandBytes = command.getBytes(StandardCharsets.UTF_8);
                mOut.writeInt(1 + 4 + 4 + 4 + 2 + commandBytes.length + 4 + (body == null ? 0 : body.length));
                mOut.writeByte(kind);
                mOut.writeInt(seq);
                mOut.writeInt(mnsCode);
                mOut.writeInt(busiCode);
                mOut.writeUTF(command);
                mOut.writeInt(body == null ? -1 : body.length);
                if (body != null) {
                    mOut.write(body);
                }
                mOut.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        void close() {
            mSessions.remove(this);
            try {
                mSocket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = DEFAULT_PORT;
        StubServer server = new StubServer();
        for (int i = 0; i < args.length; i++) {
            if ("--account".equals(args[i]) && i + 1 < args.length) {
                String[] parts = args[++i].split(":", 3);
                Store.Account account = server.store().addMiAccount(Long.parseLong(parts[0]), parts.length > 1 ? parts[1] : "");
                if (parts.length > 2) {
                    account.phone = parts[2];
                }
            } else {
                port = Integer.parseInt(args[i]);
            }
        }
        int bound = server.start(port);
        log("listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + bound);
        // the web side on the next port (the comic reader's setting "comic.cms.server")
        log("web side at " + server.startHttp(bound + 1));
        Thread.currentThread().join();
    }
}
