/*
 * Red packet commands of the stand-in server (stand-in, not the real service): "miliao.redpacket.create"
 * keeps a new packet (its sender, type, count, amount and wish) and answers its id with a pay page
 * address; "miliao.redpacket.check" answers the packet's pay status from that stored state. This
 * stand-in takes no payments: a packet stays unpaid (status 1) until a test's own call
 * setPaidForTest marks it paid (status 2); nothing else here sets it paid. A paid packet can be
 * looked at ("miliao.redpacket.recv") and opened ("miliao.redpacket.open") by others, each
 * opener getting an equal share once, until all shares are taken. "miliao.redpacket.getOpenedList"
 * and "miliao.redpacket.getSentList" page through the shares an account took and the paid packets
 * it sent, newest first. "miliao.redpacket.getRedPacket" answers a paid packet's detail (its
 * shares taken so far) to anyone who asks.
 */
package com.xiaomi.stubserver;

import com.xiaomi.channel.proto.CheckPaymentRequest;
import com.xiaomi.channel.proto.CheckPaymentResponse;
import com.xiaomi.channel.proto.OpenRedPacketRequest;
import com.xiaomi.channel.proto.redpakect.OpenRedPacketResponse;
import com.xiaomi.channel.proto.redpakect.RecvRedPacketRequest;
import com.xiaomi.channel.proto.redpakect.RecvRedPacketResponse;
import com.xiaomi.channel.proto.redpakect.RedPacketInfo;
import com.xiaomi.channel.proto.redpakect.SubRedPacket;
import com.xiaomi.channel.proto.redpakect.GetRedPacketRequest;
import com.xiaomi.channel.proto.redpakect.GetRedPacketResponse;
import com.xiaomi.channel.proto.redpakect.GetOpenedRedPacketRequest;
import com.xiaomi.channel.proto.redpakect.GetOpenedRedPacketResponse;
import com.xiaomi.channel.proto.redpakect.GetSentRedPacketRequest;
import com.xiaomi.channel.proto.redpakect.GetSentRedPacketResponse;
import com.xiaomi.channel.proto.redpakect.OpenedRedPacket;
import com.xiaomi.channel.proto.redpakect.SentRedPacket;
import com.xiaomi.channel.proto.redpakect.CreateRedPacketRequest;
import com.xiaomi.channel.proto.redpakect.CreateRedPacketResponse;
import com.xiaomi.channel.proto.redpakect.PayParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class RedPacketCommands {

    /** Return code of a request that names no packet of the caller, or is malformed. */
    static final int RET_INVALID = 10001;
    /** Pay status: the packet is unknown. */
    public static final int STATUS_UNKNOWN = 0;
    /** Pay status: created, not paid. */
    public static final int STATUS_UNPAID = 1;
    /** Pay status: paid. */
    public static final int STATUS_PAID = 2;
    /** Receive / open mode: can be opened; all taken; opened by the caller; the sender's own packet. */
    public static final int MODE_CAN_OPEN = 1;
    public static final int MODE_ALL_TAKEN = 2;
    public static final int MODE_OPENED = 3;
    public static final int MODE_OPENED_BEFORE = 4;
    /** Return code of a look or open of a packet that is not paid. */
    static final int RET_NOT_PAID = 10038;
    /** Address of the pay page given out with a new packet (no page is served here). */
    static final String PAY_URL = "https://pay.stubserver.invalid/redpacket/pay";

    /** One created packet. */
    public static class Packet {
        public final long id;
        public final long sender;
        public final int type;
        public final int count;
        public final int amount;
        public final String desc;
        public final String fromSource;
        public final long createdAt = System.currentTimeMillis();
        public volatile int status = STATUS_UNPAID;
        /** Shares taken: opener and amount in fen, in order. */
        public final Map<Long, Integer> opened = new LinkedHashMap<>();
        public final Map<Long, Long> openedAt = new LinkedHashMap<>();

        Packet(long id, long sender, int type, int count, int amount, String desc, String fromSource) {
            this.id = id;
            this.sender = sender;
            this.type = type;
            this.count = count;
            this.amount = amount;
            this.desc = desc;
            this.fromSource = fromSource;
        }
    }

    /** The packets the server knows, by id. */
    public static class PacketStore {
        private final AtomicLong mNextId = new AtomicLong(880001);
        public final Map<Long, Packet> byId = new ConcurrentHashMap<>();

        Packet create(long sender, int type, int count, int amount, String desc, String fromSource) {
            Packet packet = new Packet(mNextId.getAndIncrement(), sender, type, count, amount, desc, fromSource);
            byId.put(packet.id, packet);
            return packet;
        }

        /** The packet the account created last, or null. */
        public Packet latestOf(long sender) {
            Packet latest = null;
            for (Packet packet : byId.values()) {
                if (packet.sender == sender && (latest == null || packet.id > latest.id)) {
                    latest = packet;
                }
            }
            return latest;
        }

        /** For tests only: marks the packet paid, as a finished payment would. */
        public void setPaidForTest(long id) {
            Packet packet = byId.get(id);
            if (packet != null) {
                packet.status = STATUS_PAID;
            }
        }
    }

    static synchronized RedPacketInfo info(Packet packet) {
        List<SubRedPacket> subs = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : packet.opened.entrySet()) {
            subs.add(new SubRedPacket.Builder().setOpenerId(e.getKey()).setAmount(e.getValue())
                    .setOpenTime(packet.openedAt.get(e.getKey())).setStatus(5).setDesc("").build());
        }
        return new RedPacketInfo.Builder().setOrderId(String.valueOf(packet.id)).setSenderId(packet.sender)
                .setType(packet.type).setAmount(packet.amount).setCount(packet.count).setSendDesc(packet.desc)
                .setCreateTime(packet.createdAt).setStatus(packet.opened.size() >= packet.count ? 5 : 1)
                .setOpenedCount(packet.opened.size()).setUsedTime(0L).addAllSubRedPackets(subs)
                .setExpiredTerm(86400).setRefundTerm(86400).build();
    }

    /** The mode the account sees the packet in; null if it is not open to look at. */
    static synchronized Integer modeFor(Packet packet, long uid) {
        if (packet == null || packet.status != STATUS_PAID) {
            return null;
        }
        if (packet.opened.containsKey(uid)) {
            return MODE_OPENED;
        }
        if (packet.sender == uid) {
            return MODE_OPENED_BEFORE;
        }
        return packet.opened.size() >= packet.count ? MODE_ALL_TAKEN : MODE_CAN_OPEN;
    }

    /** A packet's place in the history lists (newer packets have higher ids). */
    static int seqOf(Packet packet) {
        return (int) (packet.id - 880000);
    }

    /** The packets the filter keeps, newest first. */
    static List<Packet> newestFirst(PacketStore packets, java.util.function.Predicate<Packet> filter) {
        List<Packet> list = new ArrayList<>();
        for (Packet packet : packets.byId.values()) {
            if (filter.test(packet)) {
                list.add(packet);
            }
        }
        list.sort((a, b) -> Long.compare(b.id, a.id));
        return list;
    }

    /** The page of the list below maxSeq (null: from the newest), at most limit long. */
    static List<Packet> page(List<Packet> all, Integer maxSeq, Integer limit) {
        List<Packet> page = new ArrayList<>();
        for (Packet packet : all) {
            if ((maxSeq == null || seqOf(packet) < maxSeq) && page.size() < (limit != null && limit > 0 ? limit : 20)) {
                page.add(packet);
            }
        }
        return page;
    }

    /** Whether the list goes on past the page. */
    static boolean hasMore(List<Packet> all, List<Packet> page) {
        return !page.isEmpty() && all.indexOf(page.get(page.size() - 1)) < all.size() - 1;
    }

    static void register(final StubServer server) {
        final PacketStore packets = server.store().redPackets;

        server.register("miliao.redpacket.getOpenedList", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetOpenedRedPacketRequest req = GetOpenedRedPacketRequest.ADAPTER.decode(body);
                if (!ChatCommands.isSelf(req.uid, session)) {
                    return new StubServer.Reply(0, new GetOpenedRedPacketResponse.Builder().setRetCode(RET_INVALID).build().encode());
                }
                long me = session.getUuid();
                List<OpenedRedPacket> rows = new ArrayList<>();
                int total = 0;
                int lucky = 0;
                synchronized (RedPacketCommands.class) {
                    List<Packet> all = newestFirst(packets, p -> p.opened.containsKey(me));
                    for (Packet packet : all) {
                        int share = packet.opened.get(me);
                        total += share;
                        if (packet.type == 2 && share == Collections.max(packet.opened.values())) {
                            lucky++;
                        }
                    }
                    List<Packet> page = page(all, req.max_seq, req.limit);
                    for (Packet packet : page) {
                        rows.add(new OpenedRedPacket.Builder().setSeq(seqOf(packet)).setRedPacketId(packet.id)
                                .setSenderId(packet.sender).setType(packet.type).setAmount(packet.opened.get(me))
                                .setOpenTime(packet.openedAt.get(me)).build());
                    }
                    return new StubServer.Reply(0, new GetOpenedRedPacketResponse.Builder().setRetCode(0)
                            .setTotalAmount(total).setTotalCount(all.size()).setLuckyCount(lucky)
                            .addAllOpenedRedPackets(rows).setHasMore(hasMore(all, page)).build().encode());
                }
            }
        });

        server.register("miliao.redpacket.getSentList", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetSentRedPacketRequest req = GetSentRedPacketRequest.ADAPTER.decode(body);
                if (!ChatCommands.isSelf(req.uid, session)) {
                    return new StubServer.Reply(0, new GetSentRedPacketResponse.Builder().setRetCode(RET_INVALID).build().encode());
                }
                long me = session.getUuid();
                List<SentRedPacket> rows = new ArrayList<>();
                int amount = 0;
                synchronized (RedPacketCommands.class) {
                    List<Packet> all = newestFirst(packets, p -> p.sender == me && p.status == STATUS_PAID);
                    for (Packet packet : all) {
                        amount += packet.amount;
                    }
                    List<Packet> page = page(all, req.max_seq, req.limit);
                    for (Packet packet : page) {
                        rows.add(new SentRedPacket.Builder().setSeq(seqOf(packet)).setRedPacketId(packet.id)
                                .setType(packet.type).setAmount(packet.amount).setSendTime(packet.createdAt)
                                .setCount(packet.count).setOpenCount(packet.opened.size()).build());
                    }
                    return new StubServer.Reply(0, new GetSentRedPacketResponse.Builder().setRetCode(0).setAmount(amount)
                            .setTotalCount(all.size()).addAllSentRedPackets(rows).setHasMore(hasMore(all, page)).build().encode());
                }
            }
        });

        server.register("miliao.redpacket.create", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                CreateRedPacketRequest req = CreateRedPacketRequest.ADAPTER.decode(body);
                int type = req.type != null ? req.type : 0;
                int count = req.count != null ? req.count : 0;
                int amount = req.amount != null ? req.amount : 0;
                if (!ChatCommands.isSelf(req.uid, session) || type < 1 || type > 3 || count < 1 || amount < count) {
                    return new StubServer.Reply(0, new CreateRedPacketResponse.Builder()
                            .setRetCode(RET_INVALID).build().encode());
                }
                Packet packet = packets.create(session.getUuid(), type, count, amount,
                        req.desc != null ? req.desc : "", req.fromSource);
                PayParam param = new PayParam.Builder().setKey("red_packet_id").setValue(String.valueOf(packet.id)).build();
                return new StubServer.Reply(0, new CreateRedPacketResponse.Builder().setRetCode(0)
                        .setRedPacketId(packet.id).setCreateRedPacketUrl(PAY_URL)
                        .addAllParams(Collections.singletonList(param)).build().encode());
            }
        });

        server.register("miliao.redpacket.check", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                CheckPaymentRequest req = CheckPaymentRequest.ADAPTER.decode(body);
                Packet packet = req.red_packet_id != null ? packets.byId.get(req.red_packet_id) : null;
                if (!ChatCommands.isSelf(req.uid, session) || packet == null || packet.sender != session.getUuid()) {
                    return new StubServer.Reply(0, new CheckPaymentResponse.Builder().setRetCode(RET_INVALID)
                            .setStatus(STATUS_UNKNOWN).build().encode());
                }
                return new StubServer.Reply(0, new CheckPaymentResponse.Builder().setRetCode(0)
                        .setStatus(packet.status).build().encode());
            }
        });
    
        server.register("miliao.redpacket.recv", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                RecvRedPacketRequest req = RecvRedPacketRequest.ADAPTER.decode(body);
                Packet packet = req.red_packet_id != null ? packets.byId.get(req.red_packet_id) : null;
                Integer mode = ChatCommands.isSelf(req.receiver_id, session) ? modeFor(packet, session.getUuid()) : null;
                if (mode == null) {
                    return new StubServer.Reply(0, new RecvRedPacketResponse.Builder().setRetCode(RET_NOT_PAID).build().encode());
                }
                return new StubServer.Reply(0, new RecvRedPacketResponse.Builder().setRetCode(0).setRedPacketId(packet.id)
                        .setStatus(mode).setVerified(true).setPacketType(packet.type)
                        .setCurrTimestamp(System.currentTimeMillis()).setRedPacketInfo(info(packet)).build().encode());
            }
        });

        server.register("miliao.redpacket.getRedPacket", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetRedPacketRequest req = GetRedPacketRequest.ADAPTER.decode(body);
                Packet packet = req.red_packet_id != null ? packets.byId.get(req.red_packet_id) : null;
                if (packet == null || packet.status != STATUS_PAID) {
                    return new StubServer.Reply(0, new GetRedPacketResponse.Builder().setRetCode(RET_NOT_PAID).build().encode());
                }
                return new StubServer.Reply(0, new GetRedPacketResponse.Builder().setRetCode(0).setVerified(true)
                        .setCurrTimestamp(System.currentTimeMillis()).setRedPacketInfo(info(packet)).build().encode());
            }
        });

        server.register("miliao.redpacket.open", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                OpenRedPacketRequest req = OpenRedPacketRequest.ADAPTER.decode(body);
                Packet packet = req.red_packet_id != null ? packets.byId.get(req.red_packet_id) : null;
                long me = session.getUuid();
                int share = 0;
                Integer mode;
                synchronized (RedPacketCommands.class) {
                    mode = ChatCommands.isSelf(req.opener_id, session) ? modeFor(packet, me) : null;
                    if (mode != null && mode == MODE_CAN_OPEN) {
                        share = packet.amount / packet.count;
                        packet.opened.put(me, share);
                        packet.openedAt.put(me, System.currentTimeMillis());
                        mode = MODE_OPENED;
                    }
                }
                if (mode == null) {
                    return new StubServer.Reply(0, new OpenRedPacketResponse.Builder().setRetCode(RET_NOT_PAID).build().encode());
                }
                return new StubServer.Reply(0, new OpenRedPacketResponse.Builder().setRetCode(0).setStatus(mode)
                        .setAmount(share).setVerified(true).setPacketType(packet.type)
                        .setCurrTimestamp(System.currentTimeMillis()).setRedPacketInfo(info(packet)).build().encode());
            }
        });
    }
}
