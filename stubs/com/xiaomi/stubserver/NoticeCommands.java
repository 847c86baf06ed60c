/*
 * Notice commands of the stand-in server (stand-in, not the real service): fetching an account's
 * notifications of a type after a time, acknowledging them (up to a time, or single ones by id),
 * the unread counters, and dealing with one notice, all from the NoticeStore (an accepted request
 * to join a group makes the asker a member, GroupCommands). A notice added with push() also reaches
 * the account's sessions as "miliaov2.ntf.pushNotification".
 */
package com.xiaomi.stubserver;

import com.evteria.live.proto.Notification.AckMiliaoNotificationRequest;
import com.evteria.live.proto.Notification.AckMiliaoNotificationResponse;
import com.evteria.live.proto.Notification.DealMiliaoNotificationRequest;
import com.evteria.live.proto.Notification.DealMiliaoNotificationResponse;
import com.evteria.live.proto.Notification.GetMiliaoNotificationRequest;
import com.evteria.live.proto.Notification.GetMiliaoNotificationResponse;
import com.evteria.live.proto.Notification.GetMiliaoNotifyCounterRequest;
import com.evteria.live.proto.Notification.GetMiliaoNotifyCounterResponse;
import com.evteria.live.proto.Notification.MiliaoNotification;
import com.evteria.live.proto.Notification.MiliaoNotificationBrief;
import com.evteria.live.proto.Notification.NotificationAckBrief;
import com.evteria.live.proto.Notification.NotifyCounterBrief;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class NoticeCommands {

    /** Ack way that removes the listed notices by id (the client sends it for one notice). */
    static final int DEL_WAY_BY_ID = 2;
    /** Notices given out per page. */
    static final int PAGE = 20;
    /** Answer to dealing with a notice that was dealt with before (the client's "already dealt"). */
    static final int RET_ALREADY_DEALT = 6301;
    /** The action that accepts a notice (the client's; 3 ignores it). */
    static final int ACTION_ACCEPT = 1;

    static MiliaoNotification toProto(NoticeStore.Notice n) {
        return new MiliaoNotification.Builder().setId(n.id).setType(n.type).setSource(n.source)
                .setTs(n.ts).setContent(n.content).build();
    }

    /** Adds a notice for the account and pushes it to its sessions. */
    static NoticeStore.Notice push(StubServer server, long uid, int type, String source, okio.ByteString content) {
        NoticeStore.Notice n = server.store().chat.notices.add(uid, type, source, content);
        server.push(uid, "miliaov2.ntf.pushNotification", toProto(n).encode());
        return n;
    }

    static void register(final StubServer server) {
        final NoticeStore notices = server.store().chat.notices;

        server.register("miliaov2.ntf.getNotification", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetMiliaoNotificationRequest req = GetMiliaoNotificationRequest.ADAPTER.decode(body);
                if (!ChatCommands.isSelf(req.uid, session) || req.notify_type == null) {
                    return new StubServer.Reply(ChatCommands.RET_INVALID, new GetMiliaoNotificationResponse.Builder()
                            .setRet(ChatCommands.RET_INVALID).build().encode());
                }
                long after = req.last_ts != null ? req.last_ts : 0;
                List<MiliaoNotification> page = new ArrayList<>();
                long maxTs = 0;
                boolean more = false;
                synchronized (notices) {
                    for (NoticeStore.Notice n : notices.notices(session.getUuid())) {
                        if (n.type != req.notify_type || n.ts <= after) {
                            continue;
                        }
                        if (page.size() == PAGE) {
                            more = true;
                            break;
                        }
                        page.add(toProto(n));
                        maxTs = n.ts;
                    }
                }
                MiliaoNotificationBrief brief = new MiliaoNotificationBrief.Builder().setNotifyType(req.notify_type)
                        .addAllNotification(page).setMaxTs(maxTs).setHasMore(more).build();
                return new StubServer.Reply(0, new GetMiliaoNotificationResponse.Builder().setRet(0)
                        .setNotifyInfos(brief).build().encode());
            }
        });

        server.register("miliaov2.ntf.ackNotification", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                AckMiliaoNotificationRequest req = AckMiliaoNotificationRequest.ADAPTER.decode(body);
                if (!ChatCommands.isSelf(req.uid, session)) {
                    return new StubServer.Reply(ChatCommands.RET_INVALID, new AckMiliaoNotificationResponse.Builder()
                            .setRet(ChatCommands.RET_INVALID).build().encode());
                }
                synchronized (notices) {
                    List<NoticeStore.Notice> mine = notices.notices(session.getUuid());
                    for (NotificationAckBrief ack : req.ack_infos) {
                        boolean byId = ack.del_way != null && ack.del_way == DEL_WAY_BY_ID
                                && ack.notifyId != null && !ack.notifyId.isEmpty();
                        long upTo = ack.ack_ts != null ? ack.ack_ts : 0;
                        for (Iterator<NoticeStore.Notice> it = mine.iterator(); it.hasNext(); ) {
                            NoticeStore.Notice n = it.next();
                            if (ack.notify_type != null && n.type != ack.notify_type) {
                                continue;
                            }
                            if (byId) {
                                if (ack.notifyId.contains(n.id)) {
                                    it.remove();
                                }
                            } else if (n.ts <= upTo) {
                                n.acked = true;
                            }
                        }
                    }
                }
                return new StubServer.Reply(0, new AckMiliaoNotificationResponse.Builder().setRet(0).build().encode());
            }
        });

        server.register("miliaov2.ntf.getNotifyCounter", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetMiliaoNotifyCounterRequest req = GetMiliaoNotifyCounterRequest.ADAPTER.decode(body);
                if (!ChatCommands.isSelf(req.uid, session)) {
                    return new StubServer.Reply(ChatCommands.RET_INVALID, new GetMiliaoNotifyCounterResponse.Builder()
                            .setRet(ChatCommands.RET_INVALID).build().encode());
                }
                List<NotifyCounterBrief> counters = new ArrayList<>();
                synchronized (notices) {
                    List<NoticeStore.Notice> mine = notices.notices(session.getUuid());
                    for (Integer type : req.notify_type) {
                        if (type == null) {
                            continue;
                        }
                        int count = 0;
                        List<MiliaoNotification> unread = new ArrayList<>();
                        for (NoticeStore.Notice n : mine) {
                            if (n.type == type && !n.acked) {
                                count++;
                                if (unread.size() < PAGE) {
                                    unread.add(toProto(n));
                                }
                            }
                        }
                        counters.add(new NotifyCounterBrief.Builder().setNotifyType(type).setNotifyCnt(count)
                                .addAllNotification(unread).build());
                    }
                }
                return new StubServer.Reply(0, new GetMiliaoNotifyCounterResponse.Builder().setRet(0)
                        .addAllCounterInfos(counters).build().encode());
            }
        });

        server.register("miliaov2.ntf.dealNotification", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                DealMiliaoNotificationRequest req = DealMiliaoNotificationRequest.ADAPTER.decode(body);
                boolean done = false;
                boolean dealtBefore = false;
                NoticeStore.Notice accepted = null;
                if (ChatCommands.isSelf(req.handler, session) && req.notify_id != null) {
                    synchronized (notices) {
                        for (NoticeStore.Notice n : notices.notices(session.getUuid())) {
                            if (n.id.equals(req.notify_id)) {
                                // a notice already dealt with (on another device) keeps its first answer
                                dealtBefore = n.dealtAction != 0;
                                if (!dealtBefore) {
                                    n.dealtAction = req.action != null ? req.action : 0;
                                    accepted = n.dealtAction == ACTION_ACCEPT ? n : null;
                                }
                                n.acked = true;
                                done = true;
                                break;
                            }
                        }
                    }
                }
                if (accepted != null) { // outside the notices' lock: the group commands take it inside the group's
                    GroupCommands.acceptJoinRequest(server.store(), session.getUuid(), accepted);
                }
                int ret = dealtBefore ? RET_ALREADY_DEALT : done ? 0 : ChatCommands.RET_INVALID;
                return new StubServer.Reply(ret, new DealMiliaoNotificationResponse.Builder().setRet(ret).build().encode());
            }
        });
    }
}
