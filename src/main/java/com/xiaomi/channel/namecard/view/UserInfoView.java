/*
 * Renders a user's profile card inside a LinearLayout. bind() takes a UserBuddy and fills the
 * avatars, the blurred header background, the signature and the basic and private info straight
 * away. It then starts four loaders (joined groups, common friends, latest wall post, personal
 * channels), and their callbacks fill and reveal those sections later. Each loader is created at
 * most once per view instance, guarded by its own null field, so calling bind() again rebinds the
 * local sections without fetching again. Text sizes come from the static
 * TextSizeUtils.sCurrentFontSize, which the constructor refreshes once and every later
 * setFontSizeFor* helper reuses. Forwarding onActivityResult lets photo picks reach
 * PhotoController.
 */
package com.xiaomi.channel.namecard.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.asynctask.AttachmentThumbnailDownloadTask;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.barcodescanner.GenBarcodeActivity;
import com.xiaomi.channel.common.data.MessageType;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.image.filter.BoxBlurFilter;
import com.xiaomi.channel.common.image.filter.RoundAvatarWithPaddingFilter;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AstrologyUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.SubscribeHttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.manager.WallManager;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.music.activity.MusicActivity;
import com.xiaomi.channel.music.datas.Music;
import com.xiaomi.channel.music.utils.MusicEngine;
import com.xiaomi.channel.namecard.CommonFriend;
import com.xiaomi.channel.namecard.PublicMucAndWall;
import com.xiaomi.channel.namecard.UserProfileDataGenerator;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.namecard.UserProfileProxy;
import com.xiaomi.channel.namecard.activity.CommonFriendActivity;
import com.xiaomi.channel.ui.channel.FriendCollectionActivity;
import com.xiaomi.channel.namecard.activity.PersonalOpenMucActivity;
import com.xiaomi.channel.namecard.activity.PhotoWallActivity;
import com.xiaomi.channel.namecard.interfaces.OnLoadedListener;
import com.xiaomi.channel.namecard.utils.BaseOrganizationItem;
import com.xiaomi.channel.namecard.utils.LoadStatus;
import com.xiaomi.channel.namecard.utils.OrganizationUtils;
import com.xiaomi.channel.namecard.utils.PhotoController;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.namecard.utils.UserProfileIdItem;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.namecard.utils.UserProfileUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.pojo.Wall;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.view.MultiImageView;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.ui.channel.PersonalVoteActivity;
import com.xiaomi.channel.wall.activity.PersonDynamicListActivity;
import com.xiaomi.channel.pojo.Channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields cache child views found once in the constructor; the rest hold the bound buddy, the
 * loader tasks and their results, and these live as long as the view.
 */
public class UserInfoView extends LinearLayout {
	private static final String TAG = "UserInfoView";
	private View mRootView;
	private LinearLayout mAvatarContainer;
	private TextView mSigValueTv;

	private MLDraweeView mWallIv;
	private TextView mWallTxtTv;
	private ViewGroup mWallArea;
	private ViewGroup mHeaderArea;
	private ViewGroup mBarCodeArea;

	private UserBuddy mUserBuddy;
	private ViewGroup mCommonFriendArea;
	private ViewGroup mAvatarArea;
	private ViewGroup mMiNameArea;

	/**
	 * Overlay supplied by bind(); bindHeaderBg tints it only when it starts a new blurred
	 * background load.
	 */
	private View mCoverView;

	/**
	 * Created anew on every bind() and null until then, so onActivityResult ignores results that
	 * arrive before the first bind.
	 */
	private PhotoController mPhotoController;

	private CommonFriend mCommonFriend;

	/**
	 * Stub inflated by bindMucArea on its first non-empty result. mMucContainerArea stays null
	 * until then and afterwards shows the stub is already used, since a ViewStub can be inflated
	 * only once.
	 */
	private ViewStub mMucArea;
	private ViewGroup mMucContainerArea;
	/**
	 * Same pattern for the channel section: mChannelView is set on the first inflation and reused
	 * afterwards.
	 */
	private ViewStub mChannelArea;
	private View mChannelView;
	private MLDraweeView mHeaderBgIv;

	private View mAvatarClickView;

	private boolean mHasGetCharm = false;

	/**
	 * Holds a copy of the latest wall fetch; bindWall reads only its first entry.
	 */
	private List<Wall> mWallItemList = new ArrayList<Wall>();
	/**
	 * Channel types in the order they were queried. bindChannelArea walks this list rather than
	 * the map keys, so the list fixes the display order: type 2 before type 4. It is filled on the
	 * background thread and read on the main thread only after onPostExecute.
	 */
	private List<Integer> mChannelTypes = new ArrayList<Integer>();
	/**
	 * Non-null once started; the null check in loadWallDatas makes the wall fetch run once per
	 * view instance, and mPullChannelTask below works the same way for channels.
	 */
	private AsyncTask<Void, Void, List<Wall>> mPullWallTask;
	private AsyncTask<Void, Void, Map<Integer, List<Wall>>> mPullChannelTask;
	/**
	 * Merged result of the channel queries, keyed by channel type; null until the channel task
	 * finishes with a non-null map.
	 */
	private Map<Integer, List<Wall>> mChannelDatas;

	private Activity mActivity;

	private PublicMucAndWall mMucAndWallGetter;

	/**
	 * Public flag set when genChannelView starts playing the card owner's first music entry; this
	 * class never clears it.
	 */
	public boolean mPlayMyMusic = false;

	/**
	 * Refresh callback handed to the avatar upload and comment-editing helpers; assigned in
	 * bind().
	 */
	private BasicUpdateAsyncTask.Refresh mRefreshFromServer;

	/**
	 * Pixel size, converted from 50dp by DisplayUtils.dip2px, used for the small avatars in the
	 * strip and for the blurred background request.
	 */
	final int avatarSize = DisplayUtils.dip2px(50);
	/**
	 * Pixel size of the large header avatar, used both as the request size and as the round
	 * filter's diameter.
	 */
	final int headerAvatarSize = DisplayUtils.dip2px(103);

	/**
	 * Inflates the layout directly into this view (inflate with this as root attaches it) and
	 * caches the child views. The cast of the context to Activity means the view must be created
	 * from an Activity context; any other context throws ClassCastException. Font sizing runs last
	 * because it touches mSigValueTv, which must already be looked up.
	 */
	public UserInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRootView = inflate(getContext(), R.layout.user_info_other_view, this);
		mAvatarContainer = (LinearLayout) findViewById(R.id.user_info_avatar_container);
		mAvatarClickView = findViewById(R.id.userinfo_avatar_clickable_mark);
		mSigValueTv = (TextView) findViewById(R.id.user_info_signature_value_tv);

		mWallIv = (MLDraweeView) findViewById(R.id.user_info_wall_item_pic);
		mWallTxtTv = (TextView) findViewById(R.id.user_info_wall_content_value);
		mWallArea = (ViewGroup) findViewById(R.id.user_info_wall_area);
		mHeaderArea = (ViewGroup) findViewById(R.id.user_info_header);
		mBarCodeArea = (ViewGroup) findViewById(R.id.user_info_barcode_area);
		mCommonFriendArea = (ViewGroup) findViewById(R.id.user_info_common_friend_area);
		mAvatarArea = (ViewGroup) findViewById(R.id.avatar_area);
		mMiNameArea = (ViewGroup) findViewById(R.id.user_info_miname_area);

		mMucArea = (ViewStub) findViewById(R.id.user_info_muc_area);
		mChannelArea = (ViewStub) findViewById(R.id.user_info_channel_area);

		mPlayingMusic = findViewById(R.id.playing_music);
		mPlayingMusicName = (MLTextView) findViewById(R.id.music_name);

		mHeaderAvatarIv = (MLDraweeView) findViewById(R.id.user_info_avatar);

		mActivity = (Activity) this.getContext();

