/*
 * Binds a tag row. The tag name goes into the title, and the tag's icon is loaded through Fresco
 * at size type 6 with rounded corners, a placeholder, a failure image and a translucent color
 * filter.
 */
package com.xiaomi.channel.releasepost.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;
import com.xiaomi.channel.releasepost.model.MixTagInfo;

public class ListHolder extends RecyclerView.ViewHolder {
	private TextView mNameTextView;
	private SimpleDraweeView mTypeImageView;
	
	public ListHolder(View itemView) {
		super(itemView);
		mNameTextView = (TextView) itemView.findViewById(R.id.label_title);
		mTypeImageView = (SimpleDraweeView) itemView.findViewById(R.id.object_iv);
	}

	public void bindData(MixTagInfo model) {
		// model must not be null, because its name and icon URL are read directly.
		mNameTextView.setText(model.getTagName());
		// The view's width and height are read at bind time and are 0 before the first layout
		// pass. The height is passed through setHeight.
		ImageRequest request = ImageRequestBuilder
				.fromFilePath(UrlAppendUtils.getUrlBySizeType(model.getIconUrl(), 6))
				.setWidth(mTypeImageView.getWidth())
				.setHeight(mTypeImageView.getHeight())
				.setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
				.setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
				.setCornerRadii(new float[]{6.0F, 6.0F, 6.0F, 6.0F,
						6.0F, 6.0F, 6.0F, 6.0F
				})
				.build();
		// The request built above has eight corner-radius values, all 6.0. The color filter from
		// class_bg_trans_30 is set on the view before the image is displayed.
		mTypeImageView.setColorFilter(itemView.getResources().getColor(R.color.class_bg_trans_30));
		FrescoImageLoader.display(mTypeImageView, request);
	}
}
