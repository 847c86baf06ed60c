/*
 * Builds exposure records from news items. toO2OExposureParam copies the item's ids, type, style,
 * categories, position, cp and quality into an O2OExposureParam, sets duration to zero and reach
 * time to the current time, and stores the track extension, enriched by getExt, as JSON in ext.
 */
package com.xiaomi.mirec.statistics;

import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.statis.model.O2OExposureParam;
import com.xiaomi.mirec.utils.GsonUtil;

public class O2OUtils {
    public static O2OExposureParam toO2OExposureParam(NormalNewsItem normalNewsItem, String path) {
        // A null item gives a null param instead of an exception.
        if (normalNewsItem == null) return null;
        O2OExposureParam param = new O2OExposureParam.Builder()
                .duration(0)
                .itemType(normalNewsItem.getItemTypeForDot())
                .style(normalNewsItem.getItem_style())
                .stockId(normalNewsItem.getDocId())
                .position(normalNewsItem.getPosition())
                .itemCategory(normalNewsItem.getCategory())
                .itemSubCategory(normalNewsItem.getSubCategory())
                .reachTime(System.currentTimeMillis())
                .traceId(normalNewsItem.getTraceid())
                .eid(normalNewsItem.getEid())
                .path(path)
                .ext(GsonUtil.toJson(getExt(normalNewsItem)))
                .cp(normalNewsItem.getCp())
                .quality(normalNewsItem.getQuality())
                .builder();
        // Only video items carry their original duration, cast to long.
        if (normalNewsItem.isVideoItemType()){
            param.setOriginDuration((long)normalNewsItem.getDuration());
        }
        return param;
    }



    /**
     * Writes the rank extension's candidate key and the item's duration, cast to int, into the
     * bean from getTrack_ext, but only when both extensions exist. Any exception is swallowed, and
     * whatever bean was read, possibly null, is returned.
     */
    private static NormalNewsItem.TrackExtBean getExt(NormalNewsItem normalNewsItem) {
        NormalNewsItem.TrackExtBean trackExtBean = null;
        try{
            trackExtBean = normalNewsItem.getTrack_ext();
            if (trackExtBean != null && normalNewsItem.getRank_ext()!=null) {
                trackExtBean.setCandidate_key(normalNewsItem.getRank_ext().getCandidate_key());
                trackExtBean.setDuration((int)normalNewsItem.getDuration());
            }
        }catch (Exception e){

        }
        return trackExtBean;
    }

}
