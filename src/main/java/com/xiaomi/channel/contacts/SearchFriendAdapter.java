/*
 * Binds FriendSearchItem results to list rows showing an avatar, a verification badge, "name(id)"
 * and optional city, school and company lines, each with the current keyword highlighted in
 * orange. The keyword arrives through updateSearchKey and is only stored, so rows pick it up the
 * next time they are bound. Rows keep a ViewHolder as the view tag and are reset before each bind,
 * because recycled views keep the visibility set for an earlier item. The result list is held by
 * reference, so the caller's changes show once the list is redrawn.
 */
package com.xiaomi.channel.contacts;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.common.utils.VerificationUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;

import java.util.ArrayList;

public class SearchFriendAdapter extends UpdateKeysAdapter {

    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated.
     */
    public static class ViewHolder {
        public ImageView headerVerified;
        public BuddyNameView nameView;
        public ImageView avatarView;
        public TextView cityView;
        public TextView schoolView;
        public TextView coorpView;
    }

    private static final String NAME_ID_FORMAT = "%s(%s)";
    ArrayList<FriendSearchItem> mResultArray;
    Activity mActivity;
    ImageWorker mImageWorker;
    /**
     * Null until updateSearchKey is called; a null or empty keyword is passed on as "".
     */
    String mKeyword;

    public SearchFriendAdapter(Activity activity, ImageWorker imageWorker, ArrayList<FriendSearchItem> resultArray) {
        mActivity = activity;
        mImageWorker = imageWorker;
        mResultArray = resultArray;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(GlobalData.app()).inflate(R.layout.search_friend_adapter_item,null);
            holder = new ViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.search_fri_avatar);
            holder.nameView = (BuddyNameView) convertView.findViewById(R.id.buddy_name_view);
            holder.cityView = (TextView) convertView.findViewById(R.id.search_fri_city);
            holder.schoolView = (TextView) convertView.findViewById(R.id.search_fri_school);
            holder.coorpView = (TextView) convertView.findViewById(R.id.search_fri_coorp);
            holder.headerVerified = (ImageView) convertView.findViewById(R.id.verified_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Without this reset, a recycled row could still show the badge, city, school or company
        // of the item it last displayed.
        resetViewHolder(holder);
        final FriendSearchItem entry = mResultArray.get(position);
        // With no icon URL or a busy SD card, any pending load for this reused ImageView is
        // cancelled so it cannot later replace the default bitmap.
        if (TextUtils.isEmpty(entry.iconUrl) || SDCardUtils.isSDCardBusy()) {
            mImageWorker.cancel(holder.avatarView);
            holder.avatarView.setImageBitmap(mImageWorker.avatarBmpCache.getDefaultBoyBmp(true));
        } else {
            final HttpImage httpImage = new HttpImage(
                    PhotoNameUtil.getThumbnailAvatarUrl(entry.iconUrl));
            httpImage.loadingBitmap = mImageWorker.avatarBmpCache.getLoadingBoylBmp(true);
            httpImage.filter = new AvatarFilter();

            mImageWorker.loadImage(httpImage, holder.avatarView);
        }
        // The badge is only made visible here; resetViewHolder has already hidden it for
        // unverified items.
        if (VerificationUtils.isVerified(entry.verifiedType)){
            holder.headerVerified.setImageDrawable(getResources().getDrawable(VerificationUtils.getIconResource(entry.verifiedType)));
            holder.headerVerified.setVisibility(View.VISIBLE);
        }
        // For example, name "Li" and id "123" give "Li(123)", so a keyword that matches the id is
        // highlighted too.
        String nameId = String.format(NAME_ID_FORMAT, entry.name, entry.id);
        int orageColor = getResources().getColor(R.color.color_orange);
        // highlightKeyword takes an array of keywords; here it always gets a single element.
        CommonUtils.highlightKeyword(holder.nameView.getTextView(), nameId, new String[]{(TextUtils.isEmpty(mKeyword))?"":mKeyword}, orageColor,
                true);
        if (!TextUtils.isEmpty(entry.city)) {
            holder.cityView.setVisibility(View.VISIBLE);
            CommonUtils.highlightKeyword(holder.cityView, entry.city, new String[]{(TextUtils.isEmpty(mKeyword))?"":mKeyword}, orageColor,
                    true);
        }
        if (!TextUtils.isEmpty(entry.school)) {
            holder.schoolView.setVisibility(View.VISIBLE);
            CommonUtils.highlightKeyword(holder.schoolView, entry.school, new String[]{(TextUtils.isEmpty(mKeyword))?"":mKeyword}, orageColor,
                    true);
        }
        if (!TextUtils.isEmpty(entry.coorp)) {
            holder.coorpView.setVisibility(View.VISIBLE);
            CommonUtils.highlightKeyword(holder.coorpView, entry.coorp, new String[]{(TextUtils.isEmpty(mKeyword))?"":mKeyword},
                    orageColor, true);
        }
        return convertView;
    }

    @Override
    public void updateSearchKey(String searchKey) {
        mKeyword = searchKey;
    }

    public Resources getResources() {
        return mActivity.getResources();
    }

    public String getString(int resId) {
        return mActivity.getString(resId);
    }

    /**
     * Hides the badge and the three detail lines; getView shows each one again only when the item
     * has data for it.
     */
    public static void resetViewHolder(ViewHolder holder) {
        holder.headerVerified.setVisibility(View.GONE);
        holder.cityView.setVisibility(View.GONE);
        holder.schoolView.setVisibility(View.GONE);
        holder.coorpView.setVisibility(View.GONE);
    }
}
