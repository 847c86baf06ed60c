/*
 * Models a divider line with a style code and an optional title, both decoded from an item's data.
 * isThick reports whether the style equals LINE_UI_THICK.
 */
package com.xiaomi.channel.mitalkchannel.model;

import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.channel.proto.Template.HPItem;

import java.io.IOException;

public class LineItem extends BaseItem {
    public static final int LINE_UI_THICK = 1;
    public static final int LINE_UI_THIN = 2;
    public static final int LINE_UI_TITLE = 3;
    public static final int LINE_UI_WHITE_CARD = 4;
    private int lineUi;
    private String title;
    public LineItem(HPItem proto) {
        super(proto);
        try {
            com.xiaomi.channel.proto.Template.LineItem lineItem =
                    com.xiaomi.channel.proto.Template.LineItem.parseFrom(proto.getItemData().toByteArray());
            // If decoding fails, lineUi stays 0, which matches none of the style constants, so
            // isThick returns false.
            lineUi = lineItem.getLineUi();
            title = lineItem.getTitle();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isThick() {
        return lineUi == LINE_UI_THICK;
    }

    public int getLineUi() {
        return lineUi;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
