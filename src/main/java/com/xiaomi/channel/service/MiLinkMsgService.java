/*
 * Handles MiLink broadcast intents on an IntentService worker thread, one intent at a time. The
 * message, token-fetch and token-expiry actions all re-run MiLink initialisation. Expiry also
 * forces a token refresh and may start the channel, while a kick action parses its extras and
 * forwards them to the adapter's event listener. Afterwards, if the app is marked logged off or
 * kicked off, it asks MiLink to log off, limited by static counters to three attempts at least
 * five minutes apart per process.
 */
package com.xiaomi.channel.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.client.PushFlag;
import com.xiaomi.channel.client.ServiceClientFactory;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.base.preference.MLPreferenceUtils;

public class MiLinkMsgService extends IntentService {

	public MiLinkMsgService() {
		super("milink message handle");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		if (intent == null) {
			return;
		}

		final String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			return;
		}

		if ("com.mi.milink.ACTION_MSG".equals(action)) {
			MyLog.warn("收到milink广播，不处理消息，只是重新init  milink");
			MiLinkClientAdapter.getInstance().initMiLink(false);

		} else if ("com.mi.milink.ACTION_GET_ST".equals(action)) {
			MyLog.warn("init milink from service  get  service token");
			MiLinkClientAdapter.getInstance().initMiLink(false);

		} else if ("com.mi.milink.ACTION_ST_EXPIRED".equals(action)) {
			MyLog.warn("init milink from service   service token expired");
			ChannelApplication.sNetworkCallbacks
					.overrideRefreshToken(GlobalData.app(), true);
			MiLinkClientAdapter.getInstance().initMiLink(false);
			// The channel start is attempted only when MILINK is the active push flag.
			if (ServiceClientFactory.getInstance().flag.equals(PushFlag.MILINK)) {
				MLServiceClient.tryStartChannelForMiLink(GlobalData.app());
			}

		} else if ("com.mi.milink.ACTION_KICKED_BY_SERVER".equals(action)) {
			String os = intent.getStringExtra("extra_kicked_device");
			String time = intent.getStringExtra("extra_kicked_time");
			String type = intent.getStringExtra("extra_kicked_type");

			// Kick events without device or time, or with a time that is not numeric, are
			// dropped; a missing or non-numeric type is passed on as 0.
			if (TextUtils.isEmpty(os) || TextUtils.isEmpty(time)) {
				return;
			}

			int kickeroffType = 0;
			long startTime;
			try {
				startTime = Long.parseLong(time);
			} catch (NumberFormatException e) {
				// Returning here also skips the logoff check at the end of the method; for example
				// "12345" parses to 12345L, while "12a" ends handling.
				return;
			}
			// Integer.parseInt(null) also throws NumberFormatException, so a missing type reaches
			// the catch and is logged.
			try {
				kickeroffType = Integer.parseInt(type);
			} catch (NumberFormatException e) {
				MyLog.warn("kick type is not a number: " + type);
			}
			MiLinkClientAdapter.getInstance().mEventListener
					.onEventKickedByServer(kickeroffType, startTime, os);

		}
		
		// Runs after any action branch, including actions that match none of them; intents with a
		// null or empty action return before reaching it.
		if (MLPreferenceUtils.getIsLogOff(GlobalData.app())
                || MLPreferenceUtils.getIsKickOff(GlobalData.app(), false)) {
           MyLog.warn("app is logoff ,do not init milink and logoff milink");
           // The first call, with recent_logoff_time 0, passes the time check. A second call
           // within 300000 ms is skipped, and after three logoffs no more attempts are made until
           // the process restarts.
           if(tryLogOffTimes < MAX_LOGOFF_TIMES && System.currentTimeMillis() - recent_logoff_time > MIN_LOGOFF_TIME
        		   ){
            MiLinkClientAdapter.getInstance().logoff();
            recent_logoff_time = System.currentTimeMillis();
            tryLogOffTimes++;
           }
       }
	}
	
	 //最多尝试3次，每次5分钟。防止不断尝试
    private static int tryLogOffTimes = 0; 
    private static final int MAX_LOGOFF_TIMES = 3;
    /**
     * These are static, so the limits apply across all intents in the process and reset only when
     * it restarts.
     */
    private static long recent_logoff_time = 0;
    /**
     * Five minutes in milliseconds, which is 300000.
     */
    private static final int MIN_LOGOFF_TIME = 5 * 60 * 1000;

}
