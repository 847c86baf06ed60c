/*
 * A mutable pair of display text and the scheme URI it links to, used as navigation entries by
 * SectionBaseInfo; the no-argument constructor leaves both null.
 */
package com.xiaomi.channel.mitalkchannel.model;

/**
 * 各种Item结构里用的到
 */
public class RichText {
    private String mText;
    private String mSchemeUri;

    public RichText() {
    }

    public RichText(String mText, String mSchemeUri) {
        this.mText = mText;
        this.mSchemeUri = mSchemeUri;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public String getSchemeUri() {
        return mSchemeUri;
    }

    public void setSchemeUri(String schemeUri) {
        this.mSchemeUri = schemeUri;
    }

    @Override
    public String toString() {
        return "RichText{" +
                "mText='" + mText + '\'' +
                ", mSchemeUri='" + mSchemeUri + '\'' +
                '}';
    }

}
