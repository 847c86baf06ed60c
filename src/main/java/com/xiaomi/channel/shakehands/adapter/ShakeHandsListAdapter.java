/*
 * Adapter that draws one row per nearby shaking user, using the static mNearbyShakingIds and
 * mNearbyShakingMap of the imported ShakeHandsListActivity. getCount uses the map's size, and
 * getView resolves a row by indexing the id list by position and looking that uuid up in the map.
 * getView records in each user's data which row view now shows it, fills in the name, badge, sign,
 * friend label and avatar, and attaches click handlers. Tapping the avatar opens the profile, and
 * tapping the status view opens the add-contact screen for a result. setAvatarClickListener gives
 * any other view the same profile-opening click.
 */
package com.xiaomi.channel.shakehands.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.namecard.utils.UserProfileUtils;
import com.xiaomi.channel.shakehands.activity.ShakeHandsActivity;
import com.xiaomi.channel.ui.ShakeHandsListActivity;
import com.xiaomi.channel.sixin.AddContactActivity;
import com.xiaomi.channel.utils.PhotoNameUtil;

import java.util.HashMap;

public class ShakeHandsListAdapter extends BaseAdapter {

    /**
     * Serves as the context for inflating views and loading resources, and receives
     * startActivityForResult so the add-contact result returns to it.
     */
    private final ShakeHandsListActivity mContext;

    private final Animation mAnimation;

    /**
     * Relation codes stored in each user's relation field: the status click treats 7 and 1 as
     * already shaken.
     */
    public static final int RELATION_NO_RELATION = 0;

    public static final int RELATION_FRIEND = 1;

    public static final int RELATION_FRIEND_REQUEST = 7;

    public static final int RELATION_FRIEND_PENDING_APPROVAL = 8;

    public static final int RELATION_FRIEND_REJECTED = 10;

