/*
 * Lists each sns type from a string-array resource as a row that shows whether the buddy detail
 * passed in the intent has that type bound, and lets the user open a bound type's settings or sign
 * in to bind one. onCreate reads the detail, builds the rows and attaches the listeners. onResume
 * calls refresh, which reloads the detail from stored relationship data, redraws the rows, then
 * starts a profile download whose success reloads and redraws once more. Rows are cached by type
 * in itemViews, so every redraw reuses the same views and keeps the listeners attached in
 * onCreate. Activity results are passed on to two shared handlers.
 */
package com.xiaomi.channel.common.sns;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.common.ArrayIds;
import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.ResourceIds;
import com.base.global.AppContext;
import com.xiaomi.channel.common.data.BuddyEntryDetail;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.RelationshipCallbacks;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.sns.SnsSettingsActivity;
import com.xiaomi.channel.webservice.MLBuddyDownloader;

import java.util.ArrayList;
import java.util.HashMap;

public class SnsBindSettingsActivity extends Activity {

    /**
     * Source of every row's bound state; replaced by the reloads in refresh and BuddyRefreshTask,
     * and read by the click listeners at click time, so a click always sees the latest detail.
     */
    protected BuddyEntryDetail buddyDetail;

    /**
     * Row views keyed by sns type; each type's view is inflated once and then reused, which is
     * what keeps the listeners set in bindClickListeners on screen after later redraws.
     */
    protected HashMap<String, View> itemViews = new HashMap<String, View>();

    protected LinearLayout itemContainer = null;

    protected Button bindButton = null;

    /**
     * Row order, read once in onCreate from the sns_types array resource.
     */
    protected String[] snsTypes = null;

    /**
     * Shows local data at once and fresher data later: the reload keeps the old detail when there
     * is no callbacks instance or it returns null, the rows are redrawn, and the background task
     * may redraw again.
     */
    protected void refresh() {
        RelationshipCallbacks callbacks =
                RelationshipCallbacks.getInstance();
        if (callbacks != null) {
            BuddyEntryDetail newDetail =
                    callbacks.loadBuddyDetail(buddyDetail.entry.accountName, AppContext
                            .getContext());
            if (newDetail != null) {
                buddyDetail = newDetail;
            }
        }

        buildItemViews();
        // refresh data
        AsyncTaskUtils.execute(2, new BuddyRefreshTask(
                this), new Void[0]);
    }

    protected void buildItemViews() {
        // Cached views are still children of the container from the previous pass; they must be
        // detached before addView, which throws for a view that already has a parent.
        itemContainer.removeAllViews();


        for (int i = 0; i < snsTypes.length; ++i) {
            String type = snsTypes[i];
            boolean isBinded = SnsConfig.isBinded(buddyDetail, type);

            View contentView = null;
            if (itemViews.containsKey(type)) {
                contentView = itemViews.get(type);
            } else {
                contentView = View.inflate(this, LayoutIds.sns_bind_item,
                        null);
            }
            
            // Picks the background by position: with three types, indexes 0, 1 and 2 get top,
            // middle and bottom; with two, top and bottom; with one, the single background.
            if(1 == snsTypes.length) {
                contentView.setBackgroundResource(ResourceIds.bg_single);
            } else if(i == 0) {
                contentView.setBackgroundResource(ResourceIds.bg_top);
            } else if(snsTypes.length - 1 == i) {
                contentView.setBackgroundResource(ResourceIds.bg_bottom);
            } else {
                contentView.setBackgroundResource(ResourceIds.bg_middle);
            }

            // set icon, bind status and name
            ImageView icon = (ImageView)contentView
                    .findViewById(ResIds.icon);
            ImageView binded = (ImageView)contentView
                    .findViewById(ResIds.bind_status);
            TextView text = (TextView)contentView.findViewById(ResIds.name);
            // Icons and the name come from SnsConfig maps keyed by the same type string used in
            // the array.
            if (isBinded) {
                icon.setImageResource(SnsConfig.bindedIcons
                        .get(type));
                binded.setImageResource(ResourceIds.icon_binded);
            } else {
                icon.setImageResource(SnsConfig.unbindedIcons.get(type));
                binded.setImageResource(ResourceIds.icon_unbinded);
            }
            text.setText(SnsConfig.nameResIds.get(type));

            itemViews.put(type, contentView);
            itemContainer.addView(contentView);
        }
    }

