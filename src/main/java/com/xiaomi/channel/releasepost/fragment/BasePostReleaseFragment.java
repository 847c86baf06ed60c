/*
 * Base for post-release screens: it builds a draft presenter when the fragment is created,
 * releases it on destroy, and offers two bottom dialogs for leaving an edit. Each dialog either
 * saves the draft through the presenter and closes, or just closes, and closing is left to
 * subclasses through finish(). The re-edit dialog also announces the rewrite on the event bus
 * before saving.
 */
package com.xiaomi.channel.releasepost.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.View;

import com.base.dialog.MyAlertDialog;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.releasepost.listener.OnReleaseDataGetListener;
import com.xiaomi.channel.releasepost.model.BasePostReleaseData;
import com.xiaomi.channel.releasepost.presenter.PostReleaseDataProcessPresenter;

import org.greenrobot.eventbus.EventBus;

public abstract class BasePostReleaseFragment extends BaseFragment implements View.OnClickListener, FragmentResultListener, OnReleaseDataGetListener {
    protected PostReleaseDataProcessPresenter mDataProcessPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built here, after super.onCreate, so the dialog callbacks below, which
        // use it without a null check, need onCreate to have run.
        initPresenter();
    }

    @Override
    public void destroy() {
        super.destroy();
        // The guard lets destroy run even when initPresenter was never reached.
        if (mDataProcessPresenter != null) {
            mDataProcessPresenter.destroy();
        }
    }

    /**
     * Overrides must call super, or mDataProcessPresenter stays null and saving from the dialogs
     * throws.
     */
    @CallSuper
    protected void initPresenter() {
        mDataProcessPresenter = new PostReleaseDataProcessPresenter(this);
    }

    protected void showFinishDialog(final BasePostReleaseData releaseData) {
        // A null draft shows no dialog and does not finish, so the screen stays open.
        if (releaseData == null) {
            return;
        }
        new MyAlertDialog.Builder(getActivity())
                .setMessageRes(R.string.post_release_draft_title)
                .setTitleRes(R.string.post_release_draft_messae)
                .setShowTitleLine(true)
                .setPositiveButtonRes(R.string.post_release_save_draft, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saving comes before finish() so the draft is written before the screen
                        // closes.
                        mDataProcessPresenter.saveDraftToDB(releaseData);
                        finish();
                    }
                })
                .setPositiveButtonTextColor(getResources().getColor(R.color.color_14b9c7))
                .setCancelable(true)
                .setNegativeButtonRes(R.string.post_release_not_save_draft, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .showBottom();
    }

    protected void showReEditFinishDialog(final BasePostReleaseData releaseData) {
        if (releaseData == null) {
            return;
        }
        new MyAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.draft_reedit_message)
                .setShowTitleLine(true)
                .setPositiveButtonRes(R.string.draft_rewrite, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The rewrite event is posted before the draft is saved and the screen
                        // closes.
                        EventBus.getDefault().post(new EventClass.FeedsReleaseReWriteEvent(releaseData));
                        mDataProcessPresenter.saveDraftToDB(releaseData);
                        finish();
                    }
                })
                .setPositiveButtonTextColor(getResources().getColor(R.color.color_14b9c7))
                .setCancelable(true)
                .setNegativeButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .showBottom();
    }

    /**
     * Called by every dialog button; each subclass decides how its screen closes.
     */
    protected abstract void finish();
}
