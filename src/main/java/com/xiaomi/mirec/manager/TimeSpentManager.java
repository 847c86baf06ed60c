/*
 * Keeps a running total of milliseconds spent per calendar day, saved in CommonPref as JSON of a
 * (wall-clock save time, total ms) pair. start() loads today's saved total and stamps a monotonic
 * start time; getTimeSpentToday() adds the live interval to it; stop() folds that interval in and
 * saves. While running, one countdown restarts tracking at day end, and a chain of one-shot timers
 * fires at each threshold from getTimes(), each scheduling the next.
 */
package com.xiaomi.mirec.manager;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.mirec.settings.CommonPref;
import com.xiaomi.mirec.utils.GsonUtil;
import com.xiaomi.mirec.utils.TimeUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 记录今天内的停留时间
 */

public class TimeSpentManager {

    /**
     * Total for today before the current run; getSavedTime() overwrites it as a side effect, so it
     * is only trustworthy while running.
     */
    private long lastSaveTime = 0;
    /**
     * Guards start() against double-counting and stop()/reset() against adding or saving an
     * interval that never began.
     */
    private AtomicBoolean isStart = new AtomicBoolean(false);

    /**
     * Taken from elapsedRealtime so wall-clock changes cannot distort the measured interval.
     */
    private long startTime;
    private CountDownTimer countDownTimer;
    CountDownTimer toastTimer;

    /**
     * Static and loaded lazily once, so thresholds read later from CommonPref are not picked up in
     * this process.
     */
    private static long[] times;

    public static TimeSpentManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static TimeSpentManager INSTANCE = new TimeSpentManager();
    }

    private TimeSpentManager() {
    }

    public void start() {
        if (CommonPref.isInNoviceTask()) {
            return;
        }
        if (isStart.get()) {
            return;
        }
        isStart.set(true);
        lastSaveTime = getSavedTime();
        startTime = SystemClock.elapsedRealtime();
        // Delay is getWeeOfToday() plus one day (86,400,000 ms) minus the current wall-clock time.
        setAlertWhenDayEnd(TimeUtil.getWeeOfToday() + 24 * 60 * 60 * 1000 - System.currentTimeMillis());
        beginToastTimer();
    }

    public void stop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (toastTimer != null) {
            toastTimer.cancel();
        }
        if (!isStart.get()) {
            return;
        }
        isStart.set(false);
        // Folds the live interval into the total before saving, so a later start() resumes from
        // it.
        lastSaveTime += SystemClock.elapsedRealtime() - startTime;
        CommonPref.setTimeSpentEveryday(GsonUtil.toJson(new Pair(System.currentTimeMillis(), lastSaveTime)));
    }

    /**
     * Like stop(), but saves zero; nothing is written if tracking was not running.
     */
    public void reset() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (toastTimer != null) {
            toastTimer.cancel();
        }
        if (!isStart.get()) {
            return;
        }
        isStart.set(false);
        lastSaveTime = 0;
        CommonPref.setTimeSpentEveryday(GsonUtil.toJson(new Pair(System.currentTimeMillis(), lastSaveTime)));
    }

    /**
     * Drops the current interval without saving, leaving the last saved pair untouched.
     */
    public void cancel() {
        isStart.set(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (toastTimer != null) {
            toastTimer.cancel();
        }
    }

    private void setAlertWhenDayEnd(long millisUntilDayEnd) {
        // Hourly ticks are ignored; only onFinish matters.
        countDownTimer = new CountDownTimer(millisUntilDayEnd, 1000 * 60 * 60) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // cancel() must come first because start() returns early while isStart is set;
                // start() then reloads the saved total, keeping it only if TimeUtil.isOneDay
                // matches it to now.
                TimeSpentManager.getInstance().cancel();
                TimeSpentManager.getInstance().start();
            }
        };
        countDownTimer.start();
    }

    private void beginToastTimer() {
        setToastTimer(0);
    }

    /**
     * Skips thresholds already reached from index i; with defaults and 200,000 ms spent, i stops
     * at 1 and the timer runs 1,300,000 ms. Each expiry recomputes time spent and schedules the
     * next index.
     */
    void setToastTimer(int i) {
        long timeSpentToday = getTimeSpentToday();
        long[] times = getTimes();
        for (; i < times.length && times[i] < timeSpentToday; i++) {
        }
        // Every threshold already reached, so no timer is created.
        if (i == times.length) {
            return;
        }
        final int finalI = i;
        // Interval equals duration, so onTick adds no intermediate work.
        toastTimer = new CountDownTimer(times[i] - timeSpentToday, times[i] - timeSpentToday) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                toastTimer.cancel();
                setToastTimer(finalI + 1);
            }
        };
        toastTimer.start();
    }

    private long getSavedTime() {
        lastSaveTime = 0;
        // A null pair leaves the result at 0.
        Pair pair = GsonUtil.fromJson(CommonPref.getTimeSpentEveryday(), new TypeToken<Pair<Long, Long>>() {
        }.getType());
        if (pair != null) {
            if (TimeUtil.isOneDay(System.currentTimeMillis(), (long) pair.first)) {
                lastSaveTime = (long) pair.second;
            }
        }
        return lastSaveTime;
    }

    public long getTimeSpentToday() {
        if (isStart.get()) {
            return lastSaveTime + SystemClock.elapsedRealtime() - startTime;
        } else {
            return getSavedTime();
        }
    }

    /**
     * Falls back to defaults unless the configured list has exactly three entries.
     */
    private long[] getTimes() { // ms
        if (times == null) {
            times = getOnlineTaskTimeArray();
        }
        return times;
    }

    private long[] getOnlineTaskTimeArray() {
        long[] longArray = parseOnlineTaskTimeInfo(CommonPref.getOnlineTaskTimeInfo());
        if (longArray == null || longArray.length != 3) {
            //default values, ms
            longArray = parseOnlineTaskTimeInfo("[180000, 1500000, 3600000]");
        }
        return longArray;
    }

    // array format [180000, 1500000, 3600000]
    // values in ms
    private long[] parseOnlineTaskTimeInfo(String info) {
        // Null or empty config yields null, which selects the defaults.
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        ArrayList<Integer> list = GsonUtil.fromJson(info,
                new TypeToken<ArrayList<Integer>>() {
                }.getType()
        );
        // Values are parsed as Integer and widened, so each must fit in an int.
        long[] longArray = new long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            longArray[i] = list.get(i);
        }
        return longArray;
    }

}
