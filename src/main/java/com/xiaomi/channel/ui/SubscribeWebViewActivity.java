/*
 * Shows the web page named by EXTRA_URL, with a toolbar, a text size panel, and a menu to reload,
 * copy, open elsewhere or forward the page. onCreate reads the extras, restores the stored text
 * zoom, titles the page after its owner and sets up the WebView. PageLoadTask then looks up the
 * url's host Fallback in the background and loads the page, setting startTime so
 * SubscribeWebViewClient can report load times to that Fallback. Forwarding opens
 * RecipientsSelectActivity, and the picked accounts come back through onActivityResult and
 * RecipientsResultTask into sendToContacts.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.base.log.MyLog;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.webview.MiTalkProcessor;
import com.xiaomi.channel.webview.view.MLWebViewV6;
import com.xiaomi.network.HostManager;

import java.net.MalformedURLException;

import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.SmsUtils;
import com.xiaomi.network.Fallback;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;

@android.annotation.TargetApi(14)
public class SubscribeWebViewActivity extends Activity {
    public static final String EXTRA_FORWARD_STRING = "extra_forward_string";
    public static final String EXTRA_OWNER = "extra_owner";
    public static final String EXTRA_OWNER_NAME = "extra_owner_name";
    public static final String EXTRA_STATISTIC_ID = "extra_statistic_id";
    public static final String EXTRA_URL = "extra_url";
    private static final String TAG = "SubscribeWebViewActivity";
    /**
     * Text zoom percentages; ZOOM_MEDIUM is also the default when no size has been stored.
     */
    public static final int ZOOM_LARGE = 150;
    public static final int ZOOM_MEDIUM = 100;
    public static final int ZOOM_SMALL = 75;
    /**
     * One listener serves every toolbar view and routes by view id.
     */
    private View.OnClickListener clickListener = new ToolbarClickListener(this);
    private View contentView;
    /**
     * Set by PageLoadTask in the background; it stays null if the url can't be parsed, and then no
     * load times are reported.
     */
    Fallback fallback;
    View followButton;
    String forwardText;
    private ImageView forwardButton;
    private ImageView backButton;
    View menuPanel;
    private TextView moreButton;
    String ownerJid;
    String ownerName;
    ProgressBar progressBar;
    private TextView titleText;
    private View headerView;
    /**
     * Set just before loadUrl; each later page finish or error measures its time from this moment.
     */
    long startTime;
    private String statisticId;
    private TextView zoomLargeButton;
    private TextView zoomMediumButton;
    private TextView zoomSmallButton;
    int textZoom;
    String url;
    /**
     * Mirrors menuPanel's visibility after the toolbar toggle or the size menu item; onBackPressed
     * and WebTouchListener hide the panel without changing this field.
     */
    boolean menuVisible = false;
    WebView webView;

    final void applyTextZoom() {
        // TargetApi(14) only silences lint for the class, so this runtime check is what keeps
        // setTextZoom off older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.webView.getSettings().setTextZoom(this.textZoom);
            return;
        }
        // Older devices get three density steps; any other value leaves the current density
        // unchanged.
        switch (this.textZoom) {
            case ZOOM_SMALL /*75*/:
                this.webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                return;
            case ZOOM_MEDIUM /*100*/:
                this.webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                return;
            case ZOOM_LARGE /*150*/:
                this.webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                return;
            default:
                return;
        }
    }

    final void showMenuDialog() {
        MiliaoStatistic.recordEvent(this, 5082);
        // Item order must match the cases in MenuItemListener: position 0 reloads the page and
        // position 4 shows the size panel.
        String[] items = new String[]{getString(2131494370), getString(2131495099), getString(2131496494), getString(2131496511), getString(2131495067)};
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setItems(items, new MenuItemListener(this));
        dialog.show();
    }

    /**
     * Example: textZoom 75 selects only the small button, 150 only the large one, and 100 or any
     * other value the medium one.
     */
    final void updateZoomButtons() {
        if (this.menuPanel.getVisibility() == View.VISIBLE) {
            if (this.textZoom == 75) {
                this.zoomSmallButton.setSelected(true);
                this.zoomMediumButton.setSelected(false);
                this.zoomLargeButton.setSelected(false);
            } else if (this.textZoom == ZOOM_LARGE) {
                this.zoomSmallButton.setSelected(false);
                this.zoomMediumButton.setSelected(false);
                this.zoomLargeButton.setSelected(true);
            } else {
                this.zoomSmallButton.setSelected(false);
                this.zoomMediumButton.setSelected(true);
                this.zoomLargeButton.setSelected(false);
            }
        }
        // Saved whether or not the panel is showing, so onCreate restores the last chosen size the
        // next time the screen opens.
        MLPreferenceUtils.setSettingInt(this, "pref_key_webview_font_size", this.textZoom);
    }

    /**
     * A null array does nothing. With one account, the conversation opens after the send; with
     * several, each account gets the message and the main activity starts. Either way this page
     * then closes.
     */
    public void sendToContacts(String[] accounts) {
        if (accounts != null) {
            BuddyEntry target;
            String jid;
            if (accounts.length == 1) {
                target = BuddyCache.getBuddy(accounts[0], this);
                Intent intent;
                // A group chat gets no message from here; the forward text goes as an intent extra
                // to the group compose screen instead.
                if (target.isMuc()) {
                    intent = MucComposeMessageActivity.createIntent(this, target.accountName);
                    intent.putExtra("transmit_subscribe_message_string", this.forwardText);
                    startActivity(intent);
                } else {
                    jid = JIDUtils.formatJid(this.ownerJid);
                    // Type 8 puts the buddy id in the second id argument and 0 in the first; every
                    // other type does the reverse.
                    if (target.type == 8) {
                        SmsUtils.sendSubscribeMessage(0, target.mBuddyId, this.forwardText, jid, true);
                    } else {
                        SmsUtils.sendSubscribeMessage(target.mBuddyId, 0, this.forwardText, jid, true);
                    }
                    startActivity(ComposeMessageActivity.createIntent(this, target.accountName));
                }
                finish();
                return;
            }
            for (String account : accounts) {
                target = BuddyCache.getBuddy(account, this);
                jid = JIDUtils.formatJid(this.ownerJid);
                if (target.type == 8) {
                    SmsUtils.sendSubscribeMessage(0, target.mBuddyId, this.forwardText, jid, true);
                } else {
                    SmsUtils.sendSubscribeMessage(target.mBuddyId, 0, this.forwardText, jid, true);
                }
            }
            // With several recipients no single conversation is opened; the main activity is
            // started at INDEX_FIRST.
            Intent main = new Intent(this, MiTalkMainActivity.class);
            main.putExtra("extra_pos", MiTalkMainActivity.INDEX_FIRST);
            startActivity(main);
            finish();
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // The menu key opens the options dialog.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            showMenuDialog();
        }
        return super.dispatchKeyEvent(event);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK && requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
            // Runs only for a successful pick from the recipient picker; the selected accounts
            // arrive as a string array extra.
            AsyncTaskUtils.execute(1, new RecipientsResultTask(this), new String[][]{intent.getStringArrayExtra("ext_sel_recips")});
        }
    }

    public void onBackPressed() {
        // An open size panel is closed first; a second back then leaves the page.
        if (this.menuPanel.getVisibility() == View.VISIBLE) {
            this.menuPanel.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903572);
        this.webView = (WebView) findViewById(2131232470);
        this.backButton = (ImageView) findViewById(2131230735);
        this.forwardButton = (ImageView) findViewById(2131232472);
        this.zoomSmallButton = (TextView) findViewById(2131232476);
        this.zoomMediumButton = (TextView) findViewById(2131232477);
        this.zoomLargeButton = (TextView) findViewById(2131232478);
        this.titleText = (TextView) findViewById(2131232473);
        this.menuPanel = findViewById(2131232475);
        this.contentView = findViewById(2131231022);
        this.followButton = findViewById(2131232479);
        this.moreButton = (TextView) findViewById(2131232480);
        this.headerView = findViewById(2131232471);
        this.progressBar = (ProgressBar) findViewById(2131232474);
        this.contentView.setVisibility(View.VISIBLE);
        this.headerView.setVisibility(View.VISIBLE);
        this.url = getIntent().getStringExtra(EXTRA_URL);
        this.forwardText = getIntent().getStringExtra(EXTRA_FORWARD_STRING);
        this.ownerJid = getIntent().getStringExtra(EXTRA_OWNER);
        this.ownerName = getIntent().getStringExtra(EXTRA_OWNER_NAME);
        // Falls back to ZOOM_MEDIUM (100) when no size has been stored.
        this.textZoom = MLPreferenceUtils.getSettingInt(this, "pref_key_webview_font_size", 100);
        applyTextZoom();
        BuddyEntry entry = BuddyCache.getBuddy(JIDUtils.formatJid(this.ownerJid), this);
        // Title rule: a non-empty ownerName wins; otherwise the cached buddy's local display name
        // is used; with no cached buddy the title is empty.
        String title = TextUtils.isEmpty(this.ownerName) ? entry != null ? entry.getLocalDisplayName() : "" : this.ownerName;
        this.titleText.setText(title);
        // Buddy types 12 and 114 do not show the follow button.
        boolean promptFollow = entry != null && (entry.type == 12 || entry.type == 114);
        if (promptFollow) {
            this.followButton.setVisibility(View.GONE);
        } else {
            this.followButton.setVisibility(View.VISIBLE);
        }
        this.backButton.setOnClickListener(this.clickListener);
        this.forwardButton.setOnClickListener(this.clickListener);
        this.zoomSmallButton.setOnClickListener(this.clickListener);
        this.zoomMediumButton.setOnClickListener(this.clickListener);
        this.zoomLargeButton.setOnClickListener(this.clickListener);
        this.moreButton.setOnClickListener(this.clickListener);
        this.titleText.setOnClickListener(this.clickListener);
        this.statisticId = getIntent().getStringExtra(EXTRA_STATISTIC_ID);
        if (!TextUtils.isEmpty(this.statisticId)) {
            MiliaoStatistic.recordAction(this, this.statisticId);
        }
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // JavaScript is on; the WebView's own zoom is off, so text size comes only from the
        // panel's buttons.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSupportZoom(false);
        // The activity is passed twice: as the processor's context and as the owner of the
        // progress bar and fallback fields.
        this.webView.setWebViewClient(new SubscribeWebViewClient(this, this, this.ownerJid, this.forwardText));
        this.webView.setWebChromeClient(new SubscribeChromeClient(this));
        this.webView.setOnTouchListener(new WebTouchListener(this));
        // The page is not loaded here; PageLoadTask loads it after the fallback lookup.
        AsyncTaskUtils.execute(2, new PageLoadTask(this), new Void[0]);
    }

    protected void onDestroy() {
        super.onDestroy();
        this.webView.loadData("", "text/html", "utf-8");
        this.webView.destroy();
    }

    protected void onPause() {
        super.onPause();
        // The WebView is paused and resumed together with the activity.
        this.webView.onPause();
    }

    protected void onResume() {
        super.onResume();
        this.webView.onResume();
        // Repeats the check from onCreate, so the follow button matches the buddy's current type
        // after the user returns to the page.
        BuddyEntry entry = BuddyCache.getBuddy(JIDUtils.formatJid(this.ownerJid), this);
        boolean promptFollow = entry != null && (entry.type == 12 || entry.type == 114);
        if (promptFollow) {
            this.followButton.setVisibility(View.GONE);
        } else {
            this.followButton.setVisibility(View.VISIBLE);
        }
    }

    /** The recipients picked for a forward: looked up and sent to off the UI thread. */
    static class RecipientsResultTask extends AsyncTask<String[], Void, Void> {
        private final SubscribeWebViewActivity activity;

        RecipientsResultTask(SubscribeWebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(String[]... params) {
            activity.sendToContacts(params[0]);
            return null;
        }
    }

    /** Shows the page's loading progress in the progress bar, which hides once the page is loaded. */
    static class SubscribeChromeClient extends WebChromeClient {
        private final SubscribeWebViewActivity activity;

        SubscribeChromeClient(SubscribeWebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100; any value below 100 keeps the bar visible.
            activity.progressBar.setProgress(newProgress);
            activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    /** Touching the page closes an open menu panel; the touch still goes to the page. */
    static class WebTouchListener implements View.OnTouchListener {
        private final SubscribeWebViewActivity activity;

        WebTouchListener(SubscribeWebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (activity.menuPanel.getVisibility() == View.VISIBLE) {
                activity.menuPanel.setVisibility(View.GONE);
            }
            // Returning false lets the WebView handle the touch as usual.
            return false;
        }
    }
    /** Opens the recipient picker; the picked accounts come back in onActivityResult. */
    final void pickRecipients() {
        Intent intent = new Intent(this, RecipientsSelectActivity.class);
        // onActivityResult checks this request code to route the picked accounts.
        startActivityForResult(intent, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
    }

    /** Sets the text zoom from one of the zoom buttons, applies it and stores it. */
    final void setTextZoom(int zoom) {
        this.textZoom = zoom;
        applyTextZoom();
        updateZoomButtons();
    }

    /**
     * The toolbar's buttons: back leaves the page, forward picks recipients for the forward text,
     * the zoom buttons set the text size, and more or the title show or hide the menu panel.
     */
    static class ToolbarClickListener implements View.OnClickListener {
        private final SubscribeWebViewActivity activity;

        ToolbarClickListener(SubscribeWebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case 2131230735:
                    activity.finish();
                    break;
                case 2131232472:
                    activity.pickRecipients();
                    break;
                case 2131232476:
                    activity.setTextZoom(ZOOM_SMALL);
                    break;
                case 2131232477:
                    activity.setTextZoom(ZOOM_MEDIUM);
                    break;
                case 2131232478:
                    activity.setTextZoom(ZOOM_LARGE);
                    break;
                case 2131232480:
                case 2131232473:
                    // A visible panel is hidden and a hidden one shown; updateZoomButtons marks
                    // the current size only when the panel ends up visible.
                    activity.menuVisible = activity.menuPanel.getVisibility() != View.VISIBLE;
                    activity.menuPanel.setVisibility(activity.menuVisible ? View.VISIBLE : View.GONE);
                    activity.updateZoomButtons();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The menu dialog's items in order: reload the page, copy its link, open it in the browser,
     * forward it to contacts, and show the text size panel.
     */
    static class MenuItemListener implements DialogInterface.OnClickListener {
        private final SubscribeWebViewActivity activity;

        MenuItemListener(SubscribeWebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    activity.webView.reload();
                    break;
                case 1:
                    // Copy and open both use the WebView's current url, which may differ from
                    // EXTRA_URL after the user navigates.
                    CommonUtils.copyToClipboard(activity.webView.getUrl(), true);
                    break;
                case 2:
                    MLWebViewV6.openUrlInSystemBrowser(activity.webView.getUrl(), activity, false);
                    break;
                case 3:
                    activity.pickRecipients();
                    break;
                case 4:
                    // Unlike the toolbar toggle, this always shows the panel.
                    activity.menuVisible = true;
                    activity.menuPanel.setVisibility(View.VISIBLE);
                    activity.updateZoomButtons();
                    break;
                default:
                    break;
            }
            // The dialog is dismissed after every item, unknown positions included.
            dialog.dismiss();
        }
    }

    /**
     * Hands miliao: links to the web page processor (with the owner and the forward text), shows
     * the progress bar while a page loads, and reports the page's load time to the host fallback.
     */
    static class SubscribeWebViewClient extends WebViewClient {
        private final SubscribeWebViewActivity activity;
        private final MiTalkProcessor processor;

        SubscribeWebViewClient(Activity context, SubscribeWebViewActivity activity, String owner,
                String forwardText) {
            this.activity = activity;
            this.processor = new MiTalkProcessor(context, owner, forwardText);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only this scheme goes to MiTalkProcessor, and its result decides whether the WebView
            // skips the load; other urls take the default path.
            if (url.startsWith("miliao:")) {
                return processor.processUrl(view, url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar is shown for each navigation; SubscribeChromeClient and onPageFinished hide
            // it again.
            activity.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            activity.progressBar.setVisibility(View.GONE);
            if (activity.fallback != null) {
                // Elapsed time counts from startTime, which is set once before the first load, so
                // a later navigation reports the time since that first load began.
                activity.fallback.succeedUrl(url, System.currentTimeMillis() - activity.startTime, 0);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (activity.fallback != null) {
                // A failure is reported with the failing url and the same elapsed measure; with no
                // fallback nothing is reported.
                activity.fallback.failedUrl(failingUrl, System.currentTimeMillis() - activity.startTime, 0, null);
            }
        }
    }

    /** Looks up the host fallback of the page's url off the UI thread, then loads the page. */
    static class PageLoadTask extends AsyncTask<Void, Void, Void> {
        private final SubscribeWebViewActivity activity;

        PageLoadTask(SubscribeWebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Runs off the UI thread and writes the result straight into the activity's field.
                activity.fallback = HostManager.getInstance().getFallbacksByURL(activity.url);
            } catch (MalformedURLException e) {
                MyLog.e(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // startTime is set on the UI thread right before loadUrl, so reported durations cover
            // the page load and not the fallback lookup.
            activity.startTime = System.currentTimeMillis();
            activity.webView.loadUrl(activity.url);
        }
    }
}
