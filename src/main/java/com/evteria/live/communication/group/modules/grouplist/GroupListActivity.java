/*
 * Hosts a single list fragment in a full-screen container built in code, started in one of two
 * list modes. launch passes mode 1, and launchWithCommonGroups passes mode 2 plus another user's
 * id and an ObjectCache key for the common-group list. The intent extras become the fragment's
 * arguments. Back presses go first to the top fragment, and the activity finishes only when that
 * fragment doesn't consume the press.
 */
package com.evteria.live.communication.group.modules.grouplist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.base.activity.BaseActivity;
import com.base.utils.ObjectCache;
import com.evteria.live.common.BaseFragment2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.modules.grouplist.ui.GroupListFragment;
import com.evteria.live.image.FragmentUtils;

import java.util.ArrayList;

public class GroupListActivity extends BaseActivity {

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setId(R.id.main_act_container);
        frameLayout.setLayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                ));
        setContentView(frameLayout);

        // On recreation the fragment manager restores the fragment itself, so adding one here
        // would stack a second copy in the container.
        if (savedInstanceState != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        GroupListFragment fragment = new GroupListFragment();
        String tag = GroupListFragment.class.getSimpleName();

        transaction.add(R.id.main_act_container, fragment, tag);
        // Arguments are attached before the commit, so the fragment sees the launch extras, such
        // as the group type, when it starts.
        fragment.setArguments(getIntent().getExtras());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        BaseFragment2 fragment = FragmentUtils.getTopFragment(this);
        // With no top fragment the press is ignored and the activity stays open.
        if (fragment != null) {
            if (!fragment.onBackPressed()) {
                finish();
            }
        }
    }

    // 入群列表
    public static void launch(FragmentActivity activity) {

        Intent intent = new Intent(activity, GroupListActivity.class);
        intent.putExtra("group_type", 1);

        activity.startActivity(intent);
    }

    // 共同群列表
    public static void launchWithCommonGroups(FragmentActivity activity, long uid, ArrayList<GroupInfoModel> commonGroups) {
        Intent intent = new Intent(activity, GroupListActivity.class);
        intent.putExtra("group_type", 2);
        intent.putExtra("other_uid", uid);
        // Only the key that ObjectCache returns is put in the intent, not the list, so the
        // receiving side has to look the list up by that key.
        intent.putExtra("extra_common_groups", ObjectCache.addObject(commonGroups));

        activity.startActivity(intent);
    }
}
