/*
 * Accumulates packet loss and round-trip samples for one VoIP call and captures session details
 * from the shared VoipDataModel on the first accepted sample. It reports everything as JSON
 * through the client statistics uploader. Callers feed recordSample during the call, set talkTime,
 * calleeId and score directly, then call reportStatistics. The object is Parcelable; writeToParcel
 * and the creator must keep the same field order. Neither score nor context is written, so a
 * restored copy has score 0 and the global app context.
 */
package com.xiaomi.channel.util;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xiaomi.channel.data.VoipDataModel;
import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VoipStatisticsUtils implements Parcelable {
    public static final Parcelable.Creator<VoipStatisticsUtils> CREATOR
            = new VoipStatisticsUtilsCreator();
    
    /**
     * Running sums that toJson divides by sampleCount to give averages.
     */
    double lossRateSum = 0;
    double rttSum = 0;
    double maxLossRate = 0;
    double maxRtt = 0;
    int sampleCount = 0;
    public long talkTime = 0;
    public String calleeId;
    public float score = 0.0f;

    String sessionId;
    String publicIp;
    int channelId;
    String mediaIpList;

    private Context context;
    private VoipDataModel dataModel = VoipDataModel.getInstance();

    public VoipStatisticsUtils(Context context) {
        this.context = context;
    }

    /**
     * Fills the session fields once: after sessionId is set to a non-empty value, later calls do
     * nothing. channelId stays 0 when there is no relay session.
     */
    public void loadSessionInfo() {
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = dataModel.sessionId;
            publicIp = dataModel.getLocalPublicIp2();
            if (dataModel.relaySession != null) {
                channelId = dataModel.relaySession.channelId;
            }
            mediaIpList = dataModel.mediaEngine.getIPList();
        }
    }

    public void recordSample(double lossRate, double rtt) {
        // Written as a negated conjunction so that NaN, which fails every comparison, is dropped
        // along with negative values.
        if (!(lossRate >= 0 && rtt >= 0)) {
            return;
        }

        lossRateSum += lossRate;
        rttSum += rtt;
        sampleCount++;

        // Maxima start at 0, and since accepted samples are non-negative, they track the largest
        // value seen.
        if (maxLossRate < lossRate) {
            maxLossRate = lossRate;
        }
        if (maxRtt < rtt) {
            maxRtt = rtt;
        }

        // Runs on every accepted sample but does work only until sessionId is set.
        loadSessionInfo();
    }

    public void reportStatistics() {
        // toJson is built twice, once for the log and once for upload; isVideo is re-read from the
        // data model each time.
        MyLog.debug("VOIP: client statistics: " + this.toJson());
        MiliaoStatistic.uploadClientStatisticsAsync(1067, this.toJson(), context);
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("sessionID", sessionId);
            object.put("publicIP", publicIp);
            object.put("channelID", channelId);
            object.put("mediaIpList", mediaIpList);
            // Averages are left out when no sample was accepted, because 0/0 would give NaN, which
            // put rejects. For example, sums of 0.3 and 450 over 3 samples give avgLossRate 0.1
            // and avgRTT 150.
            if (sampleCount > 0) {
                object.put("avgLossRate", lossRateSum / sampleCount);
                object.put("avgRTT", rttSum / sampleCount);
            }
            object.put("talkTime", talkTime);
            object.put("maxLossRate", maxLossRate);
            object.put("maxRtt", maxRtt);
            object.put("calleeID", calleeId);
            object.put("deviceName", android.os.Build.MODEL);
            object.put("SDKLevel", android.os.Build.VERSION.SDK_INT);
            // Read from the data model at report time, not stored in this object.
            object.put("isVideo", dataModel.recording);
            // Included only when positive, so the default 0 is omitted.
            if (score > 0) {
                object.put("score", score);
            }
        } catch (JSONException e) {
            // Fields put before the failure remain in the returned string.
            MyLog.info("VOIP: failed to generate the statistics information." + e.getMessage());
        }
        return object.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order here must match createFromParcel exactly, since Parcel values are read back by
        // position.
        parcel.writeDouble(lossRateSum);
        parcel.writeDouble(rttSum);
        parcel.writeDouble(maxLossRate);
        parcel.writeDouble(maxRtt);
        parcel.writeInt(sampleCount);
        parcel.writeLong(talkTime);
        parcel.writeString(calleeId);

        parcel.writeString(sessionId);
        parcel.writeString(publicIp);
        parcel.writeInt(channelId);
        parcel.writeString(mediaIpList);
    }

    /** Reads the call statistics back in the order writeToParcel wrote them. */
    static class VoipStatisticsUtilsCreator implements Parcelable.Creator<VoipStatisticsUtils> {
        @Override
        public VoipStatisticsUtils createFromParcel(Parcel in) {
            // The Context isn't parcelled, so the restored object gets the global application
            // context.
            VoipStatisticsUtils utils = new VoipStatisticsUtils(com.base.app.GlobalData.app());
            utils.lossRateSum = in.readDouble();
            utils.rttSum = in.readDouble();
            utils.maxLossRate = in.readDouble();
            utils.maxRtt = in.readDouble();
            utils.sampleCount = in.readInt();
            utils.talkTime = in.readLong();
            utils.calleeId = in.readString();
            utils.sessionId = in.readString();
            utils.publicIp = in.readString();
            utils.channelId = in.readInt();
            utils.mediaIpList = in.readString();
            return utils;
        }

        @Override
        public VoipStatisticsUtils[] newArray(int size) {
            return new VoipStatisticsUtils[size];
        }
    }
}