    public ShakeHandsListAdapter(ShakeHandsListActivity ctx) {
        mContext = ctx;
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_hand);
    }

    @Override
    public int getCount() {
        // The count comes from the map while rows are looked up through the id list, so both must
        // hold the same users for positions to resolve.
        return ShakeHandsListActivity.mNearbyShakingMap.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        // A recycled view may still be recorded as another user's view; the loop clears any such
        // link before the view is reassigned, so only one user refers to a given row view at a
        // time.
        if (itemView == null) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.shake_hands_list_item,
                    null);
        } else {
            for (String uuid : ShakeHandsListActivity.mNearbyShakingIds) {
                if (ShakeHandsListActivity.mNearbyShakingMap.get(uuid).view == itemView) {
                    ShakeHandsListActivity.mNearbyShakingMap.get(uuid).view = null;
                }
            }
        }

        final ShakeHandsActivity.NearbyShakingUserData data = ShakeHandsListActivity.mNearbyShakingMap
                .get(ShakeHandsListActivity.mNearbyShakingIds.get(position));


        // Records which row currently shows this user, so other code can reach the live view from
        // the data.
        data.view = itemView;

        MLDraweeView imgAvatar = (MLDraweeView) itemView.findViewById(R.id.shake_item_avatar);
        BuddyNameView nickView = (BuddyNameView) itemView.findViewById(R.id.buddy_name_view);
        TextView sex = (TextView) itemView.findViewById(R.id.shake_item_sex); // 性别
        TextView sign = (TextView) itemView.findViewById(R.id.shake_item_sign);  // sign
        TextView relationTv = (TextView) itemView.findViewById(R.id.shake_item_relation);
        TextView status = (TextView) itemView.findViewById(R.id.shake_item_status);
        ImageView statusAnim = (ImageView) itemView.findViewById(R.id.shake_item_status_anim);

        nickView.setName(data.nick);
        nickView.setVerifiedImageByType(data.verifiedType, false);

        // With an empty sex value the badge is set to GONE, so a recycled row never keeps a
        // previous user's badge.
        if (!TextUtils.isEmpty(data.sex)) {
            sex.setVisibility(View.VISIBLE);
            boolean isFemale = true;
            sex.setBackgroundResource(isFemale ? R.drawable.color_corners_bg_7 : R.drawable.color_corners_bg_8);
            Drawable sexDrawable;
            if (isFemale) {
                sexDrawable = mContext.getResources().getDrawable(R.drawable.list_icon_female);
            } else {
                sexDrawable = mContext.getResources().getDrawable(R.drawable.list_icon_male);

            }
            // setCompoundDrawables uses the drawable's bounds as given, so they must be set here
            // or the icon draws with no size.
            sexDrawable.setBounds(0, 0, sexDrawable.getMinimumWidth(), sexDrawable.getMinimumHeight());
            sex.setCompoundDrawables(sexDrawable, null, null, null);
            sex.setCompoundDrawablePadding(DisplayUtils.dip2px(3f));
        } else {
            sex.setVisibility(View.GONE);
        }

        UserBuddyForCache be = UserBuddyCache.getInstance().getUserBuddyForCache(data.uuid);
        // Only a cached entry whose type is 1 shows the already-friend label; a user missing from
        // the cache shows none.
        boolean isAlreadyFriends = be != null && 1 == be.getType();
        if (isAlreadyFriends) {
            relationTv.setVisibility(View.VISIBLE);
            relationTv.setText(R.string.nearby_already_friend);
        } else {
            relationTv.setVisibility(View.GONE);
        }

        status.setVisibility(View.GONE);
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relation 7 or 1 only shows a toast. Any other value opens AddContactActivity for
                // this uuid with refer "sk", using the request code that the activity's
                // onActivityResult checks before redrawing.
                if (data.relation == RELATION_FRIEND_REQUEST
                        || data.relation == RELATION_FRIEND) {
                    Toast.makeText(mContext, R.string.handshake_already, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(mContext, AddContactActivity.class);
                    intent.putExtra("account", data.uuid);
                    intent.putExtra("refer", "sk");
                    mContext.startActivityForResult(intent, UserProfileUtils.ADD_CONTACT_REQUEST_CODE);
                }
            }
        });

        if (!TextUtils.isEmpty(data.sign)) {
            SmileyParser.setText(sign, data.sign);
            sign.setVisibility(View.VISIBLE);
        } else {
            sign.setVisibility(View.GONE);
        }

        Bitmap defaultBM =
                ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.all_avatar_user_default)).getBitmap();
        // A remote avatar is loaded only when a URL exists and the SD card is not busy. The
        // loading bitmap shows while the thumbnail URL is fetched, and AvatarFilter is applied to
        // the result. Otherwise the default avatar is shown at once.
        if (!TextUtils.isEmpty(data.photoUrl) && !SDCardUtils.isSDCardBusy()) {
            Bitmap loadingBM =
                    ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.all_avatar_user_loading)).getBitmap();
            String url = PhotoNameUtil.getThumbnailAvatarUrl(data.photoUrl);
            HttpImage ufi = new HttpImage(url);
            ufi.filter = new AvatarFilter();
            ufi.loadingBitmap = loadingBM;
            FrescoImageWorker.loadImage(ufi, imgAvatar, ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            imgAvatar.setImageBitmap(defaultBM);
        }
        // Builds the same profile parameters as showUserProfile in the activity: has_photo, with
        // extra_avatar_url added only when the URL is non-empty and valid.
        imgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> maps = new HashMap<>();
                maps.put("account", JIDUtils.getFullSmtpName(data.uuid));
                maps.put("refer", "sk");
                boolean hasPhoto = !TextUtils.isEmpty(data.photoUrl) && CommonUtils.isValidUrl(data.photoUrl);
                maps.put("has_photo", String.valueOf(hasPhoto));
                maps.put("nickname", data.nick);

                if (hasPhoto) {
                    maps.put("extra_avatar_url", data.photoUrl);
                }

                UserProfileFactory.startUserProfile(mContext, maps);
            }
        });
        return itemView;
    }

    /**
     * Static, so views outside this adapter can open the same profile. The listener holds the data
     * object itself, so its fields are read at click time and later changes to them are seen.
     */
    public static void setAvatarClickListener(final Context mContext, View avatarView, final ShakeHandsActivity.NearbyShakingUserData data){
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> maps = new HashMap<>();
                maps.put("account", JIDUtils.getFullSmtpName(data.uuid));
                maps.put("refer", "sk");
                boolean hasPhoto = !TextUtils.isEmpty(data.photoUrl) && CommonUtils.isValidUrl(data.photoUrl);
                maps.put("has_photo", String.valueOf(hasPhoto));
                maps.put("nickname", data.nick);

                if (hasPhoto) {
                    maps.put("extra_avatar_url", data.photoUrl);
                }

                UserProfileFactory.startUserProfile(mContext, maps);

            }
        });

    }
}
