package com.xiaomi.channel.releasepost.holder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.evteria.live.main.R;
import com.xiaomi.channel.releasepost.model.BaseMultiItemData;
import com.xiaomi.channel.releasepost.model.MixedItemData;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.releasepost.model.TextItemData;
import com.xiaomi.channel.releasepost.model.VideoItemData;
import com.xiaomi.channel.releasepost.view.SingleWatcherEditText;

import java.io.File;

/**
 * Rows of the answer editor: the question title, text blocks written in place, and pictures or
 * videos with their upload progress and a delete button.
 */
public class AnswerEditHolders {

    public interface OnEditChange {
        void onFocus(boolean isFocus, int position, EditText editText);

        void onEmptyBackSpacePressed(int position);
    }

    public interface OnMultiDeleteListener {
        void onMultiDelete(int position);
    }

    public interface OnVideoPlayListener {
        void onVideoPlay(int position);
    }

    public static class QuestionTitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTitleTv;

        public QuestionTitleViewHolder(View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(R.id.question_title_tv);
        }

        public void setText(String title) {
            mTitleTv.setText(title);
        }
    }

    /**
     * A row that shows one item of the answer.
     */
    public abstract static class BaseViewHolder<T extends MixedItemData> extends RecyclerView.ViewHolder {
        protected T mItem;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public void bindModel(MixedItemData item) {
            mItem = (T) item;
            bindView();
        }

        protected abstract void bindView();
    }

    /**
     * A text block; what is typed goes straight into its TextItemData.
     */
    public static class EditTextViewHolder extends BaseViewHolder<TextItemData> {
        private final SingleWatcherEditText mEditText;

        public EditTextViewHolder(View itemView, final OnEditChange onEditChange) {
            super(itemView);
            mEditText = (SingleWatcherEditText) itemView.findViewById(R.id.answer_edit_text);
            mEditText.setOnFocusChangeListener((v, hasFocus) -> onEditChange.onFocus(hasFocus, getAdapterPosition(), mEditText));
            mEditText.setOnEmptyBackSpaceListener(() -> onEditChange.onEmptyBackSpacePressed(getAdapterPosition()));
        }

        @Override
        protected void bindView() {
            mEditText.removeTextWatcher();
            mEditText.setText(mItem.getText());
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mItem.setText(new SpannableString(s));
                }
            });
        }

        /**
         * The hint is shown only while the answer is this one empty block.
         */
        public void showHint(boolean show) {
            mEditText.setHint(show ? mEditText.getContext().getString(R.string.answer_edit_hint) : null);
        }

        public void requestFocus() {
            mEditText.requestFocus();
            mEditText.setSelection(mEditText.getText().length());
        }
    }

    /**
     * A picture or video of the answer with its upload progress (0-100; at 100 the mark goes).
     */
    public abstract static class EditMultiHolder extends BaseViewHolder<BaseMultiItemData> {
        protected final BaseImageView mImageView;
        private final TextView mProgressTv;
        protected final View mPlayBtn;

        public EditMultiHolder(View itemView, final OnMultiDeleteListener deleteListener) {
            super(itemView);
            mImageView = (BaseImageView) itemView.findViewById(R.id.multi_iv);
            mProgressTv = (TextView) itemView.findViewById(R.id.upload_progress_tv);
            mPlayBtn = itemView.findViewById(R.id.play_btn);
            itemView.findViewById(R.id.delete_btn).setOnClickListener(v -> deleteListener.onMultiDelete(getAdapterPosition()));
        }

        public void setUploadProgress(int progress) {
            if (progress >= 100) {
                mProgressTv.setVisibility(View.GONE);
            } else {
                mProgressTv.setVisibility(View.VISIBLE);
                mProgressTv.setText(progress + "%");
            }
        }

        protected void showPicture(BaseMultiItemData data) {
            if (data == null) {
                return;
            }
            String path = data.getmPath();
            String uri = !TextUtils.isEmpty(path) && new File(path).exists()
                    ? Uri.fromFile(new File(path)).toString() : data.getUrl();
            FrescoImageLoader.display(mImageView, ImageRequestBuilder.fromFilePath(uri).build());
        }
    }

    public static class EditPictureHolder extends EditMultiHolder {
        public EditPictureHolder(View itemView, OnMultiDeleteListener deleteListener) {
            super(itemView, deleteListener);
            mPlayBtn.setVisibility(View.GONE);
        }

        @Override
        protected void bindView() {
            showPicture(mItem);
        }
    }

    public static class EditVideoHolder extends EditMultiHolder {
        public EditVideoHolder(View itemView, OnMultiDeleteListener deleteListener, final OnVideoPlayListener playListener) {
            super(itemView, deleteListener);
            mPlayBtn.setVisibility(View.VISIBLE);
            mPlayBtn.setOnClickListener(v -> playListener.onVideoPlay(getAdapterPosition()));
        }

        @Override
        protected void bindView() {
            PictureItemData cover = mItem instanceof VideoItemData ? ((VideoItemData) mItem).getVideoCover() : null;
            showPicture(cover != null ? cover : mItem);
        }
    }
}
