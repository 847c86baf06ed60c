/*
 * Shows the posts of one channel in a pull-to-refresh list and lets the user publish to it, reply
 * to posts, and delete, retry, report, copy or forward them, as well as rename, delete or favorite
 * the channel. onCreate reads the Channel from the intent, loads its cached walls from WallDao
 * into mPostList and hands them to ChannelContentAdapter. After that, a ContentObserver on
 * WallDao.CONTENT_URI reruns QueryTask so each database change replaces the list. Pull-down
 * refresh and load-more reach the server through WallUtils and share the paging cursor mPwr and
 * the mHasMore flag. Publishing opens a picker chosen by channel type, and onActivityResult
 * forwards its result to ChannelPublishActivity; per-post actions go through a popup menu whose
 * choices arrive in onItemClick.
 */
package com.xiaomi.channel.ui.channel;

import com.xiaomi.channel.music.activity.MusicSearchActivity;
import com.xiaomi.channel.vote.activity.ChannelPublishActivity;
import com.xiaomi.channel.vote.activity.VoteActivity;


import com.xiaomi.channel.biz.WallBiz;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.network.InformUtils;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.utils.ShareIntentProcessor;
import com.xiaomi.channel.control.ShareTask;
import com.xiaomi.channel.dao.WallDao;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.pojo.Channel;
import com.xiaomi.channel.pojo.Wall;
import com.xiaomi.channel.data.MLImgObj;
import com.xiaomi.channel.data.MLShareMessage;
import com.xiaomi.channel.data.MLShareReq;
import com.xiaomi.channel.ui.BaseNotificationActivity;
import com.xiaomi.channel.ui.activity.CommentInputActivity;
import com.xiaomi.channel.ui.OtherNotificationActivity;
import com.xiaomi.channel.ui.RecipientsSelectActivity;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.basev6.MLPopupMenu;
import com.xiaomi.channel.ui.fragments.ContactFragment;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.util.ChannelUtil;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.PhotoUtil;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.util.WallUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the scroll listener only to pause image loading while the list moves, and the
 * popup-menu listener to receive per-post menu choices. The anonymous AsyncTasks below do their
 * work in doInBackground and apply results to views in onPostExecute.
 */
public class ChannelContentActivity extends BaseActivity implements AbsListView.OnScrollListener, MLPopupMenu.OnItemClickListener{
    
	public static final int MIN_SHOW_ITEM_COUNT = 10;
	
    /**
     * Intent extra keys read in onCreate. EXTRA_CHANNEL carries the Serializable Channel and is
     * required, because onCreate finishes at once without it. The three boolean extras default to
     * false when absent.
     */
    public final static String EXTRA_CHANNEL = "channel";
    public final static String EXTRA_CHANNEL_AUTO_LOAD = "auto_load";
    public final static String EXTRA_CHANNEL_UNKNOW_FAVORITE_STATUS = "channel_unknow_favorite_status";
    public final static String EXTRA_SHOW_BOTTOM_BAR = "show_bottom_bar";
    /**
     * Item ids for the per-post popup menu built in mOperationListener. onItemClick switches on
     * them, so each value must stay distinct.
     */
    private final static int MENU_DELETE = 1;
    private final static int MENU_RETRY = 2;
    private final static int MENU_COPY = 3;
    private final static int MENU_INFORM = 4;
    private final static int MENU_VIEW_DETAIL = 5;
    private static final int MENU_FORWARD_TO_FRIEND = 6;
    private static final int MENU_FORWARD_TO_UNION = 7;
    private static final int MENU_FORWARD_TO_FEEDS = 8;
    private static final int MENU_FORWARD_TO_RECENT = 9;
    
    private XMTitleBar2 mTitleBar;

	/**
	 * Each request code is taken from ChannelApplication.getRequestCode() when the class loads.
	 * onActivityResult tells results apart only by comparing against these values.
	 */
	private final static int REQUEST_CODE_TAKE_IMAGE = ChannelApplication.getRequestCode();
	private final static int REQUEST_CODE_PICK_IMAGE = ChannelApplication.getRequestCode();
	private final static int REQUEST_CODE_PICK_MUSIC = ChannelApplication.getRequestCode();
	private final static int REQUEST_CODE_PICK_BOOK = ChannelApplication.getRequestCode();
	private final static int REQUEST_CODE_PICK_MOVIE = ChannelApplication.getRequestCode();
	public static final int REQUEST_CODE_PICK_MUC = ChannelApplication.getRequestCode();
	private final static int REQUEST_CODE_REPLY = ChannelApplication.getRequestCode();

	/**
	 * Channel being shown. getChannelInfo replaces it wholesale, editChannel renames it in place,
	 * and doFavorite flips its favorite flag after a successful request.
	 */
	private Channel mChannel;
	/**
	 * While true, showTitleBarBtn shows no favorite button on a channel that is not the user's
	 * own. getChannelInfo clears it once the server returns the channel.
	 */
	private boolean mUnknowFavoriteStatus = false;
	/**
	 * When true, keeps the publish bar visible even on channels the user does not own.
	 */
	private boolean mShowBottomBar;
	/**
	 * Rows backing the adapter. onCreate and QueryTask replace the list rather than edit it, and
	 * load-more reads its last item's postTime as the first paging position.
	 */
	private List<WallUtils.WallItemData> mPostList = new ArrayList<WallUtils.WallItemData>();
	private MLBaseListView mListView;

