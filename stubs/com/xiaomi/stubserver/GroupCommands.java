/*
 * Group management commands of the stand-in server (stand-in, not the real service): creating a
 * group, the group types to make one by, its detail and member list, updating its profile,
 * removing members (or leaving) and dismissing it, muting members, and requests to join, which
 * become notices (NoticeCommands) for the owner and admins; one they accept makes the asker a member. Groups and member sets are the ones in ChatStore, so
 * a group made here can be chatted in through GroupChatCommands; the rest (owner, admins, profile
 * fields, nicknames) is kept in a GroupStore that lives as long as the server. Answers come only
 * from that state.
 */
package com.xiaomi.stubserver;

import com.evteria.live.proto.Notification.GroupExt;
import com.evteria.live.proto.Notification.MiliaoNotificationType;
import com.evteria.live.proto.Notification.NotifyText;
import com.evteria.live.proto.Notification.SystemNotification;
import com.evteria.live.proto.Notification.SystemSubType;
import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupReq;
import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupResp;
import com.xiaomi.channel.proto.MiliaoGroup.DismissGroupReq;
import com.xiaomi.channel.proto.MiliaoGroup.DismissGroupResp;
import com.xiaomi.channel.proto.MiliaoGroup.GetAllTagsResp;
import com.xiaomi.channel.proto.MiliaoGroup.GetGroupInfoReq;
import com.xiaomi.channel.proto.MiliaoGroup.GetGroupInfoResp;
import com.xiaomi.channel.proto.MiliaoGroup.GetGroupMemInfoListReq;
import com.xiaomi.channel.proto.MiliaoGroup.GetGroupMemInfoListResp;
import com.xiaomi.channel.proto.MiliaoGroup.GetMemberGroupListReq;
import com.xiaomi.channel.proto.MiliaoGroup.GetMemberGroupListResp;
import com.xiaomi.channel.proto.MiliaoGroup.GetMemberInfoInGroupsReq;
import com.xiaomi.channel.proto.MiliaoGroup.GetMemberInfoInGroupsResp;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;
import com.xiaomi.channel.proto.MiliaoGroup.GroupMemBaseInfo;
import com.xiaomi.channel.proto.MiliaoGroup.MemberInfoInGroup;
import com.xiaomi.channel.proto.MiliaoGroup.PromoteOrDismissAdminReq;
import com.xiaomi.channel.proto.MiliaoGroup.PromoteOrDismissAdminResp;
import com.xiaomi.channel.proto.MiliaoGroup.RemoveGroupMemReq;
import com.xiaomi.channel.proto.MiliaoGroup.SearchGroupReq;
import com.xiaomi.channel.proto.MiliaoGroup.SearchGroupResp;
import com.xiaomi.channel.proto.MiliaoGroup.SendJoinGroupInvitationReq;
import com.xiaomi.channel.proto.MiliaoGroup.SendJoinGroupInvitationResp;
import com.xiaomi.channel.proto.MiliaoGroup.RemoveGroupMemResp;
import com.xiaomi.channel.proto.MiliaoGroup.SendJoinGroupInvitationReq;
import com.xiaomi.channel.proto.MiliaoGroup.SendJoinGroupInvitationResp;
import com.xiaomi.channel.proto.MiliaoGroup.TransferGroupReq;
import com.xiaomi.channel.proto.MiliaoGroup.TransferGroupResp;
import com.xiaomi.channel.proto.MiliaoGroup.UpdateGroupInfoReq;
import com.xiaomi.channel.proto.MiliaoGroup.UpdateGroupInfoResp;
import com.xiaomi.channel.proto.MiliaoGroup.UpdateGroupMemNickReq;
import com.xiaomi.channel.proto.MiliaoGroup.UpdateGroupMemNickResp;
import com.xiaomi.channel.proto.MiliaoGroup.UpdateMemberEnabledChatTimeReq;
import com.xiaomi.channel.proto.MiliaoGroup.UpdateMemberEnabledChatTimeResp;
import com.xiaomi.channel.proto.MiliaoGroup.UserGroupInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class GroupCommands {

    /**
     * This stand-in's own answer codes (the client only tells 0 from the rest for these
     * commands): not signed in or bad request; group unknown, dismissed or caller not a member;
     * caller lacks the owner/admin right the command needs.
     */
    static final int RET_INVALID = 30001;
    static final int RET_NO_GROUP = 30002;
    static final int RET_NO_RIGHT = 30003;
    /** Codes the client's join presenter names: no such group; everyone asked is already in it. */
    static final int RET_JOIN_NO_GROUP = 30004;
    static final int RET_JOIN_ALREADY_IN = 30006;
    /**
     * Codes the client's join presenter names for asking to join: the group was dismissed; it
     * takes nobody; it takes members' invitations only; the request went to the owner and admins.
     */
    static final int RET_JOIN_DISMISSED = 30021;
    static final int RET_JOIN_NOT_ALLOWED = 30023;
    static final int RET_JOIN_INVITE_ONLY = 30024;
    static final int RET_JOIN_REQUEST_SENT = 30025;
    /** The group's first join way (its join setting): anyone joins at once; nobody may join; invitations only. */
    static final int JOIN_WAY_OPEN = 1;
    static final int JOIN_WAY_INVITE_ONLY = 3;
    static final int JOIN_WAY_NONE = 4;
    /** fromSource of a member inviting friends (the group detail screen's add cell). */
    static final int SOURCE_MEMBER_INVITE = 1;
    /** The notice type of a request to join in a group notice's ext (the client's type 2). */
    static final int NOTICE_JOIN_REQUEST = 2;
    /**
     * How long a mute lasts when the request gives no interval: the app's mute screen offers one
     * length, a day, and leaves the interval out for it (it sends only 0, which lifts a mute).
     */
    static final long DEFAULT_MUTE_MS = 24L * 3600 * 1000;

    static void register(final StubServer server) {
        final Store store = server.store();
        final ChatStore chats = store.chat;
        final GroupStore groups = store.group;

        server.register("miliao.groupmanage.createGroup", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                CreateGroupReq req = CreateGroupReq.ADAPTER.decode(body);
                long me = session.getUuid();
                if (me <= 0) {
                    return reply(new CreateGroupResp.Builder().setRetCode(RET_INVALID).build().encode(), RET_INVALID);
                }
                Set<Long> members = new LinkedHashSet<>();
                members.add(me);
                List<Long> rejected = new ArrayList<>();
                if (req.userIds != null) {
                    for (Long uid : req.userIds) {
                        if (uid == null || uid == me) {
                            continue;
                        }
                        // Only accounts this server knows can be put into a group.
                        if (store.byUuid(uid) == null) {
                            rejected.add(uid);
                        } else {
                            members.add(uid);
                        }
                    }
                }
                GroupBaseInfo given = req.groupInfo;
                String name = given != null && given.groupName != null ? given.groupName : "";
                long id = groups.newGroupId(chats);
                long[] ids = new long[members.size()];
                int i = 0;
                for (long m : members) {
                    ids[i++] = m;
                }
                ChatStore.Group g = chats.addGroup(id, name, ids);
                GroupStore.GroupInfo info = groups.infoOf(g);
                synchronized (info) {
                    info.ownerId = me;
                    GroupBaseInfo.Builder b = given != null ? given.newBuilder() : new GroupBaseInfo.Builder();
                    info.profile = b.setGroupId(id).setCreatorId(me).setCreateTime(info.createTime).build();
                }
                return reply(new CreateGroupResp.Builder().setRetCode(0).setGroupId(id)
                        .addAllRejectIdList(rejected).build().encode(), 0);
            }
        });

        // The group types to make a group by: the ones the store offers.
        server.register("miliao.groupmanage.getAllGroupTags", (session, body) -> reply(
                new GetAllTagsResp.Builder().setRetCode(0).addAllTags(groups.types).build().encode(), 0));

        server.register("miliao.groupmanage.getGroupInfo", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetGroupInfoReq req = GetGroupInfoReq.ADAPTER.decode(body);
                long me = session.getUuid();
                ChatStore.Group g = req.groupId != null ? chats.group(req.groupId) : null;
                GroupStore.GroupInfo info = g != null ? groups.infoOf(g) : null;
                if (me <= 0 || info == null || info.dismissed) {
                    return reply(new GetGroupInfoResp.Builder().setRetCode(RET_NO_GROUP).build().encode(), RET_NO_GROUP);
                }
                synchronized (g) {
                    synchronized (info) {
                        // A non-member (e.g. from search) sees the profile but no role.
                        boolean member = g.members.contains(me);
                        return reply(new GetGroupInfoResp.Builder().setRetCode(0)
                                .setGroupInfo(baseInfo(g, info))
                                .addAllMemberInfoList(memberList(store, g, info))
                                .setPrivilege(member ? info.roleOf(me) : 0)
                                .build().encode(), 0);
                    }
                }
            }
        });

        server.register("miliao.groupmanage.getGroupMemberList", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetGroupMemInfoListReq req = GetGroupMemInfoListReq.ADAPTER.decode(body);
                long me = session.getUuid();
                ChatStore.Group g = req.groupId != null ? chats.group(req.groupId) : null;
                GroupStore.GroupInfo info = g != null ? groups.infoOf(g) : null;
                if (me <= 0 || info == null || info.dismissed) {
                    return reply(new GetGroupMemInfoListResp.Builder().setRetCode(RET_NO_GROUP).build().encode(), RET_NO_GROUP);
                }
                synchronized (g) {
                    synchronized (info) {
                        List<GroupMemBaseInfo> list = memberList(store, g, info);
                        // limit <= 0 means no cap.
                        if (req.limit != null && req.limit > 0 && list.size() > req.limit) {
                            list = new ArrayList<>(list.subList(0, req.limit));
                        }
                        // The client merges lists into what it has: those who left since its last
                        // sync come with status 1 so that it drops them.
                        long since = req.lastUpdateTime != null ? req.lastUpdateTime : 0L;
                        for (java.util.Map.Entry<Long, Long> left : info.leftTime.entrySet()) {
                            if (left.getValue() > since && !g.members.contains(left.getKey())) {
                                list.add(new GroupMemBaseInfo.Builder().setMemberId(left.getKey()).setStatus(1)
                                        .setUpdateTime(left.getValue()).build());
                            }
                        }
                        return reply(new GetGroupMemInfoListResp.Builder().setRetCode(0)
                                .addAllMemberInfoList(list)
                                .setLastUpdateTime(Math.max(info.updatedTs, g.updatedTs))
                                .build().encode(), 0);
                    }
                }
            }
        });

        server.register("miliao.groupmanage.updateGroupInfo", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                UpdateGroupInfoReq req = UpdateGroupInfoReq.ADAPTER.decode(body);
                long me = session.getUuid();
                GroupBaseInfo given = req.info;
                ChatStore.Group g = given != null && given.groupId != null ? chats.group(given.groupId) : null;
                GroupStore.GroupInfo info = g != null ? groups.infoOf(g) : null;
                if (me <= 0 || (req.userId != null && req.userId != me)) {
                    return reply(new UpdateGroupInfoResp.Builder().setRetCode(RET_INVALID).build().encode(), RET_INVALID);
                }
                if (info == null || info.dismissed) {
                    return reply(new UpdateGroupInfoResp.Builder().setRetCode(RET_NO_GROUP).build().encode(), RET_NO_GROUP);
                }
                synchronized (g) {
                    synchronized (info) {
                        if (!g.members.contains(me)) {
                            return reply(new UpdateGroupInfoResp.Builder().setRetCode(RET_NO_GROUP).build().encode(), RET_NO_GROUP);
                        }
                        // The group's profile is the owner's and admins' to change.
                        if (info.roleOf(me) == GroupStore.ROLE_MEMBER) {
                            return reply(new UpdateGroupInfoResp.Builder().setRetCode(RET_NO_RIGHT).build().encode(), RET_NO_RIGHT);
                        }
                        info.profile = merge(info.profile, given);
                        if (given.groupName != null) {
                            g.name = given.groupName;
                        }
                        info.updatedTs = System.currentTimeMillis();
                        g.updatedTs = info.updatedTs;
                    }
                }
                return reply(new UpdateGroupInfoResp.Builder().setRetCode(0).build().encode(), 0);
            }
        });

        // A member's invitation: the invitees join at once (no approval step in this stand-in).
        final StubServer.Handler memberInvite = new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                SendJoinGroupInvitationReq req = SendJoinGroupInvitationReq.ADAPTER.decode(body);
                long me = session.getUuid();
                if (me <= 0 || req.fromSource == null || req.fromSource != SOURCE_MEMBER_INVITE
                        || (req.inviterId != null && req.inviterId != me) || req.userid == null || req.userid.isEmpty()) {
                    return reply(new SendJoinGroupInvitationResp.Builder().setRetCode(RET_INVALID).build().encode(), RET_INVALID);
                }
                ChatStore.Group g = req.groupId != null ? chats.group(req.groupId) : null;
                GroupStore.GroupInfo info = g != null ? groups.infoOf(g) : null;
                if (info == null || info.dismissed) {
                    return reply(new SendJoinGroupInvitationResp.Builder().setRetCode(RET_JOIN_NO_GROUP).build().encode(), RET_JOIN_NO_GROUP);
                }
                synchronized (g) {
                    synchronized (info) {
                        if (!g.members.contains(me)) {
                            return reply(new SendJoinGroupInvitationResp.Builder().setRetCode(RET_NO_GROUP).build().encode(), RET_NO_GROUP);
                        }
                        List<Long> added = new ArrayList<>();
                        for (Long uid : req.userid) {
                            if (uid == null || store.byUuid(uid) == null) {
                                return reply(new SendJoinGroupInvitationResp.Builder().setRetCode(RET_INVALID).build().encode(), RET_INVALID);
                            }
                            if (!g.members.contains(uid) && !added.contains(uid)) {
                                added.add(uid);
                            }
                        }
                        if (added.isEmpty()) {
                            return reply(new SendJoinGroupInvitationResp.Builder().setRetCode(RET_JOIN_ALREADY_IN).build().encode(), RET_JOIN_ALREADY_IN);
                        }
                        join(g, info, added);
                    }
                }
                return reply(new SendJoinGroupInvitationResp.Builder().setRetCode(0).build().encode(), 0);
            }
        };

        server.register("miliao.groupmanage.removeGroupMember", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                RemoveGroupMemReq req = RemoveGroupMemReq.ADAPTER.decode(body);
                long me = session.getUuid();
                if (me <= 0 || (req.handlerId != null && req.handlerId != me) || req.userIds == null) {
                    return reply(new RemoveGroupMemResp.Builder().setRetCode(RET_INVALID).build().encode(), RET_INVALID);
                }
                ChatStore.Group g = req.groupId != null ? chats.group(req.groupId) : null;
                GroupStore.GroupInfo info = g != null ? groups.infoOf(g) : null;
                if (info == null || info.dismissed) {
                    return reply(new RemoveGroupMemResp.Builder().setRetCode(RET_NO_GROUP).build().encode(), RET_NO_GROUP);
                }
                synchronized (g) {
                    synchronized (info) {
                        if (!g.members.contains(me)) {
                            return reply(new RemoveGroupMemResp.Builder().setRetCode(RET_NO_GROUP).build().encode(), RET_NO_GROUP);
                        }
                        boolean onlySelf = req.userIds.size() == 1 && req.userIds.get(0) == me;
                        // Anyone may leave; removing others needs a higher role than theirs.
                        if (!onlySelf) {
                            for (Long uid : req.userIds) {
                                if (uid == null || info.roleOf(uid) >= info.roleOf(me)) {
                                    return reply(new RemoveGroupMemResp.Builder().setRetCode(RET_NO_RIGHT).build().encode(), RET_NO_RIGHT);
                                }
                            }
                        }
                        long now = System.currentTimeMillis();
                        for (Long uid : req.userIds) {
                            if (g.members.contains(uid)) {
                                info.leftTime.put(uid, now);
                            }
                            g.members.remove(uid);
                            info.admins.remove(uid);
                            info.memberNick.remove(uid);
                            info.joinTime.remove(uid);
                            info.enabledChatTime.remove(uid);
                        }
                        // An owner who leaves passes the group to the next member.
                        if (!g.members.contains(info.ownerId)) {
                            info.ownerId = g.members.isEmpty() ? 0 : g.members.iterator().next();
                            info.admins.remove(info.ownerId);
                        }
                        info.updatedTs = now;
                        g.updatedTs = info.updatedTs;
                    }
                }
                return reply(new RemoveGroupMemResp.Builder().setRetCode(0).build().encode(), 0);
            }
        });

        server.register("miliao.groupmanage.dismissGroup", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                DismissGroupReq req = DismissGroupReq.ADAPTER.decode(body);
                long me = session.getUuid();
                if (me <= 0 || (req.userId != null && req.userId != me)) {
                    return reply(new DismissGroupResp.Builder().setRetCode(RET_INVALID).build().encode(), RET_INVALID);
                }
                ChatStore.Group g = req.groupId != null ? chats.group(req.groupId) : null;
                GroupStore.GroupInfo info = g != null ? groups.infoOf(g) : null;
                if (info == null || info.dismissed) {
                    return reply(new DismissGroupResp.Builder().setRetCode(RET_NO_GROUP).build().encode(), RET_NO_GROUP);
                }
                synchronized (g) {
                    synchronized (info) {
                        if (info.ownerId != me) {
                            return reply(new DismissGroupResp.Builder().setRetCode(RET_NO_RIGHT).build().encode(), RET_NO_RIGHT);
                        }
                        // The chat store keeps the group (its id stays used); with no members left
                        // nobody can send to or read it.
                        info.dismissed = true;
                        g.members.clear();
                        info.updatedTs = System.currentTimeMillis();
                        g.updatedTs = info.updatedTs;
                    }
                }
                return reply(new DismissGroupResp.Builder().setRetCode(0).build().encode(), 0);
            }
        });

        server.register("miliao.groupmanage.getMemberGroupList", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetMemberGroupListReq req = GetMemberGroupListReq.ADAPTER.decode(body);
                long me = session.getUuid();
                if (me <= 0 || (req.userId != null && req.userId != me)) {
                    return reply(new GetMemberGroupListResp.Builder().setRetCode(RET_INVALID).build().encode(), RET_INVALID);
                }
                // The whole list every time; lastUpdateTime is the newest change among the groups.
                List<UserGroupInfo> list = new ArrayList<>();
                long last = 0;
                for (ChatStore.Group g : chats.groupsOf(me)) {
                    GroupStore.GroupInfo info = groups.infoOf(g);
                    synchronized (g) {
                        synchronized (info) {
                            if (info.dismissed || !g.members.contains(me)) {
                                continue;
                            }
                            List<Long> top = new ArrayList<>();
                            for (long uid : g.members) {
                                if (top.size() == 9) {
                                    break;
                                }
                                top.add(uid);
                            }
                            list.add(new UserGroupInfo.Builder().setGroupInfo(baseInfo(g, info))
                                    .setMemberRole(info.roleOf(me)).setDeleted(0)
                                    .addAllTop9UserIds(top).build());
                            last = Math.max(last, Math.max(info.updatedTs, g.updatedTs));
                        }
                    }
                    if (req.limit != null && req.limit > 0 && list.size() >= req.limit) {
                        break;
                    }
                }
                return reply(new GetMemberGroupListResp.Builder().setRetCode(0).addAllGroupInfoList(list)
                        .setLastUpdateTime(last).build().encode(), 0);
            }
        });

        server.register("miliao.groupmanage.getMemberInfoInGroups", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetMemberInfoInGroupsReq req = GetMemberInfoInGroupsReq.ADAPTER.decode(body);
                ChatStore.Group g = req.groupId != null ? chats.group(req.groupId) : null;
                GroupStore.GroupInfo info = g != null ? groups.infoOf(g) : null;
                if (session.getUuid() <= 0 || req.userId == null || info == null || info.dismissed) {
                    return reply(new GetMemberInfoInGroupsResp.Builder().setRetCode(RET_NO_GROUP).build().encode(), RET_NO_GROUP);
                }
                long uid = req.userId;
                MemberInfoInGroup.Builder m = new MemberInfoInGroup.Builder().setGroupId(g.id);
                synchronized (g) {
                    synchronized (info) {
                        boolean in = g.members.contains(uid);
                        m.setIsInGroup(in);
                        if (in) {
                            m.setMemberRole(info.roleOf(uid)).setEnabledChatTime(info.enabledChatTime.get(uid));
                            String nick = info.memberNick.get(uid);
                            if (nick != null) {
                                m.setMemberNick(nick);
                            }
                        }
                    }
                }
                GetMemberInfoInGroupsResp.Builder b = new GetMemberInfoInGroupsResp.Builder().setRetCode(0).setInfos(m.build());
                Store.Account account = store.byUuid(uid);
                if (account != null) {
                    b.setAccountNick(account.nickname).setAccountIcon(account.avatar);
                }
                return reply(b.build().encode(), 0);
            }
        });

        server.register("miliao.groupmanage.updateGroupMemNick", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                UpdateGroupMemNickReq req = UpdateGroupMemNickReq.ADAPTER.decode(body);
                long me = session.getUuid();
                // Each member sets only their own nickname in the group.
                if (me <= 0 || (req.userId != null && req.userId != me)) {
                    return reply(new UpdateGroupMemNickResp.Builder().setRetCode(RET_INVALID).build().encode(), RET_INVALID);
                }
                ChatStore.Group g = req.groupId != null ? chats.group(req.groupId) : null;
                GroupStore.GroupInfo info = g != null ? groups.infoOf(g) : null;
                if (info == null || info.dismissed) {
                    return reply(new UpdateGroupMemNickResp.Builder().setRetCode(RET_NO_GROUP).build().encode(), RET_NO_GROUP);
                }
                synchronized (g) {
                    synchronized (info) {
                        if (!g.members.contains(me)) {
                            return reply(new UpdateGroupMemNickResp.Builder().setRetCode(RET_NO_GROUP).build().encode(), RET_NO_GROUP);
                        }
                        if (req.nick == null || req.nick.isEmpty()) {
                            info.memberNick.remove(me);
                        } else {
                            info.memberNick.put(me, req.nick);
                        }
                        info.updatedTs = System.currentTimeMillis();
                    }
                }
                return reply(new UpdateGroupMemNickResp.Builder().setRetCode(0).build().encode(), 0);
            }
        });

        server.register("miliao.groupmanage.transferGroup", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                // ownerId names the current owner sending the request, userId the new owner
                // (GroupManageServerDataStore.transferGroup: "from ownerId to userId").
                TransferGroupReq req = TransferGroupReq.ADAPTER.decode(body);
                long me = session.getUuid();
                if (me <= 0 || req.userId == null || (req.ownerId != null && req.ownerId != me) || req.userId == me) {
                    return reply(new TransferGroupResp.Builder().setRetCode(RET_INVALID).build().encode(), RET_INVALID);
                }
                ChatStore.Group g = req.groupId != null ? chats.group(req.groupId) : null;
                GroupStore.GroupInfo info = g != null ? groups.infoOf(g) : null;
                if (info == null || info.dismissed) {
                    return reply(new TransferGroupResp.Builder().setRetCode(RET_NO_GROUP).build().encode(), RET_NO_GROUP);
                }
                synchronized (g) {
                    synchronized (info) {
                        if (info.ownerId != me || !g.members.contains(req.userId)) {
                            return reply(new TransferGroupResp.Builder().setRetCode(RET_NO_RIGHT).build().encode(), RET_NO_RIGHT);
                        }
                        info.ownerId = req.userId;
                        info.admins.remove(req.userId);
                        info.updatedTs = System.currentTimeMillis();
                        g.updatedTs = info.updatedTs;
                    }
                }
                return reply(new TransferGroupResp.Builder().setRetCode(0).build().encode(), 0);
            }
        });

        // Muting members (the group's mute screen): each may chat again banChatInterval ms from now
        // (0 lifts a mute; none given is DEFAULT_MUTE_MS); the owner and admins mute those of a
        // lower role than theirs. The member lists carry the time back as enabledChatTime.
        server.register("miliao.groupmanage.updateGroupMemEnabledChatTime", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                UpdateMemberEnabledChatTimeReq req = UpdateMemberEnabledChatTimeReq.ADAPTER.decode(body);
                long me = session.getUuid();
                if (me <= 0 || req.userIds.isEmpty() || (req.operateorId != null && req.operateorId != me)
                        || (req.banChatInterval != null && req.banChatInterval < 0)) {
                    return reply(new UpdateMemberEnabledChatTimeResp.Builder().setRetCode(RET_INVALID).build().encode(), RET_INVALID);
                }
                ChatStore.Group g = req.groupId != null ? chats.group(req.groupId) : null;
                GroupStore.GroupInfo info = g != null ? groups.infoOf(g) : null;
                if (info == null || info.dismissed) {
                    return reply(new UpdateMemberEnabledChatTimeResp.Builder().setRetCode(RET_NO_GROUP).build().encode(), RET_NO_GROUP);
                }
                synchronized (g) {
                    synchronized (info) {
                        if (!g.members.contains(me)) {
                            return reply(new UpdateMemberEnabledChatTimeResp.Builder().setRetCode(RET_NO_GROUP).build().encode(), RET_NO_GROUP);
                        }
                        for (Long uid : req.userIds) {
                            if (uid == null || !g.members.contains(uid)) {
                                return reply(new UpdateMemberEnabledChatTimeResp.Builder().setRetCode(RET_INVALID).build().encode(), RET_INVALID);
                            }
                            if (info.roleOf(uid) >= info.roleOf(me)) {
                                return reply(new UpdateMemberEnabledChatTimeResp.Builder().setRetCode(RET_NO_RIGHT).build().encode(), RET_NO_RIGHT);
                            }
                        }
                        long now = System.currentTimeMillis();
                        long until = now + (req.banChatInterval != null ? req.banChatInterval : DEFAULT_MUTE_MS);
                        for (Long uid : req.userIds) {
                            info.enabledChatTime.put(uid, until);
                        }
                        info.updatedTs = now;
                        g.updatedTs = now;
                    }
                }
                return reply(new UpdateMemberEnabledChatTimeResp.Builder().setRetCode(0).build().encode(), 0);
            }
        });

        server.register("miliao.groupmanage.promoteOrDismissAdmin", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                // event 1 makes the users admins, 2 takes it back (GroupAdminFragment).
                PromoteOrDismissAdminReq req = PromoteOrDismissAdminReq.ADAPTER.decode(body);
                long me = session.getUuid();
                boolean promote = req.event != null && req.event == 1;
                boolean dismiss = req.event != null && req.event == 2;
                if (me <= 0 || req.userIds == null || !(promote || dismiss)
                        || (req.operateorId != null && req.operateorId != me)) {
                    return reply(new PromoteOrDismissAdminResp.Builder().setRetCode(RET_INVALID).build().encode(), RET_INVALID);
                }
                ChatStore.Group g = req.groupId != null ? chats.group(req.groupId) : null;
                GroupStore.GroupInfo info = g != null ? groups.infoOf(g) : null;
                if (info == null || info.dismissed) {
                    return reply(new PromoteOrDismissAdminResp.Builder().setRetCode(RET_NO_GROUP).build().encode(), RET_NO_GROUP);
                }
                synchronized (g) {
                    synchronized (info) {
                        if (info.ownerId != me) {
                            return reply(new PromoteOrDismissAdminResp.Builder().setRetCode(RET_NO_RIGHT).build().encode(), RET_NO_RIGHT);
                        }
                        for (Long uid : req.userIds) {
                            if (uid == null || uid == me || !g.members.contains(uid)) {
                                return reply(new PromoteOrDismissAdminResp.Builder().setRetCode(RET_INVALID).build().encode(), RET_INVALID);
                            }
                        }
                        for (Long uid : req.userIds) {
                            if (promote) {
                                info.admins.add(uid);
                            } else {
                                info.admins.remove(uid);
                            }
                        }
                        info.updatedTs = System.currentTimeMillis();
                        g.updatedTs = info.updatedTs;
                    }
                }
                return reply(new PromoteOrDismissAdminResp.Builder().setRetCode(0).build().encode(), 0);
            }
        });

        // Finding a group or a person by id (the user-and-group search): the one group with that id,
        // unless dismissed, and the account with that id. This stand-in does not search names.
        server.register("miliao.groupmanage.searchGroup", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                SearchGroupReq req = SearchGroupReq.ADAPTER.decode(body);
                if (session.getUuid() <= 0 || req.keyword == null) {
                    return reply(new SearchGroupResp.Builder().setRetCode(RET_INVALID).build().encode(), RET_INVALID);
                }
                List<GroupBaseInfo> found = new ArrayList<>();
                ChatStore.Group g = req.keyword.trim().matches("[0-9]{1,18}")
                        ? chats.group(Long.parseLong(req.keyword.trim())) : null;
                GroupStore.GroupInfo info = g != null ? groups.infoOf(g) : null;
                if (info != null && !info.dismissed && (req.start == null || req.start == 0)) {
                    synchronized (g) {
                        synchronized (info) {
                            found.add(baseInfo(g, info));
                        }
                    }
                }
                // people too, unless only groups are asked for (search type 1): the account with that id
                List<com.xiaomi.channel.proto.MiliaoUser.PersonalInfo> people = new ArrayList<>();
                Store.Account a = req.keyword.trim().matches("[0-9]{1,18}") && (req.searchType == null || req.searchType != 1)
                        && (req.start == null || req.start == 0) ? store.byUuid(Long.parseLong(req.keyword.trim())) : null;
                if (a != null) {
                    people.add(new com.xiaomi.channel.proto.MiliaoUser.PersonalInfo.Builder().setZuid(a.uuid)
                            .setNickname(a.nickname).setAvatar(a.avatar).setGender(a.gender).setSign(a.sign).build());
                }
                return reply(new SearchGroupResp.Builder().setRetCode(0).addAllGroupInfos(found)
                        .addAllPersonalInfos(people).build().encode(), 0);
            }
        });

        // Asking to join for oneself (QR code, search, …), as the group's join setting says: an
        // open group takes the askers at once (0); one that takes nobody, or members' invitations
        // only, refuses; otherwise (approval, the default) nobody joins yet: each asker not yet in
        // the group becomes a group notice (system type, GROUP_MGR subtype, notice type 2) for the
        // owner and each admin to deal with, and the answer says the request was sent. A member's
        // invitation goes to memberInvite.
        server.register("miliao.groupmanage.sendJoinGroupApplication", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                SendJoinGroupInvitationReq req = SendJoinGroupInvitationReq.ADAPTER.decode(body);
                if (req.fromSource != null && req.fromSource == SOURCE_MEMBER_INVITE) {
                    return memberInvite.handle(session, body);
                }
                long me = session.getUuid();
                ChatStore.Group g = req.groupId != null ? chats.group(req.groupId) : null;
                GroupStore.GroupInfo info = g != null ? groups.infoOf(g) : null;
                if (me <= 0) {
                    return reply(new SendJoinGroupInvitationResp.Builder().setRetCode(RET_INVALID).build().encode(), RET_INVALID);
                }
                if (info == null || info.dismissed) {
                    int code = info == null ? RET_JOIN_NO_GROUP : RET_JOIN_DISMISSED;
                    return reply(new SendJoinGroupInvitationResp.Builder().setRetCode(code).build().encode(), code);
                }
                List<Long> askers = req.userid != null && !req.userid.isEmpty() ? req.userid : Collections.singletonList(me);
                Set<Long> dealers = new LinkedHashSet<>();
                synchronized (g) {
                    synchronized (info) {
                        List<Long> outside = new ArrayList<>();
                        for (Long uid : askers) {
                            if (uid != null && !g.members.contains(uid) && store.byUuid(uid) != null && !outside.contains(uid)) {
                                outside.add(uid);
                            }
                        }
                        int way = info.profile.joinGroupWaySetting != null && info.profile.joinGroupWaySetting.firstGateWay != null
                                ? info.profile.joinGroupWaySetting.firstGateWay : 0;
                        int refused = outside.isEmpty() ? RET_JOIN_ALREADY_IN : way == JOIN_WAY_NONE ? RET_JOIN_NOT_ALLOWED
                                : way == JOIN_WAY_INVITE_ONLY ? RET_JOIN_INVITE_ONLY : 0;
                        if (refused != 0) {
                            return reply(new SendJoinGroupInvitationResp.Builder().setRetCode(refused).build().encode(), refused);
                        }
                        if (way == JOIN_WAY_OPEN) {
                            join(g, info, outside);
                            return reply(new SendJoinGroupInvitationResp.Builder().setRetCode(0).build().encode(), 0);
                        }
                        askers = outside;
                        dealers.add(info.ownerId);
                        dealers.addAll(info.admins);
                        for (Long uid : askers) {
                            Store.Account who = store.byUuid(uid);
                            String title = (who != null ? who.nickname : String.valueOf(uid)) + " asks to join " + g.name;
                            GroupExt ext = new GroupExt.Builder().setGroupId(g.id).setNoticeType(NOTICE_JOIN_REQUEST).setAutoJoin(false)
                                    .setReason(req.reason != null ? req.reason : "").setOrgNotifyID("")
                                    .setFrom(new GroupExt.FromSource.Builder().setUserId(uid)
                                            .setType(req.fromSource != null ? req.fromSource : 2)
                                            .setInviter(req.inviterId != null ? req.inviterId : 0L).build())
                                    .build();
                            for (long dealer : dealers) {
                                SystemNotification n = new SystemNotification.Builder()
                                        .setType(SystemSubType.GROUP_MGR.getValue())
                                        .addAllTitle(Collections.singletonList(text(title)))
                                        .addAllContent(Collections.singletonList(text(ext.reason)))
                                        .setTimestamp(System.currentTimeMillis())
                                        .setExt(okio.ByteString.of(ext.newBuilder().setHandler(dealer).build().encode()))
                                        .build();
                                NoticeCommands.push(server, dealer, MiliaoNotificationType.SYSTEM.getValue(), "group",
                                        okio.ByteString.of(n.encode()));
                            }
                        }
                    }
                }
                return reply(new SendJoinGroupInvitationResp.Builder().setRetCode(RET_JOIN_REQUEST_SENT).build().encode(),
                        RET_JOIN_REQUEST_SENT);
            }
        });
    }

    /** Puts the accounts into the group as members from now (the caller holds g's and info's locks). */
    private static void join(ChatStore.Group g, GroupStore.GroupInfo info, Collection<Long> uids) {
        long now = System.currentTimeMillis();
        for (long uid : uids) {
            g.members.add(uid);
            info.joinTime.put(uid, now);
            info.leftTime.remove(uid);
        }
        info.updatedTs = now;
        g.updatedTs = now;
    }

    /**
     * A notice that the dealer accepted (NoticeCommands): when it is a request to join (a group
     * notice of NOTICE_JOIN_REQUEST, see sendJoinGroupApplication), the asker joins, as long as
     * the group stands and the dealer is still its owner or an admin. Other notices are left alone.
     */
    static void acceptJoinRequest(Store store, long dealer, NoticeStore.Notice n) throws IOException {
        if (n.type != MiliaoNotificationType.SYSTEM.getValue()) {
            return;
        }
        SystemNotification notice = SystemNotification.ADAPTER.decode(n.content);
        if (notice.type == null || notice.type != SystemSubType.GROUP_MGR.getValue() || notice.ext == null) {
            return;
        }
        GroupExt ext = GroupExt.ADAPTER.decode(notice.ext);
        if (ext.noticeType == null || ext.noticeType != NOTICE_JOIN_REQUEST || ext.groupId == null
                || ext.from == null || ext.from.userId == null || store.byUuid(ext.from.userId) == null) {
            return;
        }
        ChatStore.Group g = store.chat.group(ext.groupId);
        GroupStore.GroupInfo info = g != null ? store.group.infoOf(g) : null;
        if (info == null) {
            return;
        }
        synchronized (g) {
            synchronized (info) {
                if (!info.dismissed && g.members.contains(dealer) && info.roleOf(dealer) != GroupStore.ROLE_MEMBER
                        && !g.members.contains(ext.from.userId)) {
                    join(g, info, Collections.singletonList(ext.from.userId));
                }
            }
        }
    }

    /** A plain-text part of a notice. */
    private static NotifyText text(String s) {
        return new NotifyText.Builder().setType(201).setText(okio.ByteString.encodeUtf8(s)).build();
    }

    private static StubServer.Reply reply(byte[] body, int code) {
        return new StubServer.Reply(code, body);
    }

    /** The group's profile with the live name, member count, owner and times filled in. */
    static GroupBaseInfo baseInfo(ChatStore.Group g, GroupStore.GroupInfo info) {
        return info.profile.newBuilder()
                .setGroupId(g.id)
                .setGroupName(g.name)
                .setCreatorId(info.ownerId)
                .setMemberCount(g.members.size())
                .setCreateTime(info.createTime)
                .setLastUpdateTime(Math.max(info.updatedTs, g.updatedTs))
                .build();
    }

    /** Owner first, then admins, then the others in join order. */
    static List<GroupMemBaseInfo> memberList(Store store, ChatStore.Group g, GroupStore.GroupInfo info) {
        List<GroupMemBaseInfo> owner = new ArrayList<>();
        List<GroupMemBaseInfo> admins = new ArrayList<>();
        List<GroupMemBaseInfo> others = new ArrayList<>();
        for (long uid : g.members) {
            int role = info.roleOf(uid);
            // status 0: in the group (the client drops listed members without it)
            GroupMemBaseInfo.Builder b = new GroupMemBaseInfo.Builder().setMemberId(uid).setMemberRole(role).setStatus(0);
            String nick = info.memberNick.get(uid);
            if (nick != null) {
                b.setMemberNick(nick);
            }
            Long joined = info.joinTime.get(uid);
            b.setJoinTime(joined != null ? joined : info.createTime).setEnabledChatTime(info.enabledChatTime.get(uid));
            Store.Account account = store.byUuid(uid);
            if (account != null) {
                b.setAccountNick(account.nickname).setAccountIcon(account.avatar);
            }
            GroupMemBaseInfo m = b.setUpdateTime(info.updatedTs).build();
            if (role == GroupStore.ROLE_OWNER) {
                owner.add(m);
            } else if (role == GroupStore.ROLE_ADMIN) {
                admins.add(m);
            } else {
                others.add(m);
            }
        }
        owner.addAll(admins);
        owner.addAll(others);
        return owner;
    }

    /** stored with every field the update sets (non-null) taken over; the group id stays. */
    static GroupBaseInfo merge(GroupBaseInfo stored, GroupBaseInfo update) {
        GroupBaseInfo.Builder b = stored.newBuilder();
        if (update.groupIcon != null) {
            b.setGroupIcon(update.groupIcon);
        }
        if (update.description != null) {
            b.setDescription(update.description);
        }
        if (update.groupAnnounce != null) {
            b.setGroupAnnounce(update.groupAnnounce);
        }
        if (update.groupCategory != null) {
            b.setGroupCategory(update.groupCategory);
        }
        if (update.tags != null) {
            b.setTags(update.tags);
        }
        if (update.searchWaySetting != null) {
            b.setSearchWaySetting(update.searchWaySetting);
        }
        if (update.joinGroupWaySetting != null) {
            b.setJoinGroupWaySetting(update.joinGroupWaySetting);
        }
        if (update.longitude != null) {
            b.setLongitude(update.longitude);
        }
        if (update.latitude != null) {
            b.setLatitude(update.latitude);
        }
        if (update.locationInfo != null) {
            b.setLocationInfo(update.locationInfo);
        }
        if (update.nearbyGroupSettingInfo != null) {
            b.setNearbyGroupSettingInfo(update.nearbyGroupSettingInfo);
        }
        return b.build();
    }
}
