/*
 * A text-only note comment holder. It adds a divider to the view lookup and binding of
 * BaseNoteCommentHolder, and a handler for avatar clicks. bindLastModel binds the final item of a
 * list and hides the divider.
 */
package com.xiaomi.channel.micommunity.detail.holder;

import android.view.View;

import com.evteria.live.main.R;
import com.xiaomi.channel.micommunity.detail.model.DetailPostCommentsModel;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;

public class NoteCommentOnlyTextHolder extends BaseNoteCommentHolder {

    private static final String TAG = "NoteCommentOnlyTextHolder";

    protected View divider;

    public NoteCommentOnlyTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        super.initView();
        // The divider is looked up after super.initView() has run, and is kept so bindLastModel
        // can hide it.
        divider = itemView.findViewById(R.id.divider);

    }

    @Override
    protected void bindView() {
        super.bindView();
    }

    @Override
    public void onClick(View v) {
        // The page is opened only when the clicked view is the avatar and the bound sender uid is
        // positive.
        if (v.getId() == R.id.avatar) {
            if (mViewModel != null && mViewModel.getFromUuid() > 0) {
                PersonalPageActivity.openActivity(itemView.getContext(), mViewModel.getFromUuid(), 1);
            }
        }
    }

    /**
     * Hiding comes after bindModel, so the last item ends up with no divider.
     */
    public void bindLastModel(DetailPostCommentsModel model) {
        super.bindModel(model);
        divider.setVisibility(View.GONE);
    }

}
