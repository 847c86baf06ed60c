/*
 * Shows a comic's chapter catalogue by swapping a catalogue adapter into the parent's recycler
 * list through the initRecycler hook, which the parent constructor calls. setData asks the
 * presenter for the chapter count and stores it on the comic data. Only then does it hand the data
 * and presenter to the adapter. The read listener and destroy calls are passed on to that adapter.
 */
package com.xiaomi.channel.cartoon.view;

import android.content.Context;
import android.util.AttributeSet;

import com.base.callback.ResultCallback;
import com.xiaomi.channel.cartoon.adapter.CartoonCatalogAdapter;
import com.xiaomi.channel.cartoon.presenter.CartoonCommentPresenter;
import com.xiaomi.channel.comic.model.ComicDetailData;

public class CartoonCatalogView extends CartoonDetailView {
    /**
     * Separate from the parent's adapter field, which stays null in this class. This field has no
     * initializer, so the value set while the parent constructor runs is kept.
     */
    CartoonCatalogAdapter adapter;

    public CartoonCatalogView(Context context) {
        super(context);
    }

    public CartoonCatalogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartoonCatalogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initRecycler() {
        if (recyclerView == null) {
            return;
        }

        adapter = new CartoonCatalogAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setData(final ComicDetailData comicDetailData) {
        this.comicDetailData = comicDetailData;
        // Unlike the parent, an existing presenter is reused instead of being destroyed. If the
        // request fails, the adapter gets no data.
        if (presenter == null) {
            presenter = new CartoonCommentPresenter();
        }
        presenter.getChapterSize(comicDetailData.getComicsId(), 1, new ResultCallback<Integer>() {
            @Override
            public void onObtain(Integer data) {
                // 设置集数
                comicDetailData.setChapterCount(data);
                adapter.setData(comicDetailData, presenter);
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    public void setReadListener(CartoonDetailPagerView.ReadCartoonListener readListener) {
        if (adapter != null) {
            adapter.setReadListener(readListener);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adapter != null) {
            adapter.destroy();
        }
    }
}
