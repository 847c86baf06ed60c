/*
 * Describes a section header: a title, an id, an opaque param ByteString, an operation type and an
 * optional list of navigation links. The protobuf constructor copies every value except operType,
 * which is set only through setOperType. getFirstNavi and getPrimaryScheme give callers the first
 * link without making them check the list themselves.
 */
package com.xiaomi.channel.mitalkchannel.model;

import com.xiaomi.channel.proto.Template.HPRichText;

import okio.ByteString;

import java.util.ArrayList;
import java.util.List;

public class SectionBaseInfo {
    private String title;
    private List<RichText> navi;
    private int sectionId;
    private ByteString param;
    private int operType;

    public SectionBaseInfo() {
    }

    public SectionBaseInfo(com.xiaomi.channel.proto.Template.SectionBaseInfo sectionBaseInfo) {
        this.title = sectionBaseInfo.getTitle();
        this.sectionId = sectionBaseInfo.getSectionId();
        this.param = sectionBaseInfo.getParam();
        // The list is created only when the message has at least one entry, so a section with no
        // navigation leaves navi null rather than empty. Callers of getNavi must therefore handle
        // null.
        if (sectionBaseInfo.getNaviList().size() > 0) {
            this.navi = new ArrayList<>();
            for (HPRichText ht : sectionBaseInfo.getNaviList()) {
                RichText rt = new RichText(ht.getText(), ht.getSchemeUri());
                this.navi.add(rt);
            }
        }

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<RichText> getNavi() {
        return navi;
    }

    public void setNavi(List<RichText> navi) {
        this.navi = navi;
    }

    public RichText getFirstNavi() {
        // Returns null both when navi was never created and when an empty list was set through
        // setNavi.
        if (navi == null || navi.isEmpty()) {
            return null;
        }
        return navi.get(0);
    }

    public String getPrimaryScheme() {
        RichText rt = getFirstNavi();
        // Gives an empty string when there is no first link, for example when the message had no
        // navigation entries. It can still return null if the first RichText was built with a null
        // scheme.
        return rt != null ? rt.getSchemeUri() : "";
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }


    public ByteString getParam() {
        return param;
    }

    public void setParam(ByteString param) {
        this.param = param;
    }

    public int getOperType() {
        return operType;
    }

    public void setOperType(int operType) {
        this.operType = operType;
    }
}
