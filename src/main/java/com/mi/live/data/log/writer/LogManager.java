/*
 * Tracks one open time range from begin to end, then hands it to LogWriter; end writes nothing
 * unless a range is open and a writer is set.
 */
package com.mi.live.data.log.writer;

import com.mi.live.data.log.writer.LogWriter.LogItem;
import com.mi.live.data.log.writer.LogWriter.SegmentBase;
import com.mi.live.data.log.writer.LogWriter.TimeRange;

//对Mananger的操作会更新内部的数据(TimeRange和LogItem),然后把数据写入到writer(LogWriter)以实现日志功能
//LogWriter专门负责把LogContent的内容写入到文件
public class LogManager
{


    private TimeRange info;
    private SegmentBase segment;

    private LogItem item;

    //写入点
    private LogWriter writer;

    /**
     * A second begin before end only moves the begin time of the range already open.
     */
    public void begin(long ts) {
        if (segment != null)
        {
            if (info == null)
                info = segment.createInfo();  //TimeRange
            info.setBeginTime(ts);
        }
    }

    /**
     * info is cleared after queuing because the background task reads it later, so reusing the
     * same object would change the queued entry.
     */
    public void end(long ts) {
        if (info != null && writer != null)
        {
            info.setEndTime(ts);
            writer.write(info);//LogWriter专门负责把LogContent的内容写入到文件
            info = null;
        }
    }


    public void setHeader(String tag, int level, String desc)
    {
        if (item != null)
            item.init(tag, level, desc);
    }
}
