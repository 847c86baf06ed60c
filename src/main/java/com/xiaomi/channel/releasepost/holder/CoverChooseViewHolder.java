/*
 * Shows one candidate cover image in a list row and reports taps on the row to an optional
 * listener. bind loads the image from a file path at 60dp square and sets the selected state on
 * the shadow view.
 */
package com.xiaomi.channel.releasepost.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.main.R;
import com.xiaomi.channel.releasepost.listener.CoverListener;

public class CoverChooseViewHolder extends RecyclerView.ViewHolder {

	private View mCover;

	private ImageView mShadow;

	public CoverChooseViewHolder(View itemView, final CoverListener.OnCoverChooseListener listener) {
		super(itemView);
		mCover = itemView.findViewById(R.id.cover);
		mShadow = (ImageView) itemView.findViewById(R.id.shadow);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					// The position is read when the click happens, so it follows the row's current
					// place in the layout.
					listener.onCoverChoose(getLayoutPosition());
				}
			}
		});
	}

	public void bind(String path, boolean selected) {
		// An empty or null path returns before anything is loaded, so the row keeps its previous
		// image and selection state.
		if (TextUtils.isEmpty(path)) {
			return;
		}
		FileUri fileUri = new FileUri(path);
		// Both decode dimensions are 60dp converted to pixels. mCover must be a SimpleDraweeView
		// for the cast below.
		fileUri.setWidth(ScreenUtils2.dpToPx(60.0F));
		fileUri.setHeight(ScreenUtils2.dpToPx(60.0F));
		fileUri.setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.image_placeholder_620_300));
		FrescoImageLoader.display((SimpleDraweeView) mCover, fileUri);
		setSelected(selected);
	}

	public void setSelected(boolean selected) {
		if (selected) {
			mShadow.setSelected(true);
		} else {
			mShadow.setSelected(false);
		}
	}
}
