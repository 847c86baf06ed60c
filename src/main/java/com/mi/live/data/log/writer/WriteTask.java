/*
 * Runs on the background thread, adding one content entry and a newline to the writer's shared
 * buffer, then letting flushBuffer decide whether to write it out.
 */
package com.mi.live.data.log.writer;

import com.mi.live.data.log.writer.LogWriter.LogContent;

//在后台线程中对StringBuilder执行更新和最终写入
class WriteTask implements Runnable {

    final LogContent logContent;

    final LogWriter logWriter;

    WriteTask(LogWriter logWriter, LogContent logContent) {
        this.logWriter = logWriter;
        this.logContent = logContent;
    }

    @Override
    public void run() {
        if (logWriter.writer != null) {
            logContent.appendTo(logWriter.buffer);//LogContent内部数据append到StringBuilder尾部
            logWriter.buffer.append("\n");
            logWriter.flushBuffer();//够多后再flush到写入点
        }

    }
}