		setFontSize();
	}

	/**
	 * Refreshes the static TextSizeUtils.sCurrentFontSize from preferences, then resizes the fixed
	 * header and info rows. Values 0 and 1 take the else branch with the larger sizes (name 24dp,
	 * values 24dp, rows 60dp tall). Any other value takes the first branch with smaller ones (name
	 * 18.33dp, values 16dp, rows 41.67dp). The other setFontSizeFor* helpers read the same static
	 * without refreshing it, so they depend on this call having run in the constructor.
	 */
	private void setFontSize() {
		TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
		if (TextSizeUtils.sCurrentFontSize != 0 && TextSizeUtils.sCurrentFontSize != 1) {
			// Each lookup is null-checked, so a view absent from the inflated layout is skipped
			// rather than causing a crash; where no instanceof check is made, the cast expects an
			// MLTextView.
			View tmp = findViewById(R.id.user_info_name_tv);
			if (tmp != null) {
				MLTextView name = (MLTextView) tmp;
				name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(18.33f));
			}
			tmp = findViewById(R.id.user_info_sex_age_city_tv);
			if (tmp != null) {
				MLTextView age = (MLTextView) tmp;
				age.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(11.33f));
			}
			tmp = findViewById(R.id.comment_friend_hint);
			if (tmp != null) {
				MLTextView commentFriendHint = (MLTextView) tmp;
				commentFriendHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
			}
			tmp = findViewById(R.id.user_info_avatar_key_tv);
			if (tmp != null && tmp instanceof MLTextView) {
				((MLTextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20f));
			}
			View tmp1 = findViewById(R.id.user_info_common_friend_tv);
			if (tmp1 != null) {
				MLTextView commentFriendHint = (MLTextView) tmp1;
				commentFriendHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16f));
			}
			tmp1 = findViewById(R.id.user_info_signature_key_tv);
			if (tmp1 != null) {
				MLTextView signature = (MLTextView) tmp1;
				signature.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
			}
			if (mSigValueTv != null) {
				mSigValueTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16f));
			}
			tmp1 = findViewById(R.id.user_info_wall_key_tv);
			if (tmp1 != null) {
				MLTextView signature = (MLTextView) tmp1;
				signature.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
			}
			// Each of these nine rows is searched for item_name_tv and item_value_tv children, so
			// one loop sets the row height and both text sizes.
			int[] layoutIds = {R.id.user_info_birth_area,
					R.id.user_info_city_area,
					R.id.user_info_hometown_area,
					R.id.user_info_industry_area,
					R.id.user_info_weibo_area,
					R.id.user_info_renren_area,
					R.id.user_info_description_area,
					R.id.user_info_miid_area,
					R.id.user_info_miname_area};
			for (int i = 0; i < layoutIds.length; ++i) {
				tmp1 = findViewById(layoutIds[i]);
				if (tmp1 == null) {
					continue;
				}
				if (tmp1 != null) {
					// The height is changed on the row's existing LayoutParams; this runs from the
					// constructor, before the first layout pass, so the new height is picked up
					// then.
					ViewGroup.LayoutParams layoutParams = tmp1.getLayoutParams();
					layoutParams.height = DisplayUtils.dip2px(41.67f);
				}
				View nameView = tmp1.findViewById(R.id.item_name_tv);
				if (nameView != null) {
					((MLTextView) nameView).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
				}
				View valueView = tmp1.findViewById(R.id.item_value_tv);
				if (valueView != null) {
					((MLTextView) valueView).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16f));
				}
			}
			tmp1 = findViewById(R.id.user_info_private_hint);
			if (tmp1 != null && tmp1 instanceof MLTextView) {
				((MLTextView) tmp1).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
			}
			View barcodeHint = findViewById(R.id.barcode_hint);
			if (barcodeHint != null && barcodeHint instanceof MLTextView) {
				((MLTextView) barcodeHint).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
			}
		} else {
			View tmp = findViewById(R.id.user_info_name_tv);
			if (tmp != null) {
				MLTextView name = (MLTextView) tmp;
				name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
			}
			tmp = findViewById(R.id.user_info_sex_age_city_tv);
			if (tmp != null) {
				MLTextView age = (MLTextView) tmp;
				age.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
			}
			tmp = findViewById(R.id.comment_friend_hint);
			if (tmp != null) {
				MLTextView commentFriendHint = (MLTextView) tmp;
				commentFriendHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20));
			}
			tmp = findViewById(R.id.user_info_avatar_key_tv);
			if (tmp != null && tmp instanceof MLTextView) {
				((MLTextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20f));
			}
			View tmp1 = findViewById(R.id.user_info_common_friend_tv);
			if (tmp1 != null) {
				MLTextView commentFriendHint = (MLTextView) tmp1;
				commentFriendHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(18));
			}
			tmp1 = findViewById(R.id.user_info_signature_key_tv);
			if (tmp1 != null) {
				MLTextView signature = (MLTextView) tmp1;
				signature.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20));
			}
			if (mSigValueTv != null) {
				mSigValueTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
			}
			tmp1 = findViewById(R.id.user_info_wall_key_tv);
			if (tmp1 != null) {
				MLTextView signature = (MLTextView) tmp1;
				signature.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20));
			}
			int[] layoutIds = {R.id.user_info_birth_area,
					R.id.user_info_city_area,
					R.id.user_info_hometown_area,
					R.id.user_info_industry_area,
					R.id.user_info_weibo_area,
					R.id.user_info_renren_area,
					R.id.user_info_description_area,
					R.id.user_info_miid_area,
					R.id.user_info_miname_area};
			for (int i = 0; i < layoutIds.length; ++i) {
				tmp1 = findViewById(layoutIds[i]);
				if (tmp1 == null) {
					continue;
				}
				if (tmp1 != null) {
					ViewGroup.LayoutParams layoutParams = tmp1.getLayoutParams();
					layoutParams.height = DisplayUtils.dip2px(60);
				}
				View nameView = tmp1.findViewById(R.id.item_name_tv);
				if (nameView != null) {
					((MLTextView) nameView).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20));
				}
				View valueView = tmp1.findViewById(R.id.item_value_tv);
				if (valueView != null) {
					((MLTextView) valueView).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
				}
			}
			tmp1 = findViewById(R.id.user_info_private_hint);
			if (tmp1 != null && tmp1 instanceof MLTextView) {
				((MLTextView) tmp1).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20));
			}
			View barcodeHint = findViewById(R.id.barcode_hint);
			if (barcodeHint != null && barcodeHint instanceof MLTextView) {
				((MLTextView) barcodeHint).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20));
			}
		}
	}

	/**
	 * Sizes the section label and, for each child of the given group, its main_line and sub_line
	 * texts: 16dp and 11.33dp in the small setting, 24dp and 16.67dp in the large one.
	 * bindComplexCompanyInfo calls it after adding rows, because only existing children are
	 * resized.
	 */
	private void setFontSizeForCompanyInfo(View view) {
		if (view == null) {
			MyLog.w("UserInfoView setFontSizeForCompanyInfo areaView == null");
			return;
		}
		if (TextSizeUtils.sCurrentFontSize != 0 && TextSizeUtils.sCurrentFontSize != 1) {
			View tmp = view.findViewById(R.id.item_name_tv);
			if (tmp != null && tmp instanceof TextView) {
				((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
			}
			if (view instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) view;
				for (int i = 0; i < viewGroup.getChildCount(); i++) {
					View child = viewGroup.getChildAt(i);
					View vv = child.findViewById(R.id.main_line);
					if (vv != null && vv instanceof TextView) {
						((TextView) vv).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16f));
					}
					vv = child.findViewById(R.id.sub_line);
					if (vv != null && vv instanceof TextView) {
						((TextView) vv).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(11.33f));
					}
				}
			}
		} else {
			View tmp = view.findViewById(R.id.item_name_tv);
			if (tmp != null && tmp instanceof TextView) {
				((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20));
			}
			if (view instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) view;
				for (int i = 0; i < viewGroup.getChildCount(); i++) {
					View child = viewGroup.getChildAt(i);
					View vv = child.findViewById(R.id.main_line);
					if (vv != null && vv instanceof TextView) {
						((TextView) vv).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
					}
					vv = child.findViewById(R.id.sub_line);
					if (vv != null && vv instanceof TextView) {
						((TextView) vv).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
					}
				}
			}
		}
	}

	/**
	 * For every row in channel_item_container, sets the row height (41.67dp or 60dp) and the value
	 * text size, and resizes the channel title alongside. genChannelView calls it last, after the
	 * rows have been added.
	 */
	private void setFontSizeForChannelItemView(View view) {
		if (view == null) {
			MyLog.w("UserInfoView setFontSizeForChannelItemView areaView == null");
			return;
		}
		if (TextSizeUtils.sCurrentFontSize != 0 && TextSizeUtils.sCurrentFontSize != 1) {
			View c = view.findViewById(R.id.channel_item_container);
			if (c != null && c instanceof ViewGroup) {
				ViewGroup container = (ViewGroup) c;
				for (int i = 0; i < container.getChildCount(); ++i) {
					View child = container.getChildAt(i);
					if (child != null) {
						ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
						layoutParams.height = DisplayUtils.dip2px(41.67f);
						View tmp = view.findViewById(R.id.channel_name_tv);
						if (tmp != null && tmp instanceof TextView) {
							((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
						}
						tmp = child.findViewById(R.id.item_value_tv);
						if (tmp != null && tmp instanceof TextView) {
							((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16f));
						}
					}
				}
			}
		} else {
			View c = view.findViewById(R.id.channel_item_container);
			if (c != null && c instanceof ViewGroup) {
				ViewGroup container = (ViewGroup) c;
				for (int i = 0; i < container.getChildCount(); ++i) {
					View child = container.getChildAt(i);
					if (child != null) {
						ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
						layoutParams.height = DisplayUtils.dip2px(60);
						View tmp = view.findViewById(R.id.channel_name_tv);
						if (tmp != null && tmp instanceof TextView) {
							((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20));
						}
						tmp = child.findViewById(R.id.item_value_tv);
						if (tmp != null && tmp instanceof TextView) {
							((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
						}
					}
				}
			}
		}
	}

	/**
	 * Resizes only the label of the inflated group section; each group row is sized by
	 * setFontSizeForOneMucItem as it is created.
	 */
	private void setFontSizeForMucArea(View areaView) {
		if (areaView == null) {
			MyLog.w("UserInfoView setFontSizeForMucArea areaView == null");
			return;
		}
		if (TextSizeUtils.sCurrentFontSize != 0 && TextSizeUtils.sCurrentFontSize != 1) {
			View tmp = areaView.findViewById(R.id.item_name_tv);
			if (tmp != null) {
				TextView itemNameTv = (TextView) tmp;
				itemNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
			}
		} else {
			View tmp = areaView.findViewById(R.id.item_name_tv);
			if (tmp != null) {
				TextView itemNameTv = (TextView) tmp;
				itemNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20));
			}
		}
	}

	/**
	 * Resizes the text inside a group row's BuddyNameView: 16dp in the small setting, 24dp in the
	 * large one. Rows lacking the view or its text view are left alone.
	 */
	private void setFontSizeForOneMucItem(View view) {
		if (view == null) {
			MyLog.w("UserInfoView setFontSizeForMucArea areaView == null");
			return;
		}
		if (TextSizeUtils.sCurrentFontSize != 0 && TextSizeUtils.sCurrentFontSize != 1) {
			View tmp = view.findViewById(R.id.buddy_name_view);
			if (tmp != null) {
				BuddyNameView item = (BuddyNameView) tmp;
				if (item.getTextView() != null) {
					item.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16f));
				}
			}
		} else {
			View tmp = view.findViewById(R.id.buddy_name_view);
			if (tmp != null) {
				BuddyNameView item = (BuddyNameView) tmp;
				if (item.getTextView() != null) {
					item.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
				}
			}
		}
	}

	/**
	 * Passes only RESULT_OK results to the PhotoController created in bind(). Canceled results,
	 * and anything arriving before the first bind, are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (mPhotoController != null) {
				mPhotoController.acceptActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public void onViewResume() {
	}

	public void onViewDestroy() {
	}

	/**
	 * Does nothing for a null buddy. PhotoController is created before bindAvatars because the
	 * own-card avatar listeners capture it; its loaded callback compresses and uploads the picked
	 * file at the controller's current operation index. Sections backed by local data are rebound
	 * on every call, while the four remote loaders start only on the first call.
	 */
	public void bind(UserBuddy userBuddy, View covertView, MLDraweeView headerBgIv, BasicUpdateAsyncTask.Refresh refreshFromServer) {
		if (userBuddy != null) {
			mUserBuddy = userBuddy;
			mCoverView = covertView;
			mHeaderBgIv = headerBgIv;
			mPhotoController = new PhotoController(mActivity);
			mPhotoController.setLoadedListener(new OnLoadedListener<String>() {
				// The callback reads mRefreshFromServer when it fires, not when it is created, so
				// it sees the value assigned later in bind().
				@Override
				public void loaded(String data) {
					UserProfileTaskUtils.exeCompressAndUploadAvatarAsyncTask(mActivity, mUserBuddy,
							data, mPhotoController.mCurrentOpIndex, mRefreshFromServer, null);
				}
			});

			bindAvatars(userBuddy);

			bindSignature();

			bindBasicInfo();

			loadMucDatas();

			genCommonFriendData();
			genCorelationData();
			mRefreshFromServer = refreshFromServer;

			loadWallDatas();

			loadChannelData();
		}
	}

	public View getHeaderArea() {
		return mHeaderArea;
	}

	/**
	 * Loads a box-blurred copy of the avatar, at small-avatar size, into the header background and
	 * tints the cover with color_black_tran_15. Nothing happens when the buddy has no avatar URL
	 * or either host view is missing. When FrescoImageWorker reports that the same request is
	 * already bound to mHeaderBgIv, nothing is reloaded or re-tinted, so repeated binds do not
	 * restart the image.
	 */
	private void bindHeaderBg(UserBuddy userBuddy) {
		if (userBuddy != null && !TextUtils.isEmpty(userBuddy.getAvatarUrl()) && mCoverView != null && mHeaderBgIv != null) {
			String url = userBuddy.getAvatarUrl();
			HttpImage hi = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(url),
					url);
			hi.width = avatarSize;
			hi.height = avatarSize;
			BoxBlurFilter filter = new BoxBlurFilter();
			hi.filter = filter;
			hi.loadingBmpScaleType = ScalingUtils.ScaleType.CENTER_CROP;

			if (FrescoImageWorker.isTheSameRequest(hi, mHeaderBgIv)) {

			} else {
				FrescoImageWorker.loadImage(hi, mHeaderBgIv, ScalingUtils.ScaleType.CENTER_CROP);
				mCoverView.setBackgroundColor(getResources().getColor(R.color.color_black_tran_15));
			}
		}
	}

	/**
	 * Builds the header request from the middle-size avatar URL and the original URL. A round
	 * filter with 1dp padding, sized to the header diameter, shapes it, and loading it also
	 * triggers the blurred background. On the own card the click listener comes from
	 * UserProfileProxy with index 0, the PhotoController and the refresh callback; on another
	 * user's card it is an ImageClickListener for index 0.
	 */
	private void bindMainAvatarAndBg(MLDraweeView headerAvatarIv, int headerAvatarSize) {
		String url = PhotoNameUtil.getMiddleAvatarUrl(mUserBuddy.getAvatarUrl());
		MyLog.v("namecard UserInfoView bindMainAvatarAndBg url= " + url);
		HttpImage hi = new HttpImage(url, mUserBuddy.getAvatarUrl());
		hi.width = headerAvatarSize;
		hi.height = headerAvatarSize;
		hi.loadingBitmap = AvatarBmpCache.getInstance().getLoadingBoylBmp(true);
		hi.filter = new RoundAvatarWithPaddingFilter(DisplayUtils.dip2px(1f), headerAvatarSize);
		hi.setOnPostImageInfoListener(new BaseImage.OnPostProcessImageInfoListener() {
			@Override
			public void processImageInfo(ImageInfo imageInfo) {
			}
		});

		FrescoImageWorker.loadImage(hi, headerAvatarIv, ScalingUtils.ScaleType.FIT_CENTER);

		bindHeaderBg(mUserBuddy);

		if (ProfileUtils.isMeCard(getContext(), mUserBuddy)) {
			headerAvatarIv.setOnClickListener(UserProfileProxy.getAvatarListener(
					mActivity, mUserBuddy, 0, mPhotoController, mRefreshFromServer));
		} else {
			headerAvatarIv.setOnClickListener(new UserProfileUtils.ImageClickListener(0, mUserBuddy, mActivity));
		}
	}

	/**
	 * Branches on the number of avatar URLs. With none it shows default bitmaps and a background
	 * colour. With one it binds only the header avatar. With two or more it also builds a strip of
	 * small bordered avatars, one per URL, each opening its own index. With four or more it also
	 * shows the clickable mark that opens the photo wall. Example: 3 URLs give a 3-image strip
	 * plus the header avatar, but no photo-wall mark.
	 */
	private void bindAvatars(UserBuddy userBuddy) {
		if (userBuddy != null && mActivity != null) {
			mAvatarContainer.removeAllViews();
			DisplayMetrics metrics = new DisplayMetrics();
			List<String> photoUrls = userBuddy.getAllAvatarUrlList();
			int borderWidth = DisplayUtils.dip2px(1f);
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Both are hidden first, so a rebind with fewer photos does not leave the strip or the
			// photo-wall mark visible from an earlier bind.
			mAvatarClickView.setVisibility(View.INVISIBLE);
			mAvatarArea.setVisibility(View.GONE);

			if (photoUrls.size() > 0) {
				if (photoUrls.size() > 1) {
					for (int i = 0; i < photoUrls.size(); i++) {
						// Each small avatar is avatarSize square with a 5dp right margin; 1dp
						// padding over the white_30_transparent background draws its border.
						LayoutParams params = new LayoutParams(avatarSize, avatarSize);
						SimpleDraweeView avatar = new SimpleDraweeView(mActivity);
						avatar.setBackgroundResource(R.color.white_30_transparent);
						params.setMargins(0, 0, DisplayUtils.dip2px(5), 0);
						avatar.setPadding(borderWidth, borderWidth, borderWidth,
								borderWidth);
						mAvatarContainer.addView(avatar, params);

						String avatarUrl = PhotoNameUtil.getMiddleAvatarUrl(photoUrls.get(i));
						// An empty middle-size URL gets the default rectangular bitmap instead of
						// a request; the click listener is set in both cases.
						if (!TextUtils.isEmpty(avatarUrl)) {
							HttpImage httpImage = new HttpImage(avatarUrl, photoUrls.get(i));
							httpImage.loadingBitmap = AvatarBmpCache.getInstance().getRectBmp(R.drawable.all_avatar_user_loading);
							httpImage.width = avatarSize;
							httpImage.height = avatarSize;
							if (i == 0) {
								httpImage.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener() {
									public void onComplete(ImageInfo imageInfo) {
										if (!mActivity.isFinishing()) {
										}
									}

									@Override
									public void onComplete(ImageView imageView, Bitmap bitmap) {
									}
								});
							}
							FrescoImageWorker.loadImage(httpImage, avatar, ScalingUtils.ScaleType.FIT_CENTER);
						} else {
							avatar.setImageBitmap(AvatarBmpCache.getInstance().getRectBmp(R.drawable.all_avatar_user_default));
						}

						avatar.setOnClickListener(new UserProfileUtils.ImageClickListener(i, userBuddy, mActivity));
					}
					mAvatarArea.setVisibility(View.VISIBLE);
				}

				// The header avatar is bound whenever at least one URL exists, even when the strip
				// stays hidden.
				bindMainAvatarAndBg(mHeaderAvatarIv, headerAvatarSize);

				if (photoUrls.size() >= 4) {
					mAvatarClickView.setVisibility(View.VISIBLE);
					mAvatarClickView.setOnClickListener(new OnClickListener() {
						// Per-listener flag: the string-keyed statistic is recorded only on the
						// first click through this listener, while the numeric one is recorded on
						// every click.
						private boolean isViewPhotoBehaviorStated;

						@Override
						public void onClick(View v) {
							MiliaoStatistic.recordAction(mActivity, 2845);
							if (!isViewPhotoBehaviorStated) {
								MiliaoStatistic.getInstance().recordAction("and_20150315");
								isViewPhotoBehaviorStated = true;
							}
							Intent intent = new Intent(mActivity, PhotoWallActivity.class);
							// The buddy goes as a BuddyPair of type and id, plus a copy of the
							// avatar URL list; the result comes back to the activity under
							// PhotoWallActivity.REQUEST_CODE_PHTOTO_WALL.
							intent.putExtra("extra_userbuddy", new BuddyPair(mUserBuddy.getBuddyType(),
									mUserBuddy.getUuid()));
							if (mUserBuddy.getAllAvatarUrlList() != null) {
								intent.putStringArrayListExtra("extra_avatar_url",
										new ArrayList<String>(mUserBuddy.getAllAvatarUrlList()));
							}
							mActivity.startActivityForResult(intent, PhotoWallActivity.REQUEST_CODE_PHTOTO_WALL);
						}
					});
				}
			} else {
				mAvatarClickView.setVisibility(View.GONE);
				mHeaderAvatarIv.setImageBitmap(AvatarBmpCache.getInstance().getDefaultBoyBmp(true));
				mHeaderBgIv.setBackgroundColor(getResources().getColor(R.color.user_info_bg_color_4));
				// With no photos, the own card still gets a clickable avatar, with index -1. Other
				// cards clear any listener left from an earlier bind.
				if (ProfileUtils.isMeCard(getContext(), mUserBuddy)) {
					mHeaderAvatarIv.setOnClickListener(UserProfileProxy.getAvatarListener(mActivity, mUserBuddy, -1,
							mPhotoController, mRefreshFromServer));
				} else {
					mHeaderAvatarIv.setOnClickListener(null);
				}
			}
		}
	}

	/**
	 * Creates the group fetcher once and pulls data. isPullMuc is false when the card's id equals
	 * the signed-in account's UUID and true otherwise. The completion callback renders whatever
	 * the fetcher cached; the start, failure and exception callbacks do nothing, so the section
	 * stays uninflated in those cases.
	 */
	private void loadMucDatas() {
		if (mMucAndWallGetter == null) {
			mMucAndWallGetter = new PublicMucAndWall(mActivity, "" + mUserBuddy.getUuid(), "3");
			mMucAndWallGetter.isPullMuc = !("" + mUserBuddy.getUuid()).equals(MLAccount.getInstance().getUUID());
			mMucAndWallGetter.pullDatas(new LoadStatus() {

				@Override
				public void loadStart() {
				}

				@Override
				public void loadFailed(String message) {
				}

				@Override
				public void loadException(String exception) {
				}

				@Override
				public void loadCompleted(boolean end) {
					bindMucArea();
				}
			});
		}

	}

	/**
	 * Only other users with a non-empty correlation string trigger
	 * OrganizationUtils.generatorCorrelationItems, which receives the buddy itself.
	 */
	private void genCorelationData() {
		if (mUserBuddy != null && !mUserBuddy.isMe() && !TextUtils.isEmpty(mUserBuddy.getCorrelation())) {
			OrganizationUtils.generatorCorrelationItems(mUserBuddy);
		}
	}

	/**
	 * Builds one group row, inflated without a parent, so the root's layout_ attributes are
	 * dropped and addView later applies the container's default params. Null input yields null,
	 * which bindMucArea skips. A group without an avatar URL gets the default group bitmap instead
	 * of a request.
	 */
	private View genOneMucItem(PublicMucAndWall.ExtraMucInfo emi) {
		View view = null;
		if (emi != null) {
			view = LayoutInflater.from(mActivity).inflate(R.layout.user_info_muc_list_item, null);
			setFontSizeForOneMucItem(view);
			MLDraweeView iv = (MLDraweeView) view.findViewById(R.id.avatar);
			BuddyNameView bnv = (BuddyNameView) view.findViewById(R.id.buddy_name_view);
			if (!TextUtils.isEmpty(emi.mucInfo.getAvatarUrl())) {
				HttpImage hi = new HttpImage(emi.mucInfo.getAvatarUrl());
				hi.loadingBitmap = AvatarBmpCache.getInstance().getLoadingGroupBmp(false);
				hi.filter = new AvatarFilter();
				FrescoImageWorker.loadImage(hi, iv, ScalingUtils.ScaleType.FIT_CENTER);
			} else {
				iv.setImageBitmap(AvatarBmpCache.getInstance().getDefaultGroupBmp(false));
			}

			bnv.setText(emi.mucInfo.getName());

		}
		return view;
	}

	/**
	 * Runs only when the cache holds at least one group. The stub is inflated on the first call
	 * and reused afterwards, and the rows are rebuilt from scratch each time: up to three groups,
	 * then a view-all row when the cached count exceeds three. Example: mCnt 5 gives three group
	 * rows plus the view-all row; mCnt 2 gives two rows and no view-all row.
	 */
	private void bindMucArea() {
		if (mMucAndWallGetter.getCaches() != null && mMucAndWallGetter.getCaches().mMucInfos != null && mMucAndWallGetter.getCaches().mMucInfos.size() > 0) {
			if (mMucContainerArea == null) {

				View areaView = mMucArea.inflate();
				setFontSizeForMucArea(areaView);
				TextView itemNameTv = (TextView) areaView.findViewById(R.id.item_name_tv);
				itemNameTv.setText(mActivity.getString(R.string.joined_groups));

				mMucContainerArea = (ViewGroup) areaView.findViewById(R.id.muc_container);
			}
			// mCnt, not the list size, sets both how many rows are read and whether the view-all
			// row appears.
			int size = mMucAndWallGetter.getCaches().mCnt;
			mMucContainerArea.removeAllViews();
			int min = Math.min(size, 3);
			for (int i = 0; i < min; ++i) {
				PublicMucAndWall.ExtraMucInfo emi = mMucAndWallGetter.getCaches().mMucInfos.get(i);
				View v = genOneMucItem(emi);
				if (v != null) {
					mMucContainerArea.addView(v);
					// emi is effectively final, so each row's listener opens the settings of its
					// own group.
					v.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							gotoGroupSetting(emi.mucInfo);
						}
					});
				}
			}
			if (size > 3) {
				View v = LayoutInflater.from(mActivity).inflate(R.layout.user_info_muc_view_all, null);
				v.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent openMucIntent = new Intent(mActivity, PersonalOpenMucActivity.class);
						// The target's sex is passed as "M" or "F", taken from isMale().
						openMucIntent.putExtra("target_id", "" + mUserBuddy.getUuid());
						openMucIntent.putExtra("sex_id", mUserBuddy.isMale() ? "M" : "F");
						mActivity.startActivity(openMucIntent);
					}
				});
				mMucContainerArea.addView(v);
			}

		}
	}

	/**
	 * Opens group settings only for a group with a positive id. JIDUtils.formatMucAccount turns
	 * the id into a group account string. Display name, icon, member count and category travel in
	 * a nested bundle under "extra_bundle_info".
	 */
	private void gotoGroupSetting(MucInfo mucInfo) {
		if (mucInfo != null && mucInfo.getUuid() > 0) {
			String groupId = JIDUtils.formatMucAccount("" + mucInfo.getUuid());
			Intent intent = new Intent();
			intent.setClass(mActivity, MucSettingActivity.class);
			intent.putExtra("group_Id", groupId);
			intent.putExtra("code", "Person_Union");
			Bundle b = new Bundle();
			b.putString("groupName", mucInfo.getDisplayName());
			b.putString("groupIcon", mucInfo.getAvatarUrl());
			b.putInt("groupMemberCount", MucInfoUtils.getMucMemberCount(mucInfo));
			b.putInt("category", MucInfoUtils.getMucCategory(mucInfo));
			intent.putExtra("extra_bundle_info", b);
			mActivity.startActivity(intent);
		}
	}

	/**
	 * Common friends are fetched only for other users and only once per view. On completion the
	 * generated item drives bindCommonFriendArea; the failure callbacks do nothing, so the area
	 * keeps the visibility it has in the layout.
	 */
	private void genCommonFriendData() {
		if (mUserBuddy != null && !mUserBuddy.isMe()) {
			if (mCommonFriend == null) {
				mCommonFriend = new CommonFriend(mActivity, String.valueOf(mUserBuddy.getUuid()), 6, new LoadStatus() {
					@Override
					public void loadStart() {
					}

					@Override
					public void loadFailed(String message) {
					}

					@Override
					public void loadException(String exception) {
					}

					@Override
					public void loadCompleted(boolean end) {
						UserProfileIdItem item = UserProfileDataGenerator.generateCommonFriendData(mActivity, mCommonFriend);
						bindCommonFriendArea(item);
					}
				});
				mCommonFriend.pullCommonFriends();
			}
		}
	}

	/**
	 * Runs once per view. In the background it always queries type 2 and, only when the card
	 * belongs to the signed-in account, also type 4, merging both results into one map keyed by
	 * type. The order in which types are appended to mChannelTypes is their display order.
	 */
	private void loadChannelData() {
		if (mPullChannelTask == null) {
			// Cleared on the main thread before the task starts, so the background appends begin
			// from an empty list.
			mChannelTypes.clear();
			mPullChannelTask = new AsyncTask<Void, Void, Map<Integer, List<Wall>>>() {
				@Override
				protected Map<Integer, List<Wall>> doInBackground(Void... params) {
					Map<Integer, List<Wall>> map = new HashMap<Integer, List<Wall>>();
					List<Integer> channels = new ArrayList<Integer>();

					// music channel
					channels.add(2);
					mChannelTypes.add(2);
					Map<Integer, List<Wall>> map0 = WallManager.getPersonalChannelDatas(channels,
							"" + mUserBuddy.getUuid(), 1, true);
					if (map0 != null) {
						// Results are copied key by key; a key repeated in the second query
						// replaces the first query's list.
						for (int key : map0.keySet()) {
							map.put(key, map0.get(key));
						}
					}

					if (("" + mUserBuddy.getUuid()).equals(MLAccount.getInstance().getUUID())) {
						// vote channel, only on the own card
						channels.clear();
						channels.add(4);
						mChannelTypes.add(4);
						map0 = WallManager.getPersonalChannelDatas(channels,
								"" + mUserBuddy.getUuid(), 1, false);
						if (map0 != null) {
							for (int key : map0.keySet()) {
								map.put(key, map0.get(key));
							}
						}
					}

					return map;
				}

				@Override
				protected void onPostExecute(Map<Integer, List<Wall>> result) {
					super.onPostExecute(result);
					// Results that arrive while the activity is finishing, or a null map, are
					// discarded, and mChannelDatas keeps its earlier value.
					if (!mActivity.isFinishing() && result != null) {
						mChannelDatas = result;
						bindChannelArea();
					}
				}
			};

			AsyncTaskUtils.exeNetWorkTask(mPullChannelTask);
		}
	}

	/**
	 * Needs a non-empty map. Inflates the stub once, clears the container, then adds one section
	 * per type in mChannelTypes order, skipping types missing from the map or mapped to null.
	 * Types for which genChannelView returns null, for example because their list is empty, add
	 * nothing.
	 */
	private void bindChannelArea() {
		if (mChannelDatas != null && mChannelDatas.size() > 0) {
			if (mChannelView == null) {
				mChannelView = mChannelArea.inflate();
			}
			LinearLayout channelContainer = (LinearLayout) mChannelView.findViewById(R.id.channel_container);
			channelContainer.removeAllViews();

			Map<Integer, List<Wall>> map = mChannelDatas;
			for (final int type : mChannelTypes) {
				if (map.containsKey(type) && map.get(type) != null) {
					View v = genChannelView(type, map.get(type), channelContainer);
					if (v != null) {
						channelContainer.addView(v);
					}
				}
			}
		}

	}

	/**
	 * Assigned in the constructor even though declared here; mMusic keeps the track auto-played by
	 * genChannelView.
	 */
	private View mPlayingMusic;
	private MLTextView mPlayingMusicName;

	private MLDraweeView mHeaderAvatarIv;
	private Music mMusic;

	/**
	 * Returns null for an empty list. For type 2 it may first start auto-play. It then inflates a
	 * titled section and adds one clickable row for each entry whose metadata parses, with row
	 * text that depends on the type. A type that Channel.getNameByType gives no name for yields a
	 * section with no rows. Font sizing runs last because it walks the rows just added.
	 */
	private View genChannelView(final int type, List<Wall> dataList, final ViewGroup parent) {
		View v;
		if (dataList == null || dataList.size() == 0) {
			return null;
		}
		// Auto-play needs all four: type 2, a MusicEngine play status of 4 or 3, a Wi-Fi
		// connection, and the "pref_key_play_music_in_user_card" setting, which defaults to false.
		// Only the first entry's Music is played, as a one-item list at index 0, and the playing
		// banner shows its name.
		if (type == 2 && (MusicEngine.getInstance().getPlayStatus() == 4 ||
				MusicEngine.getInstance().getPlayStatus() == 3) &&
				Network.isWIFIConnected(mActivity) &&
				MLPreferenceUtils.getSettingBoolean(mActivity, "pref_key_play_music_in_user_card", false)) {
			mPlayMyMusic = true;
			String userId = "" + mUserBuddy.getUuid();
			if (userId.equals(MLAccount.getInstance().getUUID())) {

				userId = "-3";
			}
			mMusic = dataList.get(0).getMusic();
			if (mMusic != null) {
				List<Music> musicList = new ArrayList<Music>();
				musicList.add(mMusic);
				MusicEngine.getInstance().playMusic(musicList, 0,
						userId, mActivity.getString(R.string.music_friend_music_title, mUserBuddy.getDisplayName()));
				mPlayingMusic.setVisibility(View.VISIBLE);
				mPlayingMusicName.setText(
						mActivity.getString(R.string.playing_music_name, mMusic.name));
			}
		}
		LayoutInflater li = LayoutInflater.from(mActivity);
		v = li.inflate(R.layout.user_info_channel_item_view, parent, false);
		final ViewGroup container = (ViewGroup) v.findViewById(R.id.channel_item_container);
		TextView tv = (TextView) v.findViewById(R.id.channel_name_tv);
		String name = Channel.getNameByType(type);
		if (!TextUtils.isEmpty(name)) {
			tv.setText(name);

			for (Wall data : dataList) {
				// An entry is considered when it has either metadata or spannable content.
				if (!TextUtils.isEmpty(data.app_metadata) || !TextUtils.isEmpty(data.spannableContent)) {
					try {
						JSONObject appData = null;
						if (TextUtils.isEmpty(data.app_metadata)) {
							return null;
						}
						appData = new JSONObject(data.app_metadata);
						if (appData == null) {
							return null;
						}
						// optJSONObject returns null when "channel_att" is missing, and the type
						// cases below then add no row. getJSONObject and getString throw
						// JSONException for a missing key; the catch logs it and moves on to the
						// next entry.
						JSONObject channelAttObj = appData.optJSONObject("channel_att");
						View valueItem = li.inflate(R.layout.user_info_basic_value_item, container, false);
						TextView valueTv = (TextView) valueItem.findViewById(R.id.item_value_tv);
						valueItem.findViewById(R.id.item_clickable_right_iv).setVisibility(View.VISIBLE);
						// Every row of a section gets the same click target, chosen by type. Own
						// music opens MusicActivity at index 1, and another user's music opens
						// FriendCollectionActivity with their id. Type 4 opens
						// PersonalVoteActivity, titled with the display name, or with the "me"
						// string on the own card.
						valueItem.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (type == 2) {
									if (("" + mUserBuddy.getUuid()).equals(MLAccount.getInstance().getUUID())) {

										Intent intent = new Intent(mActivity, MusicActivity.class);
										intent.putExtra("index", 1);
										mActivity.startActivity(intent);
									} else {
										Intent intent = new Intent(mActivity, FriendCollectionActivity.class);
										intent.putExtra("title", mActivity.getString(R.string.music_friend_music_title, mUserBuddy.getDisplayName()));
										intent.putExtra("user_id", "" + mUserBuddy.getUuid());
										mActivity.startActivity(intent);
									}
								} else if (type == 4) {
									String name = mUserBuddy.getDisplayName();
									if (("" + mUserBuddy.getUuid()).equals(MLAccount.getInstance().getUUID())) {
										name = mActivity.getString(R.string.me);
									}

									final Intent intent = new Intent(mActivity, PersonalVoteActivity.class);
									intent.putExtra("title", mActivity.getString(R.string.vote_from, name));
									intent.putExtra("user_id", "" + mUserBuddy.getUuid());
									mActivity.startActivity(intent);
								}

							}
						});

						switch (type) {
							// The artist is wrapped in parentheses and appended, and fadeKeyword
							// styles that suffix with the color_black_tran_40 colour and the
							// user_info_value_sub size. Example: title "Song" and artist "Band"
							// give "Song(Band)" with "(Band)" faded; an empty artist leaves the
							// title alone with an empty keyword.
							case 2:
								if (channelAttObj != null) {
									JSONObject musicObj = channelAttObj.getJSONObject("music");
									if (musicObj != null) {
										String title = musicObj.getString("title");
										String artist = musicObj.getString("artist");
										if (!TextUtils.isEmpty(artist)) {
											artist = "(" + artist + ")";
										}
										String txt = title + artist;
										CommonUtils.fadeKeyword(valueTv, txt, artist, GlobalData.app().getResources().getColor(R.color.color_black_tran_40),
												(int) GlobalData.app().getResources().getDimension(R.dimen.user_info_value_sub));
										container.addView(valueItem);
									}
								}
								break;
							// Reads the "movie" object, using "director" as the faded suffix;
							// optString gives an empty string for missing keys, so a movie without
							// a director shows just its title.
							case 3:
								if (channelAttObj != null) {
									JSONObject attObj = channelAttObj.getJSONObject("movie");
									if (attObj != null) {
										String authors = attObj.optString("director");
										if (!TextUtils.isEmpty(authors)) {
											authors = "(" + authors + ")";
										}
										String title = attObj.optString("title");

										String txt = title + authors;
										CommonUtils.fadeKeyword(valueTv, txt, authors, GlobalData.app().getResources().getColor(R.color.color_black_tran_40),
												(int) GlobalData.app().getResources().getDimension(R.dimen.user_info_value_sub));

										container.addView(valueItem);
									}
								}
								break;
							// Reads the "book" object; "authors" falls back to "editors" when
							// empty. Example: no authors and editors "Ed" give "Title(Ed)".
							case 7:
								if (channelAttObj != null) {
									JSONObject attObj = channelAttObj.getJSONObject("book");
									if (attObj != null) {

										String authors = attObj.optString("authors");
										if (TextUtils.isEmpty(authors)) {
											authors = attObj.optString("editors");
										}

										if (!TextUtils.isEmpty(authors)) {
											authors = "(" + authors + ")";
										}
										String title = attObj.optString("title");

										String txt = title + authors;
										CommonUtils.fadeKeyword(valueTv, txt, authors, GlobalData.app().getResources().getColor(R.color.color_black_tran_40),
												(int) GlobalData.app().getResources().getDimension(R.dimen.user_info_value_sub));

										container.addView(valueItem);
									}
								}
								break;
							// Type 4 rows show the entry's spannable content as it is, but only
							// once the metadata above has parsed.
							case 4:
								valueTv.setText(data.spannableContent);
								container.addView(valueItem);
						}
					} catch (JSONException e) {
						MyLog.e(e);
					}
				}
			}
		}
		setFontSizeForChannelItemView(v);
		return v;
	}

	/**
	 * Fetches once per view, passing the uuid, Long.MAX_VALUE and 1 to
	 * WallManager.getIndividualWallList. The result is copied into mWallItemList so bindWall reads
	 * a field rather than the task result. Null results, and results that arrive while the
	 * activity is finishing, leave the section untouched.
	 */
	private void loadWallDatas() {
		if (mPullWallTask == null) {
			mPullWallTask = new AsyncTask<Void, Void, List<Wall>>() {
				@Override
				protected List<Wall> doInBackground(Void... params) {
					return WallManager.getIndividualWallList("" + mUserBuddy.getUuid(), Long.MAX_VALUE, 1);
				}

				@Override
				protected void onPostExecute(List<Wall> result) {
					super.onPostExecute(result);
					if (!mActivity.isFinishing() && result != null) {
						mWallItemList.clear();
						mWallItemList.addAll(result);
						bindWall();
					}
				}
			};
			AsyncTaskUtils.exeNetWorkTask(mPullWallTask);
		}
	}

	/**
	 * Shows only the first entry. The text is reset to empty and INVISIBLE, which keeps its space,
	 * and the picture to GONE before anything else, so content from an earlier bind does not
	 * survive. Direct attachments take priority: an image loaded from a URL scaled to 320 and
	 * shown at 75dp, or an audio icon. Otherwise the first subscribe entry supplies an image or
	 * video thumbnail, or an audio icon, and its title replaces the text.
	 */
	private void bindWall() {
		if (mWallItemList != null && mWallItemList.size() > 0) {
			mWallArea.setVisibility(View.VISIBLE);
			TextView tv = mWallTxtTv;
			tv.setText("");
			tv.setVisibility(View.INVISIBLE);
			List<Wall> dataList = mWallItemList;
			if (dataList != null && dataList.size() > 0) {
				Wall wallItem = dataList.get(0);
				// The check is on content, but the text shown is spannableContent, capped at three
				// lines.
				if (!TextUtils.isEmpty(wallItem.content)) {
					tv.setMaxLines(3);
					tv.setText(wallItem.spannableContent);
					tv.setVisibility(View.VISIBLE);
				}
				MLDraweeView iv = mWallIv;
				iv.setVisibility(View.GONE);
				if (wallItem.att != null && wallItem.att.size() > 0) {
					Attachment att = wallItem.att.get(0);
					// A mime type that maps to message type 17 sets isGIF, which only selects the
					// loading placeholder returned by MultiImageView.getDefaultBitmap.
					int msgType = AttachmentUtils.getMessageTypeFromMimeType(att.mimeType);
					boolean isGIF = false;
					if (AttachmentUtils.getMessageTypeFromMimeType(att.mimeType) == 17) {
						isGIF = true;
					}
					if (MessageType.isImage(msgType)) {
						if (!TextUtils.isEmpty(att.url)) {
							HttpImage image = new HttpImage(MLCommonUtils.getImageAutoScaleSize(att.url, 320), att.url);
							int w = DisplayUtils.dip2px(75);
							image.height = w;
							image.width = w;
							image.loadingBitmap = MultiImageView.getDefaultBitmap(mActivity, isGIF);
							FrescoImageWorker.loadImage(image, iv, ScalingUtils.ScaleType.CENTER_CROP);
							iv.setVisibility(View.VISIBLE);
						}

					} else if (MessageType.isAudio(msgType)) {
						iv.setVisibility(View.VISIBLE);
						iv.setImageDrawable(mActivity.getResources()
								.getDrawable(R.drawable.audio));
					}
				} else if (!TextUtils.isEmpty(wallItem.subExt)) {
					SubscribeExtensionData sed = new SubscribeExtensionData(wallItem.subExt);
					SubscribeExtensionData.SubscribeMessageEntry subEntry = sed.getFirstSubscribeMessageEntry();
					if (subEntry != null) {
						if (subEntry.imageAtt != null || subEntry.videoAtt != null) {
							// An entry with a video but no image shows the video's thumbnail.
							SubscribeHttpImage subHi = new SubscribeHttpImage(
									AttachmentThumbnailDownloadTask.getSpecifiedSizeAttachmentThumbnailUrl(
											subEntry.imageAtt != null ? subEntry.imageAtt.url : subEntry.videoAtt.thumbnailUrl, 320));
							// The subscribe image is requested at 320 by 320, with
							// default_bg_icon_150 as the loading bitmap.
							subHi.width = 320;
							subHi.height = subHi.width;
							subHi.loadingBitmap = ((BitmapDrawable) GlobalData.app().getResources().getDrawable(R.drawable.default_bg_icon_150)).getBitmap();
							FrescoImageWorker.loadImage(subHi, iv, ScalingUtils.ScaleType.CENTER_CROP);
							iv.setVisibility(View.VISIBLE);
						} else if (subEntry.audioAtt != null) {
							iv.setImageDrawable(GlobalData.app().getResources().getDrawable(R.drawable.wall_music_icon_paly));
							iv.setVisibility(View.VISIBLE);
						}
						// A non-empty subscribe title replaces any text set from the wall content
						// above.
						if (!TextUtils.isEmpty(subEntry.title)) {
							tv.setText(subEntry.title);
							tv.setVisibility(View.VISIBLE);
						}
					}
				}
				// Tapping anywhere in the area opens PersonDynamicListActivity with the buddy's
				// type and id under "extra_be", and records two statistics on each click.
				mWallArea.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MiliaoStatistic.getInstance().recordAction("and_20150317");
						Intent intent = new Intent();
						intent.setClass(mActivity, PersonDynamicListActivity.class);
						intent.putExtra("extra_be", new Buddy(mUserBuddy.getBuddyType(),
								mUserBuddy.getUuid()));
						mActivity.startActivity(intent);
						MiliaoStatistic.recordAction(GlobalData.app(), 11044);
					}
				});
			} else {
				mWallArea.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the icon and loads the thumbnail-size avatar with the avatar filter and CENTER_CROP;
	 * an empty URL gets the default bitmap instead.
	 */
	private void bindCommonFriendItem(MLDraweeView icon, CommonFriend.CommonFriendItem item) {
		icon.setVisibility(View.VISIBLE);

		if (!TextUtils.isEmpty(item.avatarUrl)) {
			HttpImage httpImage = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(item.avatarUrl));
			httpImage.filter = new AvatarFilter();
			icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			httpImage.loadingBitmap = AvatarBmpCache.getInstance().getLoadingBoylBmp(true);
			FrescoImageWorker.loadImage(httpImage, icon, ScalingUtils.ScaleType.CENTER_CROP);
		} else {
			icon.setImageBitmap(AvatarBmpCache.getInstance().getDefaultBoyBmp(true));
		}
	}

	/**
	 * A null item leaves the area unchanged. Otherwise the label shows the plural count and up to
	 * two avatars are bound, each opening that friend's profile. The arrow, and the area click to
	 * CommonFriendActivity, appear only when more than two friends are shared. Example: a total of
	 * 5 with six cached entries gives two avatars and the arrow; a total of 1 gives one avatar and
	 * no arrow.
	 */
	private void bindCommonFriendArea(UserProfileIdItem item) {
		if (item != null) {

			mCommonFriendArea.setVisibility(View.VISIBLE);
			MLDraweeView icon0 = (MLDraweeView) mCommonFriendArea.findViewById(R.id.common_friend_avatar_0);
			MLDraweeView icon1 = (MLDraweeView) mCommonFriendArea.findViewById(R.id.common_friend_avatar_1);
			TextView tv = (TextView) mCommonFriendArea.findViewById(R.id.user_info_common_friend_tv);
			final ImageView clickableIv = (ImageView) mCommonFriendArea.findViewById(R.id.user_info_common_friend_clickable);
			// The arrow and both icons are hidden first, so only the slots filled below become
			// visible.
			clickableIv.setVisibility(View.GONE);
			icon0.setVisibility(View.GONE);
			icon1.setVisibility(View.GONE);
			if (item.extra instanceof CommonFriend.CommonFriendCache) {
				final CommonFriend.CommonFriendCache data = (CommonFriend.CommonFriendCache) item.extra;
				MLDraweeView icons[] = {icon0, icon1};
				tv.setText(mActivity.getResources().getQuantityString(R.plurals.user_profile_common_friend_plurals,
						data.totalMutiFriends, data.totalMutiFriends));
				// Three bounds apply: the server total, the two icon slots and the number of
				// cached entries, so a total larger than the cache cannot index past its end.
				for (int i = 0; i < data.totalMutiFriends && i < 2 && i < data.mCommonFriendCaches.size(); ++i) {
					CommonFriend.CommonFriendItem cfi = data.mCommonFriendCaches.get(i);
					bindCommonFriendItem(icons[i], cfi);

					// The friend's id goes through JIDUtils.getFullSmtpName and is opened through
					// UserProfileFactory with the source tag "n_mf".
					final String accout = JIDUtils.getFullSmtpName(data.mCommonFriendCaches.get(i).userId);
					icons[i].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							UserProfileFactory.startUserProfile(mActivity, accout, "n_mf");
						}
					});
				}
				if (data.totalMutiFriends > 2) {
					clickableIv.setVisibility(View.VISIBLE);
					mCommonFriendArea.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mActivity, CommonFriendActivity.class);
							intent.putExtra("stranger_id", "" + mUserBuddy.getUuid());
							mActivity.startActivity(intent);
						}
					});
				}
			}
		}

	}

	/**
	 * SmileyParser renders the signature into the text view; an empty signature shows the
	 * default_signature string instead.
	 */
	private void bindSignature() {
		if (!TextUtils.isEmpty(mUserBuddy.getSignature())) {

			SmileyParser.setText(mSigValueTv, mUserBuddy.getSignature());
		} else {
			mSigValueTv.setText(R.string.default_signature);
		}
	}

	/**
	 * Skipped when the activity is finishing. Writes the name and the sex/age/city line, and shows
	 * the comment row only for buddy type 1 that is not a star account. With a comment C and name
	 * N, the row reads C, then "(", the nick_name string, N and ")", in color_black_tran_40.
	 * Without a comment it shows a prompt in color_black_tran_30. Both variants show the arrow and
	 * open the comment editor on click.
	 */
	private void bindHeader() {
		if (mUserBuddy != null && !mActivity.isFinishing()) {
			TextView nameTv = (TextView) findViewById(R.id.user_info_name_tv);
			TextView sexAgeCityTv = (TextView) findViewById(R.id.user_info_sex_age_city_tv);
			String diplayName = mUserBuddy.getName();

			SmileyParser.setText(nameTv, diplayName);

			TextView nameValueTv = (TextView) mMiNameArea.findViewById(R.id.item_value_tv);
			TextView keyTv = (TextView) mMiNameArea.findViewById(R.id.item_name_tv);
			if (mUserBuddy.getType() == 1 && !mUserBuddy.isStarAccount()) {

				mMiNameArea.setVisibility(View.VISIBLE);
				String localComments = mUserBuddy.getComments();
				if (!TextUtils.isEmpty(localComments)) {
					nameValueTv.setTextColor(getResources().getColor(R.color.color_black_tran_40));
					String orginalName = mActivity.getString(R.string.nick_name);
					// The colour is set before bindBasicItem, which changes only the texts, the
					// line limit and, for non-clickable rows, the background.
					bindBasicItem(mMiNameArea, R.string.comment, localComments + "(" + orginalName + mUserBuddy.getName() + ")", true, true);
					mMiNameArea.findViewById(R.id.item_clickable_right_iv).setVisibility(View.VISIBLE);
				} else {
					keyTv.setText(R.string.comment);
					nameValueTv.setText(R.string.click_add_comments);
					nameValueTv.setTextColor(getResources().getColor(R.color.color_black_tran_30));
					mMiNameArea.findViewById(R.id.item_clickable_right_iv).setVisibility(View.VISIBLE);
				}
				mMiNameArea.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onClickEditComments();
					}
				});
			} else {
				mMiNameArea.setVisibility(View.GONE);
			}

			sexAgeCityTv.setText(genSexAgeCityStr());
		}
	}

	/**
	 * Writes key and value into a row holding item_name_tv and item_value_tv and lets the value
	 * wrap to at most four lines. Non-clickable rows get the list_item_first_bg_normal_light_60
	 * background; clickable rows keep theirs.
	 */
	private void bindBasicItem(ViewGroup parentView, int keyResId, String value, boolean singleLine, boolean clickable) {
		TextView keyTv = (TextView) parentView.findViewById(R.id.item_name_tv);
		TextView valueTv = (TextView) parentView.findViewById(R.id.item_value_tv);
		keyTv.setText(getContext().getString(keyResId));
		valueTv.setText(value);
		valueTv.setSingleLine(false);
		valueTv.setMaxLines(4);
		if (!clickable) {
			parentView.findViewById(R.id.item_main_area).setBackgroundDrawable(getResources().getDrawable(R.drawable.list_item_first_bg_normal_light_60));
		}
	}

	/**
	 * Binds the header first, then the id row, whose tap and long press both record statistic
	 * 20150061 and offer to copy the uuid. The own-card-only private area comes last.
	 */
	private void bindBasicInfo() {
		bindHeader();

		ViewGroup miIdArea = (ViewGroup) findViewById(R.id.user_info_miid_area);
		bindBasicItem(miIdArea, R.string.mi_passport, "" + mUserBuddy.getUuid(), true, true);

		miIdArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MiliaoStatistic.recordAction(GlobalData.app(), 20150061);
				showCopyDialog("" + mUserBuddy.getUuid());
			}
		});

		// Returning true consumes the long press, so no click follows it.
		miIdArea.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				MiliaoStatistic.recordAction(GlobalData.app(), 20150061);
				showCopyDialog("" + mUserBuddy.getUuid());
				return true;
			}
		});

		bindPrivateArea();
	}

	/**
	 * Shows a one-item list dialog; choosing item 0, the copy entry, puts the text on the
	 * clipboard.
	 */
	private void showCopyDialog(final String text) {

		new MyAlertDialog.Builder(mActivity)
				.setTitle("")
				.setItems(new String[]{mActivity.getString(R.string.copy)},
						new DialogInterface.OnClickListener() {
							@SuppressWarnings("deprecation")
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case 0:
										copyToClipboard(text);
										break;
									default:
										break;
								}
							}
						}).create().show();
	}

	/**
	 * Uses the older android.text.ClipboardManager API, hence the deprecation suppression, then
	 * confirms with a toast.
	 */
	@SuppressWarnings("deprecation")
	final void copyToClipboard(String text) {
		final ClipboardManager clip = (ClipboardManager) mActivity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(text);
		ToastUtils.showToast(mActivity, R.string.wall_copy_text_succeed);
	}

	/**
	 * Builds a line whose parts are separated by three spaces. With a birthday it holds the
	 * constellation, the sex and, only when the derived age is positive, the age string; without
	 * one, the sex alone. A location such as "X-Y-Z" then adds "X・Y", since only the first two
	 * dash-separated parts are used. Returns an empty string when no buddy is bound.
	 */
	private String genSexAgeCityStr() {
		StringBuilder sb = new StringBuilder();
		if (mUserBuddy != null) {
			String split = "   ";
			String sex;
			String localSexArr[] = mActivity.getResources().getStringArray(R.array.namecard_sex_choices);
			// The namecard_sex_choices array is indexed 0 for male and 1 for anyone else.
			sex = localSexArr[mUserBuddy.isMale() ? 0 : 1];
			if (!TextUtils.isEmpty(mUserBuddy.getBirthday())) {
				sb.append(AstrologyUtils.date2Constellation(mActivity,
						mUserBuddy.getBirthday())).append(split).append(sex);
				int age = AstrologyUtils.date2Age2(mUserBuddy.getBirthday());
				if (age > 0) {
					sb.append(split);
					sb.append(mActivity.getString(R.string.age, age));
				}
			} else {
				sb.append(sex);
			}

			if (!TextUtils.isEmpty(mUserBuddy.getLocation())) {
				String[] strs = mUserBuddy.getLocation().split("-");
				if (strs != null && strs.length > 0) {
					String str = strs[0];
					sb.append(split).append(str);
					if (strs.length > 1) {
						sb.append("\u30fb").append(strs[1]);
					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Only the own card shows the barcode entry and the private area; other cards hide both.
	 * Birthday, city, hometown and industry each appear only when non-empty. Birthday dashes
	 * become slashes, and the others' dashes become a spaced middle dot, so "X-Y" becomes "X ・ Y".
	 * Companies and schools go through bindComplexCompanyInfo, which hides its group when the list
	 * is empty.
	 */
	private void bindPrivateArea() {
		ViewGroup privateArea = (ViewGroup) findViewById(R.id.user_info_private_area);

		if (ProfileUtils.isMeCard(getContext(), mUserBuddy)) {
			mBarCodeArea.setVisibility(View.VISIBLE);
			mBarCodeArea.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MiliaoStatistic.recordAction(GlobalData.app(), 20150062);
					Intent intent = new Intent();
					intent.setClass(mActivity, GenBarcodeActivity.class);
					intent.putExtra("extra_be", new Buddy(mUserBuddy.getBuddyType(),
							mUserBuddy.getUuid()));
					mActivity.startActivity(intent);

				}
			});

			ViewGroup birthArea = (ViewGroup) findViewById(R.id.user_info_birth_area);
			if (!TextUtils.isEmpty(mUserBuddy.getBirthday())) {
				String birthday = mUserBuddy.getBirthday().replace("-", "/");
				bindBasicItem(birthArea, R.string.birthday, birthday, true, false);
				birthArea.setVisibility(View.VISIBLE);
			} else {
				birthArea.setVisibility(View.GONE);
			}

			ViewGroup liveCityArea = (ViewGroup) findViewById(R.id.user_info_city_area);
			if (!TextUtils.isEmpty(mUserBuddy.getLocation())) {
				String str = mUserBuddy.getLocation().replace("-", " \u30fb ");
				bindBasicItem(liveCityArea, R.string.live_city, str, true, false);
				liveCityArea.setVisibility(View.VISIBLE);
			} else {
				liveCityArea.setVisibility(View.GONE);
			}

			ViewGroup homeTownArea = (ViewGroup) findViewById(R.id.user_info_hometown_area);
			if (!TextUtils.isEmpty(mUserBuddy.getHometown())) {
				String str = mUserBuddy.getHometown().replace("-", " \u30fb ");
				bindBasicItem(homeTownArea, R.string.home_town, str, true, false);
				homeTownArea.setVisibility(View.VISIBLE);
			} else {
				homeTownArea.setVisibility(View.GONE);
			}

			ViewGroup industryArea = (ViewGroup) findViewById(R.id.user_info_industry_area);
			if (!TextUtils.isEmpty(mUserBuddy.getIndustry())) {
				String industry = mUserBuddy.getIndustry().replace("-", " \u30fb ");
				bindBasicItem(industryArea, R.string.industry, industry, true, false);
				industryArea.setVisibility(View.VISIBLE);
			} else {
				industryArea.setVisibility(View.GONE);
			}

			ArrayList<UserProfileIdItem> companies = OrganizationUtils.generateCompanyItems(mUserBuddy,
					mActivity);
			ArrayList<UserProfileIdItem> schools = OrganizationUtils.generateSchoolItems(mUserBuddy, mActivity);

			ViewGroup companyView = (ViewGroup) findViewById(R.id.user_info_company_area);
			if (bindComplexCompanyInfo(companyView, companies, R.string.user_info_company_key)) {
			}

			ViewGroup schoolView = (ViewGroup) findViewById(R.id.user_info_school_area);
			if (bindComplexCompanyInfo(schoolView, schools, R.string.user_info_school_key)) {
			}

			privateArea.setVisibility(View.VISIBLE);
		} else {
			privateArea.setVisibility(View.GONE);
			mBarCodeArea.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the label, clears old rows, then adds one two-line row per item whose extra is
	 * non-null, with the name on the main line and the organization summary below. Only the first
	 * added row gets 5dp vertical padding; i counts added rows, so a skipped null extra does not
	 * shift which row that is. Returns whether the list was non-empty, and hides the group when it
	 * was empty.
	 */
	private boolean bindComplexCompanyInfo(ViewGroup parentView, List<UserProfileIdItem> itemList, int keyResId) {
		TextView keyTv = (TextView) parentView.findViewById(R.id.item_name_tv);
		keyTv.setText(keyResId);
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		ViewGroup container = (ViewGroup) parentView.findViewById(R.id.user_info_item_value_container);
		container.removeAllViews();
		if (itemList != null && itemList.size() > 0) {
			parentView.setVisibility(View.VISIBLE);
			int i = 0;
			for (UserProfileIdItem item : itemList) {
				BaseOrganizationItem boi = (BaseOrganizationItem) item.extra;
				if (boi != null) {
					View valueView = inflater.inflate(R.layout.user_info_company_value_item, null);
					TextView mainLineTv = (TextView) valueView.findViewById(R.id.main_line);
					TextView subLineTv = (TextView) valueView.findViewById(R.id.sub_line);
					mainLineTv.setText(boi.getName());
					subLineTv.setText(boi.organizationSummaryToString(mActivity));
					container.addView(valueView);
					if (i == 0) {
						valueView.setPadding(0, DisplayUtils.dip2px(5), 0, DisplayUtils.dip2px(5));
					}
					i++;
				}
			}
			// Fonts are applied after the rows exist, because setFontSizeForCompanyInfo walks only
			// current children.
			setFontSizeForCompanyInfo(parentView);
			return true;
		} else {
			setFontSizeForCompanyInfo(parentView);
			parentView.setVisibility(View.GONE);
			return false;
		}
	}

	/**
	 * Wraps the remarks label and the current comments in a Pair inside a UserProfileIdItem, built
	 * with 19 as its first argument and "comments" as its key. UserProfileProxy.addCommonItemInfo
	 * then receives it with the refresh callback. The same string resource is passed twice:
	 * add_comments when no comment exists and change_comment otherwise.
	 */
	private void onClickEditComments() {
		String localComments = mUserBuddy.getComments();
		String orginalName = mActivity.getString(R.string.new_namecard_remarks);
		Pair<String, String> pair = new Pair<String, String>(orginalName, localComments);
		UserProfileIdItem item = new UserProfileIdItem(
				19, pair, null, "comments",
				R.drawable.all_setting_list_bottom_bg);
		int i;
		if (TextUtils.isEmpty(localComments)) {
			i = R.string.namecard_pop_menu_add_comments;
		} else {
			i = R.string.namecard_change_comment;
		}
		UserProfileProxy.addCommonItemInfo(item, i, i, mActivity, mUserBuddy, mRefreshFromServer);
	}

}
