package com.xiaomi.channel.namecard.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.controls.BackgroundSelectActivity;
import com.xiaomi.channel.common.data.BuddyEntry;
import com.xiaomi.channel.common.data.BuddyEntryDetail;
import com.xiaomi.channel.common.namecard.NameCardActivity;
import com.xiaomi.channel.common.namecard.utils.NameCardUtils;
import com.xiaomi.channel.common.utils.ActionRoutingUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.RelationshipCallbacks;
import com.xiaomi.channel.community.utils.BbsImageViewDataAdapter;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.image.activity.ImageViewAndDownloadActivity;

import java.util.ArrayList;

/**
 * The actions of the profile tab: the avatar, the title bar menu and the rows' context menu, as the
 * old card (common/namecard/NameCardActivity) offers them.
 */
public class ProfilePresenter {
    private final ProfileFragment fragment;
    private final ProfileContextMenuHelper contextMenuHelper;

    ProfilePresenter(ProfileFragment fragment) {
        this.fragment = fragment;
        this.contextMenuHelper = new ProfileContextMenuHelper(fragment);
    }

    public ProfileContextMenuHelper getContextMenuHelper() {
        return contextMenuHelper;
    }

    /**
     * The user's own avatar opens the old card of the user, where the photos are edited; with
     * photos it first shows them from the index given.
     */
    public View.OnClickListener createAvatarClickListener(final Activity activity, final BuddyEntryDetail detail,
            final int index) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> names = detail.getNameList();
                if (names != null && index < names.size()) {
                    ArrayList<String> urls = new ArrayList<String>();
                    for (String name : names) {
                        urls.add(PhotoNameUtil.getPhotoUrl(name));
                    }
                    Intent intent = new Intent(activity, ImageViewAndDownloadActivity.class);
                    intent.putExtra("ext_data_adapter", new BbsImageViewDataAdapter(urls, index));
                    intent.putExtra("ext_doodle", false);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, NameCardActivity.class);
                    intent.putExtra(NameCardActivity.EXTRA_ACCOUNT, detail.entry.accountName);
                    activity.startActivity(intent);
                }
            }
        };
    }

    /** A result that went well (a new photo, an edit) reloads the shown detail from the database. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            reload();
        }
    }

    /** Reloads the detail of the shown account from the database and shows it. */
    void reload() {
        final String account = fragment.getAccount();
        final Activity activity = fragment.getActivity();
        if (account == null || activity == null || RelationshipCallbacks.getInstance() == null) {
            return;
        }
        AsyncTaskUtils.execute(2, new AsyncTask<Void, Void, BuddyEntryDetail>() {
            @Override
            protected BuddyEntryDetail doInBackground(Void... params) {
                return RelationshipCallbacks.getInstance().loadBuddyDetail(JIDUtils.toJid(account), activity);
            }

            @Override
            protected void onPostExecute(BuddyEntryDetail result) {
                if (result != null && !activity.isFinishing()) {
                    fragment.setData(account, result);
                }
            }
        }, new Void[0]);
    }

    /** The menu of the old card (NameCardActivity.buildMenuItems), by the buddy's type. */
    String[] buildMenuItems(Activity activity, BuddyEntryDetail detail) {
        ArrayList<String> items = new ArrayList<String>();
        int type = detail.entry.type;
        if (NameCardUtils.isMyself(activity, detail.entry)) {
            items.add(activity.getString(R.string.clear_cache));
        } else {
            if (17 == type || 6 == type || 7 == type || 16 == type || 1 == type) {
                items.add(activity.getString(R.string.actionbar_chat));
                items.add(activity.getString(R.string.action_send_kmail));
                items.add(activity.getString(R.string.action_add_contact));
                items.add(activity.getString(R.string.clear_cache));
            } else if (14 == type || 114 == type) {
                items.add(activity.getString(R.string.action_add_contact));
                items.add(activity.getString(R.string.clear_cache));
            } else if (12 == type) {
                items.add(activity.getString(R.string.action_send_email));
                items.add(activity.getString(R.string.action_add_contact));
                items.add(activity.getString(R.string.clear_cache));
            } else {
                items.add(activity.getString(R.string.actionbar_chat));
                items.add(activity.getString(R.string.action_add_contact));
                items.add(activity.getString(R.string.clear_cache));
            }
        }
        return items.toArray(new String[items.size()]);
    }

    public void showMenu() {
        final Activity activity = fragment.getActivity();
        final BuddyEntryDetail detail = fragment.getDetail();
        if (activity == null || detail == null) {
            return;
        }
        final String[] menuItems = buildMenuItems(activity, detail);
        new AlertDialog.Builder(activity).setItems(menuItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onMenuClick(activity, detail.entry, menuItems[which]);
            }
        }).show();
    }

    /** As NameCardActivity's MenuClickListener. */
    void onMenuClick(Activity activity, BuddyEntry entry, String chosen) {
        if (chosen.equals(activity.getString(R.string.actionbar_chat))) {
            Intent i = new Intent();
            i.setComponent(new ComponentName(ActionRoutingUtils.MI_TALK_PACKAGE_NAME,
                    ActionRoutingUtils.COMPOSE_MESSAGE_ACTIVITY));
            i.putExtra(ActionRoutingUtils.COMPOSE_MESSAGE_EXTRA_KEY_ACCOUNT_NAME, entry.accountName);
            ActionRoutingUtils.startActivity(activity, i);
        } else if (chosen.equals(activity.getString(R.string.action_send_email))) {
            ActionRoutingUtils.startActivity(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + entry.email)));
        } else if (chosen.equals(activity.getString(R.string.action_add_contact))) {
            Intent i = new Intent(Intent.ACTION_INSERT);
            i.setType("vnd.android.cursor.dir/raw_contact");
            i.putExtra("name", entry.getShowName());
            i.putExtra("phone", entry.phone);
            i.putExtra("email", entry.email);
            ActionRoutingUtils.startActivity(activity, i);
        } else if (chosen.equals(activity.getString(R.string.clear_cache))) {
            BackgroundSelectActivity.clearCache();
            reload();
        } else {
            MyLog.debug("NewProfileActivity menu item not handled: " + chosen);
        }
    }
}
