/*
 * Shows one forum thread page by page: the thread id comes from the launching intent, a background
 * task fetches a page of posts through BbsApiManager, and the posts are sorted by floor into a
 * list. When the first post is marked as the opening one, row 0 is a shared header built fragment
 * by fragment from text, hidden text, images and inline faces; every other row is a recycled reply
 * row. All load paths end in onPostPull, which updates the shared page state (mPage, mPageCount),
 * the bottom bar, the seek bar and the list: first open, prev/next, the seek bar, the page wheel,
 * pull-down, load-more and the reload after a reply. Replying checks for a registered forum user,
 * opens CommentInputActivity, receives its text in onActivityResult and posts it with
 * doPostComment. The title bar menu toggles font size and author-only mode, copies the thread URL
 * or opens it in a web view.
 */
package com.xiaomi.channel.ui.bbs;

import com.xiaomi.channel.community.datas.BbsThreadDetailInfo;
import com.xiaomi.channel.community.datas.BbsUserInfo;
import com.xiaomi.channel.community.utils.BbsApiManager;
import com.xiaomi.channel.community.utils.BbsImageViewDataAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.image.BaseMeta;
import com.xiaomi.channel.image.gifimage.MultiTouchView;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.controls.wheel.ArrayWheelAdapter;
import com.xiaomi.channel.common.controls.wheel.OnWheelChangedListener;
import com.xiaomi.channel.common.controls.wheel.WheelAdapter;
import com.base.view.WheelView;
import com.base.app.GlobalData;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.CircleAvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.imagecache.image.LocalGifImage;
import com.xiaomi.channel.common.smiley.AnimemojiManager;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.AvatarBmpCache;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.MLLinkMovementMethod;
import com.xiaomi.channel.common.utils.MLLinkify;
import com.xiaomi.channel.common.utils.MLURLSpan;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.utils.ShareIntentProcessor;
import com.xiaomi.channel.community.database.BbsUserInfoDao;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.data.MLImgObj;
import com.xiaomi.channel.data.MLShareMessage;
import com.xiaomi.channel.data.MLShareReq;
import com.xiaomi.channel.ui.activity.CommentInputActivity;
import com.xiaomi.channel.ui.ImageViewAndDownloadActivity;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.basev6.MLWebViewActivity;
import com.xiaomi.channel.community.utils.BbsApiManager.RegisterResult;
import com.xiaomi.channel.community.datas.BbsThreadDetailInfo.MsgFrag;
import com.xiaomi.channel.community.datas.BbsThreadDetailInfo.MsgType;
import com.xiaomi.channel.utils.DateTimeUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Lifecycle order matters: onCreate runs initData, which creates mImageWorker, before initView
 * wires the list. Only then does it request page 1. The image worker is then resumed, paused and
 * stopped together with the activity.
 */
public class BbsThreadDetailActivity extends BaseActivity {
    private LayoutInflater mInflater;
    /**
     * Stays empty only if the intent carries no thread id, and in that case onCreate finishes at
     * once.
     */
    private String mTid = "";
    private String mBoardId;
    private String mBoardName;
    /**
     * One-based page currently shown. onPostPull takes it from the server's reply rather than from
     * the page that was requested.
     */
    private int mPage = 1;
    /**
     * Number of posts asked for per page, passed on to getDetailInfoOfThread.
     */
    private final int SIZE = 50;
    /**
     * Source of the launch as given by the caller, -1 when the extra is missing. Only the values 0
     * and 1 record a statistic when the comment button is tapped.
     */
    private int mFromType;
    private String mSubject;
    private boolean mIsLoading = false;
    private XMTitleBar2 mTitleBar;
    private MLBaseListView mListView;
    private List<BbsThreadDetailInfo> mDetailInfoList = new ArrayList<BbsThreadDetailInfo>();
    private LinearLayout mDetailHeader;
    /**
     * Author filter used in author-only mode. When the launcher passes none, onPostPull fills it
     * from the first post of page 1.
     */
    private String mAuthorId = "";
    // 头像控件
    private ImageView mAuthorAvatarIv;
    // 楼主名字
    private TextView mAuthorNameTv;
    // 发贴时间
    private TextView mTimeTv;
    // 查看数
    private TextView mViewCountTv;
    // 回复数
    private TextView mReplyCntTv;
    // 内容区域
    private LinearLayout mBodyContainer;
    // 标题
    private TextView mTitleTv;
    private LinearLayout mTextAndFaceContainer;
    /**
     * Height of each image slot in the opening post: half the screen width, e.g. 540 px on a 1080
     * px wide screen.
     */
    private final int IMG_SIZE = GlobalData.SCREEN_WIDTH / 2;
    // 图片的大小,已知参数
    private final int REPLY_IMG_SIZE = DisplayUtils.dip2px(25);
    /**
     * Pixel size used both as the decode size of avatars and as the UI size of their circle
     * filter.
     */
    private final int AVATAR_SIZE = DisplayUtils.dip2px(33.33f);
    /**
     * Pixel threshold for animated faces: a decoded GIF larger than this in both width and height
     * gets wrap-content layout params.
     */
    private final int FONTSIZE = DisplayUtils.dip2px(16.6f);
    /**
     * Left margin in px put before every reply image except the first in a row.
     */
    final int LEFT_MARGIN = DisplayUtils.dip2px(5);
    private AvatarBmpCache mAvatarBmpCache = new AvatarBmpCache();
    /**
     * Last text view built for the opening post. Face fragments append their images into it, and
     * bindHeader resets it before each rebuild so faces never attach to an older post.
     */
    private TextView mLastTvOfFrag = null;
    private TextView mLastReplyTvOfFrag = null;
    /**
     * Total pages from the last successful load. It bounds next page, load-more, the seek bar and
     * the page wheel.
     */
    private int mPageCount = 1;
    private ThreadDetailInfoAdapter mThreadDetailInfoAdapter;
    /**
     * Latest page-load task. loadOnePageOfPost cancels it only while mIsLoading is still set.
     */
    private GetThreadDetailInfoTask mCurrentTask = null;

    // 底部区域
    private View mBottomArea;
    private ImageView mBottomPreIv;
    private ImageView mBottomNextIv;
    private ImageView mBottomCommentIv;
    private ImageView mBottomShareIv;
    private TextView mPageIndexTv;
    private View mChosePageArea;
    // 跳页的区域
    private WheelView mChosePageWheelView;
    private TextView mChosePageIndexTv;

    final int ANIMATE_DURATION = 500;
    boolean mPlayingAnimation = false;
    /**
     * Whether the choose-page area counts as shown: showChosePageArea returns early when it is
     * set, and hideChosePageArea returns early when it is clear.
     */
    boolean mShowInAnim = false;
    // 选择页区域的高度
    private int mChosePageAreaHeight = 0;
    // 字体大小
    final int FONT_SIZE = 0;
    // 只看楼主
    final int ONLY_VIEW_AUTHOR = 1;
    // 复制url
    final int COPY_URL = 2;
    // 浏览器打开
    final int VIEW_SOURCE_URL = 3;
    private ImageWorker mImageWorker;

    /**
     * Keys written by openThreadDetail and read back in initData.
     */
    public static final String EXTRA_KEY_TID = "extra_tid";
    public static final String EXTRA_BOARD_ID = "extra_board_id";
    public static final String EXTRA_BOARD_NAME = "extra_board_name";
    public static final String EXTRA_AUTHOR_ID = "extra_author_id";
    public static final String EXTRA_FROM_TYPE = "extra_from_type";

    public static final String BBS_DOMAIN = "http://bbs.xiaomi.cn";
    private static final String BBS_THEAD = "thread";
    /**
     * The request code tells onResultFromComment whether the canceled input was a reply to the
     * thread, whose text is kept as a draft, or a reply to one post, whose text is dropped.
     */
    final int REQUEST_CODE_FOR_COMMENT = 1001;
    final int REQUEST_CODE_FOR_COMMENT_SOMEONE = 1002;
    private String mUrl;
    /**
     * The %s takes the thread id; onCreate formats it into mUrl, which is what gets shared, copied
     * and opened in the web view.
     */
    public static final String POST_DETAIL_URL = BBS_DOMAIN
            + "/forum.php?mod=viewthread&tid=%s&extra=&mobile=2";

    private static final int CONTENT_EMPTY_ERROR = 439;

    // 只看楼主
    private boolean mIsOnlyViewAuthorMode = false;
    /**
     * Id of the post the pending reply targets. onClickComment sets it before the input screen
     * opens and doPostComment sends it; null means a reply to the thread itself.
     */
    private String mPid = null;
    /**
     * Menu labels that always name the action the next tap will perform, not the current state.
     */
    private String mModifyText;
    private String mViewModeText;
    private MLAlertDialog mMoreDialog;

    /**
     * Body text size in dip. It starts small, and onCreate replaces it with the saved preference
     * when that is above zero.
     */
    private float mTextSize = FONT_SMALL_SIZE;
    public static final float FONT_SMALL_SIZE = 14.66f;
    public static final float FONT_BIG_SIZE = 16.66f;

    private View mNoContentView;
    // 发表回复后加载完成时是否定位到最后一行
    private boolean isPositionLastRow = false;

    /**
     * Modal progress dialog shown for each page load; canceling it finishes the activity.
     */
    MLProgressDialog mDialog;
    // 存储图片列表
    private List<String> mImageUrlList = new ArrayList<String>();
    /**
     * Image URLs of all reply rows on the current page, without duplicates. Its indexes are stored
     * in the view tags and used to open the viewer at the right picture.
     */
    private List<String> mReplyImageUrlList = new ArrayList<String>();

    /**
     * Reply image views reused across list rebinds, keyed by the fragment object they show.
     */
    private HashMap<MsgFrag, ImageView> mImageViewCache = new HashMap<BbsThreadDetailInfo.MsgFrag, ImageView>();

