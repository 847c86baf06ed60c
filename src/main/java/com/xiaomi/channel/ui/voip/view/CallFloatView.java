/*
 * Draws one call participant as a floating tile and lets the user drag it around the screen.
 * setState switches the visible children between ring, video, wave and audio looks through the
 * private changeTo*State methods. updateViewBeforeAnimation and updateViewAfterAnimation hide and
 * restore parts around an outside transition, and the second can also move between wave and audio.
 * Dragging runs through onTouchEvent and updateViewPosition, which keep the tile inside the screen
 * and inside mLimitMarginArray, filled by setLimitDirection. setImageWorker must be called before
 * setUser or any avatar load, because those use mImageWorker without a null check.
 */
package com.xiaomi.channel.ui.voip.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.BoxBlurFilter;
import com.xiaomi.channel.common.image.filter.RoundAvatarWithPaddingFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.ui.voip.utils.VoipLog;

public class CallFloatView extends RelativeLayout {
	private static final String TAG = "CallFloatView";
	
	public static final int SCREEN_WIDTH = GlobalData.SCREEN_WIDTH;
	/**
	 * Usable portrait height: the full height from KITKAT up, otherwise the height minus the
	 * status bar.
	 */
	public static final int SCREEN_HEIGHT = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
			? GlobalData.SCREEN_HEIGHT : GlobalData.SCREEN_HEIGHT - CommonUtils.getStatusBarHeight();
	/**
	 * Landscape bounds swap the portrait width and height.
	 */
	public static final int LANDSCAPE_SCREEN_WIDTH = GlobalData.SCREEN_HEIGHT;
	public static final int LANDSCAPE_SCREEN_HEIGHT = GlobalData.SCREEN_WIDTH;
	
	public static final int STATE_DEFAULT = 0;
	public static final int STATE_RING = 1;
	public static final int STATE_VIDEO = 2;
	public static final int STATE_WAVE = 3;
	public static final int STATE_AUDIO = 4;
	
	/**
	 * Small tile size in px; the bottom-limit checks in setLimitDirection use SMALL_HEIGHT.
	 */
	public static final int SMALL_WIDTH = DisplayUtils.dip2px(80f);
	public static final int SMALL_HEIGHT = DisplayUtils.dip2px(106.67f);
	
	public static final int LARGE_WIDTH = DisplayUtils.dip2px(123.33f);
	public static final int LARGE_HEIGHT = DisplayUtils.dip2px(123.33f);
	
	public static final int STATUS_TOP_MARGIN = DisplayUtils.dip2px(183.33f) + (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT ?  CommonUtils.getStatusBarHeight() : 0);
	public static final int IMMERSE_TOP_MARGIN = DisplayUtils.dip2px(56.67f) + (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT ?  CommonUtils.getStatusBarHeight() : 0);
	
	public static final int DIRECTION_TOP = 1;
	public static final int DIRECTION_BOTTOM = 2;
	
	/* 位置变化最小间距限制*/
	private static int sLimitTopMargin = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT ? ( BaseCallView.TOP_PANEL_HEIGHT + CommonUtils.getStatusBarHeight()) :BaseCallView.TOP_PANEL_HEIGHT ;
	/**
	 * Gap the tile must keep above the bottom edge while the bottom limit is active.
	 */
	private static int sLimitBottomMargin = BaseCallView.OP_PANEL_HEIGHT;
	/* 边距默认值 */
	private static int sDefaultMargin = DisplayUtils.dip2px(10);

	/**
	 * Raw touch point, updated on every move; the Down pair holds the ACTION_DOWN point, and equal
	 * pairs on ACTION_UP count as a tap.
	 */
	private float mXInScreen;
	private float mYInScreen;
	private float mXDownInScreen;
	private float mYDownInScreen;

