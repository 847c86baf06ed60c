/*
 * Adds one-argument logging shortcuts over ClientLog that all use the fixed tag VoipLog, plus a
 * timing pair: ps stores a start time and action name under a new code, and pe logs the elapsed
 * milliseconds for that code. The d, i and single-argument w variants catch exceptions from the
 * underlying call and print their stack trace instead of throwing.
 */
package com.xiaomi.channel.ui.voip.utils;

import com.mi.milink.sdk.client.ClientLog;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class VoipLog extends ClientLog {

	private static final String TAG = "VoipLog";
    // 记录开始时间的Map
	private final static HashMap<Integer, Long> sStartTimes = new HashMap<Integer, Long>();
    // 记录操作名字的Map
	private final static HashMap<Integer, String> sActionNames = new HashMap<Integer, String>();
    // 记录code的原子变量
	private static AtomicInteger sCodeGenerator = new AtomicInteger(1);
	private static VoipLog sInstance = null;

    /**
     * Lazily creates one VoipLog; the static logging and timing methods do not use this instance.
     */
    public static VoipLog getInstance() {
        if (sInstance == null) {
            synchronized (VoipLog.class) {
                if (sInstance == null)
                    sInstance = new VoipLog();
            }
        }
        return sInstance;
    }

    public static final void v(final String msg) {
    		v(TAG, msg);
    }

    public static final void v(final String msg, final Throwable tr) {
    		v(TAG, msg, tr);
    }

    public static final void d(final String msg) {
    		try {
    			d(TAG, msg);
    		} catch (Exception e) {
    		    e.printStackTrace();
    		}
    }

    public static final void d(final String msg, final Throwable tr) {
    		try {
    			d(TAG, msg, tr);
    		} catch (Exception e) {
                e.printStackTrace();
    		}
    }

    public static final void i(final String msg) {
    		try {
    			i(TAG, msg);
    		} catch (Exception e) {
                e.printStackTrace();
    		}
    }

    public static final void i(final String msg, final Throwable tr) {
    		try {
    			i(TAG, msg, tr);
    		} catch (Exception e) {
                e.printStackTrace();
    		}
    }

    public static final void w(final String msg) {
    		try {
    			w(TAG, msg);
    		} catch (Exception e) {
                e.printStackTrace();
    		}
    }


    public static final void w(String msg, Throwable tr) {
            w(TAG, msg, tr);
    }

    public static final void e(final String msg) {
        e(TAG, msg);
    }

    public static final void e(final String msg, final Throwable tr) {
        e(TAG, msg, tr);
    }

    public static final void e(final Throwable tr) {
        // Logs with an empty message, so only the throwable carries the detail.
        e(TAG, "", tr);
    }

    /*
     * 跟PE方法成对出现用于记录耗时的方法，参数是记录的名字，比如setFilter 。调用PS("setFilter")，
     * 对应的会打印类似setFilter starts、setFilter ends in 530 ms
     */
    public static final Integer ps(String action) {
        // Codes start at 2, because the counter begins at 1 and is incremented before use.
        Integer code = Integer.valueOf(sCodeGenerator.incrementAndGet());
        long startTime = System.currentTimeMillis();
        sStartTimes.put(code, Long.valueOf(startTime));
        sActionNames.put(code, action);
        w(action + " starts");
        return code;
    }

    /*
     * 跟PS方法成对出现用于记录耗时操作的方法，参数是PS方法返回的code值，返回后打印例如setFilter ends in 530 ms
     */
    public static void pe(Integer code) {
        // An unknown code, or one already ended, is ignored; otherwise both entries are removed,
        // so a start at 2000 ms and a current time of 2250 ms log an elapsed 250 ms at warning
        // level.
        if (sStartTimes.containsKey(code)) {
            Long start = sStartTimes.remove(code);
            String action = sActionNames.remove(code);
            long now = System.currentTimeMillis();
            long diff = now - start.longValue(); // 计算时间差值
            w(action + " ends in " + diff + " ms");
        }
    }

}
