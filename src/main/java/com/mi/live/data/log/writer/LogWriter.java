/*
 * Buffers log content in a StringBuilder on a background thread and writes it to a FileWriter once
 * the buffer passes 512 characters. write queues a WriteTask through ThreadManager, and the task
 * appends the content and a newline and then calls flushBuffer. TimeRange is the content
 * LogManager produces and is written as the word info followed by a JSON object.
 */
package com.mi.live.data.log.writer;

import com.base.log.MyLog;
import com.base.thread.ThreadManager;

import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

//用异步方式写入文件
// 内部使用StringBuilder来Append字符串，然后accumulate到一端字数之后才一次性写入文件，以提高系统效率。
// 执行write时，先交到由ThreadMananger管理的后台线程里执行(+WriteTask),在后台线程中对StringBuilder执行更新和最终写入操作
public class LogWriter {


    public abstract static class SegmentBase implements LogContent {

        //开新段
        public TimeRange createInfo() {
            return new TimeRange();
        }
    }

    //段落信息,抽象方法由子类实现
    public abstract static class LogItem implements LogContent {

        protected String tag;
        protected int level;


        public void init(String tag, int level, String desc) {
            this.tag = tag;
            this.level = level;
        }
    }

    //日志段落信息,抽象方法由子类实现
    public interface LogContent {

        //append段落信息
        void appendTo(StringBuilder sb);
    }

    //日志时间段
    public static class TimeRange implements LogContent {


        private long beginTime;
        private long endTime;

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        @Override
        public void appendTo(StringBuilder sb) {
            if (sb == null)
            {
                return;
            }
            JSONObject jtime = new JSONObject();
            try {
                jtime.put("begin_time", beginTime);
                jtime.put("end_time", endTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // For example, begin 100 and end 250 give the word info, a space, and a JSON object
            // holding begin_time 100 and end_time 250.
            sb.append("info").append(" ").append(jtime);
        }
    }

    final void flushBuffer() {
        // The test is strictly greater than, so a buffer of exactly 512 characters stays pending
        // until the next append pushes it over.
        if (buffer.length() > 512) {
            try {
                if (writer != null) {
                    writer.write(buffer.toString());//写入到最终的存储设备
                    writer.flush();
                }
            } catch (IOException e) {
                MyLog.e("TAG", "writeContent failed, Exception=" + e);
            } finally {
                // Clearing in finally drops the buffered text even when the write fails, so a
                // failing file does not make the buffer grow without bound.
                buffer.delete(0, buffer.length());
            }
        }
    }

    //真正写文件的地方,必须在异步后台线程中执行用,交由TheadManager后台执行: 对StringBuilder 先看看够512个字符没 足够了∮ 就真的写入
    //writer为写入点,buffer为待写入的StringBuidler
    FileWriter writer;
    StringBuilder buffer;

    /**
     * 写入日志段
     */
    public void write(final LogContent logContent) {
        // Null is dropped here so the background task never calls appendTo on null.
        if (logContent == null) {
            return;
        }

        //在后台线程中对StringBuilder执行更新和最终写入
        ThreadManager.postWork(new WriteTask(this, logContent));

    }
}
