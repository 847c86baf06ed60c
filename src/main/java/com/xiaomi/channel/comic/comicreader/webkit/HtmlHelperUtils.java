/*
 * Static helpers for hybrid pages. They classify URLs (HTTP or not, schemes handled by the app,
 * pages excluded from bridge injection, domain checks delegated to HtmlUrlManager), check a
 * channel list and open a URL through an ACTION_VIEW intent. Messages reach the page by calling
 * JsBridge._handleMessageFromClient with Base64 text inside a javascript: URL. GetSessionTask uses
 * that path: in onPostExecute it builds a callback message with device, locale, network and
 * account details and passes it to excecuteJavaScript. It holds the WebView and context only
 * weakly, so a closed page is not kept alive.
 */
package com.xiaomi.channel.comic.comicreader.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.WebView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.DeviceInfo;
import com.base.utils.network.NetworkUtils3;
import com.mi.live.data.account.UserAccountManager;
import com.xiaomi.channel.comic.model.ReportPro;
import com.xiaomi.channel.comic.utils.Client;
import com.xiaomi.channel.comic.utils.GlobalConfig;
import com.xiaomi.channel.comic.utils.PhoneInfos;
import com.xiaomi.channel.comic.utils.UnionIdUtils;
import com.xiaomi.channel.utils.Base64;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class HtmlHelperUtils {

    public static final String DOWNLOAD_CANCEL = "remove";

    public static final String DOWNLOAD_FAIL = "fail";

    /**
     * Keys of the JSON envelope sent to the page: MSG_TYPE names the message kind and
     * UPLOAD_PARAMS holds the payload, as built in GetSessionTask.
     */
    static final String MSG_TYPE = "__msg_type";

    static final String MSG_TYPE_EVENT = "event";

    static final String EVENT_ID = "__event_id";

    static final String UPLOAD_PARAMS = "__params";

    static final String GAME_ID = "id";

    /**
     * Case-sensitive prefix test; a null url throws NullPointerException.
     */
    public static boolean isHttpProtocol(String url) {
        return (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isExternalApplicationUrl(String url) {
        return url.startsWith("migame://") || url.startsWith("misubject://")
                || url.startsWith("miaccount://")
                || url.startsWith("mistartgame://")
                || url.startsWith("micharge://")
                || url.startsWith("mihistory://")
                || url.startsWith("migameinstall://")
                || url.startsWith("migamecenter://") && !url.startsWith("migamecenter://private/setresult/")
                || url.startsWith("mihttp://") || url.startsWith("micategory://")
                || url.startsWith("misubjectlist://") || !isHttpProtocol(url);
    }

    /**
     * Matches /migc-ol/ anywhere in the URL string, not only in the path; null gives false.
     */
    public static boolean isNewH5CacheUrl(String url) {
        return url == null ? false : url.indexOf("/migc-ol/") != -1;
    }

    /**
     * Prefixes of pages that must not receive the H5 bridge; needInjectH5JsBridget returns false
     * for any URL starting with one of them.
     */
    private static final String[] EXT_URLS = {
            "http://m.500.com/info/kaijiang/ssc/",
    };

    /**
     * Empty, so needInjectJsBridget returns true for every non-null URL.
     */
    private static final String[] INNER_URLS = {};

    public static boolean needInjectH5JsBridget(String url) {

        if (EXT_URLS.length > 0) {
            for (String item : EXT_URLS) {
                if (url.startsWith(item)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean needInjectJsBridget(String url) {

        if (INNER_URLS.length > 0) {
            for (String item : INNER_URLS) {
                if (url.startsWith(item)) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Compared by exact, case-sensitive equality in popupCreateDuobaoDlg; a null channel matches
     * no entry, so the method returns true.
     */
    private static final String[] DUOBAO_SPECIAL_CHANNEL = {"mistsore"};

    /**
     * 特殊列表中的channel不弹出创建夺宝对话框
     */
    public static boolean popupCreateDuobaoDlg(String channel) {
        for (String item : DUOBAO_SPECIAL_CHANNEL) {
            if (TextUtils.equals(item, channel)) {
                return false;
            }
        }
        return true;
    }

    public static void excecuteJavaScript(final WebView webview,
                                          final String message) {
        if (webview != null) {
            try {
                // The message is sent only in its Base64 form, wrapped in single quotes as the
                // argument. getBytes uses the platform default charset, which is UTF-8 on Android.
                // A null message throws inside the try and is only printed.
                webview.loadUrl("javascript:JsBridge._handleMessageFromClient('"
                        + Base64.encode(message.getBytes()) + "');");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call overwrites DemoLog.txt in the external storage root with the Base64 form of the
     * log, since FileWriter is opened without append, so only the last entry is kept. Exceptions
     * and OutOfMemoryError are logged, never thrown.
     */
    public static void writeLog(String log) {
        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator + "DemoLog.txt");
        Writer writer = null;

        try {

            System.out.println(file.getAbsolutePath());
            writer = new BufferedWriter(new FileWriter(file), 1024 * 2);
            writer.write(Base64.encode(log.getBytes()));
            writer.close();
        } catch (Exception ex) {
            MyLog.debugWithThrowable("", ex);
        } catch (OutOfMemoryError e) {
            MyLog.verboseWithTagAndThrowable("", "", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * No instances; every member is static.
     */
    private HtmlHelperUtils() {
    }

    public static boolean isValidDomain(String url) {
        return HtmlUrlManager.getInstance().isValidDomain(url);
    }

    public static boolean isKsyunDomain(String url) {
        return HtmlUrlManager.getInstance().isKsyunDomain(url);
    }

    /**
     * Hands the URL to whichever activity handles ACTION_VIEW for it. Failures such as no matching
     * activity are printed and ignored.
     */
    public static void gotoBrowserDownloadApk(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exact, case-sensitive prefix match against three fixed scheme prefixes; a null url throws.
     */
    public static boolean isPayScheme(String url) {
        if (url.startsWith("alipays://") || url.startsWith("weixin://")
                || url.startsWith("mqqapi://")) {
            return true;
        }
        return false;
    }

    /**
     * Answers a page request identified by callBackId. The constructor needs a non-null WebView
     * because it reads the WebView's context at once.
     */
    public static final class GetSessionTask
            extends AsyncTask<Void, Void, Void> {
        private String callBackId;
        /**
         * Weak references let the page and its context be collected if the task finishes after
         * they are gone; onPostExecute then returns without sending anything.
         */
        private WeakReference<WebView> mWebViewWeakReference;
        private WeakReference<Context> mContextWeakReference;

        private ReportPro mReportPro;

        public GetSessionTask(WebView wv, String callBackId,
                              ReportPro reportPro) {
            mWebViewWeakReference = new WeakReference<WebView>(wv);
            mContextWeakReference = new WeakReference<Context>(wv.getContext()
                    .getApplicationContext());

            this.callBackId = callBackId;
            mReportPro = reportPro;
        }

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (mWebViewWeakReference.get() == null
                    || mContextWeakReference.get() == null) {
                return;
            }

            try {
                // Builds {__msg_type: "callback", __callback_id: id, __params: {env: {...}}}. The
                // env object is attached before it is filled, which works because JSONObject keeps
                // the reference and serializes it only at toString.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(HtmlHelperUtils.MSG_TYPE, "callback");
                jsonObject.put("__callback_id", callBackId);
                JSONObject detailEventObject = new JSONObject();
                jsonObject.put(HtmlHelperUtils.UPLOAD_PARAMS, detailEventObject);

                JSONObject eventParamsObject = new JSONObject();

                detailEventObject.put("env", eventParamsObject);
                eventParamsObject.put("imei", PhoneInfos.getImei());
                eventParamsObject.put("sdk", Client.SDK_VERSION + "");
                eventParamsObject.put("imei_md5", PhoneInfos.getImeiMd5());

                String userAgent = "";

                // If encoding fails, the ua field stays the empty string.
                try {
                    userAgent = URLEncoder.encode(DeviceInfo.getUserAgent(), "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                eventParamsObject.put("ua", userAgent);
                eventParamsObject.put("platform", "android");
                eventParamsObject.put("versionCode", "96000001");
                eventParamsObject.put("os", Client.SYSTEM_VERSION);
                eventParamsObject.put("sdk", Client.SDK_VERSION);
                eventParamsObject.put("union_id", UnionIdUtils.getUnionId());
                // Uses the MAC hash cached in GlobalConfig and computes it from the application
                // only when the cache is empty or missing; the computed value is not written back
                // here.
                String macAddr = GlobalConfig.getInstance().Get("mac_md5_local_cache_key", null);
                if (TextUtils.isEmpty(macAddr)) {
                    macAddr = PhoneInfos.getMacMD5(GlobalData.getApplication());
                }
                eventParamsObject.put("mac_md5", macAddr);
                // 1 when Wi-Fi is connected, 0 otherwise.
                eventParamsObject.put("wifi_status", NetworkUtils3.isWifiConnected(GlobalData.getApplication()) ? 1 : 0);
                eventParamsObject.put("la", Locale.getDefault().getLanguage());
                eventParamsObject.put("co", Locale.getDefault().getCountry());
                eventParamsObject.put("mnc", DeviceInfo.getOperator(mContextWeakReference.get().getApplicationContext()));
                eventParamsObject.put("density", Client.DENSITY_DPI);
                eventParamsObject.put("stampTime", System.currentTimeMillis());
                // Logged-out users are reported with uuid 0 rather than without the field.
                if (UserAccountManager.getInstance().isLogin()) {
                    eventParamsObject.put("uuid", UserAccountManager.getInstance().getUuid());
                } else {
                    eventParamsObject.put("uuid", 0);
                }
                // isDebug mirrors the debug=1 switch of the hosting BaseWebKitActivity. A WebView
                // whose context is anything else, such as a ContextWrapper around it, reports
                // false.
                if (mWebViewWeakReference.get().getContext() instanceof BaseWebKitActivity) {
                    eventParamsObject.put("isDebug", ((BaseWebKitActivity) mWebViewWeakReference.get().getContext()).isOpenWebViewDebug());
                } else {
                    eventParamsObject.put("isDebug", false);
                }


                // onPostExecute runs on the main thread, which is where WebView calls have to be
                // made.
                HtmlHelperUtils
                        .excecuteJavaScript(mWebViewWeakReference.get(),
                                jsonObject.toString());

            } catch (Throwable t) {
                // Any JSON or lookup failure drops the whole reply, and the page receives no
                // callback for this request.
                t.printStackTrace();
            }
        }

    }
}
