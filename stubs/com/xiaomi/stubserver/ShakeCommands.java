/*
 * Shake-to-meet command of the stand-in server (stand-in, not the real service): each shake is
 * kept with its place and the time the server got it; a shake is answered with the other accounts
 * whose last shake came within the time window and lies within range of this one.
 */
package com.xiaomi.stubserver;

import com.xiaomi.newmiliao.proto.FriendShakeReq;
import com.xiaomi.newmiliao.proto.FriendShakeRsp;
import com.xiaomi.newmiliao.proto.ShakeFriend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ShakeCommands {

    /** Answer code when the shake names no known account or another account than the sender. */
    static final int RET_FAILED = 1;
    /** Shakes this far apart in time (ms) or further do not meet. */
    static final long WINDOW_MS = 60 * 1000;
    /** Shakes this far apart in place (m) or further do not meet. */
    static final double RANGE_M = 1000;
    /** The app's relation types in a shake answer. */
    static final int RELATION_FRIEND = 1;
    static final int RELATION_STRANGER = 2;

    /** One account's last shake. */
    private static final class Shake {
        final double lat;
        final double lon;
        final long at;

        Shake(double lat, double lon, long at) {
            this.lat = lat;
            this.lon = lon;
            this.at = at;
        }
    }

    static void register(final StubServer server) {
        final Store store = server.store();
        final Map<Long, Shake> shakes = new ConcurrentHashMap<>();

        server.register("miliao.friendshake.friendShakeReq", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                FriendShakeReq req = FriendShakeReq.ADAPTER.decode(body);
                Store.Account me = req.uuid == null || req.uuid != session.uuid ? null : store.byUuid(req.uuid);
                if (me == null || req.lat == null || req.lon == null) {
                    return new StubServer.Reply(RET_FAILED, new FriendShakeRsp.Builder().setCode(RET_FAILED).build().encode());
                }
                Shake mine = new Shake(req.lat, req.lon, System.currentTimeMillis());
                shakes.put(me.uuid, mine);
                List<ShakeFriend> found = new ArrayList<>();
                for (Map.Entry<Long, Shake> e : shakes.entrySet()) {
                    Shake other = e.getValue();
                    Store.Account a = store.byUuid(e.getKey());
                    if (a == null || a == me || mine.at - other.at >= WINDOW_MS
                            || distance(mine, other) >= RANGE_M) {
                        continue;
                    }
                    boolean friends = RelationCommands.followsSync(me, a.uuid)
                            && RelationCommands.followsSync(a, me.uuid);
                    String remark;
                    synchronized (me) {
                        remark = me.remarks.getOrDefault(a.uuid, "");
                    }
                    found.add(new ShakeFriend.Builder().setUuid(a.uuid).setAvatar(a.avatar)
                            .setNickname(a.nickname).setRemark(remark)
                            .setRelationType(friends ? RELATION_FRIEND : RELATION_STRANGER).build());
                }
                return new StubServer.Reply(0, new FriendShakeRsp.Builder().setCode(0).setUuid(me.uuid)
                        .addAllFriendList(found).build().encode());
            }
        });
    }

    /** Great-circle distance in metres. */
    static double distance(Shake a, Shake b) {
        return distance(a.lat, a.lon, b.lat, b.lon);
    }

    /** Great-circle distance in metres between two places. */
    static double distance(double aLat, double aLon, double bLat, double bLon) {
        double dLat = Math.toRadians(bLat - aLat);
        double dLon = Math.toRadians(bLon - aLon);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(aLat))
                * Math.cos(Math.toRadians(bLat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(Math.min(1, h)));
    }
}
