package com.xiaomi.channel.releasepost.holder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.evteria.live.main.R;
import com.xiaomi.channel.releasepost.model.PictureItemData;

import java.io.File;

/**
 * Cells of the grid of pictures and videos picked for a post: a picked item (picture or video
 * cover, with delete and play marks) and the "add" cell.
 */
public class PostPicViewholders {

    public interface OnMultiClickListner {
        void onMultiClick(int postion);

        void onMultiLongClick(int postion);

        void onMultiDeleteClick(int postion);
    }

    public interface OnPicAddClickListner {
        void onPicAddClick(int postion);
    }

    public static class MultiViewHolder extends RecyclerView.ViewHolder {
        private final BaseImageView mPicIv;
        private final View mDeleteBtn;
        private final View mPlayBtn;

        public MultiViewHolder(View itemView, final OnMultiClickListner listener) {
            super(itemView);
            mPicIv = (BaseImageView) itemView.findViewById(R.id.pic_iv);
            mDeleteBtn = itemView.findViewById(R.id.delete_btn);
            mPlayBtn = itemView.findViewById(R.id.play_btn);
            itemView.setOnClickListener(v -> listener.onMultiClick(getAdapterPosition()));
            itemView.setOnLongClickListener(v -> {
                listener.onMultiLongClick(getAdapterPosition());
                return true;
            });
            mDeleteBtn.setOnClickListener(v -> listener.onMultiDeleteClick(getAdapterPosition()));
        }

        /**
         * Shows the local file when it is there, otherwise the uploaded picture's url.
         */
        public void setPic(PictureItemData data) {
            String path = data.getmPath();
            String uri = !TextUtils.isEmpty(path) && new File(path).exists()
                    ? Uri.fromFile(new File(path)).toString() : data.getUrl();
            FrescoImageLoader.display(mPicIv, ImageRequestBuilder.fromFilePath(uri).build());
        }

        public void setDeleteBtnVisibility(boolean visible) {
            mDeleteBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public void setplayBtnVisibility(boolean visible) {
            mPlayBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static class PicPostAddViewHolder extends RecyclerView.ViewHolder {
        public PicPostAddViewHolder(View itemView, final OnPicAddClickListner listener) {
            super(itemView);
            itemView.setOnClickListener(v -> listener.onPicAddClick(getAdapterPosition()));
        }
    }
}
