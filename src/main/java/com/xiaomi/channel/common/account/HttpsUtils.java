/*
 * Fetches a URL with a GET and returns the response body as a string, using an Apache HttpClient
 * whose HTTPS scheme trusts a keystore stored as a raw resource. Each call to get builds a fresh
 * MyHttpClient. That client sets its timeouts, and when it builds its connection manager it
 * registers plain HTTP on port 80 and the keystore-backed factory on port 443. The manager is shut
 * down in finally, so no connection is shared between calls.
 */
package com.xiaomi.channel.common.account;

import android.content.Context;

import com.xiaomi.channel.common.R;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpsUtils {
	/**
	 * The Context is kept because newSslSocketFactory needs it to open the raw keystore resource.
	 */
	static class MyHttpClient extends DefaultHttpClient {
		final Context context;

		public MyHttpClient(final Context context) {
			this.context = context;

			final HttpParams params = new BasicHttpParams();
			// Ten seconds to connect and twenty-five seconds of read inactivity are allowed; a
			// timeout arrives as an IOException, which get logs before returning null.
			HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
			HttpConnectionParams.setSoTimeout(params, 25 * 1000);
			setParams(params);
		}

		@Override
		protected ClientConnectionManager createClientConnectionManager() {
			final SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", newSslSocketFactory(), 443));
			return new SingleClientConnManager(getParams(), registry);
		}

		private SSLSocketFactory newSslSocketFactory() {
			try {
				// Any failure to find, open or load the keystore is rethrown as an AssertionError,
				// which escapes get because get only catches protocol and IO exceptions.
				final KeyStore trusted = KeyStore.getInstance("BKS");
				final InputStream in = context.getResources().openRawResource(R.raw.miui);
				try {
					trusted.load(in, "miuirom".toCharArray());
				} finally {
					in.close();
				}
				final SSLSocketFactory sf = new SSLSocketFactory(trusted);
				sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
				return sf;
			} catch (final Exception e) {
				throw new AssertionError(e);
			}
		}
	}

	public static String get(final Context context, final String url) {
		MyHttpClient client = null;
		try {
			HttpGet httpget = null;
			// On a CMWAP connection the request goes to the URL rewritten by Network.getCMWapUrl,
			// and the real host travels in the X-Online-Host header.
			if (Network.isCmwap(context)) {
				final URL tempUrl = new URL(url);
				final String urlCMWap = Network.getCMWapUrl(
						tempUrl);
				final String host = tempUrl.getHost();
				httpget = new HttpGet(urlCMWap);
				httpget.addHeader("X-Online-Host", host);
			} else {
				httpget = new HttpGet(url);
			}
			client = new MyHttpClient(context);
			final HttpResponse response = client.execute(httpget);
			final StatusLine status = response.getStatusLine();
			final int statusCode = status.getStatusCode();
			MyLog.v("Http POST Response Code: " + statusCode);
			// Any status outside 200 to 299 gives null, the same result as a network failure,
			// while a 2xx reply with no entity gives an empty string instead.
			if (statusCode < 200 || statusCode >= 300) {
				return null;
			}

			final HttpEntity entity = response.getEntity();
			String responseContent = "";
			if (entity != null) {
				final String content = EntityUtils.toString(entity);
				if (content != null) {
					responseContent = content;
				}
			}
			return responseContent;

		} catch (final ClientProtocolException e) {
			MyLog.e(e);
		} catch (final IOException e) {
			MyLog.e(e);
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return null;
	}
}
