/*
 * Stores per-task records for a listener, keeping the first started task in the single slot a and
 * later tasks in a SparseArray keyed by task id. Records are made by a factory, found by b and
 * removed by c. A tri-state flag decides whether b may create a missing record.
 */
package com.liulishuo.okdownload.a.i.a;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

public class b_2<T extends b_2.a_2> {

    /**
     * Factory that supplies a new record for a task id.
     */
    private final b_3<T> d;
    volatile T a;
    final SparseArray<T> b = new SparseArray<>();
    /**
     * Null means the flag was never set; a() treats null as disabled.
     */
    private Boolean c;

    interface a_2 {
        int a();
        void a(@NonNull BreakpointInfo info);
    }

    public interface b_3<T extends a_2> {
        T b(int id);
    }

    b_2(b_3<T> factory) {
        this.d = factory;
    }

    public boolean a() {
        return c != null && c;
    }

    /**
     * 动态设置回调
     */
    public void a(boolean enabled) {
        this.c = enabled;
    }

    /**
     * 静态设置回调
     */
    public void b(boolean enabled) {
        if (this.c == null) {
            this.c = enabled;
        }
    }

    @NonNull
    T a(@NonNull DownloadTask task, @Nullable BreakpointInfo info) {
        final int id = task.getId();
        final T taskInfo = d.b(id);

        synchronized (b_2.this) {
            // Example: tasks 3 then 5 start, so 3 takes slot a and 5 goes into the array; once 3
            // ends, the slot is free for the next start.
            if (a == null) {
                a = taskInfo;
            } else {
                b.put(task.getId(), taskInfo);
            }

            if (info != null) {
                taskInfo.a(info);
            }

            return taskInfo;
        }
    }

    @Nullable
    T b(@NonNull DownloadTask task, @Nullable BreakpointInfo info) {
        final int id = task.getId();
        T target = null;
        synchronized (b_2.this) {
            if (a != null) {
                if (a.a() == id) {
                    target = a;
                }
            }
        }

        if (target == null) {
            target = b.get(id);
        }

        // Creates and stores a record only when none is found and callbacks are enabled; otherwise
        // the result may be null.
        return (target == null && a()) ? this.a(task, info) : target;
    }

    @NonNull
    T c(@NonNull DownloadTask task, @Nullable BreakpointInfo info) {
        final int id = task.getId();

        T target = null;
        synchronized (b_2.this) {
            if (a != null) {
                if (a.a() == id) {
                    target = a;
                    // Clearing the slot lets the next started task use it.
                    a = null;
                }
            }

            if (target == null) {
                target = b.get(id);
                b.remove(id);
            }
        }

        // A record built here is not stored; it only gives the caller an object to report.
        if (target == null) {
            target = d.b(id);
            if (info != null) target.a(info);
        }

        return target;
    }

}
