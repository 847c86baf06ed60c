/*
 * Posts and removes TimerTask objects on a scheduler.
 */
package com.lorlator.mobile.audio;

import com.lorlator.mobile.video.network.TimerTask;

public interface ITaskScheduler {
    public void postTask(TimerTask task);
    public void removeTask(TimerTask task);
}
