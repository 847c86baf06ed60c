/*
 * Lists the members of a group chat that matched a search keyword, highlights the matching text
 * and opens a member's profile when a row is tapped. onCreate reads the group entry, the keyword,
 * the member list and an optional per-member match bundle from the launching intent, and finishes
 * at once if any required value is missing or empty. MemberAdapter reads those fields for each
 * row: it loads the avatar through the ImageWorker or shows a gender default, builds the display
 * name and chooses the text to highlight. The ImageWorker is created in onCreate and stopped in
 * onDestroy.
 */
package com.xiaomi.channel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AvatarBmpCache;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.messagesearch.GlobalSearchAdapter;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MucMemberSearchResultActivity extends BaseActivity {

    /**
     * These intent extra keys must be used by whatever starts this activity. The match map extra
     * is optional, and the other three are required.
     */
    public static final String KEY_EXTRA_MUC_BUDDY = "muc_buddy";
    public static final String KEY_EXTRA_KEY_WORD = "key_word";
    public static final String KEY_EXTRA_MUC_MEMBER_LIST = "muc_member_list";
    public static final String KEY_EXTRA_MATCH_MAP = "extra_match_map";

    private XMTitleBar2 mTitleBar;
    private ListView mListView;
    private BuddyEntry mMucBe;
    private String mKeyWord;
    private ArrayList<MucMember> mMemberList;
    private Bundle mTypeMatch;
    private ImageWorker mImageWorker;

    /**
     * Supplies the default and loading avatar bitmaps, chosen per row by the member's gender.
     */
    private AvatarBmpCache mAvatarCache = new AvatarBmpCache();

    /**
     * This is true when the keyword is all digits, and it makes every row show the member id so
     * that numeric matches are visible.
     */
    private boolean mIsNumber = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The worker is only created when onCreate passes its checks, so it can be null here.
        if (mImageWorker != null) {
            mImageWorker.stop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_record_activity);
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mListView = (ListView) findViewById(R.id.listview);
        mMucBe = getIntent().getParcelableExtra(KEY_EXTRA_MUC_BUDDY);
        mKeyWord = getIntent().getStringExtra(KEY_EXTRA_KEY_WORD);
        mMemberList = getIntent().getParcelableArrayListExtra(KEY_EXTRA_MUC_MEMBER_LIST);
        // finish() does not end onCreate, so the else branch is what stops the views from being
        // set up with invalid data.
        if (mMucBe == null || !mMucBe.isMuc() || mMemberList == null || mMemberList.size() == 0
                || TextUtils.isEmpty(mKeyWord)) {
            finish();
        } else {
            // For example, "12345" gives true and "ab1" gives false.
            mIsNumber = TextUtils.isDigitsOnly(mKeyWord);
            mTitleBar.setTitle(mMucBe.getMucInfo().getGroupName());
            mTitleBar.setRightFirstImageVisibility(View.GONE);

            mImageWorker = new ImageWorker(mContext);
            mImageWorker.setImageCache(ImageCacheManager.get(mContext, "common_image_cache_2"));

            MemberAdapter adapter = new MemberAdapter();
            mListView.setAdapter(adapter);
            // Tapping the title opens the group settings, passing the group entry's accountName as
            // the group id.
            mTitleBar.getTitle().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MucSettingActivity.class);
                    intent.putExtra("group_Id", mMucBe.accountName);
                    mContext.startActivity(intent);
                }
            });
            // The optional match bundle is read after the adapter is attached, and
            // notifyDataSetChanged then rebuilds the rows so they use it.
            mTypeMatch = getIntent().getBundleExtra(KEY_EXTRA_MATCH_MAP);
            adapter.notifyDataSetChanged();
        }
    }

    class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMemberList != null ? mMemberList.size() : 0;
        }

        @Override
        public Object getItem(int arg0) {
            // Rows never look items up through the adapter, because getView reads mMemberList by
            // position directly.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            Holder holder = null;
            // Recycled rows reuse the Holder stored in the view's tag, so the child lookups and
            // the one-time styling happen only when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.muc_member_list_item, null);
                holder = new Holder();
                holder.avatarIv = (ImageView) convertView.findViewById(R.id.member_item_avatar);
                holder.nameTv = (TextView) convertView.findViewById(R.id.member_item_name_view);
                convertView.findViewById(R.id.member_item_check).setVisibility(View.GONE);
                convertView.findViewById(R.id.member_item).setBackgroundResource(
                        R.drawable.list_item_first_bg_40);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The text size is applied on every bind, so recycled rows also pick up the current
            // setting.
            holder.nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(GlobalData
                    .app()));
            final MucMember member = mMemberList.get(position);
            String avatarUrl = member.getAvatarUrl();

            // lazyBm is the final image shown when there is no usable URL, and loadingBM is the
            // placeholder shown while a remote avatar loads.
            Bitmap lazyBm = null;
            if (member.isMale()) {
                lazyBm = mAvatarCache.getDefaultBoyBmp(false);
            } else {
                lazyBm = mAvatarCache.getDefaultGirlBmp(false);
            }

            Bitmap loadingBM = null;
            if (member.isMale()) {
                loadingBM = mAvatarCache.getLoadingBoylBmp(false);
            } else {
                loadingBM = mAvatarCache.getLoadingGrilBmp(false);
            }

            // Only URLs containing "http" are loaded. Otherwise any pending load on the recycled
            // ImageView is cancelled, so an earlier row's image cannot arrive later and replace
            // the default.
            if (!TextUtils.isEmpty(avatarUrl) && avatarUrl.contains("http")) {
                HttpImage shi = new HttpImage(avatarUrl);
                shi.filter = (new AvatarFilter());
                shi.loadingBitmap = loadingBM;
                mImageWorker.loadImage(shi, holder.avatarIv);
            } else {
                mImageWorker.cancel(holder.avatarIv);
                holder.avatarIv.setImageBitmap(lazyBm);
            }

            String display = member.displayName;
            // The member id is appended whenever the keyword is numeric, and comments are appended
            // only when it is not. For example, displayName "Ann", id "10086" and keyword "100"
            // produce "Ann(10086)".
            if (mIsNumber) {
                display += "(" + member.getMemberId() + ")";
            } else if (!TextUtils.isEmpty(member.comments)) {
                display += "(" + member.comments + ")";
            }

            // The text to highlight defaults to the keyword and is replaced by the TypeMatch's
            // match when the bundle holds a non-null entry for this member id.
            String match = mKeyWord;
            if (mTypeMatch != null && mTypeMatch.containsKey(member.getMemberId())) {
                GlobalSearchAdapter.TypeMatch type = (GlobalSearchAdapter.TypeMatch) mTypeMatch.get(member
                        .getMemberId());
                if (type != null) {
                    match = type.match;
                }
            }
            holder.nameTv.setText(CommonUtils.highlightKeyWord(display, match, R.color.color_orange));
            // A new listener is set on each bind, so a recycled row opens the profile of the
            // member it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MiliaoStatistic.recordAction(2618);

                    String senderAccount = JIDUtils.getFullSmtpName(member.getMemberId());
                    boolean hasPhoto = false;
                    // The avatar URL is passed to the profile screen only when it is non-empty and
                    // valid.
                    if (!TextUtils.isEmpty(member.getAvatarUrl()) && CommonUtils.isValidUrl(member.getAvatarUrl())) {
                        hasPhoto = true;
                    }

                    HashMap<String, String> maps = new HashMap<String, String>();

                    maps.put("account", senderAccount);
                    maps.put("svmsg", mMucBe.getMucInfo().getGroupName());
                    // refer is "msoc" when isInMuc is true and "ssoc" otherwise.
                    maps.put("refer", mMucBe.getMucInfo().isInMuc() ? "msoc" : "ssoc");
                    maps.put("nickname", member.getLocalDisplayName());
                    maps.put("has_photo", String.valueOf(hasPhoto));
                    maps.put("refer", mMucBe.getMucInfo().isInMuc() ? "msoc" : "ssoc");
                    if (hasPhoto) {
                        maps.put("extra_avatar_url", member.getAvatarUrl());
                    }

                    UserProfileFactory.startUserProfile(mContext, maps);
                }
            });
            return convertView;
        }

        /**
         * Caches a row's avatar and name views in the view's tag so that binding avoids repeated
         * lookups.
         */
        class Holder {
            ImageView avatarIv;
            TextView nameTv;
        }

    }
}
