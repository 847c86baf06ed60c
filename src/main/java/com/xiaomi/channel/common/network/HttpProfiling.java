/*
 * Aggregates HTTP transfer statistics per server, network type and ISP into ten-minute windows,
 * kept in separate lists for downloads and uploads. recordHttpAccess adds each call to the record
 * whose key matches and whose first call started less than ten minutes earlier, or else opens a
 * new record. generatePerfString removes every record whose window began at least ten minutes ago
 * and turns it into JSON. Speed is computed from total size over the union of successful call
 * intervals. Each list is locked on itself while it is read or changed.
 */
package com.xiaomi.channel.common.network;

import android.text.TextUtils;
import android.util.Pair;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.network.HostManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpProfiling {
	public static final int HTTP_TYPE_DOWNLOAD = 0;
	public static final int HTTP_TYPE_UPLOAD = 1;
	
	// connection reset failure
	public static final int FAILED_TYPE_CONN_RESET = 0;
	
	// socket timeout failure
	public static final int FAILED_TYPE_SOCKET_TO = 1;
	
	// connection refused failure
	public static final int FAILED_TYPE_CONN_REFUSED = 2;
	
	/**
	 * Two decimals with at least one integer digit, so 1234.5 prints as 1234.50.
	 */
	private static DecimalFormat sFnum = new DecimalFormat("##0.00");
	private static SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");

	private static class PerfData {
		String ispKey;
		long callTime;
		long size;
		int count;
		int failCount;
		// 0, Socket Exception; 1, Connection timeout Exception; 2, Connection refused Exception
		int failCountByType[] = new int[3];
		ArrayList<Pair<Long, Long>> segments = new ArrayList<Pair<Long, Long>>();
		
		/**
		 * Returns the length of the union of the recorded intervals, so overlapping parallel calls
		 * are not counted twice; an empty list gives 0.
		 */
		public long getDuration() {
			Pair<Long, Long> array[] = new Pair[segments.size()];
			segments.toArray(array);
			
			Arrays.sort(array, new Comparator<Pair<Long, Long>>() {
				@Override
				public int compare(Pair<Long, Long> lhs, Pair<Long, Long> rhs) {
					// order by start time, then by end time
					if (!lhs.first.equals(rhs.first))
						return compare(lhs.first, rhs.first);
					return compare(lhs.second, rhs.second);
				}
				
				private int compare(long left, long right) {
					if (left == right)
						return 0;
					return left > right ? 1 : -1;
				}
			});
			
			long end = 0;
			long start = 0;
			long duration = 0;
			
			// sum the lengths of the merged, overlapping segments
			for (Pair<Long, Long> entry : array) {
				// Example: for (0,100), (50,150), (200,250) the first two merge to 0..150; when
				// 200 starts past that end, 150 is added and 200..250 follows, so the result is
				// 150 + 50 = 200. An interval starting exactly at the current end is merged.
				if (entry.first > end) {
					duration += end - start;
					
					start = entry.first;
					end = entry.second;
				} else if (end > entry.second) {
					// contained in the current segment
				} else {
					end = entry.second;
				}
			}

			return duration + end - start;
		}
	}
	private static ArrayList<PerfData> sDownloadPerf = new ArrayList<PerfData>();
	private static ArrayList<PerfData> sUploadPerf = new ArrayList<PerfData>();
	
	public static void recordHttpAccess(int type, String server, long size, long start, long end, boolean succ, int failCountType) {
		if (!Network.hasNetwork(GlobalData.app()))
			return;
		// Calls with no server or a non-positive duration are ignored, which keeps every stored
		// interval at least 1 ms long.
		if (TextUtils.isEmpty(server) || start >= end)
			return;

		ArrayList<PerfData> container = null;
		switch (type) {
		case HTTP_TYPE_DOWNLOAD:
			container = sDownloadPerf;
			break;
		case HTTP_TYPE_UPLOAD:
			container = sUploadPerf;
			break;
		default:
			return;
		}
		
		// 1 marks Wi-Fi and 2 any other connection; the JSON conversion reports 1 as "wifi" and
		// anything else as "GPRS".
		int network = 1;
		if (Network.isWIFIConnected(GlobalData.app()))
			network = 1;
		else
			network = 2;

		String isp = HostManager.getInstance().getCurrentISP();
		if (TextUtils.isEmpty(isp))
			return;
		
		// Conversion later needs exactly seven underscore-separated parts, so the server must
		// contain no underscore and the ISP string must supply five parts, reported as isp,
		// province, city, country and client.
		String ispKey = server + "_" + network + "_" + isp;
		
		synchronized (container) {
			boolean dealed = false;
			for (PerfData data : container) {
				if (!data.ispKey.equals(ispKey))
					continue;
				
				// 10 * 60 * 1000 is 600000 ms, measured from the record's first call, not its
				// latest one.
				if (start - data.callTime >= 10 * 60 * 1000)
					continue;
				
				if (succ) {
					data.segments.add(new Pair<Long, Long>(start, end));
					data.size += size;
				} else {
					++data.failCount;
					// A failure type outside 0 to 2 still raises failCount and count but no
					// per-type counter.
					if (failCountType >= 0 && failCountType <= 2)
						++data.failCountByType[failCountType];
				}
				
				++data.count;
				
				dealed = true;
				break;
			}

			if (dealed)
				return;
				
			PerfData data = new PerfData();
			data.ispKey = ispKey;
			data.callTime = start;
			if (succ) {
				data.segments.add(new Pair<Long, Long>(start, end));
				data.size = size;
			} else {
				data.failCount = 1;
				if (failCountType >= 0 && failCountType <= 2)
					data.failCountByType[failCountType] = 1;
			}
			data.count = 1;
			container.add(data);
		}
	}
	
	private static void convertPerfDataToJSONObj(PerfData data, JSONObject output) throws JSONException {
		String[] info = data.ispKey.split("_");
		if (info.length != 7)
			throw new JSONException("the isp data is invalid");
		int nType = Integer.valueOf(info[1]);
		if (nType == 1)
			output.put("net", "wifi");
		else 
			output.put("net", "GPRS");
		
		output.put("server", info[0]);
		output.put("isp", info[2]);
		output.put("province", info[3]);
		output.put("city", info[4]);
		output.put("country", info[5]);
		output.put("client", info[6]);
		
		output.put("count", data.count);
		output.put("fail_count", data.failCount);
		if (data.failCountByType[FAILED_TYPE_CONN_RESET] > 0)
			output.put("reset", data.failCountByType[FAILED_TYPE_CONN_RESET]);
		if (data.failCountByType[FAILED_TYPE_SOCKET_TO] > 0)
			output.put("timeout", data.failCountByType[FAILED_TYPE_SOCKET_TO]);
		if (data.failCountByType[FAILED_TYPE_CONN_REFUSED] > 0)
			output.put("refused", data.failCountByType[FAILED_TYPE_CONN_REFUSED]);
		
		String dt = sDateFormat.format(data.callTime);
		output.put("dt", dt);
		
		float speed = 0;
		if (data.size > 0) {
			// Size per millisecond scaled to per second: 2000 over 200 ms gives 10000.00. size is
			// positive only after a successful call added an interval of at least 1 ms, so the
			// divisor is never zero.
			speed = (float) data.size / data.getDuration() * 1000;
		}
		String speedStr = sFnum.format(speed);
		output.put("speed", speedStr);
	}
	
	/**
	 * Builds a JSON array of the perf records older than ten minutes and
	 * removes them; returns null if there are none.
	 */
	public static String generatePerfString() {
		JSONArray perfs = new JSONArray();
		String projectTag;

		String pkgName = GlobalData.app().getPackageName();
		// Only these three package names produce a report; any other application gets null and its
		// records stay in the lists.
		if (pkgName.equals("com.xiaomi.channel")) {
			projectTag = "ml";
		} else if (pkgName.equals("com.xiaomi.topic")) {
			projectTag = "mb";
		} else if (pkgName.equals("com.xiaomi.padchannel")) {
			projectTag = "ml_pad";
		} else {
			MyLog.e("unsupport application, return");
			return null;
		}
		
		try {
			long time = System.currentTimeMillis();
			int index;

			synchronized (sDownloadPerf) {
				// The loop walks a copy while removing from the live list by index, and index
				// advances only past kept records. For [old A, new B, old C], A is removed at 0, B
				// moves index to 1, and C is removed at 1.
				ArrayList<PerfData> data = new ArrayList<PerfData>(sDownloadPerf);
				
				index = 0;
				for (PerfData pd : data) {
					// longer than 10m, create perf obj
					if (time - pd.callTime >= 10 * 60 * 1000) {
						JSONObject perf = new JSONObject();
						perf.put("app", projectTag);
						perf.put("os", "a");
						perf.put("t", "download");
						perf.put("v", CommonUtils.getCurrentVersionCode(GlobalData.app()));
						try {
							convertPerfDataToJSONObj(pd, perf);
							perfs.put(perf);
						} catch (JSONException e) {
							MyLog.e(e);
						}
						
						sDownloadPerf.remove(index);
					} else {
						++index;
					}
				}
			}
			
			synchronized (sUploadPerf) {
				ArrayList<PerfData> data = new ArrayList<PerfData>(sUploadPerf);
				
				index = 0;
				for (PerfData pd : data) {
					// longer than 10m, create perf obj
					if (time - pd.callTime >= 10 * 60 * 1000) {
						JSONObject perf = new JSONObject();
						perf.put("app", projectTag);
						perf.put("os", "a");
						perf.put("t", "upload");
						perf.put("v", CommonUtils.getCurrentVersionCode(GlobalData.app()));
						try {
							convertPerfDataToJSONObj(pd, perf);
							perfs.put(perf);
						} catch (JSONException e) {
							MyLog.e(e);
						}
						
						sUploadPerf.remove(index);
					} else {
						++index;
					}
				}
			}
			
			// A record whose key cannot be converted is logged and removed without being
			// reported; any other JSONException drops the whole result.
			return perfs.length() <= 0 ? null : perfs.toString();
		} catch (JSONException e) {
			MyLog.e(e);
			return null;
		}
	}
}