	/**
	 * Margins captured at ACTION_DOWN; each drag offset is applied to these, not to the live
	 * layout params, so offsets do not compound across moves.
	 */
	private int mRightMargin;
	private int mTopMargin;
	/* 临时记录margin值 */
	private int mRecordTopMargin;
	/**
	 * Index 0 is the minimum top margin and index 1 the minimum gap below the tile; 0 means the
	 * screen edge is the only limit.
	 */
	private int[] mLimitMarginArray = new int[2];// 位置最大限制值[前值，后值]
	
	private BuddyEntry mUser;
	
	private Animation mFadeInAnimation;
	private Animation mFadeOutAnimation;
	
	private Animation mBgFadeInAnimation;
	private Animation mBgFadeOutAnimation;
	
	private RelativeLayout mRenderView;
	private ImageView mBackgroundIv;
	private ImageView mAvatarBlurIv;
	private View mInfoView;
	private ImageView mAvatarIv;
	private VolumeColumnView mVolumeView;
	private TextView mNameTv;
	private TextView mTipTv;
	private View mForegroundView;
	private TextView mNetworkTv;
	
	private ImageWorker mImageWorker;
	
	private int mCurrentState = STATE_DEFAULT;
	/**
	 * Tile size in px, full screen by default; updateViewPosition clamps against it, and
	 * getCurrentSize hands out this same array.
	 */
	private int[] mCurrentSize = new int[]{SCREEN_WIDTH, SCREEN_HEIGHT};
	/**
	 * Starts at 0, so a first updateOrientation(0) changes nothing.
	 */
	private int mOrientation;
	
	private boolean mIsLandscape = false;
	private boolean mIsShowNetwork;
	private boolean mIsLarge = false;
	private boolean mIsMyself = false;
	/**
	 * Last blur flag, so setBackgroundBlur only acts on a change.
	 */
	private boolean mIsBackgroundBlur = false;
	