    /**
     * Opens the thread viewer for a link whose start matches BBS_DOMAIN, ignoring case, and
     * carries a non-empty tid query parameter. It returns true only in that case; every other
     * link, or an empty one, returns false without side effects.
     */
    public static boolean processUrl(Context context, String miliaoUrl) {
        if (TextUtils.isEmpty(miliaoUrl)) {
            return false;
        }

        boolean isSuccess = false;
        if (isEqualsIgnoreCase(BBS_DOMAIN, miliaoUrl)) {
            Uri miliaoUri = Uri.parse(miliaoUrl);
            String tid = miliaoUri.getQueryParameter("tid");
            String mod = miliaoUri.getQueryParameter("mod");
            if (!TextUtils.isEmpty(tid)) {
                // The context must be an Activity because openThreadDetail starts from one; board
                // name, author and board id are left empty and the source type is -1.
                openThreadDetail((Activity)context, tid, "", "", "", -1);
                return true;
            }
        }


        return isSuccess;
    }

    /**
     * Does nothing for a null activity or an empty thread id, so callers can pass raw values
     * straight through.
     */
    public static void openThreadDetail(Activity act, String tid, String boardName, String authorId, String boardId, int type) {
        if (act == null || TextUtils.isEmpty(tid)) {
            return;
        }

        Intent i = new Intent();
        i.setClass(act, BbsThreadDetailActivity.class);
        i.putExtra(EXTRA_KEY_TID, tid);
        i.putExtra(EXTRA_BOARD_ID, boardId);
        i.putExtra(EXTRA_BOARD_NAME, boardName);
        i.putExtra(EXTRA_AUTHOR_ID, authorId);
        i.putExtra(EXTRA_FROM_TYPE, type);
        act.startActivity(i);
    }

    /**
     * Case-insensitive prefix test: `one` must be no longer than `anotherString` and equal to its
     * first `one.length()` characters. For example, a five-character prefix against a
     * three-character string gives false without calling substring.
     */
    private static boolean isEqualsIgnoreCase(String one, String anotherString) {
        int length = one.length();
        return length <= anotherString.length() ? one.equalsIgnoreCase(anotherString.substring(0, length)) : false;
    }

    private void initChosePageArea() {
        // Looks up the area and its close button only once, so repeated calls keep the first
        // listener.
        if (mChosePageArea == null) {
            mChosePageArea = findViewById(R.id.thread_detail_chose_page_area);
            ImageView okBtn = (ImageView)mChosePageArea.findViewById(R.id.close_chose);
            okBtn.setOnClickListener(mClickListener);
        }
    }
    
