/*
 * Hosts a WebView that loads a URL given in intent extras, with optional title, share menu,
 * full-screen and back-through-history modes. setContentView attaches the page callbacks and the
 * image long-press handler, then parses the intent, loads the URL and registers for text size
 * changes. Links in the app's own scheme are passed to Router. If Router returns JSON whose action
 * is "finish", this page sets a result carrying a dialog type and closes. A caller that started a
 * page with REQUEST_CODE_COMMIT_WITHDRAW reads that result in onActivityResult. It then refreshes
 * income through JS and shows the matching dialog.
 */
package com.xiaomi.mirec.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaomi.mirec.MenuDataProxy;
import com.xiaomi.mirec.R;
import com.xiaomi.mirec.Router.Router;
import com.xiaomi.mirec.model.ShareModel;
import com.xiaomi.mirec.settings.NewsSettings;
import com.xiaomi.mirec.statis.O2OStatHelper;
import com.xiaomi.mirec.utils.BarUtils;
import com.xiaomi.mirec.utils.Optional;
import com.xiaomi.mirec.utils.QuickClickUtils;
import com.xiaomi.mirec.utils.SaveImageUtils;
import com.xiaomi.mirec.utils.TextSizeHandler;
import com.xiaomi.mirec.view.ActionBarView;
import com.xiaomi.mirec.view.ShareDialogView;
import com.xiaomi.mirec.view.dialog.CommonTipDialog;
import com.xiaomi.mirec.view.dialog.MarketCommentDialog;
import com.xiaomi.mirec.webview.BaseClient;
import com.xiaomi.mirec.webview.WebViewContainer;
import com.xiaomi.mirec.widget.AlertDialogBuilder;

import org.json.JSONObject;

public class CommonWebViewActivity extends CheckBackActivity implements TextSizeHandler.TextChangeListener {
    String actionBarTitle;
    ActionBarView actionBarView;
    boolean showTitle;
    private boolean isFullScreen;
    private LinearLayout mContentLayout;
    private ImageView menuIv;

    String pageTitle;

    /**
     * Dialog types passed back in the result intent under KEY_DIALOG_TYPE and read in
     * onActivityResult.
     */
    public static final int DIALOG_TYPE_MARKET_COMMENT = 1; // 好评弹窗
    public static final int DIALOG_TYPE_COMMON_TIP = 2; // 提示弹窗
    public static final String KEY_DIALOG_TYPE = "dialog_type";

    /**
     * The only request code onActivityResult acts on. It is used by the Activity overload of
     * startActivityForResult.
     */
    private static final int REQUEST_CODE_COMMIT_WITHDRAW = 1; // 提现页面
    public static final String KEY_ACTION = "action";
    public static final String ACTION_FINISH = "finish";

    public static void startActivity(Context context, CharSequence title, String url, boolean showTitle) {
        startActivity(context, title, url, showTitle, null);
    }

    public static void startActivity(Context context, CharSequence title, String url, boolean showTitle, String menu) {
        context.startActivity(newsIntent(context, title, url, showTitle, menu));
    }

    /**
     * Casts context to Activity, so callers must pass an Activity. fromPage is stored as
     * "from_page".
     */
    public static void startActivityForResult(Context context, CharSequence title, String url, boolean showTitle, int requestCode, int fromPage) {
        ((Activity) context).startActivityForResult(newsIntent(context, title, url, showTitle, null, fromPage), requestCode);
    }

    public static void startActivityForResult(Activity activity, CharSequence title, String url, boolean showTitle) {
        // Always uses REQUEST_CODE_COMMIT_WITHDRAW, so the page's result reaches the handler in
        // onActivityResult.
        activity.startActivityForResult(newsIntent(activity, title, url, showTitle, null), REQUEST_CODE_COMMIT_WITHDRAW);
    }

