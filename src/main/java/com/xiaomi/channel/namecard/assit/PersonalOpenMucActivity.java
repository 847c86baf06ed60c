/*
 * Lists the public group chats of the user whose id arrives in the TARGET_ID extra, loading them
 * page by page. init creates a PublicMucAndWall loader and an adapter that reads the loader's
 * cached list, then starts the first pull with loadStatus as callback. loadStatus shows or hides
 * the progress footer and refreshes the adapter. Stopping a scroll at the bottom triggers the next
 * pull until a load reports the end, and tapping a row opens MucSettingActivity for that group.
 */
package com.xiaomi.channel.namecard.assit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.evteria.live.communication.chat.common.ui.RotateProgressBar;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.namecard.utils.LoadStatus;
import com.xiaomi.channel.namecard.PublicMucAndWall;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.utils.MucInfoUtils;

import java.util.List;

public class PersonalOpenMucActivity extends BaseActivity implements AbsListView.OnScrollListener {
    public static final String TARGET_ID = "target_id";
    public static final String SEX = "sex_id";
    private ListView mListView;
    private String mTargetId;
    private PublicMucAndWall mPublicMuc;
    private ImageWorker mImageWorker;
    /**
     * Set from the end flag of each completed load; while true, scrolling pulls no more pages and
     * loadStart does not show the footer.
     */
    private boolean isEnd = false;
    private OpenMucAadapter mOpenMucAadapter;
    private View mFootView;
    /**
     * Set by onScroll when the last visible item reaches the end of the list, and read by
     * onScrollStateChanged.
     */
    private boolean isScorllEnd = false;
    private LoadStatus loadStatus = new LoadStatus() {
        // Marks a load that started without network; loadCompleted reads it to skip the
        // end-of-data toast on top of the network error toast.
        private boolean isFailed = false;

        @Override
        public void loadStart() {
            // With no network the failure flag is set for this load; it is cleared again when
            // the next load starts.
            isFailed = false;
            if (!Network.hasNetwork(PersonalOpenMucActivity.this)) {
                Toast.makeText(PersonalOpenMucActivity.this, R.string.sns_bind_failed_network_error,
                        Toast.LENGTH_SHORT).show();
                isFailed = true;
            } else if (!isEnd) {
                getFootView().setVisibility(View.VISIBLE);
                getFootView().findViewById(R.id.show_progress_bar_refresh).setVisibility(
                        View.VISIBLE);
                getFootView().findViewById(R.id.show_list_more_items_button).setVisibility(
                        View.GONE);
            }
        }

        @Override
        public void loadFailed(String reason) {
        }

        @Override
        public void loadException(String exception) {
        }

        @Override
        public void loadCompleted(boolean end) {
            getFootView().setVisibility(View.GONE);
            // The previous isEnd is kept so the footer is removed and the toast shown only on the
            // first load that reports the end.
            boolean wasEnd = isEnd;
            isEnd = end;
            mOpenMucAadapter.notifyDataSetChanged();
            if (end && !wasEnd) {
                mListView.removeFooterView(mFootView);
                if (!isFailed) {
                    Toast.makeText(PersonalOpenMucActivity.this, R.string.already_download_all,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.personal_open_muc_layout);
        mListView = (ListView) this.findViewById(R.id.list);
        mTargetId = this.getIntent().getStringExtra(TARGET_ID);
        // Without a target id there is nothing to load, so the activity closes before any loader
        // or image worker is made; onDestroy checks mImageWorker for null because of this path.
        if (TextUtils.isEmpty(mTargetId)) {
            this.finish();
        } else {
            init();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImageWorker != null) {
            mImageWorker.stop();
        }
    }

    private void init() {
        mPublicMuc = new PublicMucAndWall(this, mTargetId, "3");
        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        // The adapter keeps the loader's cache list itself, so notifyDataSetChanged in
        // loadCompleted shows whatever that list holds at that time.
        mOpenMucAadapter = new OpenMucAadapter(this, mPublicMuc.getCaches().mMucInfos,
                mImageWorker);
        // The footer is added before setAdapter, and getFootView returns the same footer later
        // used by loadStart and loadCompleted.
        mListView.addFooterView(getFootView());
        mListView.setOnScrollListener(this);
        mListView.setAdapter(mOpenMucAadapter);
        mPublicMuc.pullDatas(loadStatus);
    }

    private View getFootView() {
        // Inflated once and reused; the spinner inside is made visible and indeterminate only at
        // creation.
        if (mFootView == null) {
            mFootView = LayoutInflater.from(this).inflate(R.layout.show_more_item, null);
            RotateProgressBar mLoadingPb = (RotateProgressBar) mFootView
                    .findViewById(R.id.loading_pb);
            mLoadingPb.setVisibility(View.VISIBLE);
            mLoadingPb.setIndeterminate(true);
        }
        return mFootView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page is pulled only when the list has stopped at the bottom and the last load
        // did not report the end.
        if (isScorllEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isEnd) {
            mPublicMuc.pullDatas(loadStatus);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // totalItemCount includes the footer: with the first visible at 10, 6 visible and 16 in
        // total, 10 + 6 >= 16 marks the bottom.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            isScorllEnd = true;
        } else {
            isScorllEnd = false;
        }
    }

    public class OpenMucAadapter extends BaseAdapter {
        private List<PublicMucAndWall.ExtraMucInfo> mMucInfos;
        private Activity mActivity;
        private ImageWorker mImageWorker;

        public OpenMucAadapter(Activity activity, List<PublicMucAndWall.ExtraMucInfo> groupBuddy,
                ImageWorker imageWorker) {
            mActivity = activity;
            mMucInfos = groupBuddy;
            mImageWorker = imageWorker;
        }

        @Override
        public int getCount() {
            return mMucInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mMucInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(
                        R.layout.recommend_group_item, null);
                holder = new Holder();
                holder.root = (RelativeLayout) convertView.findViewById(R.id.root);
                holder.iconSiv = (ImageView) convertView
                        .findViewById(R.id.recommend_group_icon);
                holder.nameTv = (TextView) convertView
                        .findViewById(R.id.recommend_group_name_tv);
                holder.memberCountTv = (TextView) convertView
                        .findViewById(R.id.recommend_group_member_count_tv);
                holder.newView = convertView.findViewById(R.id.recommend_group_new_tv);
                holder.desTv = (TextView) convertView.findViewById(R.id.recommend_group_des_tv);
                convertView.setTag(holder);
            }
            if (holder == null) {
                holder = (Holder) convertView.getTag();
            }
            // Row height is read on each bind and set as layout params, since rows are inflated
            // with no parent.
            int height = GlobalData.app().getResources()
                    .getDimensionPixelSize(R.dimen.recom_group_list_item_height);
            holder.root.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));

            final PublicMucAndWall.ExtraMucInfo entry = mMucInfos.get(position);
            // A null entry leaves the row showing whatever it was bound to before.
            if (entry != null) {
                // Groups with an avatar URL load through mImageWorker with AvatarFilter and a
                // round loading bitmap as placeholder; without a URL the round default bitmap is
                // set directly.
                if (!TextUtils.isEmpty(entry.mucInfo.getAvatarUrl())) {
                    HttpImage shi = new HttpImage(entry.mucInfo.getAvatarUrl());
                    shi.filter = new AvatarFilter();
                    shi.loadingBitmap = mImageWorker.avatarBmpCache.getRoundBmp(
                            R.drawable.all_avatar_group_loading, true);
                    mImageWorker.loadImage(shi, holder.iconSiv);
                } else {
                    holder.iconSiv.setImageBitmap(mImageWorker.avatarBmpCache.getRoundBmp(
                            R.drawable.all_avatar_group_default, true));
                }

                holder.nameTv.setText(entry.mucInfo.getName());
                // The member count picks the plural form and is also the format argument, so 1 and
                // 5 can use different strings.
                holder.memberCountTv.setText(mActivity.getResources().getQuantityString(
                        R.plurals.muc_member_number_plurals, MucInfoUtils.getMucMemberCount(entry.mucInfo),
                        Integer.valueOf(MucInfoUtils.getMucMemberCount(entry.mucInfo))));
                if (!TextUtils.isEmpty(entry.description)) {
                    SmileyParser.setText(holder.desTv, entry.description);
                } else {
                    holder.desTv.setText("");
                }
                // A new listener is made on each bind and captures this row's entry, so a recycled
                // row opens the group it now shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoGroupSetting(entry.mucInfo);
                    }
                });

