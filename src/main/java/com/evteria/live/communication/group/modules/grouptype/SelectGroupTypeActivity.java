/*
 * Shows group tag categories and their sub-categories in an expandable list and lets the user pick
 * one pair, either to create a group or to change an existing group's category. onCreate reads the
 * mode and the preselected tag ids from the intent, then wires the title bar, the list listeners
 * and the adapter. It also registers with EventBus and asks the presenter for the tag list by user
 * id. Presenter callbacks push the resulting map into the adapter and into a local copy, then
 * expand the preselected category; a failed list request falls back to a second presenter call. In
 * edit mode, Save posts the chosen pair as an event and closes the page.
 */
package com.evteria.live.communication.group.modules.grouptype;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;

import com.base.activity.BaseActivity;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.group.data.model.GroupTagModel;
import com.evteria.live.communication.group.modules.grouptype.tags.GroupTypePresenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群类型选择页面
 */

public class SelectGroupTypeActivity extends BaseActivity implements View.OnClickListener,GroupTypePresenter.GroupTypeView {

    final static String TAG = "SelectGroupTypeActivity";

    /**
     * These extra keys are shared by start3, which reads them from the caller's bundle, and by
     * onCreate, which reads them from the intent.
     */
    private final static String EXTRA_GROUP_USE = "group_use";
    private final static String EXTRA_GROUP_KEY = "group_key";
    private final static String EXTRA_CHILD_KEY = "child_key";

    /**
     * Request code used when start3 launches this page.
     */
    private static final int REQUEST_CODE_CREATE_GROUP = 1001;

    BackTitleBar titleBar;
    ExpandableListView expandableList;
    //adapter
    GroupTypeAdapter adapter;
    private GroupTypePresenter presenter;
    /**
     * Category keys in the presenter map's order, used to find groupKey's position and to bound
     * the collapse loop.
     */
    ArrayList groupTypes;
    private Map<GroupTagModel, List<GroupTagModel>> groupTypeMap;

    //选中标记
    View selectedView;
    //群分组类型(0：创建群，1：修改群分组)
    int groupUse;

    //群分组编号(群分组页面)
    int groupKey;
    //二级子分组编号(群分组页面)
    int childKey;

