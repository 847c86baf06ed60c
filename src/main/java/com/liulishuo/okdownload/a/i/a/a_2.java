/*
 * Tracks per-task download progress and forwards download events to one optional a_3 listener.
 * Each event method looks up or creates the task's b_2 record through the generic holder in field
 * a, updates its block count, total length, offset and three Boolean flags, then calls the
 * listener if one is set. A record is created by a(DownloadTask) at start and removed by
 * a(DownloadTask, EndCause, Exception) at end. Between those calls, events for a task with no
 * record are dropped, unless callbacks were enabled with a(boolean) or b(boolean), in which case a
 * record is created on the spot.
 */
package com.liulishuo.okdownload.a.i.a;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.util.concurrent.atomic.AtomicLong;

public class a_2 implements com.liulishuo.okdownload.a.i.a.b_2.b_3 {

    /**
     * Holds the records keyed by task id, and uses this class as its factory through b(int).
     */
    private final com.liulishuo.okdownload.a.i.a.b_2<b_2> a = new com.liulishuo.okdownload.a.i.a.b_2<>(this);

    /**
     * Listener for events; while it is null, events still update records but notify nobody.
     */
    private a_3 b;

    @Override
    public com.liulishuo.okdownload.a.i.a.b_2.a_2 b(int id) {
        return a(id);
    }

    public interface a_3 {
        void taskStart(@NonNull DownloadTask task, @NonNull b_2 info);
        void connected(
                @NonNull DownloadTask task,
                @IntRange(from = 0) int blockCount,
                @IntRange(from = 0) long currentOffset,
                @IntRange(from = 0) long totalLength
        );
        void progress(
                @NonNull DownloadTask task,
                @IntRange(from = 0) long currentOffset,
                @IntRange(from = 0) long totalLength
        );
        void retry(
                @NonNull DownloadTask task,
                @NonNull ResumeFailedCause cause
        );
        void taskEnd(
                @NonNull DownloadTask task,
                @NonNull EndCause cause,
                @Nullable Exception realCause,
                @NonNull b_2 taskInfo
        );
    }

    public void a(@NonNull a_3 callback) {
        this.b = callback;
    }

    public void a(DownloadTask task) {
        // Passing null info leaves the record's counters at zero and its flags null until
        // breakpoint info arrives.
        final b_2 taskInfo = a.a(task, null);
        if (b != null) b.taskStart(task, taskInfo);
    }

    public void a(DownloadTask task, EndCause cause, @Nullable Exception e) {
        // Removes the record; if none exists, a fresh one is built from the task's current info so
        // that taskEnd still receives a record.
        final b_2 info = a.c(task, task.getInfo());
        if (b != null) b.taskEnd(task, cause, e, info);
    }

    /**
     * Updates the record from the given info, then forces all three flags to true, overriding the
     * defaults that b_2.a(BreakpointInfo) picks.
     */
    public void a(DownloadTask task, @NonNull BreakpointInfo info) {
        final b_2 taskInfo = a.b(task, info);
        // Null only when the task has no record and callbacks are not enabled.
        if (taskInfo == null) return;
        taskInfo.a(info);
        taskInfo.b = true;
        taskInfo.c = true;
        taskInfo.d = true;
    }

    public void a(DownloadTask task, @NonNull BreakpointInfo info, ResumeFailedCause cause) {
        final b_2 taskInfo = a.b(task, info);
        if (taskInfo == null) return;
        taskInfo.a(info);
        // retry is reported only when flag b is already true, so the first such call for a task
        // sets b without a callback and later calls notify.
        if (taskInfo.b && b != null) b.retry(task, cause);
        taskInfo.b = true;
        taskInfo.c = false;
        taskInfo.d = true;
    }

    public void b(DownloadTask task) {
        final b_2 taskInfo = a.b(task, task.getInfo());
        if (taskInfo == null) return;
        // d is cleared here only when c is also true; once cleared, it stays false until a
        // breakpoint-info call sets it to true again.
        if (taskInfo.c && taskInfo.d) {
            taskInfo.d = false;
        }

        if (b != null) {
            b.connected(task, taskInfo.e, taskInfo.g.get(), taskInfo.f);
        }
    }

    public void a(DownloadTask task, long increaseBytes) {
        final b_2 taskInfo = a.b(task, task.getInfo());
        if (taskInfo == null) return;
        // The atomic add keeps the running offset consistent across concurrent reports; e.g.
        // offset 100 plus 50 passes 150 to progress.
        taskInfo.g.addAndGet(increaseBytes);

        if (b != null) {
            b.progress(task, taskInfo.g.get(), taskInfo.f);
        }
    }

    /**
     * Returns false until one of the setters has been called, because the holder's flag starts as
     * null.
     */
    public boolean a() {
        return a.a();
    }

    /**
     * Enable/Disable callback.
     */
    public void a(boolean enabled) {
        a.a(enabled);
    }

    /**
     * Sets whether callbacks are enabled, but only if that has not been set yet;
     * a call to {@link #a(boolean)} replaces it.
     */
    public void b(boolean enabled) {
        a.b(enabled);
    }

    public b_2 a(int id) {
        return new b_2(id);
    }

    public static class b_2 implements com.liulishuo.okdownload.a.i.a.b_2.a_2 {

        /**
         * Task id that the holder compares against to find this record.
         */
        final int a;
        // current offset
        final AtomicLong g = new AtomicLong();
        // block count
        int e;
        // total length
        long f;

        // whether the task has connected at least once
        Boolean b;
        // whether the download resumes from existing progress
        Boolean c;
        /**
         * Set to true by the breakpoint-info calls and cleared by b(DownloadTask); volatile so the
         * change is visible across threads.
         */
        volatile Boolean d;

        b_2(int taskId) {
            this.a = taskId;
        }

        @Override
        public int a() {
            return a;
        }

        /**
         * Copies block count, total length and offset on every call, but fills each flag only
         * while it is still null, so flags set by a_2 survive later calls. c starts true when the
         * offset is positive; e.g. offset 2048 gives true and offset 0 gives false.
         */
        @Override
        public void a(@NonNull BreakpointInfo info) {
            e = info.getBlockCount();
            f = info.getTotalLength();
            g.set(info.getTotalOffset());

            if (b == null) b = false;
            if (c == null) c = g.get() > 0;
            if (d == null) d = true;
        }
    }
}
