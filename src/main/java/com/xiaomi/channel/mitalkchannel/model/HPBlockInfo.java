package com.xiaomi.channel.mitalkchannel.model;

import android.text.TextUtils;

import com.xiaomi.channel.mitalkchannel.HPTemplateFactory;
import com.xiaomi.channel.proto.Template.HPItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabbed block: one title list and one item list per source block.
 */
public class HPBlockInfo {
    private List<String> titles;
    private List<List<BaseItem>> itemList;
    protected int selectTab;

    public HPBlockInfo() {
    }

    /**
     * Blocks with no items are skipped whole, and so are untitled blocks when any block has a
     * title, so titles and itemList keep the same length and index i of one matches index i of
     * the other. With no titles at all, titles stays empty and the items are kept.
     */
    public HPBlockInfo(List<com.xiaomi.channel.proto.Template.HPBlockInfo> heads) {
        if (heads == null || heads.isEmpty()) {
            return;
        }
        titles = new ArrayList<>();
        itemList = new ArrayList<>();
        boolean hasTitle = false;
        for (com.xiaomi.channel.proto.Template.HPBlockInfo head : heads) {
            hasTitle |= !TextUtils.isEmpty(head.getTitle());
        }
        for (com.xiaomi.channel.proto.Template.HPBlockInfo head : heads) {
            if (hasTitle && TextUtils.isEmpty(head.getTitle()) || head.getHpItemList().size() == 0) {
                continue;
            }
            if (!TextUtils.isEmpty(head.getTitle())) {
                titles.add(head.getTitle());
            }
            if (head.getHpItemList().size() > 0) {
                List<BaseItem> item = new ArrayList<>();
                for (HPItem itemPro : head.getHpItemList()) {
                    // Entries can be null when the factory returns null; they are added as is.
                    item.add(HPTemplateFactory.parseItemFromPb(itemPro));
                }
                itemList.add(item);
            }
        }
    }

    public List<String> getTitles() {
        return titles;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public List<List<BaseItem>> getItemList() {
        return itemList;
    }

    public void setItemList(List<List<BaseItem>> itemList) {
        this.itemList = itemList;
    }

    public int getSelectTab() {
        return selectTab;
    }

    public void setSelectTab(int selectTab) {
        this.selectTab = selectTab;
    }
}
