/*
 * Face-to-face group commands of the stand-in server (stand-in, not the real service): people near
 * each other who type the same number share a room; each newcomer gets the room's members, and the
 * members already in it are told of the newcomer (and of one who leaves) by a face-to-face notice.
 * The first member to go in makes the room's group of everyone in the room (a group of ChatStore
 * and GroupStore, as createGroup makes); later ones join that group. All kept in memory.
 */
package com.xiaomi.stubserver;

import com.evteria.live.proto.Notification.MiliaoNotification;
import com.evteria.live.proto.Notification.MiliaoNotificationType;
import com.xiaomi.channel.proto.FaceToFace.BuildGroupReq;
import com.xiaomi.channel.proto.FaceToFace.BuildGroupRsp;
import com.xiaomi.channel.proto.FaceToFace.GroupActionReq;
import com.xiaomi.channel.proto.FaceToFace.GroupActionRsp;
import com.xiaomi.channel.proto.FaceToFace.MemberInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okio.ByteString;

class FaceToFaceCommands {

    /** Answer code: the request names no account, place or number. */
    static final int RET_INVALID = 1;
    /** Answer code (the client's): no such room, or the caller is not in it. */
    static final int RET_NO_ROOM = 30004;
    /** Room actions and notice kinds (the client's GroupBuildResult states): leave; join / go in. */
    static final int STATE_CLOSED = 1;
    static final int STATE_OPEN = 2;
    /** People this far apart (m) or further are not face to face. */
    static final double RANGE_M = 1000;
    /** Characters of the room place's geohash (a cell of about 1.2 km by 0.6 km). */
    static final int GEOHASH_LENGTH = 6;
    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";

    /** One room: its number, where it was opened, its members in the order they came, its group once made. */
    static final class Room {
        final String id;
        final String number;
        final double lat;
        final double lon;
        final String key;
        final Set<Long> members = new LinkedHashSet<>();
        long groupId;

        Room(String id, String number, double lat, double lon) {
            this.id = id;
            this.number = number;
            this.lat = lat;
            this.lon = lon;
            this.key = geohash(lat, lon) + number;
        }
    }

