/*
 * One-to-one call signalling of the stand-in server (stand-in, not the real service): an invite
 * opens a call (a room) between the two accounts, kept in the Store; ring, accept, busy, cancel
 * and event notices from either side move the call's state and are pushed to the other side, or
 * kept for it until it signs in when it has no session (the invite's answer then says the callee
 * is offline).
 */
package com.xiaomi.stubserver;

import com.evteria.live.proto.Signal.AccountType;
import com.evteria.live.proto.Signal.SignalAction;
import com.evteria.live.proto.Signal.SignalPush;
import com.evteria.live.proto.Signal.SignalRequest;
import com.evteria.live.proto.Signal.SignalResponse;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class CallCommands {

    /** Error code in the answer for a request naming no known peer or a room it is not in. */
    static final int ERR_INVALID = 1;
    /** Error code of a heartbeat for a call that is over (the client hangs up on it). */
    static final int ERR_CALL_OVER = 5001;
    /** Code of an invite whose callee has no session: the call is opened all the same (the client shows him offline). */
    static final int CALLEE_OFFLINE = 1102;

    public enum State { INVITING, RINGING, SPEAKING, BUSY, REFUSED, CANCELLED, ENDED }

    /** One call: its room, the two sides and where it stands. */
    public static class Call {
        public final long roomId;
        public final long caller;
        public final long callee;
        public final int mode;
        public volatile State state = State.INVITING;

        Call(long roomId, long caller, long callee, int mode) {
            this.roomId = roomId;
            this.caller = caller;
            this.callee = callee;
            this.mode = mode;
        }

        public boolean isOver() {
            return state == State.BUSY || state == State.REFUSED || state == State.CANCELLED
                    || state == State.ENDED;
        }

        long other(long uuid) {
            return uuid == caller ? callee : caller;
        }
    }

    /** Calls by room id, and the pushes kept for accounts that had no session. */
    public static class CallStore {
        private final AtomicLong mNextRoom = new AtomicLong(7001);
        public final Map<Long, Call> calls = new ConcurrentHashMap<>();
        final Map<Long, List<byte[]>> pending = new ConcurrentHashMap<>();

        /** The latest call the account is part of, or null. */
        public Call latestOf(long uuid) {
            Call latest = null;
            for (Call c : calls.values()) {
                if ((c.caller == uuid || c.callee == uuid) && (latest == null || c.roomId > latest.roomId)) {
                    latest = c;
                }
            }
            return latest;
        }
    }

    static final String PUSH_COMMAND_PREFIX = "miliao.signal.";

    static void register(final StubServer server) {
        final Store store = server.store();
        final CallStore calls = store.calls;

        server.register("miliao.signal.invite", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                SignalRequest req = SignalRequest.ADAPTER.decode(body);
                long from = session.getUuid();
                long to = parse(req.toId);
                if (from <= 0 || to <= 0 || to == from || store.byUuid(to) == null) {
                    StubServer.log("invite refused: from " + from + " to " + req.toId);
                    return answer(req, null, from, ERR_INVALID);
                }
                Call call = new Call(calls.mNextRoom.getAndIncrement(), from, to,
                        req.mode != null ? req.mode : 1);
                calls.calls.put(call.roomId, call);
                boolean online = deliver(server, calls, to, "miliao.signal.invite", pushFor(req, call, from, SignalAction.INVITE));
                return answer(req, call, from, online ? 0 : CALLEE_OFFLINE);
            }
        });
        for (final SignalAction action : new SignalAction[]{SignalAction.RING, SignalAction.ACCEPT,
                SignalAction.BUSY, SignalAction.CANCEL, SignalAction.EVENT_NOTIFY}) {
            final String command = PUSH_COMMAND_PREFIX + action.name().toLowerCase(java.util.Locale.ROOT);
            server.register(command, new StubServer.Handler() {
                @Override
                public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                    SignalRequest req = SignalRequest.ADAPTER.decode(body);
                    long from = session.getUuid();
                    Call call = req.roomId != null ? calls.calls.get(req.roomId) : null;
                    if (call == null || (from != call.caller && from != call.callee)) {
                        return answer(req, call, from, ERR_INVALID);
                    }
                    synchronized (call) {
                        if (call.isOver()) {
                            return answer(req, call, from, ERR_INVALID);
                        }
                        move(call, action, from);
                    }
                    long other = call.other(from);
                    deliver(server, calls, other, command, pushFor(req, call, from, action));
                    return answer(req, call, from, 0);
                }
            });
        }
        server.register("miliao.signal.push_ack", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                return answer(SignalRequest.ADAPTER.decode(body), null, session.getUuid(), 0);
            }
        });
        server.register("miliao.signal.memberisalive", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                SignalRequest req = SignalRequest.ADAPTER.decode(body);
                Call call = req.roomId != null ? calls.calls.get(req.roomId) : null;
                boolean live = call != null && !call.isOver()
                        && (session.getUuid() == call.caller || session.getUuid() == call.callee);
                return answer(req, call, session.getUuid(), live ? 0 : ERR_CALL_OVER);
            }
        });
        // pushes kept for an account go out once it signs in again
        server.addSignInListener(new StubServer.SignInListener() {
            @Override
            public void onSignIn(StubServer.Session session) {
                List<byte[]> kept = calls.pending.remove(session.getUuid());
                if (kept == null) {
                    return;
                }
                for (byte[] push : kept) {
                    SignalPush p;
                    try {
                        p = SignalPush.ADAPTER.decode(push);
                    } catch (java.io.IOException e) {
                        continue;
                    }
                    Call call = p.roomId != null ? calls.calls.get(p.roomId) : null;
                    if (call != null && !call.isOver()) {
                        server.push(session.getUuid(), PUSH_COMMAND_PREFIX
                                + p.action.name().toLowerCase(java.util.Locale.ROOT), push);
                    }
                }
            }
        });
    }

    /** The state a signal from one side moves the call to. */
    static void move(Call call, SignalAction action, long from) {
        switch (action) {
            case RING:
                if (call.state == State.INVITING) {
                    call.state = State.RINGING;
                }
                break;
            case ACCEPT:
                if (from == call.callee) {
                    call.state = State.SPEAKING;
                }
                break;
            case BUSY:
                if (from == call.callee && call.state != State.SPEAKING) {
                    call.state = State.BUSY;
                }
                break;
            case CANCEL:
                if (call.state == State.SPEAKING) {
                    call.state = State.ENDED;
                } else {
                    call.state = from == call.callee ? State.REFUSED : State.CANCELLED;
                }
                break;
            default:
                break;
        }
    }

    /** Pushes to the account's sessions, or keeps the push for its next sign-in; true when a session got it. */
    static boolean deliver(StubServer server, CallStore calls, long to, String command, byte[] push) {
        if (server.push(to, command, push) == 0) {
            calls.pending.computeIfAbsent(to, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(push);
            return false;
        }
        return true;
    }

    static byte[] pushFor(SignalRequest req, Call call, long from, SignalAction action) {
        SignalPush.Builder b = new SignalPush.Builder()
                .setAction(action).setSignalSeq(req.signalSeq).setRoomId(call.roomId)
                .setFromVuid(from).setFromId(String.valueOf(from)).setFromAccountType(AccountType.VUID)
                .setToId(String.valueOf(call.other(from))).setToAccountType(AccountType.VUID)
                .setNeedAck(false).setTimestamp(System.currentTimeMillis())
                .setMode(req.mode != null ? req.mode : call.mode);
        if (req.inviteType != null) {
            b.setInviteType(req.inviteType);
        }
        if (req.clientPassThrough != null) {
            b.setClientPassThrough(req.clientPassThrough);
        }
        return b.build().encode();
    }

    static StubServer.Reply answer(SignalRequest req, Call call, long from, int errorCode) {
        SignalResponse.Builder b = new SignalResponse.Builder()
                .setAction(req.action).setErrorCode(errorCode).setTimestamp(System.currentTimeMillis());
        if (req.signalSeq != null) {
            b.setSignalSeq(req.signalSeq);
        }
        if (call != null) {
            b.setRoomId(call.roomId).setToVuid(call.other(from));
        }
        return new StubServer.Reply(0, b.build().encode());
    }

    static long parse(String id) {
        try {
            return id == null ? 0 : Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
