/*
 * Abstract RelativeLayout for group screens that presenters drive through the activity callback
 * stored on it. The constructor chain inflates the subclass layout into this view and then calls
 * initView, all before any subclass field initialiser runs.
 */
package com.evteria.live.communication.group.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.base.event.Events;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

import java.util.List;

public abstract class BaseGroupView extends RelativeLayout {
    /**
     * Null until setActivityCallBack is called. Presenters call through it whenever the view is
     * still alive, so it must be set before any presenter action.
     */
    public GroupActivityCallback activityCallBack;

    public BaseGroupView(Context context) {
        this(context, null);
    }

    public BaseGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId and initView run inside the superclass constructor, so they must not rely on
        // subclass fields that are assigned in declarations or subclass constructors.
        int layoutId = getLayoutId();
        inflate(context, layoutId, this);
        initView(context);
    }

    public GroupActivityCallback getActivityCallBack() {
        return activityCallBack;
    }

    public void setActivityCallBack(GroupActivityCallback activityCallBack) {
        this.activityCallBack = activityCallBack;
    }

    // 布局id
    protected abstract int getLayoutId();

    // 初始化各种参数
    public abstract void initView(Context context);

    // 设置群信息数据
    public abstract void setUpData(GroupInfoModel model);

    // 设置群成员数据
    public abstract void setUpData(List<GroupMemberModel> model);

    /**
     * Does nothing by default; subclasses override it to react to session events.
     */
    public void onEvent(Events.SessionEvent sessionEvent) {

    }
}