    static void register(final StubServer server) {
        final Store store = server.store();
        final Map<String, Room> rooms = new ConcurrentHashMap<>();
        final AtomicLong nextRoom = new AtomicLong(1);

        server.register("miliao.friendshake.o2oBuildGroup", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                BuildGroupReq req = BuildGroupReq.ADAPTER.decode(body);
                Store.Account me = store.byUuid(UserCommands.target(req.uuid, session));
                if (me == null || req.lat == null || req.lon == null || req.roomNum == null || req.roomNum.isEmpty()) {
                    return new StubServer.Reply(RET_INVALID, new BuildGroupRsp.Builder().setCode(RET_INVALID).build().encode());
                }
                Room room;
                List<Long> before;
                List<Long> now;
                synchronized (rooms) {
                    room = null;
                    for (Room r : rooms.values()) {
                        if (r.number.equals(req.roomNum) && ShakeCommands.distance(r.lat, r.lon, req.lat, req.lon) < RANGE_M) {
                            room = r;
                            break;
                        }
                    }
                    if (room == null) {
                        room = new Room("room" + nextRoom.getAndIncrement(), req.roomNum, req.lat, req.lon);
                        rooms.put(room.id, room);
                    }
                    before = new ArrayList<>(room.members);
                    room.members.add(me.uuid);
                    now = new ArrayList<>(room.members);
                }
                if (!before.contains(me.uuid)) {
                    notice(server, before, room, STATE_OPEN, me);
                }
                return new StubServer.Reply(0, new BuildGroupRsp.Builder().setCode(0).setUuid(me.uuid).setRoomId(room.id)
                        .addAllMemberList(members(store, now)).setGeohashKey(room.key).build().encode());
            }
        });

        server.register("miliao.friendshake.groupaction", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GroupActionReq req = GroupActionReq.ADAPTER.decode(body);
                Store.Account me = store.byUuid(UserCommands.target(req.uuid, session));
                Room room = req.roomId != null ? rooms.get(req.roomId) : null;
                int action = req.actionType != null ? req.actionType : 0;
                GroupActionRsp.Builder answer = new GroupActionRsp.Builder().setActionType(action);
                if (me == null || room == null || !room.key.equals(req.geohashKey)) {
                    return new StubServer.Reply(RET_NO_ROOM, answer.setCode(RET_NO_ROOM).build().encode());
                }
                boolean made = false;
                List<Long> others;
                synchronized (rooms) {
                    if (!room.members.contains(me.uuid)) {
                        return new StubServer.Reply(RET_NO_ROOM, answer.setCode(RET_NO_ROOM).build().encode());
                    }
                    if (action == STATE_CLOSED) {
                        room.members.remove(me.uuid);
                    } else if (action == STATE_OPEN && room.groupId == 0) {
                        room.groupId = makeGroup(store, me.uuid, room.members);
                        made = true;
                    } else if (action == STATE_OPEN) {
                        store.chat.addGroup(room.groupId, null, me.uuid);
                        store.group.infoOf(store.chat.group(room.groupId)).joinTime.putIfAbsent(me.uuid, System.currentTimeMillis());
                    }
                    others = new ArrayList<>(room.members);
                }
                if (action == STATE_CLOSED) {
                    notice(server, others, room, STATE_CLOSED, me);
                }
                return new StubServer.Reply(0, answer.setCode(0).setGroupId(room.groupId).setFlag(made).build().encode());
            }
        });
    }

    /** The group of the room's members, made by the one who went in first (its owner). */
    private static long makeGroup(Store store, long owner, Set<Long> members) {
        long id = store.group.newGroupId(store.chat);
        long[] ids = new long[members.size()];
        int i = 0;
        ids[i++] = owner;
        for (long m : members) {
            if (m != owner) {
                ids[i++] = m;
            }
        }
        GroupStore.GroupInfo info = store.group.infoOf(store.chat.addGroup(id, "", ids));
        synchronized (info) {
            info.ownerId = owner;
            info.profile = info.profile.newBuilder().setCreatorId(owner).setCreateTime(info.createTime).build();
        }
        return id;
    }

    private static List<MemberInfo> members(Store store, List<Long> ids) {
        List<MemberInfo> list = new ArrayList<>();
        for (long id : ids) {
            list.add(member(store.byUuid(id), id));
        }
        return list;
    }

    private static MemberInfo member(Store.Account a, long id) {
        return new MemberInfo.Builder().setUuid(id).setAvatar(a != null ? a.avatar : 0L)
                .setNickname(a != null ? a.nickname : "").build();
    }

    /** Tells the members that the account came into (STATE_OPEN) or left (STATE_CLOSED) the room. */
    private static void notice(StubServer server, List<Long> to, Room room, int kind, Store.Account who) {
        BuildGroupRsp change = new BuildGroupRsp.Builder().setCode(0).setUuid(who.uuid).setRoomId(room.id)
                .addAllMemberList(Collections.singletonList(member(who, who.uuid))).setPushType(kind)
                .setGeohashKey(room.key).build();
        MiliaoNotification n = new MiliaoNotification.Builder().setType(MiliaoNotificationType.TYPE_FACE_TO_FACE.getValue())
                .setSource(room.id).setTs(System.currentTimeMillis()).setContent(ByteString.of(change.encode())).build();
        for (long uid : to) {
            if (uid != who.uuid) {
                server.push(uid, "miliaov2.ntf.pushNotification", n.encode());
            }
        }
    }

    /** The geohash of the place, GEOHASH_LENGTH characters long. */
    static String geohash(double lat, double lon) {
        double[] latRange = {-90, 90};
        double[] lonRange = {-180, 180};
        StringBuilder hash = new StringBuilder();
        boolean even = true;
        int bit = 0;
        int ch = 0;
        while (hash.length() < GEOHASH_LENGTH) {
            double[] range = even ? lonRange : latRange;
            double value = even ? lon : lat;
            double mid = (range[0] + range[1]) / 2;
            ch <<= 1;
            if (value >= mid) {
                ch |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            even = !even;
            if (++bit == 5) {
                hash.append(BASE32.charAt(ch));
                bit = 0;
                ch = 0;
            }
        }
        return hash.toString();
    }
}
