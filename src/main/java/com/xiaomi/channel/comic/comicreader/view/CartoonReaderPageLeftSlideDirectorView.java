/*
 * Shows a comic's chapter directory as a scrolling list, with a chapter count, a finished or
 * updating label, ascending and descending order labels, and a navigation overlay. A caller hands
 * in chapters with setData and the current index with updateCurChapterNo, then calls loadData.
 * loadData has updateList build one row model per chapter in the chosen order, mark the row whose
 * index equals mCurChapterNo, and scroll to it. The view also implements the overlay's
 * OnControlListener, turning its top, current and bottom buttons into scrollToPositionWithOffset
 * calls. It passes each list scroll back to the overlay and uses it to swap the two split lines. A
 * tapped row's chapter id goes to mOnListener.
 */
package com.xiaomi.channel.comic.comicreader.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.evteria.live.main.R;
import com.xiaomi.channel.comic.comicchannel.model.ChapterInfoModel;
import com.xiaomi.channel.comic.comicreader.adapter.CartoonChapterDirectorAdapter;
import com.xiaomi.channel.comic.comicreader.model.CartoonChapterDescModel;

import java.util.ArrayList;
import java.util.List;

public class CartoonReaderPageLeftSlideDirectorView extends RelativeLayout implements CartoonSectionNavigationView.OnControlListener {
    /**
     * Chapters in their given order, and the index used for each row's chapter number. It stays
     * null until setData receives a non-empty list.
     */
    private List<ChapterInfoModel> mDataSource;
    /**
     * When true, index 0 is listed first. Only the two order labels change it, and each change
     * rebuilds the list.
     */
    boolean mOrderAsc = true; // 升序

    View mGotoCurBtn;
    View mGotoBottomBtn;
    TextView mIsOverTv;
    TextView mOrderAscTv;
    TextView mOrderDescTv;
    TextView mTotalChapterTipTv;
    CartoonSectionNavigationView mNavigationView;
    RecyclerView mRecyclerView;

    LinearLayoutManager mLinearLayoutManager;
    CartoonChapterDirectorAdapter mCartoonChapterDirectorAdapter;

    /**
     * Zero-based index into mDataSource that updateList compares with each loop index. It defaults
     * to 0, so the first chapter is marked until a caller sets another value.
     */
    private int mCurChapterNo;
    private boolean mIsFinish;
    private TextView mNightLeftModeTv;
    private View mSplit;
    private View mSplit1;
    private RelativeLayout mTopContainer;
    private OnListener mOnListener;

    /**
     * True while split1 is shown, meaning the list was scrolled back to a fully visible first row.
     * It lets resolveScroll swap the lines once on a downward scroll, not on every scroll event.
     */
    private boolean isCompleteFirstMode = true;

    public CartoonReaderPageLeftSlideDirectorView(Context context) {
        super(context);
        init();
    }

    public CartoonReaderPageLeftSlideDirectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CartoonReaderPageLeftSlideDirectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.cartoon_fragment_float_directory, this);
        mSplit = findViewById(R.id.split);
        mSplit1 = findViewById(R.id.split1);
        mRecyclerView = (RecyclerView) findViewById(R.id.chapter_list_recycle_view);
        mNightLeftModeTv = (TextView) findViewById(R.id.night_mode_left_tv);
        mNavigationView = (CartoonSectionNavigationView) findViewById(R.id.cartoon_section_navigation);
        mTopContainer = (RelativeLayout) findViewById(R.id.top_container);
        mNavigationView.setOnControlListener(this);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mCartoonChapterDirectorAdapter = new CartoonChapterDirectorAdapter();
        mRecyclerView.setAdapter(mCartoonChapterDirectorAdapter);
        //对目录区域拦截点击事件
        mTopContainer.setOnTouchListener((view, event) -> true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The overlay gets dy first to toggle its top and bottom buttons, then
                // resolveScroll swaps the split lines.
                mNavigationView.onScrolled(recyclerView, dx, dy);
                resolveScroll(dy);
            }
        });
        // The row model is turned into its chapter id. mOnListener is used without a null check,
        // so setOnListener must be called before any row can be tapped.
        mCartoonChapterDirectorAdapter.setListener((cartoonChapterDescModel) -> mOnListener.onDirectoryItemOnclick(cartoonChapterDescModel.getChapterId()));

        mTotalChapterTipTv = (TextView) findViewById(R.id.total_chapter_tip_tv);
        mIsOverTv = (TextView) findViewById(R.id.is_over_tv);
        mOrderAscTv = (TextView) findViewById(R.id.order_asc_tv);
        mOrderDescTv = (TextView) findViewById(R.id.order_desc_tv);

        mOrderAscTv.setOnClickListener(view -> {
            // Tapping the order that is already active returns early, so the list is not rebuilt
            // and the scroll position is kept.
            if (mOrderAsc) {
                return;
            }
            CartoonReaderPageLeftSlideDirectorView.this.mOrderAsc = true;
            updateList(mOrderAsc);
            updateOrder();
        });
        mOrderDescTv.setOnClickListener(view -> {
            if (!mOrderAsc) {
                return;
            }
            CartoonReaderPageLeftSlideDirectorView.this.mOrderAsc = false;
            updateList(mOrderAsc);
            updateOrder();
        });

        // mDataSource is still null during construction, so this call returns at once. The list
        // fills only when loadData is called again after setData.
        loadData();
    }

    /**
     * Scrolling up (negative diff) shows split1 once row 0 is completely visible. Any other
     * scroll, including dy of 0, switches to split, but only on the first such event after first
     * mode was entered.
     */
    final void resolveScroll(int diff) {
        if (diff < 0) {
            int first = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
            if (first == 0) {
                mSplit1.setVisibility(View.VISIBLE);
                mSplit.setVisibility(View.GONE);
                isCompleteFirstMode = true;
            }
        } else {
            if (!isCompleteFirstMode) {
                return;
            }
            mSplit.setVisibility(View.VISIBLE);
            mSplit1.setVisibility(View.GONE);
            isCompleteFirstMode = false;
        }
    }

    /**
     * 正序 or 倒序
     */
    void updateOrder() {
        // The active order label gets color_14B9C7 and the other gets black_80_transparent.
        if (mOrderAsc) {
            mOrderAscTv.setTextColor(GlobalData.app().getResources().getColor(R.color.color_14B9C7));
            mOrderDescTv.setTextColor(GlobalData.app().getResources().getColor(R.color.black_80_transparent));
        } else {
            mOrderAscTv.setTextColor(GlobalData.app().getResources().getColor(R.color.black_80_transparent));
            mOrderDescTv.setTextColor(GlobalData.app().getResources().getColor(R.color.color_14B9C7));
        }
    }

    public void updateCurChapterNo(int curChapNo) {
        // Only stored; the mark moves at the next updateList, run by loadData or an order tap.
        this.mCurChapterNo = curChapNo;
    }

    public void loadData() {
        if (mDataSource == null) {
            return;
        }
        updateList(mOrderAsc);
        // The chapter count fills the format string, so a 30-chapter list passes "30".
        mTotalChapterTipTv.setText(String.format(GlobalData.app().getResources().getString(R.string.all_comics_chapter_txt), mDataSource == null ? "0" : String.valueOf(mDataSource.size())));
        mIsOverTv.setText(mIsFinish ? GlobalData.app().getResources().getString(R.string.comics_finish_txt) : GlobalData.app().getResources().getString(R.string.comics_updating_txt));
    }

    /**
     * Builds fresh row models on every call. setChapterNo always gets the index into mDataSource,
     * whatever the order, so in descending order with 5 chapters the first row carries 4. Each
     * title is the name, a space, then the title.
     */
    void updateList(boolean isAC) {
        List<CartoonChapterDescModel> chapterDescModels = new ArrayList<>();
        boolean hasCurrentChapter = false;
        if (mDataSource != null) {
            if (!isAC) {
                for (int i = mDataSource.size() - 1; i >= 0; i--) {
                    CartoonChapterDescModel chapterDescModel = new CartoonChapterDescModel();
                    chapterDescModel.setChapterNo(i);
                    chapterDescModel.setTitle(mDataSource.get(i).getName() + " " + mDataSource.get(i).getTitle());
                    chapterDescModel.setChapterId(mDataSource.get(i).getChapterId());
                    chapterDescModel.setNeedPay(mDataSource.get(i).isPay());
                    chapterDescModel.setOwned(mDataSource.get(i).isHasPaid());
                    if (mCurChapterNo == i) {
                        chapterDescModel.setSelected(true);
                        hasCurrentChapter = true;
                    }
                    // Called on each pass with the running flag. The last call leaves the overlay
                    // holding whether any row matched mCurChapterNo.
                    mNavigationView.setHasCurrentBottom(hasCurrentChapter);
                    chapterDescModels.add(chapterDescModel);
                }
            } else {
                for (int i = 0; i < mDataSource.size(); i++) {
                    CartoonChapterDescModel chapterDescModel = new CartoonChapterDescModel();
                    chapterDescModel.setChapterNo(i);
                    chapterDescModel.setTitle(mDataSource.get(i).getName() + " " + mDataSource.get(i).getTitle());
                    chapterDescModel.setChapterId(mDataSource.get(i).getChapterId());
                    chapterDescModel.setNeedPay(mDataSource.get(i).isPay());
                    chapterDescModel.setOwned(mDataSource.get(i).isHasPaid());
                    if (mCurChapterNo == i) {
                        chapterDescModel.setSelected(true);
                        hasCurrentChapter = true;
                    }
                    mNavigationView.setHasCurrentBottom(hasCurrentChapter);
                    chapterDescModels.add(chapterDescModel);
                }
            }
        }
        mCartoonChapterDirectorAdapter.setDataList(chapterDescModels);
        // If mCurChapterNo is outside 0 to size-1, no row is marked and no scroll is issued.
        if (hasCurrentChapter) {
            jumpCurrentOnclick();
        }
    }

    public void setData(List<ChapterInfoModel> dataSource, boolean isFinish) {
        // Null or empty input is ignored, and the previous chapters and finish flag are kept. The
        // view is not redrawn here; loadData must follow.
        if (dataSource == null || dataSource.isEmpty()) {
            return;
        }
        this.mIsFinish = isFinish;
        this.mDataSource = dataSource;
    }

    public void setDaysAndNightMode(boolean isNightAndDayMode) {
        // The night_mode_left_tv label is visible only when the flag is true.
        if (isNightAndDayMode) {
            mNightLeftModeTv.setVisibility(View.VISIBLE);
        } else {
            mNightLeftModeTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void jumpTopOnclick() {
        // An offset of 0 puts the row at the list's top edge. jumpCurrentOnclick and
        // jumpBottomOnclick do the same for their rows.
        mLinearLayoutManager.scrollToPositionWithOffset(0, 0);
    }

    @Override
    public void jumpCurrentOnclick() {
        // Uses the row position the adapter reports as selected. updateList also calls this after
        // rebuilding when a row matched.
        mLinearLayoutManager.scrollToPositionWithOffset(mCartoonChapterDirectorAdapter.getCurSelectPostion(), 0);
    }

    @Override
    public void jumpBottomOnclick() {
        mLinearLayoutManager.scrollToPositionWithOffset(mCartoonChapterDirectorAdapter.getItemCount() - 1, 0);
    }

    public void setOnListener(OnListener onListener) {
        this.mOnListener = onListener;
    }

    /**
     * Receives the chapter id of the tapped directory row.
     */
    public interface OnListener {
        void onDirectoryItemOnclick(String chapterId);
    }


}
