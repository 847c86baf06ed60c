/*
 * Shows one forum thread page by page. A thread id from the launching intent is fetched by
 * GetThreadDetailInfoTask or by the list's pull-down and load-more listeners; all of them call
 * pullOnePage and pass the result to onPostPull. onPostPull replaces mDetailInfoList with the
 * page's posts sorted by floor position and updates mPage, mPageCount, the bottom bar buttons and
 * the seek bar. ThreadDetailInfoAdapter then draws the opening post as a header built from message
 * fragments and every other post as a reply row. Replying goes through CommentInputActivity and
 * doPostComment, which reloads the last page; users without a local forum profile are first sent
 * through a nickname registration dialog.
 */
package com.xiaomi.channel.community.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.common.image.ResourceImage;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.controls.wheel.ArrayWheelAdapter;
import com.xiaomi.channel.common.controls.wheel.OnWheelChangedListener;
import com.xiaomi.channel.common.controls.wheel.WheelAdapter;
import com.base.view.WheelView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.MLLinkMovementMethod;
import com.xiaomi.channel.common.utils.MLURLSpan;
import com.xiaomi.channel.community.database.BbsUserInfoDao;
import com.xiaomi.channel.community.datas.BbsThreadDetailInfo;
import com.xiaomi.channel.community.datas.BbsUserInfo;
import com.xiaomi.channel.community.utils.BbsApiManager;
import com.xiaomi.channel.community.utils.BbsImageViewDataAdapter;
import com.xiaomi.channel.data.MLImgObj;
import com.xiaomi.channel.data.MLShareMessage;
import com.xiaomi.channel.data.MLShareReq;
import com.xiaomi.channel.image.BaseMeta;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.LocalGifImage;
import com.xiaomi.channel.image.activity.ImageViewAndDownloadActivity;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.image.gifimage.MultiTouchView;
import com.xiaomi.channel.common.utils.MLLinkify;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.smileypick.Animemoji;
import com.xiaomi.channel.common.smiley.AnimemojiManager;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.activity.CommentInputActivity;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.DateTimeUtils;
import com.xiaomi.channel.utils.ShareIntentProcessor;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webview.MiTalkProcessor;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class BbsThreadDetailActivity extends BaseActivity {

    private static final String BBS_THEAD = "thread";
    /**
     * Prefix that processUrl compares case-insensitively against the start of an incoming URL
     * before it reads the thread id from its query.
     */
    public static final String BBS_DOMAIN = "http://bbs.forum.example";
    private final static String TAG = "BbsThreadDetailActivity";

    /**
     * Pixel threshold used by onScroll: the first visible child's top must move by more than 10 px
     * between callbacks before the movement counts as a scroll up or down.
     */
    private static final int MIN_MOVE_UNIT = 10;

    private static final int CONTENT_EMPTY_ERROR = 439;

    /**
     * The single %s is replaced by the thread id in onCreate to form mUrl, the link that is
     * shared, copied to the clipboard or opened from the more menu.
     */
    public static final String POST_DETAIL_URL = "http://bbs.forum.example/forum.php?mod=viewthread&tid=%s&extra=&mobile=2";

    /**
     * Extra keys written by openThreadDetail and read back in initData; a missing EXTRA_FROM_TYPE
     * reads as -1.
     */
    public static final String EXTRA_KEY_TID = "extra_tid";
    public static final String EXTRA_BOARD_ID = "extra_board_id";
    public static final String EXTRA_BOARD_NAME = "extra_board_name";
    public static final String EXTRA_AUTHOR_ID = "extra_author_id";
    public static final String EXTRA_FROM_TYPE = "extra_from_type";

    /**
     * Body text sizes in dip. mTextSize switches between exactly these two values, and
     * fontSizeState compares with ==, so a stored size equal to neither is treated as the big
     * size.
     */
    public static final float FONT_SMALL_SIZE = 14.66f;
    public static final float FONT_BIG_SIZE = 16.66f;

    /**
     * An empty or missing thread id makes onCreate finish the activity at once.
     */
    private String mTid = "";
    /**
     * 1-based page currently shown, taken from the server's reply in onPostPull rather than from
     * the requested page.
     */
    private int mPage = 1;

    private TextView mTitleTv;
    private LinearLayout mDetailHeader;
    private TextView mTimeTv;
    private MLDraweeView mAuthorAvatarIv;
    private TextView mAuthorNameTv;
    private TextView mViewCountTv;
    private TextView mReplyCntTv;

    /**
     * Number of posts requested per page in pullOnePage.
     */
    private final int SIZE = 50;

    private LayoutInflater mInflater;
    private MLBaseListView mListView;

    /**
     * Set when GetThreadDetailInfoTask starts and cleared in onPostPull; pull-down refresh is
     * refused while it is set, and loadOnePageOfPost cancels the running task only while it is
     * set.
     */
    private boolean mIsLoading = false;

    /**
     * Posts of the one page on screen; onPostPull replaces its contents rather than appending, so
     * switching pages never mixes posts of two pages.
     */
    private List<BbsThreadDetailInfo> mDetailInfoList = new ArrayList<BbsThreadDetailInfo>();

    private ThreadDetailInfoAdapter mThreadDetailInfoAdapter;

    private LinearLayout mBodyContainer;
    private LinearLayout mTextAndFaceContainer;

    private XMTitleBar2 mTitleBar;

    // bottom area
    private View mBottomArea;
    private View mChosePageArea;
    private ImageView mBottomPreIv;
    private ImageView mBottomNextIv;
    private TextView mPageIndexTv;
    private ImageView mBottomCommentIv;
    private ImageView mBottomShareIv;

    private SeekBar mSeekBar;

    /**
     * Layout height in px given to each image in the opening post: half the screen width.
     */
    private final int IMG_SIZE = GlobalData.getScreenWidth() / 2;
    private final int REPLY_IMG_SIZE = DisplayUtils.dip2px(25);
    private final int AVATAR_SIZE = DisplayUtils.dip2px(33.33f);
    private final int FONTSIZE = DisplayUtils.dip2px(16.60f);
    // iv of fragment left margin
    final int LEFT_MARGIN = DisplayUtils.dip2px(5);

    /**
     * Last text view built for the opening post's body; bindHeader resets it to null so
     * genIvFaceOfFrag can tell whether a text view already precedes a face fragment.
     */
    private TextView mLastTvOfFrag = null;
    private TextView mLastReplyTvOfFrag = null;

    private TextView mChosePageIndexTv;

    private WheelView mChosePageWheelView;
    /**
     * Total pages as reported by the server; starts at 1 so page arithmetic and the seek bar have
     * a valid range before the first reply.
     */
    private int mPageCount = 1;

    private String mSubject;

    private String mUrl;
    private String mBoardId;
    private String mBoardName;
    MLProgressDialog mDialog;

    /**
     * The most recent page-loading task, kept so a newer request can cancel it while mIsLoading is
     * still set.
     */
    private GetThreadDetailInfoTask mCurrentTask = null;

    private MyAlertDialog mMoreDialog;

    /**
     * Label of the font item in the more menu; fontSizeState keeps it describing the opposite of
     * the current size.
     */
    private String mModifyText;
    final int ANIMATE_DURATION = 500;
    boolean mPlayingAnimation = false;
    /**
     * Tracks whether the page chooser counts as shown; showChosePageArea does nothing while it is
     * set and hideChosePageArea does nothing while it is clear.
     */
    boolean mShowInAnim = false;

    /**
     * Holds 0 and is not written in this class.
     */
    private int mChosePageAreaHeight = 0;
    /**
     * Item indices in the bbs_more string array and the which values handled by the more dialog;
     * the first two entries are overwritten with the current labels before showing.
     */
    final int FONT_SIZE = 0;
    final int ONLY_VIEW_AUTHOR = 1;
    final int COPY_URL = 2;
    final int VIEW_SOURCE_URL = 3;

    /**
     * Request codes for CommentInputActivity. The second marks a reply to a specific post, and
     * only a cancelled reply made with the first is kept as a draft.
     */
    final int REQUEST_CODE_FOR_COMMENT = 1001;
    final int REQUEST_CODE_FOR_COMMENT_SOMEONE = 1002;

    /**
     * Author filter sent to the server in author-only mode; when no author came with the intent it
     * is taken from the first post of page 1.
     */
    private String mAuthorId = "";
    /**
     * Launch source; the comment button records one statistics action for 0 and another for 1, and
     * nothing for other values.
     */
    private int mFromType;
    private String mViewModeText;
    private boolean mIsOnlyViewAuthorMode = false;
    /**
     * Post id being answered, stored when the comment screen opens and read back in
     * onResultFromComment; null for a reply to the thread itself.
     */
    private String mPid = null;
    private float mTextSize = FONT_SMALL_SIZE;
    /**
     * Set after a successful reply so the next load, of the last page, scrolls to the final row;
     * onPostPull clears it, and pullOnePage also sends it to the server.
     */
    private boolean isPositionLastRow = false;
    /**
     * Image URLs of the opening post and of reply rows; each image view's tag is its index in one
     * of these lists, which is handed to the image viewer so swiping covers all images of that
     * kind.
     */
    private List<String> mImageUrlList = new ArrayList<String>();
    private List<String> mReplyImageUrlList = new ArrayList<String>();
    /**
     * Reply image views keyed by fragment so a recycled row gets the same view back instead of
     * building a new one; lookups depend on MsgFrag's equals and hashCode.
     */
    private HashMap<BbsThreadDetailInfo.MsgFrag, MLDraweeView> mImageViewCache = new HashMap<BbsThreadDetailInfo.MsgFrag, MLDraweeView>();

    /**
     * Gate for load-more. It is cleared after moving back to an earlier page, when the list is
     * positioned near its bottom, so the next page is not pulled in at once; scrolling back up
     * sets it again.
     */
    private boolean mIsLoadMore = true;
    private boolean mIsTouchScroll = false;
    //last visible position
    private int mLastVisiblePosition;
    //last fist visible position
    private int mFirstPosition;
    /**
     * First visible item index and its top offset from the last onScroll call, compared on the
     * next call to find the scroll direction; -1 means no call yet.
     */
    private int mFirstItem = -1;

    private int mFirstItemTop = 0;

    /**
     * True while outAnimation runs; onScroll skips its position tracking meanwhile.
     */
    private boolean mIsAnimating = false;
    /**
     * The seek bar uses 10 progress units per page; onPostPull sets its max to mPageCount * 10.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChange = new SeekBar.OnSeekBarChangeListener() {

        // Page derived from the latest progress value, loaded when the user releases the thumb.
        private int changePage = 0;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Only a different page starts a load; otherwise the thumb is snapped back to the
            // exact spot onPostPull would have set for the current page.
            if (changePage != mPage) {
                loadOnePageOfPost(changePage);
            } else {
                //当切换页和原页码相等时  
                if (mPage >= mPageCount && mPageCount != 1) {
                    mSeekBar.setProgress((mPage) * 10);
                } else {
                    mSeekBar.setProgress((mPage - 1) * 10);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Example with 3 pages: progress 0 to 9 gives page 1, 10 to 19 page 2, 20 to 29 page
            // 3, and 30 gives 4, which the next line clamps to 3.
            changePage = progress / 10 + 1;
            if (changePage > mPageCount) {
                changePage = mPageCount;
            }
            mPageIndexTv.setText(changePage + "/" + mPageCount);

        }
    };

    /**
     * Shared handler for the bottom bar buttons, the page label and the chooser's close button,
     * dispatched by view id.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.close_chose:
                mChosePageArea.setVisibility(View.GONE);
                break;
            case R.id.thread_detail_page_index_tv:
                onClickPageIndex();
                break;
            case R.id.thread_detail_prepage_btn:
                loadPrePage();
                break;
            case R.id.thread_detail_nextpage_btn:
                loadNextPage();
                break;
            case R.id.thread_detail_comment_btn:
                // Statistics are recorded only for the two known launch sources before opening the
                // comment screen for a thread-level reply.
                if (mFromType == 0) {
                    MiliaoStatistic.recordAction(20150083);
                } else if (mFromType == 1) {
                    MiliaoStatistic.recordAction(20150084);
                }
                onClickComment(null, null);
                break;
            case R.id.thread_detail_share_btn:
                shareChooseDialog();
                break;
            default:
            break;
            }
        }
    };

    private View.OnClickListener mTitleRightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickShowMore();
        }
    };

    /**
     * return true if handled, false otherwise.
     */
    public static boolean processUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url) && isEqualsIgnoreCase(BBS_DOMAIN, url)) {
            Uri miliaoUri = Uri.parse(url);
            String type = miliaoUri.getQueryParameter("mod");
            String tid = miliaoUri.getQueryParameter("tid");
            if (!TextUtils.isEmpty(tid)) {
                openThreadDetail((Activity)context, tid, "", "", "", -1);
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when the activity is null or the thread id is empty, so callers may pass
     * unchecked values.
     */
    public static void openThreadDetail(Activity act, String tid, String boardName, String authorId, String boardId, int type) {
        if (act != null && !TextUtils.isEmpty(tid)) {
            Intent i = new Intent();
            i.setClass(act, BbsThreadDetailActivity.class);
            i.putExtra(EXTRA_KEY_TID, tid);
            i.putExtra(EXTRA_BOARD_ID, boardId);
            i.putExtra(EXTRA_BOARD_NAME, boardName);
            i.putExtra(EXTRA_AUTHOR_ID, authorId);
            i.putExtra(EXTRA_FROM_TYPE, type);
            act.startActivity(i);
        }
    }

    /**
     * True when anotherString starts with one, ignoring case; the length check comes first so
     * substring never runs past a shorter string. Example: "abc" against "ABCdef" compares "ABC"
     * and returns true, against "ab" it returns false.
     */
    private static boolean isEqualsIgnoreCase(String one, String anotherString) {
        int len = one.length();
        return (len <= anotherString.length()) && one.equalsIgnoreCase(anotherString.substring(0, len));
    }

    /**
     * Looks the chooser up once and wires only its close button; later calls find it already set.
     */
    private void initChosePageArea() {
        if (mChosePageArea == null) {
            mChosePageArea = findViewById(R.id.thread_detail_chose_page_area);
            ImageView okBtn = (ImageView)mChosePageArea.findViewById(R.id.close_chose);
            okBtn.setOnClickListener(mClickListener);
        }
    }

    private void onClickOkChosePage() {
        int page = mChosePageWheelView.getCurrentItem();
        loadOnePageOfPost(page);
        hideChosePageArea();
    }

    /**
     * Fills the page wheel with labels "1" to mPageCount and keeps the label text in step with the
     * wheel; nothing runs while the chooser already counts as shown.
     */
    private void showChosePageArea() {
        if (!mShowInAnim) {
            final String[] pages = getArrays(1, mPageCount);
            WheelAdapter adapter = new ArrayWheelAdapter<String>(pages);
            mChosePageWheelView.setAdapter(adapter);
            mChosePageWheelView.setCurrentItem(mPage);
            mChosePageWheelView.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    if (newValue != oldValue && newValue < pages.length) {
                        try {
                            mChosePageIndexTv.setText(pages[newValue]);
                        } catch (NumberFormatException e) {
                            MyLog.e(e);
                        }
                    }
                }
            });

            // From Ice Cream Sandwich on only the flag changes; on older versions the chooser is
            // animated in and made visible, and the label is set to the current page when the
            // animation ends.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mShowInAnim = true;
            } else {
                Animation showAnim = AnimationUtils.loadAnimation(mContext, R.anim.thread_show_chose_page_anim);
                showAnim.setFillAfter(true);
                showAnim.setFillEnabled(true);
                showAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mChosePageIndexTv.setText(String.valueOf(mPage));
                    }
                });
                mChosePageArea.startAnimation(showAnim);
                mChosePageArea.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the numbers start to end as strings, or null when start > end. Example: getArrays(1,
     * 3) gives {"1", "2", "3"}.
     */
    private String[] getArrays(int start, int end) {
        String[] arrays = null;
        if (start > end) {
            return null;
        } else {
            arrays = new String[end - start + 1];
            int len = end - start + 1;
            for (int i = 0; i < len; i++) {
                arrays[i] = String.valueOf(start + i);
            }
            return arrays;
        }
    }

    /**
     * Mirrors showChosePageArea: newer versions only clear the flag, older versions animate the
     * chooser out and hide it when the animation ends.
     */
    private void hideChosePageArea() {
        if (mShowInAnim) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (mShowInAnim) {
                    mShowInAnim = false;
                }
            } else {
                Animation hide = AnimationUtils.loadAnimation(mContext, R.anim.thread_hide_chose_page_anim);
                hide.setFillAfter(true);
                hide.setAnimationListener(new Animation.AnimationListener() {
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
    }

    /**
     * The header is inflated once and reused for every bind; the adapter returns it as the row for
     * the opening post.
     */
    private void initHeader() {
        if (mDetailHeader == null) {
            mDetailHeader = (LinearLayout)mInflater.inflate(R.layout.bbs_thread_detail_header, null);
            mTitleTv = (TextView)mDetailHeader.findViewById(R.id.thread_title);
            mAuthorNameTv = (TextView)mDetailHeader.findViewById(R.id.thread_detail_header_author_name);
            mAuthorAvatarIv = (MLDraweeView)mDetailHeader.findViewById(R.id.thread_detail_header_author_avatar);
            mTimeTv = (TextView)mDetailHeader.findViewById(R.id.thread_detail_time_tv);
            mViewCountTv = (TextView)mDetailHeader.findViewById(R.id.thread_detail_header_view_count_tv);
            mReplyCntTv = (TextView)mDetailHeader.findViewById(R.id.thread_detail_header_reply_count_tv);
            mBodyContainer = (LinearLayout)mDetailHeader.findViewById(R.id.bbs_thread_detail_body_container);
        }
    }

    /**
     * Rebuilds the body from scratch on each bind: the container is emptied, the header image URL
     * list is cleared so image indices restart at 0, and mLastTvOfFrag is reset before the
     * fragments are turned into views in order.
     */
    private void bindHeader(BbsThreadDetailInfo detail) {
        if (detail != null) {
            mSubject = detail.getSubject();
            mTitleTv.setText(mSubject);
            bindAvatar(detail.getAuthorAvtarUrl(), mAuthorAvatarIv);
            setTimeTv(detail, mTimeTv);
            mViewCountTv.setText(mContext.getString(R.string.bbs_view_count, detail.getViewCount()));
            mReplyCntTv.setText(mContext.getString(R.string.bbs_reply_count, detail.getReplyCount()));
            mAuthorNameTv.setText(detail.getAuthor());
            if (detail.getMsgFragList() != null) {
                mBodyContainer.removeAllViews();
                mImageUrlList.clear();
                mLastTvOfFrag = null;
                for (BbsThreadDetailInfo.MsgFrag frag : detail.getMsgFragList()) {
                    View view = buildViewOfFrag(frag);
                    if (view != null) {
                        mBodyContainer.addView(view);
                    }
                }
            }
        }
    }

    /**
     * A non-empty URL is loaded at avatar size with a loading placeholder; an empty one shows the
     * default avatar, and both go through the same avatar filter.
     */
    private void bindAvatar(String url, MLDraweeView mlDraweeView) {
        if (!TextUtils.isEmpty(url)) {
            HttpImage hi = new HttpImage(url);
            hi.width = AVATAR_SIZE;
            hi.height = AVATAR_SIZE;
            hi.filter = new AvatarFilter();
            hi.loadingDrawable = getResources().getDrawable(R.drawable.all_avatar_user_loading);
            FrescoImageWorker.loadImage(hi, mlDraweeView, ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            ResourceImage ri = new ResourceImage(R.drawable.all_avatar_user_default);
            ri.filter = new AvatarFilter();
            FrescoImageWorker.loadImage(ri, mlDraweeView, ScalingUtils.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Must run after setContentView; it wires every bottom bar control to mClickListener and the
     * seek bar to its page listener.
     */
    private void initBottomArea() {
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

        mSeekBar = (SeekBar)findViewById(R.id.seekbar);
        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChange);
    }

    /**
     * Item 0 shares to friends and item 1 to the wall, each mapped to its share target code; any
     * exception while building or sending the share is logged and the dialog closes.
     */
    private void shareChooseDialog() {
        String shareFileToWall = getString(R.string.share_file_to_wall);
        String shareFileToFriend = getString(R.string.share_file_to_friends);
        String[] item = { shareFileToFriend, shareFileToWall };
        final MyAlertDialog.Builder bulider = new MyAlertDialog.Builder(this);
        bulider.setItems(item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    int shareTarget = 0;
                    if (which == 0) {
                        shareTarget = 100203;
                    } else if (1 == which) {
                        shareTarget = 100201;
                    }
                    MLShareMessage shareMsg = new MLShareMessage();
                    shareMsg.url = mUrl;
                    shareMsg.title = mSubject;
                    // The bundled share icon becomes the thumbnail; the cast assumes the resource
                    // decodes to a BitmapDrawable.
                    Bitmap image = ((BitmapDrawable)getResources().getDrawable(R.drawable.share_bbs_icon)).getBitmap();
                    if (image != null) {
                        shareMsg.imgObj = new MLImgObj(image);
                    }
                    MLShareReq req = new MLShareReq(shareMsg, shareTarget);
                    Bundle b = req.toBundle();
                    b.putString("app_name", getString(R.string.bbs_share_from_title));
                    b.putString("vip_id", "800720");
                    switch (shareTarget) {
                    case 100203:
                        ShareIntentProcessor.shareToComposeInside(b, BbsThreadDetailActivity.this, 100203);
                        break;
                    case 100201:
                        ShareIntentProcessor.shareToWallInside(b, BbsThreadDetailActivity.this);
                        break;
                    default:
                    break;
                    }
                } catch (Exception e) {
                    MyLog.e(e);
                }
            }
        }).show();
    }

    /**
     * Posting requires a forum profile stored locally for the current account; without one the
     * nickname dialog opens instead and no comment screen is shown. A null name means a
     * thread-level reply, which also restores any saved draft.
     */
    private void onClickComment(String name, String pid) {
        BbsUserInfo userInfo = BbsUserInfoDao.getInstance().getUserInfoByUUId(
                MLAccount.getInstance().getUUID());
        if (userInfo == null) {
            SetBbsNickName(this);
        } else {
            Intent i = new Intent();
            i.setClass(mContext, CommentInputActivity.class);
            i.putExtra("hide_at_btn", true);
            i.putExtra("hide_expression_btn", true);
            i.putExtra("extra_limit_min", 30);
            i.putExtra("extra_limit_max", 5000);
            // Stored before the comment screen starts because the post id is only needed again
            // when the result comes back.
            mPid = pid;
            if (TextUtils.isEmpty(name)) {
                String draftString = BbsApiManager.replyDraftString;
                if (!TextUtils.isEmpty(draftString)) {
                    i.putExtra("extra_show_text", draftString);
                }
                i.putExtra("extra_show_hint", getResources().getString(R.string.bbs_reply_hint));
                startActivityForResult(i, REQUEST_CODE_FOR_COMMENT);
            } else {
                String someOne = getResources().getString(R.string.bbs_reply_someone);
                i.putExtra("extra_show_hint", String.format(someOne, name));
                startActivityForResult(i, REQUEST_CODE_FOR_COMMENT_SOMEONE);
            }
        }
    }

    /**
     * Nickname registration dialog. Auto-dismiss is off so the dialog stays open after a failed or
     * empty attempt and the user can try again; the name is limited to 15 characters.
     */
    public static void SetBbsNickName(final Context context) {
        String title = context.getString(R.string.set_bbs_nickname_title);
        String msg = context.getString(R.string.set_bbs_nickname);
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        final View inputView = LayoutInflater.from(context).inflate(R.layout.namecard_edit_dialog, null);
        builder.setView(inputView);
        final EditText ed = (EditText)inputView.findViewById(R.id.edit_content);
        ed.setHint(R.string.set_bbs_nickname_hint);
        ed.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button uses this listener; any other which gives an empty name
                // and falls into the empty-name toast.
                final String nickName;
                final MyAlertDialog DialogAlert = (MyAlertDialog)dialog;
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    nickName = ed.getText().toString().trim();
                } else {
                    nickName = "";
                }
                if (!TextUtils.isEmpty(nickName)) {
                    AsyncTask<Void, Void, BbsApiManager.RegisterResult> task = new AsyncTask<Void, Void, BbsApiManager.RegisterResult>() {

                        private MLProgressDialog mDialog;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            mDialog = MLProgressDialog.show(context, "", context.getString(R.string.processing));
                            mDialog.setCancelable(true);
                            mDialog.setCanceledOnTouchOutside(false);
                        }

                        protected BbsApiManager.RegisterResult doInBackground(Void... params) {
                            return BbsApiManager.registerBbsUser(nickName);
                        }

                        @Override
                        protected void onPostExecute(BbsApiManager.RegisterResult result) {
                            super.onPostExecute(result);
                            // Results are ignored once the hosting activity is finishing; the
                            // context must be an Activity for this cast.
                            if (!((Activity)context).isFinishing()) {
                                if (result != null) {
                                    EditText ed = (EditText)inputView.findViewById(R.id.edit_content);
                                    InputMethodManager imm = (InputMethodManager)context
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
                                    // On code 200 the user's own profile is fetched in the
                                    // background and the dialog is closed. Any other code shows
                                    // the server's message, or a generic failure text when that
                                    // message is empty, and leaves the dialog open.
                                    if (result.code == 200) {
                                        Toast.makeText(context,
                                                R.string.bbs_register_succeed, Toast.LENGTH_SHORT).show();
                                        AsyncTaskUtils.exe(1,
                                                new AsyncTask<Void, Void, BbsUserInfo>(){
                                                    @Override
                                                    protected BbsUserInfo doInBackground(Void... params) {
                                                        return BbsApiManager.getMyBbsUserInfo();
                                                    }
                                                }, new Void[0]);
                                        if (DialogAlert != null && DialogAlert.isShowing()) {
                                            DialogAlert.dismiss();
                                        }
                                    } else {
                                        if (TextUtils.isEmpty(result.errorDescription)) {
                                            ToastUtils.showToast(context, R.string.set_bbs_nickname_failed);
                                        } else {
                                            ToastUtils.showToast(context, result.errorDescription);
                                        }
                                    }
                                } else {
                                    ToastUtils.showToast(context, R.string.set_bbs_nickname_failed);
                                }
                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                            }
                        }
                    };
                    AsyncTaskUtils.exe(1, task, new Void[0]);
                } else {
                    Toast.makeText(context,
                            R.string.bbs_register_empty, Toast.LENGTH_SHORT).show();
                }
            }
        };
        builder.setPositiveButton(R.string.ok_button, clickListener);
        // Cancel re-enables auto-dismiss so the dialog closes, since the builder turned it off for
        // the OK path.
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((MyAlertDialog)dialog).setAutoDismiss(true);
            }
        });
        builder.setAutoDismiss(false).show();
        // Puts the cursor after any text in the field and brings up the soft keyboard.
        ed.setSelection(ed.getEditableText().length());
        InputMethodManager imm = (InputMethodManager)context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQUEST_CODE_FOR_COMMENT:
            onResultFromComment(resultCode, data, requestCode);
            break;
        case REQUEST_CODE_FOR_COMMENT_SOMEONE:
            onResultFromComment(resultCode, data, requestCode);
            break;
        default:
        break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The draft is held in a static field shared beyond this screen, so leaving the thread
     * discards it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BbsApiManager.replyDraftString = "";
    }

    /**
     * A confirmed result with non-empty text is posted, with the text used as both message and
     * subject. A cancelled result that carries data saves its text as a draft, but only for
     * thread-level replies.
     */
    private void onResultFromComment(int resultCode, Intent data, int requestCode) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            final String comment = data.getStringExtra("result_text");
            if(!TextUtils.isEmpty(comment)){
                doPostComment(comment, comment, mPid);
            }
        } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
            String comment = data.getStringExtra("result_text");
            if (requestCode == REQUEST_CODE_FOR_COMMENT) {
                BbsApiManager.replyDraftString = comment;
            }
        }
    }

    /**
     * Toggles the chooser's visibility directly without the animation or flag used by
     * showChosePageArea.
     */
    private void onClickPageIndex() {
        if (mChosePageArea != null) {
            if (mChosePageArea.getVisibility() == View.VISIBLE) {
                mChosePageArea.setVisibility(View.GONE);
            } else {
                mChosePageArea.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The dateline is in seconds, so the clock is converted before subtracting. Example: now
     * 1000100000 ms and dateline 1000000 s gives a gap of 100 s for computeFromNowStr.
     */
    private void setTimeTv(BbsThreadDetailInfo detail, TextView tv) {
        long gap = System.currentTimeMillis() / 1000 - detail.getDateline();
        tv.setText(DateTimeUtils.computeFromNowStr(gap));
    }

    /**
     * Returns null for a null fragment or any other fragment type; bindHeader skips nulls.
     */
    private View buildViewOfFrag(BbsThreadDetailInfo.MsgFrag frag) {
        View view = null;
        if (frag != null) {
            if (frag.type == BbsThreadDetailInfo.MsgType.text) {
                view = genTvOfFrag(frag);
            } else if (frag.type == BbsThreadDetailInfo.MsgType.hide_txt) {
                view = genTvOfFrag_hide(frag);
            } else if (frag.type == BbsThreadDetailInfo.MsgType.image) {
                view = genIvOfFrag(frag);
            } else if (frag.type == BbsThreadDetailInfo.MsgType.face) {
                view = genIvFaceOfFrag(frag);
            }
        }
        return view;
    }

    /**
     * Builds a full-width body image at IMG_SIZE height, requesting a 320 px rendition through the
     * query string. When the decoded image is smaller than 320 in both dimensions the view shrinks
     * to it; example: a 200x150 image gets a 200x150 px view.
     */
    private MLDraweeView genIvOfFrag(BbsThreadDetailInfo.MsgFrag frag) {
        int size = 320;
        final MLDraweeView iv = new MLDraweeView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, IMG_SIZE);
        lp.setMargins(0, DisplayUtils.dip2px(10), 0, DisplayUtils.dip2px(10));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        iv.setLayoutParams(lp);

        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setBackgroundColor(Color.argb(255, 237, 237, 237));
        if (!TextUtils.isEmpty(frag.content)) {
            mImageUrlList.add(frag.content);
            // The tag is this image's index in mImageUrlList, so the viewer opens on it while
            // still letting the user move through all body images.
            iv.setTag(""+ (mImageUrlList.size() -1));
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int curIndex = 0;
                    if(!TextUtils.isEmpty(v.getTag().toString())){
                        curIndex = Integer.parseInt(v.getTag().toString());
                    }
                    BbsImageViewDataAdapter adapter = new BbsImageViewDataAdapter(mImageUrlList,curIndex);
                    Intent intent = new Intent(BbsThreadDetailActivity.this, ImageViewAndDownloadActivity.class);
                    intent.putExtra("ext_data_adapter", adapter);
                    intent.putExtra("ext_doodle", false);
                    startActivity(intent);
                }
            });
        }

        // The size query is appended even when the content is empty.
        String url = frag.content + "?width=" + size + "&height=" + size;
        HttpImage hi = new HttpImage(url);
        hi.width = size;
        hi.height = hi.width;
        hi.loadingDrawable = getResources().getDrawable(R.drawable.default_bg_icon_150);
        hi.setOnPostImageInfoListener(new BaseImage.OnPostProcessImageInfoListener() {
            @Override
            public void processImageInfo(ImageInfo imageInfo) {
                int width = imageInfo.getWidth();
                int height = imageInfo.getHeight();
                int size = 320;
                if (width < size && height < size) {
                    LinearLayout.LayoutParams params =
                            (LinearLayout.LayoutParams)iv.getLayoutParams();
                    params.height = height;
                    params.width = width;
                }
            }
        });
        FrescoImageWorker.loadImage(hi, iv, ScalingUtils.ScaleType.CENTER_CROP);
        return iv;
    }

    /**
     * Reply image views are cached per fragment and detached from any old parent before reuse,
     * because a view can have only one parent. Each URL is appended to mReplyImageUrlList once.
     */
    private MLDraweeView getReplyIv(BbsThreadDetailInfo.MsgFrag frag) {
        MLDraweeView iv = null;
        if (frag != null && frag.type == BbsThreadDetailInfo.MsgType.image) {
            if (mImageViewCache.containsKey(frag)) {
                iv = mImageViewCache.get(frag);
                ViewGroup parent = (ViewGroup)iv.getParent();
                if (parent != null) {
                    parent.removeView(iv);
                }
            } else {
                iv = new MLDraweeView(mContext);
                // Known fragment dimensions are used directly as the view size in px; otherwise
                // the view wraps its content.
                if (frag.width != 0 && frag.height != 0) {
                    iv.setLayoutParams(new LinearLayout.LayoutParams(frag.width, frag.height));
                } else {
                    iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                mImageViewCache.put(frag, iv);
            }

            if (!TextUtils.isEmpty(frag.content)) {
                // Repeated URLs share one index. Example: two fragments with the same URL in
                // different replies both get the tag of the first entry, so the viewer list has no
                // duplicates.
                int index = mReplyImageUrlList.indexOf(frag.content);
                if (index < 0) {
                    mReplyImageUrlList.add(frag.content);
                    index = mReplyImageUrlList.size() - 1;
                }
                iv.setTag(""+ index);
                iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int curIndex = 0;
                        if(!TextUtils.isEmpty(v.getTag().toString())){
                            curIndex = Integer.parseInt(v.getTag().toString());
                        }
                        BbsImageViewDataAdapter adapter = new BbsImageViewDataAdapter(mReplyImageUrlList,curIndex);
                        Intent intent = new Intent(BbsThreadDetailActivity.this, ImageViewAndDownloadActivity.class);
                        intent.putExtra("ext_data_adapter", adapter);
                        intent.putExtra("ext_doodle", false);
                        startActivity(intent);
                    }
                });
            }

            // Clears the old bitmap so a reused view does not show the previous picture while the
            // new one loads.
            iv.setImageBitmap(null);
            HttpImage hi = new HttpImage(frag.content);
            hi.loadingBitmap = null;
            hi.width = REPLY_IMG_SIZE;
            hi.height = REPLY_IMG_SIZE;
            FrescoImageWorker.loadImage(hi, iv, ScalingUtils.ScaleType.CENTER_CROP);
        }

        return iv;
    }

    /**
     * Turns a text fragment into a linkified text view at the current font size. Only MLURLSpan
     * links get click handlers: http, https and rtsp open in the in-app web view, and mailto
     * starts an email app, showing a toast when none is installed.
     */
    private TextView genTvOfFrag(BbsThreadDetailInfo.MsgFrag frag) {
        TextView tv = new TextView(mContext, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, DisplayUtils.dip2px(5), 0, DisplayUtils.dip2px(5));
        tv.setLayoutParams(lp);
        tv.setTextColor(getResources().getColor(R.color.color_black_tran_70));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mTextSize);
        tv.setLineSpacing(DisplayUtils.px2dip(25), 1);
        Spannable spannable = new SpannableStringBuilder(frag.content.trim());

        // The second argument is the link-type mask for MLLinkify.
        MLLinkify.addLinks(spannable, 31, null);

        URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (int i = 0; i < urlSpans.length; ++i) {
            if (urlSpans[i] instanceof MLURLSpan) {
                final MLURLSpan mlurlSpan = (MLURLSpan)urlSpans[i];
                final Uri uri = Uri.parse(mlurlSpan.getURL());
                // Built fresh for each span, so it holds at most that span's own URI.
                final ArrayList<String> mMatchedStrings = new ArrayList<String>();
                if (uri != null) {
                    String schemeString = uri.getScheme();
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
                                    MLWebViewActivity.openUrl(mlurlSpan.getURL(),
                                            BbsThreadDetailActivity.this.mContext);
                                }
                            }
                        });
                    } else if (schemeString.equalsIgnoreCase("mailto")) {
                        if (!mMatchedStrings.contains(uri.toString())) {
                            mMatchedStrings.add(uri.toString());
                        }
                        mlurlSpan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MiliaoStatistic.recordAction(5012);
                                if (uri != null && mMatchedStrings != null
                                        && !mMatchedStrings.isEmpty()) {
                                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("mailto:" + uri.toString()));
                                    intent.putExtra("com.android.browser.application_id",
                                            mContext.getPackageName());
                                    try {
                                        mContext.startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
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

        // The link movement method is needed for the span click handlers to fire.
        tv.setText(spannable);
        tv.setMovementMethod(MLLinkMovementMethod.getInstance());

        // Records this view so a following face fragment knows a text view already exists.
        mLastTvOfFrag = tv;
        return tv;
    }

    /**
     * Copies the string and confirms with a toast.
     */
    final void copyToClipboard(String str) {
        ClipboardManager clip = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        clip.setText(str);
        ToastUtils.showToast(this,
                R.string.wall_copy_text_succeed);
    }

    /**
     * When no text view precedes the face fragment, a blank one with the body text style is
     * created, remembered as mLastTvOfFrag and returned; otherwise null is returned and bindHeader
     * adds nothing.
     */
    private TextView genIvFaceOfFrag(BbsThreadDetailInfo.MsgFrag frag) {
        TextView view = null;
        // First frag, before it there is no any text tv
        boolean isExistTxt = true;
        if (mLastTvOfFrag == null) {
            TextView tv = new TextView(mContext, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, DisplayUtils.dip2px(5), 0, DisplayUtils.dip2px(5));
            tv.setLayoutParams(lp);
            tv.setTextColor(getResources().getColor(R.color.color_black_tran_70));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
            tv.setLineSpacing(DisplayUtils.px2dip(25), 1);
            tv.setText(" ");
            mLastTvOfFrag = tv;
            isExistTxt = false;
        }

        String s = "<img src='" + frag.content + "'/>";

        if (mLastTvOfFrag != null) {
        }

        return (!isExistTxt) ? mLastTvOfFrag : view;
    }

    /**
     * Renders hidden text as a padded box with the reply background; tapping it opens a
     * thread-level reply.
     */
    private TextView genTvOfFrag_hide(BbsThreadDetailInfo.MsgFrag frag) {
        int padding = DisplayUtils.dip2px(13.33f);
        TextView tv = new TextView(mContext, null);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, DisplayUtils.dip2px(5), 0, DisplayUtils.dip2px(5));
        tv.setPadding(padding, padding, padding, padding);

        tv.setLayoutParams(lp);
        tv.setBackgroundColor(getResources().getColor(R.color.bbs_reply_bg_color));
        tv.setTextColor(getResources().getColor(R.color.color_black_tran_70));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);

        tv.setText(frag.content.trim());
        tv.setMovementMethod(MLLinkMovementMethod.getInstance());

        // Swaps the background on press and release; returning false lets the click listener still
        // receive the tap.
        tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(Color.argb(255, 229, 229, 229));
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(getResources().getColor(R.color.bbs_reply_bg_color));
                }

                return false;
            }
        });

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickComment(null, null);
            }
        });

        return tv;
    }

    /**
     * initData must run first because it reads the thread id; without one the activity finishes
     * before any view is set up. A saved font size above 0 overrides the default, and
     * fontSizeState runs after it so the menu label matches.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thread_detail_info_activity);
        initData();
        if (TextUtils.isEmpty(mTid)) {
            finish();
        } else {
            mUrl = String.format(POST_DETAIL_URL, mTid);
            initView();
            float fontSize = MLPreferenceUtils.getSettingFloat(this, "pref_bbs_font_size_dip", 0f);
            if(fontSize > 0f){
                mTextSize = fontSize;
            }
            fontSizeState();
            loadOnePageOfPost(1);
        }
    }

    private void fontSizeState() {
        if (mTextSize == FONT_SMALL_SIZE) {
            mModifyText = getResources().getString(R.string.bbs_detail_size_largen);
        } else {
            mModifyText = getResources().getString(R.string.bbs_detail_size_lessen);
        }
    }

    /**
     * Reads the intent extras and sets the default labels for the more menu.
     */
    private void initData() {
        mInflater = LayoutInflater.from(mContext);
        mTid = getIntent().getStringExtra(EXTRA_KEY_TID);
        mBoardId = getIntent().getStringExtra(EXTRA_BOARD_ID);
        mBoardName = getIntent().getStringExtra(EXTRA_BOARD_NAME);
        mAuthorId = getIntent().getStringExtra(EXTRA_AUTHOR_ID);
        mFromType = getIntent().getIntExtra(EXTRA_FROM_TYPE, -1);
        mModifyText = getResources().getString(R.string.bbs_detail_size_largen);
        mViewModeText = getResources().getString(R.string.bbs_detail_view_only_author);
    }

    /**
     * Flips the mode, empties the list at once so the previous mode's posts disappear, and reloads
     * from page 1 with or without the author filter.
     */
    private void onlyViewAuthor() {
        mIsOnlyViewAuthorMode = !mIsOnlyViewAuthorMode;
        mDetailInfoList.clear();
        mThreadDetailInfoAdapter.notifyDataSetChanged();
        loadOnePageOfPost(1);
    }

    /**
     * The dialog is rebuilt on every call from the string array with the current labels, so both
     * toggles show their next action. If the array is null, the previously built dialog is shown
     * again.
     */
    public void onClickShowMore() {
        String[] arrays = mContext.getResources().getStringArray(R.array.bbs_more);
        if (arrays != null) {
            arrays[FONT_SIZE] = mModifyText;
            arrays[ONLY_VIEW_AUTHOR] = mViewModeText;
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mContext);
            builder.setItems(arrays, new DialogInterface.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                    case FONT_SIZE:
                        // Toggles between the two sizes, saves the choice, and refreshes the
                        // adapter; reply bodies take the size in getView, and the header is
                        // rebuilt because getView rebinds it.
                        if (mTextSize == FONT_SMALL_SIZE) {
                            mTextSize = FONT_BIG_SIZE;
                        } else {
                            mTextSize = FONT_SMALL_SIZE;
                        }
                        fontSizeState();
                        MLPreferenceUtils.setSettingFloat(BbsThreadDetailActivity.this, "pref_bbs_font_size_dip", mTextSize);
                        mThreadDetailInfoAdapter.notifyDataSetChanged();
                        break;
                    case ONLY_VIEW_AUTHOR:
                        // The label is set for the action the item will perform next: leaving
                        // author-only mode offers "view only author" again, entering it offers
                        // "view all".
                        if (mIsOnlyViewAuthorMode) {
                            mViewModeText = getResources().getString(R.string.bbs_detail_view_only_author);
                        } else {
                            mViewModeText = getResources().getString(R.string.bbs_detail_view_all);
                        }
                        onlyViewAuthor();
                        break;

                    case COPY_URL:
                        ClipboardManager clip = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                        clip.setText(mUrl);
                        ToastUtils.showToast(BbsThreadDetailActivity.this,
                                R.string.bbs_detail_url_succeed);
                        break;
                    case VIEW_SOURCE_URL:
                        // Opens mUrl in the background behind a progress dialog: an in-app handler
                        // is tried first, otherwise a new web view window opens and the thread
                        // waits one second before returning. doInBackground returns true on both
                        // paths, so onPostExecute only dismisses the progress dialog.
                        AsyncTaskUtils.exe(1, new AsyncTask<String, Void, Boolean>(){
                            MLProgressDialog mProgressDialog = null;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                mProgressDialog = MLProgressDialog.show(BbsThreadDetailActivity.this,
                                        getResources().getString(R.string.loading));
                            }

                            @Override
                            protected Boolean doInBackground(
                                    String... params) {
                                String url = params[0];

                                MyLog.v(TAG + " url " + url);
                                if (!MiTalkProcessor.processUrl(BbsThreadDetailActivity.this, url)) {
                                    MLWebViewActivity.openNewWindowUrl(BbsThreadDetailActivity.this, url);
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                    }
                                    return true;
                                }
                                return true;
                            }

                            @Override
                            protected void onPostExecute(
                                    Boolean result) {
                                if (!result) {
                                    ToastUtils.showToast(BbsThreadDetailActivity.this, R.string.network_error);
                                }
                                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                            }
                        }, new String[]{mUrl});
                        break;
                    default:
                    break;
                    }
                }
            });
            mMoreDialog = builder.create();
        }
        if (mMoreDialog != null && !mMoreDialog.isShowing()) {
            mMoreDialog.show();
        }
    }

    /**
     * Sets up the title bar, the header and the adapter before the listeners; the header must
     * exist before the adapter can return it for the first row.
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

    /**
     * Reads the page from the first loaded post and requests the next one only while it is below
     * mPageCount; nothing happens when no posts are loaded.
     */
    private void loadNextPage() {
        if (mDetailInfoList.size() > 0) {
            final int page = mDetailInfoList.get(0).getPage();

            if (page < mPageCount) {
                loadOnePageOfPost(page + 1);
            }
        }
    }

    /**
     * With posts loaded it goes one page back, stopping at page 1; with none loaded it retries
     * page 1.
     */
    private void loadPrePage() {
        if (mDetailInfoList.size() > 0) {
            final int page = mDetailInfoList.get(0).getPage();

            if (page > 1) {
                loadOnePageOfPost(page - 1);
            }
        } else {
            loadOnePageOfPost(1);
        }
    }

    private View mNoContentView;

    /**
     * Maintains mIsLoadMore from scroll movement so load-more can resume after a backwards jump
     * has parked the list near its bottom.
     */
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mIsTouchScroll = false;
            switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                mLastVisiblePosition = view.getLastVisiblePosition();
                mFirstPosition = view.getFirstVisiblePosition();
                mIsTouchScroll = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                int lastP = view.getLastVisiblePosition();
                // Example: a touch scroll starting with row 20 as the last visible one that
                // settles with row 20 or earlier last visible re-enables load-more.
                if (lastP <= mLastVisiblePosition) {
                    mIsLoadMore = true;
                }
                break;
            default:
            break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (!mIsAnimating && view.getChildCount() > 0) {
                // getChildAt(0) is null when the list has no visible children, so that case is
                // skipped.
                int topY = view.getChildAt(0).getTop();
                if (mFirstItem != firstVisibleItem) {
                    mFirstItem = firstVisibleItem;
                } else {
                    if (mFirstItemTop != topY) {
                        if (mFirstItemTop < topY - MIN_MOVE_UNIT) {
                            if (mBottomArea.getVisibility() == View.GONE) {
                            }
                        } else if (mFirstItemTop > topY + MIN_MOVE_UNIT) {
                            if (mBottomArea.getVisibility() == View.VISIBLE) {
                            }
                        }
                    }
                }
                mFirstItemTop = topY;
            }

            // During a touch scroll, reaching the first item seen when the scroll started, or one
            // above it, re-enables load-more.
            if (mIsTouchScroll && firstVisibleItem <= mFirstPosition) {
                mIsLoadMore = true;
            }
        }
    };

    /**
     * Slides the view by toYDelta over 4 seconds and holds the end position. A positive delta
     * hides the bottom bar when the animation ends, any other delta shows it, and mIsAnimating
     * pauses onScroll's tracking meanwhile.
     */
    private void outAnimation(final View view, final int toYDelta) {
        final TranslateAnimation translate = new TranslateAnimation(0.0f, 0.0f, 0.0f, toYDelta);
        final int DELAY_ANIMATION = 4000;
        translate.setDuration(DELAY_ANIMATION);
        translate.setFillEnabled(true);
        translate.setFillAfter(true);
        translate.setInterpolator(new LinearInterpolator());
        translate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (toYDelta > 0) {
                    mBottomArea.setVisibility(View.GONE);
                } else {
                    mBottomArea.setVisibility(View.VISIBLE);
                }
                mIsAnimating = false;
            }
        });

        AlphaAnimation alphaOutAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaOutAnim.setDuration(DELAY_ANIMATION);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translate);
        view.startAnimation(set);
    }

    /**
     * Pull-down loads the page before the first loaded post's page, or page 1 again when already
     * on page 1. It is refused while a load is in progress, and with no posts loaded page keeps
     * its previous value, starting at 0.
     */
    private PullDownRefreshListView.OnRefreshListener mRefreshListener = new PullDownRefreshListView.OnRefreshListener() {
        BbsThreadDetailInfoResult result = null;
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
            boolean ret = !mIsLoading;
            if (ret && mDetailInfoList.size() > 0) {
                page = mDetailInfoList.get(0).getPage();
                if (page > 1) {
                    page = page - 1;
                }

            }
            return ret;
        }

        @Override
        public boolean doRefreshInBackground() {
            // Runs in the background and keeps the result so onPostRefresh can hand it to
            // onPostPull on the main thread.
            result = pullOnePage(page);
            return true;
        }
    };

    /**
     * Load-more fetches the page after the first loaded post's page, capped at mPageCount. It is
     * refused on the last page or while mIsLoadMore is false.
     */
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

            boolean ret = (mPage != mPageCount);
            if (ret && mDetailInfoList.size() > 0) {
                page = mDetailInfoList.get(0).getPage();
                if (page < mPageCount) {
                    page = page + 1;
                }
            }
            return ret && mIsLoadMore;
        }

        @Override
        public boolean doRefreshInBackground() {
            result = pullOnePage(page);
            return true;
        }
    };

    /**
     * Sets the list footer text for a load outcome; only the failed case is used in this class.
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
        default:
        break;
        }
    }

    private static final int FOOTER_MODE_LOADING = 0;
    private static final int FOOTER_MODE_FAILED = 1;
    private static final int FOOTER_MODE_ALL = 2;

    /**
     * A running load is cancelled only while mIsLoading is set, then a fresh task is started,
     * since an AsyncTask can run only once.
     */
    private void loadOnePageOfPost(int page) {
        if (mCurrentTask != null && mIsLoading) {
            mCurrentTask.cancel(true);
            mCurrentTask = null;
        }

        GetThreadDetailInfoTask task = new GetThreadDetailInfoTask(page);
        mCurrentTask = task;
        AsyncTaskUtils.exe(1, task, new Void[0]);
    }

    /**
     * Runs on background threads only. The author filter is sent only in author-only mode,
     * otherwise an empty string.
     */
    private BbsThreadDetailInfoResult pullOnePage(int page) {
        BbsThreadDetailInfoResult results = BbsApiManager.getDetailInfoOfThread(
                mTid, mIsOnlyViewAuthorMode ? mAuthorId : "", page, SIZE, isPositionLastRow);
        return results;
    }

    /**
     * Back always finishes the activity and consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reply outcome from the comment API; code 200 means the post was accepted, otherwise
     * errorDescription is shown to the user.
     */
    public static class BbsPostCommentInfoResult {
        public int code;
        public String errorDescription = "";
    }

    /**
     * One page of posts; onPostPull reads pageCount and page only when code is 200 and threadList
     * is non-empty.
     */
    public static class BbsThreadDetailInfoResult {
        public int code;
        public int pageCount = 0;
        public int page = 0;
        public String errorDescription = "";
        public List<BbsThreadDetailInfo> threadList = null;
    }

    /**
     * Loads one page behind a progress dialog. Cancelling the dialog finishes the whole activity,
     * and mDialog is overwritten by each new task.
     */
    private class GetThreadDetailInfoTask extends AsyncTask<Void, Void, BbsThreadDetailInfoResult> {
        int page;

        public GetThreadDetailInfoTask(int page) {
            this.page = page;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mIsLoading = true;
            mDialog = MLProgressDialog.show(BbsThreadDetailActivity.this, "", getString(R.string.bbs_detail_process));
            mDialog.setCancelable(true);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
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
            onPostPull(result, page);
        }
    }

    /**
     * Applies a finished load from any of the three loaders. mIsLoading is cleared first; nothing
     * else happens once the activity is finishing. Only a 200 reply with posts changes the list;
     * failures show the no-content view when the list is empty, or a failed footer otherwise.
     */
    private void onPostPull(BbsThreadDetailInfoResult result, int requestPage) {
        mIsLoading = false;
        if (!isFinishing()) {
            // A successful or failed retry hides an earlier error view and brings back the bottom
            // bar.
            if (mNoContentView.getVisibility() == View.VISIBLE) {
                mNoContentView.setVisibility(View.GONE);
                mBottomArea.setVisibility(View.VISIBLE);
            }
            mListView.hideLoading();
            if (result != null) {
                mBottomPreIv.setEnabled(true);
                mBottomNextIv.setEnabled(true);
                if (result.code == 200) {
                    if (result.threadList != null && result.threadList.size() > 0) {
                        // The previous page is kept so a move to an earlier page can be detected
                        // below and the scroll position chosen to suit it.
                        int lastPage = mPage;
                        mPageCount = result.pageCount;
                        mPage = result.page;
                        if (TextUtils.isEmpty(mAuthorId) && mPage == 1) {
                            mAuthorId = result.threadList.get(0).getAuthorid();
                        }
                        mSeekBar.setEnabled(true);
                        // Example: page 1 of 1 disables both arrows and the seek bar; page 1 of 3
                        // disables only the back arrow; page 3 of 3 disables only the forward
                        // arrow.
                        if (mPage == 1 && mPageCount == 1) {
                            mBottomPreIv.setEnabled(false);
                            mBottomNextIv.setEnabled(false);
                            mSeekBar.setEnabled(false);
                        } else if (mPage == 1) {
                            mBottomPreIv.setEnabled(false);
                        } else if (mPage >= mPageCount) {
                            mBottomNextIv.setEnabled(false);
                        }
                        // On page 1 pull-down is a plain refresh; on later pages it is labelled as
                        // loading the previous page, matching mRefreshListener.
                        if (mPage == 1) {
                            mListView.setPullDownText(getString(R.string.pull_down_refresh),
                                    getString(R.string.release_to_refresh));
                        } else {
                            mListView.setPullDownText(
                                    getString(R.string.bbs_detail_pull_pre_page),
                                    getString(R.string.bbs_detail_pull_release_pre_page));
                        }

                        // Both image URL lists are emptied before the adapter refresh so the
                        // rebound views repopulate them with indices starting at 0.
                        mImageUrlList.clear();
                        mReplyImageUrlList.clear();
                        mPageIndexTv.setText(mPage + "/" + mPageCount);
                        mDetailInfoList.clear();
                        mDetailInfoList.addAll(result.threadList);
                        Collections.sort(mDetailInfoList, mCoparator);
                        mThreadDetailInfoAdapter.notifyDataSetChanged();
                        mIsLoadMore = true;
                        // After a reply the last row is shown; after moving back a page the list
                        // opens near its bottom; otherwise it starts at the top.
                        if (isPositionLastRow) {
                            isPositionLastRow = false;
                            mListView.setSelection(mDetailInfoList.size() - 1);
                        } else if (lastPage > mPage) {
                            int firstV = mListView.getFirstVisiblePosition();
                            int lastV = mListView.getLastVisiblePosition();
                            // Example: 50 posts and last visible position 4 give showIndex 46,
                            // near the end of the earlier page. mIsLoadMore is cleared so resting
                            // at the bottom does not load forward again.
                            int showIndex = mDetailInfoList.size() - lastV;
                            if (mDetailInfoList.size() >= 1) {
                                mListView.setLoadingText("");
                                mListView.setSelection(showIndex);
                                mIsLoadMore = false;
                            }
                        } else {
                            mListView.setSelection(0);
                        }
                        // With the bottom bar hidden the page number is only visible through this
                        // toast.
                        if (mBottomArea.getVisibility() == View.GONE) {
                            String Str = String.format(getResources().getString(R.string.bbs_detail_page_number), mPage);
                            ToastUtils.showToast(this, Str);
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
                ToastUtils.showToast(this,
                        R.string.wall_refresh_failed);
            }

            // Runs after every outcome, so a failed load still leaves the thumb on the current
            // page. Example: page 2 of 3 gives max 30 and progress 10.
            mSeekBar.setMax(mPageCount * 10);
            if (mPage >= mPageCount && mPageCount != 1) {
                mSeekBar.setProgress((mPage) * 10);
            } else {
                mSeekBar.setProgress((mPage - 1) * 10);
            }
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Orders posts by floor position, ascending; equal positions compare as 0, so the sort keeps
     * their relative order.
     */
    private Comparator<BbsThreadDetailInfo> mCoparator = new Comparator<BbsThreadDetailInfo>() {
        @Override
        public int compare(BbsThreadDetailInfo lhs, BbsThreadDetailInfo rhs) {
            return lhs.getPosition() < rhs.getPosition() ? -1 : ((lhs.getPosition() > rhs.getPosition()) ? 1 : 0);
        }
    };

    /**
     * Row 0 is the header only when that post is flagged as the thread's first post; on later
     * pages the first post is drawn as an ordinary reply row.
     */
    class ThreadDetailInfoAdapter extends BaseAdapter {
        View.OnClickListener replyClickListener = new View.OnClickListener() {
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
            // getFirst is read before the null check, so a null item here would throw.
            if (position == 0 && detailInfo.getFirst() == 1) {
                initHeader();
                if (detailInfo != null) {
                    bindHeader(detailInfo);
                    return mDetailHeader;
                }
            }
            // The header view has no Holder tag, so a header offered back for recycling is dropped
            // and a fresh reply row is inflated.
            if (convertView == mDetailHeader) {
                convertView = null;
            }
            Holder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.bbs_thread_reply_item, null);
                holder = new Holder();
                holder.avatarIv = (MLDraweeView)convertView.findViewById(R.id.thread_reply_item_avatar);
                holder.nameTv = (TextView)convertView.findViewById(R.id.thread_reply_user_name_tv);
                holder.floorTv = (TextView)convertView.findViewById(R.id.thread_reply_floor_tv);
                holder.timeTv = (TextView)convertView.findViewById(R.id.thread_reply_time_tv);
                holder.replyBtn = (TextView)convertView.findViewById(R.id.thread_reply_reply_btn);
                holder.bodyContentTv = (TextView)convertView.findViewById(R.id.thread_reply_content_tv);
                holder.imageContainer = (LinearLayout)convertView.findViewById(R.id.thread_reply_image_container);
                holder.subTitleTv = (TextView)convertView.findViewById(R.id.thread_reply_sub_title_tv);
                holder.subContentTv = (TextView)convertView.findViewById(R.id.thread_reply_sub_content_tv);
                holder.subContentContainer = (LinearLayout)convertView
                        .findViewById(R.id.thread_reply_sub_content_container);
                holder.tagTv = (TextView)convertView.findViewById(R.id.post_tag_tv);
                convertView.setTag(holder);
            } else {
                holder = (Holder)convertView.getTag();
            }
            // Applied on every bind so a font change takes effect on the next
            // notifyDataSetChanged.
            holder.bodyContentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
            if (detailInfo != null) {
                bindView(holder, detailInfo);
            }
            return convertView;
        }

        /**
         * Fills a reply row. Because rows are recycled, every field is reset on each bind: floor
         * colour, quote visibility and the image container, which is emptied before this post's
         * images are added.
         */
        private void bindView(Holder holder, BbsThreadDetailInfo detailInfo) {
            if (holder != null && detailInfo != null) {
                bindAvatar(detailInfo.getAuthorAvtarUrl(), holder.avatarIv);
                String author = detailInfo.getAuthor().trim();
                if (!TextUtils.isEmpty(author)) {
                    holder.nameTv.setText(author);
                } else {
                    holder.nameTv.setText(getString(R.string.bbs_detail_nameless));
                }
                setTimeTv(detailInfo, holder.timeTv);
                holder.replyBtn.setTag(detailInfo);
                holder.replyBtn.setOnClickListener(replyClickListener);
                holder.floorTv.setTextColor(getResources().getColor(R.color.bbs_author_bg_color));
                final int position = detailInfo.getPosition();
                // Floors 2 to 4 get their own labels in the author colour; any other floor shows
                // its number in a dimmer colour set here.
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
                holder.imageContainer.removeAllViews();
                if (detailInfo.getMsgFragList() != null && detailInfo.getMsgFragList().size() > 0) {
                    int i = 0;
                    for (BbsThreadDetailInfo.MsgFrag frag : detailInfo.getMsgFragList()) {
                        if (frag.type == BbsThreadDetailInfo.MsgType.image) {
                            ImageView iv = getReplyIv(frag);

                            // Cached image views move between rows, so their left margin is reset
                            // each time: 0 for the first image, LEFT_MARGIN for the rest.
                            if (i != 0) {
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)iv.getLayoutParams();
                                lp.leftMargin = LEFT_MARGIN;
                            } else {
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)iv.getLayoutParams();
                                lp.leftMargin = 0;
                            }
                            i++;
                            holder.imageContainer.addView(iv);
                        }
                    }
                }
            }
        }

        class Holder {
            MLDraweeView avatarIv;
            TextView nameTv;
            TextView floorTv;
            TextView timeTv;
            TextView replyBtn;
            TextView bodyContentTv;
            LinearLayout imageContainer;
            TextView subTitleTv;
            TextView subContentTv;
            LinearLayout subContentContainer;
            TextView tagTv;
        }
    }

    /**
     * Sends the reply on the network executor. On code 200 it marks that the last row should be
     * shown, reloads the last page and clears the draft; other codes show the server's message,
     * and a null result shows a generic failure, both keeping the draft.
     */
    public void doPostComment(final String message, final String subject, final String pid) {
        AsyncTask<Void, Void, BbsPostCommentInfoResult> task = new AsyncTask<Void, Void, BbsPostCommentInfoResult>() {
            BbsPostCommentInfoResult result = null;

            protected BbsPostCommentInfoResult doInBackground(Void... params) {
                result = BbsApiManager.sendComment(message, mTid, subject, pid, mBoardId);
                return result;
            }

            @Override
            protected void onPostExecute(BbsPostCommentInfoResult result) {
                super.onPostExecute(result);
                if (!isFinishing()) {
                    if (result != null) {
                        if (result.code == 200) {//发送成功
                            isPositionLastRow = true;
                            loadOnePageOfPost(mPageCount);
                            Toast.makeText(mContext, R.string.reply_succeed, Toast.LENGTH_SHORT)
                                    .show();
                            BbsApiManager.replyDraftString = "";
                        } else {
                            ToastUtils.showToast(BbsThreadDetailActivity.this, result.errorDescription);
                        }
                    } else {
                        Toast.makeText(mContext, R.string.reply_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        AsyncTaskUtils.exeNetWorkTask(task, new Void[0]);
    }

    /**
     * Starts the view's animation once data arrives if the view is still attached to a parent, and
     * stops it otherwise.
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
        public void onFetched(String path, Drawable drawable) {
            if (hasAttached()) {
                animemojiView.startDrawableAnimation();
            } else {
                animemojiView.stopDrawableAnimation();
            }
        }
    }

    /**
     * Downloads an animemoji file when it is missing, or waits 100 ms when present, then loads it
     * into the view as a GIF. If the file is still missing afterwards, another task is queued,
     * repeating until the file exists or the activity is finishing.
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
            Animemoji animemoji = this.animemoji;
            if (!animemoji.isFileExists()) {
                ChannelApplication.getDownloadManager().download(
                        AnimemojiManager.getSmileyDownloadKey(animemoji.getName()), animemoji.getUrl(),
                        animemoji.getFilePath(), null, true, true, true);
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
            if (!isFinishing()) {
                if (animemoji.isFileExists()) {
                    LocalGifImage gifImage = new LocalGifImage(animemoji, 256);
                    FrescoImageWorker.loadImage(gifImage, mv, ScalingUtils.ScaleType.FIT_CENTER);
                    mv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mv.setFetchRawDataListener(new OnFetchListener(mv));
                    if (animemoji != null && animemoji.isValid()) {
                        // Built-in animemojis are described by resource id, downloaded ones by
                        // file path, before raw data is requested for the animation.
                        if (animemoji.isResAnimemoji()) {
                            mv.setMeta(new BaseMeta(animemoji.getResId(), "image/gif"), null);
                        } else {
                            mv.setMeta(new BaseMeta(animemoji.getFilePath(), "image/gif"), null);
                        }
                        mv.requestRawData();
                    }
                } else {
                    DownloadGifTask gifTask = new DownloadGifTask(animemoji, mv);
                    AsyncTaskUtils.exe(1, gifTask, new Void[0]);
                }
            }
        }
    }
}
