/*
 * Queues HTTP file downloads, runs them on background threads with a cap on how many run at once,
 * and can mirror each task into a content provider so tasks survive a restart. A call to download
 * records a DownloadTask in two places: a keyed map that holds every known task and an ordered
 * list that holds only queued or running tasks. It then starts a thread if the active count is
 * under the limit. Each task's run tries the original URL and then alternate URLs, streams bytes
 * into the output file (resuming with an HTTP Range header when possible) and reports progress to
 * its listeners. When a thread ends it calls onDownloadOK, which keeps or drops the task by its
 * result and hands the freed slot to the first waiting task. Pause and remove work by taking the
 * task out of the list; a running task with checkCancel set polls isResDownloading and stops once
 * it is gone.
 */
package com.xiaomi.channel.downloadmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.network.ApiCallLog;
import com.xiaomi.channel.network.HttpDNSManager;
import com.xiaomi.channel.network.HttpProfiling;
import com.xiaomi.channel.network.LinkMonitor;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.voip.utils.VoipStatisticUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager{
    private Context mContext;
    /**
     * Maximum number of tasks allowed to run at once, set by the constructor; the short
     * constructor uses DEFAULT_THREAD_SIZE.
     */
    private int mThreadSize = -1;
    /**
     * Number of thread slots in use. download and resumeDownload increment it when they start a
     * thread, and onDownloadOK decrements it only when no waiting task can take over the finished
     * task's slot.
     */
    private int mCurActiveThread = 0;
    public static final  int  DEFAULT_THREAD_SIZE=3;
    /**
     * Monitor used by every synchronized block in this class, so the map, the list and
     * mCurActiveThread are read and changed together; Java monitors are reentrant, so nested calls
     * such as pauseDownloads into pauseDownload or download into removeDownload can take it again.
     */
    private Object mThreadLock = new Object();

    /**
     * DownloadManager存在的关键值,在数据库中以此值作为关键字
     */
    private  String managerKey;
    /**
     * True only when managerKey is non-empty. The constructor then reloads saved tasks, and
     * download, onDownloadOK and the transfer loop write task rows to the provider.
     */
    private boolean usePersistence= false;

    /**
     * Every task the manager knows about, keyed by taskKey: queued, running, paused, failed, and
     * finished tasks kept with keepInManager. LinkedHashMap keeps insertion order.
     */
    private Map<String, DownloadTask> mThreadsMap= Collections.synchronizedMap(new LinkedHashMap<String, DownloadTask>());
    /**
     * Tasks that are queued or running, in the order they were added. A task missing from this
     * list counts as paused, cancelled or finished, and firstWaitingTaskStart scans the list in
     * order to find the next one to start.
     */
    private List<DownloadTask> mThreadsList = Collections.synchronizedList(new ArrayList<DownloadTask>());
    /**
     * Provider table that holds one row per task, matched on taskKey together with managerKey.
     */
    private Uri downloadUri =null;
    public DownloadManager(Context context, String managerKey,Uri uri){
        // Delegates with DEFAULT_THREAD_SIZE, so at most three downloads run at once.
        this(context, DEFAULT_THREAD_SIZE,managerKey,uri);
    }

    public DownloadManager(Context context, int max_thread_size,String managerKey,Uri uri){
        mContext = context;
        mThreadSize = max_thread_size;
        this.managerKey=managerKey;
        // A null or empty managerKey turns persistence off, so the manager keeps its tasks in
        // memory only and the constructor loads nothing.
        if(!TextUtils.isEmpty(managerKey)){
            usePersistence=true;
        }

        this.downloadUri=uri;


        Cursor dCursor = null;
        try{
            if(usePersistence){
                // Loads every row saved under this managerKey. Restored tasks go into the map but
                // not the list, so they come back paused and need resumeDownload or download to
                // run again.
                dCursor = context.getContentResolver().query(downloadUri, null, "managerKey = ?",new String[]{managerKey},null);
                if(dCursor != null && dCursor.moveToFirst()){
                    do{
                        // parseFromCursor reads the cursor's current row; if two rows share a
                        // taskKey, the later one overwrites the earlier one in the map.
                        DownloadTask task = DownloadTask.parseFromCursor(this,context,dCursor);
                        mThreadsMap.put(task.taskKey, task);
                    }while(dCursor.moveToNext());
                }
            }
        }
        catch(SQLiteException e){
            // A SQLiteException is logged, and the manager keeps whatever tasks were loaded before
            // the error.
            MyLog.e(e);
        }
        finally{
            // Closing in finally releases the cursor whether loading succeeded or threw.
            if(dCursor != null){
                dCursor.close();
            }
        }
    }

    public Context getContext(){
        return mContext;
    }

    /*
     * 是否有这个下载
     */
    public boolean isResExist(String key){
        // True for any task in the map, whatever its state, including paused, failed and
        // kept-after-finish tasks.
        return mThreadsMap.containsKey(key);
    }

    /*
     * 是否在队列里等待下载
     */
    public boolean isResWaitingForDownload(String key){
        synchronized (mThreadLock) {
            // Waiting means the task is in the active list but no thread has started it yet, so
            // isActive is still false.
            return mThreadsMap.containsKey(key) && mThreadsList.contains(mThreadsMap.get(key)) && !mThreadsMap.get(key).isActive;
        }
    }

    /*
     * 是否正在下载
     */
    public boolean isResDownloading(String key){
        synchronized (mThreadLock) {
            // Running means the task is in the list with isActive set. After pauseDownload removes
            // a running task from the list, this returns false even though its thread is still
            // working, and the transfer loop relies on that to stop.
            return mThreadsMap.containsKey(key) && mThreadsList.contains(mThreadsMap.get(key)) && mThreadsMap.get(key).isActive;
        }
    }

    public boolean isResDownloadingOrWaitForDownloading(String key) {
    	// True whenever the task is in the active list at all, whichever of the two states it is
    	// in.
    	return isResDownloading(key) || isResWaitingForDownload(key);
    }
    
    /**
     * 判断文件是否下载完成
     */
    public boolean isResDownloadComplete(String key) {
        synchronized (mThreadLock) {
            if (isResExist(key)) {
                DownloadTask downloadTask = mThreadsMap.get(key);
                // A task counts as complete only when bytes were written and they match the total.
                // Both lengths start at -1, so a fresh task is false. Example: 5000 of 5000 gives
                // true, 4999 of 5000 gives false, and 0 of 0 gives false.
                return (downloadTask.status.downloadedLength > 0 && downloadTask.status.downloadedLength == downloadTask.status.totalLength);
            } else {
                return false;
            }
        }
    }

    /*
     * 所有下载项
     */
    public Collection<DownloadTask> getAllTask(){
        // Returns the map's live values view, not a copy, so tasks added or removed later show up
        // in it.
        return mThreadsMap.values();
    }

    /*
     * 所有还在运行中的下载项
     */
    public Collection<DownloadTask> getAllAliveTask(){
        // Live view of the queued and running tasks; it changes as tasks are paused, removed or
        // finished.
        return mThreadsList;
    }


    public DownloadTask getTask(String taskKey){
        synchronized (mThreadLock) {
            // Returns null for a key the manager does not know.
            if(mThreadsMap.containsKey(taskKey)){
                return mThreadsMap.get(taskKey);
            }
            else{
                return  null;
            }
        }
    }


    /**
     * 根据下载的任务获取下载的进度
     * @param key 下载的任务标识
     */
    public long getDownloaded(String key){
        synchronized (mThreadLock) {
            // Returns -1 for an unknown key; a known task also reads -1 until downloadFile stores
            // its first count.
            if(mThreadsMap.containsKey(key)){
                return mThreadsMap.get(key).status.downloadedLength;
            }
            else{
                return -1;
            }
        }
    }


    public long getTotalLength(String key){
        synchronized (mThreadLock) {
            // Returns -1 for an unknown key or before the first response. After a resumed request
            // it includes the bytes already on disk.
            if(mThreadsMap.containsKey(key)){
                return mThreadsMap.get(key).status.totalLength;
            }
            else{
                return -1;
            }
        }
    }




    /**
     * 设置下载进度监听器
     */
    public boolean setNewOnProgress(String key,Utils.OnDownloadProgress progressListener){
        // Registers the listener under the shared default key, the same slot the task's
        // constructor used for the caller's listener.
        return setNewOnProgress(key,"default_progress_key", progressListener);
    }


    /**
     * Listeners are kept in a DownloadProgressComposer keyed by progressKey, so several callers
     * can each watch one task under their own key. Returns false for an unknown task.
     */
    public boolean setNewOnProgress(String key,String progressKey,Utils.OnDownloadProgress progressListener){
        synchronized (mThreadLock) {
            if(mThreadsMap.containsKey(key)){
                DownloadProgressComposer pc = null;
                Utils.OnDownloadProgress progress = mThreadsMap.get(key).progress;
                // A task whose progress field is null (for example after clearListener) or holds a
                // plain listener gets a new composer. A plain listener is moved under the default
                // key so it keeps receiving events.
                if(progress == null || (!(progress instanceof  DownloadProgressComposer))){
                    pc = new DownloadProgressComposer();
                    if(progress != null){
                        pc.setProgress("default_progress_key", progress);
                    }
                    progress = pc;
                    mThreadsMap.get(key).progress = pc;
                }
                ((DownloadProgressComposer) progress).setProgress(progressKey, progressListener);

                return true;
            }

            else{
                return false;
            }
        }
    }

    public Utils.OnDownloadProgress getProgressListener(String key){
        synchronized (mThreadLock) {
            if(mThreadsMap.containsKey(key)){
                Utils.OnDownloadProgress cached = mThreadsMap.get(key).progress;
                if(cached != null && (cached instanceof  DownloadProgressComposer)){
                    ((DownloadProgressComposer)cached).getProgress("default_progress_key");
                }
            }
            return null;
        }
    }

    /**
     * 设置下载完成后的后处理监听器
     */
    public boolean setDownloadedTask(String key, DownloadTask.OnDownloadedTask task){
        // The callback runs on the download thread after a successful transfer, before the
        // listener's onCompleted. Returns false for an unknown key.
        synchronized (mThreadLock) {
            if(mThreadsMap.containsKey(key)){
                mThreadsMap.get(key).downloadedTask = task;
                return true;
            }

            else{
                return false;
            }
        }
    }



    /**
     * 暂停正在等待的或者正在下载的任务下载操作
     */
    public boolean pauseDownload(String taskKey){
        synchronized (mThreadLock) {
            // Only tasks in the active list can be paused. Unknown keys, and tasks that are
            // already paused or finished, return false.
            if(!isResExist(taskKey) || (!isResDownloading(taskKey) &&!isResWaitingForDownload(taskKey) )){
                MyLog.v("不存在的taskKey 或者 没有在下载 taskKey = "+taskKey);
                return false;
            }
            DownloadTask task = mThreadsMap.get(taskKey);
            // The listener is told onCanceled at once and then dropped, so later events from the
            // still-running thread reach no one.
            if (task.progress != null) {
            	task.progress.onCanceled();
            	task.clearListener();
            }
            // Removing the task from the list is the pause signal. A running thread with
            // checkCancel set stops after its next read, and a waiting task is never picked by
            // firstWaitingTaskStart. The map entry stays so resumeDownload can find the task.
            mThreadsList.remove(task);
            return true;
        }
    }

    /**
     * 重新恢复下载操作
     */
    public boolean resumeDownload(String taskKey){
        synchronized (mThreadLock) {
            // Only tasks that are in the map but not in the list, and whose thread has ended, can
            // be resumed. A paused task whose thread has not yet returned still has isActive set
            // and is refused.
            if(!isResExist(taskKey) || isResDownloadingOrWaitForDownloading(taskKey) || mThreadsMap.get(taskKey).isActive){
                return false;
            }
            DownloadTask task = mThreadsMap.get(taskKey);
            if(task.result!=null){
                // Resets the stored result to 0 so the saved row no longer reads as cancelled (1)
                // or failed (2).
                task.result.result=0;
                updateTaskToDatabase(mContext,task);
            }
            // Appended to the end of the list, so without a free slot it waits behind tasks
            // already queued.
            mThreadsList.add(task);
            synchronized (mThreadLock) {
                // Starts at once only if a slot is free; otherwise onDownloadOK starts it later
                // when another task finishes.
                if (mCurActiveThread < mThreadSize) {
                    mCurActiveThread++;
                    task.isActive = true;
                    new Thread(task).start();
                }
            }
            return true;
        }
    }

    /**
     * 删除下载任务及相关资源
     * @param taskKey 任务key
     * @return true表示存在该task，否则，返回false
     */
    public boolean removeDownload(String taskKey){
        synchronized (mThreadLock) {
            if(isResExist(taskKey)){
                DownloadTask task = mThreadsMap.get(taskKey);
                //正在下载，设置移除监听
                if(task.isActive){
                    task.clearListener();
                    mThreadsList.remove(task);
                    task.isRemoved = true;
                    return true;
                }
                //没有在下载
                else{
                    // An idle task loses its listeners and is dropped from both collections
                    // immediately.
                    task.clearListener();
                    task.isRemoved = true;
                    mThreadsList.remove(task);
                    mThreadsMap.remove(taskKey);

                    //删除数据库中该任务信息
                    deleteTaskFromDatabase(mContext, task);

                    return true;
                }
            }
            else{
                MyLog.v("不存在的taskKey taskKey = "+taskKey);
                return false;//这个任务不存在
            }
        }
    }

    /**
     * 删除所有任务及任务相关资源
     */
    public void removeDownloads() {
        synchronized (mThreadLock) {
            // Keys are copied first because removeDownload deletes map entries while the loop
            // runs.
            ArrayList<String> taskKeyList = new ArrayList<String>();
            taskKeyList.addAll(mThreadsMap.keySet());
            for (String key : taskKeyList) {
                removeDownload(key);
            }
        }
    }

    /**
     * 暂停所有下载任务
     */
    public void pauseDownloads() {
        synchronized (mThreadLock) {
            // Keys are gathered first because pauseDownload removes each task from the list being
            // walked.
            List<String> taskKeyList = new ArrayList<String>(mThreadsList.size());
            Iterator<DownloadTask> iterator = mThreadsList.iterator();
            while(iterator.hasNext()) {
                taskKeyList.add(iterator.next().taskKey);
            }
            for (String key : taskKeyList) {
                pauseDownload(key);
            }
        }
    }


    /**
     * 开启一个下载任务
     */
    public void download(String taskKey,String url, String outputFilePath,Utils.OnDownloadProgress progress){
        // Uses these defaults: checkCancel true, append true, keepInManager false, and no
        // post-download callback.
        download(taskKey, url, outputFilePath, progress, true, true, false);
    }

    /**
     * 开启一个下载任务
     * @param taskKey 任务key
     * @param url 下载的url连接
     * @param outputFilePath 下载到本地的路径
     * @param progress 进度监听器
     * @param checkCancel 是否检查手动取消
     * @param append 是否文件续传
     * @param keepInManager 下载完成后，是否将task信息写入数据库
     */
    public void download(String taskKey,String url, String outputFilePath,Utils.OnDownloadProgress progress,boolean checkCancel, boolean append,boolean keepInManager){
        download (taskKey, url, outputFilePath, progress, checkCancel, append, keepInManager, null);
    }

    /**
     * 开启一个下载任务
     * @param taskKey 任务key
     * @param url 下载的url连接
     * @param outputFilePath 下载到本地的路径
     * @param progress 进度监听器
     * @param checkCancel 是否检查手动取消
     * @param append 是否文件续传
     * @param keepInManager 下载完成后，是否将task信息写入数据库
     * @param downloadedTask 下载成功后的后处理
     */
    public void download(String taskKey,String url, String outputFilePath,Utils.OnDownloadProgress progress
                ,boolean checkCancel, boolean append,boolean keepInManager,DownloadTask.OnDownloadedTask downloadedTask){
        synchronized (mThreadLock) {
            // A task that is already queued or running is left alone, and the call changes
            // nothing.
            if(isResWaitingForDownload(taskKey) || isResDownloading(taskKey)){
                return;
            }
            else if(isResExist(taskKey)){
                if(isResDownloading(taskKey)){
                    return;
                }

                // An earlier task under this key that is paused, failed or finished is discarded,
                // with its listeners and row, before the new task replaces it.
                removeDownload(taskKey);
            }

            File outputFile =  new File(outputFilePath);
            File outputFileParent = outputFile.getParentFile();
            // Creates any missing parent directories so that FileOutputStream can open the file
            // later.
            if(outputFileParent != null && !outputFileParent.exists()){
                outputFileParent.mkdirs();
            }
            DownloadTask task = new DownloadTask(this,mContext, taskKey, url, outputFile,progress,checkCancel,append,keepInManager,downloadedTask);
            mThreadsMap.put(taskKey, task);
            mThreadsList.add(task);
            if(usePersistence){
                // The row is inserted before the thread starts, so the updates made during the
                // transfer have a row to match.
                insertTaskToDataBase(mContext, task);
            }

            // With no free slot, the task stays in the list with isActive false until
            // firstWaitingTaskStart picks it.
            if (mCurActiveThread < mThreadSize) {
                mCurActiveThread++;
                task.isActive = true;
                new Thread(task).start();
            }
        }
    }

    /*
     * 下载任务结束
     */
    private void onDownloadOK(DownloadTask task){
        synchronized (mThreadLock) {
            // Whatever the outcome, the finished task leaves the active list and loses its
            // listeners.
            mThreadsList.remove(task);
            task.clearListener();
            if(task.isRemoved){
                // The identity check stops a removed task from deleting a newer task that download
                // has since stored under the same key.
                if(mThreadsMap.get(task.taskKey) == task){
                    mThreadsMap.remove(task.taskKey);

                    //删除数据库中该任务信息
                    if(usePersistence){
                        deleteTaskFromDatabase(mContext, task);
                    }
                }
            }

            else{
                // Cleared so that resumeDownload will accept the task later.
                task.isActive = false;
                //取消或失败的任务保留，可以恢复下载
                if (task.result.result == 1 ||task.result.result == 2) {
                    if (usePersistence) {
                        updateTaskToDatabase(mContext,task);
                    }
                }
                //下载成功
                else if(task.result.result == 3){
                    if(task.keepInManager){
                        if(usePersistence){
                            updateTaskToDatabase(mContext,task);
                        }
                    }
                    else{
                        mThreadsMap.remove(task.taskKey);
                        if(usePersistence){
                            MyLog.v("delete from database key = "+task.taskKey);
                            deleteTaskFromDatabase(mContext, task);
                        }
                    }
                }
            }

            // If a waiting task exists, it takes over this thread's slot and the count stays the
            // same; only when none waits is the slot given back. Example: with a limit of 3, three
            // running and one waiting, one finishes, the waiting one starts, and the count stays
            // 3.
            if(!firstWaitingTaskStart()){
                mCurActiveThread--;
            }
        }

    }

    private boolean insertTaskToDataBase(Context context,DownloadTask task){
    	// Builds one row from the task's fields. The result is stored as
    	// "responseCode,result,downloadBytes", for example "206,3,10240", which parseFromCursor
    	// splits back apart. Returns false when the provider returns no URI.
    	ContentValues values = new ContentValues();
        values.put("managerKey", task.manager.managerKey);
        values.put("isKeepInManager", task.keepInManager?1:0);
        values.put("startTime", task.startTime);
        values.put("endTime", task.endTime);
        values.put("totalLength", task.status.totalLength);
        values.put("usedLength", task.status.downloadedLength);
        values.put("responseCode", task.status.responseCode);
        values.put("taskKey", task.taskKey);
        values.put("urlStr", task.urlStr);
        values.put("outputFilePath", task.outputFile.getAbsolutePath());
        values.put("checkCancel", task.checkCancel?1:0);
        values.put("append", task.append?1:0);
        if (task.result != null) {
        	StringBuilder result_str = new StringBuilder();
        	result_str.append(task.result.responseCode).append(",");
        	result_str.append(task.result.result).append(",");
        	result_str.append(task.result.downloadBytes);
        	values.put("result", result_str.toString());
        }
        Uri uri = context.getContentResolver().insert(downloadUri,values);
        if (uri == null) {
        	return false;
        }
        else {
        	return true;
        }
    }
    private boolean updateTaskToDatabase(Context context,DownloadTask task){
    	// Rewrites the whole row for this task's taskKey and managerKey. Returns true only when
    	// exactly one row changed, and logs the cases where none or several did.
    	ContentValues values = new ContentValues();
        values.put("managerKey", task.manager.managerKey);
        values.put("isKeepInManager", task.keepInManager?1:0);
        values.put("startTime", task.startTime);
        values.put("endTime", task.endTime);
        values.put("totalLength", task.status.totalLength);
        values.put("usedLength", task.status.downloadedLength);
        values.put("responseCode", task.status.responseCode);
        values.put("taskKey", task.taskKey);
        values.put("urlStr", task.urlStr);
        values.put("outputFilePath", task.outputFile.getAbsolutePath());
        values.put("checkCancel", task.checkCancel?1:0);
        values.put("append", task.append?1:0);
        if (task.result != null) {
        	StringBuilder result_str = new StringBuilder();
        	result_str.append(task.result.responseCode).append(",");
        	result_str.append(task.result.result).append(",");
        	result_str.append(task.result.downloadBytes);
        	values.put("result", result_str.toString());
        }
        int updateCount = context.getContentResolver().update(downloadUri,values,"taskKey=? AND managerKey=? "
                ,new String[]{task.taskKey, task.manager.managerKey});
        switch (updateCount) {
        case 1:return true;
        case 0:
            MyLog.v("没有找到需要更新的task taskKey = "+task.taskKey+" managerKey = "+task.manager.managerKey);
            return false;
        default:
            MyLog.w("更新的行数为 + "+updateCount+" task taskKey = "+task.taskKey+" managerKey = "+task.manager.managerKey);
            return false;
        }
    }

    /*
     * 更新已下载长度，方便断点续传
     */
    private boolean updateTaskLengthInfoToDatabase(Context context,DownloadTask task){
    	// Writes only usedLength. It is called after each buffer is written during a transfer, so
    	// the saved length follows the bytes received.
    	ContentValues values = new ContentValues();
        values.put("usedLength", task.status.downloadedLength);
        int updateCount = context.getContentResolver().update(downloadUri,values,"taskKey=? AND managerKey=? "
                ,new String[]{task.taskKey, task.manager.managerKey});
        switch (updateCount) {
        case 1:return true;
        case 0:
            MyLog.v("没有找到需要更新的task taskKey = "+task.taskKey+" managerKey = "+task.manager.managerKey);
            return false;
        default:
            MyLog.w("更新的行数为 "+updateCount+" task taskKey = "+task.taskKey+" managerKey = "+task.manager.managerKey);
            return false;
        }
    }

    private boolean deleteTaskFromDatabase(Context context,DownloadTask task){
        // Returns true only when exactly one row matched; zero or several matches are logged and
        // return false.
        int deleted = context.getContentResolver().delete(downloadUri, "taskKey=? AND managerKey=? "
                ,new String[]{task.taskKey, task.manager.managerKey});
        switch (deleted) {
        case 1:return true;
        case 0:
            MyLog.v("没有找到需要删除的task taskKey = "+task.taskKey+" managerKey = "+task.manager.managerKey);
            return false;
        default:
            MyLog.w("删除的行数为 + "+deleted +"task taskKey = "+task.taskKey+" managerKey = "+task.manager.managerKey);
            return false;
        }
    }
    //开启等待在列表中的第一个任务
    private boolean firstWaitingTaskStart() {
        // Starts the earliest listed task whose isActive is false and returns true. Returns false
        // when the list is empty or every listed task already runs. The count of active threads is
        // left to the caller.
        synchronized (mThreadLock) {
            Iterator<DownloadTask> iterator = mThreadsList.iterator();
            while (iterator.hasNext()) {
                DownloadTask task = iterator.next();
                if (!task.isActive) {
                    MyLog.v("MES the waiting task is " + task.outputFile.toString());
                    task.isActive = true;
                    new Thread(task).start();
                    return true;
                }
            }
            return false;
        }
    }






    /**
     * One download job and its thread body. It holds the fields the manager saves, the live status
     * and the listeners, and the manager changes isActive, isRemoved and the listeners from other
     * threads while run is in progress.
     */
    public static class DownloadTask implements Runnable {
        DownloadManager manager;
        Context context;
        public String taskKey;
        final  String urlStr;
        public File outputFile;

        /**
         * Live lengths and response code. downloadFile writes them, and the manager's getters and
         * provider updates read them.
         */
        public DownloadTaskStatus status = new DownloadTaskStatus();
        /**
         * Usually a DownloadProgressComposer. clearListener sets it to null, so code that reads it
         * copies it to a local before use.
         */
        Utils.OnDownloadProgress progress;
        boolean checkCancel;
        boolean append;
        public OnDownloadedTask downloadedTask;
        boolean keepInManager = false;
        /**
         * startTime and endTime stay -1 until run sets them, unless they were restored from a row.
         */
        long startTime = -1;
        long endTime = -1;
        /**
         * True from thread start until onDownloadOK clears it; a task in the list with this false
         * is waiting for a slot.
         */
        boolean isActive = false;
        /**
         * Set by removeDownload; when the thread ends, onDownloadOK then discards the task instead
         * of keeping it.
         */
        public boolean isRemoved = false;
        /**
         * Null until the first run finishes, unless restored from a row whose result column was
         * filled.
         */
        public Utils.DownloadResponse result;

        public interface OnDownloadedTask{
            public void doThis(String outputFilePath);
        }

        /**
         * Both lengths start at -1, meaning not yet known.
         */
        public static class DownloadTaskStatus{
            int responseCode=-1;
            public long totalLength=-1;
            public long downloadedLength=-1;
        }




        /**
         * 构造函数
         *
         * @param taskKey        任务key
         * @param url            下载的url连接
         * @param outputFile     下载到本地的路径
         * @param progress       进度监听器
         * @param checkCancel    是否检查手动取消
         * @param append         是否文件续传
         * @param keepInManager  下载完成后，是否将task信息写入数据库
         */
        public DownloadTask(DownloadManager manager,Context context, String taskKey, String url,
                            File outputFile, Utils.OnDownloadProgress progress,
                            boolean checkCancel, boolean append,
                            boolean keepInManager, OnDownloadedTask downloadedTask) {
            this.manager = manager;
            this.context = context;
            this.taskKey = taskKey;
            this.urlStr = url;
            this.outputFile = outputFile;
            // The caller's listener is wrapped under the default key so that setNewOnProgress can
            // add more listeners beside it.
            this.progress = new DownloadProgressComposer();
            ((DownloadProgressComposer) this.progress).setProgress("default_progress_key", progress);
            this.checkCancel = checkCancel;
            this.keepInManager = keepInManager;
            this.append = append;
            this.downloadedTask = downloadedTask;
        }

        /**
         * Later progress events and the post-download callback are skipped, because every reader
         * checks these fields for null first.
         */
        public void clearListener() {
            progress = null;
            downloadedTask = null;
        }

        /**
         * Rebuilds a task from the cursor's current row, so the cursor must already be on a row.
         * Numeric columns are read as strings and parsed, and a non-numeric value throws
         * NumberFormatException, which is not a SQLiteException.
         */
        public static DownloadTask parseFromCursor(DownloadManager manager,Context context,Cursor dCursor){
            DownloadTask task;
            if(dCursor==null){
                task = null;
            }
            else{
                String taskKey = dCursor.getString(dCursor.getColumnIndex("taskKey"));
                String urlstr = dCursor.getString(dCursor.getColumnIndex("urlStr"));

                File outputFilePath = new File(dCursor.getString(dCursor.getColumnIndex("outputFilePath")));
                boolean checkcancel = dCursor.getInt(dCursor.getColumnIndex("checkCancel"))==0? false:true;
                boolean append = dCursor.getInt(dCursor.getColumnIndex("append"))==0 ? false:true;
                boolean keepInManager = dCursor.getInt(dCursor.getColumnIndex("isKeepInManager"))==0?false:true;
                long startTime = Long.parseLong(dCursor.getString(dCursor.getColumnIndex("startTime")));
                long endTime = Long.parseLong(dCursor.getString(dCursor.getColumnIndex("endTime")));
                long totalLength = Long.parseLong(dCursor.getString(dCursor.getColumnIndex("totalLength")));
                long usedLength = Long.parseLong(dCursor.getString(dCursor.getColumnIndex("usedLength")));
                int responseCode = Integer.parseInt(dCursor.getString(dCursor.getColumnIndex("responseCode")));
                String resultStr = dCursor.getString(dCursor.getColumnIndex("result"));
                Utils.DownloadResponse result = null;
                // The result column holds up to three comma-separated ints in the order
                // responseCode, result, downloadBytes. Missing trailing parts keep their default
                // of 0 and extra parts are ignored. Example: "206,1,4096" restores a cancelled
                // task with 4096 bytes.
                if(resultStr != null){
                    result = new Utils.DownloadResponse(0,0,0,null);
                    String[] values = resultStr.split(",");
                    for(int i = 0; i < values.length; i++) {
                        if(i == 0) {
                            result.responseCode = Integer.parseInt(values[i]);
                        } else if(i == 1) {
                            result.result = Integer.parseInt(values[i]);
                        } else if(i == 2) {
                            result.downloadBytes = Integer.parseInt(values[i]);
                        }
                    }
                }

                String hostsInDB = dCursor.getString(dCursor.getColumnIndex("fallbackHosts"));
                if (!TextUtils.isEmpty(hostsInDB)) {
                    String hosts[] = hostsInDB.split(",");
                    Map<String,Integer> fallbackHosts = new HashMap<String, Integer>(hosts.length);
                    for (String host : hosts) {
                        String strs[] = host.split("#");
                        fallbackHosts.put(strs[0], Integer.parseInt(strs[1]));
                    }
                }

                // Built with no progress listener or post-download callback; callers attach them
                // again with setNewOnProgress and setDownloadedTask.
                task = new DownloadTask(manager,context,taskKey,urlstr,outputFilePath,null,checkcancel,append, keepInManager,null);
                task.status.downloadedLength = usedLength;
                task.status.totalLength = totalLength;
                task.status.responseCode = responseCode;
                task.startTime = startTime;
                task.endTime = endTime;
                task.result = result;
            }
            return task;

        }

        @Override
        public void run() {
            // Times the transfer and stores its result, then reports to the manager, which updates
            // the collections and hands over or frees the thread slot.
            startTime = System.currentTimeMillis();
            isActive = true;
            result = downloadFileWithFallback();
            endTime = System.currentTimeMillis();
            manager.onDownloadOK(this);
        }

        public Utils.DownloadResponse downloadFileWithFallback(){
            // default ret: failed
            int ret = 2;
            // The per-URL listener passes only byte counts through and ignores end events, so the
            // task's own listener gets a single final event after all URLs have been tried. It
            // reads the progress field on each call, so a cleared listener stops receiving counts.
            Utils.OnDownloadProgress ondp = new Utils.OnDownloadProgress() {

                @Override
                public void onFailed() {
                }

                @Override
                public void onDownloaded(long downloadedBytes,
                        long totalBytes) {
                    Utils.OnDownloadProgress progress = DownloadTask.this.progress;
                    if (progress != null) {
                        progress.onDownloaded(downloadedBytes,
                                totalBytes);
                    }
                }

                @Override
                public void onCompleted(String path) {
                }

                @Override
                public void onCanceled() {
                }
            };

            // Starts as a failure so that an empty URL list ends with result 2.
            Utils.DownloadResponse dres = new Utils.DownloadResponse(0,2,0,null);

            // Asks HttpDNSManager for alternate URLs for this domain; a null answer is treated as
            // an empty list.
            List<String> allUrls = HttpDNSManager.getAllAvailableUrl("dl2.chat.example", urlStr);
            if (allUrls == null) {
                allUrls = new ArrayList<String>();
            }
            // If the original URL is not among the alternates, it is put first, but only when it
            // contains neither of the two named hosts.
            if (!allUrls.contains(urlStr)) {
                if (urlStr != null && !urlStr.contains("lxcdn.dl.files.example") && !urlStr.contains("dl2.files.example")) {
                    allUrls.add(0, urlStr);
                }
            } else {
                // If the original URL is among the alternates, it is moved to the front and its
                // duplicates are dropped. Example: [A, U, B] with urlStr U becomes [U, A, B].
                List<String> newAllUrls = allUrls;
                allUrls = new ArrayList<String>();
                for (int i = 0; i < newAllUrls.size(); i++) {
                    if (!urlStr.equals(newAllUrls.get(i))) {
                        allUrls.add(newAllUrls.get(i));
                    }
                }
                allUrls.add(0, urlStr);
            }

            Iterator<String> urlIt = allUrls.iterator();
            // Tries URLs in order and stops at the first attempt that did not fail (result 1 or
            // 3); only a failure (2) moves on to the next URL.
            while (true) {
                long startTime = System.currentTimeMillis();
                if (urlIt.hasNext()) {
                    String usedUrl = urlIt.next();
                    // URLs that HttpDNSManager reports as using a backup IP for the domain send
                    // the domain as the Host header; other URLs send none.
                    if (HttpDNSManager.isUrlContainsDomainBackupIP("dl2.chat.example", usedUrl)) {
                        dres = downloadFile(usedUrl, "dl2.chat.example", ondp);
                    } else {
                        dres = downloadFile(usedUrl, "", ondp);
                    }
                    ret = dres.result;
                    long costTime = System.currentTimeMillis() - startTime;
                    MyLog.v("DownloadManager downloadFile currentURL=" + usedUrl + ",downloadState=" + ret + ",costTime=" + costTime);
                    if (2 != ret) {
                        break;
                    }
                } else {
                    break;
                }
            }
            // Sends the final event to the task's listener, using a local copy because
            // clearListener may null the field from another thread.
            Utils.OnDownloadProgress progress = this.progress;
            if (progress != null) {
                switch (ret) {
                    case 2:
                        // all the url failed.report it
                        VoipStatisticUtils.addToMiLinkMonitor("download_file_final", -1);
                        // A failure after the task has left the active list is reported as a
                        // cancel, since it was paused or removed meanwhile.
                        if (!manager.isResDownloading(taskKey)) {
                            progress.onCanceled();
                        } else { 
                            progress.onFailed();
                        }
                        break;
                    case 3:
                        VoipStatisticUtils.addToMiLinkMonitor("download_file_final", 0);
                        progress.onCompleted(outputFile.getAbsolutePath());
                        break;
                    case 1:
                        progress.onCanceled();
                        break;
                }
            }
            // Returns the response of the last attempt made.
            return dres;
        }

        /**
         * 下载文件
         *
         * @param fileUrl 下载路径(http)
         * @param dnsResult2Set 请求头Host的值，为空则不设置
         * @param downloadProgress 下载进度监听器
         * @return 下载结果
         */
        @SuppressWarnings("resource")
        private Utils.DownloadResponse downloadFile(String fileUrl, String dnsResult2Set, Utils.OnDownloadProgress downloadProgress) {
            // Fails at once with result 2 when the SD card is busy or there is no network, so the
            // caller moves on to the next URL.
            if (SDCardUtils.isSDCardBusy() || (!Network.hasNetwork(context))) {
                if (downloadProgress != null) {
                    downloadProgress.onFailed();
                }
                return new Utils.DownloadResponse(0,2,0,null);
            }

            long downloadBytes = 0;
            int responseCode = 0;

            boolean isNormalFinish = false;
            boolean isFinishedSuccess = false;
            long startTime = System.currentTimeMillis();
            Exception lastException = null;
            String host = null;
            HttpURLConnection conn = null;
            InputStream in = null;
            FileOutputStream fos = null;

            try {
                URL mURL = new URL(fileUrl);
                host = mURL.getHost();
                HttpURLConnection.setFollowRedirects(true);
                // On a CMWAP connection the URL is rewritten by Network.getCMWapUrl, and the
                // original host is sent in X-Online-Host.
                if (Network.isCmwap(context)) {
                    String newURLStr = Network.getCMWapUrl(mURL.toString());
                    mURL = new URL(newURLStr);
                    host = mURL.getHost();
                    conn = (HttpURLConnection) mURL.openConnection();
                    conn.setRequestProperty("X-Online-Host", new URL(fileUrl).getHost());
                } else {
                    conn = (HttpURLConnection) mURL.openConnection();
                }
                if (!TextUtils.isEmpty(dnsResult2Set)) {
                    conn.setRequestProperty("Host", dnsResult2Set);
                }
                conn.setRequestProperty("User-Agent", Utils.buildUserAgent(context));
                conn.setRequestProperty("Connection", "Keep-Alive");
                // The resume offset is the current size of the file on disk, not the saved
                // usedLength. Example: with 4000 bytes on disk and append set, the request sends
                // "Range: bytes=4000-" and counting starts at 4000.
                long currentDLed = outputFile.length();
                if (append && currentDLed != 0) {
                    conn.setRequestProperty("Range", String.format("bytes=%d-", currentDLed));
                    MyLog.v("Range:" + String.format("bytes=%d-", currentDLed));
                    downloadBytes = currentDLed;
                }
                Utils.setConnectionTimeout(conn);

                int nTotalLen = -1;
                conn.connect();
                responseCode = conn.getResponseCode();
                nTotalLen = conn.getContentLength();
                ApiCallLog call = new ApiCallLog("MFS:", (responseCode == HttpURLConnection.HTTP_OK ? 0
                        : responseCode), mURL, startTime, System.currentTimeMillis(), mURL
                        .toString().getBytes().length, nTotalLen, 0);
                LinkMonitor.getInstance().trace(context, call);
                MyLog.v("the response code is " + conn.getResponseCode() + ", connected in "
                        + (System.currentTimeMillis() - startTime));

                // connect error
                if (responseCode == -1) {
                    // getResponseCode returns -1 when the reply is not valid HTTP; this is
                    // reported as a cancel or a failure depending on whether the task is still in
                    // the list.
                    if (downloadProgress != null) {
                        if (!manager.isResDownloading(taskKey)) {
                            downloadProgress.onCanceled();
                        } else {
                            downloadProgress.onFailed();
                        }
                    }
                    return new Utils.DownloadResponse(-1, 2, 0, null);
                }
                // if responseCode is not 206 which means the server do not support the rang GET i
                // will try to give up the request-range
                if (append && currentDLed > 0 && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                    MyLog.w("expected response code is " + HttpURLConnection.HTTP_PARTIAL
                            + " while actual code is " + responseCode + " give up append");
                    currentDLed = downloadBytes = 0;
                    append = false;
                    if (outputFile.exists() && outputFile.isFile()) {
                        outputFile.delete();
                    }
                }
                if (append) {
                    // A 206 reply's Content-Length covers only the remaining bytes, so the offset
                    // is added. Example: 4000 bytes on disk and a Content-Length of 6000 give a
                    // total of 10000.
                    nTotalLen += (int) currentDLed;
                }
                if (status != null) {
                    status.responseCode = responseCode;
                    status.totalLength = nTotalLen;
                    status.downloadedLength = downloadBytes;
                }
                // The row gets the response code and lengths before the body is read.
                if (manager.usePersistence) {
                    manager.updateTaskToDatabase(context, this);
                }
                in = new Network.DoneHandlerInputStream(conn.getInputStream());
                // 10 KB buffer. Each read triggers a progress event and, with persistence on, a
                // provider update.
                byte[] buffer = new byte[10240];
                int byteReaded = 0;
                fos = new FileOutputStream(outputFile, append);

                while ((byteReaded = in.read(buffer)) != -1) {
                    // Checked after each read, so once the task leaves the active list the chunk
                    // just read is not written, and isNormalFinish marks the outcome as result 1.
                    if (checkCancel && !manager.isResDownloading(taskKey)) {
                        isNormalFinish = true;
                        break;
                    }
                    fos.write(buffer, 0, byteReaded);
                    downloadBytes += byteReaded;
                    if (status != null) {
                        status.downloadedLength = downloadBytes;
                    }
                    if (downloadProgress != null) {
                        downloadProgress.onDownloaded(downloadBytes, nTotalLen);
                    }

                    if (manager.usePersistence) {
                        manager.updateTaskLengthInfoToDatabase(context, this);
                    }
                }
                if (!isNormalFinish) {
                    // Reaching the end of the stream without a cancel counts as success, and the
                    // access is recorded with the byte count.
                    isFinishedSuccess = true;
                    HttpProfiling.recordHttpAccess(0, host, downloadBytes, startTime, System.currentTimeMillis(),
                            true, -1);
                }

            } catch (IOException e) {
                // An IOException after the task has left the list counts as a cancel (result 1);
                // otherwise it is a failure (result 2), and the exception is returned.
                if (checkCancel && !manager.isResDownloading(taskKey)) {
                    isNormalFinish = true;
                }
                MyLog.e("error to call url:" + fileUrl + " error:" + e.getMessage(), e);
                lastException = e;
                HttpProfiling.recordHttpAccess(0, host, 0, startTime, System.currentTimeMillis(), false,
                        Utils.getFailTypeByException(e));
            } finally {
                // Traffic is recorded on every path, failures included, using the bytes counted so
                // far.
                if (Utils.networkCallback != null) {
                    int messageType = AttachmentUtils.getMessageTypeFromMimeType(AttachmentUtils.getMimeType(fileUrl));
                    Utils.networkCallback.recordTraffic(context, messageType, Utils.getHttpGetFileTraffic(
                            fileUrl.length(), downloadBytes));
                }
                long costTime = System.currentTimeMillis() - startTime;
                MyLog.v("http downloadFile to " + fileUrl + " cost " + costTime + "ms, total size = "
                        + outputFile.length());

                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        MyLog.e(e);
                    }
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        // If closing the output file fails, a success is turned into a failure.
                        isFinishedSuccess = false;
                        MyLog.e(e);
                    }
                }

                if (conn != null) {
                    conn.disconnect();
                }
            }

            // The post-download callback runs on this thread and only after success; the local
            // copy guards against clearListener running from another thread.
            OnDownloadedTask downloadedTask = this.downloadedTask;
            if (isFinishedSuccess && downloadedTask != null) {
                downloadedTask.doThis(outputFile.getAbsolutePath());
            }

            // The listener passed in gets an event that matches the result: onCanceled for 1,
            // onCompleted for 3, and onCanceled or onFailed for 2 depending on whether the task is
            // still in the list.
            if (downloadProgress != null) {
                if (isNormalFinish) {
                    downloadProgress.onCanceled();
                } else {
                    if (!isFinishedSuccess) {
                        if (!manager.isResDownloading(taskKey)) {
                            downloadProgress.onCanceled();
                        } else {
                            downloadProgress.onFailed();
                        }
                    } else {
                        downloadProgress.onCompleted(outputFile.getAbsolutePath());
                    }
                }
            }
            // Result is 1 when stopped by cancel, 3 on success and 2 otherwise. downloadBytes
            // includes any resume offset and is cast to int.
            return new Utils.DownloadResponse(responseCode, isNormalFinish ? 1 : (isFinishedSuccess ? 3 : 2), (int) downloadBytes, lastException);
        }

    }
}
