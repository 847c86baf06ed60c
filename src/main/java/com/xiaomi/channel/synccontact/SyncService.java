/*
 * Hosts one SyncAdapter built on the application context and gives the system its binder whenever
 * the service is bound.
 */
package com.xiaomi.channel.synccontact;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.base.app.GlobalData;

public class SyncService extends Service {
	private SyncAdapter syncAdapter = null;

	@Override
	public void onCreate() {
		if (syncAdapter == null)
			syncAdapter = new SyncAdapter(GlobalData.app(), true);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return syncAdapter.getSyncAdapterBinder();
	}

}