	/**
	 * Set by showBackgroundIv and hideBackgroundIv; read only when entering the video state.
	 */
	private boolean mIsBackgroundMask = false;
	public CallFloatView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public CallFloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public CallFloatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}
	
	/**
	 * Inflates the layout into this view, caches the children and builds both animation pairs
	 * once.
	 */
	private void init(Context context, AttributeSet attrs, int defStyle) {
		inflate(context, R.layout.call_float_view, this);
		mRenderView = (RelativeLayout) findViewById(R.id.render_view);
		mAvatarBlurIv = (ImageView) findViewById(R.id.avatar_blur_iv);
		mBackgroundIv = (ImageView) findViewById(R.id.background_iv);
		mInfoView = findViewById(R.id.info_view);
		mAvatarIv = (ImageView) findViewById(R.id.avatar_iv);
		mVolumeView = (VolumeColumnView) findViewById(R.id.volume_view);
		mNameTv = (TextView) findViewById(R.id.name_tv);
		mTipTv = (TextView) findViewById(R.id.tip_tv);
		mForegroundView = findViewById(R.id.foreground_view);
		mNetworkTv = (TextView) findViewById(R.id.network_tv);
		
		initFadeAnimation();
		initBackgroundFadeAnimation();
	}
	
	/**
	 * Video and wave are the only states in which the tile can be dragged and in which
	 * setShowNetwork toggles its views at once.
	 */
	public boolean isBackgroundState(){
		return mCurrentState == STATE_VIDEO || mCurrentState == STATE_WAVE;
	}
	
	private int getScreenWidth() {
		return mIsLandscape ? LANDSCAPE_SCREEN_WIDTH : SCREEN_WIDTH;
	}
	
	private int getScreenHeight() {
		return mIsLandscape ? LANDSCAPE_SCREEN_HEIGHT : SCREEN_HEIGHT;
	}
	
	/**
	 * 对小视图移动方向作出限制
	 * @param direction
	 * @return 是否限制
	 */
	public boolean setLimitDirection(int direction, boolean isUseAnimation) {
		// Sets one side of mLimitMarginArray and returns true only when isUseAnimation is set and
		// the tile already sits inside that limit; it then records the top margin so the caller
		// can shift the tile with adjustMargin. Example: DIRECTION_TOP, topMargin 50,
		// sLimitTopMargin 120 gives limit[0]=120, records 50 and returns true.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
		int topMargin = lp.topMargin;
		switch(direction) {
			case DIRECTION_TOP:
                mLimitMarginArray[0] = sLimitTopMargin;
				if (isUseAnimation && (topMargin < sLimitTopMargin)) {
					recordMargin();
					return true;
				}
				break;
			case DIRECTION_BOTTOM:
				mLimitMarginArray[1] = sLimitBottomMargin;
				// Gap below the tile = SCREEN_HEIGHT - SMALL_HEIGHT - topMargin. With 1920, 320
				// and 1500 the gap is 100, so a limit of 200 returns true. This uses the portrait
				// height and the small size, not mCurrentSize.
				if (isUseAnimation && (SCREEN_HEIGHT - SMALL_HEIGHT - topMargin < sLimitBottomMargin)) {
					recordMargin();
					return true;
				}
				break;
            // -1 and -2 clear the top or bottom limit to 0 but still test the position against 1.5
            // times that limit.
            case -1:
                mLimitMarginArray[0] = 0;
                if (isUseAnimation && (topMargin < sLimitTopMargin * 1.5)) {
                    recordMargin();
                    return true;
                }
                break;
            case -2:
                mLimitMarginArray[1] = 0;
                if (isUseAnimation && (SCREEN_HEIGHT - SMALL_HEIGHT - topMargin < sLimitBottomMargin * 1.5)) {
                    recordMargin();
                    return true;
                }
                break;
		}
		
		return false;
	}
	
	/**
	 * Snapshot used as the base by adjustMargin, so repeated calls with growing values move from
	 * one fixed start.
	 */
	private void recordMargin() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
		mRecordTopMargin = lp.topMargin;
	}
	
	/**
	 * Example: recorded 50 and adjustValue 70 give topMargin 120. Without an earlier recordMargin
	 * the base is 0 or an old value.
	 */
	public void adjustMargin(int adjustValue) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
		lp.topMargin = mRecordTopMargin + adjustValue;
		setLayoutParams(lp);
	}
	
	/**
	 * 当移动位置时，更新View位置
	 */
	private void updateViewPosition() {
		// The tile is placed by right and top margins, so moving the finger right shrinks
		// rightMargin: down at x 500 and now at 560 gives rightMargin minus 60.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
		lp.rightMargin = mRightMargin + ((int)(mXDownInScreen - mXInScreen));
		// Keeps rightMargin within 0 to screen width minus tile width.
		if (lp.rightMargin < 0) {
			lp.rightMargin = 0;
		} else if (getScreenWidth() - mCurrentSize[0] - lp.rightMargin < 0) {
			lp.rightMargin = getScreenWidth() - mCurrentSize[0];
		}
		// Top margin grows as the finger moves down. It is raised to limit[0], or lowered to leave
		// limit[1] below the tile: screen 1920, tile 320 and limit 200 give a maximum of 1400.
		lp.topMargin = mTopMargin + ((int)(mYInScreen - mYDownInScreen));
		if (lp.topMargin < mLimitMarginArray[0]) {
			lp.topMargin = mLimitMarginArray[0];
		} else if (getScreenHeight() - mCurrentSize[1] - lp.topMargin < mLimitMarginArray[1]) {
			lp.topMargin = getScreenHeight() - mCurrentSize[1] - mLimitMarginArray[1];
		}
		setLayoutParams(lp);
	}
	
	@Override  
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed by returning true, so this view keeps getting MOVE and UP for
        // the gesture.
        switch (event.getAction()) {  
	        case MotionEvent.ACTION_DOWN:  
	            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();  
	            mRightMargin = lp.rightMargin;  
	            mTopMargin = lp.topMargin;  
	            mXDownInScreen = event.getRawX();  
	            mYDownInScreen = event.getRawY();  
	            mXInScreen = event.getRawX();  
	            mYInScreen = event.getRawY();
	            
	            break;
	        case MotionEvent.ACTION_MOVE:
	        	mXInScreen = event.getRawX();  
	            mYInScreen = event.getRawY();
	            // Large tiles and other states still track the finger but do not move.
	            if (!mIsLarge && isBackgroundState()) {
	            	updateViewPosition();
	            }
	            break;
	        case MotionEvent.ACTION_UP:  
	            // Exact float equality means that any recorded movement, even a fraction of a
	            // pixel, cancels the click.
	            if (mXDownInScreen == mXInScreen && mYDownInScreen == mYInScreen) {  
	                performClick();  
	            }  
	            break;  
	        default:  
	        	break;
        }
        return true;  
    }

	public void setImageWorker(ImageWorker imageWorker) {
		mImageWorker = imageWorker;
	}
	
	/**
	 * A null user is ignored and the previous user kept; mIsMyself comes from comparing the
	 * account UUID with the user's id.
	 */
	public void setUser(BuddyEntry user) {
		if (null != user) {
			mUser = user;
			mIsMyself = XiaoMiJID.getInstance().getUUID().equals(user.getMiId());
			VoipLog.v("CallFloatView, bindView user.miid=" + mUser.getMiId());
			bindView();
		}
	}
    
    /**
     * Own tile shows the "me" string instead of the display name.
     */
    private void bindView() {
		String name;
		if (mIsMyself) {
			name = getContext().getString(R.string.me);
		} else {
			name = mUser.getLocalDisplayName();
		}
		VoipLog.v("CallFloatView, bindView user.name=" + name);
		mNameTv.setText(name);
		
		if (null != mUser) {
			updateUserAvatar(mUser.photoUrl);
		} else {
			mAvatarIv.setImageBitmap(mImageWorker.avatarBmpCache.getCallDefaultLoadingBmp());
		}
    }
    
    /**
     * A non-empty argument only triggers refreshing the label from mUser or the "me" string; the
     * argument's text is not displayed.
     */
    public void updateUserPhoneNumber(String name) {
		if (!TextUtils.isEmpty(name)) {
			String newName;
			if (mIsMyself) {
				newName = getContext().getString(R.string.me);
			} else {
				newName = mUser.getLocalDisplayName();
			}
			mNameTv.setText(newName);
		}
    }
    
    /**
     * Loads the large round avatar with the default bitmap as placeholder and, for other users,
     * the blurred backdrop too; an empty URL shows the default bitmap.
     */
    public void updateUserAvatar(String avatarUrl) {
		if (!TextUtils.isEmpty(avatarUrl)) {
			// load high resolution avatar
			HttpImage hi = new HttpImage(PhotoNameUtil.getLargeAvatarUrl(avatarUrl));
			hi.filter = new RoundAvatarWithPaddingFilter(DisplayUtils.dip2px(0.67f));
			hi.loadingBitmap = mImageWorker.avatarBmpCache.getCallDefaultLoadingBmp();
			mImageWorker.loadImage(hi, mAvatarIv);
			
			if (!mIsMyself) {
				updateAvatarBlur(avatarUrl);
			}
		} else {
			mAvatarIv.setImageBitmap(mImageWorker.avatarBmpCache.getCallDefaultLoadingBmp());
		}
	}
    
    private void updateAvatarBlur(String avatarUrl) {
    	HttpImage hi = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(avatarUrl));
    	// Blurred backdrop from the middle-size avatar, decoded at 103dp square; setBackgroundBlur
    	// uses the same settings.
    	hi.filter = new BoxBlurFilter(SCREEN_WIDTH/2, SCREEN_HEIGHT/2);
		hi.width = DisplayUtils.dip2px(103);
		hi.height = DisplayUtils.dip2px(103);
		mImageWorker.loadImage(hi, mAvatarBlurIv);
    }
    
    /**
     * Returns the tile to the default right margin, with its top at the default margin below the
     * top limit. From KITKAT up it is also kept below the status bar: limit 0, bar 60, margin 30
     * gives 90.
     */
    public void recoverPosition() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.rightMargin = sDefaultMargin;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            lp.topMargin = sDefaultMargin + Math.max(mLimitMarginArray[0],
                    CommonUtils.getStatusBarHeight());
        } else {
            lp.topMargin = sDefaultMargin + mLimitMarginArray[0];
        }
        setLayoutParams(lp);
    }
    
    /**
     * 隐藏头像和名字
     */
    public void hideInfoView(){
    	mAvatarIv.setVisibility(View.GONE);
		mNameTv.setVisibility(View.GONE);
    }
    
    public int getState() {
    	return mCurrentState;
    }
    
    public BuddyEntry getUser() {
    	return mUser;
    }
    
    /**
     * Needs setUser first, since mUser is dereferenced.
     */
    public String getUserId() {
        return String.valueOf(mUser.getMiId());
    }
    
    /**
     * Own tile gets an empty id here.
     */
    public String getLayoutId() {
		return mIsMyself ? "" : getUserId();
    }
    
    /**
     * Returns "" before any user is set, so log lines can be built early.
     */
    private String getLogUserId() {
		return mUser!=null ? getUserId() : "";
    }
    
    public RelativeLayout getRenderView() {
    	return mRenderView;
    }
    
    /**
     * Callers get the internal array, and edits to it change the drag bounds.
     */
    public int[] getCurrentSize() {
    	return mCurrentSize;
    }
    
    public void setCurrentSize(int currentWidth, int currentHeight) {
    	if (mCurrentSize[0] != currentWidth || mCurrentSize[1] != currentHeight) {
    		mCurrentSize[0] = currentWidth;
    		mCurrentSize[1] = currentHeight;
    	}
    }
    
    public boolean isMyself() {
    	return mIsMyself;
    }
    
    /**
     * Only switches the bounds used by getScreenWidth and getScreenHeight.
     */
    public void setLandscape(boolean isLandscape) {
    	mIsLandscape = isLandscape;
    }
    
    /**
     * The flag is always stored, but the views change at once only in video or wave; the state
     * changes later only hide them when the flag is off.
     */
    public void setShowNetwork(boolean isShowNetwork) {
        if (mIsShowNetwork != isShowNetwork) {
        	mIsShowNetwork = isShowNetwork;
        	if (isBackgroundState()) {
	        	mForegroundView.setVisibility(mIsShowNetwork ? View.VISIBLE: View.GONE);
	        	mNetworkTv.setVisibility(mIsShowNetwork ? View.VISIBLE : View.GONE);
        	}
        }
    }
    
    /**
     * Resizes the volume view and name text. In wave state it also swaps between the blurred
     * avatar with tip (large, not own) and the plain background (small). The volume view's params
     * are cast to LinearLayout.LayoutParams, so its parent must supply those.
     */
    public void setLarge(boolean isLarge) {
    	if (mIsLarge != isLarge) {
    		mIsLarge = isLarge;
    		if (mIsLarge) {
    			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mVolumeView.getLayoutParams();
    			lp.width = DisplayUtils.dip2px(83.33f);
    			lp.height = DisplayUtils.dip2px(83.33f);
    			mVolumeView.setLayoutParams(lp);
    			
    			mNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_72));
    			
    			if (mCurrentState == CallFloatView.STATE_WAVE && !mIsMyself) {
	    			mAvatarBlurIv.setVisibility(View.VISIBLE);
	    			mBackgroundIv.setVisibility(View.GONE);
	    			mTipTv.setVisibility(View.VISIBLE);
    			}
    		} else {
    			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mVolumeView.getLayoutParams();
    			lp.width = DisplayUtils.dip2px(46.67f);
    			lp.height = DisplayUtils.dip2px(46.67f);
    			mVolumeView.setLayoutParams(lp);
    			
    			mNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_32));
    			
    			if (mCurrentState == CallFloatView.STATE_WAVE) {
					mAvatarBlurIv.setVisibility(View.GONE);
	    			mBackgroundIv.setVisibility(View.VISIBLE);
	    			mTipTv.setVisibility(View.GONE);
    			}
    		}
    		
    	}
    }
    
    /**
     * avatarUrl is used only when switching blur on; switching off just hides the blurred image.
     */
    public void setBackgroundBlur(boolean isBlur, String avatarUrl){
		VoipLog.v("CallFloatView setBackgroundBlur : " + isBlur + " avatar url : " +avatarUrl);
    	if (mIsBackgroundBlur != isBlur) {
    		mIsBackgroundBlur = isBlur;
    		if (mIsBackgroundBlur) {
    			mAvatarBlurIv.setVisibility(View.VISIBLE);
    			HttpImage hi = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(avatarUrl));
    			hi.filter = new BoxBlurFilter(SCREEN_WIDTH/2, SCREEN_HEIGHT/2);
    			hi.width = DisplayUtils.dip2px(103);
    			hi.height = DisplayUtils.dip2px(103);
    			mImageWorker.loadImage(hi, mAvatarBlurIv);
    		} else {
    			mAvatarBlurIv.setVisibility(View.GONE);
    		}
    	}
    }
    
    /**
     * Rotates only the info view; values outside 0 to 3 are stored but leave the rotation as it
     * was.
     */
    public void updateOrientation(int orientation) {
    	if (mOrientation != orientation) {
    		mOrientation = orientation;
    		switch(mOrientation) {
    			case 0:
    				mInfoView.setRotation(0);
    				break;
    			case 1:
    				mInfoView.setRotation(180f);
    				break;
    			case 2:
    				mInfoView.setRotation(270f);
    				break;
    			case 3:
    				mInfoView.setRotation(90f);
    				break;
    		}
    	}
    }
    
    /**
     * Hides the content of the current look before a transition: the render view or the volume
     * view toward video mode, and the avatar and name in audio.
     */
    public void updateViewBeforeAnimation(boolean isVideoState) {
    	VoipLog.v(TAG, getLogUserId() + " updateViewBeforeAnimation :　isVideo=" + isVideoState + " mCurrentState=" + mCurrentState);
    	if (isVideoState) {
    		if (mCurrentState == STATE_VIDEO) {
	    		mRenderView.setVisibility(View.GONE);
    		} else if (mCurrentState == STATE_WAVE) {
    			mVolumeView.setVisibility(View.GONE);
    		}
    	} else {
    		if (mCurrentState == STATE_AUDIO) {
	    		mAvatarIv.setVisibility(View.GONE);
		    	mNameTv.setVisibility(View.GONE);	    		
    		}
    	}
    }
    
    /**
     * Completes the transition. Toward video mode, audio becomes wave and the render view or the
     * volume view (not on the own tile) comes back. Otherwise wave becomes audio.
     */
    public void updateViewAfterAnimation(boolean isVideoState) {
    	VoipLog.v(TAG, getLogUserId() + " updateViewAfterAnimation :　isVideo=" + isVideoState + " mCurrentState=" + mCurrentState);
    	if (isVideoState) {
    		if (mCurrentState == STATE_AUDIO) {
	    		setState(STATE_WAVE);
    		} else if (mCurrentState == STATE_VIDEO) {
	    		mRenderView.setVisibility(VISIBLE);
    		} else if (mCurrentState == STATE_WAVE && !mIsMyself) {
	    		mVolumeView.setVisibility(View.VISIBLE);
    		} 
    	} else {
    		if (mCurrentState == STATE_WAVE) {
	    		setState(STATE_AUDIO);
	    	}
    	}
    }
    
    /**
     * Each change runs only when the state differs, so repeats do not restart animations. Other
     * values, STATE_DEFAULT included, are ignored, so the default state cannot be re-entered.
     */
    public void setState(int state) {
    	switch(state) {
    		case STATE_RING:
    			if (mCurrentState != STATE_RING) {
    				changeToRingState();
    			}
    			break;
    		case STATE_VIDEO:
    			if (mCurrentState != STATE_VIDEO) {
    				changeToVideoState();
    			}
    			break;
    		case STATE_WAVE:
    			if (mCurrentState != STATE_WAVE) {
    				// Wave text size follows mIsLarge, while audio always uses the large size.
    				changeToWaveState();
    				mNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
    						getResources().getDimensionPixelSize(
    								mIsLarge ? R.dimen.text_size_72 : R.dimen.text_size_32));	
    			}
    			break;
    		case STATE_AUDIO:
    			if (mCurrentState != STATE_AUDIO) {
    				changeToAudioState();
	    			mNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_72));
    			}
    			break;
    	}
    }
    
    /**
     * Ring hides everything but the avatar and name, and the own tile hides those as well.
     */
    private void changeToRingState() {
    	VoipLog.v("CallFloatView " + getLogUserId() + " changeToRingState last state:" + mCurrentState);
    	mRenderView.setVisibility(GONE);
    	mAvatarBlurIv.setVisibility(GONE);
    	mBackgroundIv.setVisibility(View.GONE);
    	mVolumeView.setVisibility(View.GONE);
    	mForegroundView.setVisibility(View.GONE);
    	mNetworkTv.setVisibility(View.GONE);
    	mTipTv.setVisibility(GONE);
    	

    	if (!mIsMyself) {
    		mAvatarIv.setVisibility(View.VISIBLE);
	    	mNameTv.setVisibility(View.VISIBLE);
    	} else {
    		mAvatarIv.setVisibility(View.GONE);
	    	mNameTv.setVisibility(View.GONE);
    	}
    	mCurrentState = STATE_RING;
    }
    
    private void changeToVideoState() {
    	VoipLog.v("CallFloatView " + getLogUserId() + " changeToVideoState last state:" + mCurrentState);
    	mAvatarBlurIv.setVisibility(GONE);
    	mVolumeView.setVisibility(View.GONE);
    	mAvatarIv.setVisibility(View.GONE);
    	mNameTv.setVisibility(View.GONE);
    	mTipTv.setVisibility(View.GONE);

    	mRenderView.setVisibility(VISIBLE);
    	// Network views are hidden when the flag is off and otherwise left as they were.
    	if (!mIsShowNetwork) {
    		mForegroundView.setVisibility(View.GONE);
    		mNetworkTv.setVisibility(View.GONE);
    	}
    	// Own tile with the mask flag gets a translucent black background that fades in; the
    	// fade-out listener later restores the grey background.
    	if (mIsMyself && mIsBackgroundMask) {
            mBackgroundIv.setBackgroundResource(R.color.color_black_tran_20);
            mBackgroundIv.startAnimation(mBgFadeInAnimation);
    		mBackgroundIv.setVisibility(View.VISIBLE);
    	} else {
    		mBackgroundIv.setVisibility(View.GONE);
    	}
    	
    	mCurrentState = STATE_VIDEO;
    }
    
    private void changeToWaveState() {
    	VoipLog.v("CallFloatView " + getLogUserId() + " changeToWaveState last state:" + mCurrentState);
    	mRenderView.setVisibility(GONE);
    	mAvatarIv.setVisibility(View.GONE);
    	
    	// Volume and name are shown only for other users; on the own tile they keep their previous
    	// visibility.
    	if (!mIsMyself) {
	    	mVolumeView.setVisibility(View.VISIBLE);
	    	mNameTv.setVisibility(View.VISIBLE);
    	}

    	if (!mIsShowNetwork) {
    		mForegroundView.setVisibility(View.GONE);
    		mNetworkTv.setVisibility(View.GONE);
    	}
    	// Large tiles of other users show the blurred avatar and tip in place of the plain
    	// background.
    	if (mIsLarge && !mIsMyself) {
    		mAvatarBlurIv.setVisibility(View.VISIBLE);
    		mBackgroundIv.setVisibility(View.GONE);
   			mTipTv.setVisibility(View.VISIBLE); 
    	} else {
    		mAvatarBlurIv.setVisibility(View.GONE);
    		mBackgroundIv.setVisibility(View.VISIBLE);
    		mTipTv.setVisibility(View.GONE);
    	}
    	mCurrentState = STATE_WAVE;
    }
    
    private void changeToAudioState() {
    	VoipLog.v("CallFloatView " + getLogUserId() + " changeToAudioState last state:" + mCurrentState);
    	mRenderView.setVisibility(GONE);
    	mBackgroundIv.setVisibility(View.GONE);
    	mVolumeView.setVisibility(View.GONE);
    	mForegroundView.setVisibility(View.GONE);
    	mNetworkTv.setVisibility(View.GONE);
    	mTipTv.setVisibility(View.GONE);

    	// Own tile shows the blurred avatar in place of the avatar and name.
    	if (!mIsMyself) {
    		mAvatarIv.setVisibility(View.VISIBLE);
	    	mNameTv.setVisibility(View.VISIBLE);
	    	mAvatarBlurIv.setVisibility(View.GONE);
    	} else {
    		mAvatarIv.setVisibility(View.GONE);
	    	mNameTv.setVisibility(View.GONE);
	    	mAvatarBlurIv.setVisibility(View.VISIBLE);
    	}
    	mCurrentState = STATE_AUDIO;
    }
    
    /**
     * Forwards to the volume view's destroy.
     */
    public void destroy() {
    	if (null != mVolumeView) {
    		mVolumeView.destroy();
    	}
    }
    
    private void initFadeAnimation() {
        mFadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.call_fade_in);
        mFadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.call_fade_out);
        // The fade-out end hides the foreground, so hideForegroundView(true) leaves it GONE;
        // fade-in has no listener, so the caller sets VISIBLE itself.
        mFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mForegroundView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
    
    public void showForegroundView(boolean ifHasAnim){
    	if(ifHasAnim){
    		mForegroundView.startAnimation(mFadeInAnimation);
        	mForegroundView.setVisibility(View.VISIBLE);
    	}else{
    		mForegroundView.setVisibility(View.VISIBLE);
    	}
    }
    
    public void hideForegroundView(boolean ifHasAnim){
    	if(ifHasAnim){
    		mForegroundView.startAnimation(mFadeOutAnimation);
    	}
    	else{
    		mForegroundView.setVisibility(View.GONE);
    	}
    }
    
    private void initBackgroundFadeAnimation() {
    	mBgFadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.call_fade_in);
    	mBgFadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.call_fade_out);
    	// Fade-out end restores the grey background resource and hides the view, undoing the black
    	// mask from the video state.
    	mBgFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            	mBackgroundIv.setBackgroundResource(R.color.color_grey_bg);
        		mBackgroundIv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
	}
    
    /**
     * Only sets the flag; it takes effect on the next switch into the video state.
     */
    public void showBackgroundIv(){
    	mIsBackgroundMask = true;
    }
    
    /**
     * Starts the fade-out whatever the current visibility, and its listener then hides the view.
     */
    public void hideBackgroundIv(){
    	mIsBackgroundMask = false;
    	mBackgroundIv.startAnimation(mBgFadeOutAnimation);
    }
}
