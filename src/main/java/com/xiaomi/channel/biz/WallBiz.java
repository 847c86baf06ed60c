/*
 * Keeps local wall posts and their per-group index rows in step, all through static helpers over
 * WallDao and WallIndexDao. WallDao holds post rows keyed by _id and act_id. WallIndexDao holds
 * rows linking an act_id and local_id to a group_id. Server JSON arrays go through
 * insertGroupWallAndShouldDeleteIndex, which inserts items of types 1 to 3 into both tables and
 * deletes type 4 act_ids from both; a refresh also clears the group's settled index rows first and
 * afterwards purges posts left with no index row. Other helpers update single columns, maintain
 * the semicolon-separated like list, time out sending posts and order post lists for display.
 */
package com.xiaomi.channel.biz;

import android.content.ContentValues;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.dao.WallDao;
import com.xiaomi.channel.dao.WallIndexDao;
import com.xiaomi.channel.database.openhelper.WallDBOpenHelper;
import com.xiaomi.channel.pojo.Wall;
import com.xiaomi.channel.wall.data.WallIndexData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallBiz {
	/**
	 * Marks the row with this local _id as sending again (status 1, sort 1), then copies the
	 * status onto the in-memory object so the caller's copy matches the database without a reload.
	 */
	public static void resendWall(Wall data) {
		ContentValues cv = new ContentValues();
		cv.put("status", 1);
		cv.put("sort", 1);
		WallDao.getInstance().update(cv, "_id=?",
				new String[] { String.valueOf(data.localId) });
		data.status = 1;
	}

	/**
	 * 删除一条wall
	 *
	 * @param localId
	 */
	public static void deleteWallByLocalId(long localId) {
		final String wallSelection = "_id=?";
		final String wallIndexSelection = "local_id=?";
		final String[] selectionArgs = {String.valueOf(localId)};

		// Index rows go first, then the post; both deletes bind the same value because the index
		// table's local_id holds the post's _id.
		WallIndexDao.getInstance().delete(wallIndexSelection, selectionArgs);
		WallDao.getInstance().delete(wallSelection, selectionArgs);
	}

	/**
	 * 刷新群wall或bulk insert群wall
	 *
	 * @param array
	 * @param groupId
	 * @return
	 */
	private static boolean insertGroupWallAndShouldDeleteIndex(JSONArray array, String groupId, boolean sholdDeleteIndex) {
		// Items of types 1, 2 and 3 are parsed into Wall objects to insert, type 4 only
		// contributes its a_id for deletion, and any other type is ignored.
		ArrayList<Wall> updateList = new ArrayList<Wall>();
		ArrayList<String> deleteList = new ArrayList<String>();

		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject obj = array.getJSONObject(i);
				int type = obj.getInt("type");
				String actId = obj.getString("a_id");

				switch (type) {
					case 1:
					case 2:
					case 3: {
						Wall wall = new Wall();
						wall.parseJSONString(obj);
						updateList.add(wall);
						break;
					}
					case 4:
						deleteList.add(actId);
						break;
					default:
						break;
				}
			} catch (JSONException e) {
				// An element lacking type or a_id, or otherwise malformed, is logged and skipped,
				// so the rest of the array is still applied.
				MyLog.e(e);
			}
		}

		/**
		 * 刷新群wall时，首先需要做的事情。先清除wallIndexDao表里面的群id的数据。（类似更新）
		 */
		if (sholdDeleteIndex) {
			// Must run before the inserts below, otherwise freshly inserted index rows for this
			// group whose posts have status 0 or 4 would be removed as well.
			deleteWallIndexByGroupId(groupId);
		}

		List<WallIndexData> wallIndexDatas = new ArrayList<WallIndexData>();
		if (updateList.size() > 0) {
			wallIndexDatas = new ArrayList<WallIndexData>();
			for (Wall wall : updateList) {
				WallIndexData wallIndexData = new WallIndexData();
				// Index rows written here carry local_id 0 rather than a post _id, so lookups by
				// local_id such as getGroupIdsByLocalId do not return them.
				wallIndexData.localId = 0;
				wallIndexData.groupId = groupId;
				wallIndexData.activityId = wall.getActId();

				wallIndexDatas.add(wallIndexData);
			}

			// 将服务器发送过来的数据，插入数据库，这里在wall表和wallindex表都要插入
			WallDao.getInstance().bulkInsert(updateList);
			WallIndexDao.getInstance().bulkInsert(wallIndexDatas);
		}

		if (deleteList.size() > 0) {
			// act_id列表用占位符拼接
			StringBuilder placeholders = new StringBuilder();
			for (int i = 0; i < deleteList.size(); i++) {
				// One placeholder per act_id, for example three ids give "?,?,?", so the ids are
				// bound as arguments; the same placeholder string serves both table deletes.
				placeholders.append(i == 0 ? "?" : ",?");
			}
			String[] deleteArgs = deleteList.toArray(new String[deleteList.size()]);

			StringBuilder wallDeleteSelection = new StringBuilder();
			wallDeleteSelection.append("act_id").append(" in (");
			wallDeleteSelection.append(placeholders);
			wallDeleteSelection.append(")");

			StringBuilder wallIndexDeleteSelection = new StringBuilder();
			wallIndexDeleteSelection.append("act_id").append(" in (");
			wallIndexDeleteSelection.append(placeholders);
			wallIndexDeleteSelection.append(")");
			WallDao.getInstance().delete(wallDeleteSelection.toString(), deleteArgs);
			WallIndexDao.getInstance().delete(wallIndexDeleteSelection.toString(), deleteArgs);
		}

		/**
		 * 这里清洗掉所有没有index记录的wall。
		 */
		if (sholdDeleteIndex) {
			// Runs last, after inserts and deletes, so every post whose index rows were cleared
			// above and not re-added is removed; it checks the whole table, not only this group.
			deleteLocalHasNotIndexWall();
		}

		// Always returns true; skipped elements and empty arrays are not reported to the caller.
		return true;
	}

	public static boolean refreshGroupWall(JSONArray array, String groupId) {
		// Replaces the group's settled entries with the server list and purges orphaned posts.
		return insertGroupWallAndShouldDeleteIndex(array, groupId, true);
	}

	public static boolean bultInsertGroupWall(JSONArray array, String groupId) {
		// Adds the server list on top of existing rows without clearing anything first.
		return insertGroupWallAndShouldDeleteIndex(array, groupId, false);
	}

	/**
	 * 插入一条wall
	 *
	 * @param wall
	 * @return
	 */
	public static long insertGroupWall(Wall wall, String groupIds) {
		// The returned row id becomes every index row's local_id, linking the index back to this
		// post; groupIds "12,34" gives two index rows, and an empty string leaves the post with no
		// index row.
		long row = WallDao.getInstance().insert(wall);
		if (!TextUtils.isEmpty(groupIds)) {
			String[] groupsList = groupIds.split(",");

			List<WallIndexData> wallIndexDatas = new ArrayList<WallIndexData>();

			for (String group : groupsList) {

				WallIndexData wallIndexData = new WallIndexData();
				wallIndexData.activityId = wall.getActId();
				wallIndexData.groupId = group;
				wallIndexData.localId = row;
				wallIndexDatas.add(wallIndexData);
			}
			WallIndexDao.getInstance().bulkInsert(wallIndexDatas);
		}
		return row;
	}

	/**
	 * 按群ID获取wall
	 *
	 * @param groupId
	 * @return
	 */
	public static List<Wall> getGroupWall(String groupId) {
		return WallDao.getInstance().getGroupWall(groupId);
	}

	/**
	 * 通过act_id获取其wall信息
	 *
	 * @param actId
	 * @return
	 */
	public static Wall getWallByActId(String actId) {
		StringBuilder where = new StringBuilder();
		where.append("act_id").append("=?");
		String[] whereArgs = new String[]{actId};

		// Only the first match is returned; null when there is none or the query returns null.
		List<Wall> result = WallDao.getInstance().query(where.toString(),
				whereArgs, null, null, null, null);
		if (null != result && result.size() > 0) {
			return result.get(0);
		}
		return null;
	}

	/**
	 * 根据poster_uuid删除
	 *
	 * @param uuids
	 */
	public static void deleteWallByPosterUUIDs(String uuids) {
		if (!TextUtils.isEmpty(uuids)) {
			String deleteIndexWhere = "act_id in (select "
					+ "act_id from "
					+ WallDBOpenHelper.getInstance().getWallTableName()
					+ " where poster_uuid=?)";
			// The whole uuids string is bound as one poster_uuid value; it is not split into a
			// list.
			String[] whereArgs = new String[]{uuids};
			WallDao.getInstance().delete("poster_uuid=?",
					whereArgs);
			WallIndexDao.getInstance().delete(deleteIndexWhere, whereArgs);
		}
	}

	/**
	 * 根据poster_id删除
	 *
	 * @param id
	 */
	public static void deleteWallByPosterId(long id) {
		String deleteIndexSql = "act_id in (select "
				+ "act_id from "
				+ WallDBOpenHelper.getInstance().getWallTableName()
				+ " where poster_id=" + id + ")";
		// Index rows are only touched when at least one post row was deleted; id is a long, so
		// concatenating it yields a plain number in the subquery.
		int row = WallDao.getInstance().delete("poster_id=?",
				new String[]{String.valueOf(id)});
		if (row > 0) {
			WallIndexDao.getInstance().delete(deleteIndexSql, null);
		}
	}

	/**
	 * 根据act_id删除wall
	 *
	 * @param actId
	 */
	public static void deleteWallById(String actId) {
		final String wallSelection = "act_id=?";
		final String wallIndexSelection = "act_id=?";
		final String[] selectionArgs = new String[]{actId};

		// The index delete runs only when the post delete removed something.
		int row = WallDao.getInstance().delete(wallSelection, selectionArgs);
		if (row > 0) {
			WallIndexDao.getInstance().delete(wallIndexSelection, selectionArgs);
		}
	}

	/**
	 * 增加数据中的某个列的值
	 *
	 * @param columnName
	 * @param actId
	 */
	public static void increaseCountAtSelectedColumn(int count, String columnName, String actId) {
		final String selection = "act_id=?";
		final String[] selectionArgs = {actId};

		List<Wall> walls = WallDao.getInstance().query(selection, selectionArgs, null, null, null, null);
		if (walls != null && walls.size() > 0) {
			Wall wall = walls.get(0);
			ContentValues cv = wall.toContentValues();
			// Reads the current value from the stored row, adds count (a negative count decreases
			// it) and writes back all of the row's values; for example 5 with count 1 becomes 6.
			// The column must be present in toContentValues with an integer value.
			int cnt = cv.getAsInteger(columnName);
			cv.put(columnName, cnt + count);
			WallDao.getInstance().update(cv, "act_id=?",
					new String[]{actId});
		}
	}

	/**
	 * 直接设置某个列的值
	 *
	 * @param columnName
	 * @param actId
	 */
	public static void setAtSelectedColumn(String columnName, String actId,
	                                       String newContent) {
		final String[] selectionArgs = {actId};
		ContentValues cv = new ContentValues();
		// The value is always stored as a string, whatever the column's declared type.
		cv.put(columnName, newContent);
		WallDao.getInstance().update(cv, "act_id=?",
				selectionArgs);
	}

	/**
	 * 更新wall表和index表的某一条记录
	 *
	 * @param wallValues
	 * @param indexValues
	 * @param localId
	 */
	public static void updateWallAndIndexByLocalId(ContentValues wallValues,
	                                               ContentValues indexValues, long localId) {
		WallDao.getInstance().update(wallValues, "_id=?",
				new String[]{String.valueOf(localId)});
		// Passing null indexValues updates only the post row.
		if (indexValues != null) {
			WallIndexDao.getInstance().update(indexValues,
					"local_id=?",
					new String[]{String.valueOf(localId)});
		}
	}

	/**
	 * 根据local_id更新wall的列
	 *
	 * @param wallValues
	 * @param localId
	 */
	public static void updateWallColumnByLocalId(ContentValues wallValues, long localId) {
		WallDao.getInstance().update(wallValues, "_id=?", new String[]{String.valueOf(localId)});
	}

	/**
	 * 判断被转发的原wall是否已是被删状态
	 *
	 * @param oriActId
	 */
	public static boolean isOriginalWallMsgDeleted(String oriActId) {
		// Status 4 is treated as deleted here; any row forwarding oriActId in that status makes
		// the result true.
		List<Wall> walls = WallDao.getInstance().query(
				"ori_act_id=? and status=?",
				new String[]{oriActId, String.valueOf(4)},
				null, null, null, null);
		if (walls != null && walls.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 更新当前wall的like: urls分隔格式nikename1;uuid1;nikename2;uuid2
	 *
	 * @param urls
	 * @param append
	 * @param actId
	 * @return
	 */
	public static String appendLikeAvatarUrl(String urls, String append, String actId) {
		ContentValues cv = new ContentValues();
		String likeAvatarUrl = "";
		boolean isAppend = false;
		if (!TextUtils.isEmpty(urls)) {
			// urls holds name;uuid pairs, so uuids sit at odd indexes 1, 3, 5 and so on; append is
			// expected to be one name;uuid pair with its uuid at index 1. Example: urls
			// "a;u1;b;u2" and append "c;u3" gives "a;u1;b;u2;c;u3", which is written; append
			// "c;u2" leaves urls unchanged and writes nothing.
			String[] urlArray = urls.split(";");
			String[] appendArray = append.split(";");
			String uuid = appendArray[1];

			boolean isContain = false;
			for (int i = 1; i < urlArray.length; i += 2) {
				if (urlArray[i].equals(uuid)) {
					isContain = true;
					break;
				}
			}

			if (!isContain) {
				likeAvatarUrl = urls + ";" + append;
				isAppend = true;
			} else {
				likeAvatarUrl = urls;
			}
		} else {
			isAppend = true;
			likeAvatarUrl = append;
		}
		if (isAppend) {
			cv.put("like_avatar_url", likeAvatarUrl);
			WallDao.getInstance().update(cv, "act_id=?", new String[]{String.valueOf(actId)});
		}
		// Returns the resulting list whether or not the database was written.
		return likeAvatarUrl;
	}

	/**
	 * 删除当前wall的like
	 *
	 * @param urls
	 * @param remove
	 * @param actId
	 * @return
	 */
	public static String removeLikeAvatarUrl(String urls, String remove, String actId) {
		if (urls != null && remove != null && actId != null) {
			ContentValues cv = new ContentValues();
			boolean isRemove = false;
			String likeAvatarUrl = "";
			String[] urlArray = urls.split(";");
			String[] removeArray = remove.split(";");
			String uuid = removeArray[1];
			// Every pair whose uuid matches is dropped. Example: urls "a;u1;b;u2" and remove
			// "b;u2" builds "a;u1;", and the trailing semicolon is trimmed to give "a;u1".
			for (int i = 1; i < urlArray.length; i += 2) {
				if (urlArray[i].equals(uuid)) {
					isRemove = true;
				} else {
					likeAvatarUrl += urlArray[i - 1] + ";" + urlArray[i] + ";";
				}
			}
			if (likeAvatarUrl.length() > 0 && likeAvatarUrl.charAt(likeAvatarUrl.length() - 1) == ';') {
				likeAvatarUrl = likeAvatarUrl.substring(0, likeAvatarUrl.length() - 1);
			}
			// The database is written only when at least one pair was actually removed.
			if (isRemove) {
				cv.put("like_avatar_url", likeAvatarUrl);
				WallDao.getInstance().update(cv, "act_id=?", new String[]{String.valueOf(actId)});
			}
			return likeAvatarUrl;
		}
		// Any null argument returns an empty string without touching the database.
		return "";
	}

	/**
	 * 返回wall index表的群id字串
	 *
	 * @return
	 */
	public static String getGroupIdsByLocalId(long id) {
		List<String> groupIds = new ArrayList<String>();
		List<WallIndexData> walls = WallIndexDao.getInstance().query(
				"local_id=?",
				new String[]{String.valueOf(id)}, null, null, null, null);
		if (walls != null && walls.size() > 0) {
			for (WallIndexData wall : walls) {
				groupIds.add(wall.groupId);
			}
		}
		// Group ids are joined with commas in query order, the same format insertGroupWall splits.
		return XMStringUtils.join(groupIds.toArray(), ",");
	}


	/**
	 * 删除该群中状态为正常或已删除的wall的index记录
	 *
	 * @param groupId
	 * @return
	 */
	private static int deleteWallIndexByGroupId(String groupId) {
		// The clause reads group_id =? AND act_id in (select act_id from the wall table where
		// status <>1 and (status=0 or status=4)), so index rows of sending or failed posts survive
		// a refresh.
		StringBuilder where = new StringBuilder();
		where.append("group_id").append(" =? AND ");
		where.append("act_id").append(" in (select ");
		where.append("act_id").append(" from ");
		where.append(WallDBOpenHelper.getInstance().getWallTableName());
		where.append(" where ").append("status").append(" <>");
		where.append(1).append(" and (").append("status").append("=");
		where.append(0).append(" or ").append("status").append("=");
		where.append(4).append(" ))");

		String[] whereArgs = new String[]{groupId};

		int row = WallIndexDao.getInstance().delete(where.toString(), whereArgs);
		return row;
	}

	/**
	 * 删除wall中，所有没有index糟数据
	 *
	 * @return
	 */
	public static int deleteLocalHasNotIndexWall() {
		// Table-wide: any post whose act_id appears in no index row of any group is deleted.
		StringBuilder where = new StringBuilder();
		where.append("act_id").append(" not in (select ");
		where.append("act_id").append(" from ");
		where.append(WallDBOpenHelper.getInstance().getWallIndexTableName());
		where.append(")");

		return WallDao.getInstance().delete(where.toString(), null);
	}

	/**
	 * 将发送中超过30秒还在发送状态的，变成发送失败
	 */
	public static void updateWallStatusFromSendingTOFailed() {
		ContentValues cv = new ContentValues();
		cv.put("status", 3);
		cv.put("sort", 2);
		long now = System.currentTimeMillis();

		// The cutoff is now minus 30,000 ms; a sending post whose post_time is now minus 45 s
		// becomes status 3 with sort 2, while one from 10 s ago is left alone.
		WallDao.getInstance().update(cv, "status=? AND post_time<?",
				new String[]{String.valueOf(1), String.valueOf(now - 30 * 1000)});
	}

	/**
	 * 更新wall附件信息
	 *
	 * @param wallInfo
	 * @param wallId
	 */
	public static void updateWallAttachement(JSONArray wallInfo, String wallId) {
		ContentValues cv = new ContentValues();
		cv.put("att_info", wallInfo.toString());
		// wallId is bound as the _id, so it must hold the local row id, not an act_id.
		WallDao.getInstance().update(cv, "_id=?",
				new String[]{String.valueOf(wallId)});
	}

	/**
	 * 根据id更新wall状态为failed
	 *
	 * @param wallId
	 */
	public static void updateOneWallToFailed(long wallId) {
		ContentValues cv = new ContentValues();
		cv.put("status", 3);
		cv.put("sort", 2);
		WallDao.getInstance().update(cv, "_id=?", new String[]{String.valueOf(wallId)});
	}

	/**
	 * 获取最新的post_time
	 *
	 * @return
	 */
	public static long getLatestPostTime() {
		// Newest post_time, limited to one row; 0 when the table is empty.
		List<Wall> walls = WallDao.getInstance().query(null, null, null, null,
				"post_time DESC", "1");
		if (walls != null && walls.size() > 0) {
			return walls.get(0).getPostTime();
		} else {
			return 0;
		}
	}

	/* 对wall按照Sort, PostTime两个字段排序 */
	synchronized static public List<Wall> sortWallBySortDescAndPostTimeDesc(List<Wall> walls) {
		// Prefixed keys keep local ids and act ids apart in one map, so local id 5 and act id "5"
		// never collide.
		String localIDKey = "wallID";
		String actIDKey = "actID";
		Map<Integer, List<Wall>> sortedResult = new HashMap<Integer, List<Wall>>();
		sortedResult.put(0, new ArrayList<Wall>());
		sortedResult.put(1, new ArrayList<Wall>());
		sortedResult.put(2, new ArrayList<Wall>());
		Map<String, Integer> duplicateRemovalMap = new HashMap<String, Integer>();
		/* 分类排序是否Wall，同时去重 */
		for (Wall wall : walls) {
			if (wall == null) continue;

			// A wall is skipped if its positive localId or its non-empty actId was already seen,
			// so the first occurrence in input order wins.
			if (wall.localId > 0) {
				String localKey = localIDKey + wall.localId;
				if (duplicateRemovalMap.containsKey(localKey)) {
					continue;
				}
				duplicateRemovalMap.put(localKey, 1);
			}

			if (!TextUtils.isEmpty(wall.actId)) {
				String mapKey = actIDKey + wall.actId;
				if (duplicateRemovalMap.containsKey(mapKey)) {
					continue;
				}
				duplicateRemovalMap.put(mapKey, 1);
			}

			// Status 0 or 4 goes to group 0, status 1 to group 1, and every other status, failed
			// included, to group 2.
			if (wall.status == 0 || wall.status == 0
					|| wall.status == 4) {
				List<Wall> commonList = sortedResult.get(0);
				commonList.add(wall);

			} else if (wall.status == 1) {
				List<Wall> sendingList = sortedResult.get(1);
				sendingList.add(wall);
			} else {
				List<Wall> failedList = sortedResult.get(2);
				failedList.add(wall);
			}
		}
		// The caller's list is cleared and refilled, so the argument itself is modified and
		// returned, without nulls or duplicates.
		walls.clear();

		/* 分别按照两个字段排序内部元素 */
		Collections.sort(sortedResult.get(2), new WallCompare());
		Collections.sort(sortedResult.get(1), new WallCompare());
		Collections.sort(sortedResult.get(0), new WallCompare());

		/* 合并并按降序组合失败，发送中，发送成功、正常状态的消息 */
		walls.addAll(sortedResult.get(2));
		walls.addAll(sortedResult.get(1));
		walls.addAll(sortedResult.get(0));

		// 过滤掉排在首位的posterId为114的消息
		if (walls.size() > 0 && walls.get(0).posterId == (114)) {
			walls.remove(0);
		}
		return walls;
	}

	static class WallCompare implements Comparator<Wall> {
		@Override
		public int compare(Wall lhs, Wall rhs) {
			// Sorts by postTime descending: a larger lhs gives -1, equal gives 0, a smaller lhs
			// gives 1, and a null on either side gives 1.
			if (lhs != null && rhs != null && lhs.postTime >= rhs.postTime) {
				if (lhs.postTime > rhs.postTime) {
					return -1;
				} else {
					return 0;
				}
			} else {
				return 1;
			}
		}
	}
}
