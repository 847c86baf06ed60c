/*
 * Tracks up to ten touch pointers by pointer id, keeping each pointer's previous and current
 * position and a status flag that the caller moves through its states. saveCurrentFromEvent reads
 * a pointer's coordinates from a MotionEvent, adds its id to an ascending id list and marks it for
 * attention. The caller then calls needDown/down or needUp/up, and up removes the id from the
 * list. The query methods filter that list by exact flag value.
 */
package com.xiaomi.channel.voip.utils;

import android.view.MotionEvent;

import com.base.log.MyLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/*
触屏事件 跟踪
 */
public class PointsTrack {

    public static boolean IS_DEBUG = false;
    public static final String TAG = "TouchTrace";
    /**
     * Indexed directly by pointer id, so ids must be 0 to 9, and a larger id throws
     * ArrayIndexOutOfBoundsException; entries are created lazily and never cleared.
     */
    private Track[] mPointsTrack = new Track[5 * 2];

    // 每个触屏id的状态
    private int[] flag = new int[5 * 2];
    private static int STATUS_UP = 0;
    private static int STATUS_NEED_DOWN = 1;
    private static int STATUS_DOWN = 2;
    private static int STATUS_NEED_UP = 4;
    /**
     * Equals 5 (1|4); it lacks bit 2, so isDown returns false for a pointer in this state.
     */
    private static int STATUS_ATTENTION = STATUS_NEED_DOWN | STATUS_NEED_UP;

    /**
     * Kept in ascending id order by saveCurrent, while the set mirrors it for constant-time
     * membership checks; the two must always be changed together.
     */
    private List<Integer> mCanMoveIdList = new LinkedList<Integer>();
    private HashSet<Integer> mCanMoveIdSet = new HashSet<Integer>();
    /**
     * Counted by down and up calls rather than derived from the flags, so it stays accurate only
     * when those calls pair up.
     */
    private int downNum = 0;
    public static final int LEN = 5 * 2;

    public Track getTrackById(int id) {
        return mPointsTrack[id];
    }

    /**
     * Resets only the flags of listed ids; stored Track positions remain, so the next saveCurrent
     * for an id moves its old cur into last.
     */
    public void invalidAll() {
        for (int id : mCanMoveIdList) {
            flag[id] = STATUS_UP;
        }
        downNum = 0;
        mCanMoveIdSet.clear();
        mCanMoveIdList.clear();
    }

    /**
     * Returns the id's position in the ascending list, e.g. list [0,2,5] and id 5 gives 2; an id
     * not in the list gives the list size.
     */
    public int getIndexById(int id) {
        int index = 0;
        for (int i : mCanMoveIdList) {
            if (i == id) {
                break;
            }
            index++;
        }
        return index;
    }

    /**
     * Returns the internal list itself, so edits made through it bypass mCanMoveIdSet.
     */
    public List<Integer> getCanMoveIdSet() {
        return mCanMoveIdList;
    }

    public int getCanMoveNum() {
        return mCanMoveIdList.size();
    }

    /**
     * Matches by equality, not by bit, so a flag of 5 is returned only by getAttentionId.
     */
    private List<Integer> getIdByFlag(int status) {
        List<Integer> idList = new ArrayList<Integer>();
        for (int i : mCanMoveIdList) {
            if (IS_DEBUG) {
                MyLog.infoWithTag("CSM", "flag[" + i + "]=" + flag[i]);
            }
            if (flag[i] == status) {
                idList.add(i);
            }
        }
        return idList;
    }

    public List<Integer> getNeedDownId() {
        return getIdByFlag(STATUS_NEED_DOWN);
    }

    public List<Integer> getNeedUpId() {
        return getIdByFlag(STATUS_NEED_UP);
    }

    public List<Integer> getDownId() {
        return getIdByFlag(STATUS_DOWN);
    }

    public List<Integer> getAttentionId() {
        return getIdByFlag(STATUS_ATTENTION);
    }

    /**
     * New ids go before the first larger id, e.g. list [1,4] plus id 3 gives [1,3,4].
     */
    public void saveCurrent(int id, float x, float y) {
        if (mPointsTrack[id] == null) {
            mPointsTrack[id] = new Track();
        }
        mPointsTrack[id].setCur(x, y);
        if (!mCanMoveIdSet.contains(id)) {
            mCanMoveIdSet.add(id);
            int i = 0;
            for (; i < mCanMoveIdList.size(); i++) {
                if (id < mCanMoveIdList.get(i)) {
                    break;
                }
            }
            mCanMoveIdList.add(i, id);
        }
    }

    public void saveCurrentFromEvent(MotionEvent event) {
        saveCurrentFromEvent(event, event.getActionIndex());
    }

    public void saveCurrentFromEvent(MotionEvent event, int pointerIndex) {
        int pid = event.getPointerId(pointerIndex);
        saveCurrent(pid, event.getX(pointerIndex), event.getY(pointerIndex));
        // Replaces any earlier status, even STATUS_DOWN, without changing downNum.
        flag[pid] = STATUS_ATTENTION;
    }

    public void needDown(int id) {
        flag[id] = STATUS_NEED_DOWN;
    }

    public void needUp(int id) {
        flag[id] = STATUS_NEED_UP;
    }

    public void down(int id) {
        flag[id] = STATUS_DOWN;
        downNum++;
    }

    public void up(int id) {
        flag[id] = STATUS_UP;
        // The Integer cast makes List.remove drop the value rather than treat id as an index;
        // downNum is decremented whatever the previous status was.
        mCanMoveIdList.remove((Integer) id);
        mCanMoveIdSet.remove(id);
        downNum--;
    }

    public boolean isDown(int id) {
        // Of the defined statuses only STATUS_DOWN has bit 2 set.
        return (flag[id] & STATUS_DOWN) == STATUS_DOWN;
    }

    public int getDownNum() {
        return downNum;
    }

    /**
     * 保存一个触屏点的上一次位置和当前位置
     */
    public static class Track {
        public Point last = new Point();
        public Point cur = new Point();

        public void setCur(float x, float y) {
            // last takes the old cur first, so on a new Track last becomes (0,0).
            last.x = cur.x;
            last.y = cur.y;
            cur.x = x;
            cur.y = y;
        }
    }

    public static class Point {
        public float x;
        public float y;

        public Point() {
        }

        public Point(float x, float y) {
            this.y = y;
            this.x = x;
        }
    }
}
