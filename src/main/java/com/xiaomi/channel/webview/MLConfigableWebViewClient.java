/*
 * Decides how an embedded browser handles each navigation, resource request and login request.
 * Navigations with the miliao, mivideo or walilive schemes are handled in the app or sent to an
 * external browser. Other navigations go through a red-packet callback check and a YiDian host
 * rewrite, then reach preProcessUrl. preProcessUrl uses UrlChecker to get a permission, configures
 * the WebView, rebuilds the processor chain and may switch the bottom-bar mode through the
 * listener. Resource requests can be served from files of a local game resource package or
 * answered by a POST to a configured proxy. A login request for a matching realm fetches a token
 * through AccountManager and tracks progress in mAutoLoginStatus.
 */
package com.xiaomi.channel.webview;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.gift.datas.GiftGameResPackage;
import com.xiaomi.channel.gift.utils.GiftGameResManager;
import com.xiaomi.channel.gift.utils.GiftUtils;
import com.xiaomi.channel.network.HttpV4PostProcessorMilink;
import com.xiaomi.channel.redbag.RedPacketCallbackUrlProcessor;
import com.xiaomi.channel.redbag.VipSendRedbagActivity;
import com.xiaomi.channel.utils.HttpGiftGoUtils;
import com.xiaomi.channel.webview.view.MLWebViewV6;
import com.xiaomi.network.HttpHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MLConfigableWebViewClient extends WebViewClient {
    
    private static final String TAG = "MLConfigableWebViewClient";
    /**
     * Values of mViewMode; changeViewMode only passes them to the listener, which decides how the
     * bottom bar looks.
     */
    public static final int MODE_NO_BOTTOMBAR = 100;
    public static final int MODE_WITH_BOTTOMBAR = 101;
    private Context mContext;
    private String mUUID;
    private String mForwardString;
    /**
     * Only changeViewMode writes this, and only when a listener is set and allows it, so without a
     * listener it stays MODE_NO_BOTTOMBAR whatever the URLs are.
     */
    private int mViewMode = MODE_NO_BOTTOMBAR;
    private OnViewModeChangeListener mOnViewModeChangeListener;

    /**
     * Source of black-list, white-list and per-URL permission decisions for every navigation.
     */
    private UrlChecker mChecker = new UrlChecker();
    /**
     * Rebuilt by SettingProcessors for each non-black-listed navigation; insertion order is the
     * order preProcessUrl runs them.
     */
    private List<IWebViewProcessor> mProcessors = new ArrayList<IWebViewProcessor>();
    /**
     * Empty until preProcessUrl accepts its first URL; preProcessBottomBar treats the empty value
     * as "first page" and isFromMiTalkJs checks its scheme.
     */
    private String mLoadedUrl = "";

    // 标识登录态状态，只有在尝试自动登录时使用
    // 0 - 该页面不支持自动登录
    // 1 - 在尝试自动登录中
    // 2 - 自动登录成功
    // 3 - 自动登录失败
    private int mAutoLoginStatus = AUTO_LOGIN_STATUS_NOT_SUPPORT;
    public static final int AUTO_LOGIN_STATUS_NOT_SUPPORT = 0;
    public static final int AUTO_LOGIN_STATUS_START = 1;
    public static final int AUTO_LOGIN_STATUS_SUCCESS = 2;
    public static final int AUTO_LOGIN_STATUS_FAILURE = 3;

    /**
     * Resolved from the package's game id in setGameResPkg and used as a plain string prefix for
     * each resource's local name, so it must end with a separator for the concatenation to form a
     * path.
     */
    private String mGameSDCardDir;
    private GiftGameResPackage mGiftGameResPackage;

    /**
     * mGameTarget is a URL path prefix; requests whose path starts with it are forwarded to
     * mGameProxy or mGameProxyGo with the prefix replaced.
     */
    private String mGameProxy;
    private String mGameProxyGo;
    private String mGameTarget;
    
    /**
     * 当前webview第一次加载是否由系统级浏览器加载
     */
    private boolean mIsFirstLoadBySystemBrowser = true;
    
    /**
     * 将所有WAP页面打开新窗口
     */
    private boolean mIsAlwaysOpenInNewWindow = false;

    /**
     * Compared after appending "://", whereas WALI_SCHEME already contains the separator.
     */
    public static final String MI_VIDEO_SCHEME = "mivideo";

    public static final String MILIAO_SCHEME = "miliao";

    public static final String AUTHORITY_ONE_WAY = "oneway";
    public static final String AUTHORITY_TWO_WAY = "twoway";
    
    //one way type 所要处理的action
    public static final String ONE_WAY_ACTION_OPEN_SEND_RED_PACKET = "open_send_red_packet";
    
    public static final String WALI_SCHEME = "walilive://";
    
    public int getAutoLoginStatus() {
        return mAutoLoginStatus;
    }

    public boolean isAutoLoginSuccess() {
        return mAutoLoginStatus == AUTO_LOGIN_STATUS_SUCCESS;
    }

    public boolean isAutoLoginFailure() {
        return mAutoLoginStatus == AUTO_LOGIN_STATUS_FAILURE;
    }

    public boolean isNotSupportAutoLogin() {
        return mAutoLoginStatus == AUTO_LOGIN_STATUS_NOT_SUPPORT;
    }

    public boolean isStartAutoLogin() {
        return mAutoLoginStatus == AUTO_LOGIN_STATUS_START;
    }

    /**
     * The empty UUID and forward string are what MiTalkProcessor receives unless setForwardString
     * is called first.
     */
    public MLConfigableWebViewClient(Activity context) {
        this(context, "", "");
    }
    
    public MLConfigableWebViewClient(Context context,String UUID, String forwardString) {
        this.mContext = context;
        this.mUUID = UUID;
        this.mForwardString = forwardString;
    }

    /**
     * isCanChangeViewMode gates every mode switch; onViewModeChanged is only called after
     * mViewMode has been updated.
     */
    public static interface OnViewModeChangeListener {

        public boolean isCanChangeViewMode();
        public void onViewModeChanged(int viewMode);
    }
    
    public void setOnViewModeChangeListener(OnViewModeChangeListener listener) {
        mOnViewModeChangeListener = listener;
    }
    
    /**
     * Only affects MiTalkProcessor instances built by later SettingProcessors calls, because the
     * value is captured at construction.
     */
    public void setForwardString(String forwardString) {
        this.mForwardString = forwardString;
    }
    
    /**
     * resPkg must be non-null, since its gameId is read immediately to resolve the directory used
     * by shouldInterceptRequest.
     */
    public void setGameResPkg(GiftGameResPackage resPkg) {
        mGiftGameResPackage = resPkg;
        mGameSDCardDir = GiftGameResManager.getGameResPath(mGiftGameResPackage.gameId);
    }
    
    /**
     * Forwarding in shouldInterceptRequest needs a non-empty target and at least one non-empty
     * proxy.
     */
    public void setGameProxy(String target,String proxy, String proxyGo) {
        mGameProxy = proxy;
        mGameProxyGo = proxyGo;
        mGameTarget = target;
    }
    
    /**
     * Clears the chain and adds one processor per granted permission in a fixed order, e.g. a
     * permission granting only alert dialog and theme yields [AlertWindowProcess,
     * XiaomiThemeProcessor].
     */
    public void SettingProcessors(int permission) {
        mProcessors.clear();
        if (WebViewPermission.canUseAlertDialog(permission)) {
            mProcessors.add(new AlertWindowProcess());
        }
        
        if (WebViewPermission.canUseMiTalk(permission)) {
            mProcessors.add(new MiTalkProcessor(mContext, mUUID, mForwardString));
        }

        if (WebViewPermission.canUseYiDian(permission)) {
            mProcessors.add(new YiDianProcessor(mContext));
        }

        if (WebViewPermission.canUseTheme(permission)) {
            mProcessors.add(new XiaomiThemeProcessor());
        }
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
    
    private void processBlackListUrl(String url) {
    }

    /**
     * Returns true when the URL is consumed here so the WebView should not load it. A black-listed
     * URL returns true, and so does a URL accepted by every processor in the chain. An empty
     * processor chain returns false, which lets shouldOverrideUrlLoading hand the URL back to the
     * default loader.
     */
    public boolean preProcessUrl(WebView view, String url) {
        boolean processRet = true; // 在循环中会处理是否有processor为空的情况
        
        boolean isInBlackList = mChecker.isInBlackList(url);
        if (isInBlackList) {
            processBlackListUrl(url);
        }else {
            boolean isInWhite = mChecker.isInWhiteList(url);

            if (!checkNeedOpenInNewWindow(url, isInWhite, view)) {
                preProcessBottomBar2(view, url);
                mLoadedUrl = url;
                
                // The chain was just rebuilt by preProcessBottomBar2 from this URL's permission,
                // so its size reflects that permission.
                if (mProcessors.size() > 0) {
                    processRet = true; // 运行到这里说明所有的外部条件都是接受的
                }else {
                    processRet = false;
                }
                
                // 只有所有processor都处理成功才算处理成功
                for (IWebViewProcessor processor : mProcessors) {
                    // The && short-circuits: once one processor fails, later ones are not called,
                    // e.g. [A ok, B fails, C] leaves C uncalled and returns false.
                    if (processRet && processor.processUrl(view, url)) {
                        processRet = true;
                    }else {
                        processRet = false;
                    }
                }
            }
        }
        
        return processRet;
    }
    
   /**
    * Decides the mode on the first page from the white list alone, and afterwards only switches
    * into the bottom-bar mode. For example, with mLoadedUrl empty a non-white-listed URL requests
    * MODE_WITH_BOTTOMBAR, while a white-listed one requests MODE_NO_BOTTOMBAR.
    */
   public void preProcessBottomBar(WebView view, String url) {
        boolean isInWhite = mChecker.isInWhiteList(url);
        
        int permession = mChecker.getPermissionOfUrl(url);
        WebViewPermission.settingWebView(view, permession);
        SettingProcessors(permession);
        
        if(TextUtils.isEmpty(mLoadedUrl) && isInWhite) {
            changeViewMode(MODE_NO_BOTTOMBAR);
        } else if(TextUtils.isEmpty(mLoadedUrl) && !isInWhite) {
            changeViewMode(MODE_WITH_BOTTOMBAR);
        }else if (!TextUtils.isEmpty(mLoadedUrl) && mViewMode == MODE_NO_BOTTOMBAR && !isInWhite) {
            changeViewMode(MODE_WITH_BOTTOMBAR);
        }
   }
   
   /**
    * Same WebView and processor setup as preProcessBottomBar, but it never switches back to
    * MODE_NO_BOTTOMBAR; a non-white-listed URL only moves the mode into MODE_WITH_BOTTOMBAR.
    */
   public void preProcessBottomBar2(WebView view, String url) {
       boolean isInWhite = mChecker.isInWhiteList(url);
       
       int permession = mChecker.getPermissionOfUrl(url);
       WebViewPermission.settingWebView(view, permession);
       SettingProcessors(permession);
       
       if (mViewMode == MODE_NO_BOTTOMBAR && !isInWhite) {
           changeViewMode(MODE_WITH_BOTTOMBAR);
       }
   }

    /**
     * Returns the same white-list test that the preProcess methods use to keep MODE_NO_BOTTOMBAR.
     */
    public boolean isShowServiceBottomBar(String url) {
        return mChecker.isInWhiteList(url);
    }
    
    /**
     * Returning true stops the WebView from loading the URL itself. Each custom-scheme branch that
     * returns here, and both red-packet and processor-accepted URLs, end in true.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        MyLog.v("MLConfigableWebViewClient shouldOverrideUrlLoading handle url = " + url);
        // Only oneway/open_send_red_packet and any twoway URL return here; other miliao URLs fall
        // through to the general path below.
        if (url.startsWith(MILIAO_SCHEME + "://")) {
            
            MyLog.v("MLConfigableWebViewClient shouldOverrideUrlLoading handle miliao uri = " + url);
            
            Uri uri = Uri.parse(url);
            
            String authority = uri.getAuthority();

            String lastPathSegment = uri.getLastPathSegment();
            
            if (AUTHORITY_ONE_WAY.equalsIgnoreCase(authority)) {
                if (ONE_WAY_ACTION_OPEN_SEND_RED_PACKET.equalsIgnoreCase(lastPathSegment)) {
                    MyLog.v("handle miliao uri ,processOneWayActionOpenSendRedpacket ");
                    processOneWayActionOpenSendRedpacket();
                    return true;
                }
            } else if (AUTHORITY_TWO_WAY.equalsIgnoreCase(authority)) {
                return true;
            }
        } else if (url.startsWith(MI_VIDEO_SCHEME + "://")) {
            // The third argument is the negation of mIsFirstLoadBySystemBrowser.
            MLWebViewV6.openUrlInSystemBrowser(url,mContext,mIsFirstLoadBySystemBrowser == true?false:true);
            return true;
        } else if (url.startsWith(WALI_SCHEME)) {
            MLWebViewV6.openUrlInSystemBrowser(url,mContext,mIsFirstLoadBySystemBrowser == true?false:true);
            return true;
        }
        
        
        // When the red-packet processor handles the URL, the hosting Activity is finished if the
        // context is one; the method still returns true.
        if(RedPacketCallbackUrlProcessor.process(url, mContext)){
            if(mContext instanceof Activity) {
                ((Activity)mContext).finish();
            }
        }else{
            // The rewritten URL is the one checked by preProcessUrl and, on rejection, passed to
            // the default handling.
            url = YiDianProcessor.preProcessYidianHost(url, mContext);
            if (!preProcessUrl(view, url)) {
                MyLog.v("MLConfigableWebViewClient shouldOverrideUrlLoading YiDianProcessor url : " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
        
        return true;
    }
    
    /**
     * Returning a response replaces the network fetch; returning super's result lets the WebView
     * fetch normally. The local game package is tried first, then proxy forwarding.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view,
            String url) {    
        if( mGiftGameResPackage != null) {
            try {
                {
                    // Non-null only when the URL matches an entry of the game package.
                    GiftGameResPackage.GiftGameResData gameData = mGiftGameResPackage.isGameRes(url);
                    if(gameData != null) {
                        String str = mGameSDCardDir + gameData.localName();
                        File f = new File(str);
                        if (f != null) {
                            FileInputStream fin = new FileInputStream(f);
                            String mimeType = gameData.mimeType;
                            // Fallback MIME type by URL suffix, e.g. ".../main.js" gives
                            // application/x-javascript and ".../bg.jpg" gives
                            // application/octet-stream.
                            if(TextUtils.isEmpty(mimeType)) {
                                if(url.endsWith("js")) {
                                    mimeType = "application/x-javascript";
                                }else if(url.endsWith("png")) {
                                    mimeType = "image/png";
                                }else {
                                    mimeType = "application/octet-stream";
                                }
                            }
                            
                            WebResourceResponse resp = new WebResourceResponse(mimeType, "UTF-8",fin);
                            return resp;
                        }
                    }
                }
            }catch (Exception e) {
                MyLog.e(e);
            }
        }
        if(!TextUtils.isEmpty(mGameProxy) || !TextUtils.isEmpty(mGameProxyGo)) { // 支持本地转发
            if(!TextUtils.isEmpty(mGameTarget)) {
                try {
                    URL uu = new URL(url);
                    String host = uu.getPath();
                    if(host.startsWith(mGameTarget)) {
                        String str = "";
                        String subPath = host.substring(mGameTarget.length());
                        boolean isGo = false;
                        // 有go密钥且配置了go代理时走go代理
                        if (!TextUtils.isEmpty(GiftUtils.mGoSecret)
                                && !TextUtils.isEmpty(mGameProxyGo)) {
                            isGo = true;
                        }

                        if (isGo) {
                            str = mGameProxyGo;
                        } else {
                            str = mGameProxy;
                        }
                        str = str + subPath;

                        // The forwarded request always posts a single form field content="{}".
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        NameValuePair pair = new BasicNameValuePair("content", "{}");
                        params.add(pair);

                        String result;
                        if (isGo) {
                            result = HttpGiftGoUtils.doHttpPostGiftGo(str, params);
                        } else {
                            result = HttpHelper.httpRequest(GlobalData.app(), str, params,
                                    new HttpV4PostProcessorMilink());
                        }
                        // Only a code of 200 with a "result" object produces a response, whose
                        // body is that object's JSON text served as text/html. A missing "result"
                        // throws, which is caught and logged.
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject objj = new JSONObject(result);
                            if (objj != null) {
                                int code = objj.optInt("code");
                                if (200 == code) {
                                    JSONObject resultResult = objj.getJSONObject("result");
                                    MyLog.v("result=" + resultResult.toString());
                                    ByteArrayInputStream inputStream;
                                    inputStream = new ByteArrayInputStream(resultResult.toString()
                                            .getBytes("UTF-8"));
                                    return new WebResourceResponse("text/html", "UTF-8", inputStream);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    MyLog.e(e);
                }
            }
        }
        
        return super.shouldInterceptRequest(view, url);
    }
    
    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    /**
     * 修改底部的模式
     * @param viewMode
     */
    private void changeViewMode(int viewMode){
    	if(mViewMode != viewMode && mOnViewModeChangeListener != null && mOnViewModeChangeListener.isCanChangeViewMode()){
    		this.mViewMode = viewMode;
    		MyLog.v(TAG+":changeViewMode:viewMode="+viewMode);
            mOnViewModeChangeListener.onViewModeChanged(viewMode);
            
        }
    }

    private boolean isFromMiTalkJs(WebView wv) {
        String murl = mLoadedUrl;
        if (!TextUtils.isEmpty(murl)) {
            if (murl.startsWith(MILIAO_SCHEME + "://")) {
                return true;
            }
        }
        return false;
    }

    private boolean checkNeedOpenInNewWindow(String url, boolean iswhite, WebView webview) {

        return false;
    }
    
    public void setIsAlwaysOpenInNewWindow(boolean isAlwaysOpenInNewWindow) {
        this.mIsAlwaysOpenInNewWindow = isAlwaysOpenInNewWindow;
    }

    public boolean isUrlInWhite(String url) {
        return this.mChecker.isInWhiteList(url);
    }
    
    /**
     * Posted on the default EventBus when the token fetch yields no login URL.
     */
    public static class AutoLoginFailEvent{};
    
    /**
     * Handles only the realm equal to the account type below and uses the first account of that
     * type. If no such account exists, the status stays AUTO_LOGIN_STATUS_START and no callback
     * runs.
     */
    @Override
    public void onReceivedLoginRequest(final WebView view, String realm, String account, final String args) {
        MyLog.w("onReceivedLoginRequest start, realm=" + realm);
        String accountType = "com.xiaomi";
        if (accountType.equals(realm)) {
            mAutoLoginStatus = AUTO_LOGIN_STATUS_START;
            
            AccountManager am = AccountManager.get(GlobalData.app());
            // 使用xiaomi的状态
            Account[] accounts = am.getAccountsByType(accountType);
            if (accounts.length != 0) {
                final Account acc = accounts[0];
                // 异步执行自动登录的操作
                final String tokenType = "weblogin:" + args;
                // Runs on the main thread because no handler is passed, which allows view.loadUrl
                // to be called from here.
                AccountManagerCallback<Bundle> cb = new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        String loginUrl = null;
                        try {
                            // The returned auth token is itself the URL to load. Any failure of
                            // getResult leaves it null and takes the failure branch.
                            loginUrl = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
                        } catch (OperationCanceledException e) {
                            MyLog.e(e);
                        } catch (IOException e) {
                            MyLog.e(e);
                        } catch (AuthenticatorException e) {
                            MyLog.e(e);
                        }
                        if (loginUrl == null) {
                            MyLog.w("onReceivedLoginRequest autologin fail");
                            mAutoLoginStatus = AUTO_LOGIN_STATUS_FAILURE;
                            EventBus.getDefault().post(new AutoLoginFailEvent());
                        } else {
                            MyLog.w("onReceivedLoginRequest autologin suc");
                            mAutoLoginStatus = AUTO_LOGIN_STATUS_SUCCESS;
                            // 只有执行成功才执行loadUrl动作
                            view.loadUrl(loginUrl);
                        }
                    }
                };
                // With no Activity passed, a token that needs user interaction comes back without
                // KEY_AUTHTOKEN, which also ends in the failure branch.
                am.getAuthToken(acc, tokenType, null, null, cb, null);
            }
        }
    }

    /**
     * 打开发红包页面
     */
    private void processOneWayActionOpenSendRedpacket() {
          Intent intent = new Intent(mContext, VipSendRedbagActivity.class);
          mContext.startActivity(intent);
    }

}
