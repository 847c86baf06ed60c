/*
 * Runs a random stress test of the push connection. startTest schedules one random operation on
 * the global handler after a delay, and after running it reschedules itself until endTest clears
 * the shared flag. The operations force a reconnect, disconnect, or, when the client flag is not
 * MiLink, send a timer or network-change action to the push service.
 */
package com.xiaomi.channel.service.receiver;

import android.content.Intent;

import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.client.PushFlag;
import com.xiaomi.channel.client.ServiceClientFactory;
import com.xiaomi.channel.common.CommonApplication;
import com.base.app.GlobalData;
import com.xiaomi.push.service.XMPushService;

import java.util.Random;

public class PushServiceTest {
	public static final int TEST_JOB = 123456789;
	private static boolean continueTest = true;
	public static Random random = new Random();
	public static final int OPERATION_OPEN = 0;
	public static final int OPERATION_CLOSE = 1;
	public static final int OPERATION_TIMER = 2;
	public static final int OPERATION_SEND_MSG = 3;
	public static final int OPERATION_NETWORK = 4;
	public static final int OPERATION_RESET = 5;
	public static final int OPERATION_MAX = 6;

	public static void startTest() {
		continueTest = true;

		// nextInt(10) gives 0 to 9, so after the multiply below the delay is 0 to 9000 ms.
		// nextInt(OPERATION_MAX) picks one of the codes 0 to 5.
		final int delay = random.nextInt(10);
		final int o = random.nextInt(OPERATION_MAX);

		CommonApplication.getGlobalHandler().postDelayed(new Runnable() {
			public void run() {
				operate(o);
				// The flag is checked after operate, so a step already pending when endTest is
				// called still runs once before the chain stops.
				if (continueTest) {
					startTest();
				}
			}
		}, delay * 1000);
	}

	public static void endTest() {
		continueTest = false;
	}

	public static void operate(int operate) {
		switch (operate) {
		case OPERATION_OPEN:
			MLServiceClient.forceReconnectionChannel();
			break;
		case OPERATION_CLOSE:
			MLServiceClient.tryDisconnectChannel(GlobalData.app());
			break;
		case OPERATION_TIMER:
			if (!PushFlag.MILINK.equals(ServiceClientFactory.getInstance().flag)) {
				Intent intent = new Intent(GlobalData.app(), XMPushService.class);
				intent.setAction("com.xiaomi.push.timer");
				GlobalData.app().startService(intent);
			}
			break;

		case OPERATION_NETWORK:
			if (!PushFlag.MILINK.equals(ServiceClientFactory.getInstance().flag)) {
				Intent intent = new Intent(GlobalData.app(), XMPushService.class);
				intent.setAction("com.xiaomi.push.network_status_changed");
				GlobalData.app().startService(intent);
			}
			break;
			
		case OPERATION_RESET:
			MLServiceClient.forceReconnectionChannel();
			break;
		}

	}
	
	

}
