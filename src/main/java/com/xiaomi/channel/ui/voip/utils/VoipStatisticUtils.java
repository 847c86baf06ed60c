/*
 * Counts voice-call statistics per key: send attempts, successes, and the number and total of
 * delay samples, along with one "ac" string. Each add call runs on a worker thread. It bumps an
 * in-memory record in mDatas, then saveToSharePreference moves every record into SharedPreferences
 * as running totals under "key#field" names and empties mDatas. Once HOST_STAT_DELAY has passed
 * since the last upload, uploadToServer rebuilds the records from those preferences. It then wraps
 * them with device and app details as JSON, Base64-encodes the result and posts it, clearing the
 * preferences only if the post reports success. Two static helpers forward call events to the
 * network monitor's trace.
 */
package com.xiaomi.channel.ui.voip.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.mi.milink.sdk.base.Global;
import com.mi.milink.sdk.debug.MiLinkMonitor;
import com.xiaomi.channel.VersionManager;
import com.xiaomi.channel.common.ThreadPool;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.network.Base64Coder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoipStatisticUtils
{
    private static final String PREF_STATISTIC_NAME = "mitalk_voip_statistic_pref";
    /**
     * Created eagerly when the class loads, so its constructor's timestamp starts the first upload
     * interval.
     */
    private static VoipStatisticUtils            instance   = new VoipStatisticUtils();
    /**
     * One key's counters. Numeric fields only ever grow until the record is flushed, and ac holds
     * the last value seen.
     */
    class StatisticData
    {
    	public int  sendTimes;
        public int  successTimes;
        public int  delayCount; // 延时记录次数
        public long delayTime;
        public String ac;
        
        /**
         * Zero counters and an empty ac are left out. A record with only sendTimes 4 becomes
         * {"summary_times":4}, and toJson(Map) later adds "key".
         */
        public JSONObject toJson()
        {
            JSONObject dataObj = new JSONObject();
            try
            {
            	if(sendTimes > 0)
            		dataObj.put("summary_times", sendTimes);
                if(successTimes > 0)
                	dataObj.put("success_times", successTimes);
                if(delayTime > 0)
                	dataObj.put("delay_time", delayTime);
                if(delayCount > 0)
                	dataObj.put("delay_count", delayCount);
                if(!TextUtils.isEmpty(ac))
                	dataObj.put("ac", ac);
            }
            catch (JSONException e)
            {
                VoipLog.e(e);
            }
            return dataObj;
        }
    }
    
    /**
     * 1000 × 60 × 30 = 1,800,000 ms.
     */
    public static final long  HOST_STAT_DELAY  = 1000 * 60 * 30; // 数据上报时间间隔 30分钟
    private long              mLastUploadToServerTime;
    private Map<String, StatisticData> mDatas;
    private boolean isRun = false;
    
    private VoipStatisticUtils()
    {
        mDatas = new ConcurrentHashMap<String, StatisticData>();
        // Starting from now rather than zero means no upload can happen until 30 minutes after the
        // instance is created.
        mLastUploadToServerTime = System.currentTimeMillis();
    }

    /**
     * 上传数据到服务端
     */
    public synchronized void uploadToServer()
    {
        // Without a network it returns before touching the preferences, so stored totals wait for
        // a later call.
        if (!Network.hasNetwork(GlobalData.app()))
        {
            return;
        }
        VoipLog.d("uploadToServer");
        SharedPreferences sp = GlobalData.app().getSharedPreferences(PREF_STATISTIC_NAME, Context.MODE_PRIVATE);
        
        
        // get sp data
        Map<String, ?> map = sp.getAll();
        VoipLog.d("uploadToServer sp map.size=" + map.size());
        Map<String, StatisticData> datas = new ConcurrentHashMap<String, StatisticData>();
        for (String key : map.keySet())
        {
            // key 格式 key#字段名
            if (!key.contains("#"))
            {
                continue;
            }
            
            VoipLog.d("uploadToServer sp key=" + key + ",value=" + map.get(key));
            
            // Keys must split into exactly two parts, record key and field name. A record key
            // containing "#" would split into three and be skipped.
            String[] keys = key.split("#");
            if(keys.length != 2)
            {
                continue;
            }

            try
            {
                
                // Records are grouped by the part before "#". For example, {"a#sendTimes":3,
                // "a#delayTime":450} becomes one record "a" with sendTimes 3 and delayTime 450.
                StatisticData sd = datas.get(keys[0]);
                if(sd == null)
                {
                    sd = new StatisticData();
                    datas.put(keys[0], sd);
                }
                // Values pass through String.valueOf before parsing, so both the int and long
                // entries written by saveToSharePreference parse. A bad value is logged and only
                // that field is lost.
                if(keys[1].equals("sendTimes"))
                    sd.sendTimes += Integer.valueOf(String.valueOf(map.get(key)));
				if(keys[1].equals("successTimes"))
                    sd.successTimes += Integer.valueOf(String.valueOf(map.get(key)));
                if(keys[1].equals("delayCount"))
                    sd.delayCount += Integer.valueOf(String.valueOf(map.get(key)));
                if(keys[1].equals("delayTime"))
                    sd.delayTime += Long.valueOf(String.valueOf(map.get(key)));
                if(keys[1].equals("ac"))
                    sd.ac = String.valueOf(map.get(key));

                
            }
            catch (NumberFormatException e)
            {
                VoipLog.e(e);
            }
        }
        if(Network.hasNetwork(GlobalData.app()) && datas.size() > 0)
        {
            // Preferences are cleared only when the post reports success, otherwise the totals
            // stay for the next try.
            if (pushDataPost(toJson(datas)))
            {
                // delete all data
                sp.edit().clear().commit();
            }
            // The timestamp moves forward even when the post fails, so the next attempt through
            // saveToSharePreference waits a full interval.
            mLastUploadToServerTime = System.currentTimeMillis();
        }
    }


    /**
     * 保存到SharePerference
     */
    private synchronized void saveToSharePreference()
    {
        VoipLog.d("saveToSharePreference");
        SharedPreferences sp = GlobalData.app().getSharedPreferences(PREF_STATISTIC_NAME, Context.MODE_PRIVATE);
        // Snapshot, then clear. Counts added by worker runnables after the copy stay in mDatas and
        // are written on the next save, not lost or counted twice.
        Map<String, StatisticData> datas = new ConcurrentHashMap<String, VoipStatisticUtils.StatisticData>(mDatas);
        mDatas.clear(); // clear datas

        for (String key : datas.keySet())
        {
            StatisticData sd = datas.get(key);
            int sendTimes = 0 ;
            if (sd.sendTimes > 0)
            {
            	// Each counter is added to its stored value. A stored a#sendTimes of 2 plus an
            	// in-memory 1 writes 3. Fields that are zero are skipped, so no "0" entries are
            	// created.
            	sendTimes = sp.getInt(getSendTimesKey(key), 0);
            	sendTimes += sd.sendTimes;
            	VoipLog.d("saveToSharePreference key=" + key +",sendTimes=" + sendTimes);
                sp.edit().putInt(getSendTimesKey(key), sendTimes).commit();
            }
			int successTime = 0;
			if (sd.successTimes > 0)
			{
				successTime = sp.getInt(getSuccessTimesKey(key), 0);
				successTime += sd.successTimes;
				VoipLog.d("saveToSharePreference key=" + key +",successTime=" + successTime);
				sp.edit().putInt(getSuccessTimesKey(key), successTime).commit();
			} 
            int delayCount = 0;
            if (sd.delayCount > 0)
            {
                delayCount = sp.getInt(getDelayCountKey(key), 0) ;
                delayCount += sd.delayCount;
                VoipLog.d("saveToSharePreference key=" + key +",delayCount=" + delayCount);
                sp.edit().putInt(getDelayCountKey(key), delayCount).commit();
            }
            long delayTime = 0;
			if (sd.delayTime > 0)
			{
				delayTime = sp.getLong(getDelayTimeKey(key), 0);
				delayTime += sd.delayTime;
				VoipLog.d("saveToSharePreference key=" + key +",delayTime=" + delayTime);
                sp.edit().putLong(getDelayTimeKey(key), delayTime).commit();
			}
			// ac is overwritten rather than added to, so the stored value is the newest non-empty
			// one.
			if (!TextUtils.isEmpty(sd.ac))
			{
				sp.edit().putString(getAcKey(key), sd.ac).commit();
			}

        }
        // A save is the only place that triggers a timed upload. The call is reentrant on this
        // object's lock, so calling the synchronized uploadToServer from here is allowed.
        if(System.currentTimeMillis() - mLastUploadToServerTime >= HOST_STAT_DELAY)
        {
            uploadToServer();
        }
    }
    
    /**
     * These suffixes must match the field names that uploadToServer compares against, or stored
     * totals would be ignored.
     */
    private String getDelayCountKey(String key)
    {
        return key + "#delayCount";
    }

    private String getSendTimesKey(String key)
    {
        return key + "#sendTimes";
    }

    private String getSuccessTimesKey(String key)
    {
        return key + "#successTimes";
    }

    private String getDelayTimeKey(String key)
    {
        return key + "#delayTime";
    }

    private String getAcKey(String key)
    {
        return key + "#ac";
    }
    
	public static VoipStatisticUtils getInstance()
	{
		return instance;
	}

	public void addData(final String key, final String ac)
	{
		// Work runs on a worker thread, so runnables may touch mDatas concurrently.
		ThreadPool.runOnWorker(new Runnable()
		{
			
			@Override
			public void run()
			{
				StatisticData newData = getDataByKeyAndAc(key, ac);
				newData.sendTimes++ ;
				saveToSharePreference();
			}
		});
	}
	
	public synchronized void clearData()
	{
		// Unsaved in-memory counts are thrown away. Only what is already in the preferences is
		// uploaded.
		mDatas.clear();
		uploadToServer();
	}

    /**
     * ac is set only when the record is created. A different ac for the same key is ignored until
     * a save clears mDatas and a new record is made.
     */
    private StatisticData getDataByKeyAndAc(String key, String ac)
    {
        StatisticData data = mDatas.get(key);
        if(data == null)
        {
            data = new StatisticData();
            data.ac = ac;
            mDatas.put(key, data);
        }
        return data;
    }
	
	public void addSuccessData(final String key, final String ac)
	{
		ThreadPool.runOnWorker(new Runnable()
		{
			
			@Override
			public void run()
			{
				StatisticData newData = getDataByKeyAndAc(key,ac);
				newData.successTimes ++;
				saveToSharePreference();
			}
		});
	}
	
	public void addTime(final String key, final String ac, final long  time)
	{
		ThreadPool.runOnWorker(new Runnable()
		{
			
			@Override
			public void run()
			{
			    StatisticData newData = getDataByKeyAndAc(key,ac);
				// Summing the time and counting samples lets the receiver work out an average.
				// Delays of 200 and 300 give delayTime 500 and delayCount 2, an average of 250.
				newData.delayTime += time;
				newData.delayCount ++ ;
				saveToSharePreference();
			}
		});
	}
	
    private boolean pushDataPost(String data)
    {
        // An empty payload returns false without posting, so the caller keeps its data.
        if(!TextUtils.isEmpty(data))
        {
            List<NameValuePair> paipes = new ArrayList<NameValuePair>();  
  
            String URL = "https://collector.example/p.do?data=";
            try
            {
                // The JSON is Base64-encoded from the platform default charset and sent as the
                // "data" form field. The decoded copy is logged only to check the encoding.
                String str = new String(Base64Coder.encode(data.getBytes()));
                VoipLog.v("StatisticUtils data", "decodeData=" + new String(Base64Coder.decode(str)));
                paipes.add(new BasicNameValuePair("data", str));
                String ret = Network.doHttpPost(GlobalData.app(), URL, paipes);
                VoipLog.v("StatisticUtils pushDataPost ret=" + ret);
                // Success means the post call returned without an IOException; the response text
                // is only logged.
                return true;
            }
            catch (IOException e)
            {
                VoipLog.e(e);
            }
        }
        return false;
    }
    
    public String getVoipId()
    {
        return XiaoMiJID.getInstance().getUUID();
    }

    public String getAndroidVersion()
    {
        // Prefixes the platform release string, so release "9" yields "and-9".
        return "and-" + Build.VERSION.RELEASE;
    }

    public String getAppVersion()
    {
        return VersionManager.getCurrentVersionName(GlobalData.app());
    }
    
    public int getAppId()
    {
        return Global.getClientAppInfo().getAppId();
    }
    
    /**
     * Builds the top-level object with vuid, os, app_version and appid, plus a "content" array
     * holding one object per map entry. The map is the one rebuilt by uploadToServer, not mDatas.
     */
    public String toJson(Map<String, StatisticData> datas)
    {
        JSONObject obj = new JSONObject();
        try
        {
            
            obj.put("vuid", getVoipId() == null ? null : getVoipId());
            obj.put("os", getAndroidVersion() == null ? null : getAndroidVersion());
            obj.put("app_version", getAppVersion() == null ? null : getAppVersion());
            obj.put("appid", getAppId());
            if(mDatas != null)
            {
                JSONArray contentArray = new JSONArray();
                for(Iterator<Map.Entry<String, StatisticData>> it = datas.entrySet().iterator() ; it.hasNext() ;)
                {
                    Map.Entry<String, StatisticData> entry = it.next();
                    JSONObject dataObj = entry.getValue().toJson();
                    dataObj.put("key", entry.getKey());
                    contentArray.put(dataObj);
                }
                obj.put("content", contentArray);

            }
        }
        catch (org.json.JSONException e)
        {
            e.printStackTrace();
        }
        return obj.toString();
    }
    
    /**
     * Traces a request under the "call_factor" category with its request and response times, and
     * only when a network is available.
     */
    public static void addToMiLinkMonitor(String key, int errCode, long requestTime, long responseTime)
    {
        Context context = GlobalData.app();
        if(Network.hasNetwork(context))
        {
            MiLinkMonitor.getInstance().trace("call_factor", "", 0, key, errCode, requestTime, responseTime, 0,0,0, XiaoMiJID.getInstance().getUUID());
        }
    }

    /**
     * The same trace with every timing argument set to zero, for events that have no timing.
     */
    public static void addToMiLinkMonitor(String key, int errCode)
    {
        Context context = GlobalData.app();
        if (Network.hasNetwork(context))
        {
            MiLinkMonitor.getInstance().trace("call_factor", "", 0, key, errCode, 0,0,0, 0,0, XiaoMiJID.getInstance().getUUID());
        }
    }

}