                holder.newView.setVisibility(View.GONE);
            }
            return convertView;
        }

        private void gotoGroupSetting(MucInfo entry) {
            // Does nothing for a null entry or one with an empty id; otherwise it sends the
            // formatted group account, the fixed "Person_Union" code and a bundle of name, avatar,
            // member count and category.
            if (entry != null && !TextUtils.isEmpty(MucInfoUtils.getMucId(entry))) {
                String groupId = JIDUtils.formatMucAccount(MucInfoUtils.getMucId(entry));
                Intent intent = new Intent();
                intent.setClass(mActivity, MucSettingActivity.class);
                intent.putExtra("group_Id", groupId);
                intent.putExtra("code", "Person_Union");
                Bundle b = new Bundle();
                b.putString("groupName", MucInfoUtils.getMucName(entry));
                b.putString("groupIcon", MucInfoUtils.getMucMainAvatar(entry));
                b.putInt("groupMemberCount", MucInfoUtils.getMucMemberCount(entry));
                b.putInt("category", MucInfoUtils.getMucCategory(entry));
                intent.putExtra("extra_bundle_info", b);
                mActivity.startActivity(intent);
            }
        }

        class Holder {
            RelativeLayout root;
            ImageView iconSiv;
            TextView nameTv;
            TextView memberCountTv;
            View newView;
            TextView desTv;
        }
    }
}
