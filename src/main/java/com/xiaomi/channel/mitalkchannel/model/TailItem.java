/*
 * Holds the title of a tail entry. The title is either given directly or parsed from an HPItem
 * whose payload is a Template.TailerItem; if that payload cannot be parsed, the exception is
 * reported and the title stays null.
 */
package com.xiaomi.channel.mitalkchannel.model;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.channel.proto.Template.HPItem;
import com.xiaomi.channel.proto.Template.TailerItem;

import java.io.IOException;

public class TailItem extends BaseItem {

    private String title;

    /**
     * This constructor does not call BaseItem's HPItem constructor, so the shared item fields keep
     * whatever BaseItem's no-argument constructor leaves them.
     */
    public TailItem(String title) {
        this.title = title;
    }

    public TailItem(HPItem hpItem) {
        super(hpItem);
        try {
            TailerItem item = TailerItem.parseFrom(hpItem.
                    getItemData().toByteArray());
            parseFromTailItem(item);
        } catch (InvalidProtocolBufferException e) {
            MyLog.infoWithThrowable(TAG, e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parseFromTailItem(TailerItem item) {
        this.title = item.getTitle();
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
