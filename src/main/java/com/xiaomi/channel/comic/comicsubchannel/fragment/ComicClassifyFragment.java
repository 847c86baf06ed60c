/*
 * Builds a classification screen with a grid of filter tags above a two-page pager ("by update"
 * and "by hot"). bindView looks up the views, then initView builds the grid and starts the tag
 * request, builds the pager, and finally initData seeds the selection lists. The presenter reports
 * back through the IComicClassifyView callbacks: success fills the grid with tag names and IDs,
 * and the choice failure callback shows a reloadable empty view. A grid click carries an Integer
 * tag to expand or collapse the grid, or an ArrayList that becomes the current selection. That
 * selection goes to the page on screen, and on a page switch it is pushed to the new page only
 * when it differs from the last pushed snapshot.
 */
package com.xiaomi.channel.comic.comicsubchannel.fragment;

import android.graphics.Rect;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.base.view.BackTitleBar;
import com.base.view.SlidingTabLayout;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.comic.comicsubchannel.adpater.ComicClassifyChoiceAdapter;
import com.xiaomi.channel.comic.comicsubchannel.adpater.ComicClassifyPagerAdapter;
import com.xiaomi.channel.comic.comicsubchannel.presenter.ComicClassifyPresenter;
import com.xiaomi.channel.comic.comicsubchannel.view.ComicClassifyView;
import com.xiaomi.channel.comic.comicsubchannel.view.IComicClassifyView;
import com.xiaomi.channel.comic.model.ComicCategoryItem;
import com.xiaomi.channel.comic.model.ComicDetailData;
import com.xiaomi.channel.view.EmptyViewWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类栏目
 */
