/*
 * Shows a settings screen whose font row opens a five-entry list dialog of message font sizes.
 * Choosing an entry saves its index as the text size level through FontSizeUtils. It then finishes
 * the hosting activity together with its parent chain and posts RestartMainActivityEvent on the
 * default EventBus. The labels built in showSettingFontDialog and the sizes in sMsgFontSizes pair
 * up by position, so reordering one array without the other draws each label at another entry's
 * size.
 */
package com.xiaomi.channel.main.myinfo.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.common.R;
import com.base.dialog.MyAlertDialog;
import com.base.utils.display.FontSizeUtils;
import com.base.view.BackTitleBar;
import com.evteria.live.image.FragmentUtils;
import com.xiaomi.channel.base.fragment.BaseEventBusFragment;
import com.xiaomi.channel.eventbus.EventClass;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 通用设置Fragment
 */
public class CommonSettingFragment extends BaseEventBusFragment {

    /**
     * Read from application resources when the class is first initialized, so GlobalData must
     * already hold the application by then; entry i gives the item text size for dialog label i.
     */
    public static final float[] sMsgFontSizes = new float[]{
            GlobalData.getApplication().getResources().getDimensionPixelSize(R.dimen.standard_text_size_1_xxxh),
            GlobalData.getApplication().getResources().getDimensionPixelSize(R.dimen.standard_text_size_1_xxh),
            GlobalData.getApplication().getResources().getDimensionPixelSize(R.dimen.bubble_font_size_big),
            GlobalData.getApplication().getResources().getDimensionPixelSize(R.dimen.bubble_font_size_medium),
            GlobalData.getApplication().getResources().getDimensionPixelSize(R.dimen.bubble_font_size_small),
    };
    private BackTitleBar mTitleBar;

    private LinearLayout settingFont;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(com.evteria.live.main.R.layout.fragment_common_setting, container, false);
    }

    @Override
    protected void bindView() {
        mTitleBar = (BackTitleBar) $(com.evteria.live.main.R.id.title_bar2);
        mTitleBar.getBackBtn().setText(GlobalData.getApplication().getResources().getString(com.evteria.live.main.R.string.common_setting));
        settingFont = (LinearLayout) $(com.evteria.live.main.R.id.ll_setting_font);
        settingFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingFontDialog();
            }
        });
    }

    /**
     * 弹出设置字体的dialog
     */
    final void showSettingFontDialog() {
        String[] items = new String[]{
                getString(com.evteria.live.main.R.string.msg_bubble_font_size_godzilla),
                getString(com.evteria.live.main.R.string.msg_bubble_font_size_huge),
                getString(com.evteria.live.main.R.string.msg_bubble_font_size_big),
                getString(com.evteria.live.main.R.string.msg_bubble_font_size_medium),
                getString(com.evteria.live.main.R.string.msg_bubble_font_size_small)};

        // This list only bounds the saved value: a which from 0 to 4 is stored and anything else
        // is skipped, yet the dialog still closes, the activities still finish and the restart
        // event is still posted.
        List<Integer> listVals = new ArrayList<>();
        listVals.add(0);
        listVals.add(1);
        listVals.add(2);
        listVals.add(3);
        listVals.add(4);

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getActivity());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which < listVals.size()) {
                    FontSizeUtils.saveTextSizeLevel(which);
                }
                dialog.dismiss();
                // The activities are finished before the event is posted, so the restart is
                // requested only after the current screens have been told to close.
                finishAllParents(getActivity());
                EventBus.getDefault().post(new EventClass.RestartMainActivityEvent());
            }
        });
        builder.setItemTextSizes(sMsgFontSizes);
        builder.create().show();
    }

    /**
     * Recurses through getParent() before calling finish, so the outermost parent finishes first
     * and the given activity last; a null activity, as getActivity() gives once the fragment is
     * detached, ends the recursion without finishing anything.
     */
    protected void finishAllParents(Activity activity) {
        if (activity != null) {
            finishAllParents(activity.getParent());
            activity.finish();
        }
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    public static void openFragment(BaseActivity activity, int containerId, Bundle bundle) {
        FragmentUtils.showFragment(activity, containerId, CommonSettingFragment.class, bundle, true, true,
                new int[]{com.evteria.live.main.R.anim.slide_right_in, com.evteria.live.main.R.anim.slide_right_out,
                        com.evteria.live.main.R.anim.slide_right_in, com.evteria.live.main.R.anim.slide_right_out}, true);
    }
}
