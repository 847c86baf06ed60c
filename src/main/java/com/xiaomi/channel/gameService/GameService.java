/*
 * Android bound service that backs the game SDK interface: onCreate calls MLAccount.getInstance()
 * and builds one GameServiceFacade, onBind hands out that facade's binder, and onStartCommand
 * calls MLAccount.getInstance() again before default handling.
 */
package com.xiaomi.channel.gameService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.gamesdk.aidl.IGameService;

public class GameService extends Service{
	IGameService mFacade;
	public void onCreate(){
		super.onCreate();
		
		MLAccount.getInstance();
		mFacade = new GameServiceFacade(this);
		MyLog.v("GameService onCreate");
	}
	
	public IBinder onBind(Intent i){
		MyLog.v("GameService onBind");
		return mFacade.asBinder();
	}
	
	public int onStartCommand(Intent intent, int flags, int startId) {

		MLAccount.getInstance();

		return super.onStartCommand(intent, flags, startId);
	}
}
