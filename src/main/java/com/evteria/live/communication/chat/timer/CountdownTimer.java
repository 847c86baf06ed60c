/*
 * Process-wide hub that lets views register for a shared tick and that formats a remaining time
 * for display. Listeners go into a list created on first add. notifyListeners calls onTick on each
 * of them in registration order on the UI thread, and clearListeners empties and drops the list.
 * formatDuration turns a count of seconds into a compact string and recurses on the remainder.
 */
package com.evteria.live.communication.chat.timer;

import android.support.annotation.UiThread;

import java.util.ArrayList;
import java.util.List;

public class CountdownTimer {

    public interface CountdownListener {
        void onTick();
    }

    private List<CountdownListener> listeners;

    public static synchronized CountdownTimer getInstance() {
        return CountdownTimerHolder.instance;
    }

    private CountdownTimer() {
    }

    public void addListener(CountdownListener listener) {
        if (null == listeners) {
            listeners = new ArrayList<>();
        }
        // Duplicates are not filtered, so a listener added twice gets two onTick calls per
        // notification.
        listeners.add(listener);
    }

    @UiThread
    public void notifyListeners() {
        if (null == listeners) {
            return;
        }
        // Iterates the live list, so onTick must not add listeners or clear them while the loop
        // runs.
        for (CountdownListener listener : listeners) {
            listener.onTick();
        }
    }

    public void clearListeners() {
        if (null == listeners) {
            return;
        }
        listeners.clear();
        listeners = null;
    }

    private static class CountdownTimerHolder {
        private static final CountdownTimer instance = new CountdownTimer();
    }

    /**
     * 计时器文本展示逻辑
     * 1.当剩余时间大于1分钟时展示样式为“分钟：秒”,其中有一项为空时该项用“00”表示
     * 2.当剩余时间为1分钟时展示样式为“01：00”
     * 3.当剩余时间小于1分钟时展示样式为“秒”
     * 4.当剩余时间小于10秒时样式显示为“07”的形式
     */
    public String formatDuration(long time) {
        // Negatives give "--", zero gives "00", and anything above one day (86400) gives "---".
        // Worked results: 7 gives "07", 45 gives "45", 60 gives "01:00", 120 gives "02:00", 125
        // gives "02:05".
        if (time < 0) {
            return "--";
        } else if (time == 0) {
            return "00";
        } else if (time > 24 * 60 * 60) {    // 隐藏大于1天后的计时器
            return "---";
        } else {
            // Below this branch the value is treated as seconds, as is the one-day cutoff above.
            if (time < 60) {
                if (time < 10) {
                    return "0" + time;
                }
                return time + "";
            } else if (time == 60) {    // 1分钟
                return "01:00";
            } else {
                long minutes = time / 60;
                // Up to 60 whole minutes stay in minutes form, so exactly 3600 prints as "60:00",
                // not as an hours value.
                if (minutes <= 60) {
                    if (minutes < 10) {
                        return "0" + minutes + ":" + formatDuration(time - minutes * 60);
                    }
                    return minutes + ":" + formatDuration(time - minutes * 60);
                } else {
                    // Hours are not zero-padded and the remainder recurses; a remainder under one
                    // minute gets an explicit "00" minutes field.
                    long hours = minutes / 60;
                    long rest = time - hours * 60 * 60;
                    if (rest < 60) {
                        // E.g. 3605: hours 1, rest 5, giving "1:00:05".
                        return hours + ":00:" + formatDuration(rest);
                    }
                    // E.g. 3661: hours 1, rest 61 recurses to "01:01", giving "1:01:01".
                    return hours + ":" + formatDuration(rest);
                }
            }
        }
    }
}
