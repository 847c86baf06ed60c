/*
 * Posts account-related events on the default EventBus and carries out logout. Subscribers tell
 * the three event types apart by class, and the two that carry a code expose it through getCode.
 */
package com.base.event;

import android.app.Application;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.base.app.GlobalData;
import com.mi.milink.sdk.client.ipc.MiLinkClientIpc;
import com.xiaomi.passport.accountmanager.MiAccountManager;

import org.greenrobot.eventbus.EventBus;

public class AccountHelper {

	public static void postAccountChanged() {
		final AccountChangedEvent ev = new AccountChangedEvent();
		EventBus.getDefault().post(ev);
	}

	public static void logout(int reason) {
		Application ctx = GlobalData.getApplication();
		MiAccountManager accountManager = MiAccountManager.get(ctx);
		if (accountManager.isUseSystem()) {
			accountManager.setUseLocal();
		}
		accountManager.removeXiaomiAccount(new AccountRemoveCallback(), null);
		// Both session cookies and persistent cookies are cleared, and sync then writes the change
		// out through CookieSyncManager.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		CookieSyncManager.createInstance(ctx).sync();
		MiLinkClientIpc.logoff();
		// Posted last, after account removal was requested and the cookies and MiLinkClientIpc
		// session were cleared; subscribers receive the reason through LogoutEvent.getCode.
		EventBus.getDefault().post(new LogoutEvent(reason));
	}

	public static void postStatusChanged(int code) {
		final StatusChangedEvent ev = new StatusChangedEvent(code);
		EventBus.getDefault().post(ev);
	}

	public static class AccountChangedEvent {
	}

	public static class LogoutEvent {
		private int code = 0;

		public LogoutEvent(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	public static class StatusChangedEvent {
		private int code = 0;

		public StatusChangedEvent(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}
}
