/*
 * Shows a list of favorite items in a RecyclerView and lets the user mark items for selection.
 * Each item gets one of three row layouts, and rows that are shown or hidden depend on the isShow
 * flag. The adapter owns the item list mData: callers fill it through updateDatas and read it back
 * through getData. Each item's flagged field holds its selection, which setSelect, setSelectAll
 * and setSelecting change before asking the RecyclerView to redraw. A row tap goes to the
 * IItemClickListener, while a tap on a row's select mark posts an event on the default EventBus.
 */
package com.xiaomi.channel.main.myinfo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.UriImageRequest;
import com.base.image.fresco.FrescoImageLoader;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.repository.model.FavoritesInfo2;
import com.evteria.live.main.R;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.main.myinfo.notify.ManagerNewMessagePresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Row kinds returned by getItemViewType and switched on in onCreateViewHolder to choose a
	 * layout and holder class.
	 */
	public static final int ITEM_VIEW_TYPE_PIC = 0;
	public static final int ITEM_VIEW_TYPE_VIDEO = 1;
	public static final int ITEM_VIEW_TYPE_TEXT = 2;
	/**
	 * Eight equal corner radius values, shared by the cover loads in both the picture and video
	 * holders.
	 */
	public static final float[] PIC_CORNER = new float[]{
			6f, 6f, 6f, 6f,
			6f, 6f, 6f, 6f
	};
	/**
	 * Called on row taps and long presses without a null check, so it must be non-null whenever
	 * rows can be clicked.
	 */
	IItemClickListener itemClickListener;
	private boolean isSelect = false;
	/**
	 * Whether the select mark is visible on each row; it is set by setShow and applied only on a
	 * full bind.
	 */
	private boolean isShow = false;
	/**
	 * Passed to the holders as the mark's first selected state, which onBindData then overrides
	 * with the item's flag. Turning it off clears every item's flag.
	 */
	private boolean isSelecting = false;
	/**
	 * Created here and never reassigned in this class. getData hands out this same list object.
	 */
	protected List<FavoritesInfo2> mData = new ArrayList<>();
	protected Context mContext;

	public BaseListAdapter(Context context, IItemClickListener itemClickListener) {
		this.mContext = context;
		this.itemClickListener = itemClickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// An unknown view type leaves holder null. getItemViewType only ever returns the three
		// constants.
		RecyclerView.ViewHolder holder = null;
		View view = null;
		switch (viewType) {
			case ITEM_VIEW_TYPE_PIC:
				view = LayoutInflater.from(mContext).inflate(R.layout.item_my_collect_pic, parent, false);
				holder = new PicViewHolder(view);
				break;
			case ITEM_VIEW_TYPE_VIDEO:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_collect_video, null);
				holder = new VideoViewHolder(view);
				break;
			case ITEM_VIEW_TYPE_TEXT:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_collect_text, null);
				holder = new TextViewHolder(view);
				break;
		}
		return holder;
	}

	@Override
	public int getItemViewType(int position) {
		// A favType of 6 means a video row whatever the covers are. Otherwise at least one cover
		// URL gives a picture row, and none gives a text row. For example, favType 3 with two
		// covers gives PIC, and favType 3 with an empty list gives TEXT. The cover list is read
		// with size() directly, so it must be non-null for non-video items.
		if (mData.get(position).getBase().getFavType() == 6) {
			return ITEM_VIEW_TYPE_VIDEO;
		}

		if (mData.get(position).getDetail().getCoverUrlList().size() > 0) {
			return ITEM_VIEW_TYPE_PIC;
		}
		return ITEM_VIEW_TYPE_TEXT;

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position, List payloads) {
		if (viewHolder == null) {
			MyLog.warn(ManagerNewMessagePresenter.TAG + " onBindViewHolder holder == null");
			return;
		}
		if (payloads.isEmpty()) {
			onBindViewHolder(viewHolder, position);
		} else {//payloads不为空的时候只刷新选中状态
			// The tag is refreshed here too, so it matches the position that the RecyclerView
			// passed in.
			viewHolder.itemView.setTag(position);
			if (viewHolder instanceof PicViewHolder) {
				PicViewHolder picViewHolder = (PicViewHolder) viewHolder;
				picViewHolder.mSelectImg.setSelected(mData.get(position).flagged);
			} else if (viewHolder instanceof VideoViewHolder) {
				VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
				videoViewHolder.mSelectImg.setSelected(mData.get(position).flagged);
			} else if (viewHolder instanceof TextViewHolder) {
				TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
				textViewHolder.mSelectImg.setSelected(mData.get(position).flagged);
			}
		}

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		if (viewHolder == null) {
			MyLog.warn(ManagerNewMessagePresenter.TAG + " onBindViewHolder holder == null");
			return;
		}
		viewHolder.itemView.setTag(position);

		// The order of the two holder calls matters. setSelectShow sets the mark's visibility and
		// sets it to isSelecting, then onBindData sets it to the item's flagged value, so the flag
		// decides what is shown.
		if (viewHolder instanceof PicViewHolder) {
			PicViewHolder picViewHolder = (PicViewHolder) viewHolder;
			picViewHolder.setSelectShow(isShow, isSelecting);
			picViewHolder.onBindData(mData.get(position), picViewHolder);
		} else if (viewHolder instanceof VideoViewHolder) {
			VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
			videoViewHolder.setSelectShow(isShow, isSelecting);
			videoViewHolder.onBindData(mData.get(position), videoViewHolder);
		} else if (viewHolder instanceof TextViewHolder) {
			TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
			textViewHolder.setSelectShow(isShow, isSelecting);
			textViewHolder.onBindData(mData.get(position), textViewHolder);
		} else {
			return;
		}
		// The listeners capture the position at bind time. The adapter's own list changes either
		// append at the end or call notifyDataSetChanged, which rebinds rows with their new
		// positions. ClickUtils drops a tap that follows the previous one too quickly.
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickUtils.isFastDoubleClick()) {
					return;
				}
				itemClickListener.onClick(position);
			}
		});
		viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				itemClickListener.onLongClick(position);
				// Returning true consumes the long press, so no click follows on release.
				return true;
			}
		});

	}

	/**
	 * An index outside 0..size-1 throws from ArrayList.get.
	 */
	public FavoritesInfo2 getItem(int position) {
		return mData.get(position);
	}

	public void setSelect(int position) {
		// This toggles the flag. For example, false becomes true, and the payload bind then shows
		// the row's mark as selected. The non-empty payload keeps the bind down to the mark alone.
		mData.get(position).flagged = !mData.get(position).flagged;
		notifyItemChanged(position, "select_refresh");
	}

	public List<FavoritesInfo2> getData() {
		return mData;
	}

	/**
	 * Every item gets the same flag, followed by a full redraw.
	 */
	public void setSelectAll(boolean bln) {
		for (FavoritesInfo2 item : mData) {
			item.flagged = bln;
		}
		notifyDataSetChanged();
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
		notifyDataSetChanged();
	}

	/**
	 * With isClear set, the list is replaced and fully redrawn. Otherwise the items are appended
	 * and only the new range is announced. For example, 10 items plus 5 gives start 10 and
	 * notifyItemRangeInserted(10, 5). The raw List must hold only FavoritesInfo2 objects, or
	 * reading them back later fails with a cast error.
	 */
	public void updateDatas(List datas, boolean isClear) {
		if (isClear) {
			mData.clear();
		}
		int start = mData.size();
		mData.addAll(datas);

		if (isClear) {
			notifyDataSetChanged();
		} else {
			notifyItemRangeInserted(start, mData.size() - start);
		}

	}

	@Override
	public int getItemCount() {
		// mData is set when the field is created, so the null branch cannot occur through this
		// class alone.
		return mData == null ? 0 : mData.size();
	}

	/**
	 * A full redraw is used after removal so that the positions captured by row click listeners
	 * are bound again.
	 */
	public void removeData(int position) {
		mData.remove(position);
		MyLog.infoWithTag("WTF", "position " +position + " data " + mData.size());
		notifyDataSetChanged();
	}

	public void removeAllItem() {
		mData.clear();
		notifyDataSetChanged();
	}

	public void setSelecting(boolean isSelecting) {
		this.isSelecting = isSelecting;
		// Leaving selection mode clears all flags through setSelectAll, which already redraws. The
		// redraw after it covers the case of entering selection mode.
		if (!this.isSelecting) {
			setSelectAll(false);
		}
		notifyDataSetChanged();
	}

	/**
	 * Holds a row that has a cover image, a title, an uploader name and a select mark.
	 */
	public static class PicViewHolder extends RecyclerView.ViewHolder {
		private SimpleDraweeView mCover;
		private TextView mTitle;
		private TextView mName;
		public ImageView mSelectImg;

		public PicViewHolder(View itemView) {
			super(itemView);
			mCover = (SimpleDraweeView) itemView.findViewById(R.id.biv_book_cover);
			mSelectImg = (ImageView) itemView.findViewById(R.id.select_img);
			mTitle = (TextView) itemView.findViewById(R.id.tv_title);
			mName = (TextView) itemView.findViewById(R.id.tv_name);
		}

		public void setSelectShow(boolean show, boolean checked) {
			// When the mark is hidden, its selected state is left as it was.
			mSelectImg.setVisibility(show ? View.VISIBLE : View.GONE);
			if (show) {
				mSelectImg.setSelected(checked);
			}
		}

		public void setIsBottom(boolean state) {
		}

		public void setLine(boolean state) {
		}

		public void setType(String bookType) {
		}

		/**
		 * Only the first cover URL is loaded. Nothing is requested when the list is null or empty,
		 * or when that URL is empty. The request size is taken from the cover view's current width
		 * and height.
		 */
		public void onBindData(final FavoritesInfo2 favoritesInfo2, PicViewHolder viewHolder) {

			ImageRequest imageRequest = null;
			if (favoritesInfo2.getDetail().getCoverUrlList() != null && favoritesInfo2.getDetail().getCoverUrlList().size() > 0) {
				final String serverUrl = favoritesInfo2.getDetail().getCoverUrlList().get(0);
				if (!TextUtils.isEmpty(serverUrl)) {
					imageRequest = new UriImageRequest(serverUrl);
				}

				if (imageRequest != null) {
					imageRequest.setLocalOnly(false);
					imageRequest.setWidth(mCover.getWidth());
					imageRequest.setHeight(mCover.getHeight());
					imageRequest.setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures));
					imageRequest.setCornerRadii(PIC_CORNER);
					imageRequest.setSampleSize(GlobalData.getApplication().getResources().getColor(R.color.black_20_transparent));
					imageRequest.setAspectRatio(GlobalData.getApplication().getResources().getDimension(R.dimen.margin_1));

					FrescoImageLoader.loadImage(mCover, imageRequest);
				}
			}

			mTitle.setText(favoritesInfo2.getDetail().getTitle());
			mName.setText(favoritesInfo2.getDetail().getUploaderNick());
			mSelectImg.setSelected(favoritesInfo2.flagged);
			// Tapping the mark flips only the view's selected state and posts that new state with
			// the item. The item's flagged field is not changed here, so keeping it in step is
			// left to whoever handles the event.
			mSelectImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mSelectImg.setSelected(!mSelectImg.isSelected());
					EventBus.getDefault().post(new EventClass.CollectSelectClickEvent(mSelectImg.isSelected(), favoritesInfo2));
				}
			});
		}
	}

	/**
	 * Binds a video row the same way as the picture holder, using its own layout.
	 */
	protected static class VideoViewHolder extends RecyclerView.ViewHolder {
		private SimpleDraweeView mCover;
		private TextView mTitle;
		private TextView mName;
		public ImageView mSelectImg;

		public VideoViewHolder(View itemView) {
			super(itemView);
			mCover = (SimpleDraweeView) itemView.findViewById(R.id.biv_book_cover);
			mSelectImg = (ImageView) itemView.findViewById(R.id.select_img);
			mTitle = (TextView) itemView.findViewById(R.id.tv_title);
			mName = (TextView) itemView.findViewById(R.id.tv_name);
		}

		public void setSelectShow(boolean show, boolean checked) {
			mSelectImg.setVisibility(show ? View.VISIBLE : View.GONE);
			if (show) {
				mSelectImg.setSelected(checked);
			}
		}

		public void onBindData(final FavoritesInfo2 favoritesInfo2, VideoViewHolder viewHolder) {

			ImageRequest imageRequest = null;
			if (favoritesInfo2.getDetail().getCoverUrlList() != null && favoritesInfo2.getDetail().getCoverUrlList().size() > 0) {
				final String serverUrl = favoritesInfo2.getDetail().getCoverUrlList().get(0);
				if (!TextUtils.isEmpty(serverUrl)) {
					imageRequest = new UriImageRequest(serverUrl);
				}

				if (imageRequest != null) {
					imageRequest.setLocalOnly(false);
					imageRequest.setWidth(mCover.getWidth());
					imageRequest.setHeight(mCover.getHeight());
					imageRequest.setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures));
					imageRequest.setCornerRadii(PIC_CORNER);
					imageRequest.setSampleSize(GlobalData.getApplication().getResources().getColor(R.color.black_20_transparent));
					imageRequest.setAspectRatio(GlobalData.getApplication().getResources().getDimension(R.dimen.margin_1));

					FrescoImageLoader.loadImage(mCover, imageRequest);
				}
			}

			mTitle.setText(favoritesInfo2.getDetail().getTitle());
			mName.setText(favoritesInfo2.getDetail().getUploaderNick());
			mSelectImg.setSelected(favoritesInfo2.flagged);
			mSelectImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mSelectImg.setSelected(!mSelectImg.isSelected());
					EventBus.getDefault().post(new EventClass.CollectSelectClickEvent(mSelectImg.isSelected(), favoritesInfo2));
				}
			});
		}

	}

	/**
	 * Binds a row with no image: mCover is a TextView that shows the item's detail text instead of
	 * a picture.
	 */
	protected static class TextViewHolder extends RecyclerView.ViewHolder {
		private TextView mCover;
		private TextView mTitle;
		private TextView mName;
		public ImageView mSelectImg;

		public TextViewHolder(View itemView) {
			super(itemView);
			mCover = (TextView) itemView.findViewById(R.id.tv_image_text);
			mSelectImg = (ImageView) itemView.findViewById(R.id.select_img);
			mTitle = (TextView) itemView.findViewById(R.id.tv_title);
			mName = (TextView) itemView.findViewById(R.id.tv_name);
		}

		public void setSelectShow(boolean show, boolean checked) {
			mSelectImg.setVisibility(show ? View.VISIBLE : View.GONE);
			if (show) {
				mSelectImg.setSelected(checked);
			}
		}

		public void onBindData(final FavoritesInfo2 favoritesInfo2, TextViewHolder viewHolder) {

			mCover.setText(favoritesInfo2.getDetail().getText());
			mTitle.setText(favoritesInfo2.getDetail().getTitle());
			mName.setText(favoritesInfo2.getDetail().getUploaderNick());
			mSelectImg.setSelected(favoritesInfo2.flagged);
			mSelectImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mSelectImg.setSelected(!mSelectImg.isSelected());
					EventBus.getDefault().post(new EventClass.CollectSelectClickEvent(mSelectImg.isSelected(), favoritesInfo2));
				}
			});
		}
	}

	/**
	 * Receives row taps and long presses from onBindViewHolder. Only the single-argument onClick
	 * and onLongClick are called in this class.
	 */
	public interface IItemClickListener {
		public void onClick(int postion, int type, long id, String message);

		public void onClick(int position);

		public void onLongClick(int position);
	}
};
