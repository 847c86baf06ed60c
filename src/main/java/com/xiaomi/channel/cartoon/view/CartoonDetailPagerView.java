/*
 * Hosts a two-tab pager whose first page is a CartoonDetailView showing comments and whose second
 * is a CartoonCatalogView; both are built in the constructor. setData feeds the same comic data to
 * both pages. Sending a comment goes through the detail page's presenter. The read listener goes
 * to the catalogue and the long-click listener to the detail page. Resume, pause, destroy and
 * refresh are passed to the pager adapter.
 */
package com.xiaomi.channel.cartoon.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.base.view.SlidingTabLayout;
import com.evteria.live.main.R;
import com.xiaomi.channel.cartoon.adapter.CartoonDetailPagerAdapter;
import com.xiaomi.channel.comic.model.ComicDetailData;

import java.util.ArrayList;
import java.util.List;

public class CartoonDetailPagerView extends RelativeLayout {
    CartoonDetailView cartoonDetailView;
    CartoonCatalogView catalogView;
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    private CartoonDetailPagerAdapter mPagerAdapter;

    public CartoonDetailPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.cartoon_detail_page_view, this);
        initView();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager2);

        // There are only two pages, so a limit of 2 keeps both attached instead of recreating them
        // on tab switches.
        mViewPager.setOffscreenPageLimit(2);

        mTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        mTabLayout.setCustomTabView(R.layout.topic_detail_tab, R.id.tab_tv);
        mTabLayout.setTabModes(SlidingTabLayout.TAB_MODE, SlidingTabLayout.INDICATOR_MODE);
        mTabLayout.setSelectedIndicatorColorResources(R.color.highlight);
        mTabLayout.setIndicatorWidth(33);
        mTabLayout.setIndicatorHeight(2);

        mPagerAdapter = new CartoonDetailPagerAdapter();
        // The title order must match the page order added below: detail first, catalogue second.
        mPagerAdapter.setPagerTitles(new String[]{
                getContext().getString(R.string.title_cartoon_detail),
                getContext().getString(R.string.title_cartoon_catalogue)
        });
        mViewPager.setAdapter(mPagerAdapter);

        List<CartoonDetailView> views = new ArrayList<>();
        cartoonDetailView = new CartoonDetailView(getContext());
        catalogView = new CartoonCatalogView(getContext());
        views.add(cartoonDetailView);
        views.add(catalogView);
        mPagerAdapter.setPages(views);

        mTabLayout.setViewPager(mViewPager);
    }

    public void setData(ComicDetailData comicDetailData) {
        cartoonDetailView.setData(comicDetailData);
        catalogView.setData(comicDetailData);
    }

    /**
     * Does nothing until setData has run, because the detail page creates its presenter only
     * there.
     */
    public void sendComment(long parentId, CharSequence content) {
        if (cartoonDetailView == null
                || cartoonDetailView.getPresenter() == null) {

            return;
        }

        cartoonDetailView.getPresenter().sendComment(parentId, content);
    }

    public void resume() {
        mPagerAdapter.resume();
    }

    public void pause() {
        mPagerAdapter.pause();
    }

    public void destroy() {
        mPagerAdapter.destroy();
    }

    /**
     * commentId is passed on unchanged; the detail page's own refresh ignores it and reloads the
     * whole comment list.
     */
    public void refresh(long commentId) {
        mPagerAdapter.refresh(commentId);
    }

    public void setReadListener(ReadCartoonListener readListener) {
        if (catalogView != null) {
            catalogView.setReadListener(readListener);
        }
    }

    public void setCommentItemLongClick(View.OnClickListener itemLongClick) {
        if (cartoonDetailView != null) {
            cartoonDetailView.setItemLongClick(itemLongClick);
        }
    }

    /**
     * Handed down through the catalogue view to its adapter, which reports a URL through it.
     */
    public interface ReadCartoonListener {
        void read(String url);
    }
}
