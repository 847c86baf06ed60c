/*
 * Shows the public group chats of the user whose id arrives in the launching intent, as a paged
 * list that loads more when the user scrolls to the bottom. The adapter is given the list held in
 * the cache of a PublicMucAndWall helper and redraws whenever a load finishes. Loads start once in
 * init and again on each idle scroll at the bottom until the end is reached. The loadStatus
 * callbacks drive the footer spinner, the end flag and the toasts. Tapping a row opens the group's
 * settings screen.
 */
package com.xiaomi.channel.namecard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.chat.common.ui.RotateProgressBar;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.namecard.PublicMucAndWall;
import com.xiaomi.channel.namecard.PublicMucAndWall.ExtraMucInfo;
import com.xiaomi.channel.namecard.utils.LoadStatus;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.SizeBaseOnFontUtils;
import com.xiaomi.network.Network;

import java.util.List;

public class PersonalOpenMucActivity extends BaseActivity implements OnScrollListener
{
    /**
     * Intent extra key for the target user id; onCreate finishes the activity when it is missing
     * or empty.
     */
    public final static String TARGET_ID = "target_id";

    public static final String SEX = "sex_id";

    private ListView mListView;

    private OpenMucAadapter mOpenMucAadapter;

    private PublicMucAndWall mPublicMuc;

    private String mTargetId;

    private View mFootView;

    /**
     * Set from the end flag in loadCompleted. Once true, onScrollStateChanged stops pulling and
     * loadStart no longer shows the footer.
     */
    private boolean isEnd = false;

    /**
     * Recomputed by onScroll on every scroll callback and read by onScrollStateChanged when
     * scrolling stops.
     */
    private boolean isScorllEnd = false;

