/*
 * Copies an operation entry (scheme URI, text, a numeric base id and a picture URL) into a mutable
 * holder with plain accessors. The values come either from an HPoperation message or from four
 * explicit arguments. A static icons array lists the label drawable resources available to
 * callers.
 */
package com.xiaomi.channel.mitalkchannel.model;

import com.evteria.live.main.R;
import com.xiaomi.channel.proto.Template.HPoperation;

/**
 * 一个operation控制一个标签的显示
 */
public class OperationLabel {
    private String schemeUri;
    private String text;
    private int baseId;
    private String picUrl;

    /**
     * Holds a single drawable resource, and nothing in this class indexes it. Callers that pick a
     * label icon by position must stay at index 0.
     */
    public static final int[] icons = new int[]{
            R.drawable.mitalk_discover_cartoonicon_label_yellow,
    };

    public OperationLabel(String mSchemeUri, String mText, int mBaseId, String mPicUrl) {
        this.schemeUri = mSchemeUri;
        this.text = mText;
        this.baseId = mBaseId;
        this.picUrl = mPicUrl;
    }

    public OperationLabel(HPoperation op) {
        // Values are read once here, so the label does not follow the message afterwards; only the
        // setters change them.
        this.schemeUri = op.getSchemeUri();
        this.text = op.getText();
        this.baseId = op.getBaseId();
        this.picUrl = op.getPicUrl();
    }

    public String getSchemeUri() {
        return schemeUri;
    }

    public void setSchemeUri(String schemeUri) {
        this.schemeUri = schemeUri;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getBaseId() {
        return baseId;
    }

    public void setBaseId(int baseId) {
        this.baseId = baseId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
