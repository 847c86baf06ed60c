/*
 * Tracks how often one board is visited, keeping at most seven per-day visit records, each with a
 * timestamp and a count. Records come from a fresh visit or from JSON written by getJosnObject.
 * insertFavor adds later visits, either by merging into the record for the same calendar day or by
 * adding a new record. Each constructor and each insert sets lastTimestamp to the latest visit and
 * recomputes totalCount as the sum of counts from the last seven days.
 */
package com.xiaomi.channel.community.datas;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BBSFavorInfo {

    /**
     * Holds 604,800,000, which is seven days in milliseconds. getSeventTotalCount compares it with
     * differences of System.currentTimeMillis() values. The product fits in an int before it
     * widens to long.
     */
    private static final long SEVEN_DAY_SECONDS = 7 * 24 * 60 * 60 * 1000;

    /**
     * Formats dates at day level in the default locale and time zone. insertFavor compares the
     * formatted strings, so two visits count as the same day when they fall on the same local
     * date.
     */
    private static final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    private String boardId;
    /**
     * Upper bound on visit records. Once this many exist, insertFavor drops the last record before
     * adding a new day.
     */
    private static final int MAX_COUNT = 7;

    /**
     * One day's record: timestamp is the millisecond time of that day's latest visit, and count is
     * the number of visits made that day.
     */
    class VisitInfo {
        public long timestamp = 0;
        public int count = 0;

        public VisitInfo(long timestamp, int count) {
            this.timestamp = timestamp;
            this.count = count;
        }
    }

    private List<VisitInfo> mVisitList = new ArrayList<VisitInfo>();

    private int totalCount = 0;
    private long lastTimestamp = 0;

    /**
     * Starts with a first visit now: a single entry with count 1, so totalCount becomes 1.
     */
    public BBSFavorInfo(String boardId) {
        this.boardId = boardId;
        long curTimestamp = System.currentTimeMillis();
        VisitInfo info = new VisitInfo(curTimestamp, 1);
        this.mVisitList.add(info);
        this.lastTimestamp = curTimestamp;
        this.totalCount = getSeventTotalCount();
    }

    /**
     * Rebuilds state from JSON in the shape getJosnObject writes. Missing time or count keys give
     * 0. A null object leaves boardId null, the list empty and both totals at 0.
     */
    public BBSFavorInfo(JSONObject jsonObj) {
        if (jsonObj != null) {
            this.boardId = jsonObj.optString("fid");
            JSONArray array = jsonObj.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject josnObj = array.optJSONObject(i);
                    VisitInfo info = new VisitInfo(josnObj.optLong("time"), josnObj.optInt("count"));
                    this.mVisitList.add(info);
                }
            }
            if (this.mVisitList.size() > 0) {
                // Sorting newest first makes element 0 the latest visit.
                Collections.sort(this.mVisitList, new sortByVisitOrder());
                this.lastTimestamp = mVisitList.get(0).timestamp;
            }
            this.totalCount = getSeventTotalCount();
        }
    }

    /**
     * Orders by timestamp descending, so newer entries come first. Equal times or a null argument
     * compare as 0.
     */
    private static class sortByVisitOrder implements Comparator<VisitInfo> {

        public int compare(VisitInfo object1, VisitInfo object2) {
            int i = 0;
            if (object1 != null && object2 != null) {
                long time1 = object1.timestamp, time2 = object2.timestamp;
                if (time1 > time2) {
                    i = -1;
                } else if (time1 < time2) {
                    i = 1;
                }
            }
            return i;
        }
    }

    /**
     * Records one visit now. Example: if a record dated today exists with count 2, it becomes
     * count 3 and takes the current time. Otherwise, when seven records are already held, one is
     * dropped and a new count-1 record is appended.
     */
    public void insertFavor() {
        boolean isExist = false;
        long curTimestamp = System.currentTimeMillis();
        String NowDateString = df.format(new Timestamp(curTimestamp));
        for (VisitInfo info : mVisitList) {
            String visitDateStr = df.format(new Timestamp(info.timestamp));
            if (visitDateStr.equals(NowDateString)) {
                isExist = true;
                info.timestamp = curTimestamp;
                info.count = info.count + 1;
                break;
            }
        }
        // Sorting here puts the oldest record last, so the removal below drops it. The new record
        // is appended after the sort and stays last until the next sort or reload.
        if (this.mVisitList.size() > 0) {
            Collections.sort(this.mVisitList, new sortByVisitOrder());
        }

        if (!isExist) {
            if (this.mVisitList.size() >= MAX_COUNT) {
                this.mVisitList.remove(this.mVisitList.size() - 1);
            }
            VisitInfo info = new VisitInfo(curTimestamp, 1);
            this.mVisitList.add(info);
        }
        this.lastTimestamp = curTimestamp;
        this.totalCount = getSeventTotalCount();
    }

    /**
     * Sums the counts of records younger than seven days. Example: records from 2 days ago with
     * count 3 and 8 days ago with count 5 give 3. Only the constructors and insertFavor store the
     * result, so getTotalCount does not age between those calls.
     */
    private int getSeventTotalCount() {
        int totalCount = 0;
        long curTimestamp = System.currentTimeMillis();

        for (VisitInfo info : mVisitList) {
            if (curTimestamp - info.timestamp < SEVEN_DAY_SECONDS) {
                totalCount += info.count;
            }
        }
        return totalCount;
    }

    public JSONObject getJosnObject() throws JSONException {
        JSONObject root = new JSONObject();
        root.put("fid", this.boardId);

        JSONArray array = new JSONArray();
        for (VisitInfo info : mVisitList) {
            JSONObject josnObj = new JSONObject();
            josnObj.put("time", info.timestamp);
            josnObj.put("count", info.count);
            array.put(josnObj);
        }

        // An empty list omits the list key, and the JSON constructor then ends with no records.
        if (array.length() > 0) {
            root.put("list", array);
        }

        return root;
    }

    public String getBoardId() {
        return boardId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

}