    private ImageWorker mImageWorker;
	/**
	 * Target file handed to the camera by takeImage. onActivityResult reads it back from this
	 * field for REQUEST_CODE_TAKE_IMAGE instead of from the result intent.
	 */
	private String mCapturePath;
	/**
	 * Built once in onCreate with an icon and label picked by channel type, then installed as the
	 * only bottom-bar button on every onResume.
	 */
	private BottomOperationViewV6.OperationViewData mPublishBtn;
	private BottomOperationViewV6 mBottomBar;
	private ChannelContentAdapter mAdapter;
	/**
	 * Created and registered only for music channels (type 2), which is why onDestroy unregisters
	 * it only when it is non-null.
	 */
	private BroadcastReceiver mMusicBroadcastReceiver;
	private MLPopupMenu mMenu;
	/**
	 * Set only for music, movie, book and vote channels and null otherwise. It fills the
	 * empty-list text and the delete-confirmation and delete-result messages.
	 */
	private String mChannelTypeStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_content_activity);
		mChannel = (Channel) getIntent().getSerializableExtra(EXTRA_CHANNEL);
		mUnknowFavoriteStatus = getIntent().getBooleanExtra(EXTRA_CHANNEL_UNKNOW_FAVORITE_STATUS, false);
		mShowBottomBar = getIntent().getBooleanExtra(EXTRA_SHOW_BOTTOM_BAR, false);
		// The image worker is built before the channel null check, so onDestroy can stop it even
		// on the early-finish path.
		mImageWorker = new ImageWorker(getApplicationContext());
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
		// A missing channel ends the activity before any views, receivers or observers are set up.
		if(mChannel == null) {
			finish();
			return;
		} else {
			mTitleBar = (XMTitleBar2)findViewById(R.id.title_bar);
			mTitleBar.setTitle(mChannel.mName);
			mBottomBar = (BottomOperationViewV6)findViewById(R.id.bottom_operation_view);
			// The bottom bar is hidden unless the user owns the channel or the caller passed
			// EXTRA_SHOW_BOTTOM_BAR.
			if(!mChannel.isMyChannel() && !mShowBottomBar) {
				mBottomBar.setVisibility(View.GONE);
			}
			// For types the switch does not list, btnIcon stays 0 and the label keeps the generic
			// publish text.
			int btnIcon = 0, btnText = R.string.channel_publish;
			
			// channel types: 1 image, 2 music, 3 movie, 4 vote, 5 photo, 6 text, 7 book
			switch(mChannel.mType) {
			case 6:
				btnIcon = R.drawable.action_button_channel_publish_text;
				break;
			case 1:
				btnIcon = R.drawable.action_button_channel_publish_image;
				break;
			case 5:
				btnIcon = R.drawable.action_button_common_publish_wall;
				break;
			case 2:
				btnIcon = R.drawable.action_button_add;
				mChannelTypeStr = getString(R.string.my_favorite_music);
				btnText = R.string.my_favorite_music;
				// showTitleBarBtn reads mTitleBar and mUnknowFavoriteStatus, so both must be
				// assigned above this point.
				showTitleBarBtn();
				// Redraws the rows when a "status_changed" broadcast arrives. It uses mAdapter,
				// which is only assigned later in onCreate. That is fine because onReceive runs on
				// the main thread, so it cannot run before onCreate returns.
				mMusicBroadcastReceiver = new BroadcastReceiver() {

					@Override
					public void onReceive(Context arg0, Intent arg1) {
						mAdapter.notifyDataSetChanged();
					}
				};
				IntentFilter musicIntentFilter = new IntentFilter();
				musicIntentFilter.addAction("status_changed");
				registerReceiver(mMusicBroadcastReceiver, musicIntentFilter);
				break;
            case 3:
                btnIcon = R.drawable.action_button_add;
                mChannelTypeStr = getString(R.string.my_favorite_movie);
                btnText = R.string.my_favorite_movie;
                showTitleBarBtn();
                break;
            case 7:
                btnIcon = R.drawable.action_button_add;
                mChannelTypeStr = getString(R.string.my_favorite_book);
                btnText = R.string.my_favorite_book;
                showTitleBarBtn();
                break;
            // Vote channels set a type label for messages but get no title-bar button.
            case 4:
                btnIcon = R.drawable.action_button_channel_publish_vote;
                mChannelTypeStr = getString(R.string.muc_vote);
                break;
			}

			mPublishBtn = new BottomOperationViewV6.OperationViewData(btnIcon, btnText, 0, "", new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    startPublish();
                }
            });
			
			// The first list is read from the local database synchronously on the main thread.
			// Later reloads run off the main thread in QueryTask.
			mPostList = WallUtils.createFromWalls(WallDao.getInstance().getGroupWall(mChannel.mChannelId));
			mListView = (MLBaseListView) findViewById(R.id.post_list);
			mListView.setEmptyViewMarginTop(200);
			
            // The adapter gets both click listeners. The operation listener opens the per-post
            // menu, and the reply listener opens the comment input screen.
            mAdapter = new ChannelContentAdapter(this, mPostList, mImageWorker,
                    mChannel.mType, mChannel.mName, getLayoutInflater(),
                    mOperationListener, mReplyListener);
            
            // mNotiHeader must be assigned before updateNoti runs, because updateNoti shows or
            // hides it and binds its child views.
            View notiHeader = getLayoutInflater().inflate(R.layout.noti_layout, null);
            mNotiHeader = notiHeader.findViewById(R.id.noti_container);
            mListView.addHeaderView(notiHeader);
            updateNoti();
           
            // When the vote notification count changes, mNotiChangedReceiver updates the header
            // and starts a list refresh.
            IntentFilter notiChangedFilter = new IntentFilter();
            notiChangedFilter.addAction("vote_noti_count_changed");
            registerReceiver(mNotiChangedReceiver, notiChangedFilter);
			
            mListView.setAdapter(mAdapter);
			mListView.setRefreshListener(mPullDownRefreshListener);
			mListView.setLoadMoreListener(mLoadMoreListener);
			mListView.setOnScrollListener(this);
			// With notifyForDescendants set to true, a change to any URI under WallDao.CONTENT_URI
			// triggers queryDB and reloads mPostList from the database.
			getContentResolver().registerContentObserver(WallDao.CONTENT_URI, true, mContentChangedListener);
			// A server refresh starts immediately when there are no cached posts or the caller
			// passed EXTRA_CHANNEL_AUTO_LOAD.
			if(mPostList == null || mPostList.size() == 0 || getIntent().getBooleanExtra(EXTRA_CHANNEL_AUTO_LOAD, false))
				mListView.doRefresh();
			
			// The favorite state is fetched only when the caller said it is unknown. Until then
			// the title bar shows no favorite toggle.
			if(mUnknowFavoriteStatus)
				getChannelInfo();
		}
	}
	
	/**
	 * Container inside the list header row. updateNoti toggles its visibility and fills its icon,
	 * count and click target.
	 */
	private View mNotiHeader;
    /**
     * Refreshes the header from the shared vote-notification data, then pulls the channel from the
     * server. The mListView null check covers delivery before the list exists.
     */
    private BroadcastReceiver mNotiChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNoti();
            if (mListView != null) {
                mListView.doRefresh();
            }
        }
    };
    
    /**
     * Reads the static BaseNotificationActivity.sVoteData. The header is shown only when that
     * object exists and its count is above 0; otherwise it is hidden. Tapping the header opens
     * OtherNotificationActivity with a fixed list of notification types.
     */
    private void updateNoti() {
        if(BaseNotificationActivity.sVoteData != null && BaseNotificationActivity.sVoteData.count > 0) {
            mNotiHeader.setVisibility(View.VISIBLE);
           
            View.OnClickListener notiItemListener = new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(ChannelContentActivity.this, OtherNotificationActivity.class);
                    intent.putExtra("extra_noti_type", "1109,1110,1111");
                    startActivity(intent);
                }
            };
            LinearLayout layout = (LinearLayout) mNotiHeader.findViewById(R.id.noti_container);
            ImageView icon = (ImageView) mNotiHeader.findViewById(R.id.noti_icon);
            // With an icon URL, the image loads asynchronously through mImageWorker with a loading
            // placeholder and AvatarFilter. Without one, the default avatar bitmap is set
            // directly.
            if (!TextUtils.isEmpty(BaseNotificationActivity.sVoteData.icon)) {
                HttpImage image = new HttpImage(BaseNotificationActivity.sVoteData.icon);
                image.loadingBitmap = mImageWorker.avatarBmpCache.getLoadingBoylBmp(true);
                image.filter = new AvatarFilter();
                mImageWorker.loadImage(image, icon);
            }
            else {
                icon.setImageBitmap(mImageWorker.avatarBmpCache.getDefaultBoyBmp(true));
            }
            
            TextView count = (TextView) mNotiHeader.findViewById(R.id.noti_count);
            // The count is formatted into the new_noti_count string, for example a count of 3
            // fills its placeholder with 3.
            count.setText(getResources().getString(R.string.new_noti_count, BaseNotificationActivity.sVoteData.count));
            layout.setOnClickListener(notiItemListener);
        }
        else {
            mNotiHeader.setVisibility(View.GONE);
        }
    }

	/**
	 * onCreate calls this only for music, movie and book channels, and getChannelInfo and
	 * doFavorite call it again after their results. The owner gets a "more" button that opens
	 * showEditMenu. Other users get a favorite toggle, but only once the favorite state is known.
	 */
	private void showTitleBarBtn() {
		if(mChannel.isMyChannel()) {
			mTitleBar.setRightFirstImageVisibility(View.VISIBLE);
			mTitleBar.setRightFirstImage(R.drawable.all_icon_more_btn);
			mTitleBar.setRightFirstImageOnClickListener(new View.OnClickListener() {
				@Override
                public void onClick(View arg0) {
					showEditMenu();
                }
			});
		} else if(!mUnknowFavoriteStatus) {
			mTitleBar.setRightFirstImageVisibility(View.VISIBLE);
			mTitleBar.setRightFirstImage(R.drawable.channel_favorite_btn);
			// The title bar's selected state mirrors mChannel.mIsFavorite, so the same drawable
			// can show favorited and not-favorited looks.
			mTitleBar.setSelected(mChannel.mIsFavorite);
			mTitleBar.setRightFirstImageOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Passes the current favorite flag as undo, so tapping a favorited channel
					// unfavorites it and tapping an unfavorited one favorites it.
					doFavorite(mChannel.mIsFavorite);
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		// Undoes the registrations made in onCreate. The early-finish path registers nothing, but
		// mImageWorker exists on that path too and is always stopped.
		super.onDestroy();
		if (mContentChangedListener != null) {
			getContentResolver().unregisterContentObserver(mContentChangedListener);
		}
		if (mMusicBroadcastReceiver != null) {
			unregisterReceiver(mMusicBroadcastReceiver);
		}
		// the receiver is only registered when a channel was given
		if (mNotiChangedReceiver != null && mChannel != null) {
            unregisterReceiver(mNotiChangedReceiver);
        }
		mImageWorker.stop();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		// Image loading pauses while the activity is not in the foreground and resumes in
		// onResume.
		mImageWorker.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The bottom bar is rebuilt with a fresh one-item list holding only the publish button
		// each time the activity resumes.
		ArrayList<BottomOperationViewV6.OperationViewData> btnList = new ArrayList<BottomOperationViewV6.OperationViewData>();
		btnList.add(mPublishBtn);
		mBottomBar.changeOperationViews(btnList);
		mImageWorker.resume();
	}
	
	/**
	 * Dispatches on the same type codes as onCreate. Text opens the publish screen directly, and
	 * every other listed type first opens a picker whose result returns through onActivityResult.
	 * Unlisted types do nothing.
	 */
	private void startPublish() {
		switch(mChannel.mType) {
		case 6:
			startPublishText();
			break;
		case 1:
			pickImage();
			break;
		case 5:
			takeImage();
			break;
		case 2:
			pickMusic();
			break;
        case 3:
            pickMovie();
            break;
        case 7:
            pickBook();
            break;
        case 4:
            pickMuc();
            break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-OK result, including a cancel, is dropped without feedback.
		if(resultCode != Activity.RESULT_OK) {
			return;
		} else {
			if (requestCode == REQUEST_CODE_TAKE_IMAGE) {
				// Uses the path stored by takeImage before the camera started.
				startPublishImage(mCapturePath);
			} else if(requestCode == REQUEST_CODE_PICK_IMAGE) {
				if (data.getData()!= null) {
                    // getAttachmentInfo resolves the picked URI. Only its first element is used,
                    // as the image path for the publish screen; a null array or an empty first
                    // element drops the result.
                    String[] info = AttachmentUtil.getAttachmentInfo(ChannelContentActivity.this, 2, data.getData());
                    if (info == null || TextUtils.isEmpty(info[0])) {
                        return;
                    } else {
                        startPublishImage(info[0]);
                    }
                }
			} else if(requestCode == REQUEST_CODE_PICK_MUSIC) {
				if(data != null){
					Bundle b = data.getBundleExtra("result_selected_music");
					startPublishMusic(b);
				}
			} else if(requestCode == REQUEST_CODE_PICK_BOOK) {
				if(data != null){
					startPublishBook(data.getStringExtra("result_selected_att"));
				}
			} else if(requestCode == REQUEST_CODE_PICK_MOVIE) {
				if(data != null){
					startPublishMovie(data.getStringExtra("result_selected_att"));
				}
			} else if(requestCode == REQUEST_CODE_PICK_MUC) {
				if(data != null) {
                    // Only the first selected recipient is used; its account becomes the vote's
                    // target channel.
                    startPublishVote(data.getStringArrayExtra("ext_sel_recips")[0]);
                }
            }
			else if (requestCode == REQUEST_CODE_REPLY) {
			    if (data != null) {
			        // The reply screen's result must carry the text, the original row under
			        // "result_serializable_data" and the mention targets. sendReply ignores an
			        // empty text.
			        String content = data.getStringExtra("result_text");
			        WallUtils.WallItemData wallItemData = (WallUtils.WallItemData) data.getSerializableExtra("result_serializable_data");
			        
                    String toUUIDs = data.getStringExtra("result_at_targets");
			        sendReply(wallItemData, content, toUUIDs);
			    }
			}
		}
	}

    /**
     * Opens the recipient picker, limited by the type and mode arrays and titled for picking a
     * vote target. onActivityResult reads the chosen accounts from "ext_sel_recips".
     */
    private void pickMuc() {
        Intent intent = new Intent(this, RecipientsSelectActivity.class);
        intent.putExtra("extra_selected_types", new int[]{12});
        intent.putExtra("extra_selected_modes", new int[]{0});
        intent.putExtra("ext_sel_recips_title", getString(R.string.vote_select_union_title));
        intent.putExtra("extra_empty_hint", getString(R.string.vote_empty_hint));
        startActivityForResult(intent, REQUEST_CODE_PICK_MUC);
    }

    /**
     * The movie and book pickers share AttachmentSearchActivity and differ only in "search_type".
     * Both return their choice as the "result_selected_att" string.
     */
    private void pickMovie() {
        Intent intent = new Intent(this, AttachmentSearchActivity.class);
        intent.putExtra("search_type", 2);
        startActivityForResult(intent, REQUEST_CODE_PICK_MOVIE);
    }
    
    private void pickBook() {
        Intent intent = new Intent(this, AttachmentSearchActivity.class);
        intent.putExtra("search_type", 1);
        startActivityForResult(intent, REQUEST_CODE_PICK_BOOK);
    }

	private void pickMusic() {
		Intent intent = new Intent(ChannelContentActivity.this, MusicSearchActivity.class);
		startActivityForResult(intent,REQUEST_CODE_PICK_MUSIC);
	}
	
	private void takeImage() {
		// The camera is not started when the SD card is unavailable, busy or full; each case shows
		// its own toast instead.
		if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
			Toast.makeText(getApplicationContext(), getString(R.string.SDcard_tip_when_send_photo), Toast.LENGTH_SHORT).show();
		} else if (SDCardUtils.isSDCardFull()) {
			Toast.makeText(getApplicationContext(), getString(R.string.SDcard_tip_is_full_when_take_photo), Toast.LENGTH_SHORT).show();
		} else {
			// The name starts from a day stamp plus ".jpg" and is made unique in the directory
			// returned by makeDirsIfNeeded. It is stored in mCapturePath so the result handler
			// knows which file the camera wrote.
			mCapturePath = CommonUtils.getUniqueFileName(AttachmentUtils
					.makeDirsIfNeeded(2), DateFormat.format("yyyyMMdd",
					System.currentTimeMillis()).toString()
					+ ".jpg");
			PhotoUtil.startTakePhotoActivity(ChannelContentActivity.this, mCapturePath, REQUEST_CODE_TAKE_IMAGE);
		}
	}
	
	/**
	 * Only the unavailable and busy checks apply here, since picking reads an existing image
	 * rather than writing one.
	 */
	private void pickImage() {
	    if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
            Toast.makeText(getApplicationContext(), getString(R.string.SDcard_tip_when_choose_pic), Toast.LENGTH_SHORT).show();
        } else {
            Intent ev = new Intent(Intent.ACTION_PICK);
            // EXTRA_LOCAL_ONLY exists from API 11 (Honeycomb), so it is added only on those
            // platform versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ev.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            }
            ev.setType("image/*");
            // When no app can handle the pick intent, a toast is shown instead of starting a
            // chooser that would have no targets.
            if (!CommonUtils.isIntentAvailable(ChannelContentActivity.this, ev)) {
                Toast.makeText(ChannelContentActivity.this, R.string.unsupported_intent,
                        Toast.LENGTH_SHORT).show();
            } else {
                startActivityForResult(Intent.createChooser(ev, getString(R.string.choose_one)),
                        REQUEST_CODE_PICK_IMAGE);
            }
        }
	}
	
	/**
	 * Each startPublish* method opens ChannelPublishActivity with "channel_type" set to the
	 * matching type code, "channel_id" and, where one applies, a single payload extra.
	 */
	private void startPublishBook(String att){
		Intent intent = new Intent(this, ChannelPublishActivity.class);
		intent.putExtra("attachment", att);
		intent.putExtra("channel_type", 7);
		intent.putExtra("channel_id", mChannel.mChannelId);
		startActivity(intent);
	}
	
	private void startPublishMovie(String att){
		Intent intent = new Intent(this, ChannelPublishActivity.class);
		intent.putExtra("attachment", att);
		intent.putExtra("channel_type", 3);
		intent.putExtra("channel_id", mChannel.mChannelId);
		startActivity(intent);
	}
	
	private void startPublishMusic(Bundle music){
		Intent intent = new Intent(this, ChannelPublishActivity.class);
		intent.putExtra("music", music);
        intent.putExtra("channel_type", 2);
        intent.putExtra("channel_id", mChannel.mChannelId);
        startActivity(intent);
	}
	
	private void startPublishImage(String path){
		Intent intent = new Intent(this, ChannelPublishActivity.class);
		intent.putExtra("image_path", path);
        intent.putExtra("channel_type", 1);
        intent.putExtra("channel_id", mChannel.mChannelId);
        startActivity(intent);
	}

    /**
     * Unlike the other publish methods, the channel id here is the local part of the picked group
     * account, not mChannel.mChannelId.
     */
    private void startPublishVote(String account) {
        Intent intent = new Intent(this, ChannelPublishActivity.class);
        intent.putExtra("channel_type", 4);
        intent.putExtra("channel_id", JIDUtils.getAccountLocalPart(account));
        startActivity(intent);
    }
	
	private void startPublishText(){
		Intent intent = new Intent(this, ChannelPublishActivity.class);
		intent.putExtra("channel_type", 6);
		intent.putExtra("channel_id", mChannel.mChannelId);
		startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Image loading is paused during any scroll or fling and resumes only when the list is
		// idle again.
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            mImageWorker.pause();
        } else {
            mImageWorker.resume();
        }
	}
	
	/**
	 * Paging cursor shared by both listeners. Pull-down sets minTs to -1 to mean "not seeded", and
	 * load-more then seeds it from the oldest shown post.
	 */
	private WallUtils.PullWallRet mPwr = new WallUtils.PullWallRet();
    /**
     * Cleared when load-more comes back empty; onBeforeRefresh for load-more then refuses further
     * pages until a pull-down sets it again.
     */
    private boolean mHasMore = true;
    /**
     * Builds the popup menu for the tapped post. The view's tag must hold that row's WallItemData,
     * and the menu items carry it back to onItemClick.
     */
    private View.OnClickListener mOperationListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            WallUtils.WallItemData data = (WallUtils.WallItemData) v.getTag();
            mMenu = new MLPopupMenu(ChannelContentActivity.this);
            mMenu.setOnItemClickListener(ChannelContentActivity.this);
            // Posts by the customer-service secretary get no menu. The method returns before
            // anything is shown.
            if(MiliaoCustomerService.isSecretary(JIDUtils.getFullSmtpName(data.posterUUID))){
                return;
            }
            boolean isMyPost = XiaoMiJID.getInstance().getUUID().equals(data.posterUUID);
            int status = data.status;
            // Own failed posts get either retry or, when the masked status equals the fixed value,
            // only a copy item under a title explaining why.
            if(isMyPost && data.isFailed()){
                // content with forbidden words can't be retried, only copied
                boolean bFailedRetryable = (data.status & 0x4f62) != 20322; 
                if(!bFailedRetryable){
                    mMenu.setTitle(GlobalData.app().getString(R.string.vote_err_contains_forbidden));
                    mMenu.add(MENU_COPY, R.string.copy_message_body, data);
                }
                else
                    mMenu.add(MENU_RETRY, R.string.wall_retry, data);
            }
            // Forwarding is offered only in vote channels (type 4), for posts that have not failed
            // and whose status is neither 1 nor 4. The same test gates the view-detail item below.
            if (!data.isFailed() && status != 1 && status != 4 && ChannelContentActivity.this.mChannel.mType == 4) {
                // The labels come from a string array: element 0 is used for the recent-chat
                // target and element 1 for the feeds target.
                String[] shareTarget = ChannelContentActivity.this.getResources().getStringArray(R.array.system_share_recent_wall);
                mMenu.add(MENU_FORWARD_TO_RECENT, shareTarget[0], data);
                mMenu.add(MENU_FORWARD_TO_FEEDS, shareTarget[1], data);
            }
            // Exactly one of delete or report is always added: delete for the user's own posts,
            // report for everyone else's.
            if(isMyPost){
                mMenu.add(MENU_DELETE, R.string.delete, data);
            }
            else{
                mMenu.add(MENU_INFORM, R.string.report, data);
            }
            
            if (!data.isFailed() && status != 1 && status != 4 && ChannelContentActivity.this.mChannel.mType == 4)
                mMenu.add(MENU_VIEW_DETAIL, R.string.view_wall_detail, data);
            
            mMenu.show();
        }
        
    };
    
    /**
     * Opens the comment input screen with the row attached. onActivityResult then expects that row
     * back under "result_serializable_data", along with "result_text" and "result_at_targets".
     */
    private View.OnClickListener mReplyListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            WallUtils.WallItemData data = (WallUtils.WallItemData) v.getTag();
            Intent inputIntent = new Intent(ChannelContentActivity.this, CommentInputActivity.class);
            inputIntent.putExtra("result_serializable_data", data);
            startActivityForResult(inputIntent, REQUEST_CODE_REPLY);
        }
        
    };

    /**
     * Coalesces reloads. While a QueryTask is in flight, any number of changes only set
     * mPendingNewQuery, and exactly one more query runs when the current one finishes. For
     * example, three changes during one query lead to one follow-up query.
     */
    private void queryDB(){
        if(mInLocalQuery){
            mPendingNewQuery = true;
        }
        else{
            AsyncTaskUtils.exe(1, new QueryTask(), new Void[] {});
        }
    }
    
    /**
     * The Handler is created when the activity object is constructed on the main thread, so
     * onChange runs there. That is why the query flags below are read and written without locking.
     */
    ContentObserver mContentChangedListener = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            queryDB();
        };
    };
    
    
    /**
     * mInLocalQuery is set in onPreExecute and cleared only when a query finishes with no pending
     * request. mPendingNewQuery records that a change arrived during a query.
     */
    boolean mInLocalQuery = false;
    boolean mPendingNewQuery = false;
    private class QueryTask extends AsyncTask<Void, Void, List<WallUtils.WallItemData>>{

        @Override
        protected List<WallUtils.WallItemData> doInBackground(Void... params) {
            // Rereads the channel's walls from WallDao off the main thread, the same way onCreate
            // does synchronously.
            return WallUtils.createFromWalls(WallDao.getInstance().getGroupWall(mChannel.mChannelId));
        }

        @Override
        protected void onPostExecute(List<WallUtils.WallItemData> result) {
            super.onPostExecute(result);
            mPostList = result;
            // A pending request starts the next query before this result is shown. mInLocalQuery
            // stays true across the chain, so no second parallel query can start.
            if(mPendingNewQuery){
                mPendingNewQuery = false;
                AsyncTaskUtils.exe(1, new QueryTask(), new Void[] {});
            }
            else{
                mInLocalQuery = false;
            }
            // A null or empty result shows the empty view with the type label; otherwise the empty
            // view is hidden before the adapter gets the new list.
            if (mPostList == null || mPostList.size() <= 0) {
                mListView.setEmptyText(getString(R.string.channel_empty, mChannelTypeStr));
                mListView.showEmptyView();
            } else {
                mListView.hideEmptyView();
            }
            mAdapter.setList(mPostList);
            mAdapter.notifyDataSetChanged();
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mInLocalQuery = true;
        }
    }
    
    /**
     * Server refresh for pull-down. This listener never assigns mPostList; the shown rows change
     * only when QueryTask runs after a WallDao content change.
     */
    private PullDownRefreshListView.OnRefreshListener mPullDownRefreshListener = new PullDownRefreshListView.OnRefreshListener() {

        // Result code of the last checkNewWallMsg call; -3 marks the refresh as failed.
        private int ret;

        @Override
        public void onPullDownStarted() {
        }

        @Override
        public boolean doRefreshInBackground() {
            boolean ok = true;            
            if (WallUtils.isCheckNewTaskExecuting() == false){
                ret = WallUtils.checkNewWallMsg(ChannelContentActivity.this, mChannel.mChannelId);
                // A fresh pull resets the paging cursor and re-enables load-more, so the next
                // load-more pages again from the oldest shown post.
                mPwr.minTs = -1;
                mPwr.cnt = 0;
                mHasMore = true;
                // Clears the vote "new" marker kept by ContactFragment.
                ContactFragment.onClearMucVoteNew();

                if (ret == -3) {
                    ok = false;
                }
            }
            else{
                // When another check is already running, this waits in 2 s steps for at most 60 s
                // instead of starting a second one, then reports success. For example, a task that
                // ends after 5 s is polled three times, so the wait totals 6 s.
                long slept = 0;
                // Max block time is 1 minutes
                while( slept < (1000* 60) &  WallUtils.isCheckNewTaskExecuting()){
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        MyLog.e(e);
                    }
                    slept += 2000;
                }
            }

            return ok;
        }

        @Override
        public void onPostRefresh(boolean succeed) {
            // On failure, existing rows stay visible. The empty view is shown only when there are
            // no rows, and a toast appears only if WallUtils recorded an error code, which is then
            // cleared so it does not leak into the next refresh.
            if (!succeed) {
                if (mPostList != null && mPostList.size() > 0) {
                    //Ease the experience, don't show empty view if we have data
                    mListView.hideEmptyView();
                }
                else {
                    mListView.setEmptyText(getString(R.string.channel_empty, mChannelTypeStr));
                    mListView.showEmptyView();
                }

                if (!TextUtils.isEmpty(WallUtils.getErrCode())) {
                    ToastUtils.showToast(ChannelContentActivity.this, R.string.wall_refresh_failed);
                }
                // reset the error code
                WallUtils.resetErrCode();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public boolean onBeforeRefresh() {
            // Pull-down refresh is always allowed to start.
            return true;
        }

    };
    
    /**
     * Fetches older posts below the oldest one shown. Like pull-down, it does not assign
     * mPostList; new rows arrive through the database observer.
     */
    private PullDownRefreshListView.OnRefreshListener mLoadMoreListener = new PullDownRefreshListView.OnRefreshListener() {

        @Override
        public void onPullDownStarted() { 
        }

        @Override
        public boolean doRefreshInBackground() {
            // mPostList must be non-empty here; onBeforeRefresh guarantees that, otherwise size -
            // 1 would be -1.
            int size = mPostList.size();
            // The first load-more after a pull-down starts from the oldest post's time. Later
            // pages reuse the minTs left in mPwr by the previous call.
            if(mPwr.minTs == -1){
                mPwr.minTs = mPostList.get(size - 1).postTime;
            }
            long minTs = mPwr.minTs;
            // mPwr is passed in and read again afterwards to decide whether more pages exist.
            int ret = WallUtils.pullNewMsg(0,minTs,10,ChannelContentActivity.this,false,2,mPwr, mChannel.mChannelId);

            // A result with both cnt and minTs at 0 means nothing older was returned, so load-more
            // is switched off.
            if(mPwr.cnt == 0 && mPwr.minTs == 0)
        	    mHasMore = false;
            
            return ret != -3;
        }

        @Override
        public void onPostRefresh(boolean succeed) { 
            if (!succeed) {
                ToastUtils.showToast(ChannelContentActivity.this, R.string.wall_refresh_failed);
            }
        }

        @Override
        public boolean onBeforeRefresh() {
        	// Load-more starts only when some posts are shown and the last page was not empty.
        	if(mPostList.size()>0 && mHasMore)
        		return true;
        	else
        		return false;
        }

    };
    
    /**
     * Builds a share request for a vote post and sends it to one of four targets chosen by type.
     * Any other type builds the bundle but sends nothing.
     */
    private void onClickShare(int type, WallUtils.WallItemData data){
        MLShareMessage shareMsg = new MLShareMessage();
        shareMsg.url = "http://www.chatapp.example";
        shareMsg.title = data.content;

        Bitmap bmp;
        Drawable drawable = getResources().getDrawable(R.drawable.share_vote_icon);
        // The cast assumes share_vote_icon is a bitmap drawable. The null check only guards a
        // bitmap missing from that drawable.
        bmp = ((BitmapDrawable)drawable).getBitmap();

        if (bmp != null) {
            shareMsg.imgObj = new MLImgObj(bmp);
        }

        MLShareReq req = new MLShareReq(shareMsg, type);
        Bundle b = req.toBundle();
        String groupName = "";
        try {
            // groupInfo must be a JSON object string. If parsing fails, the error is logged and
            // the share goes ahead with an empty group name. A missing id leaves the name from the
            // JSON in place. A cached buddy for the group overrides it with its display name.
            JSONObject groupObj = new JSONObject(data.groupInfo);
            String groupId =  groupObj.optString("id");
            groupName =  groupObj.optString("name");
            if(!TextUtils.isEmpty(groupId)){
                String accountName = JIDUtils.getBigGroupAccountName(groupId);
                BuddyEntry groupBuddy = BuddyCache.getBuddyEntryFromAccount(accountName);
                if(groupBuddy != null){
                    groupName = groupBuddy.displayName;
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        // The group name goes into the "app_name" line, and the post's actId travels as "vote_id".
        b.putString("app_name", getString(R.string.vote_from, groupName));
        b.putString("vip_id", "800720");
        b.putString("vote_id", data.actId);
        switch (type) {
            case 100200:
                ShareIntentProcessor.shareToComposeInside(b, this, false);
                break;
            case 100201:
                ShareIntentProcessor.shareToWallInside(b, this);
                break;
            case 100203:
                ShareIntentProcessor.shareToComposeInside(b, this, 100203);
                break;
            case 100202:
                ShareIntentProcessor.shareToComposeInside(b, this, true);
                break;
            default:
                break;
        }
        
    }

	@Override
	public void onItemClick(int itemId, final Object obj) {
		// Every menu item was added with its row's WallItemData as the payload, so the cast holds
		// for all item ids.
		final WallUtils.WallItemData data = (WallUtils.WallItemData)obj;
		final CharSequence str = data.spannableContent;
		switch(itemId) {
		case MENU_DELETE:{
			// Deletion needs confirmation. The actual work runs off the main thread after the user
			// presses OK.
			final String actId = data.actId;
			MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
			builder.setMessage(getString(R.string.delete_channel_item_msg_alert, mChannelTypeStr));
			builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {

						@Override
						protected Boolean doInBackground(Void... arg0) {
							boolean ret = false;
							// Posts with an actId that have not failed are deleted on the server.
							// Otherwise only the local row is removed by localId, and the result
							// counts as success.
							if(!TextUtils.isEmpty(actId) && !data.isFailed())
								ret = WallUtils.deleteWallMsg(actId, ChannelContentActivity.this);
							else{
								ret = true;
								//Failed message doesn't have actid, just delete from database
								WallBiz.deleteWallByLocalId(data.localId);
							}
							return ret;
						}


						@Override
						protected void onPostExecute(Boolean result) {
						    // No toast is shown once the activity is finishing, for example after
						    // the user leaves during the delete.
						    if (!isFinishing()) {
	                            Toast.makeText(ChannelContentActivity.this,
	                                    result ? getString(R.string.delete_channel_item_msg_succeeded, mChannelTypeStr)
	                                            : getString(R.string.delete_channel_item_msg_failed, mChannelTypeStr),
	                                    Toast.LENGTH_SHORT).show();
						    }
							super.onPostExecute(result);
						}
						
					}, new Void[] {});
				}
			});
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
			break;
		}

		case MENU_RETRY:
		    // The retry bundle carries the channel type and the failed row. ShareTask resends it
		    // to this channel's id.
		    Bundle b = new Bundle();
		    b.putInt("share_type", mChannel.mType);
		    b.putSerializable("share_retry_data", data);
		    ShareTask task = new ShareTask();
		    task.setShareBundle(b);
		    task.mTargetGroupIds = mChannel.mChannelId;
		    task.doRetryToChannel();
		    break;
		case MENU_COPY:
			// Records the copy action in statistics, then copies the post's spannable content
			// built for display.
			MiliaoStatistic.recordAction(this, 4190);
			CommonUtils.copyToClipboard(str, false);
			break;
		case MENU_INFORM:
            // Reports the post's author. checkType is fixed at 1, the post's actId is the source,
            // and WallUtils formats the reported content.
            InformUtils.InformData infData = new InformUtils.InformData();
            infData.checkType = 1;
            infData.defendantId = data.posterUUID;
            infData.defendantName = data.posterNick;
            infData.sourceId = data.actId;
            infData.content = WallUtils.getInformContent(data);
            InformUtils.doInform(this, infData);
		    break;
		case MENU_VIEW_DETAIL:
			// Opens the vote detail screen for this post's actId.
			Intent intent = new Intent(this, VoteActivity.class);
			intent.putExtra("item_id", data.actId);
		    startActivity(intent);
			break;
        // Each forward item maps to a share type for onClickShare; two of the four ids are never
        // added by mOperationListener.
        case MENU_FORWARD_TO_FRIEND:
            onClickShare(100200, data);
            break;
        case MENU_FORWARD_TO_UNION:
            onClickShare(100202, data);
            break;
        case MENU_FORWARD_TO_FEEDS:
            onClickShare(100201, data);
            break;
        case MENU_FORWARD_TO_RECENT:
            onClickShare(100203, data);
            break;
		}
	}

	private void sendReply(WallUtils.WallItemData data, final String content, final String toUUIDs) {
	    // An empty or null reply text does nothing: no request and no toast.
	    if (!TextUtils.isEmpty(content)) {
	        final WallUtils.WallItemData itemData = data;
	        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, String[]>() {

                @Override
                protected String[] doInBackground(Void... params) {
                    // doReply returns an array. A non-empty array counts as success, an empty
                    // array as a rejected reply and null as a failed request, and each outcome
                    // gets its own toast.
                    String[] errCodeIds = WallUtils.doReply(itemData.actId, content, toUUIDs, 
                            ChannelContentActivity.this, 0, true);
                    if(errCodeIds != null && errCodeIds.length > 0){
                        // Only on success, the local reply count for the post is raised by 1, so
                        // the row's count updates without a server reload.
                        WallBiz.increaseCountAtSelectedColumn(1,
                                "rpl_count", itemData.actId);
                    }
                    return errCodeIds;
                }

                @Override
                protected void onPostExecute(String[] errCodeIds) {
                    
                    if(errCodeIds != null && errCodeIds.length > 0){
                        Toast.makeText(
                                ChannelContentActivity.this,
                                R.string.reply_succeed,
                                Toast.LENGTH_SHORT).show();
                    }
                    else if(errCodeIds == null){
                        Toast.makeText(
                                ChannelContentActivity.this,
                                R.string.wall_reply_failed,
                                Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(
                                ChannelContentActivity.this,
                                R.string.reply_failed,
                                Toast.LENGTH_SHORT).show();
                    }
                    super.onPostExecute(errCodeIds);
                }

	        }, new Void[] {});

	    }
	}
	
	/**
	 * Owner menu. Index 0 of the channel_edit_menu array renames the channel and index 1 deletes
	 * it; any other index is ignored.
	 */
	private void showEditMenu(){
		MLAlertDialog.Builder bulider = new MLAlertDialog.Builder(this);
		bulider
		.setItems(R.array.channel_edit_menu,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						switch (which){
						case 0:
							editChannel();
							break;
							
						case 1:
							deleteChannel();
							break;
						}
					}
				}).show();
	}
	
	/**
	 * Rename dialog prefilled with the current name, with the cursor placed at its end.
	 */
	private void editChannel() {
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
        final View layoutView = LayoutInflater.from(this).inflate(R.layout.namecard_edit_dialog,
                null);
        final EditText nameEditText = (EditText) layoutView.findViewById(R.id.edit_content);
        nameEditText.setHint(R.string.create_channel_title);
        nameEditText.setText(mChannel.mName);
        nameEditText.setSelection(mChannel.mName.length());
        builder.setTitle(R.string.create_channel);
        builder.setView(layoutView);
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final String newName = nameEditText.getText().toString().trim();
                // Checks run in order: empty, then too long or otherwise illegal per ChannelUtil,
                // then unchanged. Only a name passing all three is sent, and each rejection leaves
                // the dialog's result untouched.
                if (TextUtils.isEmpty(newName)) {
                    Toast.makeText(ChannelContentActivity.this, R.string.create_channel_name_can_not_empty, Toast.LENGTH_SHORT).show();
                } else if (!ChannelUtil.isChannelNameLegal(newName)) {
                    Toast.makeText(ChannelContentActivity.this, R.string.create_channel_name_too_long, Toast.LENGTH_SHORT).show();
                } else if (mChannel.mName.equals(newName)) {
                    Toast.makeText(ChannelContentActivity.this, R.string.edit_channel_name_same, Toast.LENGTH_SHORT).show();
                } else {
                    AsyncTaskUtils.exe(2,
                            new AsyncTask<Void, Void, Boolean>() {

                                // Per-task progress dialog and error buffer. Both are created in
                                // onPreExecute before doInBackground runs, so ChannelUtil can
                                // append a server message to the buffer.
                                private MLProgressDialog mProgress;
                                private StringBuffer mErrorMsg;

                                @Override
                                protected void onPostExecute(Boolean result) {
                                    super.onPostExecute(result);
                                    if (mProgress.isShowing()) {
                                        mProgress.dismiss();
                                    }

                                    // A server error text takes priority over the generic failure
                                    // message.
                                    if (!result) {
                                        if (!TextUtils.isEmpty(mErrorMsg)) {
                                            ToastUtils.showToast(ChannelContentActivity.this, mErrorMsg.toString());
                                        } else {
                                            ToastUtils.showToast(ChannelContentActivity.this, R.string.edit_channel_failed);
                                        }
                                    } else {
                                        // On success, the title bar and the in-memory channel name
                                        // change together; nothing is reloaded.
                                        mTitleBar.setTitle(newName);
                                        mChannel.mName = newName;
                                        ToastUtils.showToast(ChannelContentActivity.this, R.string.edit_channel_succeed);
                                    }
                                }

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    mProgress = MLProgressDialog.show(
                                            ChannelContentActivity.this,
                                            null,
                                            getString(R.string.editing_channel));
                                    mErrorMsg = new StringBuffer("");

                                }

                                @Override
                                protected Boolean doInBackground(Void... params) {
                                    return ChannelUtil.editChannel(ChannelContentActivity.this, mChannel.mChannelId, mChannel.mType, newName, mErrorMsg);
                                }

                            }, new Void[] {});
                }
            }
        });

        builder.setNegativeButton(R.string.cancel, null);
        MLAlertDialog dlg = builder.show();
        // Resizes the window for the keyboard and keeps the keyboard open so the name can be typed
        // at once.
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	
	/**
	 * Asks for confirmation, deletes the channel off the main thread with a progress dialog, and
	 * closes the activity on success.
	 */
	private void deleteChannel() {
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
        builder.setMessage(R.string.delete_channel_message);
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {
                    
                    private MLProgressDialog mProgress;
                    private StringBuffer mErrorMsg;
                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        if (mProgress.isShowing()) {
                            mProgress.dismiss();
                        }

                        if (!result) {
                            if (!TextUtils.isEmpty(mErrorMsg)) {
                                ToastUtils.showToast(ChannelContentActivity.this, mErrorMsg.toString());
                            } else {
                                ToastUtils.showToast(ChannelContentActivity.this, R.string.delete_channel_failed);
                            }
                        } else {
                            // The success message uses mChannel.mName, which is read before
                            // finish() is called.
                            ToastUtils.showToast(ChannelContentActivity.this, getString(R.string.delete_channel_succeed, mChannel.mName));
                            finish();
                        }
                    }
                    
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        mProgress = MLProgressDialog.show(
                                ChannelContentActivity.this,
                                null,
                                getString(R.string.deleting_channel));
                        mErrorMsg = new StringBuffer("");
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        return ChannelUtil.deleteChannel(ChannelContentActivity.this, mChannel.mChannelId, mErrorMsg);
                    }
                    
                }, new Void[] {});
            }
        });

        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
	}
	
	/**
	 * undo is true when removing a favorite. The request runs in the background, and the title-bar
	 * button is disabled from onPreExecute until onPostExecute so it cannot be toggled twice.
	 */
	private void doFavorite(final boolean undo) {
        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {
            
            private StringBuffer mErrorMsg;
            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                mTitleBar.getRightFirstImage().setEnabled(true);
                
                // On failure the favorite flag is left unchanged. A server error text is shown if
                // present, otherwise a message matching the direction of the toggle.
                if (!result) {
                    if (!TextUtils.isEmpty(mErrorMsg)) {
                        ToastUtils.showToast(ChannelContentActivity.this, mErrorMsg.toString());
                    } else {
                        if (undo) {
                            ToastUtils.showToast(ChannelContentActivity.this, R.string.undo_favorite_channel_failed);
                        } else {
                            ToastUtils.showToast(ChannelContentActivity.this, R.string.favorite_channel_failed);
                        }
                    }
                } else {
                    if (undo) {
                        ToastUtils.showToast(ChannelContentActivity.this, R.string.undo_favorite_channel_succeed);
                    } else {
                        ToastUtils.showToast(ChannelContentActivity.this, R.string.favorite_channel_succeed);
                    }
                    
                    // Only a successful request sets the flag, to the opposite of undo.
                    // showTitleBarBtn then redraws the button and rebinds its listener to the new
                    // state.
                    mChannel.mIsFavorite = undo ? false : true;
                    showTitleBarBtn();
                }
            }
            
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mTitleBar.getRightFirstImage().setEnabled(false);
                mErrorMsg = new StringBuffer("");
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return ChannelUtil.doFavorite(ChannelContentActivity.this, mChannel, undo, mErrorMsg);
            }
            
        }, new Void[] {});
    }
	
	/**
	 * Fetches the channel by id in the background to learn its favorite state.
	 */
	private void getChannelInfo() {
	    AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Channel>() {

            @Override
            protected void onPostExecute(Channel result) {
                super.onPostExecute(result);
                // A null result keeps the old channel and leaves the favorite state unknown, so no
                // favorite toggle is shown. A returned channel replaces mChannel, clears the
                // unknown flag and rebuilds the title-bar button.
                if (result != null) {
                    mChannel = result;
                    mUnknowFavoriteStatus = false;
                    showTitleBarBtn();
                }
            }

            @Override
            protected Channel doInBackground(Void... params) {
                return ChannelUtil.getChannelInfo(ChannelContentActivity.this, mChannel.mChannelId);
            }
	        
	    }, new Void[] {});
	}

}
