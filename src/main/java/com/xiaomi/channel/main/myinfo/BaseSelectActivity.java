/*
 * Base screen for a list of favorites records that switches between browsing and a multi-select
 * delete mode. A subclass builds mListAdapter in initAdapter, which onCreate runs before
 * initCommon wires the views, then loads data in initData and supplies the title and dialog
 * strings. Taps reach onItemClick either through iItemClickListener or as CollectSelectClickEvent
 * posts on EventBus. Both paths update the shared mSelectSet, selectCnt and the delete button.
 * Confirming the dialog hands the selected base records to mPresenter.cancleMutiCollect, and
 * scrolling to the end asks mPresenter.loadCollectList for more. The activity registers on
 * EventBus in initCommon and unregisters in destroy.
 */
package com.xiaomi.channel.main.myinfo;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.view.BackTitleBar;
import com.mi.live.data.repository.model.FavoritesBaseInfo;
import com.mi.live.data.repository.model.FavoritesInfo2;
import com.evteria.live.communication.view.CommonEmptyView;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.main.myinfo.bookmarks.MyInfoBookMarksPresenter;
import com.xiaomi.channel.micommunity.detail.MiCommunityPostDetailActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseSelectActivity extends BaseAppActivity {

    public static final String TYPE_SELECT_BOOKMARKS = "type_select_bookmarks";//选中的是书签
    public static final String TYPE_SELECT_HISTORY = "type_select_history";//选中的是浏览历史
    protected BackTitleBar mBackTitleBar;
    protected BaseListAdapter mListAdapter;
    protected MyInfoBookMarksPresenter mPresenter;
    protected CommonEmptyView mEmptyView;
    protected RecyclerView mRecyclerView;
    protected long mUuid;
    protected boolean isFirst = true;
    /**
     * hasMore and isLoading gate the scroll listener's load-more request; this class only ever
     * sets isLoading to true, so another page is requested only after other code sets it back to
     * false.
     */
    protected boolean hasMore = true;
    protected boolean isLoading = false;
    /**
     * Items currently chosen in selection mode; the position-based click path takes selectCnt from
     * its size, and select-all fills it with all adapter data.
     */
    protected Set<FavoritesInfo2> mSelectSet = new HashSet<>();
    /**
     * Base records passed to the presenter on delete; it is cleared when the title button toggles
     * the mode and when a long press enters selection mode.
     */
    protected List<FavoritesBaseInfo> mSelectDelete = new ArrayList<>();
    protected boolean isSelecting = false;
    private TextView mAllSelectTv;
    TextView mDeleteTv;
    ImageView mSelectIv;
    private View mBottomLine;
    /**
     * Count shown on the delete button; setSelecting resets it to 0.
     */
    int selectCnt = 0;
    /**
     * Copy of selectCnt taken when delete is confirmed, because the setSelecting(false) that
     * follows zeroes selectCnt.
     */
    protected int delectNum = 0;
    protected String selectType;

    @Override
    @SuppressLint("StringFormatInvalid")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_book_marks);
        // Must run before initCommon: initCommon attaches mListAdapter to the RecyclerView, and
        // its setSelecting(false) call dereferences the adapter.
        initAdapter();
        initCommon();
    }

    protected abstract void initAdapter();

    final protected void initCommon() {
        mAllSelectTv = $(R.id.all_select_txt);
        mDeleteTv = $(R.id.delete_tv);
        mSelectIv = $(R.id.all_select_img);
        // The rect is in mAllSelectTv's own coordinates, so touches on the text within 300 by 150
        // dimen units from its top-left corner go to the select-all image, which enlarges that
        // image's tap area.
        TouchDelegate delegate = new TouchDelegate(new Rect(0, 0, getResources().getDimensionPixelSize(
                R.dimen.view_dimen_300)
                , getResources().getDimensionPixelSize(
                R.dimen.view_dimen_150)), mSelectIv);
        mAllSelectTv.setTouchDelegate(delegate);
        mSelectIv.setSelected(false);
        mBottomLine = findViewById(R.id.bottom_line);
        mBackTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        mRecyclerView = (RecyclerView) findViewById(R.id.common_recyclerview);
        mEmptyView = (CommonEmptyView) findViewById(R.id.view_empty);
        mBackTitleBar.getRightTextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both collections are emptied on every toggle, so entering or leaving the mode
                // always starts with nothing selected.
                mSelectSet.clear();
                mSelectDelete.clear();
                setSelecting(!isSelecting);
            }
        });
        // Starts in browsing mode, with the bottom controls hidden and the delete button disabled.
        setSelecting(false);
        mAllSelectTv.setClickable(true);
        mDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出对话框
                new MyAlertDialog.Builder(v.getContext())
                        .setTitle(getDialogTitle())
                        .setMessage(getDialogString())
                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delectNum = selectCnt;
                                if (mSelectDelete == null) {
                                    mSelectDelete = new ArrayList<FavoritesBaseInfo>();
                                }
                                // Each selected item contributes its base record; mSelectDelete is
                                // not cleared here, so it keeps these entries until the next
                                // toggle or long press.
                                for (FavoritesInfo2 bean : mSelectSet) {
                                    mSelectDelete.add(bean.getBase());
                                }
                                mDeleteTv.setText(R.string.delete_text);
                                mDeleteTv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.black_20_transparent));
                                mPresenter.cancleMutiCollect(mUuid, mSelectDelete);
                                // Leaves selection mode once the request is issued; setSelecting
                                // does not clear mSelectSet.
                                setSelecting(false);
                            }
                        }).setNegativeButton(com.live.module.common.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(true).setCanceledOnTouchOutside(true).show();
            }
        });
        mSelectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectIv.setSelected(!mSelectIv.isSelected());
                // Toggling selects either every adapter item or none, e.g. with 12 items a tap
                // sets selectCnt to 12 and the button reads delete_with_num formatted with 12.
                selectCnt = mSelectIv.isSelected() ? mListAdapter.getItemCount() : 0;
                if (selectCnt > 0) {
                    mDeleteTv.setEnabled(true);
                    mDeleteTv.setText(getString(R.string.delete_with_num, selectCnt));
                    mDeleteTv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.skin_common_primary_color));
                } else {
                    mDeleteTv.setText(R.string.delete_text);
                    mDeleteTv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.black_20_transparent));
                    mDeleteTv.setEnabled(false);
                }
                mListAdapter.setSelecting(mSelectIv.isSelected());
                mListAdapter.setSelectAll(selectCnt > 0);
                mSelectSet.clear();
                // The set is refilled from the adapter's data, so confirming after select-all
                // deletes every loaded item.
                if (selectCnt > 0) { // 获取全部选中的
                    mSelectSet.addAll(mListAdapter.getData());
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mListAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Requests the next page when the first visible position plus the visible child
                // count reaches the item count, e.g. first visible 15, 5 children, 20 items gives
                // 20 ≥ 20.
                if ((((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() + recyclerView
                        .getLayoutManager()
                        .getChildCount()) >= recyclerView
                        .getLayoutManager().getItemCount() && !isLoading && hasMore) {
                    // 加载更多
                    isLoading = true;
                    mPresenter.loadCollectList(mUuid, false);
                }
            }
        });
        initTitleBar();
        initData();
        //注册EventBus接收选择事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    protected abstract void initData();

    /**
     * Shows or hides the bottom controls and resets them to the no-selection state: delete
     * disabled and grey, select-all unticked, selectCnt 0. The title button text switches between
     * cancel and manage.
     */
    final void setSelecting(boolean selecting) {
        isSelecting = selecting;
        mListAdapter.setShow(isSelecting);
        mListAdapter.setSelecting(!isSelecting);
        int visibleiy = selecting ? View.VISIBLE : View.GONE;
        mAllSelectTv.setVisibility(visibleiy);
        mDeleteTv.setVisibility(visibleiy);
        mBottomLine.setVisibility(visibleiy);
        mSelectIv.setVisibility(visibleiy);
        mDeleteTv.setText(R.string.delete_text);
        mDeleteTv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.black_20_transparent));
        mDeleteTv.setEnabled(false);
        mSelectIv.setSelected(false);
        mBackTitleBar.getRightTextBtn().setText(selecting ? R.string.cancel : R.string.barrage_manage);
        selectCnt = 0;
    }

    protected void initTitleBar() {
        mBackTitleBar.setupTextBackButton();
        mBackTitleBar.getBackBtn().setText(getTitleTxt());
        // The back button goes through onBackPressed, so it also leaves selection mode before
        // closing the screen.
        mBackTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseSelectActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While selecting, back only leaves selection mode.
        if (isSelecting) {
            setSelecting(false);
        } else {
            super.onBackPressed();
        }
    }

    protected void onItemSelectClick(int position, boolean isFavorite) {
    }

    protected void onItemClick(int position) {
        if (isSelecting) {
            // The item's flagged value is read before mListAdapter.setSelect(position): a flagged
            // item is removed from mSelectSet and an unflagged one is added.
            if (mListAdapter.getItem(position).flagged) {
                mSelectSet.remove(mListAdapter.getItem(position));
            } else {
                mSelectSet.add(mListAdapter.getItem(position));
            }
            selectCnt = mSelectSet.size();
            if (selectCnt > 0) {
                mDeleteTv.setEnabled(true);
                mDeleteTv.setText(getString(R.string.delete_with_num, selectCnt));
                mDeleteTv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.skin_common_primary_color));
            } else {
                mDeleteTv.setText(R.string.delete_text);
                mDeleteTv.setEnabled(false);
                mDeleteTv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.black_20_transparent));
            }
            mListAdapter.setSelect(position);
            // Select-all is ticked only when the count equals the loaded data size, e.g. 3
            // selected of 3.
            if (selectCnt == mListAdapter.getData().size()) {
                mSelectIv.setSelected(true);
            } else {
                mSelectIv.setSelected(false);
            }
        } else {
            // Outside selection mode a tap opens the post detail, using the item's favorite id and
            // uploader id.
            MiCommunityPostDetailActivity.openActivity(this, mListAdapter.getItem(position).getBase().getFavId(), mListAdapter.getItem(position)
                    .getDetail().getUploaderId(),
                    0);
        }
    }

    /**
     * 选择回调
     *
     * @param selected
     * @param favoritesInfo
     */
    protected void onItemClick(boolean selected, FavoritesInfo2 favoritesInfo) {
        // Unlike the position-based path, this one counts by incrementing and decrementing
        // selectCnt and compares it with getItemCount.
        if (selected) {
            selectCnt++;
            mSelectSet.add(favoritesInfo);
        } else {
            selectCnt--;
            mSelectSet.remove(favoritesInfo);
        }
        if (selectCnt == mListAdapter.getItemCount()) {
            mSelectIv.setSelected(true);
        } else {
            mSelectIv.setSelected(false);
        }
        if (selectCnt > 0) {
            mDeleteTv.setEnabled(true);
            mDeleteTv.setText(getString(R.string.delete_with_num, selectCnt));
            mDeleteTv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.skin_common_primary_color));
        } else {
            mDeleteTv.setText(R.string.delete_text);
            mDeleteTv.setEnabled(false);
            mDeleteTv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.black_20_transparent));
        }
    }

    protected void onItemLongClick(int position) {
        if (!isSelecting) {
            // setSelecting already zeroes selectCnt, and onItemClick then selects the pressed
            // item, so a long press both enters the mode and picks that row.
            selectCnt = 0;
            mSelectSet.clear();
            mSelectDelete.clear();
            setSelecting(true);
            onItemClick(position);
        } else {
            onItemClick(position);
        }
    }

    /**
     * Routes adapter taps and long presses into the click handlers above; the four-argument
     * onClick does nothing here.
     */
    protected BaseListAdapter.IItemClickListener iItemClickListener = new BaseListAdapter.IItemClickListener() {

        @Override
        public void onClick(int position) {
            onItemClick(position);
        }

        @Override
        public void onClick(int position, int type, long cmtId, String userId) {
        }

        @Override
        public void onLongClick(int position) {
            onItemLongClick(position);
        }
    };

    protected abstract void showEmpty();

    @Override
    public void destroy() {
        super.destroy();
        // Unregisters on destroy so EventBus drops its reference to this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @StringRes
    protected abstract int getTitleTxt();

    @StringRes
    protected abstract int getDialogString();

    @StringRes
    protected abstract int getDialogTitle();

    /**
     * Delivered on the main thread because onItemClick updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventClass.CollectSelectClickEvent event) {
        if (event != null) {
            onItemClick(event.isSelect, event.favoritesInfo);
        }
    }

}
