package com.evteria.live.communication.group.modules.groupdetail.info;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.live.communication.R;
import com.evteria.live.communication.group.data.model.GroupInfoModel;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lower part of the group info page: the group's description and type ("father-son" tag,
 * GroupTagSubscriber2), the join-reason row (applyLayout, groupApplyDesc) and the join button
 * (commitButton).
 */
public class GroupInfoMenuView extends RelativeLayout {

    public TextView detailText;
    public TextView msgReceiveSettingType;
    public RelativeLayout applyLayout;
    public TextView groupApplyDesc;
    public TextView commitButton;

    public GroupInfoMenuView(Context context) {
        this(context, null);
    }

    public GroupInfoMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_group_info_menu, this);
        detailText = (TextView) findViewById(R.id.rl_group_detail);
        msgReceiveSettingType = (TextView) findViewById(R.id.tv_group_type_detail);
        applyLayout = (RelativeLayout) findViewById(R.id.rl_group_apply);
        groupApplyDesc = (TextView) findViewById(R.id.tv_reason);
        commitButton = (TextView) findViewById(R.id.commit_btn);
    }

    public void setUpData(GroupInfoModel groupInfo) {
        detailText.setText(groupInfo.getGroupDescription());
        Observable.create(new GroupTagListOnSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GroupTagSubscriber2(this, groupInfo));
    }
}
