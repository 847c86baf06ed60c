/*
 * Shows a tab strip over a block in which each tab owns its own item list inside the model's
 * HPBlockInfo. bindView rebuilds all tabs from the block's titles and selects the stored tab
 * index. It then binds that tab's list through bindMiTalkChannelModel. When the user picks a tab,
 * the listener binds that tab's list instead. The selected index is kept in HPBlockInfo rather
 * than in the holder, so it is read back from the model on every bind.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.model.BaseItem;
import com.xiaomi.channel.mitalkchannel.model.HPBlockInfo;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;

import java.util.List;

public class MultiTabHolder extends BaseChannelHolder {
    protected TabLayout mTabLayout;

    public MultiTabHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(){
        mTabLayout = (TabLayout) itemView.findViewById(R.id.tab_layout);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MyLog.warnWithTag(TAG, "onTabSelected " + tab.getPosition());
                int selectTab = tab.getPosition();
                HPBlockInfo hpBlockInfo = null;
                if (mViewModel instanceof MiTalkChannelModel) {
                    hpBlockInfo = ((MiTalkChannelModel) mViewModel).getHpBlockList();
                }
                // Without a model or item lists, a tap neither rebinds nor records the selection.
                if (hpBlockInfo == null || hpBlockInfo.getItemList() == null) {
                    return;
                }
                // Rebinding is skipped when the tab is already the stored selection. An index
                // beyond the item lists only updates the stored selection.
                if (selectTab < hpBlockInfo.getItemList().size() && selectTab != hpBlockInfo.getSelectTab()) {
                    List<BaseItem> datas = hpBlockInfo.getItemList().get(selectTab);
                    bindMiTalkChannelModel(datas);
                }
                // Stored after the check, so the comparison above always sees the previous
                // selection.
                hpBlockInfo.setSelectTab(selectTab);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void bindView(){
        if(!(mViewModel instanceof MiTalkChannelModel)){
            return;
        }
        MiTalkChannelModel model = (MiTalkChannelModel) mViewModel;
        if(model.getHpBlockList() == null || model.getHpBlockList().getItemList() == null){
            return;
        }
        int selectTab = model.getHpBlockList().getSelectTab();
        final List<String> titles = model.getHpBlockList().getTitles();
        if(titles!=null){
            MyLog.infoWithTag(TAG," bindMiTalkChannelModel tab num "+titles.size()+" select tab: "+selectTab);
            // Tabs are cleared first because the same holder is rebound to other models; otherwise
            // tabs would pile up with each bind.
            mTabLayout.removeAllTabs();
            for(int i = 0;i<titles.size();i++){
                View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.channel_rank_tab_item, mTabLayout, false);
                TextView text = (TextView) view.findViewById(R.id.text);
                text.setText(titles.get(i));
                TabLayout.Tab tab = mTabLayout.newTab();
                tab.setCustomView(view);
                // Only the tab whose index equals the stored selection is selected while adding;
                // for example, selectTab 1 with three titles selects the middle tab.
                mTabLayout.addTab(tab, i == selectTab);
            }
            // The first child of the TabLayout is cast to the LinearLayout that holds the tab
            // views, so dividers can be drawn between tabs.
            LinearLayout tabStrip = (LinearLayout) mTabLayout.getChildAt(0);
            tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE); // 显示在正中间
            tabStrip.setDividerDrawable(GlobalData.getApplication().getResources().getDrawable(R.drawable.mitalk_homepage_cartoon_rank_bg_cut));
            tabStrip.setDividerPadding(38);
            if(titles.isEmpty()){
                mTabLayout.setVisibility(View.GONE);
            }else{
                mTabLayout.setVisibility(View.VISIBLE);
            }

        }

        // The list is bound even when titles are null, as long as the stored index falls inside
        // the item lists.
        if(selectTab < model.getHpBlockList().getItemList().size()){
            bindMiTalkChannelModel(model.getHpBlockList().getItemList().get(selectTab));
        }
    }
}
