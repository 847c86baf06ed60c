/*
 * Shows one picture of a post detail and opens it large on tap. bindView passes the URL, display
 * size and source size to DetailPicBindHelper. The row's click listener asks the
 * HolderPictureOutput to show the large picture at this model's index. setPictureOutput must be
 * called before the first tap, because the listener reads mPictureOutput only when it fires.
 */
package com.xiaomi.channel.microbroadcast.detail.holder;

import android.view.View;
import android.widget.TextView;

import com.base.image.fresco.BaseImageWithGifView;
import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.detail.assist.DetailPicBindHelper;
import com.xiaomi.channel.microbroadcast.detail.io.output.HolderPictureOutput;
import com.xiaomi.channel.microbroadcast.detail.model.DetailPictureModel;

public class DetailPictureHolder extends BaseDetailHolder<DetailPictureModel> {
    /**
     * Width-to-height ratio below which a picture counts as long. For example, 300x1000 gives 0.3
     * and is long, while 400x1000 gives 0.4 and is not.
     */
    private static final float NOTE_LONG_IMAGE_RATIO = 0.33f;

    private BaseImageWithGifView mContentIv;
    private TextView mPicTypeTxt;

    private HolderPictureOutput mPictureOutput;

    public DetailPictureHolder(View view) {
        super(view);
        initListener();
    }

    private void initListener() {
        itemView.setOnClickListener(v -> mPictureOutput.actionLargePic(mContentIv, mViewModel.getPictureIndex()));
    }

    @Override
    protected void initView() {
        mContentIv = (BaseImageWithGifView) itemView.findViewById(R.id.content_iv);
        mPicTypeTxt = (TextView) itemView.findViewById(R.id.pic_type);
    }

    @Override
    protected void bindView() {
        // The float cast keeps the ratio fractional; with integer division 300/1000 would be 0.
        boolean longPic = (float) mViewModel.getWidth() / mViewModel.getHeight() < NOTE_LONG_IMAGE_RATIO;
        DetailPicBindHelper.bindImage(mContentIv, mViewModel.getPicUrl(), mViewModel.getDisplayWidth(),
                mViewModel.getDisplayHeight(), mViewModel.getWidth(), mViewModel.getHeight(), true, 2f, longPic);
    }

    public void setPictureOutput(HolderPictureOutput pictureOutput) {
        this.mPictureOutput = pictureOutput;
    }
}
