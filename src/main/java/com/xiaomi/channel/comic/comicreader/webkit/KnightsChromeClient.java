/*
 * Chrome client that answers geolocation requests with an allow/deny dialog. Progress, title, icon
 * and JavaScript alert and confirm callbacks are forwarded unchanged to an IWebViewEvent.
 */
package com.xiaomi.channel.comic.comicreader.webkit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evteria.live.main.R;

import java.lang.ref.WeakReference;

public class KnightsChromeClient extends WebChromeClient {

	private IWebViewEvent event;
	/**
	 * Held weakly so the client does not keep its context alive; once the context has been
	 * collected, geolocation requests are denied without a dialog.
	 */
	private WeakReference<Context> context;
	
	public KnightsChromeClient(final IWebViewEvent event,Context c){
		this.event=event;
		this.context = new WeakReference<Context>(c);
	}
	
	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin,
			final GeolocationPermissions.Callback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);
		if (context.get() == null) {
			callback.invoke(origin, false, false);
			return;
		}
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(context.get());
		localBuilder.setMessage(context.get().getString(R.string.access_location_hint));
		// One listener serves both buttons. Positive grants the permission and retains it for the
		// origin (the second and third invoke arguments); negative denies it without retaining.
		android.content.DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (DialogInterface.BUTTON_POSITIVE == which) {
					callback.invoke(origin, true, true);
				} else if (DialogInterface.BUTTON_NEGATIVE == which) {
					callback.invoke(origin, false, false);
				}

			}
		};
		localBuilder.setPositiveButton(R.string.access_location_allow, ocl);
		localBuilder.setNegativeButton(R.string.access_location_deny, ocl);
		localBuilder.show();
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		event.onProgressChanged(view,newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		event.onReceivedTitle(view,title);
	}

	/**
	 * The returned flag tells the WebView whether the alert was handled; when it is true, the
	 * event implementation must confirm or cancel the JsResult itself.
	 */
	@Override
	public boolean onJsAlert(WebView view, String url, String message,JsResult result) {
		return event.onJsAlert(view,url,message,result);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,JsResult result) {
		return event.onJsConfirm(view,url,message, result);
	}
	
	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		event.onReceivedIcon(view,icon);
	}
}
