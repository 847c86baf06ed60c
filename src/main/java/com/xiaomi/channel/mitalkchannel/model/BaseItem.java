/*
 * Common state for every feed card. The HPItem constructor copies the type, scheme, report tag,
 * three text lines, flag and distance, then builds the stat, zone list, label list and operation
 * label only when the proto has them. The other constructors leave those optional parts unset, and
 * subclasses inherit all of these fields and the logging TAG. Counters are read through stat with
 * a null guard. The hasMore and hasExposed flags are never taken from the proto; only their
 * setters change them.
 */
package com.xiaomi.channel.mitalkchannel.model;

import com.base.log.MyLog;
import com.mi.live.data.repository.model.FeedLabel;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.community.zone.module.ZoneItem;
import com.xiaomi.channel.proto.Template.HPItem;
import com.xiaomi.channel.proto.Template.HPRichText;
import com.xiaomi.channel.proto.Template.HPZone;

import java.util.ArrayList;
import java.util.List;

public class BaseItem {
	/**
	 * Taken from the runtime class, so a subclass such as BackLiveItem logs under its own simple
	 * name.
	 */
	protected String TAG = getClass().getSimpleName();
	protected int itemType;
	protected String schemeUri;
	protected String reportTag;
	/**
	 * Starts as a new FeedStat rather than null, so the count getters below read from it even for
	 * items built without a proto stat.
	 */
	protected FeedInfo.FeedStat stat = new FeedInfo.FeedStat();
    protected List<ZoneItem> zones;
	protected List<FeedLabel> labelList;
    protected String text1;
    protected String text2;
    protected String text3;
    protected int itemFlag;

    protected boolean hasMore;

    protected boolean hasExposed;

    protected int mDistance;

    protected String labels;

    protected float mPicRadio;

    protected OperationLabel mOperationLabel;

	public BaseItem() {
	}

	public BaseItem(int itemType) {
		this.itemType = itemType;
	}

	public BaseItem(HPItem proto) {
		this.itemType = proto.getItemType();
		this.schemeUri = proto.getSchemeUri();
		this.reportTag = proto.getReportTag();
		this.text1 = proto.getText1();
		this.text2 = proto.getText2();
        this.text3=proto.getText3();
        this.itemFlag = proto.getItemFlag();
        this.mDistance = proto.getDistance();
        // Replaces the default stat only when the proto carries one; otherwise the initial
        // FeedStat stays.
        if(proto.hasHpStat()){
            stat = new FeedInfo.FeedStat(proto.getHpStat());
        }

        // zones stays null when the proto has no zones, so callers of getZones must handle null as
        // well as a filled list.
        if (!proto.getZoneList().isEmpty()) {
            zones = new ArrayList<>();
            for (HPZone ri : proto.getZoneList()) {
            	MyLog.infoWithTag(TAG, "BaseItem zone "+ri.getZoneName());
                zones.add(new ZoneItem(ri));
            }
        }
		// Builds the label objects and, in the same pass, a display string that joins the label
		// texts, each followed by a space. For example, labels "A" and "B" give "A B ". With no
		// labels, both labelList and labels stay null.
		if (!proto.getLabelList().isEmpty()) {
			labelList = new ArrayList<>();
			StringBuilder sb = new StringBuilder();
			for (HPRichText lable : proto.getLabelList()) {
				MyLog.infoWithTag(TAG, "BaseItem label "+ lable.getText());
				labelList.add(new FeedLabel(lable.getText(), lable.getSchemeUri()));
				sb.append(lable.getText() + " ");
			}
            this.labels = sb.toString();
		}

		// Created only when the proto has an operation part; otherwise getOperationLabel returns
		// null.
		if (proto.hasOper()) {
			this.mOperationLabel = new OperationLabel(proto.getOper());
		}

	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getSchemeUri() {
		return schemeUri;
	}

	public void setSchemeUri(String schemeUri) {
		this.schemeUri = schemeUri;
	}

	public String getReportTag() {
		return reportTag;
	}

	public void setReportTag(String reportTag) {
		this.reportTag = reportTag;
	}

	public FeedInfo.FeedStat getStat() {
		return stat;
	}

	public void setStat(FeedInfo.FeedStat stat) {
		this.stat = stat;
	}

	/**
	 * This and the other count getters fall back to 0 only after stat has been set to null through
	 * setStat.
	 */
	public long getViewerCount() {
		return (stat != null) ? stat.getViewCount() : 0;
	}

	public long getBarrageCount() {
		return (stat != null) ? stat.getBarrageCount() : 0;
	}

	public long getCommentCount() {
		return (stat != null) ? stat.getCommentCount() : 0;
	}

	public long getLikeCount() {
		return (stat != null) ? stat.getLikeCount() : 0;

	}

	public long getFoodCount() {
		return (stat != null) ? stat.getFoodCount() : 0;
	}

    public List<ZoneItem> getZones() {
        return zones;
    }

    /**
     * Replaces the same list that getZones returns; toString prints it under the name category.
     */
    public void setCategory(List<ZoneItem> zones) {
        this.zones = zones;
    }

	public List<FeedLabel> getLabelList() {
		return labelList;
	}

	public void setLabelList(List<FeedLabel> labelList) {
		this.labelList = labelList;
	}

	@Override
	public String toString() {
		return "BaseItem{" +
				"TAG='" + TAG + '\'' +
				", itemType=" + itemType +
				", schemeUri='" + schemeUri + '\'' +
				", reportTag='" + reportTag + '\'' +
				", category=" + zones +
				", labelList=" + labelList +
				", stat=" + stat +
				'}';
	}

	public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

	public boolean isHasExposed() {
		return hasExposed;
	}

	public void setHasExposed(boolean hasExposed) {
		this.hasExposed = hasExposed;
	}

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    /**
     * Returns the stored String typed as a CharSequence.
     */
    public CharSequence getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public float getPicRadio() {
        return mPicRadio;
    }

    public OperationLabel getOperationLabel() {
        return mOperationLabel;
    }

    public void setOperationLabel(OperationLabel operationLabel) {
        mOperationLabel = operationLabel;
    }

    public String getText3() {
        return text3;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    public int getDistance() {
        return mDistance;
    }

    public void setDistance(int distance) {
        mDistance = distance;
    }

    /**
     * True only when the proto's item flag equals 1; any other value, including the default 0,
     * gives false.
     */
    public boolean showHeadSplitCard(){
        return itemFlag == 1;
    }

    /**
     * Gives the comment count as decimal text, or an empty string instead of "0" when stat is
     * null. getLikeCountStr works the same way.
     */
    public String getCommentCountStr(){
        if(stat != null){
            return String.valueOf(stat.getCommentCount());
        }
        return "";
    }

    public String getLikeCountStr(){
        if(stat != null){
            return String.valueOf(stat.getLikeCount());
        }
        return "";
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

}