    private void onClickOkChosePage() {
        // The wheel item index is passed directly as the page number, so the wheel labels and page
        // numbering must line up.
        int page = mChosePageWheelView.getCurrentItem();
        loadOnePageOfPost(page);
        hideChosePageArea();
    }
    // 显示 choose page area
    private void showChosePageArea() {
        if (mShowInAnim) {
            return;
        }

        // Labels are rebuilt from mPageCount on every open, so a page count that changed after a
        // load is reflected.
        final String[] pages = ProfileUtils.getArrays(1, mPageCount);
        WheelAdapter adapter = new ArrayWheelAdapter<String>(pages);
        mChosePageWheelView.setAdapter(adapter);
        // Preselects the item at index mPage.
        mChosePageWheelView.setCurrentItem(mPage);
        mChosePageWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Skips a change back to the same item and any index beyond the label array, so
                // pages[newValue] cannot go out of range.
                if (newValue == oldValue || newValue >= pages.length) {
                    return;
                }
                try {
                    mChosePageIndexTv.setText(pages[newValue]);
                } catch (NumberFormatException ex) {
                    MyLog.e(ex);
                }
            }
        });
        // From Ice Cream Sandwich on, only the shown flag is set here; older versions play the
        // show animation and make the area visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mShowInAnim = true;
        } else {
            Animation showAnim = AnimationUtils.loadAnimation(mContext,
                    R.anim.thread_show_chose_page_anim);
            showAnim.setFillAfter(true);
            showAnim.setFillEnabled(true);
            showAnim.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Puts the current page number in the index label once the slide-in finishes.
                    mChosePageIndexTv.setText(String.valueOf(mPage));
                }
            });
            mChosePageArea.startAnimation(showAnim);

            // Made visible right after the animation starts so it is drawn while animating;
            // setFillAfter keeps its end position.
            mChosePageArea.setVisibility(View.VISIBLE);
        }

    }

    // 隐藏 choose page area
    private void hideChosePageArea() {
        if (!mShowInAnim) {
            return;
        }

        // The flag is cleared directly on Ice Cream Sandwich and later; older versions play the
        // hide animation and only set GONE when it ends, so the view stays drawn until then.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (mShowInAnim) {
                mShowInAnim = false;
            }
        } else {
            Animation hide = AnimationUtils.loadAnimation(mContext,
                    R.anim.thread_hide_chose_page_anim);
            hide.setFillAfter(true);
            hide.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mChosePageArea.setVisibility(View.GONE);
                }
            });
            mChosePageArea.startAnimation(hide);
        }

    }

    private void initHeader() {
        // The header view is inflated once and kept for the whole activity; the adapter returns
        // this same view as row 0 and refills it through bindHeader.
        if (mDetailHeader == null) {
            mDetailHeader = (LinearLayout)mInflater.inflate(
                    R.layout.bbs_thread_detail_header, null);
            mTitleTv = (TextView)mDetailHeader.findViewById(R.id.thread_title);
            mAuthorNameTv = (TextView)mDetailHeader
                    .findViewById(R.id.thread_detail_header_author_name);
            mAuthorAvatarIv = (ImageView)mDetailHeader
                    .findViewById(R.id.thread_detail_header_author_avatar);
            mTimeTv = (TextView)mDetailHeader.findViewById(R.id.thread_detail_time_tv);
            mViewCountTv = (TextView)mDetailHeader
                    .findViewById(R.id.thread_detail_header_view_count_tv);
            mReplyCntTv = (TextView)mDetailHeader
                    .findViewById(R.id.thread_detail_header_reply_count_tv);
            mBodyContainer = (LinearLayout)mDetailHeader
                    .findViewById(R.id.bbs_thread_detail_body_container);
        }
    }
    

    /**
     * Refills the shared header from the opening post. The author name and counters come straight
     * from the post, while the body is rebuilt from its fragment list.
     */
    private void bindHeader(BbsThreadDetailInfo detail) {
        if (detail != null) {
            mSubject = detail.getSubject();
            mTitleTv.setText(mSubject);
            bindAvatar(detail.getAuthorAvtarUrl(), mAuthorAvatarIv);
            setTimeTv(detail, mTimeTv);
            mViewCountTv.setText(mContext.getString(R.string.bbs_view_count,
                    detail.getViewCount()));
            mReplyCntTv.setText(mContext.getString(R.string.bbs_reply_count,
                    detail.getReplyCount()));

            mAuthorNameTv.setText(detail.getAuthor());

            if (detail.getMsgFragList() != null) {
                // Clearing the body container, the image URL list and mLastTvOfFrag first means
                // image indexes restart at 0 and face fragments cannot attach to a text view from
                // an earlier bind.
                mBodyContainer.removeAllViews();
                mImageUrlList.clear();
                mLastTvOfFrag = null;
                for (MsgFrag frag : detail.getMsgFragList()) {
                    View view = buildViewOfFrag(frag);
                    // buildViewOfFrag returns null for unknown fragment types and for faces
                    // appended to an existing text view, so only new views are added.
                    if (view != null) {
                        mBodyContainer.addView(view);
                    }
                }
            }
        }
    }

    /**
     * Loads an avatar through mImageWorker at AVATAR_SIZE with a circle filter, showing the
     * loading bitmap meanwhile; an empty URL shows the default bitmap instead.
     */
    private void bindAvatar(String url, ImageView iv) {
        if (!TextUtils.isEmpty(url)) {
            CircleAvatarFilter filter = new CircleAvatarFilter();
            filter.UISize = AVATAR_SIZE;
            HttpImage hi = new HttpImage(url);
            hi.width = AVATAR_SIZE;
            hi.height = AVATAR_SIZE;
            hi.filter = filter;
            iv.setScaleType(ScaleType.CENTER_CROP);
            hi.loadingBitmap = mImageWorker.avatarBmpCache.getLoadingBoylBmp(true);
            mImageWorker.loadImage(hi, iv);
        } else {
            iv.setImageBitmap(mAvatarBmpCache.getDefaultBoyBmp(false));
        }
    }

    private void initBottomArea() {
        // Looks up the bottom bar controls and routes all their clicks through mClickListener,
        // whose switch on the view id decides the action.
        mBottomArea = findViewById(R.id.thread_detail_bottom_bar);
        mBottomPreIv = (ImageView)findViewById(R.id.thread_detail_prepage_btn);
        mBottomNextIv = (ImageView)findViewById(R.id.thread_detail_nextpage_btn);
        mPageIndexTv = (TextView)findViewById(R.id.thread_detail_page_index_tv);
        mBottomCommentIv = (ImageView)findViewById(R.id.thread_detail_comment_btn);
        mBottomShareIv = (ImageView)findViewById(R.id.thread_detail_share_btn);

        mPageIndexTv.setOnClickListener(mClickListener);
        mBottomPreIv.setOnClickListener(mClickListener);
        mBottomNextIv.setOnClickListener(mClickListener);
        mPageIndexTv.setOnClickListener(mClickListener);
        mBottomCommentIv.setOnClickListener(mClickListener);
        mBottomShareIv.setOnClickListener(mClickListener);
        // The seek bar moves in steps of ten per page; see mOnSeekBarChange and the end of
        // onPostPull for the mapping.
        mSeekBar = (SeekBar)findViewById(R.id.seekbar);
        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChange);

    }

    // 分享
    private void shareChooseDialog() {
        // Offers friends or wall, then sends the thread URL, the subject and a fixed icon through
        // ShareIntentProcessor.
        String shareFileToWall = getString(R.string.share_file_to_wall); // 分享到妙聊
        String shareFileToFriend = getString(R.string.share_file_to_friends); // 分享给好友
        String[] item = {
                shareFileToFriend, shareFileToWall
        };
        MLAlertDialog.Builder bulider = new MLAlertDialog.Builder(this);
        bulider.setItems(item, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                int shareTarget = 0;
                // Item 0 is the friends entry and item 1 the wall entry, matching the array order
                // above. Each maps to a target code that both MLShareReq and the switch below use,
                // so a code must change in both places at once.
                if (which == 0) {
                    shareTarget = 100203;
                } else if (1 == which) {
                    shareTarget = 100201;
                }

                MLShareMessage shareMsg = new MLShareMessage();
                shareMsg.url = mUrl;
                shareMsg.title = mSubject;
                // Assumes share_bbs_icon decodes to a BitmapDrawable, because the cast happens
                // before the try block.
                Bitmap image = ((BitmapDrawable)getResources().getDrawable(
                        R.drawable.share_bbs_icon)).getBitmap();
                if (image != null) {
                    shareMsg.imgObj = new MLImgObj(image);
                }

                MLShareReq req = new MLShareReq(shareMsg, shareTarget);
                Bundle b = req.toBundle();
                // Failures while filling the bundle or starting the share are only logged, so the
                // dialog closes silently on error.
                try {
                    b.putString("app_name", getString(R.string.bbs_share_from_title));
                    b.putString("vip_id", "800720");
                    switch (shareTarget) {
                        case 100203: {
                            ShareIntentProcessor.shareToComposeInside(b,
                                    BbsThreadDetailActivity.this,
                                    100203);
                            break;
                        }

                        case 100201: {
                            ShareIntentProcessor.shareToWallInside(b,
                                    BbsThreadDetailActivity.this);
                            break;
                        }
                    }
                } catch (Exception e) {
                    MyLog.e(e);
                }
            }
        }).show();
    }

    //query bbs user info if exist ,prompt  do register.
    private void onClickComment(String name, String pid) {
        // The local user table is looked up by the current account's UUID. Without a stored forum
        // user the nickname dialog opens instead of the input screen, and the comment is not kept.
        BbsUserInfo userInfo =  BbsUserInfoDao.getInstance().getUserInfoByUUId(XiaoMiJID.getInstance().getUUID()); 
        if(userInfo == null){
            SetBbsNickName(this);
        }else{
            Intent i = new Intent();
            i.setClass(mContext, CommentInputActivity.class);
            i.putExtra("hide_at_btn", true);
            i.putExtra("hide_expression_btn", true);
            // Passes the allowed reply length range of 30 to 5000 to the input screen as extras.
            i.putExtra("extra_limit_min", 30);
            i.putExtra("extra_limit_max", 5000);
    
            // Stored before the input screen opens because the result arrives later in
            // onActivityResult, and doPostComment reads it then.
            mPid = pid;
            // A null name, as from the bottom bar or the hidden-text block, means replying to the
            // thread. That path restores the saved draft, while replying to a person starts empty
            // with a hint naming that person.
            if (TextUtils.isEmpty(name)) {
                // 回复楼主
                String draftString = BbsApiManager.replyDraftString;
                if (!TextUtils.isEmpty(draftString)) {
                    i.putExtra("extra_show_text", draftString);
                }
                i.putExtra("extra_show_hint",
                        getResources().getString(R.string.bbs_reply_hint));
                startActivityForResult(i, REQUEST_CODE_FOR_COMMENT);
            } else {
                // 回复某人
                String someOne = getResources().getString(R.string.bbs_reply_someone);
                i.putExtra("extra_show_hint", String.format(someOne, name));
                startActivityForResult(i, REQUEST_CODE_FOR_COMMENT_SOMEONE);
            }
        }
        
    }
    
    /**
     * Asks for a forum nickname of at most 15 characters and registers it in the background. The
     * dialog stays open until registration succeeds or the user cancels, because auto-dismiss is
     * turned off before it is shown.
     */
    public static void SetBbsNickName(final Context context) {
        String title = context.getString(R.string.set_bbs_nickname_title);
        String msg = context.getString(R.string.set_bbs_nickname);

        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);

        LayoutInflater inflater = LayoutInflater.from(context);
        final View inputView = inflater.inflate(R.layout.namecard_edit_dialog, null);
        builder.setView(inputView);

        final EditText ed = (EditText)inputView.findViewById(R.id.edit_content);
        ed.setHint(R.string.set_bbs_nickname_hint);
        ed.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(15)
        });
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String nickName = "";

                final MLAlertDialog DialogAlert = (MLAlertDialog)dialog;
                // Only the OK button reaches here with text; any other button leaves the name
                // empty, which shows the empty-name toast.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    nickName = ed.getText().toString().trim();
                }

                if (!TextUtils.isEmpty(nickName)) {
                    final String name = nickName;
                    AsyncTask<Void, Void, RegisterResult> task = new AsyncTask<Void, Void, BbsApiManager.RegisterResult>() {
                        MLProgressDialog mDialog;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            mDialog = MLProgressDialog.show(context, "",
                                    context.getString(R.string.processing));
                            mDialog.setCancelable(true);
                            mDialog.setCanceledOnTouchOutside(false);
                        }

                        @Override
                        protected RegisterResult doInBackground(Void... params) {
                            return BbsApiManager.registerBbsUser(name);
                        }

                        @Override
                        protected void onPostExecute(RegisterResult result) {
                            super.onPostExecute(result);
                            // The context is cast to Activity, so this dialog must be shown from
                            // one; once that activity is finishing, no toast or dismiss happens.
                            if (!((Activity)context).isFinishing()) {
                                if (result != null) {
                                    EditText ed = (EditText)inputView
                                            .findViewById(R.id.edit_content);
                                    InputMethodManager imm = (InputMethodManager)context
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                                    // Hides the keyboard whenever the server answered, whether or
                                    // not registration succeeded.
                                    imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
                                    // Code 200 means success: the user's own forum profile is
                                    // fetched in a second background task, and only then is the
                                    // input dialog closed.
                                    if (result.code == 200) {
                                        Toast.makeText(context, R.string.bbs_register_succeed, Toast.LENGTH_SHORT)
                                                .show();
                                        
                                        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, BbsUserInfo>() {
                                            @Override
                                            protected BbsUserInfo doInBackground(Void... params) {
                                                return BbsApiManager.getMyBbsUserInfo();
                                            }
                                        });
                                        
                                        if (DialogAlert != null && DialogAlert.isShowing()) {
                                            DialogAlert.dismiss();
                                        }
                                    } else {
                                        // Shows the server's error text when there is one,
                                        // otherwise a generic failure message.
                                        if (TextUtils.isEmpty(result.errorDescription)) {
                                            ToastUtils.showToast(context,
                                                    R.string.set_bbs_nickname_failed);
                                        } else {
                                            ToastUtils.showToast(context, result.errorDescription);
                                        }
                                    }
                                } else {
                                    ToastUtils.showToast(context, R.string.set_bbs_nickname_failed);
                                }

                                // The progress dialog is closed on every result path, including a
                                // null result.
                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                            }
                        }
                    };
                    AsyncTaskUtils.exe(2, task);
                } else {
                    Toast.makeText(context, R.string.bbs_register_empty, Toast.LENGTH_SHORT).show();
                }
            }
        };

        builder.setPositiveButton(R.string.ok_button, clickListener);
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            // Turning auto-dismiss back on lets the Cancel button close the dialog that was
            // created with auto-dismiss off.
            public void onClick(DialogInterface dialog, int which) {

                ((MLAlertDialog)dialog).setAudoDismiss(true);
            }
        });
        builder.setAudoDismiss(false).show();
        // Puts the cursor at the end of the field, then toggles the soft keyboard so it appears
        // for typing.
        ed.setSelection(ed.getEditableText().length());
        ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
  

    // 处理评论返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both reply request codes share one handler, and the code itself is passed along so the
        // handler can decide whether to keep a draft.
        switch (requestCode) {
            case REQUEST_CODE_FOR_COMMENT: {
                // 回复楼主
                onResultFromComment(resultCode, data, requestCode);
                break;
            }

            case REQUEST_CODE_FOR_COMMENT_SOMEONE: {
                // 回复某人
                onResultFromComment(resultCode, data, requestCode);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mImageWorker != null) {
            mImageWorker.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mImageWorker != null) {
            mImageWorker.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reply draft is a static value in BbsApiManager, so it is cleared here to keep it
        // from appearing in the next thread opened.
        BbsApiManager.replyDraftString = "";
        if (mImageWorker != null) {
            mImageWorker.stop();
        }
    }

    // 从评论页面返回
    private void onResultFromComment(int resultCode, Intent data, int requestCode) {
        String comment = "";
        // An OK result with non-empty text is posted, with the same text sent as both message and
        // subject. An OK result with empty text does nothing.
        if (resultCode == RESULT_OK && data != null) {
            comment = data.getStringExtra("result_text");
            if (!TextUtils.isEmpty(comment)) {
                doPostComment(comment, comment, mPid);
            }
        } else if (resultCode == RESULT_CANCELED) {
            if(data != null) {
                comment = data.getStringExtra("result_text");
                if (requestCode == REQUEST_CODE_FOR_COMMENT) {
                    BbsApiManager.replyDraftString = comment;
                }
            }
        }
    }

    private SeekBar mSeekBar;

    private OnSeekBarChangeListener mOnSeekBarChange = new SeekBar.OnSeekBarChangeListener() {
        // Page picked while dragging, computed in onProgressChanged and applied when the finger
        // lifts.
        private int changePage  = 0;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // A different page is loaded. Letting go on the same page snaps the thumb back to that
            // page's mark, using the same formula as onPostPull.
            if (changePage != mPage) {
                loadOnePageOfPost(changePage);
            }else {
                // On the last page of a multi-page thread the thumb goes to the very end. For
                // example, page 5 of 5 gives progress 50 of max 50, and page 2 gives 10.
                if(mPage >= mPageCount && mPageCount != 1){
                    mSeekBar.setProgress(mPage * 10);
                }else {
                    mSeekBar.setProgress((mPage - 1) * 10);
                }
            }   
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Ten progress units per page, clamped to the last page. With 5 pages (max 50),
            // progress 37 gives page 4 and progress 50 gives 6, clamped to 5.
            changePage = progress / 10 + 1;
            if (changePage > mPageCount) {
                changePage = mPageCount;
            }
            // Only the label follows the drag; no load starts until onStopTrackingTouch.
            mPageIndexTv.setText(changePage + "/" + mPageCount);
        }
    };

    private void onClickPageIndex() {
        // Toggles the choose-page area's visibility directly, without the animations or the
        // mShowInAnim flag.
        if (mChosePageArea != null) {
            if (mChosePageArea.getVisibility() == View.VISIBLE) {
                mChosePageArea.setVisibility(View.GONE);
            } else {
                mChosePageArea.setVisibility(View.VISIBLE);
            }
        }
    }

    // 底部区域点击事件监听
    private OnClickListener mClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.thread_detail_nextpage_btn:
                    loadNextPage();
                    break;
                case R.id.thread_detail_prepage_btn:
                    loadPrePage();
                    break;
                case R.id.thread_detail_page_index_tv:
                    onClickPageIndex();
                    break;
                case R.id.thread_detail_comment_btn:
                    // 评论
                    if (mFromType == 0) {
                        MiliaoStatistic.recordAction(20150083);
                    } else if (mFromType == 1) {
                        MiliaoStatistic.recordAction(20150084);
                    }
                    // Null name and post id make this a reply to the thread.
                    onClickComment(null, null);
                    break;
                case R.id.thread_detail_share_btn:
                    // 分享
                    shareChooseDialog();
                    break;
                case R.id.close_chose:
                    mChosePageArea.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    private void setTimeTv(BbsThreadDetailInfo detail, TextView tv) {
        // Dateline is in seconds since the epoch, so the current time is converted to seconds
        // first. A post from 3600 s ago passes a gap of 3600 to computeFromNowStr.
        long nowSec = System.currentTimeMillis() / 1000;
        long gap = nowSec - detail.getDateline();
        tv.setText(DateTimeUtils.computeFromNowStr(gap));
    }

    /**
     * Picks a view builder by fragment type. It returns null for a null fragment, an unlisted
     * type, or a face that was appended to an existing text view.
     */
    private View buildViewOfFrag(MsgFrag frag) {
        View view = null;
        if (frag != null) {
            if (frag.type == MsgType.text) {
                view = genTvOfFrag(frag);
            } else if (frag.type == MsgType.hide_txt) {
                view = genTvOfFrag_hide(frag);
            } else if (frag.type == MsgType.image) {
                view = genIvOfFrag(frag);
            } else if (frag.type == MsgType.face) {
                view = genIvFaceOfFrag(frag);
            }
        }

        return view;
    }

    /**
     * Builds a full-width image slot for the opening post. Its position in mImageUrlList is stored
     * as the view tag, so a tap opens the viewer on that picture.
     */
    private ImageView genIvOfFrag(final MsgFrag frag) {
        ImageView iv = new ImageView(mContext, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, IMG_SIZE);
        lp.setMargins(0, DisplayUtils.dip2px(10), 0, DisplayUtils.dip2px(10));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        iv.setLayoutParams(lp);
        iv.setScaleType(ScaleType.CENTER_INSIDE);
        iv.setBackgroundColor(Color.argb(255, 237, 237, 237));

        // Fragments with empty content get no list entry and no click handler, so they cannot
        // shift the indexes of later images.
        if (!TextUtils.isEmpty(frag.content)) {
            mImageUrlList.add(frag.content);
            iv.setTag(((mImageUrlList.size() - 1)) + "");
            iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int curIndex = 0;
                    // The tag holds the image's index in mImageUrlList as text; an empty tag falls
                    // back to the first image.
                    if (!TextUtils.isEmpty(v.getTag().toString())) {
                        curIndex = Integer.parseInt(v.getTag().toString());
                    }

                    BbsImageViewDataAdapter adapter = new BbsImageViewDataAdapter(mImageUrlList,
                            curIndex);

                    Intent intent = new Intent(BbsThreadDetailActivity.this,
                            ImageViewAndDownloadActivity.class);
                    intent.putExtra("ext_data_adapter", adapter);
                    intent.putExtra("ext_doodle", false);
                    startActivity(intent);
                }
            });
        }
        final int size = 320;
        // Asks for a 320 by 320 version through query parameters, with the same size given to the
        // image loader as its decode size.
        String url = frag.content + "?width=" + size + "&height=" + size;
        HttpImage hi = new HttpImage(url);
        hi.width = size;
        hi.height = hi.width;
        hi.loadingBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.default_bg_icon_150))
                .getBitmap();
        hi.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener() {
            @Override
            public void onComplete(ImageView imageView, Bitmap bitmap) {
                if (imageView != null && bitmap != null) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setBackgroundDrawable(null);
                    // Images smaller than 320 in both dimensions shrink the slot to their own
                    // size. A 200x150 bitmap gives a 200x150 view, while a 400x150 bitmap keeps
                    // the full-width slot of IMG_SIZE height.
                    if (width < size && height < size) {
                        LayoutParams params = (LayoutParams)imageView.getLayoutParams();
                        params.height = height;
                        params.width = width;
                        imageView.setLayoutParams(params);
                    }
                }
            }
        });
        mImageWorker.loadImage(hi, iv);

        return iv;
    }

    // 按图片片段缓存回复中的图片控件
    private ImageView getReplyIv(MsgFrag frag) {
        ImageView iv = null;
        // Only image fragments get a view; anything else returns null.
        if (frag == null || frag.type != MsgType.image) {
            return iv;
        }

        // A cached view may still sit in the row it was last bound to, and a view can have only
        // one parent. It is detached here so the later addView does not throw.
        if (mImageViewCache.containsKey(frag)) {
            iv = mImageViewCache.get(frag);
            ViewGroup parent = (ViewGroup)iv.getParent();
            if (parent != null) {
                parent.removeView(iv);
            }
        } else {
            iv = new ImageView(mContext, null);
            // Uses the fragment's own width and height when both are non-zero, otherwise wrap
            // content. These are LinearLayout params, which bindView later casts to set the left
            // margin.
            if (frag.width != 0 && frag.height != 0) {
                iv.setLayoutParams(new LayoutParams(frag.width, frag.height));
            } else {
                iv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
            }

            mImageViewCache.put(frag, iv);
        }

        // Each URL is appended once per page. The list is only reset when a page loads, so the
        // index in the tag is valid only within the current page.
        if (!TextUtils.isEmpty(frag.content)) {
            // Reusing an existing index means two rows showing the same URL open the viewer at the
            // same entry.
            int index = mReplyImageUrlList.indexOf(frag.content);
            if (index < 0) {
                mReplyImageUrlList.add(frag.content);
                index = mReplyImageUrlList.size() - 1;
            }
            iv.setTag(index + "");
            iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int curIndex = 0;
                    if (!TextUtils.isEmpty(v.getTag().toString())) {
                        curIndex = Integer.parseInt(v.getTag().toString());
                    }

                    BbsImageViewDataAdapter adapter = new BbsImageViewDataAdapter(
                            mReplyImageUrlList, curIndex);

                    Intent intent = new Intent(BbsThreadDetailActivity.this,
                            ImageViewAndDownloadActivity.class);
                    intent.putExtra("ext_data_adapter", adapter);
                    intent.putExtra("ext_doodle", false);
                    startActivity(intent);
                }
            });
        }

        // Clears the old bitmap first so a reused view does not show a previous image while the
        // new one loads without a placeholder.
        iv.setImageBitmap(null);
        HttpImage hi = new HttpImage(frag.content);
        hi.loadingBitmap = null;

        hi.width = REPLY_IMG_SIZE;
        hi.height = REPLY_IMG_SIZE;
        mImageWorker.loadImage(hi, iv);

        return iv;
    }

    /**
     * Starts the GIF animation once raw data arrives, but only while the view is still attached to
     * a parent; a detached view is stopped instead.
     */
    private class OnFetchListener implements MultiTouchView.OnFetchRawDataListener {

        private final MultiTouchView animemojiView;

        OnFetchListener(MultiTouchView animemojiView) {
            this.animemojiView = animemojiView;
        }

        public boolean hasAttached() {
            return animemojiView != null && animemojiView.getParent() != null;
        }

        @Override
        public void onFetched(String filePath, Drawable drawable) {
            if (hasAttached()) {
                animemojiView.startDrawableAnimation();
            } else {
                animemojiView.stopDrawableAnimation();
            }
        }
    }

    /**
     * Makes sure an animated face's GIF exists on disk, then loads it into the given view. If the
     * file is still missing afterwards, it schedules itself again.
     */
    private class DownloadGifTask extends AsyncTask<Void, Void, Void> {
        Animemoji animemoji;
        MultiTouchView mv;

        public DownloadGifTask(Animemoji animemoji, MultiTouchView mv) {
            this.animemoji = animemoji;
            this.mv = mv;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Starts the download only when the file is missing. Otherwise it just waits 100 ms
            // before returning to the UI thread.
            if (!animemoji.isFileExists()) {
                ChannelApplication.getDownloadManager().download(
                        AnimemojiManager.getSmileyDownloadKey(animemoji.getName()),
                        animemoji.getUrl(), animemoji.getFilePath(), null, true, true, true);
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Skips all view work once the activity is finishing; this also stops further retries.
            if (isFinishing()) {
                return;
            }

            if (animemoji.isFileExists()) {
                LocalGifImage gifImage = new LocalGifImage(animemoji, 256,
                        mImageWorker.getImageCache());
                Bitmap bitmap = gifImage.getBitmap(mImageWorker.getImageCache());
                // A decoded frame larger than FONTSIZE in both dimensions switches the view to
                // wrap content so it shows at its natural size.
                if (bitmap != null && bitmap.getWidth() > FONTSIZE
                        && bitmap.getHeight() > FONTSIZE) {
                    mv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT));
                }
                mImageWorker.loadImage(gifImage, mv);
                mv.setScaleType(ScaleType.CENTER_CROP);
                // The fetch listener starts the animation when requestRawData delivers data for
                // the meta set just below.
                mv.setFetchRawDataListener(new OnFetchListener(mv));
                if (animemoji != null && animemoji.isValid()) {
                    // Built-in faces are addressed by resource id, downloaded ones by file path,
                    // both with a GIF mime type.
                    if (animemoji.isResAnimemoji()) {
                        mv.setMeta(new BaseMeta(animemoji.getResId(), "image/gif"), null);
                    } else {
                        mv.setMeta(new BaseMeta(animemoji.getFilePath(), "image/gif"), null);
                    }
                    mv.requestRawData();
                }
            } else {
                // 文件仍不存在时重新下载
                DownloadGifTask gifTask = new DownloadGifTask(animemoji, mv);
                // Each retry is a new task, so the check repeats until the file exists or the
                // activity finishes.
                AsyncTaskUtils.exe(2, gifTask);
            }
        }
    }

    /**
     * Builds a linkified text block for the opening post. It also records that block as
     * mLastTvOfFrag so any following face fragments append into it.
     */
    private TextView genTvOfFrag(final MsgFrag frag) {
        TextView tv = new TextView(mContext, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, DisplayUtils.dip2px(5), 0, DisplayUtils.dip2px(5));
        tv.setLayoutParams(lp);
        tv.setTextColor(getResources().getColor(R.color.color_black_tran_70));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
        tv.setLineSpacing(DisplayUtils.px2dip(25), 1f);
        
        // The content is trimmed before linkifying, so link spans refer to positions in the
        // trimmed text.
        Spannable spannable = new SpannableStringBuilder(frag.content.trim());
        MLLinkify.addLinks(spannable, 31, null);
        URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (int i = 0; i < urlSpans.length; i ++) {
            // Only MLURLSpan links get custom handlers; any other URLSpan keeps its default
            // behavior.
            if (urlSpans[i] instanceof MLURLSpan) {
                final MLURLSpan mlurlSpan = (MLURLSpan) urlSpans[i];
                final Uri uri = Uri.parse(mlurlSpan.getURL());
                ArrayList<String> mMatchedStrings = new ArrayList<String>();
                if (uri != null) {

                    // Create an OnClickListener depending on the type of link
                    String schemeString = uri.getScheme();
                    // Web and streaming links open in the in-app web view and record a statistics
                    // action.
                    if (schemeString.equalsIgnoreCase("http")
                            || schemeString.equalsIgnoreCase("https")
                            || schemeString.equalsIgnoreCase("rtsp")) {
                        if (!mMatchedStrings.contains(uri.toString())) {
                            mMatchedStrings.add(uri.toString());
                        }
                        mlurlSpan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MiliaoStatistic.recordAction(5010);
                                if (uri != null) {
                                    MLWebViewActivity.openUrl(mlurlSpan.getURL(), mContext);
                                }
                            }
                        });

                    } else if (schemeString.equalsIgnoreCase("mailto")) {
                        // Mail links start an ACTION_VIEW intent. If no app can handle it, a toast
                        // replaces the ActivityNotFoundException.
                        if (!mMatchedStrings.contains(uri.toString())) {
                            mMatchedStrings.add(uri.toString());
                        }
                        mlurlSpan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MiliaoStatistic.recordAction(5012);
                                if (uri != null && mMatchedStrings != null
                                        && !mMatchedStrings.isEmpty()) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    intent.putExtra("com.android.browser.application_id",
                                            mContext.getPackageName());
                                    try {
                                        mContext.startActivity(intent);
                                    } catch (ActivityNotFoundException ex) {
                                        Toast.makeText(mContext,
                                                mContext.getString(R.string.no_email_client),
                                                Toast.LENGTH_SHORT).show();
                                        MyLog.v("Activity to handle Email link not found");
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
        tv.setText(spannable);
        // The link movement method makes the spans clickable; plain setText alone would not
        // dispatch clicks to them.
        tv.setMovementMethod(MLLinkMovementMethod.getInstance());

        mLastTvOfFrag = tv;
        return tv;
    }

    /**
     * Puts the text on the system clipboard and confirms with a toast.
     */
    final void copyToClipboard(String str) {
        ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(str);
        ToastUtils.showToast(this, R.string.wall_copy_text_succeed);
    }

    /**
     * 把表情以 html 图片追加到上一个文本控件中，没有文本控件时新建一个
     */
    private TextView genIvFaceOfFrag(final MsgFrag frag) {
        // Stays null so that, when an existing text view was reused, the caller gets nothing to
        // add again.
        TextView view = null;
        boolean isExistTxt = true;
        if (mLastTvOfFrag == null) {
            TextView tv = new TextView(mContext, null);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, DisplayUtils.dip2px(5), 0, DisplayUtils.dip2px(5));
            tv.setLayoutParams(lp);
            tv.setTextColor(getResources().getColor(R.color.color_black_tran_70));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
            tv.setLineSpacing(DisplayUtils.px2dip(25), 1f);
            // A single space gives a text view created for a leading face some content before the
            // image span is appended.
            tv.setText(" ");

            mLastTvOfFrag = tv;
            isExistTxt = false;

        }

        // The face URL becomes an HTML img tag, and Html.fromHtml asks MLImageGetter for its
        // drawable.
        String imgUrl = "<img src='" + frag.content + "'/>";

        if (mLastTvOfFrag != null) {
            mLastTvOfFrag.setFocusable(true);
            MLImageGetter imageGetter = new MLImageGetter(mLastTvOfFrag, this,
                    mImageWorker);
            Spanned htmlSpan = Html.fromHtml(imgUrl, imageGetter, null);
            mLastTvOfFrag.append(htmlSpan);
        }

        // Returns the text view only when it was created here. For example, a text fragment
        // followed by a face returns null for the face, while a face as the first fragment returns
        // the new view.
        return isExistTxt == false ? mLastTvOfFrag : view;

    }

    /**
     * Builds a padded, shaded block for hidden text; tapping it opens a reply to the thread. It
     * does not set mLastTvOfFrag, so faces after it attach to the previous text block.
     */
    private TextView genTvOfFrag_hide(final MsgFrag frag) {
        int padding = DisplayUtils.dip2px(13.33f);
        TextView tv = new TextView(mContext, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, DisplayUtils.dip2px(5), 0, DisplayUtils.dip2px(5));
        tv.setPadding(padding, padding, padding, padding);
        tv.setLayoutParams(lp);
        tv.setBackgroundColor(getResources().getColor(R.color.bbs_reply_bg_color));
        tv.setTextColor(getResources().getColor(R.color.color_black_tran_70));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
        tv.setText(frag.content.trim());
        tv.setMovementMethod(MLLinkMovementMethod.getInstance());

        tv.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(Color.argb(255, 229, 229, 229));
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(getResources().getColor(R.color.bbs_reply_bg_color));
                }
                // Returning false lets the click listener below still fire after the pressed color
                // is shown.
                return false;
            }
        });

        tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickComment(null, null);
            }
        });

        return tv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.thread_detail_info_activity);
        initData();
        // Without a thread id there is nothing to load, so the activity closes at once.
        if (TextUtils.isEmpty(mTid)) {
            finish();
        } else {
            mUrl = String.format(POST_DETAIL_URL, mTid);
            initView();

            // A stored size of zero or below, which includes the 0 default when nothing was saved,
            // keeps FONT_SMALL_SIZE.
            float fontSize = MLPreferenceUtils.getSettingFloat(this,
                    "pref_bbs_font_size_dip", 0F);
            if (fontSize > 0) {
                mTextSize = fontSize;
            }

            // Called after the saved size is applied so the menu offers the right direction.
            fontSizeState();

            // The first load always asks for page 1.
            loadOnePageOfPost(1);
        }
    }

    private void fontSizeState() {
        // Exact float comparison works because mTextSize only ever holds one of the two constants
        // or a value saved from them. Any other stored value shows the "lessen" label.
        if (mTextSize == FONT_SMALL_SIZE) {
            mModifyText = getResources().getString(R.string.bbs_detail_size_largen);
        } else {
            mModifyText = getResources().getString(R.string.bbs_detail_size_lessen);
        }
    }

    private void initData() {
        mInflater = LayoutInflater.from(mContext);
        mTid = getIntent().getStringExtra(EXTRA_KEY_TID);
        mBoardId = getIntent().getStringExtra(EXTRA_BOARD_ID);
        mBoardName = getIntent().getStringExtra(EXTRA_BOARD_NAME);
        mAuthorId = getIntent().getStringExtra(EXTRA_AUTHOR_ID);
        // A missing source type becomes -1, which records no statistic on comment.
        mFromType = getIntent().getIntExtra(EXTRA_FROM_TYPE, -1);

        // The image worker shares a named cache; onResume, onPause, onDestroy and the scroll
        // listener control it from here on.
        mImageWorker = new ImageWorker(mContext);
        mImageWorker.setImageCache(ImageCacheManager.get(mContext,
                "common_image_cache_2"));

        mModifyText = getResources().getString(R.string.bbs_detail_size_largen);
        mViewModeText = getResources().getString(R.string.bbs_detail_view_only_author);
    }

    private void viewThreadInWebView() {
        MLWebViewActivity.openNewWindowUrl(mContext, mUrl);
    }

    /**
     * 只看楼主
     */
    private void onlyViewAuthor() {
        // Flips the mode, empties the list right away so posts from the other mode are not shown,
        // and reloads from page 1. pullOnePage applies mAuthorId only while the mode is on.
        mIsOnlyViewAuthorMode = !mIsOnlyViewAuthorMode;
        mDetailInfoList.clear();
        mThreadDetailInfoAdapter.notifyDataSetChanged();
        loadOnePageOfPost(1);
    }

    public void onClickShowMore() {

        // Labels from the array are replaced at the font-size and author-only positions, so the
        // menu always shows the next action.
        final String[] arrays = mContext.getResources().getStringArray(R.array.bbs_more);
        if (arrays != null) {
            arrays[FONT_SIZE] = mModifyText;
            arrays[ONLY_VIEW_AUTHOR] = mViewModeText;
            final MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mContext);
            builder.setItems(arrays, new DialogInterface.OnClickListener() {

                @Override
                @SuppressLint("NewApi")
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        // Toggles between the two sizes, saves the choice, and refreshes the list;
                        // getView reapplies mTextSize to rows and rebuilds the header with the new
                        // size.
                        case FONT_SIZE:
                            // 修改字体
                            if (mTextSize == FONT_SMALL_SIZE) {
                                mTextSize = FONT_BIG_SIZE;
                            } else {
                                mTextSize = FONT_SMALL_SIZE;
                            }

                            fontSizeState();
                            // 保存字体
                            MLPreferenceUtils.setSettingFloat(BbsThreadDetailActivity.this,
                                    "pref_bbs_font_size_dip", mTextSize);

                            mThreadDetailInfoAdapter.notifyDataSetChanged();
                            break;
                        case ONLY_VIEW_AUTHOR: {
                            // 只看楼主
                            if (mIsOnlyViewAuthorMode) {
                                mViewModeText = getResources().getString(
                                        R.string.bbs_detail_view_only_author);
                            } else {
                                mViewModeText = getResources().getString(
                                        R.string.bbs_detail_view_all);
                            }
                            onlyViewAuthor();
                            break;
                        }
                        
                        case COPY_URL: {
                            ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                            clip.setText(mUrl);
                            ToastUtils.showToast(BbsThreadDetailActivity.this,
                                    R.string.bbs_detail_url_succeed);
                            break;
                        }
                        
                        case VIEW_SOURCE_URL:
                            viewThreadInWebView();
                            break;
                        default:
                            break;
                    }
                }
            });

            // A fresh dialog is built on every call so the replaced labels are current.
            mMoreDialog = builder.create();
        }

        if (mMoreDialog != null && !mMoreDialog.isShowing()) {
            mMoreDialog.show();
        }
    }

    /**
     * Sets up the title bar menu button, the list with its adapter, pull-down, load-more and
     * scroll listeners, then the choose-page and bottom areas.
     */
    private void initView() {
        mTitleBar = (XMTitleBar2)findViewById(R.id.title_bar);
        mTitleBar.setSubTitleVisibility(View.GONE);
        mTitleBar.setRightFirstImageVisibility(View.VISIBLE);
        mTitleBar.setRightFirstImage(R.drawable.all_icon_more_btn);
        mTitleBar.setRightFirstImageOnClickListener(mTitleRightClickListener);
        mTitleBar.setTitle(mBoardName);

        mListView = (MLBaseListView)findViewById(R.id.list_view);
        initHeader();

        mThreadDetailInfoAdapter = new ThreadDetailInfoAdapter();
        mListView.setAdapter(mThreadDetailInfoAdapter);
        mListView.setLoadMoreListener(mLoadMoreListener);
        mListView.setRefreshListener(mRefreshListener);
        mListView.setOnScrollListener(mScrollListener);
        mThreadDetailInfoAdapter.notifyDataSetChanged();

        initChosePageArea();
        initBottomArea();

        mNoContentView = findViewById(R.id.no_content_display_area);
    }

    private void loadNextPage() {
        // Reads the page from the first loaded post rather than mPage and does nothing past
        // mPageCount or when the list is empty.
        if (mDetailInfoList.size() > 0) {
            int page = mDetailInfoList.get(0).getPage();
            if (page < mPageCount) {
                loadOnePageOfPost(page + 1);
            }
        }
    }

    private void loadPrePage() {
        if (mDetailInfoList.size() > 0) {
            // Stays put on page 1. An empty list, as after a failed first load, retries page 1
            // instead.
            int page = mDetailInfoList.get(0).getPage();
            if (page > 1) {
                loadOnePageOfPost(page - 1);
            }
        } else {
            loadOnePageOfPost(1);
        }
    }

    // 底部区域的移出动画
    private void outAnimation(View view, final int toYDelta) {
        TranslateAnimation translate = new TranslateAnimation(0, 0, 0, toYDelta);
        translate.setDuration(DELAY_ANIMATION);
        translate.setFillEnabled(true);
        translate.setFillAfter(true);
        translate.setInterpolator(new LinearInterpolator());
        translate.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (toYDelta > 0) {
                    mBottomArea.setVisibility(View.GONE);
                } else {
                    mBottomArea.setVisibility(View.VISIBLE);
                }
                // mIsAnimating is set at the start and cleared at the end, so onScroll skips
                // direction tracking while the bar moves.
                mIsAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
                mIsAnimating = true;
            }

        });

        AlphaAnimation alphaOutAnim = new AlphaAnimation(1, 0);
        alphaOutAnim.setDuration(DELAY_ANIMATION);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translate);

        view.startAnimation(set);

    }
    
    /**
     * Maps a footer mode to the list footer: a spinner, or a load-failed or all-loaded text.
     */
    private void changeFooter(int mode) {
        switch (mode) {
        case FOOTER_MODE_LOADING:
            mListView.showLoading();
            break;

        case FOOTER_MODE_FAILED:
            mListView.setLoadingText(getString(R.string.discovery_nearby_load_failed));
            break;

        case FOOTER_MODE_ALL:
            mListView.setLoadingText(getString(R.string.discovery_nearby_load_all));
            break;
        }
    }

     private void loadOnePageOfPost(int page) {
         // A running load is canceled only while mIsLoading is still set. Once it finishes, the
         // new task simply replaces it.
         if (mCurrentTask != null) {
             if (mIsLoading) {
                 mCurrentTask.cancel(true);
                 mCurrentTask = null;
             }
         }
         
         GetThreadDetailInfoTask task = new GetThreadDetailInfoTask(page);

         // Recorded before execution so a later call can find and cancel this task.
         mCurrentTask = task;
         AsyncTaskUtils.exe(2, task);
     }

    /**
     * Runs on a background thread and returns null when the API returns null. It sends the author
     * filter only in author-only mode and passes isPositionLastRow along.
     */
    private BbsThreadDetailInfoResult pullOnePage(int page) {
        String authorId = "";
        if (mIsOnlyViewAuthorMode) {
            authorId = mAuthorId;
        }
        
        return BbsThreadDetailInfoResult.from(BbsApiManager.getDetailInfoOfThread(mTid, authorId, page, SIZE,
                isPositionLastRow));
    }

    private class GetThreadDetailInfoTask extends AsyncTask<Void, Void, BbsThreadDetailInfoResult> {
        int page;

        public GetThreadDetailInfoTask(int page) {
            this.page = page;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mIsLoading = true;
            // Each load shows a modal progress dialog that onPostPull dismisses. Canceling it with
            // the back key finishes the activity.
            mDialog = MLProgressDialog.show(BbsThreadDetailActivity.this, "", getString(R.string.bbs_detail_process));
            mDialog.setCancelable(true);
            mDialog.setOnCancelListener(new OnCancelListener(){
                @Override
                public void onCancel(DialogInterface arg0) {
                    BbsThreadDetailActivity.this.finish();
                }
            });
            mDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected BbsThreadDetailInfoResult doInBackground(Void... params) {
            return pullOnePage(page);
        }

        @Override
        protected void onPostExecute(BbsThreadDetailInfoResult result) {
            super.onPostExecute(result);
            // Passes the requested page along with the result, although onPostPull takes the page
            // it shows from the result itself.
            onPostPull(result, page);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes immediately, without first closing the choose-page area.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private static final int FOOTER_MODE_LOADING = 0;
    private static final int FOOTER_MODE_FAILED = 1;
    private static final int FOOTER_MODE_ALL = 2;
    
    /**
     * Applies a page result to all shared state on the UI thread. A null result means the request
     * failed; code 200 with posts replaces the list; any other code is an error; 200 with no posts
     * changes nothing but the seek bar.
     */
    private void onPostPull(BbsThreadDetailInfoResult result, int requestPage) {
        // Cleared before the finishing check so the loading flag never stays set.
        mIsLoading = false;
        if (isFinishing()) {
            return;
        }

        // Hides the no-content view left by an earlier failure; the error branches below show it
        // again if needed.
        if (mNoContentView.getVisibility() == View.VISIBLE) {
            mNoContentView.setVisibility(View.GONE);
            mBottomArea.setVisibility(View.VISIBLE);
        } 
        
        mListView.hideLoading();

        if (result != null) {
            // Both page buttons are re-enabled first, and the checks below disable only the ones
            // that do not apply to the new page.
            mBottomPreIv.setEnabled(true);
            mBottomNextIv.setEnabled(true);
            if (result.code == 200) {
                if (result.threadList != null && result.threadList.size() > 0) {
                    // The old page is kept to tell whether this load moved backwards.
                    int lastPage = mPage;

                    mPageCount = result.pageCount;
                    mPage = result.page;

                    // Fills the author filter from the first post of page 1 when the launcher gave
                    // none.
                    if (TextUtils.isEmpty(mAuthorId) && mPage == 1) {
                        mAuthorId = result.threadList.get(0).getAuthorid();
                    }
                    mSeekBar.setEnabled(true);
                    // A single page disables both buttons and the seek bar; page 1 of 3 disables
                    // only previous; page 3 of 3 disables only next.
                    if (mPage == 1 && mPageCount == 1) {
                        mBottomPreIv.setEnabled(false);
                        mBottomNextIv.setEnabled(false);
                        mSeekBar.setEnabled(false);
                    } else if (mPage == 1) {
                        mBottomPreIv.setEnabled(false);
                    } else if (mPage >= mPageCount) {
                        mBottomNextIv.setEnabled(false);
                    }

                    // Page 1 offers a normal refresh on pull-down; later pages label the gesture
                    // as loading the previous page, which is what mRefreshListener requests.
                    if (mPage == 1) {
                        mListView.setPullDownText(getString(R.string.pull_down_refresh),
                                getString(R.string.release_to_refresh));
                    } else {
                        mListView.setPullDownText(getString(R.string.bbs_detail_pull_pre_page),
                                getString(R.string.bbs_detail_pull_release_pre_page));
                    }

                    // Both image URL lists are per page, because the view tags store indexes into
                    // them; clearing them here restarts those indexes.
                    mImageUrlList.clear();
                    mReplyImageUrlList.clear();
                    
                    mPageIndexTv.setText(mPage + "/" + mPageCount);
                    mDetailInfoList.clear();

                    mDetailInfoList.addAll(result.threadList);
                    // Sorting by floor position gives the display order whatever order the server
                    // used.
                    Collections.sort(mDetailInfoList, mCoparator);
                    mThreadDetailInfoAdapter.notifyDataSetChanged();

                    mIsLoadMore = true;
                    // After posting a reply, the list jumps to its last row once and the flag is
                    // cleared.
                    if (isPositionLastRow) {
                        isPositionLastRow = false;
                        
                        mListView.setSelection(mDetailInfoList.size() - 1);
                    } else {
                        if (lastPage > mPage) {
                            int firstV = mListView.getFirstVisiblePosition();
                            int lastV = mListView.getLastVisiblePosition();

                            // On going back a page, the selection lands near the end so reading
                            // continues upward. For example, 50 posts with last visible row 8
                            // select row 42, and load-more stays off until the user scrolls back.
                            int showIndex = mDetailInfoList.size() - lastV;

                            if (mDetailInfoList.size() >= 1) {
                                mListView.setLoadingText("");
                                mListView.setSelection(showIndex);
                                mIsLoadMore = false;
                            }
                        } else {
                            mListView.setSelection(0);
                        }
                    }
                    // With the bottom bar hidden, a toast tells the new page number instead.
                    if (mBottomArea.getVisibility() == View.GONE) {
                        String Str = String.format(
                                getResources().getString(R.string.bbs_detail_page_number), mPage);
                        ToastUtils.showToast(this, Str);
                    }
               }
            } else {
                // With nothing loaded yet, the no-content view explains the failure as a network
                // or content problem and hides the bottom bar. With posts on screen, only the
                // footer shows the failure.
                if (mDetailInfoList.size() == 0) {
                    TextView textTip = (TextView)mNoContentView.findViewById(R.id.no_content_tip);
                    if (!Network.hasNetwork(this)) {
                        textTip.setText(getString(R.string.bbs_detail_net_error));
                    } else {
                        textTip.setText(getString(R.string.bbs_detail_content_error));
                    }
                    mNoContentView.setVisibility(View.VISIBLE);
                    mBottomArea.setVisibility(View.GONE);
                } else {

                    changeFooter(FOOTER_MODE_FAILED);

                }
            }

        } else {
            if (mDetailInfoList.size() == 0) {
                TextView textTip = (TextView)mNoContentView.findViewById(R.id.no_content_tip);
                if (!Network.hasNetwork(this)) {
                    textTip.setText(getString(R.string.bbs_detail_net_error));
                } else {
                    textTip.setText(getString(R.string.bbs_detail_content_error));
                }
                mNoContentView.setVisibility(View.VISIBLE);
                mBottomArea.setVisibility(View.GONE);
            } else {
                changeFooter(FOOTER_MODE_FAILED);
            }
            // A null result, unlike an error code, also shows a refresh-failed toast.
            ToastUtils.showToast(this, R.string.wall_refresh_failed);
        }

        //update seekbar
        mSeekBar.setMax(mPageCount * 10);
        // Ten progress units per page, with the last page of a multi-page thread at the very end.
        // For example, page 4 of 4 gives 40 of 40, and page 1 of 1 gives 0 of 10.
        if(mPage >= mPageCount && mPageCount != 1){
            mSeekBar.setProgress(mPage * 10);
        }else {
            mSeekBar.setProgress((mPage - 1) * 10);
        } 
       
        // Closes the dialog opened in onPreExecute; pull-down and load-more loads reach here
        // without one.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    // 刷新
    private PullDownRefreshListView.OnRefreshListener mRefreshListener = new PullDownRefreshListView.OnRefreshListener() {

        // Result and page are held in fields because the background step stores them and
        // onPostRefresh reads them on the UI thread.
        BbsThreadDetailInfoResult result = null;
        int page = 0;

        @Override
        public void onPullDownStarted() {

        }

        @Override
        public void onPostRefresh(boolean succeeded) {
            // Always goes through onPostPull, which treats a null result as a failure.
            onPostPull(result, page);
        }

        @Override
        public boolean onBeforeRefresh() {
            // Refuses to start while a page load is running.
            boolean flag = !mIsLoading;

            if (flag && mDetailInfoList.size() > 0) {
                // Pull-down loads the page before the first post's page, and page 1 reloads
                // itself. For example, a list on page 3 requests 2. With an empty list the field
                // keeps its previous value, 0 at first.
                page = mDetailInfoList.get(0).getPage();
                if (page > 1) {
                    page --;
                }
            }

            return flag;
        }

        @Override
        public boolean doRefreshInBackground() {

            result = pullOnePage(page);

            // Always reports success so that onPostRefresh runs; onPostPull judges the actual
            // result.
            return true;
        }
    };
    // 加载更多
    private PullDownRefreshListView.OnRefreshListener mLoadMoreListener = new PullDownRefreshListView.OnRefreshListener() {

        BbsThreadDetailInfoResult result;
        int page = 0;

        @Override
        public void onPullDownStarted() {

        }

        @Override
        public void onPostRefresh(boolean succeeded) {
            onPostPull(result, page);
        }

        @Override
        public boolean onBeforeRefresh() {
            // Load-more runs only when not on the last page and mIsLoadMore allows it, which
            // onPostPull and the scroll listener reset.
            boolean isRefresh = mPage != mPageCount;

            if (isRefresh && mDetailInfoList.size() > 0) {
                page = mDetailInfoList.get(0).getPage();
                // Requests the page after the first post's page. For example, page 2 of 4 loads
                // page 3.
                if (page < mPageCount) {
                    page++;
                }
            }

            return isRefresh && mIsLoadMore;
        }

        @Override
        public boolean doRefreshInBackground() {
            result = pullOnePage(page);

            return true;
        }
    };

    // 滚动监听
    private boolean mIsTouchScroll = false;
    private int mFirstPosition;
    private int mLastVisiblePosition;
    private OnScrollListener mScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Image loading pauses while the list flings and resumes in any other scroll state.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                mImageWorker.pause();
            } else {
                mImageWorker.resume();
            }

            mIsTouchScroll = false;

            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE: {
                   
                    int scrolled = view.getLastVisiblePosition();
                    // Ending a scroll with the last visible row at or above where the touch began
                    // re-enables load-more.
                    if (scrolled <= mLastVisiblePosition) {
                        mIsLoadMore = true;
                    }
                    break;
                }

                // Remembers where a touch scroll began, then falls through to the fling case,
                // which does nothing more.
                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    mLastVisiblePosition = view.getLastVisiblePosition();
                    mFirstPosition = view.getFirstVisiblePosition();
                    mIsTouchScroll = true;
                case OnScrollListener.SCROLL_STATE_FLING:
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {

            // 第一个条目距离顶部的距离
            int currentFirstVisibleItemTop = 0;

            // Direction tracking is skipped while the bottom bar animates, and while the list has
            // no visible child for getChildAt(0).
            if (!mIsAnimating && view.getChildCount() > 0) {

                // Tracking needs a visible first child; the top offset of that child is compared
                // between calls.
                currentFirstVisibleItemTop = view.getChildAt(0).getTop();
                // A new first item only updates the remembered index; offsets are compared only
                // within the same item.
                if (mFirstItem != firstVisibleItem) {
                    mFirstItem = firstVisibleItem;
                    // 到达新的一项

                } else if (mFirstItemTop != currentFirstVisibleItemTop) {
                    // 判断移动方向
                    if (mFirstItemTop < currentFirstVisibleItemTop - MIN_MOVE_UNIT) {
                        if (mBottomArea.getVisibility() == View.GONE) {
                           
                        }

                    } else if (mFirstItemTop > currentFirstVisibleItemTop + MIN_MOVE_UNIT) {
                        if (mBottomArea.getVisibility() == View.VISIBLE) {
                            
                        }
                    }
                }
                
                // Saved on every call so the next comparison is against the latest offset.
                mFirstItemTop = currentFirstVisibleItemTop;
            }

            // During a touch scroll, reaching the starting row or above re-enables load-more.
            if (mIsTouchScroll && firstVisibleItem <= mFirstPosition) {
                mIsLoadMore = true;
            }
        }
    };

    private OnClickListener mTitleRightClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            onClickShowMore();
        }
    };
    /**
     * Starts at -1 so the first onScroll always counts as reaching a new item.
     */
    private int mFirstItem = -1;
    private int mFirstItemTop = 0;
    /**
     * True between the start and end of the bottom bar slide in outAnimation.
     */
    private boolean mIsAnimating = false;
    /**
     * Gate for load-more; onPostPull turns it off after moving back a page so the list does not
     * jump forward again at once.
     */
    private boolean mIsLoadMore = true;
    /**
     * Minimum change in px of the first item's top that counts as a scroll in one direction.
     */
    private static final int MIN_MOVE_UNIT = 10;

    /**
     * Duration in ms of the bottom bar slide.
     */
    private final int DELAY_ANIMATION = 4000;

    /**
     * Row 0 is the shared header when the first post is the opening one; every other row is a
     * reply row built from bbs_thread_reply_item with a Holder.
     */
    class ThreadDetailInfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDetailInfoList == null ? 0 : mDetailInfoList.size();
        }

        @Override
        public BbsThreadDetailInfo getItem(int position) {
            return mDetailInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BbsThreadDetailInfo detailInfo = getItem(position);

            // 添加第一条
            if (position == 0) {
                // Returns the same header view each time, rebound to the opening post. On pages
                // where the first post is not marked as first, row 0 is a normal reply row.
                if (detailInfo.getFirst() == 1) {
                    initHeader();
                    if (detailInfo != null) {
                        bindHeader(detailInfo);
                        return mDetailHeader;
                    }
                }
            }

            // A recycled header has no Holder tag, so it is never reused as a reply row.
            if (convertView == mDetailHeader) {
                convertView = null;
            }

            Holder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.bbs_thread_reply_item, null);
                holder = new Holder();
                holder.avatarIv = (ImageView)convertView.findViewById(R.id.thread_reply_item_avatar);
                holder.nameTv = (TextView)convertView.findViewById(R.id.thread_reply_user_name_tv);
                holder.floorTv = (TextView)convertView.findViewById(R.id.thread_reply_floor_tv);
                holder.timeTv = (TextView)convertView.findViewById(R.id.thread_reply_time_tv);
                holder.replyBtn = (TextView)convertView.findViewById(R.id.thread_reply_reply_btn);
                holder.bodyContentTv = (TextView)convertView
                        .findViewById(R.id.thread_reply_content_tv);
                holder.imageContainer = (LinearLayout)convertView
                        .findViewById(R.id.thread_reply_image_container);
                holder.subTitleTv = (TextView)convertView.findViewById(R.id.thread_reply_sub_title_tv);
                holder.subContentTv = (TextView)convertView.findViewById(R.id.thread_reply_sub_content_tv);
                holder.subContentContainer = (LinearLayout)convertView.findViewById(R.id.thread_reply_sub_content_container);
                holder.tagTv = (TextView)convertView.findViewById(R.id.post_tag_tv);
                convertView.setTag(holder);
            } else {
                holder = (Holder)convertView.getTag();
            }
            
            // The text size is applied on every bind, so a font change takes effect on recycled
            // rows after notifyDataSetChanged.
            holder.bodyContentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);

            if (detailInfo != null) {
                bindView(holder, detailInfo);
            }

            return convertView;
        }

        class Holder {
            ImageView avatarIv;
            TextView nameTv;
            TextView floorTv;
            TextView timeTv;
            TextView replyBtn;
            LinearLayout imageContainer;
            TextView bodyContentTv;
            TextView subTitleTv;
            TextView subContentTv;
            LinearLayout subContentContainer;
            TextView tagTv;
        }

        /**
         * The tag holds the bound post; its author names the reply hint and its pid targets the
         * reply.
         */
        OnClickListener replyClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    BbsThreadDetailInfo detailInfo = (BbsThreadDetailInfo)v.getTag();
                    if (detailInfo != null) {
                        onClickComment(detailInfo.getAuthor(), detailInfo.getPid());
                    }
                }
            }
        };

        /**
         * Fills a reply row: avatar, name, time, floor label, optional quote block, text and a row
         * of small images.
         */
        private void bindView(final Holder holder, BbsThreadDetailInfo detailInfo) {
            if (holder == null || detailInfo == null) {
                return;
            }
            
            bindAvatar(detailInfo.getAuthorAvtarUrl(), holder.avatarIv);
            
            // An author name that is empty after trimming shows the nameless label.
            String author = detailInfo.getAuthor().trim();
            if (!TextUtils.isEmpty(author)) {
                holder.nameTv.setText(author);
            } else {
                holder.nameTv.setText(getString(R.string.bbs_detail_nameless));
            }

            setTimeTv(detailInfo, holder.timeTv);

            // The tag is updated on every bind so a recycled button replies to the post now shown.
            holder.replyBtn.setTag(detailInfo);
            holder.replyBtn.setOnClickListener(replyClickListener);  
            holder.floorTv.setTextColor(getResources().getColor(R.color.bbs_author_bg_color));
            
            int position = detailInfo.getPosition();
            // Floors 2, 3 and 4 get their own labels in the author color; others show a numbered
            // label in gray. For example, position 7 formats bbs_floor_index with 7.
            if (position == 2) {
                holder.floorTv.setText(getString(R.string.bbs_threads_author_tag_2));
            } else if (position == 3) {
                holder.floorTv.setText(getString(R.string.bbs_threads_author_tag_3));
            } else if (position == 4) {
                holder.floorTv.setText(getString(R.string.bbs_threads_author_tag_4));
            } else {
                 holder.floorTv.setText(getString(R.string.bbs_floor_index, position));
                 holder.floorTv.setTextColor(getResources().getColor(R.color.color_black_tran_40));
            }
          
            // The quote block appears only when the post quotes a subject.
            if (!TextUtils.isEmpty(detailInfo.getQuiteSubject())) {
                String title = getResources().getString(R.string.bbs_reply_from);
                holder.subTitleTv.setText(String.format(title, detailInfo.getQuiteSubject().trim()));
                if (!TextUtils.isEmpty(detailInfo.getQuiteContent())) {
                    holder.subContentTv.setText(detailInfo.getQuiteContent().trim());
                }
                holder.subContentContainer.setVisibility(View.VISIBLE);
            } else {
                holder.subContentContainer.setVisibility(View.GONE);
            }

            String message = detailInfo.getMessage();
            if (!TextUtils.isEmpty(message)) {
                message = message.trim();
            }
            holder.bodyContentTv.setText(message);

            // Image views are cleared and re-added on each bind; getReplyIv returns cached views
            // detached from their old row.
            holder.imageContainer.removeAllViews();
            if (detailInfo.getMsgFragList() != null && detailInfo.getMsgFragList().size() > 0) {
                int i = 0;
                for (MsgFrag frag : detailInfo.getMsgFragList()) {
                    if (frag.type == MsgType.image) {
                        ImageView iv = getReplyIv(frag);
                        // Only the first image sits flush left; each later one gets LEFT_MARGIN.
                        if (i != 0) {
                            LayoutParams lp = (LayoutParams)iv.getLayoutParams();
                            lp.leftMargin = LEFT_MARGIN;
                        } else {
                            ((LayoutParams)iv.getLayoutParams()).leftMargin = 0;
                        }
                        i++;
                        holder.imageContainer.addView(iv);
                    }
                }
            }
        }
    }

    /**
     * Posts a reply in the background. On success it reloads the last page and jumps to its last
     * row; on failure it shows the server's error and keeps the draft.
     */
    public void doPostComment(String message, String subject, String pid) {
        AsyncTask<Void, Void, BbsPostCommentInfoResult> task = new AsyncTask<Void, Void, BbsPostCommentInfoResult>() {
            BbsPostCommentInfoResult result = null;

            @Override
            protected BbsPostCommentInfoResult doInBackground(Void... arg0) {
                // The reply carries the thread and board ids from the intent plus the target post
                // id, which is null for a thread reply.
                result = BbsPostCommentInfoResult.from(BbsApiManager.sendComment(message, mTid, subject, pid, mBoardId));
                return result;
            }

            @Override
            protected void onPostExecute(BbsPostCommentInfoResult result) {
                super.onPostExecute(result);

                if (isFinishing()) {
                    return;
                }
                if (result != null) {
                    if (result.code == 200) {
                        // Set before the load so onPostPull selects the last row once it arrives,
                        // and pullOnePage passes it to the API.
                        isPositionLastRow = true;
                        // Loads the page count known before posting.
                        loadOnePageOfPost(mPageCount);

                        Toast.makeText(mContext, R.string.reply_succeed, Toast.LENGTH_SHORT).show();

                        // A posted reply no longer needs its draft.
                        BbsApiManager.replyDraftString = "";
                    } else {
                        //不需要清空草稿内容
                        ToastUtils.showToast(BbsThreadDetailActivity.this, result.errorDescription);
                    }
                } else {
                    Toast.makeText(mContext, R.string.reply_failed, Toast.LENGTH_SHORT).show();
                }
            }
        };

        AsyncTaskUtils.exeNetWorkTask(task);
    }

    /**
     * Sorts posts by floor position, ascending; for example, positions 3, 1, 2 become 1, 2, 3.
     */
    private Comparator<BbsThreadDetailInfo> mCoparator = new Comparator<BbsThreadDetailInfo>() {
        @Override
        public int compare(BbsThreadDetailInfo lhs, BbsThreadDetailInfo rhs) {
            return lhs.getPosition() < rhs.getPosition() ? -1 : lhs.getPosition() > rhs.getPosition() ? 1 : 0;
        }
    };

    /**
     * Page result used by onPostPull: status code, page number, page count, error text and posts.
     */
    public static class BbsThreadDetailInfoResult {
        public int code;
        public int pageCount = 0;
        public int page = 0;
        public String errorDescription = "";
        public List<BbsThreadDetailInfo> threadList = null;

        /** Copies the page that BbsApiManager returns (the community screen's result type); null stays null. */
        static BbsThreadDetailInfoResult from(
                com.xiaomi.channel.community.activity.BbsThreadDetailActivity.BbsThreadDetailInfoResult r) {
            if (r == null) {
                return null;
            }
            BbsThreadDetailInfoResult result = new BbsThreadDetailInfoResult();
            result.code = r.code;
            result.pageCount = r.pageCount;
            result.page = r.page;
            result.errorDescription = r.errorDescription;
            // The post list reference is shared with the source result, not copied.
            result.threadList = r.threadList;
            return result;
        }
    }
    
    /**
     * Reply result used by doPostComment: code 200 means the reply was accepted, and other codes
     * come with error text.
     */
    public static class BbsPostCommentInfoResult {
        public int code;
        public String errorDescription = "";

        /** Copies the answer that BbsApiManager.sendComment returns; null stays null. */
        static BbsPostCommentInfoResult from(
                com.xiaomi.channel.community.activity.BbsThreadDetailActivity.BbsPostCommentInfoResult r) {
            if (r == null) {
                return null;
            }
            BbsPostCommentInfoResult result = new BbsPostCommentInfoResult();
            result.code = r.code;
            result.errorDescription = r.errorDescription;
            return result;
        }
    }
}
