/*
 * A note comment holder that adds an image grid to the base note comment binding. bindView first
 * runs the base binding, then bindImageComment shows or hides the NoteFlexibleView by whether the
 * comment has images. Clicks on the avatar open the sender's page, and bindLastModel hides the
 * divider for the final item.
 */
package com.xiaomi.channel.micommunity.detail.holder;

import android.view.View;

import com.evteria.live.main.R;
import com.xiaomi.channel.micommunity.detail.model.DetailPostCommentsModel;
import com.xiaomi.channel.microbroadcast.view.NoteFlexibleView;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;

public class NoteCommentWithImageHolder extends BaseNoteCommentHolder {

    private static final String TAG = "NoteCommentWithImageHolder";

    protected View divider;
    protected NoteFlexibleView flexibleView;


    public NoteCommentWithImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        super.initView();
        divider = itemView.findViewById(R.id.divider);
        flexibleView = itemView.findViewById(R.id.flexible_view);

    }

    @Override
    protected void bindView() {
        super.bindView();
        bindImageComment();
    }

    private void bindImageComment() {
        // When isPart is set, the image step is skipped and flexibleView keeps whatever visibility
        // it had before.
        if (isPart) {
            return;
        }
        // A null or empty image list falls through to the else branch, which hides the grid.
        if (mViewModel.getImages() != null && mViewModel.getImages().size() > 0) {
            flexibleView.setVisibility(View.VISIBLE);
            flexibleView.setCommentStyle(true);
            flexibleView.setPicAttData(mViewModel.getImages(), 6);
        } else {
            // Hiding matters for reused holders, which could otherwise still show images from an
            // earlier comment.
            flexibleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.avatar) {
            if (mViewModel != null && mViewModel.getFromUuid() > 0) {
                PersonalPageActivity.openActivity(itemView.getContext(), mViewModel.getFromUuid(), 1);
            }
        }
    }

    /**
     * Binds the model first, then hides the divider so the last item shows none.
     */
    public void bindLastModel(DetailPostCommentsModel model) {
        super.bindModel(model);
        divider.setVisibility(View.GONE);
    }

}