    /**
     * Only types that already have a cached view get a listener, so this must run after
     * buildItemViews; whether a row is a right row is decided once, here.
     */
    protected void bindClickListeners() {
        for (int i = 0; i < snsTypes.length; i++) {
            String type = snsTypes[i];
            boolean isRightRow = SnsConfig.rightRowTypes.containsKey(type);
            if (itemViews.containsKey(type)) {
                itemViews.get(type).setOnClickListener(
                        new ShareClickListener(this, isRightRow,
                                type));
            }
        }

        bindButton.setOnClickListener(new MoreClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to both handlers, in this order, with no filtering by request code
        // here.
        SnsActivityResultHandler.getInstance().onActivityResult(requestCode,
                resultCode, data);
        ActivityResultHelper.getInstance(this).onActivityResult(requestCode, resultCode,
                data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutIds.sns_bind_settings);
        // refresh dereferences buddyDetail.entry, so the "BED" extra has to be present.
        buddyDetail = (BuddyEntryDetail)getIntent()
                .getParcelableExtra("BED");

        snsTypes = getResources().getStringArray(
                ArrayIds.sns_types);
        itemContainer = (LinearLayout)findViewById(ResIds.item_container);
        bindButton = (Button)findViewById(ResIds.bind_more_button);

        IntentFilter updateIntentFiliter = new IntentFilter();
        updateIntentFiliter.addAction("com.xiaomi.channel.common.SNS_ACCOUNT_BINDED");
        updateIntentFiliter.addAction("com.xiaomi.channel.common.SNS_ACCOUNT_UNBINDED");

        // Building before attaching listeners matters, since bindClickListeners only reaches types
        // already in itemViews.
        buildItemViews();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Also runs right after onCreate, so the first display is built twice, the second time
        // from reloaded data.
        refresh();
    }

    /**
     * Downloads the user's profile afresh, since the bindings may have changed on the server (the
     * binding screens check them the same way), then redraws the rows from the stored detail.
     */
    static class BuddyRefreshTask extends AsyncTask<Void, Void, Boolean> {
        private final SnsBindSettingsActivity mActivity;

        BuddyRefreshTask(SnsBindSettingsActivity activity) {
            mActivity = activity;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Describes the signed-in user's own profile, named by the full name built from the
            // account uuid; success means the downloader returned a non-null result.
            com.xiaomi.channel.data.BuddyEntry be = new com.xiaomi.channel.data.BuddyEntry();
            be.type = 4;
            be.accountName = JIDUtils.getFullSmtpName(XiaoMiJID.getInstance().getUUID());
            return MLBuddyDownloader.tryDownloadMyProfile(be, 0, true) != null;
        }

        @Override
        protected void onPostExecute(Boolean downloaded) {
            // Nothing is redrawn when the download failed or the screen is closing.
            if (!downloaded || mActivity.isFinishing()) {
                return;
            }
            RelationshipCallbacks callbacks = RelationshipCallbacks.getInstance();
            if (callbacks != null) {
                // The reload is keyed by the current detail's account name, not by the entry
                // downloaded above.
                BuddyEntryDetail newDetail = callbacks.loadBuddyDetail(
                        mActivity.buddyDetail.entry.accountName, AppContext.getContext());
                if (newDetail != null) {
                    mActivity.buddyDetail = newDetail;
                }
            }
            mActivity.buildItemViews();
        }
    }

    /**
     * A row of an sns type managed in the app (a right row) opens the settings of a bound type,
     * or signs in to bind one that is not, as the account settings screen does; other rows do
     * nothing.
     */
    static class ShareClickListener implements View.OnClickListener {
        private final SnsBindSettingsActivity mActivity;
        private final boolean mIsRightRow;
        private final String mType;

        ShareClickListener(SnsBindSettingsActivity activity, boolean isRightRow, String type) {
            mActivity = activity;
            mIsRightRow = isRightRow;
            mType = type;
        }

        @Override
        public void onClick(View v) {
            if (!mIsRightRow) {
                return;
            }
            // A bound type opens its settings with the user's own detail from WifiMessage rather
            // than buddyDetail; the settings screen's result comes back through onActivityResult
            // with SnsSettingsActivity.Token.
            if (SnsConfig.isBinded(mActivity.buddyDetail, mType)) {
                Intent intent = new Intent(mActivity, SnsSettingsActivity.class);
                intent.putExtra("BED", WifiMessage.Buddy.getMyselfBuddyEntryDetail());
                intent.putExtra("SNS_TYPE", mType);
                mActivity.startActivityForResult(intent, SnsSettingsActivity.Token);
            } else {
                ChannelApplication.getSnsAuth().doAuth(mActivity, mType);
            }
        }
    }

    /**
     * Offers the sns types managed in the app that are not bound yet, and signs in to bind the one
     * picked.
     */
    static class MoreClickListener implements View.OnClickListener {
        private final SnsBindSettingsActivity mActivity;

        MoreClickListener(SnsBindSettingsActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onClick(View v) {
            // types and names are filled in step, so the dialog's index which picks the matching
            // type.
            final ArrayList<String> types = new ArrayList<String>();
            ArrayList<String> names = new ArrayList<String>();
            for (String type : mActivity.snsTypes) {
                if (SnsConfig.rightRowTypes.containsKey(type)
                        && !SnsConfig.isBinded(mActivity.buddyDetail, type)) {
                    types.add(type);
                    names.add(mActivity.getString(SnsConfig.nameResIds.get(type)));
                }
            }
            // No dialog is shown when every right-row type is already bound.
            if (types.isEmpty()) {
                return;
            }
            new MLAlertDialog.Builder(mActivity)
                    .setTitle(R.string.ml_sns_service_bind)
                    .setItems(names.toArray(new CharSequence[names.size()]),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ChannelApplication.getSnsAuth().doAuth(mActivity, types.get(which));
                                }
                            }).show();
        }
    }
}
