/*
 * Shows a user's profile card as a list screen: a BuddyEntryDetail is loaded through
 * RelationshipCallbacks and drawn as a bouncing header, a title bar and rows from SelfItemsBuilder
 * or BuddyItemsBuilder. handleIntent checks for an activated account, loads the detail and either
 * builds the screen or forwards to USER_PROFILE_ACTION. On one's own card, taps open dialogs or
 * picker activities whose results come back through onActivityResult. Edits go out through
 * ProfileUpdater or SaveTask subclasses that post a field, then update the local record and the
 * in-memory entry. Successful saves end in reloadProfile, and the shared selectedIndex ties each
 * dialog's confirm back to its row.
 */
package com.xiaomi.channel.common.namecard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.base.log.MyLog;
import com.xiaomi.channel.base.network.NetworkState;
import com.xiaomi.channel.base.preference.PrefUtils;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.controls.BackgroundSelectActivity;
import com.xiaomi.channel.common.controls.BindAccessActivity;
import com.xiaomi.channel.common.controls.BindAccessPhoneActivity;
import com.xiaomi.channel.common.controls.FloatInputDialog;
import com.xiaomi.channel.common.controls.FloatInputDialog$OnFloatActionListener;
import com.xiaomi.channel.common.controls.GuideFindBlurActivity;
import com.xiaomi.channel.common.controls.GuideFindUniversityControlActivity;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.common.ui.listview.BouncingListView;
import com.xiaomi.channel.common.controls.wheel.NumericWheelAdapter;
import com.base.view.WheelView;
import com.xiaomi.channel.common.data.BuddyEntry;
import com.xiaomi.channel.common.data.BuddyEntry$ExternalIdSetting;
import com.xiaomi.channel.common.data.BuddyEntryDetail;
import com.xiaomi.channel.common.data.BuddyExtras;
import com.xiaomi.channel.common.namecard.utils.NameCardUtils;
import com.xiaomi.channel.common.namecard.utils.ProfileUpdateCallback;
import com.xiaomi.channel.common.namecard.utils.ProfileUpdater;
import com.xiaomi.channel.common.namecard.utils.SchoolItem;
import com.xiaomi.channel.common.namecard.utils.UserProfileLocationActivity;
import com.xiaomi.channel.common.network.BuddyNetwork;
import com.xiaomi.channel.common.network.HttpClientUtils;
import com.xiaomi.channel.common.network.NetworkUrls;
import com.xiaomi.channel.common.network.StoragePaths;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.smiley.SmileyTextUtils;
import com.xiaomi.channel.common.utils.ActionRoutingUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.common.utils.RelationshipCallbacks;
import com.xiaomi.channel.common.utils.StatisticUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NameCardActivity extends ListActivity {
    /**
     * Action of the screen handleIntent forwards to when the intent has no EXTRA_CONFIG; the
     * forwarded intent copies every extra and then sets the account, PREVIEW_MODE_EDIT and code.
     */
    public static final String USER_PROFILE_ACTION = "com.xiaomi.channel.namecard.UserProfileActiivty";

    /**
     * Values for {@link #EXTRA_PREVIEW_MODE}
     */
    public static final String EXTRA_PREVIEW_MODE = "preview_mode";
    /**
     * Refers forward to PREVIEW_MODE_VIEW through the class name; all three are compile-time
     * constants, so the values resolve to NONE 0, VIEW 1 and EDIT 2.
     */
    public static final int PREVIEW_MODE_EDIT = NameCardActivity.PREVIEW_MODE_VIEW + 1;
    public static final int PREVIEW_MODE_NONE = 0;

    public static final int PREVIEW_MODE_VIEW = PREVIEW_MODE_NONE + 1;

    /**
     * Broadcast action that updateReceiver is registered for in handleIntent; receiving it reloads
     * the shown card on the UI thread.
     */
    public static final String UPDATE_ACTION = "com.xiaomi.channel.common.UPDATE_NAMECARD";

    public static final String EXTRA_CONFIG = "config";

    public static final String EXTRA_ACCOUNT = "account";

    public static final String EXTRA_NICK = "nick";

    public static final String EXTRA_FROM = "from";

    /**
     * Read in handleIntent with -1 as the default and passed to handleMenuAction, which acts on 0,
     * 1 and 2 right after the card is built and ignores any other value.
     */
    public static final String EXTRA_OPERATION = "extra_intent_operation";
    public static final String EXTRA_SCHOOL_RESULT = "extra_intent_operation_result_data_school";
    public static final String EXTRA_DEPARTMENT_RESULT = "extra_intent_operation_result_data_department";
    public static final String EXTRA_CORPORATION_RESULT = "extra_intent_operation_result_data_corporation";

    /**
     * Row kinds compared with NameCardItem.type; the cases in onListItemClick decide what each
     * kind opens. For example, a TYPE_LOCATION row opens the birthday wheel picker, a TYPE_GENDER
     * row opens the city picker, and a TYPE_BIRTHDAY row opens a school picker.
     */
    public static final int TYPE_EMAIL = 3;
    public static final int TYPE_BIRTHDAY = 7;
    public static final int TYPE_GENDER = 5;
    public static final int TYPE_INDUSTRY = 11;
    public static final int TYPE_LOCATION = 6;

    public static final int TYPE_SCHOOL = 8;
    public static final int TYPE_WORK = 9;

    public static final int TYPE_PHONE = 14;

    public static final int TYPE_EDITABLE_TEXT = 17;

    public static final int TYPE_ACCOUNT = 19;

    public static final int TYPE_SIGNATURE = 20;

    public static final int TYPE_SECTION_21 = 21;
    public static final int TYPE_SECTION_24 = 24;
    public static final int TYPE_SECTION_25 = 25;
    public static final int TYPE_SECTION_26 = 26;
    public static final int TYPE_SECTION_27 = 27;
    public static final int TYPE_SECTION_28 = 28;
    public static final int TYPE_SECTION_29 = 29;
    public static final int TYPE_SECTION_30 = 30;
    public static final int TYPE_SECTION_31 = 31;

    public static final int MAX_ITEMS_PER_TYPE = 5;

    /**
     * Serves two limits: department entries in openBlurPicker and photos in showPhotoSourceDialog.
     * At a count of 5 or more a toast is shown and no picker opens.
     */
    public static final int MAX_EDUCATION_ITEMS = 5;

    /**
     * Values of EXTRA_OPERATION. handleMenuAction maps NONE (0) to editing row 0, SCHOOL (1) to
     * the photo source list for slot 1, and DEPARTMENT (2) to the blur picker in department mode.
     */
    public static final int OPERATION_NONE = 0;
    public static final int OPERATION_SCHOOL = OPERATION_NONE + 1;
    public static final int OPERATION_DEPARTMENT = OPERATION_SCHOOL + 1;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. cropImage
     * also passes REQUEST_CROP to onActivityResult itself when it resizes the image in-app instead
     * of starting a crop activity.
     */
    public static final int REQUEST_PICTURE = 1;
    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_CROP = 3;
    public static final int REQUEST_PROFILE_EDIT = 4;
    public static final int REQUEST_BIRTHPICKER = 5;
    public static final int REQUEST_BIND_ACCESS = 6;
    public static final int REQUEST_PICKER = 7;
    public static final int REQUEST_PICKER_DEPARTMENT = 8;
    public static final int REQUEST_WORK_PICKER = 9;
    public static final int REQUEST_SETTINGS = 10;
    public static final int DEFAULT_OPERATION = OPERATION_SCHOOL;

    /**
     * Row kind that onListItemClick answers with the single-choice gender list.
     */
    public static final int TYPE_GENDER_CHOICE = 4;

    public static final int[] ITEM_ICON_RES;

    static {
        ITEM_ICON_RES = new int[] {
                R.id.ic_namecard_android, R.id.ic_namecard_apple, R.id.ic_namecard_facebook, R.id.ic_namecard_gmail, R.id.ic_namecard_renren, R.id.ic_namecard_tweet, R.id.ic_namecard_weibo, R.id.ic_namecard_wirelessdb
        };
    }

    /**
     * Shared by every instance. It is only used to parse the TYPE_LOCATION row in onListItemClick,
     * on the UI thread, because SimpleDateFormat keeps mutable state while parsing.
     */
    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Static. onResume sets it to this card's account and onPause clears it to "", so it names the
     * account of the card in the foreground, or is empty when none is.
     */
    public static String currentAccount = "";

    /**
     * NameCardActivity config
     */
    public NameCardConfig config = new NameCardConfig();

    /**
     * Sent to the audio call screen by callAudio, together with remoteSplitVoice and
     * remotePeerSupported.
     */
    String remotePublicIp;

    String remoteCodec;

    /**
     * A single FloatInputDialog, built in setupEditDialog and reused by showInputForItem for every
     * text row. Its confirm goes through saveText, which reads selectedIndex to decide which field
     * is saved.
     */
    private FloatInputDialog editDialog;

    /**
     * The card being shown. refreshProfile replaces it from the local store, or with a placeholder
     * when the store has none, and LoadDetailTask replaces it with a fetched copy off the UI
     * thread. After handleIntent's reloadProfile it is non-null.
     */
    public BuddyEntryDetail buddyDetail;

    /**
     * Derived from the entry's account name in handleIntent; it goes into every profile post, icon
     * post and avatar upload URL.
     */
    public String uuid;

    /**
     * Rows rebuilt by refreshProfile on every redraw. saveBindings, countItemsOfType and the city
     * result in onActivityResult scan it.
     */
    private ArrayList<NameCardItem> items;

    /**
     * Wraps items. Its indices exclude the list's header views, so list positions have the header
     * count subtracted before use.
     */
    ArrayAdapter<NameCardItem> adapter;

    /**
     * Account whose card is shown: EXTRA_ACCOUNT when present, otherwise the signed-in account.
     */
    String account;

    /**
     * Title fallback in refreshTitleName, and the nick given to the placeholder entry when the
     * store holds no detail.
     */
    private String nickName;

    String jid;

    private String capturePath;

    /**
     * Cleared by the first consumeFirstShow call on this instance.
     */
    private boolean firstShow = true;

    /**
     * The gender index picked in the open gender list; -1 means nothing has been picked since the
     * list was shown.
     */
    int pendingGender = -1;

    public String referrer = "";

    public String code = "";

    /**
     * Adapter index of the row being acted on, or -1 before any row is chosen. onListItemClick,
     * EditItemClickListener and the context menu set it. Dialog confirms, saveText,
     * showInputForItem and the work picker result read it later, so it must still point at the
     * same row when they run.
     */
    int selectedIndex = -1;

    /**
     * UI related 
     */
    TitleBarCommon titleBar = null;

    /**
     * Null until handleIntent creates it. The first refreshProfile call, made from handleIntent
     * before the header exists, therefore skips header binding.
     */
    private LinearLayout headerView = null;

    /**
     * Registered in handleIntent only while titleBar is still null, which is the first configured
     * intent. onDestroy unregisters it unless redirecting is set.
     */
    private final BroadcastReceiver updateReceiver = new NameCardActivity$UpdateNameCardReceiver(this);

    boolean pendingRefresh = false;

    protected boolean visible = false;

    boolean remoteSplitVoice = false;

    boolean remotePeerSupported = false;

    /**
     * Photo slot chosen in AvatarSourceClickListener; it is saved and restored along with
     * capturePath.
     */
    int photoIndex = 0;

    /**
     * Last EXTRA_OPERATION value read, or -1 when the extra was absent.
     */
    int operationCode = -1;

    /**
     * Set when this instance finishes in favour of another screen. onDestroy then skips
     * unregisterReceiver, and onResume skips the refresh of a card that was never built.
     */
    private boolean redirecting = false;

    /**
     * Fixed file under external storage. cropImage deletes it first, then a crop activity or the
     * in-app resize writes it, and the REQUEST_CROP handler uploads whatever is there.
     */
    private static String CROP_PATH = Environment.getExternalStorageDirectory()
            + "/miliao/.temp/cropTemp.jpg";

    static String COMPRESS_PATH = Environment.getExternalStorageDirectory()
            + "/miliao/.temp/compressTemp.jpg";

    /**
     * Sums fixed weights for filled parts of the profile: 15 each for having any items, a linked
     * external id of the app's type, school or company, a linked phone ("PH") and a linked email
     * ("EM"); 5 each for gender, intro, location, birthday and remark. The total is at most 100.
     * For example, items + gender + a phone gives 15+5+15 = 35.
     */
    public static int calculateProfileScore(BuddyEntryDetail detail, CommonApplication ctx) {
        int cnt = detail.getItems().size();
        BuddyExtras extras = detail.entry.getExternalIdMap();
        // extras is checked for null on each of these lines, so a null external-id set scores
        // none of the three.
        boolean hasLinkedAccount = extras != null && extras.containsType(ctx.getExternalIdType());
        boolean hasLinkedPhone = extras != null && extras.containsType("PH");
        boolean hasLinkedEmail = extras != null && extras.containsType("EM");
        int score = 0;
        if (cnt > 0) {
            score += 15;
        }
        if (!TextUtils.isEmpty(detail.entry.gender)) {
            score += 5;
        }
        if (!TextUtils.isEmpty(detail.intro)) {
            score += 5;
        }
        if (hasLinkedAccount) {
            score += 15;
        }
        // School and company share one 15-point weight: either one being set adds 15, and both
        // together still add only 15.
        if (!(TextUtils.isEmpty(detail.entry.education) && TextUtils.isEmpty(detail.entry.corporation))) {
            score += 15;
        }

        if (hasLinkedPhone) {
            score += 15;
        }
        if (hasLinkedEmail) {
            score += 15;
        }
        if (!TextUtils.isEmpty(detail.entry.location)) {
            score += 5;
        }
        if (!TextUtils.isEmpty(detail.entry.birthday)) {
            score += 5;
        }
        if (!TextUtils.isEmpty(detail.remark)) {
            score += 5;
        }

        return score;
    }

    /**
     * Empty or "u" ranks 1, "h" ranks 2, and any other type ranks 4.
     */
    private int schoolTypeRank(SchoolItem sc) {
        if (TextUtils.isEmpty(sc.getType()) || TextUtils.equals(sc.getType(), "u")) {
            return 1;
        } else if (TextUtils.equals(sc.getType(), "h")) {
            return 2;
        } else {
            return 4;
        }
    }

    /**
     * Find school/department description from json array by given type
     */
    private JSONObject findJsonItem(JSONArray items, String value) {
        int count = items.length();
        JSONObject item = null;
        for (int i = 0; i < count; i++) {
            // A JSONException at any index ends the search with null, even when a later entry
            // would have matched.
            try {
                item = items.getJSONObject(i);
                String name = item.optString("type");
                // Compares the "type" key, so value "u" finds {"type":"u","list":[...]}; entries
                // with an empty type are skipped.
                if (!TextUtils.isEmpty(name) && name.equals(value)) {
                    return item;
                }
            } catch (JSONException e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Show editing dialog of specified namecard item
     */
    public static void showEditDialog(final Activity ctx, final NameCardItem item,
            final ItemEditCallback cb, String actionText) {
        // Builds its own FloatInputDialog, separate from the shared editDialog. Its listener
        // writes the trimmed text into item.value and then tells cb.
        FloatInputDialog dialog = new FloatInputDialog(ctx, true,
                actionText,
                ctx.getString(R.string.msg_max_name_length),
                new ItemEditConfirmListener(item, ctx, cb));
        dialog.setMaxLength(30);
        dialog.setHint(ctx.getString(item.hintRes));
        dialog.setAutoShowKeyboard(true);

        // Opens with the row's current text (item.value.second) under the row's title.
        dialog.showWithTitle(item.value.second, ctx.getString(item.titleRes));
    }

    /**
     * Shared entry of onCreate and onNewIntent. With an activated account it resolves the account
     * and loads buddyDetail. A configured intent then builds the screen (the first time) or
     * rebinds it, while an unconfigured one is forwarded to USER_PROFILE_ACTION. Without an
     * account it finishes and starts the launcher activity of the main package.
     */
    private void handleIntent(Intent intent) {
        if (XiaoMiJID.hasAccount(this) && XiaoMiJID.getInstance(this).isActivated()) {
            account = intent.getStringExtra(EXTRA_ACCOUNT);
            if (TextUtils.isEmpty(account)) {
                account = XiaoMiJID.getInstance(this).getAccountName();
            }

            // loadBuddyDetail may give null here; reloadProfile further down replaces a null with
            // a placeholder before buddyDetail.entry is read.
            if (!TextUtils.isEmpty(account)
                    && relationshipCallbacks() != null) {
                buddyDetail = relationshipCallbacks().loadBuddyDetail(account,
                        this);
            }

            // Reads getIntent() rather than the intent argument. Since onNewIntent does not call
            // setIntent, config, jid handling and the operation come from the first intent, while
            // account, nick, refer and code come from the new one.
            if (getIntent().hasExtra(EXTRA_CONFIG)) {
                // titleBar is null only before the first configured intent, so the receiver is
                // registered once and later intents do not register it again.
                if (titleBar == null) {
                    registerReceiver(updateReceiver,
                            new IntentFilter(UPDATE_ACTION));
                }
                redirecting = false;
                config = (NameCardConfig) getIntent().getSerializableExtra(
                        EXTRA_CONFIG);
                jid = XiaoMiJID.getInstance(this).getFullJid();

                nickName = intent.getStringExtra(EXTRA_NICK);

                referrer = intent.getStringExtra("refer");
                code = intent.getStringExtra("code");

                // layout
                if (titleBar == null) {
                    // requestWindowFeature must come before setContentView. Both run only for the
                    // first configured intent; later intents reuse the inflated layout.
                    requestWindowFeature(Window.FEATURE_NO_TITLE);
                    setContentView(R.layout.namecard_layout);
                }

                titleBar = (TitleBarCommon) findViewById(R.id.titlebar);
                titleBar.getBuddyName().setOnClickListener(new TitleNameClickListener(this));
                // load profile
                reloadProfile(false, true);

                // Safe to dereference here because reloadProfile(false, true) just ensured
                // buddyDetail is non-null.
                uuid = JIDUtils.getUuid(buddyDetail.entry.accountName);
                refreshTitleName();

                BouncingListView bouncingListView = getBouncingListView();
                Bitmap backgroundBitmap = BackgroundSelectActivity.getWwBitmap(this);
                Drawable drawable = new BitmapDrawable(getResources(),
                        backgroundBitmap);

                headerView = NameCardViewHelper.createHeaderView(this);

                // Measures the header at most the screen width and with unbounded height. The
                // measured height sizes the bouncing wallpaper, and refreshProfile repeats the
                // same steps after each rebind.
                DisplayMetrics curMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(curMetrics);
                headerView.measure(View.MeasureSpec.makeMeasureSpec(
                        curMetrics.widthPixels, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int wallHeight = headerView.getMeasuredHeight();

                // Bottom gravity places the header at the bottom of the wallpaper area with its
                // natural height.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);
                headerView.setLayoutParams(params);

                bouncingListView.setBouncingHeader(drawable, wallHeight, headerView);

                setupTitleBar();
                // The context menu only offers delete for school and company rows of one's own
                // card; see NameCardContextMenuListener.
                bouncingListView.setOnCreateContextMenuListener(contextMenuListener);

                // setupEditDialog reads buddyDetail.entry.photoUrl, so it must run after the
                // profile load above.
                setupEditDialog();

                // One's own card hides the right button. Another user's card shows the edit button
                // that opens the card menu, but only inside the main package.
                if (NameCardUtils.isMyself(this,
                        buddyDetail.entry)) {
                    titleBar.setRightVisibility(View.INVISIBLE);
                } else {
                    if (isMainApp()) {
                        titleBar.setRightButton(R.drawable.edit,
                                new EditButtonClickListener(this));
                    } else {
                        titleBar.setRightVisibility(View.INVISIBLE);
                    }
                }

                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                // -1 when the extra is absent, and handleMenuAction ignores -1.
                operationCode = getIntent().getIntExtra(EXTRA_OPERATION, -1);
                handleMenuAction(operationCode);
            } else {
                // Marks this instance as redirecting before finishing, so onResume and onDestroy
                // treat it as a screen that was never built.
                redirecting = true;
                Intent activityIntent = new Intent(USER_PROFILE_ACTION);
                activityIntent.putExtras(getIntent());
                activityIntent.putExtra(EXTRA_ACCOUNT, account);
                activityIntent.putExtra(EXTRA_PREVIEW_MODE,
                        PREVIEW_MODE_EDIT);
                activityIntent.putExtra("code", code);
                startActivity(activityIntent);
                finish();
            }
        } else {
            finish();
            Intent activityIntent = new Intent();
            activityIntent
                    .setComponent(new ComponentName(
                            "com.xiaomi.channel",
                            "com.xiaomi.channel.ui.ChannelLauncherActivity"));
            ActionRoutingUtils.startActivity(this, activityIntent);
            finish();
        }
    }

    /**
     * Produces a square JPEG at CROP_PATH from source. Either a system crop activity does it, with
     * its result arriving as REQUEST_CROP, or the image is resized in-app to at most 720 px and
     * onActivityResult is called directly with REQUEST_CROP. Both paths end in the same upload
     * step.
     */
    private void cropImage(final Uri source) {
        Cursor cursor = null;
        try {
            // clear the previous crop file
            CommonUtils.deleteFile(CROP_PATH);
            File file = new File(CROP_PATH);
            Intent crop = new Intent("com.android.camera.action.CROP");
            crop.setDataAndType(source, "image/*");

            // 设置裁剪
            crop.putExtra("crop", "true");

            // aspectX aspectY 是宽高的比例
            crop.putExtra("aspectX", 1);
            crop.putExtra("aspectY", 1);

            // outputX outputY 是裁剪图片宽高
            crop.putExtra("outputX", 720);
            crop.putExtra("outputY", 720);
            crop.putExtra("output", Uri.fromFile(file));
            crop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            PackageManager packageManager = getPackageManager();
            // Only the first matching crop activity is examined. When none exists, needResize
            // stays true and the image is resized in-app.
            List<ResolveInfo> resList = packageManager.queryIntentActivities(crop,
                    PackageManager.MATCH_DEFAULT_ONLY);
            boolean needResize = true;
            if (!resList.isEmpty()) {
                String packageName = resList.get(0).activityInfo.packageName;
                String modelName = android.os.Build.MODEL;
                MyLog.debug("NameCardActivity upload avatar system gallery package name: " + packageName + " device model: "
                        + modelName + " product name: " + Build.PRODUCT);
                // For the listed package names and device model, the crop activity is skipped and
                // the in-app resize is used instead.
                if (packageName.contains("motorola") || packageName.contains("digitalaria") ||
                        modelName.equalsIgnoreCase("Galaxy Nexus")) {
                    needResize = true;
                } else {
                    needResize = false;
                    startActivityForResult(crop, REQUEST_CROP);
                }
            }

            if (needResize) {
                cursor = null;
                try {
                    // A non-content URI, such as the file URI of a camera capture, is turned into
                    // a File path. A content URI is resolved to a file path through the media
                    // store's DATA column.
                    if (!source.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                        cursor = null;
                        File f = new File(new URI(source.toString()));
                        String path = f.getPath();
                        CommonUtils.saveImageWithMaxSize(path, file, 720);
                    } else {
                        cursor = getContentResolver().query(source, null, null, null, null);
                        cursor.moveToFirst();
                        String path = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        CommonUtils.saveImageWithMaxSize(path, file, 720);
                    }
                    // Feeds the result back as if a crop activity had returned OK, so the in-app
                    // path reaches the same upload branch of onActivityResult.
                    onActivityResult(REQUEST_CROP, Activity.RESULT_OK, null);
                } catch (IOException e) {
                    MyLog.error(e);
                    // IO and memory failures report RESULT_CANCELED, which onActivityResult
                    // ignores. A bad URI is only logged.
                    onActivityResult(REQUEST_CROP, Activity.RESULT_CANCELED, null);
                } catch (OutOfMemoryError e1) {
                    MyLog.error(e1);
                    onActivityResult(REQUEST_CROP, Activity.RESULT_CANCELED, null);
                } catch (URISyntaxException e2) {
                    MyLog.error(e2);
                }
            }
        } finally {
            // Runs on every exit, including the exceptions caught above, so the media store cursor
            // is released.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Fills a SaveEducationTask by field assignment. Note the order: departId goes into task.time
     * and departName into task.department, which SaveEducationTask then places into the
     * SchoolItem.
     */
    private void saveEducation(final NameCardItem item, int type, String title, String departId, String departName) {
        SaveEducationTask task = new SaveEducationTask(this);
        task.item = item;
        task.operation = type;
        task.schoolName = title;
        task.department = departName;
        task.time = departId;
        // Every background task in this class is started through AsyncTaskUtils.execute with the
        // same first argument.
        AsyncTaskUtils.execute(2, task, new Void[0]);
    }

    /**
     * Fills a SaveWorkTask by field assignment: company becomes "name", industry goes into
     * task.value (sent as "industry"), position into "position" and duration into task.period
     * (sent as "period").
     */
    private void saveWork(final NameCardItem item, String company, String industry, String position, String duration) {
        SaveWorkTask task = new SaveWorkTask(this);
        task.item = item;
        task.company = company;
        task.position = position;
        task.value = industry;
        task.period = duration;
        AsyncTaskUtils.execute(2, task, new Void[0]);
    }

    /**
     * Sets up the shared editDialog for the row at selectedIndex: signature rows get a
     * 30-character limit, others 50. The avatar thumbnail and hint are reset each time because the
     * dialog is reused across rows.
     */
    private void showInputForItem(CharSequence value, int message) {
        NameCardItem item = adapter.getItem(selectedIndex);
        if (TYPE_SIGNATURE == item.type) {
            editDialog.setMaxLength(30);
        } else {
            editDialog.setMaxLength(50);
        }
        editDialog.setImageUrl(PhotoNameUtil.getThumbnailAvatarUrl(buddyDetail.entry.photoUrl));
        editDialog.setHint(getString(message));
        editDialog.setAutoShowKeyboard(true);
        editDialog.showWithTitle(value, getString(item.titleRes));
    }

    /**
     * SaveTextTask reads selectedIndex in its constructor, so the saved field is fixed when the
     * text is confirmed, by whichever row is selected then.
     */
    private void saveText(String value) {
        SaveTextTask task = new SaveTextTask(this);
        task.text = value;
        AsyncTaskUtils.execute(2, task, new Void[0]);
    }

    /**
     * The result comes back as REQUEST_PICKER, and onActivityResult reads the college, department,
     * time, education and visibility extras from it.
     */
    private void openUniversityPicker(String value, int operationType) {
        Intent intent = new Intent(this, GuideFindUniversityControlActivity.class);
        intent.putExtra("extra_title", R.string.action_search_school);
        intent.putExtra("extra_default", value);
        intent.putExtra("operation_type", operationType);
        startActivityForResult(intent, REQUEST_PICKER);
    }

    /**
     * In card mode (cardType true) department entries are counted first and the picker refused at
     * MAX_EDUCATION_ITEMS. Both modes open the same picker and return through REQUEST_WORK_PICKER.
     */
    private void openBlurPicker(String value, boolean cardType) {
        if (cardType) {
            ArrayList<String> descList = buddyDetail.getDepartmentList();
            int count = descList == null ? 0 : descList.size();
            if (count >= MAX_EDUCATION_ITEMS) {
                Toast.makeText(this, R.string.max_department_items, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Intent intent = new Intent(this, GuideFindBlurActivity.class);
        intent.putExtra("type", 2);

        intent.putExtra("extra_title", R.string.action_other_desc);

        intent.putExtra("extra_default", value);
        startActivityForResult(intent, REQUEST_WORK_PICKER);
    }

    /**
     * Groups an item into a {"type":"u"|"h","list":[...]} bucket by its section label.
     * findJsonItem looks up the existing bucket by its "type".
     */
    private void appendEducationJson(JSONArray selected, NameCardItem item) {
        try {
            // Section labels route the row: lb_groups rows go into the "u" bucket and lb_career
            // rows into the "h" bucket. A row with any other label adds nothing.
            if (item.value.first.equals(getString(R.string.lb_groups))) {
                JSONObject existing = findJsonItem(selected, "u");
                // A new bucket is appended to selected at once and given its type and list just
                // below, so findJsonItem finds it when the next row of the same section arrives.
                if (existing == null) {
                    existing = new JSONObject();
                    selected.put(existing);
                }
                JSONArray parts = existing.optJSONArray("list");
                if (parts == null) {
                    parts = new JSONArray();
                    existing.put("type", "u");
                    existing.put("list", parts);
                }
                JSONObject schoolItem = new JSONObject();
                schoolItem.put("name", item.value.second);
                if (item.extra != null) {
                    // extra is split on "-" into department and year. With the Year label written
                    // as <Y>, "Math-2008<Y>" gives department "Math" and start 2008. A text that
                    // does not split into exactly two parts, or whose year part is not a number,
                    // keeps only the name.
                    String[] parts2 = item.extra.toString().split("-");
                    if (parts2.length == 2) {
                        try {
                            int start = Integer.parseInt(parts2[1].split(getString(R.string.Year))[0]);
                            schoolItem.put("start", start);
                            schoolItem.put("department", parts2[0]);
                        } catch (NumberFormatException e) {
                            // ignore
                        }
                    }
                }
                parts.put(schoolItem);
            } else if (item.value.first.equals(getString(R.string.lb_career))) {
                JSONObject existing = findJsonItem(selected, "h");
                if (existing == null) {
                    existing = new JSONObject();
                    selected.put(existing);
                }
                JSONArray parts = existing.optJSONArray("list");
                if (parts == null) {
                    parts = new JSONArray();
                    existing.put("type", "h");
                    existing.put("list", parts);
                }
                // Career entries carry only the name; no start or department is parsed for them.
                JSONObject schoolItem = new JSONObject();
                schoolItem.put("name", item.value.second);
                parts.put(schoolItem);
            }
        } catch (JSONException e) {
            MyLog.debug(e.getMessage());
        }
    }

    /**
     * With censoredFlag, buddyDetail is reloaded from the local store (or becomes a placeholder
     * entry carrying nickName), and with refreshAll both background loads also start. Without it,
     * the current buddyDetail is redrawn as it is. Header, rows, adapter and footer are then
     * rebuilt; newTask also notifies the adapter and refreshes the title.
     */
    final void refreshProfile(boolean newTask, boolean censoredFlag, boolean refreshAll) {
        if (censoredFlag) {
            if (relationshipCallbacks() != null) {
                buddyDetail = relationshipCallbacks().loadBuddyDetail(account, this);
            }
            if (buddyDetail == null) {
                BuddyEntry entry = new BuddyEntry(account);
                entry.nickName = nickName;
                entry.type = 5;
                buddyDetail = new BuddyEntryDetail(entry);
            }
            // LoadDetailTask calls back refreshProfile(true, false, false), which skips this whole
            // branch, so a finished fetch does not start another one.
            if (refreshAll) {
                loadExtraData();
            }
        }

        // Null on the first call from handleIntent, because the header is created only after that
        // call.
        if (headerView != null) {
            NameCardViewHelper.bindHeaderView(this, headerView, buddyDetail);
            DisplayMetrics curMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(curMetrics);
            headerView.measure(View.MeasureSpec.makeMeasureSpec(
                    curMetrics.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int wallHeight = headerView.getMeasuredHeight();

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            headerView.setLayoutParams(params);

            Drawable drawable = new BitmapDrawable(getResources(),
                    BackgroundSelectActivity.getWwBitmap(this));
            getBouncingListView().setBouncingHeader(drawable, wallHeight, headerView);
        }

        // isMyself decides both the row builder and the adapter class, so one's own card and a
        // buddy's card differ in both rows and row behaviour.
        items = NameCardUtils.isMyself(this, buddyDetail.entry) ? SelfItemsBuilder
                .build(this, buddyDetail) : BuddyItemsBuilder.build(this, buddyDetail);

        if (NameCardUtils.isMyself(this, buddyDetail.entry)) {
            adapter = new SelfItemAdapter(this, R.layout.list_item_namecard,
                    R.id.txt_name, items);
        } else {
            adapter = new BuddyItemAdapter(this, R.layout.list_item_namecard,
                    R.id.txt_name, items, buddyDetail.entry.accountName);
        }
        // A new adapter is set on every redraw; positions stay offset by the header count.
        getBouncingListView().setAdapter(adapter);

        if (newTask) {
            adapter.notifyDataSetChanged();
            refreshTitleName();
        }

        NameCardViewHelper.bindFooterView(this, findViewById(R.id.bottom_place_holder),
                buddyDetail);
    }

    /**
     * Every call site in this class checks the result for null, so a missing instance turns loads
     * and local writes into silent no-ops.
     */
    protected static RelationshipCallbacks relationshipCallbacks() {
        return RelationshipCallbacks.getInstance();
    }

    /**
     * Builds a one-school list in the same {"type":"u","list":[...]} shape that
     * appendEducationJson produces. JSONObject.quote escapes the name, so a"b is written as
     * "a\"b".
     */
    private String buildNameJson(final String name) {
        return "[{\"type\":\"u\",\"list\":[{\"name\":" + JSONObject.quote(name) + "}]}]";
    }

    /**
     * Runs right after the card is built in handleIntent. Case 0 goes through
     * EditItemClickListener, which returns without effect when the adapter has no rows.
     */
    private void handleMenuAction(int operationCode) {
        switch (operationCode) {
            case OPERATION_NONE:
                new EditItemClickListener(this, 0).onClick(null);
                break;

            case OPERATION_SCHOOL:
                showPhotoSourceDialog(1);
                break;

            case OPERATION_DEPARTMENT:
                openBlurPicker("", true);
                break;

            default:
                break;
        }
    }

    /**
     * Rebuilds the list of the removed row's type from every other row of that type: TYPE_BIRTHDAY
     * rows through appendEducationJson and TYPE_SCHOOL rows through appendSchoolJson. Other types
     * yield an empty array. The removed row is skipped by identity, so another row with the same
     * text stays.
     */
    private void saveBindings(NameCardItem item) {
        JSONArray selected = new JSONArray();
        for (NameCardItem it : items) {
            if (it.type == item.type &&
                    it != item) {
                if (it.type == TYPE_BIRTHDAY) {
                    appendEducationJson(selected, it);
                } else if (it.type == TYPE_SCHOOL) {
                    appendSchoolJson(selected, it);
                }
            }
        }
        SaveBindingsTask task = new SaveBindingsTask(this);
        // The new item only carries the type into SaveBindingsTask, which reads nothing else from
        // it to pick the school or company field.
        Pair<String, String> bindValue = new Pair<String, String>(null, 
                (item.type == TYPE_BIRTHDAY) ? buddyDetail.entry.education : buddyDetail.entry.corporation);
        NameCardItem newItem = new NameCardItem(item.type, bindValue,
                R.string.per_obtrusive, R.string.describe_something_, item.group, item.order, 
                R.drawable.ic_binded);
        task.item = newItem;
        task.json = selected.toString();
        AsyncTaskUtils.execute(2, task, new Void[0]);
    }

    /**
     * The result comes back as REQUEST_PICKER_DEPARTMENT and is saved as a type "h" school.
     */
    private void openDepartmentPicker(String value, int operationType) {
        Intent intent = new Intent(this, GuideFindBlurActivity.class);
        intent.putExtra("type", 1);

        intent.putExtra("extra_title", R.string.action_search_department);

        intent.putExtra("extra_default", value);
        intent.putExtra("operation_type", operationType);
        startActivityForResult(intent, REQUEST_PICKER_DEPARTMENT);
    }

    private void appendSchoolJson(JSONArray schools, NameCardItem item) {
        // Writes the three SchoolDetail pairs as key and value, then "name"; a pair keyed "name"
        // is overwritten by the row text. A row without a SchoolDetail extra gives {"name":...}
        // only.
        CommonUtils.assertTrue(schools != null);
        try {
            JSONObject selectedSchool = new JSONObject();

            if (null != item.extra && item.extra instanceof SchoolDetail) {
                final SchoolDetail value = (SchoolDetail) item.extra;
                selectedSchool.put(value.primary.first, value.primary.second);
                selectedSchool.put(value.secondary.first, value.secondary.second);
                selectedSchool.put(value.tertiary.first, value.tertiary.second);
            }
            selectedSchool.put("name", item.value.second);
            schools.put(selectedSchool);
        } catch (JSONException e) {
            MyLog.debug(e.getMessage());
        }
    }

    /**
     * One-entry list holding only a quoted name.
     */
    private String buildSchoolJson(final String schoolName) {
        return "[{\"name\":" + JSONObject.quote(schoolName) + "}]";
    }

    /**
     * The current photo count, not index, decides the limit. index is stored as photoIndex only
     * once a source is chosen in the list.
     */
    private void showPhotoSourceDialog(int index) {
        ArrayList<String> photos = buddyDetail.getPhotoList();
        int count = photos == null ? 0 : photos.size();
        if (count >= MAX_EDUCATION_ITEMS) {
            Toast.makeText(this, R.string.msg_max_photo_items, Toast.LENGTH_SHORT).show();
        } else {
            final AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setItems(R.array.upload_avatar_choices, new AvatarSourceClickListener(this, index));
            ab.show();
        }
    }

    private int countItemsOfType(int type) {
        int count = 0;
        for (NameCardItem it : items) {
            if (it.type == type) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Counts the bound settings of one external-id type. The click handlers use it for
     * ext_last_binded. The type must be present in the map, since the list from get is iterated
     * without a null check.
     */
    private int countFlaggedSettings(final String type) {
        ArrayList<BuddyEntry$ExternalIdSetting> settings =
                buddyDetail.entry.getExternalIdMap().get(type);
        int binded = 0;
        for (BuddyEntry$ExternalIdSetting setting : settings) {
            if (setting.binded.booleanValue()) {
                ++binded;
            }
        }
        return binded;
    }

    /**
     * 0 and 1 give the two section labels that appendEducationJson and onListItemClick compare row
     * sections with; any other value gives the "all" label.
     */
    final String getSectionTitle(int value) {
        String ret = null;
        switch (value) {
            case 0:
                ret = getString(R.string.lb_groups);
                break;
            case 1:
                ret = getString(R.string.lb_career);
                break;
            default:
                ret = getString(R.string.all);
                break;
        }
        return ret;
    }

    private void setupTitleBar() {
        Bitmap backgroundBitmap = BackgroundSelectActivity.getWhBitmap(this);
        Drawable background = new BitmapDrawable(backgroundBitmap);
        Drawable foreground = getResources().getDrawable(R.drawable.titlebar_foreground);
        Drawable arrDrawables[] = {
                background, foreground
        };
        // LayerDrawable draws its array in order, so the background bitmap is the bottom layer and
        // the foreground drawable is drawn over it.
        LayerDrawable titleDrawable = new LayerDrawable(arrDrawables);
        titleBar.setTitleBarBackground(titleDrawable);
    }

    /**
     * Compares this app's package name with the main package, ignoring case. It gates the edit
     * button, the menu key and the menu.
     */
    private boolean isMainApp() {
        return getPackageName().equalsIgnoreCase("com.xiaomi.channel");
    }

    private void setupEditDialog() {
        // Built once per configured intent with the avatar thumbnail of the moment;
        // showInputForItem refreshes the image before each use.
        editDialog = new FloatInputDialog(this, true,
                PhotoNameUtil.getThumbnailAvatarUrl(
                        buddyDetail.entry.photoUrl),
                getString(R.string.msg_max_name_length),
                new EditDialogConfirmListener(this));
    }

    /**
     * config.title wins over everything; then the entry's show name, then nickName, then "". For
     * example, with no config title, an empty show name and nick "Ann", the title is "Ann".
     */
    private void refreshTitleName() {
        String title = buddyDetail.entry.getShowName();
        if (!TextUtils.isEmpty(config.title)) {
            title = config.title;
        } else if (TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(nickName)) {
                title = nickName;
            } else {
                title = "";
            }
        }
        BuddyNameView nameView = titleBar.getBuddyName();
        nameView.setName(title);
        nameView.setBadge(buddyDetail.entry.badge);
    }

    private boolean isPhoneAccount() {
        return buddyDetail.entry.type == 14;
    }

    /**
     * Opens the AlertDialog editor for the row at selectedIndex. Its OK saves through saveText
     * only when the trimmed text differs from the row's value.
     */
    private void onItemEdit() {
        NameCardItem item = adapter.getItem(selectedIndex);
        showInputDialogFor(item, new ItemInputConfirmListener(this, item));
    }

    final boolean isHideBirthdayYear() {
        return PrefUtils.getBoolean(this, "is_hide_birthday_year", false);
    }

    /**
     * Writes the photo columns of the shown card to the local record. It is synchronized on the
     * activity, so UploadAvatarTask and LoadExtraTask, both on background threads, never run it at
     * the same time. It returns true even when there are no callbacks.
     */
    final synchronized boolean saveBuddyValues() {
        ContentValues cv = new ContentValues();
        cv.put("photo_url", buddyDetail.entry.photoUrl);
        cv.put("more_photo_url", buddyDetail.getMorePhotoUrl());
        if (relationshipCallbacks() != null) {
            relationshipCallbacks().updateBuddyRecord(this, cv, buddyDetail.entry.accountName);
        }
        return true;
    }

    /**
     * Posts the three icon urls to the icons endpoint. The result is true only for a non-empty
     * reply whose "S" equals "ok" ignoring case, e.g. {"S":"OK"}. IO and JSON errors are logged
     * and give false.
     */
    final boolean uploadCardIcons() {
        boolean ret = false;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("icon", buddyDetail.entry.photoUrl));

        params.add(new BasicNameValuePair("icon2", buddyDetail.getIcon2()));
        params.add(new BasicNameValuePair("icon3", buddyDetail.getIcon3()));

        params.add(new BasicNameValuePair("uuid", uuid));

        String url = String.format(
                NetworkUrls.UPDATE_ICONS_URL, uuid);
        try {
            String result = HttpClientUtils.doPost(url, params);
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                if (json.has("S") && json.getString("S").equalsIgnoreCase("ok")) {
                    ret = true;
                }
            }
        } catch (IOException e) {
            MyLog.error(e);
        } catch (JSONException e) {
            MyLog.error(e);
        }

        return ret;
    }

    /**
     * Runs on the LoadDetailTask thread. A null fetch still counts as success when the cached
     * detail has a nonzero updateTime, so the cached card is saved and redrawn; a null fetch with
     * updateTime 0 gives false.
     */
    final boolean refreshBuddyDetail() {
        Pair result = BuddyNetwork.fetchBuddyDetail(buddyDetail.entry, 0,
                buddyDetail.entry.type != TYPE_GENDER);
        BuddyEntryDetail refreshed = (BuddyEntryDetail) result.first;
        boolean ret = false;
        if (refreshed != null || buddyDetail.updateTime != 0) {
            if (refreshed != null) {
                buddyDetail = refreshed;
            }
            ret = true;
        }
        return ret;
    }

    public BouncingListView getBouncingListView() {
        // Calls super.getListView rather than getListView, because getListView is overridden to
        // return this method's result and calling it here would recurse.
        return (BouncingListView) super.getListView();
    }

    public EditItemClickListener createEditItemListener(int index) {
        return new EditItemClickListener(this, index);
    }

    /**
     * Email rows get a continue button and every other type gets OK; cancel only closes. The
     * listener finds this EditText again by id inside the shown dialog.
     */
    protected void showInputDialog(int type, int title, int hint, String textOverride, DialogInterface.OnClickListener listener) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);

        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_name_card_input,
                null);
        final EditText usernameEdit = (EditText) view.findViewById(R.id.editText);
        usernameEdit.setText(textOverride);
        usernameEdit.setHint(hint);

        alert.setTitle(title);
        alert.setView(view);
        if (type == TYPE_EMAIL) {
            alert.setPositiveButton(R.string.continue_text, listener);
        } else {
            alert.setPositiveButton(R.string.ok_text, listener);
        }

        alert.setNegativeButton(R.string.cancel_text, null);
        alert.show();
    }

    protected void showInputDialogFor(NameCardItem item,
            DialogInterface.OnClickListener listener) {
        showInputDialog(item.type, item.titleRes, item.hintRes,
                item.value.second, listener);
    }

    /**
     * Wheels count from their minimum: year item = year − 1900, month item = Calendar.MONTH
     * (0-based), day item = day − 1. For 1990-07-15 the items are 90, 6 and 14;
     * BirthdayConfirmListener reverses this mapping.
     */
    void showBirthdayPicker(final Date date) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        LayoutInflater inflate = LayoutInflater.from(this);
        View dateWikiView = inflate.inflate(
                R.layout.birth_dialog, null);
        final WheelView year = (WheelView) dateWikiView
                .findViewById(R.id.year);
        final WheelView month = (WheelView) dateWikiView
                .findViewById(R.id.month);
        final WheelView day = (WheelView) dateWikiView
                .findViewById(R.id.day);
        year.setAdapter(new NumericWheelAdapter(1900, 2100));
        month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        // The day wheel always offers 31 days, whatever the month.
        day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
        year.setCurrentItem(cal.get(Calendar.YEAR) - 1900);
        month.setCurrentItem(cal.get(Calendar.MONTH));
        day.setCurrentItem(cal.get(Calendar.DAY_OF_MONTH) - 1);
        final CheckBox hidePreference = (CheckBox) dateWikiView
                .findViewById(R.id.hide_birth_year);
        hidePreference.setChecked(isHideBirthdayYear());

        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.birthdays).setPositiveButton(R.string.ok_text,
                new BirthdayConfirmListener(this, year, month, day, hidePreference))
                .setNegativeButton(R.string.cancel_text, null);
        alert.setView(dateWikiView);
        alert.show();
    }

    /**
     * Redraws from the in-memory buddyDetail without touching the store. The refreshAll argument
     * passed on has no effect, because it is only read inside the censoredFlag branch. Save tasks
     * rely on this after updating the entry in memory.
     */
    public void reloadProfile(boolean needAsync) {
        reloadProfile(needAsync, false);
    }

    /**
     * status true reloads from the local store and starts both background loads; false only
     * redraws.
     */
    public void reloadProfile(boolean newTask, boolean status) {
        refreshProfile(newTask, status, true);
    }

    /**
     * Signature and work rows use the shared FloatInputDialog; every other row uses the
     * AlertDialog input.
     */
    public boolean isEditable(NameCardItem item) {
        return (item.type == TYPE_SIGNATURE || item.type == TYPE_WORK);
    }

    /**
     * One's own card only offers clearing the cache. Otherwise the entry type picks the list.
     * MenuClickListener matches on the item text, so the order here only sets the display order.
     */
    protected String[] buildMenuItems() {
        ArrayList<String> items = new ArrayList<String>();
        if (NameCardUtils.isMyself(this, buddyDetail.entry)) {
            items.add(getString(R.string.clear_cache));
        } else {
            if (17 == buddyDetail.entry.type
                    || 6 == buddyDetail.entry.type
                    || 7 == buddyDetail.entry.type
                    || 16 == buddyDetail.entry.type
                    || 1 == buddyDetail.entry.type) {
                items.add(getString(R.string.actionbar_chat));
                items.add(getString(R.string.action_send_kmail));
                items.add(getString(R.string.action_add_contact));
                items.add(getString(R.string.clear_cache));
            } else if (14 == buddyDetail.entry.type) {
                items.add(getString(R.string.action_add_contact));
                items.add(getString(R.string.clear_cache));
            } else if (12 == buddyDetail.entry.type) {
                items.add(getString(R.string.action_send_email));
                items.add(getString(R.string.action_add_contact));
                items.add(getString(R.string.clear_cache));
            } else if (114 == buddyDetail.entry.type) {
                items.add(getString(R.string.action_add_contact));
                items.add(getString(R.string.clear_cache));
            } else {
                items.add(getString(R.string.actionbar_chat));
                items.add(getString(R.string.action_add_contact));
                items.add(getString(R.string.clear_cache));
            }
        }

        String[] arr = new String[items.size()];
        items.toArray(arr);
        return arr;
    }

    protected void showMenu() {
        final String menuItems[] = buildMenuItems();
        final AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setItems(menuItems, new MenuClickListener(this, menuItems));
        ab.show();
    }

    public void showDeleteConfirm() {
        final AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.action_delete);
        adb.setMessage(R.string.msg_removal_alert);
        adb.setPositiveButton(R.string.delete_text, new DeleteBuddyConfirmListener(this));
        adb.setNegativeButton(R.string.cancel, null);
        adb.show();

    }

    /**
     * Gives true on the first call only, then false for the rest of this instance's life.
     */
    public boolean consumeFirstShow() {
        boolean ret = false;
        if (firstShow) {
            firstShow = false;
            ret = true;
        }
        return ret;
    }

    /**
     * Both tasks start here with no ordering set between them. LoadExtraTask writes the photo
     * columns of whatever buddyDetail holds when it runs.
     */
    public void loadExtraData() {
        AsyncTaskUtils.execute(2, new LoadDetailTask(this), new Void[0]);

        AsyncTaskUtils.execute(2, new LoadExtraTask(this), new Void[0]);
    }

    @Override
    public ListView getListView() {
        return getBouncingListView();
    }

    /**
     * Starts the main package's audio call screen with the remote fields. The prompt names the
     * buddy's nick, and config's route source and target are passed along.
     */
    public void callAudio() {
        Intent i = new Intent();
        i.setComponent(new ComponentName("com.xiaomi.channel",
                "com.xiaomi.channel.ui.AudioCallActivity"));
        i.putExtra("buddy_account", buddyDetail.entry.accountName);
        i.putExtra("remote_public_ip", remotePublicIp);
        i.putExtra("remote_codec", remoteCodec);
        i.putExtra("extra_remote_is_split_voice", remoteSplitVoice);
        i.putExtra("is_remote_peer_alive_detected_supported", remotePeerSupported);

        ActionRoutingUtils.startActivityWithPrompt(this, i,
                getString(R.string.start_audio,
                        buddyDetail.entry.nickName), config.routeSource, config.routeTarget);
    }
    
    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses a wall screen already in the task and closes those above it;
     * the uuid array holds only this buddy.
     */
    public void startProfileWall() {
        String[] selected = { JIDUtils.getUuid(buddyDetail.entry.accountName) };
        ComponentName cn = new ComponentName("com.xiaomi.channel",
                "com.xiaomi.channel.ui.PersonalWallListActivity");
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setComponent(cn);
        i.putExtra("extra_uuids", selected);
        ActionRoutingUtils.startActivityWithPrompt(this, i,
                getString(R.string.kml_wall_action_sns_specified,
                        buddyDetail.entry.nickName), config.routeSource, config.routeTarget);
    }

    /**
     * The file is named after the date (yyyyMMdd), so two captures on the same day write the same
     * file. capturePath is set before the availability check, even when no camera app exists.
     */
    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        final File dir = StoragePaths.getDirectory(2);

        final CharSequence time = DateFormat.format("yyyyMMdd", System.currentTimeMillis());
        capturePath = CommonUtils.joinPath(dir, time.toString() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
        if (!CommonUtils.isIntentAvailable(getBaseContext(), intent)) {
            Toast.makeText(getBaseContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } else {
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    /**
     * The picked image URI comes back as REQUEST_PICTURE, and onActivityResult hands it to
     * cropImage.
     */
    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");

        if (!CommonUtils.isIntentAvailable(getBaseContext(), intent)) {
            Toast.makeText(getBaseContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } else {
            startActivityForResult(Intent.createChooser(intent,
                    getString(R.string.select_picture)), REQUEST_PICTURE);
        }
    }

    /**
     * The two items are handled by position in AvatarOptionsClickListener: 0 takes a photo and 1
     * picks one.
     */
    public void showAvatarOptions() {
        final String[] items = new String[] {
                getString(R.string.lb_take_photo), getString(R.string.action_other_desc)
        };

        final AlertDialog.Builder adapter = new AlertDialog.Builder(this);
        adapter.setTitle(R.string.action_bar_menu);
        adapter.setItems(items, new AvatarOptionsClickListener(this));
        adapter.show();
    }

    /**
     * The two items are handled by position in FieldOptionsClickListener: 0 edits the row and 1
     * appends a line break.
     */
    public void showFieldOptions() {
        final String[] strings = new String[]{
                getString(R.string.lb_edit), getString(R.string.lb_line_break)
        };

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.action_bar_menu);
        builder.setItems(strings, new FieldOptionsClickListener(this));
        builder.show();
    }

    /**
     * Only RESULT_OK is handled, so cancelled results, including cropImage's failed in-app resize,
     * do nothing. Most branches read extras from intent; cropImage's direct REQUEST_CROP call
     * passes null, and that branch does not read the intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PICTURE) {
                final Uri source = intent.getData();
                cropImage(source);
            } else if (requestCode == REQUEST_CAMERA) {
                // Prefers the file at capturePath. When the camera wrote no file there, it falls
                // back to the URI in the returned intent.
                if (!TextUtils.isEmpty(capturePath)) {
                    File file = new File(capturePath);
                    if (file.isFile()) {
                        cropImage(Uri.fromFile(file));
                    } else {
                        cropImage(intent.getData());
                    }
                }
            } else if (requestCode == REQUEST_CROP) {
                UploadAvatarTask task = new UploadAvatarTask(this);
                task.path = CROP_PATH;
                AsyncTaskUtils.execute(2, task, new Void[0]);
            } else if (requestCode == UserProfileLocationActivity.REQUEST_CODE) {
                // An unchanged city sends nothing. The update is sent only when a TYPE_GENDER row
                // exists, which is the row that opens the city picker.
                String current = intent.getStringExtra("city");
                if (!current.equalsIgnoreCase(buddyDetail.entry.location)) {
                    NameCardItem target = null;
                    for (NameCardItem it : items) {
                        if (it.type == TYPE_GENDER) {
                            target = it;
                            break;
                        }
                    }
                    if (target != null) {
                        ProfileUpdater.updateField(this, buddyDetail, new Pair<String, String>("city", current), profileCallback);
                    }
                }

            } else if (requestCode == REQUEST_BIRTHPICKER) {
                // A new Handler posts the reload 3000 ms, three seconds, later on the main thread.
                Handler handler = new Handler();
                handler.postDelayed(new DelayedRefreshRunnable(this), 3000);
            } else if (requestCode == REQUEST_PICKER) {
                String collegeName = intent.getStringExtra("response_college");
                String departmentName = intent.getStringExtra("response_deparment");
                String departmentId = intent.getStringExtra("response_time");
                String departmentUrl = intent.getStringExtra("reponse_education");
                int operationType = intent.getIntExtra("response_visible", 0);
                // Builds a type "u" school from the picker extras. The visibility int is passed on
                // as text, so 1 becomes "1".
                SchoolItem sc = new SchoolItem(collegeName,
                        "u", departmentId, departmentName, "", departmentUrl, String.valueOf(operationType));
                ProfileUpdater.updateSchool(this, buddyDetail, profileCallback, sc);
            } else if (requestCode == REQUEST_PICKER_DEPARTMENT) {
                String departmentName = intent.getStringExtra("response_college");
                String departmentId = intent.getStringExtra("response_time");
                String departmentUrl = intent.getStringExtra("reponse_education");
                int operationType = intent.getIntExtra("response_visible", 0);
                // A department result is saved as a type "h" school with no department name.
                SchoolItem sc = new SchoolItem(departmentName,
                        "h", departmentId, null, "", departmentUrl, String.valueOf(operationType));
                ProfileUpdater.updateSchool(this, buddyDetail, profileCallback, sc);
            } else if (requestCode == REQUEST_WORK_PICKER) {
                String corpName = intent.getStringExtra("keyWords");
                int startYear = intent.getIntExtra("response_begin_year", 0);
                int endYear = intent.getIntExtra("response_end_year", 0);
                int industryType = intent.getIntExtra("company_type", 0);

                NameCardItem item = null;
                // With selectedIndex -1 no row was tapped, so the work entry is appended;
                // otherwise SaveWorkTask replaces the tapped row's entry, matched by its name.
                if (selectedIndex != -1) {
                    item = adapter.getItem(selectedIndex);
                }
                saveWork(item, corpName, String.valueOf(startYear), String.valueOf(endYear),
                        String.valueOf(industryType));
            } else if (requestCode == REQUEST_BIND_ACCESS) {
                // ret 1 adds the value locally as not yet bound and writes bind_values. ret 0
                // removes it when present. Any other ret changes nothing. Both cases touch only
                // the local record and then redraw from memory.
                int result = intent.getIntExtra("ret", -1);
                if (result == 1) {
                    String bindType = intent.getStringExtra("ext_type");
                    String bindValue = intent.getStringExtra("ext_id");
                    BuddyExtras extras = buddyDetail.entry.getExternalIdMap();
                    ArrayList<BuddyEntry$ExternalIdSetting> settings = null;
                    // A bind type seen for the first time gets a new list, added to the map before
                    // the value is appended.
                    if (extras.containsType(bindType)) {
                        settings = extras.get(bindType);
                    } else {
                        settings = new ArrayList<BuddyEntry$ExternalIdSetting>();
                        extras.put(bindType, settings);
                    }
                    boolean exist = false;
                    for (BuddyEntry$ExternalIdSetting setting : settings) {
                        // The duplicate check compares contactValue exactly; when the value is
                        // already present, nothing is written or redrawn.
                        if (setting.contactValue.equals(bindValue)) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        BuddyEntry$ExternalIdSetting newSetting = new BuddyEntry$ExternalIdSetting();
                        newSetting.contactValue = bindValue;
                        newSetting.binded = false;
                        newSetting.bindType = bindType;
                        settings.add(newSetting);
                        ContentValues cv = new ContentValues();
                        cv.put("bind_values", extras.toString());
                        if (relationshipCallbacks() != null) {
                            relationshipCallbacks().updateBuddyRecord(this, cv, buddyDetail.entry.accountName);
                        }
                        reloadProfile(true);
                    }
                } else if (result == 0) {
                    String bindType = intent.getStringExtra("ext_type");
                    String bindValue = intent.getStringExtra("ext_id");
                    BuddyExtras extras = buddyDetail.entry.getExternalIdMap();
                    if (extras.hasValue(bindType, bindValue)) {
                        extras.removeValue(bindType, bindValue);
                        buddyDetail.entry.setExternalIds(extras.toString());
                        ContentValues cv = new ContentValues();
                        cv.put("bind_values", buddyDetail.entry.getExternalIds());
                        if (relationshipCallbacks() != null) {
                            relationshipCallbacks().updateBuddyRecord(this, cv, buddyDetail.entry.accountName);
                        }
                        reloadProfile(true);
                    }
                }
            }
        }
    }

    /**
     * When this screen is hosted in a parent activity, back goes to the parent. While finishing,
     * back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (!isFinishing()) {
            if (getParent() != null) {
                getParent().onBackPressed();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Uses the selectedIndex set by NameCardContextMenuListener, not the menu item. The message is
     * the education one for TYPE_BIRTHDAY rows and the work one for any other row.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final NameCardItem removed = adapter.getItem(selectedIndex);
        final int messageId = TYPE_BIRTHDAY == removed.type ?
                R.string.msg_delete_education_history
                : R.string.msg_delete_work_history;
        if (removed != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(messageId);
            builder.setPositiveButton(R.string.confirm_delete, new DeleteItemConfirmListener(this, removed));
            builder.setNegativeButton(R.string.cancel_text, new DeleteItemCancelListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();

        }

        return super.onContextItemSelected(item);
    }

    /**
     * capturePath and photoIndex are restored before handleIntent, so a camera result that arrives
     * after recreation still finds its file.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (XiaoMiJID.hasAccount(this) && XiaoMiJID.getInstance(this).isActivated()) {
            if (savedInstanceState != null) {
                if (savedInstanceState.containsKey("namecard_captured_image_path")) {
                    capturePath = savedInstanceState.getString("namecard_captured_image_path");
                }
                if (savedInstanceState.containsKey("current_selected_photo_index")) {
                    photoIndex = savedInstanceState.getInt("current_selected_photo_index");
                }
            }
            handleIntent(getIntent());
        } else {
            redirecting = true;
            finish();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.xiaomi.channel",
                    "com.xiaomi.channel.ui.ChannelLauncherActivity"));
            ActionRoutingUtils.startActivity(this, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (!redirecting) {
            unregisterReceiver(updateReceiver);
        }
        // The background cache is cleared on every destroy, redirecting or not.
        BackgroundSelectActivity.clearCache();

        super.onDestroy();
    }

    /**
     * In the main package, the menu key's down event is consumed here and the menu is shown on key
     * up.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (isMainApp()) {
            if (KeyEvent.KEYCODE_MENU == keyCode) {
                ret = true;
            }
        }
        return ret ? ret : super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isMainApp()) {
            if (KeyEvent.KEYCODE_MENU == keyCode) {
                showMenu();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Taps on header views give a negative index and are ignored. On another user's card, only
     * account and phone rows react; on one's own card, every handled type does.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        selectedIndex = position - getBouncingListView().getHeaderViewsCount();
        if (selectedIndex < 0) {
            return;
        }
        NameCardItem item = adapter.getItem(selectedIndex);
        if (!NameCardUtils.isMyself(this, buddyDetail.entry)
                && item.type != TYPE_ACCOUNT
                && item.type != TYPE_PHONE) {
            return;
        }

        switch (item.type) {
            case TYPE_PHONE:
                // On one's own card, an empty number opens phone binding, while an existing number
                // opens the bind screen for it with its bound flag taken from item.extra.
                if (NameCardUtils.isMyself(this, buddyDetail.entry)) {
                    if (TextUtils.isEmpty(item.value.second)) {
                        StatisticUtils.recordAction(this, 2230);
                        final Intent bindIntent = new Intent(this,
                                BindAccessPhoneActivity.class);
                        startActivityForResult(bindIntent, REQUEST_BIND_ACCESS);
                    } else {
                        Intent mIntent = new Intent(this, BindAccessActivity.class);
                        mIntent.putExtra("ext_type", "PH");
                        mIntent.putExtra("ext_id", item.value.second);
                        mIntent.putExtra("ext_entry", buddyDetail.entry);
                        if (null != item.extra) {
                            mIntent.putExtra("ext_binded", ((Boolean) item.extra).booleanValue());
                            int countOfSettingsOfType = countFlaggedSettings("PH");
                            // True only when this number is bound and it is the only bound phone;
                            // for example, with two numbers of which one is bound, the bound one
                            // gets true.
                            mIntent.putExtra("ext_last_binded", ((Boolean) item.extra).booleanValue() && countOfSettingsOfType == 1);
                        }
                        startActivityForResult(mIntent, REQUEST_BIND_ACCESS);
                    }
                } else {
                    // ACTION_DIAL only fills in the dialer and places no call by itself; a missing
                    // dialer shows a toast instead.
                    CommonUtils.assertTrue(NameCardViewHelper.hasPhoneNumber(buddyDetail));
                    String uriString = "tel:" + item.value.second;
                    Uri uri = Uri.parse(uriString);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    if (!CommonUtils.isIntentAvailable(getBaseContext(), intent)) {
                        Toast.makeText(getBaseContext(), R.string.activity_not_found,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        startActivity(intent);
                    }
                }

                break;

            case TYPE_WORK: {
                showInputForItem((CharSequence) SmileyTextUtils.getInstance()
                        .addSmileySpans(item.value.second == null ?
                                "" : item.value.second,
                                2)
                        .toString(),
                        R.string.personal_wall_messages);
            }
                break;

            case TYPE_BIRTHDAY:
                // The section label of a TYPE_BIRTHDAY row picks the editor: lb_groups opens the
                // university picker, lb_career the department picker, and anything else the photo
                // source list for slot 1.
                if (item.value.first.equals(getString(R.string.lb_groups))) {
                    StatisticUtils.recordAction(this, 2228);
                    openUniversityPicker(item.value.second, 0);
                } else if (item.value.first.equals(getString(R.string.lb_career))) {
                    StatisticUtils.recordAction(this, 2229);
                    openDepartmentPicker(item.value.second, 0);
                } else {
                    showPhotoSourceDialog(1);
                }

                break;

            case TYPE_GENDER_CHOICE:
                AlertDialog.Builder setBuilder = new AlertDialog.Builder(this);
                String localGenders[] = getResources().getStringArray(R.array.genders);
                int defaultGenderIndex = -1;
                if (!TextUtils.isEmpty(buddyDetail.entry.gender)) {
                    // Accepts the stored codes listed here, the localized label, or a prefix of
                    // the label, so a stored "M" or the label's first letters preselect index 0;
                    // no match leaves -1, with nothing preselected.
                    if (buddyDetail.entry.gender.equals("男")
                            || buddyDetail.entry.gender.equals("M")
                            || buddyDetail.entry.gender.equals(localGenders[0])
                            || localGenders[0].startsWith(buddyDetail.entry.gender)) {
                        defaultGenderIndex = 0;
                    } else if (buddyDetail.entry.gender.equals("女")
                            || buddyDetail.entry.gender.equals("F")
                            || buddyDetail.entry.gender.equals(localGenders[1])
                            || localGenders[1].startsWith(buddyDetail.entry.gender)) {
                        defaultGenderIndex = 1;
                    }
                }
                // Reset before the list shows, so an OK with no new pick sends nothing.
                pendingGender = -1;
                setBuilder.setSingleChoiceItems(
                        R.array.genders,
                        defaultGenderIndex,
                        new GenderChoiceListener(this));
                setBuilder.setPositiveButton(R.string.ok_text, new GenderConfirmListener(this,
                        defaultGenderIndex, item));
                setBuilder.setNegativeButton(R.string.cancel_text, null);
                setBuilder.show();

                break;

            case TYPE_SCHOOL: {
                openBlurPicker(item.value.second, false);
            }
                break;

            case TYPE_SIGNATURE: {
                String sign = item.value.second == null ? "" : item.value.second;
                showInputForItem(SmileyTextUtils.getInstance()
                        .addSmileySpans(sign, 2).toString(),
                        R.string.tab_signature);
            }
                break;

            case TYPE_GENDER: {
                Intent intent = new Intent(this, UserProfileLocationActivity.class);
                intent.putExtra("activity_title", getString(R.string.action_edit_city));
                intent.putExtra("select_type", 1);
                startActivityForResult(intent, UserProfileLocationActivity.REQUEST_CODE);
            }
                break;

            case TYPE_LOCATION: {
                // Parses the row as yyyy-MM-dd. An empty or unparsable value starts the picker at
                // a fixed default, 15 July 1990, since Calendar months are 0-based and 6 is July.
                Date date = null;
                boolean useDefaultDate = true;
                if (!TextUtils.isEmpty(item.value.second)) {
                    try {
                        date = DATE_FORMAT.parse(item.value.second);
                        useDefaultDate = false;
                    } catch (ParseException e) {
                        MyLog.debug("Wrong date format:" + item.value.second);
                        date = null;
                    }
                }
                if (useDefaultDate) {
                    Calendar cal = Calendar.getInstance();
                    cal.set(1990, 6, 15);
                    date = cal.getTime();
                }
                showBirthdayPicker(date);
            }
                break;

            // Falls through with no break: an account row records its statistic and is then edited
            // like a text row.
            case TYPE_ACCOUNT:
                StatisticUtils.recordAction(this, 2237);
            case TYPE_EDITABLE_TEXT: {
                onItemEdit();
            }
                break;
            // Email rows open the bind screen the way a bound phone does, with "EM" as the type.
            case TYPE_EMAIL: {
                StatisticUtils.recordAction(this, 2231);
                Intent mIntent = new Intent(this, BindAccessActivity.class);
                mIntent.putExtra("ext_type", "EM");
                mIntent.putExtra("ext_id", item.value.second);
                mIntent.putExtra("ext_entry", buddyDetail.entry);
                if (null != item.extra) {
                    mIntent.putExtra("ext_binded", ((Boolean) item.extra).booleanValue());
                    int countOfSettingsOfType = countFlaggedSettings("EM");
                    mIntent.putExtra("ext_last_binded", ((Boolean) item.extra).booleanValue() && countOfSettingsOfType == 1);
                }
                startActivityForResult(mIntent, REQUEST_BIND_ACCESS);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Does not call setIntent, so getIntent() inside handleIntent still returns the first intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        currentAccount = "";
        super.onPause();
    }

    /**
     * Only one's own card reloads on return, from the store and with both background loads, which
     * picks up changes written to the local store meanwhile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        currentAccount = account;
        if (!redirecting && NameCardUtils.isMyself(this,
                buddyDetail.entry)) {
            refreshProfile(true, true, true);
        }
    }

    /**
     * Saved only while a capture path exists; photoIndex is saved along with it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(capturePath)) {
            outState.putString("namecard_captured_image_path", capturePath);
            outState.putInt("current_selected_photo_index", photoIndex);
        }
    }

    /**
     * A slow or metered network shows one toast; otherwise a proxy network shows another, and a
     * plain network shows none.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!NetworkState.isSlowNetwork() && !NetworkState.isMeteredNetwork()) {
            if (NetworkState.isProxyNetwork()) {
                Toast.makeText(getApplicationContext(), getString(R.string.proxy_network),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.common_network),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * profileCallback redraws from memory after a successful update; schoolCallback reloads from
     * the store. The school picker results in onActivityResult pass profileCallback.
     */
    public ProfileUpdateCallback profileCallback = new ProfileCallback(this);

    public ProfileUpdateCallback schoolCallback = new SchoolCallback(this);

    private final View.OnCreateContextMenuListener contextMenuListener =
            new NameCardContextMenuListener(this);

    /** The avatar menu: its first item takes a photo, the second picks one (showAvatarOptions). */
    static class AvatarOptionsClickListener implements DialogInterface.OnClickListener {
        private final NameCardActivity activity;

        AvatarOptionsClickListener(NameCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == 0) {
                activity.takePhoto();
            } else {
                activity.pickPhoto();
            }
        }
    }

    /** Reloads the profile once the birthday picker's save has had time to finish. */
    static class DelayedRefreshRunnable implements Runnable {
        private final NameCardActivity activity;

        DelayedRefreshRunnable(NameCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.reloadProfile(true);
        }
    }

    /** Cancel on the delete prompt keeps the item and closes the prompt. */
    static class DeleteItemCancelListener implements DialogInterface.OnClickListener {
        private final NameCardActivity activity;

        DeleteItemCancelListener(NameCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** The gender list's pick is kept in pendingGender until OK (cleared to -1 before the list shows). */
    static class GenderChoiceListener implements DialogInterface.OnClickListener {
        private final NameCardActivity activity;

        GenderChoiceListener(NameCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The index is kept as it is; GenderConfirmListener maps 0 to male and 1 to female.
            activity.pendingGender = which;
        }
    }

    /**
     * Posts one profile field of the shown card to the server (update_profile, or update_nick_url
     * for "nick"); true when it answers "S":"ok".
     */
    final boolean postProfileField(String field, String value) {
        // The value and the uuid go as form parameters, and the uuid is also formatted into the
        // URL.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(field, value));
        params.add(new BasicNameValuePair("uuid", uuid));
        String url = String.format("nick".equals(field) ? XMConstants.UPDATE_NICK_URL
                : XMConstants.UPDATE_PROFILE, uuid);
        try {
            String result = HttpClientUtils.doPost(url, params);
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                // {"S":"ok"} gives true; {"S":"fail"} or a reply without "S" gives false, as do
                // empty replies and errors.
                return json.has("S") && json.getString("S").equalsIgnoreCase("ok");
            }
        } catch (IOException e) {
            MyLog.error(e);
        } catch (JSONException e) {
            MyLog.error(e);
        }
        return false;
    }

    /** The list (education or corporation JSON) without the entry named name. */
    static JSONArray listWithout(String json, String name) {
        // Keeps entries in order and drops every entry whose "name" equals name, not just the
        // first. A null name drops nothing, non-object entries are dropped, and unparsable JSON
        // gives an empty list. For example, [{"name":"A"},{"name":"B"}] without "A" gives
        // [{"name":"B"}].
        JSONArray out = new JSONArray();
        if (TextUtils.isEmpty(json)) {
            return out;
        }
        try {
            JSONArray in = new JSONArray(json);
            for (int i = 0; i < in.length(); i++) {
                JSONObject it = in.optJSONObject(i);
                if (it != null && (name == null || !name.equals(it.optString("name")))) {
                    out.put(it);
                }
            }
        } catch (JSONException e) {
            MyLog.debug(e.getMessage());
        }
        return out;
    }

    /** Told when the user confirms a row edited through showEditDialog. */
    public interface ItemEditCallback {
        void onItemEdited(NameCardItem item, String value);
    }

    /** The showEditDialog dialog's confirm: the row takes the new text and the callback is told. */
    static class ItemEditConfirmListener implements FloatInputDialog$OnFloatActionListener {
        private final NameCardItem item;
        private final Activity activity;
        private final ItemEditCallback callback;

        ItemEditConfirmListener(NameCardItem item, Activity activity, ItemEditCallback callback) {
            this.item = item;
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onTextConfirmed(CharSequence text) {
            // A null text becomes "". The row's section label, value.first, is kept.
            String value = text == null ? "" : text.toString().trim();
            item.value = new Pair<String, String>(item.value.first, value);
            if (callback != null) {
                callback.onItemEdited(item, value);
            }
        }

        @Override
        public void onTextConfirmedWithFlag(CharSequence text, int flag) {
            onTextConfirmed(text);
        }
    }

    /** Tapping the name in the title bar edits the first row (the name) on one's own card. */
    static class TitleNameClickListener implements View.OnClickListener {
        private final NameCardActivity activity;

        TitleNameClickListener(NameCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (NameCardUtils.isMyself(activity, activity.buddyDetail.entry)) {
                new EditItemClickListener(activity, 0).onClick(v);
            }
        }
    }

    /** The title bar's right button on another user's card opens the card menu. */
    static class EditButtonClickListener implements View.OnClickListener {
        private final NameCardActivity activity;

        EditButtonClickListener(NameCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showMenu();
        }
    }

    /** Edits the row at index: the text rows in the shared dialog, the others in the input dialog. */
    public static class EditItemClickListener implements View.OnClickListener {
        private final NameCardActivity activity;
        private final int index;

        EditItemClickListener(NameCardActivity activity, int index) {
            this.activity = activity;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Returns quietly before any adapter exists or when index is past the last row, e.g.
            // index 0 on an empty list.
            if (activity.adapter == null || index >= activity.adapter.getCount()) {
                return;
            }
            // selectedIndex is set before either editor opens, so the later save applies to this
            // row.
            activity.selectedIndex = index;
            NameCardItem item = activity.adapter.getItem(index);
            if (activity.isEditable(item)) {
                activity.showInputForItem(item.value.second, item.hintRes);
            } else {
                activity.onItemEdit();
            }
        }
    }

    /** Base of the save tasks: the progress-free network work runs here, success reloads the card. */
    abstract static class SaveTask extends AsyncTask<Void, Void, Boolean> {
        final NameCardActivity activity;

        SaveTask(NameCardActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A null result counts as failure and shows the network toast.
            if (result != null && result) {
                activity.reloadProfile(true);
            } else {
                Toast.makeText(activity, R.string.common_network, Toast.LENGTH_SHORT).show();
            }
        }

        /** Sends field and, on success, writes it to the local buddy record. */
        boolean saveField(String field, String column, String value) {
            // The local record is written only after the server accepted the value; on failure
            // nothing changes locally.
            if (!activity.postProfileField(field, value)) {
                return false;
            }
            ContentValues cv = new ContentValues();
            cv.put(column, value);
            if (relationshipCallbacks() != null) {
                relationshipCallbacks().updateBuddyRecord(activity, cv, activity.buddyDetail.entry.accountName);
            }
            return true;
        }
    }

    /** Replaces item (when given) by the school in the education list and sends the list. */
    static class SaveEducationTask extends SaveTask {
        NameCardItem item;
        int operation;
        String schoolName;
        String department;
        String time;

        SaveEducationTask(NameCardActivity activity) {
            super(activity);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Drops the entry named like the edited row (none when item is null) and then appends
            // the new school, so an edit replaces its entry and a new school is appended at the
            // end.
            JSONArray list = listWithout(activity.buddyDetail.entry.education,
                    item == null ? null : item.value.second);
            try {
                list.put(new SchoolItem(schoolName, "u", time, department, "", "",
                        String.valueOf(operation)).toJson());
            } catch (JSONException e) {
                MyLog.error(e);
                return false;
            }
            boolean ok = saveField(BuddyEntry.SCHOOL, BuddyEntry.SCHOOL, list.toString());
            if (ok) {
                // The in-memory entry changes only on success, so the reloadProfile(true) in
                // onPostExecute redraws the new list without reading the store.
                activity.buddyDetail.entry.education = list.toString();
            }
            return ok;
        }
    }

    /** Replaces item (when given) by the company in the corporation list and sends the list. */
    static class SaveWorkTask extends SaveTask {
        NameCardItem item;
        String company;
        String position;
        String value;
        String period;

        SaveWorkTask(NameCardActivity activity) {
            super(activity);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            JSONArray list = listWithout(activity.buddyDetail.entry.corporation,
                    item == null ? null : item.value.second);
            try {
                JSONObject work = new JSONObject();
                work.put("name", company);
                work.put("position", position);
                work.put("industry", value);
                work.put("period", period);
                list.put(work);
            } catch (JSONException e) {
                MyLog.error(e);
                return false;
            }
            boolean ok = saveField(BuddyEntry.COMPANY, BuddyEntry.COMPANY, list.toString());
            if (ok) {
                activity.buddyDetail.entry.corporation = list.toString();
            }
            return ok;
        }
    }

    /** Saves the selected text row: the signature, the name (nick), or the introduction. */
    static class SaveTextTask extends SaveTask {
        String text;
        private int type = -1;

        SaveTextTask(NameCardActivity activity) {
            super(activity);
            // Captured in the constructor, on the UI thread, from the row selected at that moment.
            // An out-of-range index leaves -1, and the text is then saved as the bio.
            if (activity.selectedIndex >= 0 && activity.selectedIndex < activity.adapter.getCount()) {
                type = activity.adapter.getItem(activity.selectedIndex).type;
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Signature rows save the signature. Account rows save the nick through the nick
            // endpoint into the display-name column. Every other type saves the bio.
            if (type == TYPE_SIGNATURE) {
                boolean ok = saveField(BuddyEntry.SIGNATURE, BuddyEntry.SIGNATURE, text);
                if (ok) {
                    activity.buddyDetail.entry.signature = text;
                }
                return ok;
            } else if (type == TYPE_ACCOUNT) {
                boolean ok = saveField("nick", BuddyEntry.DISPLAY_NAME, text);
                if (ok) {
                    activity.buddyDetail.entry.nickName = text;
                }
                return ok;
            }
            boolean ok = saveField(BuddyEntry.BIO, BuddyEntry.BIO, text);
            if (ok) {
                activity.buddyDetail.intro = text;
            }
            return ok;
        }
    }

    /** Sends the rebuilt school (type TYPE_BIRTHDAY) or company list without the removed row. */
    static class SaveBindingsTask extends SaveTask {
        NameCardItem item;
        String json;

        SaveBindingsTask(NameCardActivity activity) {
            super(activity);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Only the item's type is read: TYPE_BIRTHDAY writes the school field, anything else
            // the company field.
            boolean school = item.type == TYPE_BIRTHDAY;
            String field = school ? BuddyEntry.SCHOOL : BuddyEntry.COMPANY;
            boolean ok = saveField(field, field, json);
            if (ok) {
                if (school) {
                    activity.buddyDetail.entry.education = json;
                } else {
                    activity.buddyDetail.entry.corporation = json;
                }
            }
            return ok;
        }
    }

    /** A school's three detail pairs (key, value) written into its JSON by appendSchoolJson. */
    public static class SchoolDetail {
        public Pair<String, String> primary;
        public Pair<String, String> secondary;
        public Pair<String, String> tertiary;

        public SchoolDetail(Pair<String, String> primary, Pair<String, String> secondary,
                Pair<String, String> tertiary) {
            this.primary = primary;
            this.secondary = secondary;
            this.tertiary = tertiary;
        }
    }

    /** The photo source list: 0 takes a photo, 1 picks one; index is the photo slot. */
    static class AvatarSourceClickListener implements DialogInterface.OnClickListener {
        private final NameCardActivity activity;
        private final int index;

        AvatarSourceClickListener(NameCardActivity activity, int index) {
            this.activity = activity;
            this.index = index;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // photoIndex is set before the camera or picker starts, so it is saved with
            // capturePath if the screen is recreated.
            activity.photoIndex = index;
            if (which == 0) {
                activity.takePhoto();
            } else {
                activity.pickPhoto();
            }
        }
    }

    /** The shared edit dialog's confirm saves the text of the selected row. */
    static class EditDialogConfirmListener implements FloatInputDialog$OnFloatActionListener {
        private final NameCardActivity activity;

        EditDialogConfirmListener(NameCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTextConfirmed(CharSequence text) {
            // The trimmed text is saved for whichever row selectedIndex points at when
            // SaveTextTask is built.
            activity.saveText(text == null ? "" : text.toString().trim());
        }

        @Override
        public void onTextConfirmedWithFlag(CharSequence text, int flag) {
            onTextConfirmed(text);
        }
    }

    /** OK in the input dialog (dialog_name_card_input) saves its text for the row. */
    static class ItemInputConfirmListener implements DialogInterface.OnClickListener {
        private final NameCardActivity activity;
        private final NameCardItem item;

        ItemInputConfirmListener(NameCardActivity activity, NameCardItem item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Finds the EditText by id inside the shown dialog. The trimmed value is compared with
            // the row's stored value, and an unchanged value saves nothing.
            EditText edit = (EditText) ((AlertDialog) dialog).findViewById(R.id.editText);
            String value = edit == null ? "" : edit.getText().toString().trim();
            if (TextUtils.equals(value, item.value.second)) {
                return;
            }
            activity.saveText(value);
        }
    }

    /** OK in the birthday picker: keeps the hide-year choice and sends the date (yyyy-MM-dd). */
    static class BirthdayConfirmListener implements DialogInterface.OnClickListener {
        private final NameCardActivity activity;
        private final WheelView year;
        private final WheelView month;
        private final WheelView day;
        private final CheckBox hideYear;

        BirthdayConfirmListener(NameCardActivity activity, WheelView year, WheelView month, WheelView day,
                CheckBox hideYear) {
            this.activity = activity;
            this.year = year;
            this.month = month;
            this.day = day;
            this.hideYear = hideYear;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The hide-year choice is stored at once, even if sending the date fails afterwards.
            PrefUtils.setFlag(activity, "is_hide_birthday_year", hideYear.isChecked());
            // Undoes the wheel offsets of showBirthdayPicker: items 90, 6 and 14 give
            // "1990-07-15".
            String date = String.format("%04d-%02d-%02d", year.getCurrentItem() + 1900,
                    month.getCurrentItem() + 1, day.getCurrentItem() + 1);
            ProfileUpdater.updateField(activity, activity.buddyDetail,
                    new Pair<String, String>(BuddyEntry.BIRTHDAY, date), activity.profileCallback);
        }
    }

    /** The card menu built by buildMenuItems, matched on the item text. */
    static class MenuClickListener implements DialogInterface.OnClickListener {
        private final NameCardActivity activity;
        private final String[] menuItems;

        MenuClickListener(NameCardActivity activity, String[] menuItems) {
            this.activity = activity;
            this.menuItems = menuItems;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Matched by text rather than position, since buildMenuItems gives different lists for
            // different entry types.
            String chosen = menuItems[which];
            BuddyEntry entry = activity.buddyDetail.entry;
            if (chosen.equals(activity.getString(R.string.actionbar_chat))) {
                Intent i = new Intent();
                i.setComponent(new ComponentName(ActionRoutingUtils.MI_TALK_PACKAGE_NAME,
                        ActionRoutingUtils.COMPOSE_MESSAGE_ACTIVITY));
                i.putExtra(ActionRoutingUtils.COMPOSE_MESSAGE_EXTRA_KEY_ACCOUNT_NAME, entry.accountName);
                ActionRoutingUtils.startActivity(activity, i);
            } else if (chosen.equals(activity.getString(R.string.action_send_email))) {
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + entry.email));
                ActionRoutingUtils.startActivity(activity, i);
            } else if (chosen.equals(activity.getString(R.string.action_add_contact))) {
                Intent i = new Intent(Intent.ACTION_INSERT);
                i.setType("vnd.android.cursor.dir/raw_contact");
                i.putExtra("name", entry.getShowName());
                i.putExtra("phone", entry.phone);
                i.putExtra("email", entry.email);
                ActionRoutingUtils.startActivity(activity, i);
            } else if (chosen.equals(activity.getString(R.string.clear_cache))) {
                // Clears the background cache, then reloads from the store and restarts both
                // background loads.
                BackgroundSelectActivity.clearCache();
                activity.reloadProfile(true, true);
            } else {
                MyLog.debug("NameCardActivity menu item not handled: " + chosen);
            }
        }
    }

    /** Confirmed removal of the buddy: drops it locally and closes the card. */
    static class DeleteBuddyConfirmListener implements DialogInterface.OnClickListener {
        private final NameCardActivity activity;

        DeleteBuddyConfirmListener(NameCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The buddy is removed locally through the callbacks, and the screen closes whether or
            // not callbacks exist.
            if (relationshipCallbacks() != null) {
                relationshipCallbacks().removeBuddy(activity.buddyDetail.entry.accountName, activity);
            }
            activity.finish();
        }
    }

    /** Fetches the fresh detail from the server and, when there is one, stores and shows it. */
    static class LoadDetailTask extends AsyncTask<Void, Void, Boolean> {
        private final NameCardActivity activity;

        LoadDetailTask(NameCardActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Saves to the store only on success. The redraw uses refreshProfile(true, false,
            // false), which neither reloads from the store nor starts another load, and is skipped
            // while the screen is finishing.
            boolean ok = activity.refreshBuddyDetail();
            if (ok && relationshipCallbacks() != null) {
                relationshipCallbacks().saveBuddyDetail(activity.buddyDetail, activity);
            }
            return ok;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result != null && result && !activity.isFinishing()) {
                activity.refreshProfile(true, false, false);
            }
        }
    }

    /** Writes the card's photo columns back to the local record (saveBuddyValues) off the UI thread. */
    static class LoadExtraTask extends AsyncTask<Void, Void, Boolean> {
        private final NameCardActivity activity;

        LoadExtraTask(NameCardActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // False when no detail is loaded yet; otherwise the photo columns are written.
            return activity.buddyDetail != null && activity.saveBuddyValues();
        }
    }

    /** The field menu (showFieldOptions): 0 edits the row, 1 appends a line break to its text. */
    static class FieldOptionsClickListener implements DialogInterface.OnClickListener {
        private final NameCardActivity activity;

        FieldOptionsClickListener(NameCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == 0) {
                activity.onItemEdit();
            } else {
                // Appends a newline to the row's current text, with null taken as "", and opens
                // the shared editor with it.
                NameCardItem item = activity.adapter.getItem(activity.selectedIndex);
                String value = item.value.second == null ? "" : item.value.second;
                activity.showInputForItem(value + "\n", item.hintRes);
            }
        }
    }

    /** Uploads the cropped avatar at path, then sends the icon urls and keeps them locally. */
    static class UploadAvatarTask extends AsyncTask<Void, Void, Boolean> {
        private final NameCardActivity activity;
        String path;

        UploadAvatarTask(NameCardActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A missing crop file, for example after a cancelled crop since cropImage cleared
            // CROP_PATH, fails before any network use.
            File file = new File(path);
            if (!file.isFile()) {
                return false;
            }
            String url = String.format(XMConstants.UPLOAD_AVATAR_URL, activity.uuid);
            try {
                // Uploads the whole file, from offset 0 for its full length, with a progress
                // listener whose methods do nothing.
                String result = Utils.uploadFile(activity, url, file, 0, file.length(), file.getName(),
                        new Utils.OnUploadProgress() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onUploaded(long uploaded) {
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onFailed() {
                            }
                        });
                if (TextUtils.isEmpty(result)) {
                    return false;
                }
                JSONObject json = new JSONObject(result);
                // The avatar URL is read from the "url" key; an empty or missing key fails.
                String photoUrl = json.optString("url");
                if (TextUtils.isEmpty(photoUrl)) {
                    return false;
                }
                // Set in memory before uploadCardIcons reads it. && short-circuits, so
                // saveBuddyValues runs only after the icons post succeeded.
                activity.buddyDetail.entry.photoUrl = photoUrl;
                return activity.uploadCardIcons() && activity.saveBuddyValues();
            } catch (IOException e) {
                MyLog.error(e);
            } catch (JSONException e) {
                MyLog.error(e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result != null && result) {
                activity.reloadProfile(true);
            } else {
                Toast.makeText(activity, R.string.common_network, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Confirmed removal of a school or company row: the list is sent again without it. */
    static class DeleteItemConfirmListener implements DialogInterface.OnClickListener {
        private final NameCardActivity activity;
        private final NameCardItem removed;

        DeleteItemConfirmListener(NameCardActivity activity, NameCardItem removed) {
            this.activity = activity;
            this.removed = removed;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // saveBindings sends the list again without this row; success reloads the card.
            activity.saveBindings(removed);
        }
    }

    /** OK in the gender list: a changed pick (pendingGender) is sent as "M" or "F". */
    static class GenderConfirmListener implements DialogInterface.OnClickListener {
        private final NameCardActivity activity;
        private final int defaultIndex;
        private final NameCardItem item;

        GenderConfirmListener(NameCardActivity activity, int defaultIndex, NameCardItem item) {
            this.activity = activity;
            this.defaultIndex = defaultIndex;
            this.item = item;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            int picked = activity.pendingGender;
            // No pick, or the preselected index again, sends nothing. For example, a stored "F"
            // preselects 1: picking 1 again does nothing, while picking 0 sends GENDER_MALE.
            if (picked == -1 || picked == defaultIndex) {
                return;
            }
            String gender = picked == 0 ? BuddyEntry.GENDER_MALE : BuddyEntry.GENDER_FEMALE;
            ProfileUpdater.updateField(activity, activity.buddyDetail,
                    new Pair<String, String>(BuddyEntry.SEX, gender), activity.profileCallback);
        }
    }

    /** A profile field was sent: reload the card, or say the network failed. */
    static class ProfileCallback implements ProfileUpdateCallback {
        private final NameCardActivity activity;

        ProfileCallback(NameCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProfileUpdated(boolean success) {
            if (success) {
                activity.reloadProfile(true);
            } else {
                Toast.makeText(activity, R.string.common_network, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** A school was sent: reload the card from the cache, or say the network failed. */
    static class SchoolCallback implements ProfileUpdateCallback {
        private final NameCardActivity activity;

        SchoolCallback(NameCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProfileUpdated(boolean success) {
            if (success) {
                activity.reloadProfile(true, true);
            } else {
                Toast.makeText(activity, R.string.common_network, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Long-press on a school or company row of one's own card offers its removal. */
    static class NameCardContextMenuListener implements View.OnCreateContextMenuListener {
        private final NameCardActivity activity;

        NameCardContextMenuListener(NameCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Only an adapter-backed menu carries a row position; any other menu gets no items.
            if (!(menuInfo instanceof AdapterView.AdapterContextMenuInfo)) {
                return;
            }
            // List positions include header views, so with one header, position 1 is adapter row
            // 0.
            int index = ((AdapterView.AdapterContextMenuInfo) menuInfo).position
                    - activity.getBouncingListView().getHeaderViewsCount();
            if (index < 0 || index >= activity.adapter.getCount()
                    || !NameCardUtils.isMyself(activity, activity.buddyDetail.entry)) {
                return;
            }
            NameCardItem item = activity.adapter.getItem(index);
            // Only TYPE_BIRTHDAY and TYPE_SCHOOL rows offer delete, and selectedIndex is set here
            // for onContextItemSelected to read.
            if (item.type == TYPE_BIRTHDAY || item.type == TYPE_SCHOOL) {
                activity.selectedIndex = index;
                menu.add(0, 0, 0, R.string.action_delete);
            }
        }
    }
}
