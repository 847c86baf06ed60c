/*
 * Collects app usage counters in memory on one background handler thread and uploads them to a
 * statistics server from time to time. Callers post commands through sendCommand, which finds or
 * creates a StatisticsItem keyed by ac, action, day and, for calls, the from and to values. It
 * adds the value to one counter and appends the command as a JSON line to a diary file. At
 * start-up the diary is replayed into memory without being written again, then a ten-minute timer
 * runs intervalCheck. Once two hours have passed since the last successful report, intervalCheck
 * uploads everything and on success empties both the list and the diary, persisting the report
 * time in shared preferences.
 */
package com.xiaomi.channel.statistic;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.device.DeviceUtils;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.network.Base64Coder;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.common.utils.SHA;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.upgrade.datas.VersionManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance from getsInstance; mAllItems is only touched by runnables on mHandler's
 * thread, so the list needs no locking.
 */
public class StatisticsWorker {

    private static final String TAG = "StatisticsWorker";

    public static final boolean ENABLE = true;

    public static final String AC_APP = "ml_app";

    public static final String COMMAND_ADD_GOOD = "commandAddGood";
    public static final String COMMAND_ADD_BAD = "commandAddBad";
    public static final String COMMAND_ADD_TIMES = "commandAddTimes";

    private static final String JSON_KEY_COMMAND = "JsonKeyCommand";
    private static final String JSON_KEY_AC = "JsonKeyAc";
    private static final String JSON_KEY_ACTION = "JsonKeyAction";
    private static final String JSON_KEY_VALUE = "JsonKeyValue";
    private static final String JSON_KEY_DATE = "JsonKeyDate";
    private static final String JSON_KEY_EXTRA_VALUE_ONE = "JsonKeyExtraValueOne";
    private static final String JSON_KEY_EXTRA_VALUE_TWO = "JsonKeyExtraValueTwo";

    private static final String DIARY_FILE_DIR = "/sdcard/Xiaomi/miliao" + File.separator
            + "statisticsWorker";
    private static final String DIARY_FILE_NAME = "statisticsWorkerDiary3";
    private static final String DIARY_FILE_PATH = DIARY_FILE_DIR + File.separator
            + DIARY_FILE_NAME;

    /**
     * 1000 * 60 * 10 = 600,000 ms, the delay between timer checks.
     */
    private static final long CHECK_INTERVAL = 1000 * 60 * 10;
    /**
     * 1000 * 60 * 60 * 2 = 7,200,000 ms, so a report is attempted on about the twelfth check after
     * the last success.
     */
    private static final long REPORT_INTERVAL = 1000 * 60 * 60 * 2;

    private final String UPLOAD_URL = "https://stats.example/p.do";

    /**
     * Preferences file that holds only the last successful report time, so the two-hour window
     * survives process restarts.
     */
    private static final String SP_STATISTICS_FILE_NAME = "statistics_worker_sp_3";
    private static final String SP_KEY_LAST_REPORT = "lastReportTimestamp";

    public static final String AC_CALL = "ac_call";
    public static final String FIELD_VALUE_NULL = "nullValue";

    /**
     * Started in the constructor; its looper runs every replay, command and timer runnable in
     * posting order.
     */
    private HandlerThread mHandlerThread = new HandlerThread("StatisticsWorker");
    private Handler mHandler;

    private StatisticsWorker() {
        mAllItems = new ArrayList<StatisticsWorker.StatisticsItem>();
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());

        long currentTime = System.currentTimeMillis();
        // The current time is the default, so with nothing stored the value read equals
        // currentTime.
        mLastReportTimestamp = PreferenceUtils.getSettingLong(GlobalData.app().getSharedPreferences(
                SP_STATISTICS_FILE_NAME, 0), SP_KEY_LAST_REPORT, currentTime);

        // Equality marks a first run; storing now starts the two-hour window from the first
        // launch.
        if (mLastReportTimestamp == currentTime) {
            PreferenceUtils.setSettingLong(GlobalData.app().getSharedPreferences(
                    SP_STATISTICS_FILE_NAME, 0), SP_KEY_LAST_REPORT, currentTime);
        }

