/*
 * Binds a feed label row with a title, a description built from follow and read counts, and a
 * strip of three cover pictures. bindData stores the model in mLabelModel, which the click handler
 * reads later to open the tag's broadcast list. bindPic then chooses between the picture strip and
 * a blank placeholder.
 */
package com.xiaomi.channel.releasepost.holder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.mi.live.data.repository.model.ComicPicture;
import com.mi.live.data.repository.model.FeedLabel;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;
import com.xiaomi.channel.microbroadcast.activity.TagBroadcastListActivity;

public class LabelItemHolder extends RecyclerView.ViewHolder {
	private TextView mLabelTitle;
	private TextView mLabelDes;

	private View mCoverContainerView;
	private BaseImageView mCoverFirstIv;
	private BaseImageView mCoverSecondIv;
	private BaseImageView mCoverThirdIv;
	private View mBlankPlaceView;

	/**
	 * Null until the first bindData, so taps before then do nothing.
	 */
	FeedLabel mLabelModel;

	public LabelItemHolder(final View itemView) {
		super(itemView);
		mLabelTitle = (TextView) itemView.findViewById(R.id.label_title);
		mLabelDes = (TextView) itemView.findViewById(R.id.label_des);
		mCoverContainerView = itemView.findViewById(R.id.cover_pic_container);
		mCoverFirstIv = (BaseImageView) itemView.findViewById(R.id.cover_1_iv);
		mCoverSecondIv = (BaseImageView) itemView.findViewById(R.id.cover_2_iv);
		mCoverThirdIv = (BaseImageView) itemView.findViewById(R.id.cover_3_iv);
		mBlankPlaceView = itemView.findViewById(R.id.blank_place);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mLabelModel != null) {
					// The view's context is cast to BaseActivity, so the row must be inflated
					// inside such an activity.
					TagBroadcastListActivity.openActivity((BaseActivity) itemView.getContext(), mLabelModel.getId(), mLabelModel.getTitle());
				}
			}
		});
	}

	public void bindData(FeedLabel model) {
		mLabelModel = model;
		// model must not be null, because its title is read right away.
		mLabelTitle.setText(mLabelModel.getTitle());
		mLabelDes.setText(getDesForLabel(model.getReadCount(), model.getFollowCount()));
		bindPic();
	}

	private String getDesForLabel(long readNum, long followNum) {
		// The follow count is the first format argument and the read count the second, so the
		// placeholders in label_des must follow that order. Each number goes through
		// ClickUtils.formatNumber first.
		return String.format(itemView.getContext().getResources().getString(R.string.label_des),
				ClickUtils.formatNumber(followNum), ClickUtils.formatNumber(readNum));
	}

	private void bindPic() {
		// Three or more pictures show the strip using only the first three, so with five pictures
		// indexes 0 to 2 are shown and 3 and 4 are ignored. A null list, or one with fewer than
		// three pictures, hides the whole strip and shows the blank view instead; a label with two
		// pictures shows none of them.
		if (mLabelModel.getPics() != null && mLabelModel.getPics().size() >= 3) {
			mCoverContainerView.setVisibility(View.VISIBLE);
			mBlankPlaceView.setVisibility(View.GONE);
			bindPicData(mCoverFirstIv, mLabelModel.getPics().get(0));
			bindPicData(mCoverSecondIv, mLabelModel.getPics().get(1));
			bindPicData(mCoverThirdIv, mLabelModel.getPics().get(2));
		} else {
			MyLog.e("LabelItemHolder bind pic error less than three pic");
			mCoverContainerView.setVisibility(View.GONE);
			mBlankPlaceView.setVisibility(View.VISIBLE);

		}
	}


	/**
	 * Static so other holders can reuse it. The picture's height goes into setHeight, and
	 * the low-resolution URL is set as the source URI alongside the size-type-1 URL.
	 */
	public static void bindPicData(BaseImageView imageView, final ComicPicture picture) {
		String url = picture.getUrl();
		int w = picture.getWidth();
		int h = picture.getHeight();
		// The request size comes from the picture's own width and height, and picture must not be
		// null. Center-crop scaling applies to the placeholder, the loaded image and the failure
		// image.
		FrescoImageLoader.display(imageView, ImageRequestBuilder.fromFilePath(UrlAppendUtils.getUrlBySizeType(url, 1))
				.setWidth(w)
				.setHeight(h)
				.setSourceUri(Uri.parse(UrlAppendUtils.getLowUrl(url)))
				.setPlaceholderScaleType(ScalingUtils.ScaleType.CENTER_CROP)
				.setActualScaleType(ScalingUtils.ScaleType.CENTER_CROP)
				.setFailureScaleType(ScalingUtils.ScaleType.CENTER_CROP)
				.setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
				.setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
				.build());
	}
}