public class ComicClassifyFragment extends BaseFragment
        implements IComicClassifyView {
    /**
     * Column count of the tag grid, and also the divisor used to turn the item count into a row
     * count when the grid expands.
     */
    private static final int CONTENT_CHOICE_CNT = 7;
    /**
     * Pager index of the "by update" page; any other selected index is routed to the hot page.
     */
    private static final int POS_NEW = 0;
    /**
     * Number of selection slots; initData fills both selection lists with this many empty strings.
     */
    private static final int CHOICE_TYPE = 3;
    private BackTitleBar titleBar;
    ComicClassifyChoiceAdapter choiceAdapter;
    ComicClassifyPresenter comicClassifyPresenter;
    RecyclerView choiceView;//筛选标签gridView
    /**
     * Built in bindPagerView in the same order as the tab titles, so index 0 is newPagerView.
     */
    ComicClassifyView newPagerView, hotPagerView;
    private AppBarLayout appBarLayout;
    private SlidingTabLayout slidingTabLayout;
    ViewPager viewPager;
    private ComicClassifyPagerAdapter pagerAdapter;
    private EmptyViewWrapper emptyViewWrapper;

    private List<String> tabs = new ArrayList<>();
    /**
     * Tag names, kept parallel to choicesID: entry i of each list comes from the same
     * ComicCategoryItem. Both are appended on each successful load.
     */
    private List<String> choices = new ArrayList<>();
    private List<Long> choicesID = new ArrayList<>();
    /**
     * currentChoices is the latest selection, and lastChoices is the copy last pushed to a page on
     * a tab switch.
     */
    ArrayList<String> currentChoices = new ArrayList<>();
    ArrayList<String> lastChoices = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_comic_classify, container, false);
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    protected void bindView() {
        titleBar = mRootView.findViewById(R.id.title_bar);
        // The back button doubles as the screen title.
        titleBar.getBackBtn().setText(R.string.classification);
        titleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        emptyViewWrapper = mRootView.findViewById(R.id.view_empty);
        appBarLayout = mRootView.findViewById(R.id.app_bar_layout);
        choiceView = mRootView.findViewById(R.id.choice_rv);

        slidingTabLayout = mRootView.findViewById(R.id.tag_tab_choice);
        viewPager = mRootView.findViewById(R.id.viewpager);
        initView();
        initData();
    }

    private void initView() {
        // The grid goes first, so the tag request starts before the pager pages exist.
        bindChoiceView();
        bindPagerView();
    }

    final void initData() {
        // Both lists start out holding equal empty slots, so isSameChoices is true and the first
        // tab switch pushes nothing.
        currentChoices.clear();
        lastChoices.clear();
        for (int i = 0; i < CHOICE_TYPE; i++) {
            currentChoices.add("");
        }
        lastChoices.addAll(currentChoices);
    }

    private void bindChoiceView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), CONTENT_CHOICE_CNT);
        choiceView.setLayoutManager(gridLayoutManager);
        // Adds 3dp above and below each tag and 1dp on each side.
        choiceView.addItemDecoration(new ComicClassifyFragment.SpacesItemDecoration(
                ScreenUtils2.dpToPx(3.0F), ScreenUtils2.dpToPx(1.0F)));
        choiceAdapter = new ComicClassifyChoiceAdapter();
        choiceAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks whose view has no tag are ignored.
                if (v != null && v.getTag() != null) {
                    if (v.getTag() instanceof Integer && (Integer) v.getTag() == 1) {
                        // expand the choice grid to show every row
                        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) choiceView.getLayoutParams();
                        // Rounds up so a partial last row counts: 15 items over 7 columns gives
                        // 3 rows, so the height fits 3 rows.
                        layoutParams.height = (int) ((choiceAdapter.getItemCount() + CONTENT_CHOICE_CNT - 1) / CONTENT_CHOICE_CNT *
                                GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_110));
                        choiceView.setLayoutParams(layoutParams);
                    } else if (v.getTag() instanceof Integer && (Integer) v.getTag() == 2) {
                        // collapse the choice grid to two rows
                        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) choiceView.getLayoutParams();
                        // Collapsed height is exactly two rows of view_dimen_110 each, whatever
                        // the item count.
                        layoutParams.height = (int) (GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_110) * 2);
                        choiceView.setLayoutParams(layoutParams);
                    } else if (v.getTag() instanceof ArrayList<?>) {
                        MyLog.debug(TAG, "onClick getCurrentItem : " + viewPager.getCurrentItem());
                        // The selection is sent only to the page on screen; the other page
                        // receives it later in onPageSelected.
                        if (viewPager.getCurrentItem() == POS_NEW) {
                            newPagerView.setChoice((ArrayList<String>) v.getTag());
                            // currentChoices now refers to the tag's own list object, not to a
                            // copy of it.
                            currentChoices = (ArrayList<String>) v.getTag();
                        } else {
                            hotPagerView.setChoice((ArrayList<String>) v.getTag());
                            currentChoices = (ArrayList<String>) v.getTag();
                        }
                    }
                }
            }
        });
        choiceView.setAdapter(choiceAdapter);

        // The request starts here, and its result arrives through onGetComicClassifyChoiceSucceed
        // or onComicClassifyChoiceFail.
        comicClassifyPresenter = new ComicClassifyPresenter(this);
        comicClassifyPresenter.getComicClassifyChoice();
    }

    private void bindPagerView() {
        if (tabs != null) {
            // Titles in page order, matching the pages list built below.
            tabs.add("按更新");
            tabs.add("按热门");
        }

        slidingTabLayout.setCustomTabView(R.layout.topic_detail_tab, R.id.tab_tv);
        slidingTabLayout.setSelectedIndicatorColorResources(R.color.highlight);
        slidingTabLayout.setIndicatorWidth(33);
        slidingTabLayout.setIndicatorHeight(2);
        pagerAdapter = new ComicClassifyPagerAdapter();
        pagerAdapter.setPagerTitles(tabs);
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both page views alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        List<ComicClassifyView> pages = new ArrayList<>();
        newPagerView = new ComicClassifyView(getContext(), 1);

        pages.add(newPagerView);
        hotPagerView = new ComicClassifyView(getContext(), 2);
        pages.add(hotPagerView);
        pagerAdapter.setPages(pages);

        // Binds the tabs only after the adapter has its titles and pages, so the strip shows both
        // tabs.
        slidingTabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: current ["a","",""] against last ["","",""] differs at slot 0, so the
                // newly shown page gets the selection and lastChoices becomes a copy of it.
                if (!isSameChoices()) {
                    if (position == POS_NEW) {
                        newPagerView.setChoice(currentChoices);
                    } else {
                        hotPagerView.setChoice(currentChoices);
                    }
                    // Copies element by element rather than sharing the list, so lastChoices stays
                    // a separate snapshot when currentChoices is later reassigned.
                    lastChoices.clear();
                    lastChoices.addAll(currentChoices);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public static void openFragment(BaseActivity activity) {
        // Shows this fragment in the activity's main_act_container.
        FragmentUtils.showFragment(activity, R.id.main_act_container, ComicClassifyFragment.class, null, true, false, null, true);
    }

    private void finish() {
        getActivity().finish();
    }

    @Override
    public boolean onBackPressed() {
        // Back closes the whole host activity and returns true to mark the event as handled.
        finish();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter only if bindView created it.
        if (comicClassifyPresenter != null ){
            comicClassifyPresenter.destroy();
        }
    }

    @Override
    public void onComicClassifyChoiceFail(String info) {
        // The failure info is dropped; the user sees the empty view with its reload action.
        showEmptyView();
    }

    @Override
    public void onComicClassifyContentFail(String info) {
    }

    @Override
    public void onGetComicClassifyChoiceSucceed(List<ComicCategoryItem> comicCategoryChoiceList) {
        MyLog.debug(TAG, "onGetComicClassifySucceed items : " + comicCategoryChoiceList);
        // A null result returns early and leaves any empty view as it was.
        if (comicCategoryChoiceList == null) {
            return;
        }

        hideEmptyView();

        // Clears the adapter before handing it the accumulated name and ID lists.
        choiceAdapter.resetChoiceList();
        for (ComicCategoryItem data : comicCategoryChoiceList) {
            MyLog.debug(TAG, "item : " + data.getName());
            MyLog.debug(TAG, "item.subTags : " + data.getSubTags());
            choices.add(data.getName());
            choicesID.add(data.getTagId());
        }
        choiceAdapter.setChoiceList(choices, choicesID);
        choiceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetComicClassifyContentSucceed(List<ComicDetailData> comicClassifyData) {
    }

    private void showEmptyView() {
        if (emptyViewWrapper != null) {
            emptyViewWrapper.setVisibility(View.VISIBLE);
            emptyViewWrapper.setLoadingStatus(1);
            emptyViewWrapper.setOnReloadClickListener(new EmptyViewWrapper.OnReloadClickListener() {
                @Override
                public void reload() {
                    // Reload resets the selection to empty slots, asks for the tags again, and
                    // pushes the empty selection to both pages.
                    if (comicClassifyPresenter != null) {
                        initData();
                        comicClassifyPresenter.getComicClassifyChoice();
                        if (newPagerView != null && hotPagerView != null) {
                            newPagerView.setChoice(currentChoices);
                            hotPagerView.setChoice(currentChoices);
                        }
                    }
                }
            });
        }
    }

    private void hideEmptyView() {
        if (emptyViewWrapper != null) {
            emptyViewWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false if either list is null or the sizes differ; otherwise compares slot by slot
     * and stops at the first mismatch.
     */
    final boolean isSameChoices() {
        if (currentChoices == null || lastChoices == null
                || currentChoices.size() != lastChoices.size()) {
            return false;
        }

        for (int i = 0; i < currentChoices.size(); i++) {
            if (currentChoices.get(i) != lastChoices.get(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Applies the same gap to both sides of every item, so adjacent items are two gaps apart: 1dp
     * left plus 1dp right gives 2dp between columns.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int spaceTop;
        private int spaceLeft;

        public SpacesItemDecoration(int spaceTop, int spaceLeft) {
            this.spaceTop = spaceTop;
            this.spaceLeft = spaceLeft;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spaceLeft;
            outRect.right = spaceLeft;
            outRect.top = spaceTop; // 顶部的间隔
            outRect.bottom = spaceTop;
        }
    }

}
