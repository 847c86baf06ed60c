/*
 * Shows the detail screen for one comic. It reads a comic id from the launching intent, asks
 * CartoonDetailPresenter for the detail data and the saved reading progress, and fills the header,
 * subscribe button and pager when those callbacks return. Scrolling the app bar past a threshold
 * switches the title bar between a transparent light style and a white dark style. Comments are
 * written in a reply view whose cover and placeholder height follow keyboard events from the event
 * bus. Further bus events for posted or deleted comments, favorite changes and reading-record
 * changes refresh the pager, the subscribe label or the continue-reading label.
 */
package com.xiaomi.channel.cartoon;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.callback.ResultCallback;
import com.base.dialog.MyAlertDialog;
import com.base.event.KeyboardEvent;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.base.view.BackTitleBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.util.TimeFormatter;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.keyboard.KeyboardHeightPrefs;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.cartoon.presenter.CartoonDetailPresenter;
import com.xiaomi.channel.cartoon.view.CartoonDetailPagerView;
import com.xiaomi.channel.cartoon.view.SimpleReplyView;
import com.xiaomi.channel.comic.comicreader.activity.NewComicsReaderActivity;
import com.xiaomi.channel.comic.comicsubchannel.presenter.BookShelfPresenter;
import com.xiaomi.channel.comic.model.ComicDetailData;
import com.xiaomi.channel.comic.model.progress.ComicReadingProgress;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.microbroadcast.detail.model.DetailCommentModel;
import com.xiaomi.channel.newreport.NewReportActivity;
import com.xiaomi.channel.postdetail.event.PostDetailEvent;
import com.xiaomi.channel.utils.AppCommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CaricatureDetailActivity extends BaseAppActivity implements View.OnClickListener {
    /**
     * Intent extra key shared by openActivity, which writes the comic id, and onCreate, which
     * reads it back with a default of 0.
     */
    private static String     EXTRA_KEY_COMIC_ID = "extra_param_comic_id";
    SimpleDraweeView          coverBg;
    CartoonDetailPagerView    detailPagerView;
    TextView                  title;
    TextView                  date;
    TextView                  author;
    BackTitleBar              mTitlebar;
    AppBarLayout              mAppBarLayout;
    TextView                  mBeginRead;
    long                      comicId;
    /**
     * Remembers which side of the collapse threshold the app bar was on last, so the title bar is
     * restyled only when the threshold is crossed and not on every offset callback.
     */
    boolean                   mIsOverLine;
    ComicDetailData           detailData;
    CartoonDetailPresenter    detailPresenter;
    ComicReadingProgress      readingProgress;
    BookShelfPresenter        bookShelfPresenter;
    SimpleReplyView           replyView;
    View                      mReplayCoverView;
    /**
     * Light back icon used while the header is expanded; it is loaded once and re-bounded to 22dp
     * each time the title bar returns to the light style.
     */
    Drawable                  whiteDrawable      = GlobalData.app().getResources().getDrawable(com.evteria.live.communication.R
            .drawable.caricature_details_omnibus_topbar_icon_back_white_normal);
    private TextView          subscribe;

    /**
     * Operation codes stored in the long-click dialog's list, one per position in the item array;
     * their values are 1, 2 and 3.
     */
    public static final int OPERATION_COPY = 1;
    public static final int OPERATION_DELETE = 1 << 1;
    public static final int OPERATION_REPORT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caricature_detail);
        // A missing extra yields 0, which is treated as no comic; finish() only schedules closing,
        // so the setup calls below still run.
        this.comicId = getIntent().getLongExtra(EXTRA_KEY_COMIC_ID, 0);
        if (comicId == 0) {
            finish();
        }
        // Views must be bound before the presenters start, because the data and progress callbacks
        // write into title, date, mBeginRead and detailPagerView.
        initView();
        initPresenter();
        goObtainData();
        updateProgress();
        ProtoRequestSender.reportEvent("", "miliao_comic_detail");
    }

    private void initView() {
        title = $(R.id.comic_title);
        author = $(R.id.author);
        date = $(R.id.date);
        coverBg = $(R.id.bg_iv);
        detailPagerView = $(R.id.comic_detail_container);
        mTitlebar = $(R.id.title_bar);
        mTitlebar.getTitleTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBeginRead = $(R.id.begin_read);
        mBeginRead.setOnClickListener(this);
        mAppBarLayout = $(R.id.app_bar_layout);
        replyView = $(R.id.my_reply_view);
        mReplayCoverView = $(R.id.input_cover_view);
        mReplayCoverView.setOnClickListener(onClickListener);
        subscribe = $(R.id.subscribe);
        $(R.id.subscribe_ll).setOnClickListener(onClickListener);
        replyView.setKeyBoardHeight(KeyboardHeightPrefs.getKeyboardHeightFor(true));
        replyView.setJumpListener(new SimpleReplyView.OnBtnClickListener() {
            @Override
            public void sendReplyEvent() {
                if (detailPagerView != null) {
                    // The typed text goes to the pager, which sends it as a comment on this comic;
                    // the reply view and its cover are then hidden.
                    detailPagerView.sendComment(comicId, replyView.getInputEt().getText());
                }
                mReplayCoverView.setVisibility(View.GONE);
                replyView.setVisibility(View.GONE);
            }
        });
        $(R.id.comment_ll).setOnClickListener(onClickListener);
        mAppBarLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTitlebar.setBackgroundColor(getResources().getColor(R.color.transparent));
        // A drawable drawn as a compound drawable needs bounds, or it is not shown; 22dp keeps it
        // the same size as the dark icon set later.
        whiteDrawable.setBounds(0, 0, ScreenUtils2.dpToPx(22), ScreenUtils2.dpToPx(22));
        mTitlebar.getTitleTv().setCompoundDrawables(whiteDrawable, null, null, null);
        mTitlebar.useLightStyle();
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and grows negative as it
                // collapses. For example, if 37.78dp converts to 113px, an offset of -120 counts
                // as past the line and -100 does not.
                boolean overLine = (verticalOffset < -ScreenUtils2.dpToPx((float) 37.78));
                if (mIsOverLine != overLine) {
                    mIsOverLine = overLine;
                    if (mIsOverLine) {
                        // The title is shown only once the header is collapsed; before the detail
                        // data has loaded, the placeholder "title" is used.
                        mTitlebar.setTitle(detailData == null ? "title" : detailData.getName());
                        mAppBarLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                        mTitlebar.setBackgroundColor(getResources().getColor(R.color.white));
                        Drawable drawable = GlobalData.app().getResources().getDrawable(com.evteria.live.communication.R.drawable
                                .topbar_icon_all_back_bg);
                        drawable.setBounds(0, 0, ScreenUtils2.dpToPx(22), ScreenUtils2.dpToPx(22));
                        mTitlebar.getTitleTv().setCompoundDrawables(drawable, null,
                                null, null);
                        mTitlebar.useDarkStyle();
                    } else {
                        mTitlebar.setTitle("");
                        mAppBarLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                        mTitlebar.setBackgroundColor(getResources().getColor(R.color.transparent));
                        whiteDrawable.setBounds(0, 0, ScreenUtils2.dpToPx(22), ScreenUtils2.dpToPx(22));
                        mTitlebar.getTitleTv().setCompoundDrawables(whiteDrawable, null, null, null);
                        mTitlebar.getRightTextBtn().setTextColor(getResources().getColor(R.color.white));
                        mTitlebar.useLightStyle();
                    }
                }
            }
        });

        detailPagerView.setReadListener(new CartoonDetailPagerView.ReadCartoonListener() {
            @Override
            public void read(String chapterId) {
                goRead(chapterId);
            }
        });

        detailPagerView.setCommentItemLongClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager stores the comment model in the clicked view's tag, so this cast
                // depends on the pager setting that tag.
                DetailCommentModel model = (DetailCommentModel) v.getTag();
                showLongClickDialog(model);
            }
        });
    }

    final void showLongClickDialog(DetailCommentModel model) {
        final List<Integer> operations = new ArrayList<>();
        // Decides which dialog items appear: another user's comment offers copy and report, and
        // the current user's own comment offers copy and delete.
        final boolean commentNotFromMe = model.getFromUuid() != UserAccountManager.getInstance().getUuid();
        String[] items = commentNotFromMe ? new String[]{GlobalData.app().getResources().getString(R.string.text_reply_copy),
                GlobalData.app().getResources().getString(R.string.report)}
                : new String[]{GlobalData.app().getResources().getString(R.string.text_reply_copy),
                GlobalData.app().getResources().getString(R.string.delete)};
        operations.add(OPERATION_COPY);
        operations.add(OPERATION_DELETE);
        if (!commentNotFromMe) {
            operations.add(OPERATION_REPORT);
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog position indexes the operations list. Position 0 is copy, and
                        // position 1 maps to OPERATION_DELETE in both cases, so the choice between
                        // report and delete is made inside that branch from commentNotFromMe.
                        if (which < operations.size()) {
                            switch (operations.get(which)) {
                                case OPERATION_COPY:
                                    ClickUtils.copyToClipboard(model.getContent(), GlobalData.app());
                                    break;
                                case OPERATION_DELETE:
                                    if (commentNotFromMe) {
                                        goReport(model.getFromUuid(), model.getCommentId());
                                    } else {
                                        showDeleteBroadcastDialog(model.getCommentId(), model.getFromUuid());
                                    }
                                    break;
                                case OPERATION_REPORT:
                                    goReport(model.getFromUuid(), model.getCommentId());
                                    break;
                            }
                        }
                        dialog.dismiss();
                    }
                }
        );
        builder.create().show();
    }

    final void showDeleteBroadcastDialog(String commentId, long fromUuid) {
        new MyAlertDialog.Builder(this)
                .setTitleRes(R.string.broadcast_delete_conversation_message)
                .setCancelable(true)
                .setPositiveButtonRes(R.string.confirm, (dialog, which) -> detailPresenter.deleteComment(comicId, fromUuid, commentId))
                .setNegativeButtonRes(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    } final void goReport(long fromUuid, String commentId) {
        Bundle bundle = new Bundle();
        bundle.putString("title", getResources().getString(R.string.report_comment));
        bundle.putLong("target_id", fromUuid);
        bundle.putInt("report_type", 1006);
        bundle.putString("roof", "{\"sourceId\":\"" + comicId + "-" + commentId + "\"}");
        NewReportActivity.openActivity(this, bundle);
    }

    final void goRead(String chapterId) {
        // A null chapter id from the pager's read callback is ignored, so no reader is opened.
        if (chapterId != null) {
            // The reader always starts at page 0 here. The last argument is 1 when the loaded
            // comic is subscribed and 2 otherwise, including when detail data has not loaded yet.
            NewComicsReaderActivity.open(CaricatureDetailActivity.this, comicId + "", chapterId, 0,
                    detailData != null && detailData.isSubscribed() ? 1 : 2);
        }
    }

    private void initPresenter() {
        detailPresenter = new CartoonDetailPresenter();
        // Registering with addPresent ties each presenter to the activity's lifecycle handling in
        // BaseAppActivity.
        addPresent(detailPresenter);
        bookShelfPresenter = new BookShelfPresenter(null);
        addPresent(bookShelfPresenter);
    }

    private void goObtainData() {
        detailPresenter.getCartoonData(comicId, listener);
    }

    private void updateProgress() {
        detailPresenter.getReadingProgress(comicId, new ResultCallback<ComicReadingProgress>() {
            @Override
            public void onObtain(ComicReadingProgress o) {
                // The progress is kept for the begin-read button. The label changes to "continue"
                // only when a chapter title exists; otherwise the layout's default text stays.
                if (o != null) {
                    readingProgress = o;
                    if (!TextUtils.isEmpty(o.getChapterTitle())) {
                        mBeginRead.setText(String.format(getResources().getString(R.string.read_continue), o.getChapterTitle()));
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    /**
     * Receives the detail data and fills the whole header; it also supplies the title shown once
     * the app bar collapses and the subscribed state used by the subscribe and read buttons.
     */
    ResultCallback listener = new ResultCallback<ComicDetailData>() {
        @Override
        public void onObtain(ComicDetailData comicDetailData) {
            detailData = comicDetailData;
            updateBtn();
            title.setText(comicDetailData.getName());
            author.setText(comicDetailData.getAuthor());
            // 小于当前秒数时按秒级时间戳处理
            long updateTime = comicDetailData.getUpdateTime() < System.currentTimeMillis() / 1000 ?
                    comicDetailData.getUpdateTime() * 1000 : comicDetailData.getUpdateTime();
            // updateTime is normalized to milliseconds before formatting relative to now.
            date.setText(TimeFormatter.formatRelativeTime(updateTime, System.currentTimeMillis()) + getString(R.string.update_content));
            // The cover URI is handed to Fresco's SimpleDraweeView, which loads the image itself.
            coverBg.setImageURI(comicDetailData.getCoverX());
            detailPagerView.setData(comicDetailData);
        }

        @Override
        public void onFailed(String errMsg) {

        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //如果是游客模式，则跳转进登录页面
            if (AppCommonUtils.goLoginFragmentIfInTouristMode(CaricatureDetailActivity.this, 0)) {
                return;
            }
            if (v.getId() == R.id.comment_ll) {
                replyView.setVisibility(View.VISIBLE);
                // Focusing the input raises the keyboard; the resulting KeyboardEvent then sizes
                // the placeholder and shows the cover.
                replyView.setEditTextFocus();
            }

            if (v.getId() == R.id.input_cover_view) {
                // Tapping the dim cover above the reply view closes the keyboard, and the
                // keyboard-hidden event then hides the reply view.
                KeyboardUtils.hideKeyboardDelayed(CaricatureDetailActivity.this);
            }

            if (v.getId() == R.id.subscribe_ll) {
                // Subscribe toggling needs the loaded detail data for both the current state and
                // the comic id.
                if (detailData == null) {
                    return;
                }
                if (bookShelfPresenter == null) {
                    bookShelfPresenter = new BookShelfPresenter(null);
                }
                // The local subscribed flag is not changed here; the button updates when the
                // PostFavoriteOperationEvent for this comic arrives.
                if (detailData.isSubscribed()) {
                    bookShelfPresenter.cancelCollect(UserAccountManager.getInstance().getUuid(),
                            detailData.getComicsId() + "", 13);
                } else {
                    bookShelfPresenter.addCollect(UserAccountManager.getInstance().getUuid(),
                            detailData.getComicsId() + "", 13, System.currentTimeMillis());
                }
            }

        }
    };

    /**
     * Sets the subscribe label's text and color from the subscribed flag, dimmed when already
     * subscribed; it does nothing until detail data exists.
     */
    final void updateBtn() {
        if (detailData == null) {
            return;
        }
        int stringId = detailData.isSubscribed() ?
                R.string.subscribe_al : R.string.subscribe_;
        subscribe.setText(stringId);
        int colorId = detailData.isSubscribed() ?
                R.color.black_40_transparent : R.color.black;
        subscribe.setTextColor(getResources().getColor(colorId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyboardEvent event) {
        // Keyboard events are broadcast to all subscribers, so only the activity on top reacts.
        if (!isActivityInTop(CaricatureDetailActivity.class.getName())) {
            return;
        }
        if (event.payload != null) {
            // The payload is parsed through its string form, so any payload whose text is an
            // integer works.
            int keyboardHeight = Integer.parseInt(String.valueOf(event.payload));
            MyLog.infoWithTag(TAG, "keyboardHeight:" + keyboardHeight);
            replyView.setKeyBoardHeight(keyboardHeight);
        }

        switch (event.eventType) {
            // Type 0 is the keyboard shown: the placeholder below the input is sized to the
            // keyboard height and the cover is shown, because isKeyboardResize returns false and
            // the window is not resized.
            case 0:
                int keyboardHeight = Integer.parseInt(String.valueOf(event.payload));
                MyLog.infoWithTag(TAG, "KeyboardEvent.EVENT_TYPE_KEYBOARD_VISIBLE:" + keyboardHeight);
                if (replyView.getKeyBoardHeight() != keyboardHeight) {
                    replyView.setKeyBoardHeight(keyboardHeight);
                }
                replyView.setPlaceHolderViewHeight(keyboardHeight);
                mReplayCoverView.setVisibility(View.VISIBLE);
                break;
            case 1:
                MyLog.infoWithTag(TAG, "KeyboardEvent.EVENT_TYPE_KEYBOARD_HIDDEN:");
                // When the keyboard closes because of a button in the reply view, the view stays
                // open with its cover; otherwise the reply view is collapsed and hidden.
                if (!replyView.isInReplyViewBtnOptEvent()) {
                    replyView.clearEditTextFocus();
                    replyView.setPlaceHolderViewHeight(0);
                    mReplayCoverView.setVisibility(View.GONE);
                    replyView.setVisibility(View.GONE);
                } else {
                    mReplayCoverView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostDetailEvent.CommentPostSuccessEvent event) {
        if (event == null) {
            return;
        }
        // A result code of 0 is treated as success; only then is the pager reloaded for this
        // comic.
        if (event.resCode == 0) {
            if (detailPagerView != null) {
                detailPagerView.refresh(comicId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.PostFavoriteOperationEvent event) {
        if (event == null || TextUtils.isEmpty(event.feedId)) {
            return;
        }
        MyLog.infoWithTag(TAG, " onEventMainThread PostFavoriteOperationEvent "
                + event.feedId + " type: " + event.type);

        // Only a successful event whose feed id matches this comic's id as a string changes the
        // subscribed flag, which is set to true only when the type is 1001.
        if (event.resCode == 0 && detailData != null
                && TextUtils.equals(event.feedId, detailData.getComicsId() + "")) {
            detailData.setSubscribed(event.type == 1001);
            updateBtn();
        }
    }

    @Override
    public boolean isKeyboardResize() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventClass.DeleteCommentEvent event) {
        if (event == null || TextUtils.isEmpty(event.feedId)) {
            return;
        }
        // Any delete event with a feed id reloads this comic's comments, whichever feed it names.
        detailPagerView.refresh(comicId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventClass.BrowingRecordChangeEvent event) {
        if (event == null) {
            return;
        }
        // Reading elsewhere may create the progress object here. Its page number is then not set
        // by this handler, so the begin-read button takes whatever getPageNo returns for a new
        // object.
        if (readingProgress == null) {
            readingProgress = new ComicReadingProgress();
        }
        readingProgress.setChapterId(event.chapterId);
        readingProgress.setComicId(event.comicId);
        readingProgress.setChapterNum(event.chapterNo);
        readingProgress.setChapterTitle(event.chapterTitle);
        mBeginRead.setText(String.format(getResources().getString(R.string.read_continue), readingProgress.getChapterTitle()));
    }

    @Override
    public void onBackPressed() {
        // The reply view handles back first, for example to close itself; when it consumes the
        // press the cover is hidden and the activity stays open.
        if (replyView.onBackPressed()) {
            mReplayCoverView.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            // Clearing the callback field drops this activity's reference to the detail callback
            // once the activity is destroyed.
            listener = null;
        }
    }

    public static void openActivity(Context activity, long comicId) {
        Intent intent = new Intent(activity, CaricatureDetailActivity.class);
        intent.putExtra(EXTRA_KEY_COMIC_ID, comicId);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.begin_read) {
            if (detailData == null) {
                return;
            }
            // The start chapter comes from the saved progress when there is one. Otherwise it is
            // the first chapter, falling back to the last chapter when the first is null.
            String chapterId = readingProgress == null ? (detailData.getFirstChapter() == null ?
                    detailData.getLastChapter().getChapterId() : detailData.getFirstChapter().getChapterId())
                    : readingProgress.getChapterId();
            // Only saved progress gives a page number; a fresh start opens page 0.
            int pageNo = readingProgress == null ? 0 : readingProgress.getPageNo();
            NewComicsReaderActivity.open(this, String.valueOf(detailData.getComicsId()), chapterId, pageNo,
                    detailData.isSubscribed() ? 1 : 2);
        }
    }
}