    private static Intent newsIntent(Context context, CharSequence title, String url, boolean showTitle, String menu, int fromPage) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("page_title", title);
        intent.putExtra("url", url);
        intent.putExtra("show_title", showTitle);
        intent.putExtra("menu", menu);
        intent.putExtra("from_page", fromPage);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static Intent newsIntent(Context context, CharSequence title, String url, boolean showTitle, String menu) {
        // -1 stands for "no from page" in the overloads that take no fromPage.
        return newsIntent(context, title, url, showTitle, menu, -1);
    }

    protected WebViewContainer webViewContainer;
    private String url;
    /**
     * Set from the "back_history" extra. When true, Back steps through web history before leaving.
     */
    private boolean isBackHistory = false;


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_common_web_view);
        actionBarView = findViewById(R.id.general_action_bar);
        mContentLayout = findViewById(R.id.content_layout);
        webViewContainer = findViewById(R.id.web_view_container);
        webViewContainer.addBaseClient(new BaseClient() {
            @Override
            public void onReceivedTitle(String title) {
                // Fills the action bar from the page title only when a title was requested and the
                // intent supplied none. After the first fill actionBarTitle is no longer empty, so
                // later titles do not replace it.
                if (showTitle && TextUtils.isEmpty(actionBarTitle)) {
                    actionBarTitle = title;
                    actionBarView.setVisibility(View.VISIBLE);
                    actionBarView.setTitle(actionBarTitle);
                }
                // pageTitle is the title used for sharing; when the page reports an empty title it
                // falls back to actionBarTitle.
                pageTitle = title;
                if(TextUtils.isEmpty(pageTitle)){
                    pageTitle = actionBarTitle;
                }
            }

            @Override
            public void onPageFinished(String url) {
                // Applies the user's text scale by calling the page's setFontSize JS function
                // after every page finishes loading.
                webViewContainer.executeJSMethod("setFontSize", TextSizeHandler.mTextSize[NewsSettings.getTextScaleInt()], null);
            }

            @SuppressLint("CheckResult")
            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                // App-scheme links go to Router instead of the WebView; returning true stops the
                // WebView from loading them.
                if (Router.isMirecScheme(url)) {
                    // A click that comes too soon after the last one is dropped; returning true
                    // still stops the WebView from loading it.
                    if (QuickClickUtils.isQuick()) { // 链接需要做快速点击过滤
                        return true;
                    }

                    // Only a non-empty string result from Router goes on to the JSON check.
                    Router.invokeUrl(CommonWebViewActivity.this, url).filter((Optional<String> stringOptional) -> !stringOptional.isEmpty())
                    .map((Optional<String> stringOptional) -> stringOptional.get())
                    .filter((String s) -> !TextUtils.isEmpty(s))
                    .subscribe((String result) -> {
                        // A malformed result, or a missing dialog_type when the action is
                        // "finish", throws. The error goes to the printStackTrace consumer and the
                        // page stays open.
                        JSONObject jsonObject = new JSONObject(result);
                        if (ACTION_FINISH.equals(jsonObject.get(KEY_ACTION))) {
                            Intent intent = new Intent();
                            intent.putExtra(KEY_DIALOG_TYPE, jsonObject.getInt(KEY_DIALOG_TYPE));
                            // The result is set before finish so the caller receives the dialog
                            // type.
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }, Throwable::printStackTrace);
                    return true;
                }

                return super.shouldOverrideUrlLoading(url);
            }
        });

        // A long press on an image with a URL offers to save it. The handler returns true for
        // every hit type, so the WebView's own long-press handling never runs.
        webViewContainer.getWebViewEx().setOnLongClickListener(v -> {
            WebView.HitTestResult result = webViewContainer.getWebViewEx().getHitTestResult();
            if (result != null) {
                int type = result.getType();
                final String extra = result.getExtra();
                if (type == WebView.HitTestResult.IMAGE_TYPE && !TextUtils.isEmpty(extra)) {
                    final AlertDialogBuilder builder = new AlertDialogBuilder(CommonWebViewActivity.this, AlertDialogBuilder.Type.SAVE);
                    builder.setMessage(R.string.dialog_message_save).setNegativeButton(R.string.dialog_negative_button, null);
                    final AlertDialog dialog = builder.show();
                    // Tapping the dialog message saves the image at the hit URL and then closes
                    // the dialog.
                    builder.getMessageView().setOnClickListener(v1 -> {
                        SaveImageUtils.saveImage(CommonWebViewActivity.this, extra);
                        dialog.dismiss();
                    });
                }
            }
            return true;
        });
        // parseIntent must run before loadUrl because it is what sets url.
        parseIntent();
        webViewContainer.loadUrl(url);
        // Unregistered in onDestroy so the handler keeps no reference to a destroyed activity.
        TextSizeHandler.registerTextChangedListener(this);
        showTipDialogIfNeeded();
    }

    private void parseIntent() {
        Bundle bundle = getIntent().getExtras();
        // String.valueOf turns a missing extra into "null", which Boolean.valueOf reads as false.
        // This works whether the extra was stored as a boolean or as a string.
        showTitle = Boolean.valueOf(String.valueOf(bundle.get("show_title")));
        String menu = bundle.getString("menu");
        actionBarTitle = bundle.getString("page_title");
        // Falls back to the "title" extra when "page_title" is missing or empty.
        if(TextUtils.isEmpty(actionBarTitle)) {
            actionBarTitle = bundle.getString("title");
        }
        isFullScreen = Boolean.valueOf(String.valueOf(bundle.get("full_screen")));
        // "back_history" is read only as a non-empty string. When it is "true", swipe-back is
        // turned off so Back goes through onBackPressed and the web history.
        if (bundle.containsKey("back_history") && !TextUtils.isEmpty(bundle.getString("back_history"))) {
            isBackHistory = Boolean.valueOf(bundle.getString("back_history"));
            if (isBackHistory) {
                setSwipeBackEnable(false);
            }
        }
        url = bundle.getString("url");

        // Hidden by default. It is shown here only when the page is not full screen, a title was
        // requested and a title was given; otherwise onReceivedTitle may show it later.
        actionBarView.setVisibility(View.GONE);
        if (!isFullScreen && showTitle && !TextUtils.isEmpty(actionBarTitle)) {
            actionBarView.setVisibility(View.VISIBLE);
            actionBarView.setTitle(actionBarTitle);
        }

        if ("share".equals(menu)) {
            menuIv = findViewById(R.id.ivMenu);
            menuIv.setVisibility(View.VISIBLE);
            menuIv.setImageResource(R.drawable.icon_action_bar_share);
            menuIv.setOnClickListener((v)->{
                ShareDialogView shareDialogView = new ShareDialogView(this);
                shareDialogView.setShareData(getShareData(), "活动中心");
                shareDialogView.setShareDialogViewCallback(new ShareDialogView.ShareDialogViewCallback() {
                    @Override
                    public void onShare(int position, String msg) {
                        if(!TextUtils.isEmpty(msg)) {
                            Uri result = Uri.parse(msg);
                            // A share result is tracked only when it parses to a URI whose host
                            // equals the fixed host in the code.
                            if (result == null || !"act.browser.example".equals(result.getHost())) {
                                return;
                            }
                            // Positions 80, 81 and 82 each send a different share-channel event;
                            // other positions are not tracked.
                            switch (position) {
                                case 80:
                                    O2OStatHelper.eventTrack("分享", "QQ", "CMS活动", null);
                                    break;
                                case 81:
                                    O2OStatHelper.eventTrack("分享", "微信", "CMS活动", null);
                                    break;
                                case 82:
                                    O2OStatHelper.eventTrack("分享", "朋友圈", "CMS活动", null);
                                    break;
                            }
                        }

                    }
                });
                shareDialogView.show();
            });
        }else if ("more".equals(menu)) {

        }
    }

    private void showTipDialogIfNeeded() {
        // The tip dialog appears on launch only when the caller sets this extra to true.
        if (getIntent().getBooleanExtra("show_common_tip_dialog", false)) {
            showTipDialog();
        }
    }

    private void showTipDialog() {
        final String title = getString(R.string.dialog_with_draw_success_title);
        final String content = getString(R.string.dialog_with_draw_success_content);
        final String buttonText = getString(R.string.dialog_with_draw_success_button_text);
        new CommonTipDialog(this)
                .setTitle(title)
                .setContent(content)
                .setButtonText(buttonText)
                .show(new CommonTipDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        // Confirming opens the task tab through Router and closes this page.
                        Router.invokeUrl(CommonWebViewActivity.this, "mirec://goto/taskTab");
                        finish();
                        O2OStatHelper.eventTrack("提现", "点击", "更多金币", null);
                    }

                    @Override
                    public void onClose() {
                    }
                });
        // An exposure event is logged each time the dialog is shown, whether or not the user
        // confirms.
        O2OStatHelper.eventTrack("提现", "曝光", "提现成功", null);
    }

    @Override
    String getActivityName() {
        return actionBarTitle;
    }

    @Override
    protected void onPostInflation() {
        super.onPostInflation();
        // Not full screen: a white status bar with dark icons and the content pushed below it.
        // Full screen: a transparent status bar with the content laid out under it.
        if (!isFullScreen) {
            BarUtils.setStatusBarColor(this, Color.WHITE, 0);
            BarUtils.addMarginTopEqualStatusBarHeight(mContentLayout);
            BarUtils.setStatusBarDarkMode(this, true);
        } else {
            BarUtils.setStatusBarColor(this, Color.TRANSPARENT, 0);
            mContentLayout.requestLayout();
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back in web history only when "back_history" was true and the WebView has a
        // previous page; otherwise the activity closes normally.
        if (isBackHistory && webViewContainer.canGoBack()) {//返回上一页
            webViewContainer.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onTextSizeChanged(int index) {
        // Reads the current scale from NewsSettings rather than using the index passed in.
        webViewContainer.getWebViewEx().setTextZoom(TextSizeHandler.mTextSize[NewsSettings.getTextScaleInt()]);
    }

    private MenuDataProxy getShareData() {
        // Shares the page title together with the URL from the intent, not the URL of whatever
        // page is now shown.
        ShareModel shareModel = new ShareModel();
        shareModel.setTitle(pageTitle);
        shareModel.setTargetUrl(url);
        return new MenuDataProxy(shareModel);
    }

    public String getUrl() {
        return url;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the activity lifecycle on to the web container so the page pauses and resumes
        // with the activity.
        webViewContainer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webViewContainer.onPause();
    }

    /**
     * 向网页注入javascript代码
     *
     * @param callback 回调
     */
    public void evaluateJs(String script, ValueCallback<String> callback) {
        webViewContainer.evaluateJs(script, callback);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for the withdraw request. It first asks the page to refresh
        // income through JS.
        if (requestCode == REQUEST_CODE_COMMIT_WITHDRAW && resultCode == RESULT_OK) {
            webViewContainer.executeJSMethod("refreshIncome", null);
            // A result without a dialog type falls back to the market comment dialog.
            int dialogType = data.getIntExtra(KEY_DIALOG_TYPE, DIALOG_TYPE_MARKET_COMMENT);
            switch (dialogType) {
                case DIALOG_TYPE_MARKET_COMMENT:
                    MarketCommentDialog marketCommentDialog = new MarketCommentDialog(this);
                    marketCommentDialog.show();
                    O2OStatHelper.eventTrack("提现", "曝光", "完成目标", null);
                    break;
                case DIALOG_TYPE_COMMON_TIP:
                    showTipDialog();
                    break;
                default:
                    // do nothing
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops text size callbacks before the WebView is destroyed, so none reach a destroyed
        // view.
        TextSizeHandler.unregisterTextChangedListener(this);
        webViewContainer.onDestroy();
        super.onDestroy();
    }
}
