/*
 * Static access layer for group data that combines a local database store with synchronous server
 * calls: reads usually check the database first and fall back to the server, writing successful
 * replies back to the database. fetchGroupInfo is the shared server path behind
 * getGroupInfoOrRemote and getMemberCount. Member lists are ordered by MemberSortComparator, tag
 * groups are cached in a static map, and the nearby-group search and membership check run on the
 * io scheduler and deliver on the Android main thread.
 */
package com.evteria.live.communication.group.data;

import android.support.annotation.WorkerThread;

import com.base.callback.DataObtainListener;
import com.base.callback.ResultCallback;
import com.base.log.MyLog;
import com.base.utils.MimeUtils;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data.model.GroupMemberModel;
import com.evteria.live.communication.group.data.model.GroupTagModel;
import com.evteria.live.image.TextHelper;
import com.xiaomi.channel.proto.MiliaoGroup.GetAllTagsResp;
import com.xiaomi.channel.proto.MiliaoGroup.GetGroupInfoResp;
import com.xiaomi.channel.proto.MiliaoGroup.GetGroupMemInfoListResp;
import com.xiaomi.channel.proto.MiliaoGroup.GetMemberInfoInGroupsResp;
import com.xiaomi.channel.proto.MiliaoGroup.GroupMemBaseInfo;
import com.xiaomi.channel.proto.NewGroupCommon.TagEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupDataManager {

	/**
	 * Used as the callback for every fetchGroupInfo request; its handlers are empty, so replies
	 * are used only through the return value.
	 */
	static ResultCallback<GetGroupInfoResp> defaultCallback = new GroupInfoCallback();

	/**
	 * 读取当前群资料（优先数据库并走同步机制）
	 */
	@WorkerThread
	public static GroupInfoModel getGroupInfo(long groupId) {
		// 先查数据库吧
		GroupInfoModel database = GroupLocalDataStore.queryGroupInfoByGroupId(groupId);
		//没找到，尝试从服务器直接拉下来吧。同时更新DB
		if (database == null) {
			// The fallback sends 0 as the local timestamp and no callback; a null reply or a
			// nonzero ret code leaves the result null.
			GetGroupInfoResp result = GroupServerDataStore.getGroupDetailData(groupId,
					UserAccountManager.getInstance().getUid(), 0, null);
			if (result != null && result.getRetCode().intValue() == 0) {
				database = new GroupInfoModel();
				database.setGroupId(groupId);
				// Here the detail timestamp comes from the server's last update time, whereas
				// fetchGroupInfo records the caller's localTs.
				database.setGroupDetailTs(result.getGroupInfo().getLastUpdateTime());
				database.updateFromResp(result);
				GroupLocalDataStore.insertOrUpdateGroupInfo(Collections.singletonList(database));
			}
		}
		return database;
	}

	/**
	 * Always asks the server, sending the local detail timestamp or 0 when no row exists; the
	 * server model wins on success, otherwise the local row, possibly null, is returned.
	 */
	public static GroupInfoModel getGroupInfoOrRemote(long groupId) {
		GroupInfoModel local = GroupLocalDataStore.queryGroupInfoByGroupId(groupId);
		long detailTs = local != null ? local.getGroupDetailTs() : 0;
		GroupInfoModel remote = fetchGroupInfo(groupId, detailTs);
		return remote != null ? remote : local;
	}

	/**
	 * Returns the no-disturb value despite the name. If the DB has no row and the fetch also
	 * fails, the final line returns a fresh model's default value.
	 */
	public static int getMemberCount(long groupId) {
		GroupInfoModel database = GroupLocalDataStore.queryGroupInfoByGroupId(groupId);
		GroupInfoModel result = null;
		if (database == null) {
			result = fetchGroupInfo(groupId, 0);
			if (result != null) {
				return result.getNoDisturb();
			}
		} else {
			long detailTs = database.getGroupDetailTs();
			return database.getNoDisturb();
		}
		return new GroupInfoModel().getNoDisturb();
	}

	/**
	 * 更新群资料的disturb字段
	 */
	public static void setGroupStatus(long groupId, int mode) {
		GroupLocalDataStore.setDisturbMode(groupId, mode);
	}

	/**
	 * 同步获取群资料，返回并更新DB
	 */
	public static GroupInfoModel fetchGroupInfo(long groupId, long localTs) {
		// A null reply returns null; a nonzero ret code is logged and also returns null.
		GetGroupInfoResp result = GroupServerDataStore.getGroupDetailData(groupId,
				UserAccountManager.getInstance().getUid(), localTs, defaultCallback);
		if (result != null) {
			if (result.getRetCode().intValue() == 0) {
				GroupInfoModel database = new GroupInfoModel();
				database.setGroupId(groupId);
				database.setGroupIcon(result.getGroupInfo().getGroupIcon());
				database.setTags(result.getGroupInfo().getTags());
				database.setCategory(result.getGroupInfo().getGroupStatus());
				// The caller's localTs is recorded as the detail timestamp, unless the later
				// updateFromResp call changes it.
				database.setGroupDetailTs(localTs);
				database.setUpdateTs(result.getGroupInfo().getCreateTime());

				GroupInfoModel.JoinWaySetting joinWaySetting = new GroupInfoModel.JoinWaySetting();
				joinWaySetting.setFirstGateWay(result.getGroupInfo()
						.getJoinGroupWaySetting().getFirstGateWay());
				joinWaySetting.setOn(result.getGroupInfo()
						.getJoinGroupWaySetting().getOn());
				joinWaySetting.setSecondGateWay(result.getGroupInfo()
						.getJoinGroupWaySetting().getSecondGateWay());
				database.setJoinWaySetting(joinWaySetting);

				GroupInfoModel.NearbySetting nearbySetting = new GroupInfoModel.NearbySetting();
				nearbySetting.updateFromProto(result.getGroupInfo().getNearbyGroupSettingInfo());
				database.setNearbySetting(nearbySetting);
				// No-disturb is overwritten only when the reply carries a notify type; otherwise
				// the new model keeps its default.
				if (result.hasNotifyType()) {
					database.setNoDisturb(result.getNotifyType());
				}
				database.updateFromResp(result);
				// If updateFromResp leaves the group id at 0, the method returns null and writes
				// nothing to the database.
				if (database.getGroupId() == 0L) {
					return null;
				} else {
					// 如果详情中有成员列表从这里取
					List<GroupMemberModel> list = new ArrayList<>();
					// Members listed in the reply are stored too; each member with role 4 is set
					// as owner, so the last one listed wins if several appear.
					for (GroupMemBaseInfo p : result.getMemberInfoListList()) {
						GroupMemberModel m = new GroupMemberModel();
						m.setGroupId(groupId);
						m.updateFromBaseInfo(p);
						list.add(m);
						if (p.getMemberRole().intValue() == 4) {
							database.setGroupOwner(p.getMemberId());
						}
					}
					// Members are written before the group row, and both writes happen only on
					// this success path.
					GroupLocalDataStore.insertOrUpdateGroupMember(groupId, list);
					GroupLocalDataStore.insertOrUpdateGroupInfo(Collections.singletonList(database));
					return database;
				}
			} else {
				MyLog.infoWithTag("GroupDataManager", "get group info from server ret code:" + result.getRetCode());
			}
		}
		return null;
	}

	/**
	 * 读取群成员资料
	 */
	public static GroupMemberModel getMemberInfo(long groupId, long memberId) {
		GroupMemberModel database = GroupLocalDataStore.queryGroupMember(groupId, memberId);
		// On a database miss the server result is returned, which may be null or a model that was
		// never stored.
		if (database == null) {
			database = fetchMemberInfo(groupId, memberId);
		}
		return database;
	}

	/**
	 * 同步获取成员资料
	 */
	public static GroupMemberModel fetchMemberInfo(long groupId, long memberId) {
		GetMemberInfoInGroupsResp result = GroupServerDataStore.queryMemberInGroup(memberId, groupId);
		if (result != null) {
			// With ret code 0 a full member model is built; it is stored only when the server
			// reports the user is in the group, but it is returned either way.
			if (result.getRetCode() == 0) {
				GroupMemberModel member = new GroupMemberModel();
				member.setMemberId(memberId);
				member.setGroupId(groupId);
				member.setEnabledChatTime(result.getInfos().getEnabledChatTime());
				member.updateFromResp(result);
				member.setMemberRole(result.getInfos().getMemberRole());
				if (result.getInfos().getIsInGroup()) {
					GroupLocalDataStore.insertOrUpdateGroupMember(groupId, Collections.singletonList(member));
				}
				return member;
			} else if (result.getRetCode() == 30009) {
				GroupMemberModel member = new GroupMemberModel();
				member.setMemberId(memberId);
				member.setGroupId(groupId);
				member.setEnabledChatTime(result.getInfos().getEnabledChatTime());
				member.setStatus(1);
				return member;
			} else {
				MyLog.infoWithTag("GroupDataManager", "get group member from server retcode:" + result.getRetCode());
			}
		}
		return null;
	}

	/**
	 * 从数据库中获取群成员信息，数据保护的不够全，就从服务器再拉一批吧
	 */
	public static List<GroupMemberModel> getMemberList(long groupId, int limit) {
		// Example: 6 local rows with a group count of 5 are sorted and returned; 6 rows with a
		// count of 8, or with a count of 2, fall through to the server.
		List<GroupMemberModel> database = GroupLocalDataStore.queryGroupMembersLimited(groupId, limit);
		if (database != null) {
			MyLog.infoWithTag("GroupDataManager", "get group member whatever  result List.size=" + database.size());
			// 如果从数据库的搞到的成员数不少于10，就直接返回
			if (database.size() >= 10) {
				return database;
			}
			// 否则就要验证一下了
			GroupInfoModel groupInfo = GroupLocalDataStore.queryGroupInfoByGroupId(groupId);
			// 数据库有群信息，群成员不少于3个，且数据库已存的成员数不少于群成员数，就用数据库的
			if (groupInfo != null) {
				MyLog.infoWithTag("GroupDataManager", "get group member whatever groupInfoModel.count=" + groupInfo.getGroupCount());
				if (groupInfo.getGroupCount() >= 3 && database.size() >= groupInfo.getGroupCount()) {
					sortMembers(database);
					return database;
				}
			}
		}
		// 上面都不满足，就从服务器拿吧
		MyLog.infoWithTag("GroupDataManager", "get group member whatever from server groupId=" + groupId);
		List<GroupMemberModel> list = new ArrayList<>();
		// The server read starts at offset 0 with the same limit and keeps only members whose
		// status is 0; a failed call yields an empty list, never null.
		GetGroupMemInfoListResp result = GroupServerDataStore.getGroupMembersSync(groupId,
				0, limit, false);
		if (result != null && result.getRetCode() == 0) {
			List<GroupMemBaseInfo> infos = result.getMemberInfoListList();
			if (infos != null) {
				for (GroupMemBaseInfo baseInfo : infos) {
					GroupMemberModel m = new GroupMemberModel();
					m.setGroupId(groupId);
					m.updateFromBaseInfo(baseInfo);
					if (m.getStatus() == 0) {
						list.add(m);
					}
				}
			}
		}
		sortMembers(list);
		return list;
	}

	public static void sortMembers(List<GroupMemberModel> members) {
		Collections.sort(members, new MemberSortComparator());
	}

	/**
	 * 扩展群成员的禁言时间
	 */
	public static void extendMemberExpire(long groupId, List<Long> uuids, int time) {
		// Members with no local row are skipped; the chat-enable time becomes now plus time, so a
		// time of 60000 puts it one minute after the current wall-clock millisecond.
		List<GroupMemberModel> models = new ArrayList<>();
		for (Long uuid : uuids) {
			GroupMemberModel model = GroupLocalDataStore.queryGroupMember(groupId, uuid);
			if (model != null) {
				model.setEnabledChatTime(System.currentTimeMillis() + time);
				models.add(model);
			}
		}
		// The batch is written even when it is empty.
		GroupLocalDataStore.insertOrUpdateGroupMember(groupId, models);
	}

	public static void clearCache() {
		GroupLocalDataStore.clearAllGroupDBData();
	}

	/**
	 * Cache from parent tag to its child tags, kept in insertion order; null until set or loaded.
	 */
	private static Map<GroupTagModel, List<GroupTagModel>> tagGroups;

	public static void setTagGroups(Map<GroupTagModel, List<GroupTagModel>> tagGroups) {
		// The map is created once and refilled in place, so a map previously returned by
		// getTagGroups sees the new contents; a null argument makes putAll throw
		// NullPointerException.
		if(GroupDataManager.tagGroups == null) {
			GroupDataManager.tagGroups = new LinkedHashMap<>();
		}
		GroupDataManager.tagGroups.clear();
		GroupDataManager.tagGroups.putAll(tagGroups);
	}

	public static Map<GroupTagModel, List<GroupTagModel>> getTagGroups() {
		// Any non-null cache, even an empty one, is returned without a server call; a failed load
		// leaves it null, so the next call tries the server again.
		if (tagGroups != null) {
			return tagGroups;
		}
		GetAllTagsResp result = GroupServerDataStore.getGroupTagsSync(UserInfoManager2.getInstance().getUid());
		if (result != null && result.getRetCode() == 0) {
			tagGroups = new LinkedHashMap<>();
			List<TagEntity> tagEntries = result.getTagsList();
			if (tagEntries != null) {
				for (TagEntity tag : tagEntries) {
					List<GroupTagModel> childs = new ArrayList<>();
					for (TagEntity child : tag.getChildTagList()) {
						childs.add(new GroupTagModel(child));
					}
					// Parent tags keep the server's order because the map is a LinkedHashMap.
					tagGroups.put(new GroupTagModel(tag), childs);
				}
			}
		}
		return tagGroups;
	}

	/**
	 * 清空本地群头像
	 */
	@WorkerThread
	public static void clearGroupAvatar(long groupId) {
		GroupInfoModel database = GroupLocalDataStore.queryGroupInfoByGroupId(groupId);
		// Only icons that are not http URLs are treated as local files and deleted; the icon is
		// then blanked and the row saved.
		if (database != null && !TextHelper.isHttpUrl(database.getGroupIcon())) {
			MimeUtils.deleteFile(database.getGroupIcon());
			database.setGroupIcon("");
			GroupLocalDataStore.insertOrUpdateGroupInfo(Collections.singletonList(database));
		}
	}


	static public void searchNearbyGroups(boolean isMore, int startIndex, int cnt, String kw, Double lat, Double log,
										  DataObtainListener<GroupInfoModel> callback) {
		// startIndex and cnt become the offset and limit of the query, isMore becomes the flag
		// passed on to onObtain, and errors are discarded.
		Observable.create(new NearbyGroupsSubscribe(startIndex, cnt, kw, lat, log, callback))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new GroupListCallback(callback, isMore), new DiscardErrorAction());
	}

	public static void checkInGroup(long groupId, ResultCallback<Boolean> cb) {
		// The result callback receives only the in-group flag, on the main thread; a reply without
		// member info completes without calling it.
		Observable.create(new MemberInfoSubscribe(groupId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new MemberInGroupCallback(cb), new SilentErrorAction());
	}
}
