/*
 * Forwards each statistics report that a ConnectionManager produces to the service, which sends it
 * to the client registered under the given index.
 */
package com.duowan.mobile.xiaomi.media;

/**
 * Appication interface to recv the connection statistics report
 * 
 */
class YYMediaService$ReportStat implements ReportStatListener
{
    final YYMediaService service;

    YYMediaService$ReportStat(YYMediaService service)
    {
        this.service = service;
    }

    @Override
    public void onResult(int index, MediaStatsItem item)
    {
        // timespan is read as a field and the rest through getters, in the parameter order
        // sendStatisticsData expects.
        service.sendStatisticsData(index, item.timespan, item.getAvgRttMS(), item.getAvgRTTRS(), item.getMissingPackage(),
                item.getNormalPackage(), item.getBytesRead(), item.getBytesWrite(), item.getIpList(), 
                item.getULVoiceSentCount(), item.getULVoiceRecvCount(), item.getVoicePeroidSentCount(), 
                item.getVoicePeroidResentCount());
    }
}
