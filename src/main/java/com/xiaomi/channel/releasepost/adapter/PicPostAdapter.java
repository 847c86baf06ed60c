package com.xiaomi.channel.releasepost.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.main.R;
import com.mi.live.data.repository.model.FeedLabel;
import com.xiaomi.channel.microbroadcast.adapter.BroadcastImgAdapter;
import com.xiaomi.channel.releasepost.holder.PostPicViewholders;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.releasepost.model.PicturePostReleaseData;
import com.xiaomi.channel.releasepost.view.DragRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Editor of a picture post: a title and text row on top, then the picture grid (pictures can be
 * dragged into a new order, an "add" cell follows until 9 are chosen), then the label row. It
 * also packs what was entered into release data.
 */
public class PicPostAdapter extends DragRecyclerView.AbsPhotoTouchAdapter {

    /** The grid's margins, columns and cell size are the broadcast picture grid's. */
    public static final int EDGE_LENGTH_NORMAL = BroadcastImgAdapter.EDGE_LENGTH_NORMAL;
    public static final int EDGE_LENGTH_BOUND = BroadcastImgAdapter.EDGE_LENGTH_BOUND;
    public static final int COLUMN_COUNT = BroadcastImgAdapter.COLUMN_COUNT;
    public static final int PIC_WIDTH_HEIGHT = BroadcastImgAdapter.PIC_WIDTH_HEIGHT;
    public static final int MAX_PIC_COUNT = 9;

    public static final int ITEM_TYPE_TEXT = 0;
    public static final int ITEM_TYPE_PIC = 1;
    public static final int ITEM_TYPE_PIC_ADD = 2;
    public static final int ITEM_TYPE_TAGS = 3;

    public interface OnOptionEventListener {
        void onPicAdd();

        /** position is the picture's index in the picture list. */
        void onPicDelete(int position);

        void onPicSwap(int fromPosition, int targetPosition);

        void onPicClick(int position, View itemView);

        void onZoneChoose();

        void onTagAdd();
    }

    private final RecyclerView mRecyclerView;
    private final List<PictureItemData> mPicList = new ArrayList<>();
    private final List<FeedLabel> mTagsList = new ArrayList<>();
    private String mTitle = "";
    private String mContent = "";
    private boolean mShowDeletePicBtn;
    private OnOptionEventListener mOnOptionEventListener;

    public PicPostAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setOnOptionEventListener(OnOptionEventListener listener) {
        mOnOptionEventListener = listener;
    }

    public void destroy() {
        mOnOptionEventListener = null;
    }

    public void addPhotoList(List<PictureItemData> list, boolean reload) {
        if (reload) {
            mPicList.clear();
        }
        mPicList.addAll(list);
        notifyDataSetChanged();
    }

