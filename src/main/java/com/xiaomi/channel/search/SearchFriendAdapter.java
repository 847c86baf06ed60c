/*
 * Binds a list of friend search results to rows showing an avatar, an optional verified badge, a
 * "name(id)" line and optional city, school and company lines. Each row highlights the current
 * search keyword in orange. getView reuses recycled rows through a ViewHolder and resets them
 * before filling. The keyword set by updateSearchKey applies only to rows bound after the call.
 */
package com.xiaomi.channel.search;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.common.utils.VerificationUtils;

import java.util.ArrayList;

public class SearchFriendAdapter extends BaseAdapter {
    Activity mActivity;
    /**
     * Holds the caller's list itself, so rows reflect whatever that list contains at bind time.
     */
    ArrayList<FriendSearchItem> mResultArray;
    String mKeyword;
    private static final String NAME_ID_FORMAT = "%s(%s)";
    public SearchFriendAdapter(Activity activity, ArrayList<FriendSearchItem> res) {
        mActivity = activity;
        mResultArray = res;
    }

    @Override
    public int getCount() {
        return mResultArray.size();
    }

    @Override
    public FriendSearchItem getItem(int position) {
        return mResultArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public static class ViewHolder {
        public MLDraweeView avatarView;
        public BuddyNameView nameView;
        public TextView cityView;
        public TextView schoolView;
        public TextView coorpView;
        public ImageView headerVerified;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // A new row is inflated and its child views are cached in a ViewHolder on the tag. A
        // recycled row reuses its holder, which avoids repeated findViewById calls.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(GlobalData.app()).inflate(R.layout.search_friend_adapter_item, null);

            holder.avatarView = (MLDraweeView) (view
                    .findViewById(R.id.search_fri_avatar));
            holder.nameView = (BuddyNameView) (view
                    .findViewById(R.id.buddy_name_view));
            holder.cityView = (TextView) (view
                    .findViewById(R.id.search_fri_city));
            holder.schoolView = (TextView) (view
                    .findViewById(R.id.search_fri_school));
            holder.coorpView = (TextView) (view
                    .findViewById(R.id.search_fri_coorp));
            holder.headerVerified = (ImageView) view.findViewById(R.id.verified_img);                       
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A recycled row may still show the badge or extra lines from a previous item, so they are
        // hidden first and only re-shown below when this item has data for them.
        resetViewHolder(holder);
        FriendSearchItem item = mResultArray.get(i);

        // The thumbnail is loaded only when there is an icon URL and SDCardUtils reports the card
        // as not busy; otherwise the default avatar bitmap is set directly.
        if (!TextUtils.isEmpty(item.iconUrl) && !SDCardUtils.isSDCardBusy()) {
            HttpImage image = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(item.iconUrl));
            image.loadingBitmap = AvatarBmpCache.getInstance().getLoadingBoylBmp(true);
            image.filter = new AvatarFilter();
            FrescoImageWorker.loadImage(image, holder.avatarView, ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            holder.avatarView.setImageBitmap(AvatarBmpCache.getInstance().getDefaultBoyBmp(true));
        }

        // No else branch is needed because resetViewHolder has already hidden the badge.
        if (VerificationUtils.isVerified(item.verifiedType)) {
            holder.headerVerified.setImageDrawable(getResources().getDrawable(
                    VerificationUtils.getIconResource(item.verifiedType)));
            holder.headerVerified.setVisibility(View.VISIBLE);
        }

        // Joins name and id, so name "Ann" with id "123" gives "Ann(123)". A null name is
        // formatted as "null".
        String nameIdStr = String.format(NAME_ID_FORMAT, item.name, item.id);
        int color = getResources().getColor(R.color.color_orange);
        CommonUtils.highlightKeyword(holder.nameView.getTextView(), nameIdStr,
                new String[]{(TextUtils.isEmpty(mKeyword) ? "" : mKeyword)},
                color, true);

        if (!TextUtils.isEmpty(item.city)) {
            holder.cityView.setVisibility(View.VISIBLE);
            CommonUtils.highlightKeyword(holder.cityView, item.city,
                    new String[]{(TextUtils.isEmpty(mKeyword) ? "" : mKeyword)},
                    color, true);
        }
        if (!TextUtils.isEmpty(item.school)) {
            holder.schoolView.setVisibility(View.VISIBLE);
            CommonUtils.highlightKeyword(holder.schoolView, item.school,
                    new String[]{(TextUtils.isEmpty(mKeyword) ? "" : mKeyword)},
                    color, true);
        }
        if (!TextUtils.isEmpty(item.coorp)) {
            holder.coorpView.setVisibility(View.VISIBLE);
            CommonUtils.highlightKeyword(holder.coorpView, item.coorp,
                    new String[]{(TextUtils.isEmpty(mKeyword) ? "" : mKeyword)},
                    color, true);
        }

        return view;
    }

    public void updateSearchKey(String keyword) {
        mKeyword = keyword;
    }

    public Resources getResources() {
        return mActivity.getResources();
    }

    public String getString(int stringId) {
        return mActivity.getString(stringId);
    }

    /**
     * Hides every optional view so that each bind starts from the same state.
     */
    public static void resetViewHolder(ViewHolder holder) {
        holder.headerVerified.setVisibility(View.GONE);
        holder.cityView.setVisibility(View.GONE);
        holder.schoolView.setVisibility(View.GONE);
        holder.coorpView.setVisibility(View.GONE);
    }
}