    /**
     * One shared callback object is passed to every pullDatas call, so isFailed carries from a
     * load's start to its completion.
     */
    private LoadStatus loadStatus = new LoadStatus()
    {
        private boolean isFailed = false;

        @Override
        public void loadStart()
        {
            // Reset at each start so a failure from an earlier load does not suppress the toast of
            // a later one.
            isFailed = false;
            if (!Network.hasNetwork(PersonalOpenMucActivity.this))
            {
                Toast.makeText(PersonalOpenMucActivity.this, R.string.sns_bind_failed_network_error,
                        Toast.LENGTH_SHORT).show();
                isFailed = true;
                return;
            }

            // After the end is reached the footer has been removed from the list, so it is not
            // shown again.
            if (!isEnd)
            {
                getFootView().setVisibility(View.VISIBLE);
                getFootView().findViewById(R.id.show_progress_bar_refresh).setVisibility(View.VISIBLE);
                getFootView().findViewById(R.id.show_list_more_items_button).setVisibility(View.GONE);
            }
        }

        @Override
        public void loadFailed(String reason)
        {
        }

        @Override
        public void loadException(String exception)
        {
        }

        @Override
        public void loadCompleted(boolean end)
        {
            getFootView().setVisibility(View.GONE);
            // The old value is kept so the footer removal and the toast happen only on the change
            // from not-ended to ended. A second completion with end still true finds wasEnd true
            // and does nothing.
            boolean wasEnd = PersonalOpenMucActivity.this.isEnd;
            PersonalOpenMucActivity.this.isEnd = end;
            // Makes the list re-read the adapter's list, whose size getCount reports directly.
            mOpenMucAadapter.notifyDataSetChanged();
            if (end && !wasEnd)
            {
                mListView.removeFooterView(mFootView);
                // When this load started without network, this flag keeps the "all loaded" toast
                // from showing; the next load clears it.
                if (!isFailed)
                {
                    Toast.makeText(PersonalOpenMucActivity.this, R.string.already_download_all, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_open_muc_layout);
        mListView = (ListView) findViewById(R.id.list);
        Intent intent = getIntent();

        mTargetId = intent.getStringExtra(TARGET_ID);
        if (!TextUtils.isEmpty(mTargetId))
        {
            init();
        }
        else
        {
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * The footer is added before setAdapter, which older Android list views require for footers to
     * appear. The first page is then requested with the shared callbacks.
     */
    private void init()
    {
        mPublicMuc = new PublicMucAndWall(this, mTargetId, "3");

        // The adapter stores the list reference it is given rather than a copy, so rows reflect
        // whatever that list holds at the next notifyDataSetChanged.
        mOpenMucAadapter = new OpenMucAadapter(this, mPublicMuc.getCaches().mMucInfos);

        mListView.addFooterView(getFootView());
        mListView.setOnScrollListener(this);
        mListView.setAdapter(mOpenMucAadapter);

        mPublicMuc.pullDatas(loadStatus);

    }

    /**
     * Inflates the footer once and returns the same view afterwards. addFooterView and
     * removeFooterView therefore act on one instance. The spinner inside is set visible and
     * indeterminate at creation.
     */
    private View getFootView()
    {
        if (mFootView == null)
        {
            mFootView = LayoutInflater.from(this).inflate(R.layout.show_more_item, null);
            RotateProgressBar mLoadingPb = (RotateProgressBar) mFootView.findViewById(R.id.loading_pb);
            mLoadingPb.setVisibility(View.VISIBLE);
            mLoadingPb.setIndeterminate(true);
        }
        return mFootView;
    }

    public class OpenMucAadapter extends BaseAdapter
    {
        private Activity mActivity;

        private List<ExtraMucInfo> mMucInfos;

        /**
         * Row height is computed once per adapter and applied to every newly inflated row.
         */
        private int mItemheight = (int) SizeBaseOnFontUtils.getSize("list_height", 3);

        /**
         * Caches a row's child views in the row's tag so recycled rows skip the findViewById
         * lookups.
         */
        class Holder
        {
            RelativeLayout root;

            TextView nameTv;

            TextView memberCountTv;

            TextView desTv;

            View newView;

            MLDraweeView iconSiv;
        }

        public OpenMucAadapter(Activity activity, List<PublicMucAndWall.ExtraMucInfo> groupBuddy)
        {
            mActivity = activity;
            mMucInfos = groupBuddy;
        }

        @Override
        public int getCount()
        {
            return mMucInfos.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mMucInfos.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        /**
         * Only a null convertView is inflated and sized, with row height, avatar size and two text
         * sizes. A recycled view gets its holder from the tag, and then every row is bound to the
         * entry at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Holder holder = null;
            if (convertView == null)
            {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.recommend_group_item, null);
                holder = new Holder();
                holder.root = (RelativeLayout) convertView.findViewById(R.id.root);
                holder.root.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        mItemheight));

                holder.nameTv = (TextView) convertView.findViewById(R.id.recommend_group_name_tv);
                holder.memberCountTv = (TextView) convertView.findViewById(R.id.recommend_group_member_count_tv);

                holder.iconSiv = (MLDraweeView) convertView.findViewById(R.id.recommend_group_icon);
                int mAvatarWidth = (int) SizeBaseOnFontUtils.getSize("avatar_width", 3);
                RelativeLayout.LayoutParams mAvatarViewParams = (RelativeLayout.LayoutParams) holder.iconSiv
                        .getLayoutParams();
                mAvatarViewParams.width = mAvatarWidth;
                mAvatarViewParams.height = mAvatarWidth;

                int mLevel01TextSize = (int) SizeBaseOnFontUtils.getSize("font_size_level_1", 3);
                holder.nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel01TextSize);

                int mLevel02TextSize = (int) SizeBaseOnFontUtils.getSize("font_size_level_2", 3);
                holder.newView = convertView.findViewById(R.id.recommend_group_new_tv);
                holder.desTv = (TextView) convertView.findViewById(R.id.recommend_group_des_tv);
                holder.desTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel02TextSize);

                convertView.setTag(holder);
            }

            // Still null here means convertView was recycled, so the holder comes from its tag.
            if (holder == null)
            {
                holder = (Holder) convertView.getTag();
            }

            final ExtraMucInfo entry = mMucInfos.get(position);
            // A null entry leaves the row as returned, without binding or a click listener.
            if (null != entry)
            {
                // With an avatar URL the image loads through Fresco with a round loading
                // placeholder and center crop. Without one, a round default group bitmap is shown.
                if (!TextUtils.isEmpty(entry.mucInfo.getAvatarUrl()))
                {
                    HttpImage shi = new HttpImage(entry.mucInfo.getAvatarUrl());
                    shi.filter = new AvatarFilter();
                    shi.loadingBitmap = AvatarBmpCache.getInstance().getRoundBmp(R.drawable.all_avatar_group_loading,
                            true);
                    FrescoImageWorker.loadImage(shi, holder.iconSiv, ScalingUtils.ScaleType.CENTER_CROP);
                }
                else
                {
                    holder.iconSiv.setImageBitmap(AvatarBmpCache.getInstance().getRoundBmp(
                            R.drawable.all_avatar_group_default, true));
                }
                holder.nameTv.setText(entry.mucInfo.getDisplayName());
                // The member count both picks the plural form and fills the format argument. For
                // example, 1 selects the singular string and prints 1.
                holder.memberCountTv.setText(mActivity.getResources().getQuantityString(
                        R.plurals.muc_member_number_plurals,
                        MucInfoUtils.getMucMemberCount(entry.mucInfo),
                        MucInfoUtils.getMucMemberCount(entry.mucInfo)));
                // Empty descriptions hide the text view, so a recycled row does not keep the
                // previous group's text visible.
                if (!TextUtils.isEmpty(entry.description))
                {
                    holder.desTv.setVisibility(View.VISIBLE);
                    SmileyParser.setText(holder.desTv, entry.description);
                }
                else
                {
                    holder.desTv.setVisibility(View.GONE);
                }
                // The listener is set on every bind so a recycled row opens the group it currently
                // shows, captured through the final entry.
                convertView.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        gotoGroupSetting(entry.mucInfo);
                    }
                });

                holder.newView.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Opens MucSettingActivity only for a non-null group with a positive uuid. The id is
         * passed as a string, and name, avatar URL, member count and category go in a nested
         * bundle.
         */
        private void gotoGroupSetting(MucInfo entry)
        {
            if (null != entry && entry.getUuid() > 0)
            {
                // A uuid of 12345 becomes the string "12345".
                String groupId = "" + entry.getUuid();
                Intent intent = new Intent();
                intent.setClass(mActivity, MucSettingActivity.class);
                intent.putExtra("group_Id", groupId);
                intent.putExtra("code", "Person_Union");
                Bundle b = new Bundle();
                b.putString("groupName", entry.getDisplayName());
                b.putString("groupIcon", entry.getAvatarUrl());
                b.putInt("groupMemberCount", MucInfoUtils.getMucMemberCount(entry));
                b.putInt("category", MucInfoUtils.getMucCategory(entry));
                intent.putExtra("extra_bundle_info", b);
                mActivity.startActivity(intent);
            }
        }

    }

    /**
     * Loads more only when the last onScroll saw the bottom, the list has come to rest, and the
     * end has not been reached.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (isScorllEnd)
        {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
            {
                // 满足到达底部&不是滚动状态，结束才加载更多数据
                if (!isEnd)
                {
                    mPublicMuc.pullDatas(loadStatus);
                }
            }
        }
    }

    /**
     * totalItemCount counts the footer while it is attached. For example, first 3, visible 8 and
     * total 11 gives 11 >= 11, so the bottom is flagged.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if ((firstVisibleItem + visibleItemCount) >= totalItemCount)
        {
            // 最后一个显示条目等于总条目数
            isScorllEnd = true;
        }
        else
        {
            // 表示没到底
            isScorllEnd = false;
        }
    }

}