    public void addTagsList(List<FeedLabel> list, boolean reload) {
        if (reload) {
            mTagsList.clear();
        }
        mTagsList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Shows a loaded draft: its title, text, pictures and labels.
     */
    public void setReEditDataAndNotify(PicturePostReleaseData data) {
        mTitle = data.getPostTitle() != null ? data.getPostTitle() : "";
        mContent = data.getContent() != null ? data.getContent() : "";
        mPicList.clear();
        mPicList.addAll(data.getPicList());
        mTagsList.clear();
        mTagsList.addAll(data.getLabelList());
        notifyDataSetChanged();
    }

    /**
     * What was entered, for a draft; null when nothing at all was entered.
     */
    public PicturePostReleaseData getDraftReleaseData() {
        if (TextUtils.isEmpty(mTitle) && TextUtils.isEmpty(mContent) && mPicList.isEmpty() && mTagsList.isEmpty()) {
            return null;
        }
        return packData();
    }

    /**
     * What was entered, for posting; null when there is neither text nor a picture to post.
     */
    public PicturePostReleaseData getPostReleaseData() {
        if (TextUtils.isEmpty(mContent.trim()) && mPicList.isEmpty()) {
            return null;
        }
        return packData();
    }

    private PicturePostReleaseData packData() {
        PicturePostReleaseData data = new PicturePostReleaseData();
        data.setPostTitle(mTitle);
        data.setContent(mContent);
        data.addPics(new ArrayList<>(mPicList));
        for (FeedLabel label : mTagsList) {
            data.addLabel(label);
        }
        return data;
    }

    /**
     * The text and label rows span the whole width, pictures one column.
     */
    public int getSpanLook(int position) {
        int type = getItemViewType(position);
        return (type == ITEM_TYPE_PIC || type == ITEM_TYPE_PIC_ADD) ? 1 : COLUMN_COUNT;
    }

    private boolean showAddCell() {
        return mPicList.size() < MAX_PIC_COUNT;
    }

    private int picCellCount() {
        return mPicList.size() + (showAddCell() ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        return 1 + picCellCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_TYPE_TEXT;
        }
        if (position == getItemCount() - 1) {
            return ITEM_TYPE_TAGS;
        }
        return position - 1 < mPicList.size() ? ITEM_TYPE_PIC : ITEM_TYPE_PIC_ADD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == ITEM_TYPE_TEXT) {
            return new TextHolder(context);
        } else if (viewType == ITEM_TYPE_TAGS) {
            return new TagsHolder(context);
        } else if (viewType == ITEM_TYPE_PIC) {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_pic_post, parent, false);
            return new PostPicViewholders.MultiViewHolder(view, new PostPicViewholders.OnMultiClickListner() {
                @Override
                public void onMultiClick(int position) {
                    if (mOnOptionEventListener != null) {
                        mOnOptionEventListener.onPicClick(position - 1, view);
                    }
                }

                @Override
                public void onMultiLongClick(int position) {
                    // A long press shows the delete buttons of every picture.
                    mShowDeletePicBtn = true;
                    for (int i = 1; i <= mPicList.size(); i++) {
                        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
                        if (holder instanceof PostPicViewholders.MultiViewHolder) {
                            ((PostPicViewholders.MultiViewHolder) holder).setDeleteBtnVisibility(true);
                        }
                    }
                }

                @Override
                public void onMultiDeleteClick(int position) {
                    int index = position - 1;
                    if (index < 0 || index >= mPicList.size()) {
                        return;
                    }
                    mPicList.remove(index);
                    if (mOnOptionEventListener != null) {
                        mOnOptionEventListener.onPicDelete(index);
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_add_pic_post, parent, false);
            return new PostPicViewholders.PicPostAddViewHolder(view, new PostPicViewholders.OnPicAddClickListner() {
                @Override
                public void onPicAddClick(int position) {
                    if (mOnOptionEventListener != null) {
                        mOnOptionEventListener.onPicAdd();
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TextHolder) {
            ((TextHolder) holder).bind();
        } else if (holder instanceof TagsHolder) {
            ((TagsHolder) holder).bind();
        } else if (holder instanceof PostPicViewholders.MultiViewHolder) {
            PostPicViewholders.MultiViewHolder picHolder = (PostPicViewholders.MultiViewHolder) holder;
            picHolder.setDeleteBtnVisibility(mShowDeletePicBtn);
            picHolder.setplayBtnVisibility(false);
            picHolder.setPic(mPicList.get(position - 1));
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (!isItemMovable(fromPosition) || !isItemMovable(toPosition)) {
            return false;
        }
        // Moved one step at a time so the listener can mirror each swap in its own list.
        int from = fromPosition - 1;
        int to = toPosition - 1;
        int step = from < to ? 1 : -1;
        for (int i = from; i != to; i += step) {
            Collections.swap(mPicList, i, i + step);
            if (mOnOptionEventListener != null) {
                mOnOptionEventListener.onPicSwap(i, i + step);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public boolean isItemMovable(int position) {
        return getItemViewType(position) == ITEM_TYPE_PIC;
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return new SpaceItemDecoration();
    }

    /**
     * Spaces the picture cells like the broadcast picture grid; full-width rows get no offset.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION || getSpanLook(position) != 1) {
                return;
            }
            int cell = position - 1;
            int column = cell % COLUMN_COUNT;
            if (column == 0) {
                outRect.left = EDGE_LENGTH_BOUND;
            } else {
                outRect.left = EDGE_LENGTH_BOUND + (PIC_WIDTH_HEIGHT + EDGE_LENGTH_NORMAL) * column
                        - ScreenUtils2.getScreenShortSide() / COLUMN_COUNT * column;
            }
            outRect.bottom = EDGE_LENGTH_NORMAL;
        }
    }

    /**
     * Title and text inputs; what is typed is kept in the adapter at once.
     */
    class TextHolder extends RecyclerView.ViewHolder {
        private final EditText mTitleEt;
        private final EditText mContentEt;
        private boolean mBinding;

        TextHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mTitleEt = new EditText(context);
            mTitleEt.setSingleLine(true);
            mContentEt = new EditText(context);
            mContentEt.setMinLines(3);
            root.addView(mTitleEt, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(mContentEt, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mTitleEt.addTextChangedListener(new SimpleWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (!mBinding) {
                        mTitle = s.toString();
                    }
                }
            });
            mContentEt.addTextChangedListener(new SimpleWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (!mBinding) {
                        mContent = s.toString();
                    }
                }
            });
        }

        void bind() {
            mBinding = true;
            if (!mTitle.equals(mTitleEt.getText().toString())) {
                mTitleEt.setText(mTitle);
            }
            if (!mContent.equals(mContentEt.getText().toString())) {
                mContentEt.setText(mContent);
            }
            mBinding = false;
        }
    }

    /**
     * The chosen labels; a tap opens the label choice.
     */
    class TagsHolder extends RecyclerView.ViewHolder {
        private final TextView mTagsTv;

        TagsHolder(Context context) {
            super(new TextView(context));
            mTagsTv = (TextView) itemView;
            mTagsTv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mTagsTv.setOnClickListener(v -> {
                if (mOnOptionEventListener != null) {
                    mOnOptionEventListener.onTagAdd();
                }
            });
        }

        void bind() {
            StringBuilder sb = new StringBuilder();
            for (FeedLabel label : mTagsList) {
                if (sb.length() > 0) {
                    sb.append("  ");
                }
                sb.append('#').append(label.getName());
            }
            mTagsTv.setText(sb.length() > 0 ? sb.toString() : "#");
        }
    }

    abstract static class SimpleWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
