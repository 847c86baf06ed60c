/*
 * Shows a comic's comments in a vertical RecyclerView. The constructor inflates the layout and
 * calls the overridable initRecycler hook. setData stores the comic, replaces the presenter and
 * loads comments. The load's callback writes the comment count into the comic data and gives both
 * to the adapter. refresh repeats that load, and destroy releases the presenter and detaches the
 * adapter.
 */
package com.xiaomi.channel.cartoon.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.base.callback.DataObtainListener;
import com.evteria.live.main.R;
import com.xiaomi.channel.cartoon.adapter.CartoonDetailAdapter;
import com.xiaomi.channel.cartoon.presenter.CartoonCommentPresenter;
import com.xiaomi.channel.comic.model.ComicDetailData;
import com.xiaomi.channel.microbroadcast.detail.model.DetailCommentModel;

import java.util.List;

public class CartoonDetailView extends RelativeLayout {
    RecyclerView recyclerView;
    CartoonDetailAdapter adapter;

    protected CartoonCommentPresenter presenter;
    protected ComicDetailData comicDetailData;

    public CartoonDetailView(Context context) {
        super(context);
        init(context);
    }

    public CartoonDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartoonDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.cartoon_detail_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.detail_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Runs during construction, so an override sees a subclass whose field initializers have
        // not run yet.
        initRecycler();
    }

    public void setData(final ComicDetailData comicDetailData) {
        this.comicDetailData = comicDetailData;
        // Each setData call destroys the previous presenter before replacing it.
        if (presenter != null) {
            presenter.destroy();
        }
        presenter = new CartoonCommentPresenter();
        getComment();
    }

    private void getComment() {
        // The presenter is null before the first setData and after destroy, so refresh does
        // nothing in those states.
        if (presenter == null) {
            return;
        }
        presenter.getCommentData(comicDetailData.getComicsId(), new DataObtainListener<DetailCommentModel>() {
            @Override
            public void onObtain(DetailCommentModel recommendCartoonModel, List<DetailCommentModel> newData, boolean hasMore) {
                // In a subclass that overrides initRecycler this field stays null, and the results
                // are dropped.
                if (adapter != null) {
                    // 设置评论数
                    comicDetailData.setCommentCount((int) recommendCartoonModel.getFromAvatarTs());
                    adapter.setData(comicDetailData, newData);
                }
            }

            @Override
            public void onFailed(String msg) {

            }
        }, false);
    }

    protected void initRecycler() {
        adapter = new CartoonDetailAdapter();

        recyclerView.setAdapter(adapter);

    }

    public void setItemLongClick(View.OnClickListener itemLongClick) {
        if (adapter != null) {
            adapter.setItemLongClick(itemLongClick);
        }
    }

    public CartoonCommentPresenter getPresenter() {
        return presenter;
    }

    public void setBlank(boolean isBlank) {

    }

    public void pause() {

    }

    public void resume() {

    }

    /**
     * Nulling the presenter makes later refresh calls return early. The adapter is only detached,
     * not destroyed.
     */
    public void destroy() {
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
    }

    /**
     * commentId is unused; the whole comment list is fetched again.
     */
    public void refresh(long commentId) {
        getComment();
    }
}