    //选中的分组
    GroupTagModel selectedGroup;
    //选中的子分组
    GroupTagModel selectedChild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_type);

        Intent intent = getIntent();
        // Defaults are mode 0 (create) and keys of -1, so nothing is expanded or marked unless a
        // tag id is -1.
        groupUse = intent.getIntExtra(EXTRA_GROUP_USE, 0);
        groupKey = intent.getIntExtra(EXTRA_GROUP_KEY, -1);
        childKey = intent.getIntExtra(EXTRA_CHILD_KEY, -1);
        
        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.getBackBtn().setOnClickListener(this);
        titleBar.setTitle(R.string.selected_group_type);
        // Only edit mode shows Save; it starts greyed out and unclickable until a different pair
        // is tapped.
        if (groupUse == 1) {
            titleBar.getRightTextBtn().setText(R.string.save);
            titleBar.getRightTextBtn().setOnClickListener(this);
            titleBar.getRightTextBtn().setTextColor(getResources().getColor(R.color.black_50_transparent));
            titleBar.getRightTextBtn().setClickable(false);
        } else {
            titleBar.getRightTextBtn().setVisibility(View.GONE);
        }

        expandableList = (ExpandableListView) findViewById(R.id.expandablelistview);
        expandableList.setOnChildClickListener(new GroupTypeChildClickListener(this));
        expandableList.setOnGroupExpandListener(new GroupTypeExpandListener(this));
        adapter = new GroupTypeAdapter(this);
        expandableList.setAdapter(adapter);
        // Marks the group's current pair once data arrives.
        adapter.setSelectedIds(groupKey, childKey);

        presenter = new GroupTypePresenter(this);

        groupTypes = new ArrayList<GroupTagModel>();
        groupTypeMap = new LinkedHashMap<GroupTagModel, List<GroupTagModel>>();

        // Selections start empty; the child-click listener fills them before Save can become
        // clickable.
        selectedView = null;
        selectedGroup = null;
        selectedChild = null;

        //绑定此activity
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadGroupTypes();
    }

    /**
     * 选中的分组展开
     */
    private void expandSelectedGroup(){
        // Expands the first category whose tag id equals groupKey and stops there.
        for (int i = 0; i < groupTypes.size(); i++) {
            if (groupKey == ((GroupTagModel) groupTypes.get(i)).tagId) {
                expandableList.expandGroup(i);
                break;
            }
        }
    }

    /**
     * 获取分组类型列表
     */
    private void loadGroupTypes() {
        // Results come back through the GroupTypeView callbacks below.
        presenter.loadGroupTagList(UserInfoManager2.getInstance().getUid());
    }

    /**
     * 更新群分组信息
     */
    private void updateGroupTypes(Map<GroupTagModel, List<GroupTagModel>> groupTagList) {
        if (groupTagList != null) {
            if (!(groupTypes.equals(groupTagList.keySet()) && groupTypeMap.equals(groupTagList))) {
                // Callers update the adapter with the same map first, so the position
                // expandSelectedGroup finds here names the same row in the list.
                groupTypes.clear();

                for (GroupTagModel entry : groupTagList.keySet()) {
                    groupTypes.add(entry);
                }

                groupTypeMap.clear();
                groupTypeMap.putAll(groupTagList);
                //选中的分组展开
                expandSelectedGroup();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 启动群类型选择页面
     */
    public static void start3(FragmentActivity activity,Bundle bundle) {
        Intent intent = new Intent(activity, SelectGroupTypeActivity.class);
        // Missing bundle entries take the same defaults as onCreate, so an empty bundle opens
        // create mode with no preselection.
        intent.putExtra(EXTRA_GROUP_USE, bundle.getInt(EXTRA_GROUP_USE,0));
        intent.putExtra(EXTRA_GROUP_KEY, bundle.getInt(EXTRA_GROUP_KEY,-1));
        intent.putExtra(EXTRA_CHILD_KEY, bundle.getInt(EXTRA_CHILD_KEY,-1));
        activity.startActivityForResult(intent, REQUEST_CODE_CREATE_GROUP);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.back_iv) {
            onBackPressed();
        } else if (viewId == R.id.right_text_btn) {
            //修改群分组
            if (groupUse == 1) {
                // Both selections are set by the time Save is clickable; the event is posted only
                // when the pair differs from the opened one, and the page closes either way.
                if (selectedGroup.tagId != groupKey || selectedChild.tagId != childKey) {
                    EventBus.getDefault().post(new Events.GroupMemberPairEvent(selectedGroup, selectedChild));
                }
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Events.FinishActivityEvent resEvent) {
        if (null == resEvent) {
            return;
        }
        finish();
    }

    @Override
    public boolean isNeedEventBus() {
        // Returns false; this activity registers itself with EventBus in onCreate and unregisters
        // in destroy.
        return false;
    }

    @Override
    public void destroy() {
        // Unregisters after the base cleanup, matching the registration in onCreate.
        super.destroy();
        //解绑此activity
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showGroupTypes(Map<GroupTagModel, List<GroupTagModel>> groupTagList) {
        // The flow is the same as in showGroupTagList: adapter first, then the local copy and
        // expansion, then a redraw; a null map is only logged.
        if (groupTagList != null) {
            adapter.setAllData(groupTagList);
            updateGroupTypes(groupTagList);
            adapter.notifyDataSetChanged();
        } else {
            MyLog.infoWithTag(TAG, " com.xiaomi.channel.proto.MiliaoGroup.GetAllTagsReq list  == null ");
        }
    }

    @Override
    public void showGroupTypesError(String errorInfo) {
        MyLog.infoWithTag(TAG, " onGetGroupTagListFail  errorInfo:" + errorInfo);
        // Failures on this path show a generic failure toast.
        ToastHelper2.showResId(R.string.operate_failed);
    }

    @Override
    public void showGroupTagList(Map<GroupTagModel, List<GroupTagModel>> groupTagList) {
        // A null map is only logged, leaving the list as it was.
        if (groupTagList != null) {
            MyLog.verbose(TAG + " onGetGroupTypeFromDBSuccess groupTagList.size() " + groupTagList.size());
            adapter.setData(groupTagList);
            updateGroupTypes(groupTagList);
            adapter.notifyDataSetChanged();
        } else {
            MyLog.infoWithTag(TAG, " com.xiaomi.channel.proto.MiliaoGroup.GetAllTagsReq list  == null ");
        }
    }

    @Override
    public void showGroupTagListError(String errorInfo) {
        MyLog.warnWithTag(TAG , errorInfo);
        // When the tag list request fails, it retries through the presenter's other loading method
        // instead of showing an error.
        presenter.loadGroupTypes(UserInfoManager2.getInstance().getUid());
    }
}