        // Replay runs asynchronously on the handler thread; each replayed line is posted as its
        // own command runnable.
        addInitAllStaticItemsRunnable();
    }

    private static StatisticsWorker sInstance = null;

    /**
     * Lazily created under the class lock; after close() clears sInstance, the next call builds a
     * new worker with a new thread.
     */
    public static synchronized StatisticsWorker getsInstance() {
        if (sInstance == null) {
            sInstance = new StatisticsWorker();
        }
        return sInstance;
    }

    private void addInitAllStaticItemsRunnable() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                BufferedReader bufferedReader = null;
                FileReader fileReader = null;
                try {
                    // getDiaryFile creates the directory and an empty file when missing, so a
                    // first run reads zero lines; it returns a File or throws.
                    if (getDiaryFile() != null) {
                        fileReader = new FileReader(DIARY_FILE_PATH);
                        bufferedReader = new BufferedReader(fileReader);
                        String line = null;
                        while ((line = bufferedReader.readLine()) != null) {
                            try {
                                JSONObject commandObject = new JSONObject(line);
                                // Each line is one object from writeCommandToDiary. Absent keys
                                // fall back: value 0, which sendCommand then ignores; date today;
                                // extras FIELD_VALUE_NULL.
                                String command = commandObject.has(JSON_KEY_COMMAND) ? commandObject
                                        .getString(JSON_KEY_COMMAND) : null;
                                String ac = commandObject.has(JSON_KEY_AC) ? commandObject
                                        .getString(JSON_KEY_AC) : null;
                                String action = commandObject.has(JSON_KEY_ACTION) ? commandObject
                                        .getString(JSON_KEY_ACTION) : null;
                                long value = commandObject.has(JSON_KEY_VALUE) ? commandObject
                                        .getLong(JSON_KEY_VALUE) : 0;
                                String date = commandObject.has(JSON_KEY_DATE) ? commandObject
                                        .getString(JSON_KEY_DATE)
                                        : (new SimpleDateFormat("yyyyMMdd")).format(new Date());
                                String[] extraValue = new String[] {
                                        commandObject.has(JSON_KEY_EXTRA_VALUE_ONE) ? commandObject
                                                .getString(JSON_KEY_EXTRA_VALUE_ONE)
                                                : FIELD_VALUE_NULL,
                                        commandObject.has(JSON_KEY_EXTRA_VALUE_TWO) ? commandObject
                                                .getString(JSON_KEY_EXTRA_VALUE_TWO)
                                                : FIELD_VALUE_NULL
                                };

                                // needSaveCommand is false so replayed commands are not appended
                                // again, which would double every count on the next start.
                                sendCommand(false, command, ac, action, value, date, extraValue);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        bufferedReader.close();
                        fileReader.close();
                        bufferedReader = null;
                        fileReader = null;
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closes the reader when an exception came before the normal close above.
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                MyLog.v("StatisticsWorker start timer");
                // The periodic check is scheduled even if reading failed, so the first check
                // happens ten minutes after start-up either way.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        intervalCheck();
                    }
                }, CHECK_INTERVAL);

            }
        });
    }

    /**
     * Runs on the handler thread, so it reads mAllItems without racing the command runnables.
     */
    private void intervalCheck() {
        long currentTime = System.currentTimeMillis();
        MyLog.v("StatisticsWorker timer check " + (currentTime - mLastReportTimestamp) + "/"
                + REPORT_INTERVAL + " size=" + mAllItems.size());
        // Example: last report at 10:00, check at 12:05 gives 7,500,000 ms, which is at least
        // 7,200,000, so an upload is tried.
        if (currentTime - mLastReportTimestamp >= REPORT_INTERVAL) {
            try {
                boolean hasReport = pushDatas(UPLOAD_URL, mAllItems);
                MyLog.v("StatisticsWorker report " + hasReport);
                // On failure nothing is cleared and the timestamp is kept, so the next check ten
                // minutes later retries with the counts that have grown since.
                if (hasReport) {
                    mAllItems.clear();
                    // The diary is deleted with the list so a restart does not replay counts
                    // already reported.
                    clearDiary();
                    mLastReportTimestamp = currentTime;
                    PreferenceUtils.setSettingLong(GlobalData.app().getSharedPreferences(
                            SP_STATISTICS_FILE_NAME, 0), SP_KEY_LAST_REPORT, currentTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((currentTime - mLastReportTimestamp) < 0) {
            // 防止因用户修改时间导致的时间错乱
            mLastReportTimestamp = currentTime;
            // Example: last report 15:00, clock set back to 13:00 gives −7,200,000 ms; the
            // baseline becomes 13:00 rather than waiting for the clock to pass 17:00.
            PreferenceUtils.setSettingLong(GlobalData.app().getSharedPreferences(
                    SP_STATISTICS_FILE_NAME, 0), SP_KEY_LAST_REPORT, currentTime);
        }

        // 顺便检测下统计上传
        MiliaoStatistic.uploadIfNeeded(GlobalData.app());

        // Rescheduled on every path, including after an exception, so the timer keeps running
        // until the looper quits.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                intervalCheck();
            }
        }, CHECK_INTERVAL);
    }

    /**
     * @param command COMMAND_ADD_GOOD or COMMAND_ADD_BAD or COMMAND_ADD_TIMES
     * @param ac AC_APP or AC_CALL
     * @param value 必须大于0
     */
    public StatisticsWorker sendCommand(String command, String ac, String action, long value) {
        // Null extras; for AC_CALL both call fields then become FIELD_VALUE_NULL.
        return sendCommand(command, ac, action, value, null);
    }

    /**
     * @param command those you like to execute. COMMAND_ADD_GOOD or COMMAND_ADD_BAD or
     *            COMMAND_ADD_TIMES
     * @param value should large than 0
     * @param extraValues: to distinguish two easy-conflicting statistics
     */
    public StatisticsWorker sendCommand(String command, String ac, String action, long value,
            String[] extraValues) {
        // Items are bucketed per day, so the same ac and action on two days give two separate
        // items.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String date = simpleDateFormat.format(new Date());
        // needSaveCommand true: new commands are also appended to the diary.
        return sendCommand(true, command, ac, action, value, date, extraValues);
    }

    private StatisticsWorker sendCommand(final boolean needSaveCommand, final String command,
            final String ac, final String action, final long value, final String date,
            final String[] extraValues) {
        // Checked on the caller's thread; invalid commands are dropped silently and this is still
        // returned for chaining.
        if (value > 0 && !TextUtils.isEmpty(command) && !TextUtils.isEmpty(ac)
                && !TextUtils.isEmpty(action)) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Lookup may create and add an item, so it must stay on the handler thread
                    // with the other list access.
                    StatisticsItem statisticsItem = findStatisticsItemInMemory(ac, action, date,
                            extraValues);
                    if (statisticsItem == null) {
                        MyLog.v("sendCommand findOneStatisticsItem null");
                    } else {
                        execCommand(command, statisticsItem, value);
                        // The counter is already updated; if the diary write fails the count is
                        // still reported but is lost if the process dies first.
                        if (needSaveCommand) {
                            try {
                                writeCommandToDiary(command, ac, action, value, date, extraValues);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }

        return this;
    }

    /**
     * Adds value to the one counter the command names; an unknown command leaves the already found
     * or created item in the list with its counters unchanged.
     */
    private void execCommand(String command, StatisticsItem statisticsItem, long value) {
        if (command.equals(COMMAND_ADD_TIMES)) {
            statisticsItem.mTimes += value;
        } else if (command.equals(COMMAND_ADD_GOOD)) {
            statisticsItem.mGoodValue += value;
        } else if (command.equals(COMMAND_ADD_BAD)) {
            statisticsItem.mBadValue += value;
        } else {
            MyLog.v("execCommand unknown command : " + command);
        }

    }

    private void writeCommandToDiary(String command, String ac, String action, long value,
            String date, String[] extraValues) throws IOException {

        if (!TextUtils.isEmpty(command) && !TextUtils.isEmpty(ac) && !TextUtils.isEmpty(action)
                && value > 0) {
            FileWriter fileWriter = null;
            BufferedWriter bufferedWriter = null;

            // getDiaryFile recreates the file after clearDiary has deleted it; the true flag
            // appends instead of overwriting.
            fileWriter = new FileWriter(getDiaryFile(), true);
            bufferedWriter = new BufferedWriter(fileWriter);
            if (bufferedWriter == null) {
                MyLog.v("writeCommandToDiary fileWriter null");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(JSON_KEY_COMMAND, command);
                    jsonObject.put(JSON_KEY_AC, ac);
                    jsonObject.put(JSON_KEY_ACTION, action);
                    jsonObject.put(JSON_KEY_VALUE, value);
                    jsonObject.put(JSON_KEY_DATE, date);
                    // Empty extras are left out; replay turns a missing key into FIELD_VALUE_NULL,
                    // the same value setValues and the lookup give an empty string, so replayed
                    // commands hit the same item.
                    if (extraValues != null && extraValues.length > 0) {
                        if (extraValues.length >= 1) {
                            if (!TextUtils.isEmpty(extraValues[0])) {
                                jsonObject.put(JSON_KEY_EXTRA_VALUE_ONE, extraValues[0]);
                            }
                        }
                        if (extraValues.length >= 2) {
                            if (!TextUtils.isEmpty(extraValues[1])) {
                                jsonObject.put(JSON_KEY_EXTRA_VALUE_TWO, extraValues[1]);
                            }
                        }
                    }
                    // One object per line is what the readLine loop in the replay expects;
                    // JSONObject.toString escapes newlines inside values, so a record never spans
                    // two lines.
                    StringBuilder sb = new StringBuilder();
                    sb.append(jsonObject.toString());
                    sb.append("\n");
                    bufferedWriter.write(sb.toString());

                    bufferedWriter.flush();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Closes the writer in every case after the file was opened, including after a
                    // JSON error.
                    bufferedWriter.close();
                    fileWriter.close();
                }
            }
        }
    }

    /**
     * Returns the item matching ac, action and date, plus from and to for AC_CALL, creating and
     * adding one when none matches; returns null for empty keys.
     */
    private StatisticsItem findStatisticsItemInMemory(String acIn, String actionIn, String date,
            String[] extraValues) {
        if (!TextUtils.isEmpty(acIn) && !TextUtils.isEmpty(actionIn) && !TextUtils.isEmpty(date)) {
            StatisticsItem statisticsItem = null;
            for (int i = 0; i < mAllItems.size(); i++) {
                StatisticsItem tmp = mAllItems.get(i);
                // For AC_CALL only CallStatisticsItem entries are compared; other entries are
                // skipped.
                if (acIn.equals(AC_CALL)) {
                    if (tmp instanceof CallStatisticsItem) {
                        String callFrom = FIELD_VALUE_NULL;
                        String callTo = FIELD_VALUE_NULL;
                        // Same normalisation as CallStatisticsItem.setValues: extras {"", "x"}
                        // give callFrom FIELD_VALUE_NULL and callTo "x"; fewer than two extras
                        // give FIELD_VALUE_NULL for both.
                        if (extraValues != null && extraValues.length >= 2) {
                            callFrom = TextUtils.isEmpty(extraValues[0]) ? FIELD_VALUE_NULL
                                    : extraValues[0];
                            callTo = TextUtils.isEmpty(extraValues[1]) ? FIELD_VALUE_NULL
                                    : extraValues[1];
                        }

                        CallStatisticsItem callItem = (CallStatisticsItem)tmp;
                        // Meeting a stored call item with an empty ac or actionTag ends the search
                        // with null and nothing is created.
                        if (!TextUtils.isEmpty(callItem.ac) && !TextUtils.isEmpty(callItem.actionTag)) {
                            if (callItem.ac.equals(acIn) && callItem.actionTag.equals(actionIn)
                                    && callItem.mDate.equals(date)
                                    && callItem.mCallFrom.equals(callFrom)
                                    && callItem.mCallTo.equals(callTo)) {
                                statisticsItem = tmp;
                                break;
                            }
                        } else {
                            return null;
                        }
                    }
                } else {
                    // Non-call lookups match on ac, action and date only; extra values play no
                    // part.
                    if (!TextUtils.isEmpty(tmp.ac) && !TextUtils.isEmpty(tmp.actionTag)) {
                        if (tmp.ac.equals(acIn) && tmp.actionTag.equals(actionIn)
                                && tmp.mDate.equals(date)) {
                            statisticsItem = tmp;
                            break;
                        }
                    } else {
                        return null;
                    }

                }
            }
            // New items are added here, so the list holds at most one item per key.
            if (statisticsItem == null) {
                statisticsItem = factoryOneItem(acIn, actionIn, date, extraValues);
                if (statisticsItem != null) {
                    mAllItems.add(statisticsItem);
                }
            }
            return statisticsItem;
        } else {
            return null;
        }
    }

    /**
     * Picks the subclass by ac and lets it take its extra values; returns null only when ac,
     * action or date is empty.
     */
    private StatisticsItem factoryOneItem(String ac, String action, String date,
            String[] extraValues) {
        StatisticsItem item = null;
        if (!TextUtils.isEmpty(ac) && !TextUtils.isEmpty(action) && !TextUtils.isEmpty(date)) {
            if (ac.equals(AC_CALL)) {
                item = new CallStatisticsItem(ac, action, date);
            } else {
                item = new BasicStatisticsItem(ac, action, date);
            }

            if (item != null) {
                item.setValues(extraValues);
            }
        }
        return item;
    }

    /**
     * Removes the whole diary; called only after a successful upload.
     */
    private void clearDiary() {
        File file = new File(DIARY_FILE_PATH);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Creates the directory and file on demand, so callers can open the path for reading or
     * appending without checking.
     */
    private File getDiaryFile() throws IOException {
        File tempPath = new File(DIARY_FILE_DIR);
        if (!tempPath.exists()) {
            tempPath.mkdirs();
        }

        File file = new File(DIARY_FILE_PATH);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * Stops the worker thread and drops the singleton; commands still queued may not run.
     */
    public void close() {
        if (mHandler != null) {
            // quitSafely, from API 18, still delivers messages already due before stopping; quit
            // drops all pending ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mHandler.getLooper().quitSafely();
            } else {
                mHandler.getLooper().quit();
            }
            mHandler = null;
        }

        sInstance = null;
    }

    /**
     * Item for any ac other than AC_CALL; it has no extra values and adds nothing to the JSON.
     */
    public class BasicStatisticsItem extends StatisticsItem {

        public BasicStatisticsItem(String acIn, String actionIn, String date) {
            super(acIn, actionIn, date);
        }

        public BasicStatisticsItem() {
            super();
        }

        @Override
        public void setValues(String[] extraValues) {
            // no op

        }

        @Override
        public void onToJSON(JSONObject father) throws JSONException {
            // no op

        }

    }

    /**
     * Item for AC_CALL that also keys on the call's from and to values and reports them.
     */
    public class CallStatisticsItem extends StatisticsItem {

        public String mCallFrom = "";
        public String mCallTo = "";

        public CallStatisticsItem(String acIn, String actionIn, String date) {
            super(acIn, actionIn, date);
        }

        public CallStatisticsItem() {
            super();
        }

        @Override
        public void setValues(String[] extraValues) {
            // Empty values become FIELD_VALUE_NULL so they compare equal to what the lookup
            // derives from the same extras.
            if (extraValues != null && extraValues.length >= 2) {
                mCallFrom = TextUtils.isEmpty(extraValues[0]) ? FIELD_VALUE_NULL : extraValues[0];
                mCallTo = TextUtils.isEmpty(extraValues[1]) ? FIELD_VALUE_NULL : extraValues[1];
            } else {
                mCallFrom = FIELD_VALUE_NULL;
                mCallTo = FIELD_VALUE_NULL;
            }
        }

        @Override
        public void onToJSON(JSONObject father) throws JSONException {
            if (father != null) {
                // Adds the two call fields to the object built by toJSON.
                father.put("callFrom", mCallFrom);
                father.put("callTo", mCallTo);
            }
        }
    }

    /**
     * Inner, not static, because field initialisers read the outer worker's mLastReportTimestamp.
     */
    public abstract class StatisticsItem {

        public long mGoodValue = 0;
        public String ac = FIELD_VALUE_NULL;
        public long mBadValue = 0;
        public String actionTag = FIELD_VALUE_NULL;
        public long mTimes = 0;
        public String mDate = FIELD_VALUE_NULL;
        /**
         * Copied from the outer field when the item is created, so it holds the start of the
         * report window the item began in.
         */
        public long sessionStartTime = mLastReportTimestamp;

        public StatisticsItem(String acIn, String actionTagIn, String date) {
            this.ac = acIn;
            this.actionTag = actionTagIn;
            mDate = date;
        }

        public StatisticsItem() {
            // no op
        }

        public abstract void setValues(String[] extraValues);

        /**
         * Writes ac, action as "key", times and date; among the counters only mTimes is written.
         */
        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("ac", ac);
            json.put("key", actionTag);
            json.put("times", mTimes);
            json.put("date", mDate);

            // Subclass hook, called last so it can add keys to the same object.
            onToJSON(json);

            return json;
        }

        public abstract void onToJSON(JSONObject father) throws JSONException;
    }

    /**
     * In-memory items for the current report window; created in the constructor before any
     * runnable is posted.
     */
    private ArrayList<StatisticsItem> mAllItems;
    /**
     * Start of the current two-hour window; read and persisted in the constructor and
     * intervalCheck.
     */
    private long mLastReportTimestamp;

    /**
     * Returns true on upload success and also when there is nothing to send, which makes
     * intervalCheck reset the window and clear the diary.
     */
    private boolean pushDatas(String url, List<StatisticsItem> datas) {
        boolean ret = true;
        if (!mAllItems.isEmpty()) {
            String data = getDataJSONString(datas);
            // No JSON or no network counts as a failed report, so intervalCheck keeps the data for
            // the next check.
            if (data == null || !Network.hasNetwork(GlobalData.app().getApplicationContext())) {
                ret = false;
            } else {
                MyLog.v("StatisticsWorker data = " + data);
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                try {
                    // The JSON text, as bytes in the platform default charset, is Base64 encoded
                    // and sent as the single form field "data".
                    String encodeData = new String(Base64Coder.encode(data.getBytes()));
                    params.add(new BasicNameValuePair("data", encodeData));
                    String doHttpPost = Network.doHttpPost(GlobalData.app(), url, params);
                    MyLog.v("StatisticsWorker pushDataPost ret=" + doHttpPost);
                    // Only a response body starting with "ok" counts as success.
                    ret = doHttpPost.startsWith("ok");
                } catch (IOException e) {
                    MyLog.e(e);
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * Builds one object with device and app fields and a "content" array of every item; returns
     * null for a null or empty list or on a JSON error.
     */
    private String getDataJSONString(List<StatisticsItem> datas) {
        String ret = null;
        if (datas != null && !datas.isEmpty()) {
            JSONObject allData = new JSONObject();
            JSONObject content = null;
            try {
                allData.put("mid", MLAccount.getInstance().getUUID());
                allData.put("os", "android_" + Build.VERSION.RELEASE);
                allData.put("app_version", VersionManager.getVersionName(GlobalData.app()));
                String imei = DeviceUtils.getDeviceId();
                if (!TextUtils.isEmpty(imei)) {
                    // The device id is sent only as its SHA hash, and the key is left out when no
                    // id is available.
                    allData.put("device", SHA.miuiSHA1(imei));
                }

                JSONArray contentArray = new JSONArray();

                for (StatisticsItem item : datas) {
                    content = item.toJSON();
                    if (content != null) {
                        contentArray.put(content);
                    }
                }

                allData.put("content", contentArray);

                ret = allData.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

}
