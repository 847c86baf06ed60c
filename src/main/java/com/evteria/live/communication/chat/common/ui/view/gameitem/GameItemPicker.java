/*
 * Game picker panel: a ViewPager of GameItemPage grids with a dot indicator beneath it. The
 * constructor inflates the layout, attaches the pager adapter and page listener, and starts
 * GameDataLoader with this view as its callback. Both the database and server callbacks pass their
 * lists to showPages, which splits the games into pages of eight and sizes the dots. When a page
 * is selected, the dots move to it and the click listener is handed to that page.
 */
package com.evteria.live.communication.chat.common.ui.view.gameitem;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.base.log.MyLog;
import com.xiaomi.newmiliao.proto.GameInfo;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.view.ChatInputBar;
import com.evteria.live.communication.game.loader.GameDataLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏选择控件
 * <p>
 * 里面是翻页view
 */
public class GameItemPicker extends LinearLayout implements ViewPager.OnPageChangeListener, GameDataLoader.GameDataListener {
    GameItemPagerAdapter gameItemPagerAdapter;
    private GameDataLoader gameDataLoader = new GameDataLoader();
    private ViewPager viewPager;
    private ViewPagerPointView viewPagerPointView;
    private int currentPage = 0;
    private ChatInputBar.OnGameItemClickListener listener;
    private List<GameInfo> mGameList = null;

    public GameItemPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_game_item_picker_layout, this);
        setClickable(true);

        viewPager = (ViewPager) findViewById(R.id.game_vp);
        viewPagerPointView = (ViewPagerPointView) findViewById(R.id.game_pt);

        gameItemPagerAdapter = new GameItemPagerAdapter();
        viewPager.setAdapter(gameItemPagerAdapter);
        viewPager.addOnPageChangeListener(this);

        // Loading starts during construction, so results can arrive before setListener is called;
        // onPageSelected is where this class passes the listener on to a page.
        gameDataLoader.load(this);
    }

    public void setListener(ChatInputBar.OnGameItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;

        // The adapter may return null for a position, so the listener is only set when a page
        // exists.
        GameItemPage pages = gameItemPagerAdapter.getPage(position);
        if (pages != null) {
            pages.setListener(listener);
        }
        viewPagerPointView.setIndex(currentPage);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void onGetListFromDB(List<GameInfo> dataList) {
        // Logs the list size, or "null" when no list was delivered.
        MyLog.e("GameItemPicker", "onGetListFromDB " + (dataList == null ? dataList : dataList.size()));
        showPages(dataList);
    }

    @Override
    public void onGetListFromServer(List<GameInfo> dataList) {
        MyLog.e("GameItemPicker", "onGetListFromServer " + (dataList == null ? dataList : dataList.size()));
        showPages(dataList);
    }

    private void showPages(List<GameInfo> dataList) {
        // Pages are built only when mGameList is null or empty and the new list has entries; a
        // null or empty result leaves the pages already shown untouched.
        if ((mGameList == null || mGameList.isEmpty()) && dataList != null && !dataList.isEmpty()) {
            List<GameItemPage> pageItems = new ArrayList<>();
            // Ceiling division by eight: 17 games give 17 / 8 = 2, plus 1 for the remainder, so 3
            // pages holding 8, 8 and 1 games.
            int pageCnt = dataList.size() / 8;
            pageCnt = pageCnt + (0 != (dataList.size() % 8) ? 1 : 0);
            for (int pageIndex = 0; pageIndex < pageCnt; pageIndex++) {
                List<GameInfo> dataItems = new ArrayList<>();
                // Takes the slice from pageIndex*8 up to the next multiple of eight, capped at the
                // list size so the last page can be short.
                for (int dataIndex = pageIndex * 8; dataIndex < Math.min((pageIndex + 1) * 8, dataList.size()); dataIndex++) {
                    dataItems.add(dataList.get(dataIndex));
                }
                if (!dataItems.isEmpty()) {
                    // 这里没有复用
                    GameItemPage gameItemPage = new GameItemPage(getContext(), null);
                    gameItemPage.setDataList(dataItems);
                    pageItems.add(gameItemPage);
                }
            }
            gameItemPagerAdapter.setPages(pageItems);
            viewPagerPointView.setTotalCnt(pageCnt);
            // With fewer than two pages the dots are hidden; INVISIBLE keeps their space in the
            // layout.
            viewPagerPointView.setVisibility(pageCnt < 2 ? INVISIBLE : VISIBLE);

            // Posted to the view's message queue, so it runs after this call returns.
            post(new ShowDotsRunnable(this));
        }
    }
}
