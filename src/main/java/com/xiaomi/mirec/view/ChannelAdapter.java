/*
 * Backs a RecyclerView grid with two sections of channels, each led by a title row: the user's
 * channels, then the other channels. Adapter positions map onto the two lists as 0 for the first
 * title, 1 to mySize for myChannelData, mySize + 1 for the second title, and every position after
 * that for moreChannelData. Tapping an item in the second section moves it up into the first, at
 * no later slot than INSERT_CHANNEL_POSITION. In edit mode, tapping a movable item in the first
 * section moves it to the head of the second. When the needed neighbour view is on screen, a
 * floating copy flies across the parent layout while the data move is notified, and leading
 * channels matching the configured fixed list can't be removed or dragged, with drag reordering
 * arriving through onItemMove.
 */
package com.xiaomi.mirec.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mirec.OnItemMoveListener;
import com.xiaomi.mirec.R;
import com.xiaomi.mirec.manager.ConfigUpdateManager;
import com.xiaomi.mirec.model.ChannelModel;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.utils.QuickClickUtils;

import java.util.List;

/**
 * Both lists are the caller's own instances and are changed in place on every move, so the caller
 * sees the new order.
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemMoveListener {

    public static final int TYPE_MY_CHANNEL_TITLE = 0;            //"我的频道"标题
    public static final int TYPE_MY_CHANNEL_ITEM = 1;             //我的频道列表项
    public static final int TYPE_MORE_CHANNEL_TITLE = 2;          //"更多频道"标题
    public static final int TYPE_MORE_CHANNEL_ITEM = 3;           //更多频道列表项

    private static final long ANIM_TIME = 360;
    /**
     * Used as an adapter position: once myChannelData holds 9 or more items, a channel moved up
     * lands at adapter position 9, which is list index 8.
     */
    private static final int INSERT_CHANNEL_POSITION = 9;    //更多频道移入我的频道时的最大插入位置
    private boolean isEditMode;     //当前界面是否为编辑模式

    private static final int ALL_HEADER_COUNT = 2; // 我的频道标题（1个） + 更多频道标题（1个）
    private static final int MY_HEADER_COUNT = 1; // 我的频道标题（1个）

    private LayoutInflater inflater;
    private ItemTouchHelper itemTouchHelper;

    private List<ChannelModel> myChannelData;
    private List<ChannelModel> moreChannelData;
    /**
     * Keyed by index in myChannelData, not by adapter position; filled only in the constructor and
     * left as is when items later move.
     */
    private SparseArray<String> fixedChannels;

    private OnItemClickListener onItemClickListener;
    private OnEditModeChangeListener onEditModeChangeListener;

    public interface OnItemClickListener {

        void onChannelSelected(View view, @NonNull RecyclerView.ViewHolder holder, int position);
    }


    public ChannelAdapter(Context context,
                          ItemTouchHelper itemTouchHelper,
                          List<ChannelModel> myChannelData,
                          List<ChannelModel> moreChannelData) {

        this.inflater = LayoutInflater.from(context);
        this.itemTouchHelper = itemTouchHelper;

        this.myChannelData = myChannelData;
        this.moreChannelData = moreChannelData;
        fixedChannels = new SparseArray<>();
        // Each leading index is checked on its own: it is fixed when the configured name at that
        // index equals the channel name at the same index. With two configured entries where only
        // the first matches myChannelData[0], only index 0 is fixed. A shorter list simply yields
        // no match for the missing indices.
        for (int i = 0; i < ConfigUpdateManager.FIXED_CHANNELS.length; i++) {
            if (myChannelData.size() > i && ConfigUpdateManager.FIXED_CHANNELS[i].first.equals(myChannelData.get(i).getName())) {
                fixedChannels.put(i, myChannelData.get(i).getName());
            }
        }

    }
    /**
     * 检查一个item是不是可拖拽的（不固定的频道）
     * @param adapterPosition
     * @return true不可拖拽，false可以拖拽
     */
    private boolean isFixedPosition(int adapterPosition){
        // Subtracts the title row to get a list index; position 0 maps to -1, which never has a
        // key.
        return fixedChannels.get(adapterPosition - MY_HEADER_COUNT) != null;
    }

    @Override
    public int getItemViewType(int position) {

        // With 3 of the user's channels: 0 is the first title, 1 to 3 are those channels, 4 is the
        // second title, and 5 onward are the other channels.
        if (position == 0) {
            return TYPE_MY_CHANNEL_TITLE;
        } else if (position == myChannelData.size() + MY_HEADER_COUNT) {
            return TYPE_MORE_CHANNEL_TITLE;
        } else if (position > 0 && position < myChannelData.size() + MY_HEADER_COUNT) {
            return TYPE_MY_CHANNEL_ITEM;
        } else {
            return TYPE_MORE_CHANNEL_ITEM;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {

            case TYPE_MY_CHANNEL_TITLE:
                view = inflater.inflate(R.layout.channel_item_my_title, parent, false);
                final MyChannelTitleHolder titleHolder = new MyChannelTitleHolder(view);
                // The edit toggle flips the mode on the attached views without a rebind; taps that
                // QuickClickUtils reports as quick are dropped.
                titleHolder.editTv.setOnClickListener((v -> {
                    if (QuickClickUtils.isQuick()) {
                        return;
                    }
                    startEditMode((RecyclerView)parent, !isEditMode);
                }));
                holder = titleHolder;
                break;

            case TYPE_MY_CHANNEL_ITEM:
                view = inflater.inflate(R.layout.channel_item_my_channel, parent, false);
                final MyChannelHolder myHolder = new MyChannelHolder(view);
                myHolder.itemView.setOnClickListener((v)->{
                    if (QuickClickUtils.isQuick()) {
                        return;
                    }
                    // The position is read at click time rather than at bind time, because rows
                    // shift as channels move.
                    int pos = myHolder.getAdapterPosition();
                    if (isEditMode){
                        //当前处于编辑模式，则进行item移动动画
                        if (isFixedPosition(pos)){
                            return;
                        }
                        moveMyToMore((RecyclerView)parent, pos);
                    } else {
                        //当前不处于编辑模式，点击事件交给外部处理
                        if (null != onItemClickListener) {
                            onItemClickListener.onChannelSelected(v, myHolder, pos - MY_HEADER_COUNT);
                        }
                    }
                });
                // A long press on a movable item enters edit mode if needed and starts a drag
                // through the ItemTouchHelper; returning true consumes the press, even on fixed
                // items, so no click follows.
                myHolder.itemView.setOnLongClickListener((v)->{
                    //判断当前是否处于编辑模式
                    if (isFixedPosition(myHolder.getAdapterPosition())){
                        return true;
                    }
                    if (!isEditMode){
                        startEditMode((RecyclerView)parent, true);
                    }
                    itemTouchHelper.startDrag(myHolder);
                    return true;
                });
                holder = myHolder;
                break;

            case TYPE_MORE_CHANNEL_TITLE:
                view = inflater.inflate(R.layout.channel_item_more_title, parent, false);
                // The second title binds no data, so a bare holder is enough.
                holder = new RecyclerView.ViewHolder(view) {};  //这里创建了一个匿名类
                break;

            case TYPE_MORE_CHANNEL_ITEM:
                view = inflater.inflate(R.layout.channel_item_more_channel, parent, false);
                final MoreChannelHolder moreHolder = new MoreChannelHolder(view);
                // Second-section rows listen on the text view only, while first-section rows
                // listen on the whole itemView.
                moreHolder.textView.setOnClickListener((v) -> {
                    if (QuickClickUtils.isQuick()) {
                        return;
                    }
                    moveMoreToMy((RecyclerView)parent, moreHolder.getAdapterPosition());
                });
                holder = moreHolder;
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Computed for every row type but only used by first-section rows.
        boolean isFixed = isFixedPosition(position);
        // In the first section the delete icon shows only in edit mode and never on fixed
        // channels, and fixed channels get their own text color. Second-section rows get a "+ "
        // prefix, which getTranslateView strips again.
        if (holder instanceof MyChannelHolder) {
            ((MyChannelHolder) holder).textView.setText(myChannelData.get(position - MY_HEADER_COUNT).getName());
            //固定的频道不可拖拽不可删除
            ((MyChannelHolder)holder).deleteChannelIv.setVisibility(isFixed || !isEditMode ? View.INVISIBLE : View.VISIBLE);
            ((MyChannelHolder)holder).textView.setTextColor(ApplicationStatus.getApplicationContext().getResources().getColor(isFixed ? R.color.channel_item_fixed_text_color : R.color.channel_item_normal_text_color));
        } else if (holder instanceof MoreChannelHolder) {
            ((MoreChannelHolder) holder).textView.setText("+ " + moreChannelData.get(position - ALL_HEADER_COUNT - myChannelData.size()).getName());
        } else if (holder instanceof MyChannelTitleHolder) {
            ((MyChannelTitleHolder) holder).editTv.setText(isEditMode ? R.string.finish_edit_channel : R.string.channel_edit);
            ((MyChannelTitleHolder) holder).summaryTv.setText(isEditMode ? R.string.drag_to_sort_channel : R.string.click_to_channel_page);
        }
    }


    @Override
    public int getItemCount() {
        // Both title rows are always counted, so two empty lists still give 2 rows.
        return myChannelData.size() + moreChannelData.size() + ALL_HEADER_COUNT;
    }

    /**
     * 进入/退出编辑模式，并刷新整个列表
     */
    public void startEditMode(boolean isEdit) {
        // Returns without notifying when the mode is unchanged; the full rebind lets
        // onBindViewHolder apply the new mode to every row.
        if (isEdit != isEditMode) {
            isEditMode = isEdit;
            notifyDataSetChanged();
            if (onEditModeChangeListener != null) {
                onEditModeChangeListener.onEditModeChanged(isEditMode);
            }
        }
    }

    /**
     * 进入/退出编辑模式
     */
    private void startEditMode(RecyclerView rv, boolean isEdit){
        // Updates only attached views, with no rebind, then informs the listener. Rows bound
        // later take the mode from isEditMode in onBindViewHolder.
        isEditMode = isEdit;
        //显示或隐藏recyclerview中的删除图标
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Rows without a delete icon, such as the titles and second-section rows, return null
            // here and are skipped.
            ImageView iv = rv.getChildAt(i).findViewById(R.id.iv_delete_channel_item);
            if (iv != null) {
                iv.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            }
        }
        //固定的不显示删除按钮
        for (int i = 0; i < fixedChannels.size(); i++) {
            // Keys of fixedChannels are list indices, so i + 1 is the matching adapter position;
            // the loop checks each index from 0 to size - 1 for a key.
            if (fixedChannels.get(i) != null) {
                View frozen = rv.getLayoutManager().findViewByPosition(i + 1);
                if (frozen != null) {
                    frozen.findViewById(R.id.iv_delete_channel_item).setVisibility(View.GONE);
                }
            }
        }
        // Position 0 is the first title; if it is scrolled off, onBindViewHolder sets its texts
        // when it comes back.
        View titleView = rv.getLayoutManager().findViewByPosition(0);
        if (titleView != null) {
            final TextView summary = titleView.findViewById(R.id.tv_channel_title_summary);
            final TextView edit = titleView.findViewById(R.id.tv_channel_edit);
            summary.setText(isEditMode ? R.string.drag_to_sort_channel : R.string.click_to_channel_page);
            edit.setText(isEditMode ? R.string.finish_edit_channel : R.string.channel_edit);
        }
        // Unlike the public overload, this notifies without checking whether the mode changed.
        if (onEditModeChangeListener != null) {
            onEditModeChangeListener.onEditModeChanged(isEditMode);
        }
    }

    public boolean isEditMode(){
        return isEditMode;
    }

    private int getMoreChannelStartPosition(){
        return myChannelData.size() +ALL_HEADER_COUNT;
    }

    /**
     * Adapter position where a channel moved up will land: just after the last of the user's
     * channels, capped at INSERT_CHANNEL_POSITION. With 4 channels it is 5; with 12 it is 9.
     */
    private int getMoreToMyTargetPosition() {
        if(myChannelData.size() < INSERT_CHANNEL_POSITION) {
            return  myChannelData.size() + 1;
        } else {
            return INSERT_CHANNEL_POSITION;
        }
    }

    /**
     * Adapter position of the view used as the landing reference. With 4 channels it is 4, the
     * last of them; with 12 it is 9; with an empty list it is 0, the title row.
     */
    private int getMoreToMyPrePosition() {
        if(myChannelData.size() >= INSERT_CHANNEL_POSITION) {
            return INSERT_CHANNEL_POSITION;
        } else {
            return myChannelData.size() + 1 - MY_HEADER_COUNT;
        }
    }
    /**
     * 移动我的频道到更多频道
     * @param rv
     * @param adapterPosition
     */
    private void moveMyToMore(RecyclerView rv, int adapterPosition){
        // preView is the first second-section row, and the moved channel will take its place at
        // the head of that section.
        View preView = rv.getLayoutManager().findViewByPosition(myChannelData.size() + ALL_HEADER_COUNT);
        View currentView = rv.getLayoutManager().findViewByPosition(adapterPosition);
        // indexOfChild gives -1 for a null or detached view, so the animation runs only when that
        // row is on screen; otherwise only the data moves.
        if (rv.indexOfChild(preView) >= 0){
            //如果更多频道的第一个位置可见，才进行移动动画，否则就直接移动数据
            int columnCount = ((GridLayoutManager)rv.getLayoutManager()).getSpanCount();
            int myLastLeft = preView.getLeft();
            int myLastTop = preView.getTop();
            // After the removal the second title moves up. If the first section's last row held a
            // single item (size % columns == 1, e.g. 5 channels in 4 columns), that row disappears
            // and everything below rises one row, so the target top is raised by one row height.
            if (myChannelData.size() % columnCount == 1) {    //换行
                myLastTop -= preView.getHeight();
            }
            //移动数据
            moveDataMyToMore(adapterPosition);
            //显示动画
            startAnimation(rv, currentView, myLastLeft, myLastTop, false);
        } else {
            //移动数据
            moveDataMyToMore(adapterPosition);
        }
    }

    /**
     * 移动数据
     * @param adapterPosition
     */
    private void moveDataMyToMore(int adapterPosition){
        // Positions past the end of the list are ignored. The model is unlocked, removed and put
        // at index 0 of moreChannelData; after the removal, size + 2 is the first second-section
        // position, which is where notifyItemMoved places it.
        final int moveModelPos = adapterPosition - MY_HEADER_COUNT;
        if (moveModelPos > myChannelData.size ()- 1){
            return;
        }
        ChannelModel model = myChannelData.get(moveModelPos);
        model.setLock(false);
        myChannelData.remove(moveModelPos);
        moreChannelData.add(0, model);
        notifyItemMoved(adapterPosition, myChannelData.size() + ALL_HEADER_COUNT);
    }

    /**
     * 移动更多频道到我的频道
     * @param rv
     * @param adapterPosition
     */
    private void moveMoreToMy(RecyclerView rv, int adapterPosition) {
        // The landing spot is measured from the views on screen before the data changes; then the
        // data moves and a floating copy is animated to that spot.
        final RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        int columnCount = ((GridLayoutManager) layoutManager).getSpanCount();   //获取网格布局的列数

        final View currentView = layoutManager.findViewByPosition(adapterPosition);     //被点击的view
        final int insertPrePosition = getMoreToMyPrePosition();//最终要添加到我的频道中item的前一个位置

        final int insertTargetPosition = getMoreToMyTargetPosition();  //插入的位置

        // 我的频道 + 最后一个位置的频道
        final View preView = layoutManager.findViewByPosition(insertPrePosition);  //最终要添加到我的频道中item的前一个view

        if (rv.indexOfChild(preView) >= 0) {
            // 如果preView在RecyclerView里的话
            int myLastLeft = preView.getLeft();
            int myLastTop = preView.getTop();
            // If the target slot starts a new grid row ((target - 1) % columns == 0, e.g. target 5
            // in 4 columns), the landing spot is the top-left of the view now at that position;
            // otherwise it is one cell to the right of preView.
            if ((insertTargetPosition - 1) % columnCount == 0) {//换行
                View insertTargetView = layoutManager.findViewByPosition(insertTargetPosition);

                myLastLeft = insertTargetView.getLeft();
                myLastTop = insertTargetView.getTop();
            } else {//不换行
                myLastLeft += preView.getWidth();
            }

            // Corrects the top for the reflow the move causes when the grid is scrolled to its
            // end.
            myLastTop = adjustTargetY(rv, preView, insertTargetPosition, myLastTop);

            // The data moves before the animation starts; startAnimation hides the source view for
            // the flight.
            moveDataMoreToMy(adapterPosition, insertTargetPosition);

            //显示动画
            startAnimation(rv, currentView, myLastLeft, myLastTop, true);
        } else {
            // 如果preView不在RecyclerView里的话，直接移动数据，不展示动画
            moveDataMoreToMy(adapterPosition, insertTargetPosition);
        }
    }

    /**
     * 调整目标的Y，适配最后一行
     * @param rv
     * @param preView
     * @param insertTargetPosition
     * @param myLastTop
     * @return
     */
    private int adjustTargetY(RecyclerView rv, View preView, int insertTargetPosition, int myLastTop) {
        // The correction is skipped only when the target equals INSERT_CHANNEL_POSITION while the
        // list holds fewer items than that, which with the value 9 means exactly 8 channels.
        // Otherwise it applies when the last item is visible and the second section's last row
        // holds a single item (moreSize % columns == 1, e.g. 5 items in 4 columns), because moving
        // that item removes the last row and shifts the content.
        GridLayoutManager layoutManager = (GridLayoutManager) rv.getLayoutManager();
        int columnCount = layoutManager.getSpanCount();   //获取网格布局的列数

        //如果插入位置是已经在显示的最后一个上
        if (insertTargetPosition != INSERT_CHANNEL_POSITION || myChannelData.size() >= insertTargetPosition) {
            //下一行坐标的处理
            //最后一个可见的item position
            final int lastRealItemPosition = layoutManager.findLastVisibleItemPosition();
            //第一个可见的item position
            final int firstRealItemPosition = layoutManager.findFirstVisibleItemPosition();

            //是否查看到最后一行，需要做特殊处理，否则，再点击更多频道回到我的频道时就可能乱位置或者数据丢失
            if (lastRealItemPosition == getItemCount() - 1 && (getItemCount() - myChannelData.size() - 2) % columnCount == 1) {
                //如果有差别就是更多频道的下一行还有一个，需要对最后一行进行重新适配,这种情况出现频道更多频道的最后一行有一个频道，那么当切换为我的频道的时候就会出现，最后一行上下来一行
                //判断头部是否完全显示
                if ( firstRealItemPosition == 0) {   //不一定是全部显示，有可能更多频道向下滑动了一部分
                    // When the first title is only partly visible, the top is shifted by -(first
                    // child's top) - paddingTop; a child top of -20 with no padding adds 20.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                        myLastTop = myLastTop - rv.getChildAt(0).getTop() - rv.getPaddingTop();
                    }
                } else if (layoutManager.findLastCompletelyVisibleItemPosition() < getItemCount() - 1) {
                    //判断尾部是否完全显示
                    View lastView = rv.getLayoutManager().findViewByPosition(getItemCount() - 1);

                    // The last row is clipped here, so the shift is the visible height of the last
                    // item, taken from its global visible rect.
                    final Rect bounds = new Rect();
                    lastView.getGlobalVisibleRect(bounds);

                    myLastTop = myLastTop + (bounds.bottom - bounds.top);
                } else {
                    // Otherwise the shift is one full row, using preView's height.
                    myLastTop = myLastTop + preView.getHeight();
                }
            }
        }
        return myLastTop;
    }

    private void moveDataMoreToMy(int adapterPosition, int position){
        // Removes the first title, the user's channels and the second title from the adapter
        // position: with 3 channels, position 5 gives 5 - 1 - 3 - 1 = 0.
        final int moveModelPos = adapterPosition - MY_HEADER_COUNT - myChannelData.size() - 1;
        if (moveModelPos > moreChannelData.size() - 1){
            return;
        }
        ChannelModel model = moreChannelData.get(moveModelPos);
        model.setLock(true);
        moreChannelData.remove(moveModelPos);

        // Inserts at list index position - 1, or appends when the list is shorter; since the
        // target was computed from the size before the move, the item ends up exactly at adapter
        // position `position`, which is what notifyItemMoved reports.
        myChannelData.add(myChannelData.size() <= position - 1 ? myChannelData.size() : position - 1, model);
        notifyItemMoved(adapterPosition, position);
    }

    private void startAnimation(final RecyclerView recyclerView, final View currentView, float myLastLeft, float myLastTop, final boolean isMoreToMy){
        // getTranslateView places the floating copy inside this parent using FrameLayout margins.
        final ViewGroup p =  (ViewGroup)recyclerView.getParent();
        final View currentMove = getTranslateView(p, currentView, isMoreToMy);
        // The copy starts over the source view, so the deltas from the source's left and top move
        // it onto the landing spot in the RecyclerView's coordinates.
        final Animation animation = getTranslateAnimator(myLastLeft - currentView.getLeft(), myLastTop - currentView.getTop());

        // The source is hidden during the flight and shown again at the end only if it is still
        // INVISIBLE, leaving any visibility set elsewhere in the meantime untouched.
        currentView.setVisibility(View.INVISIBLE);
        currentMove.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                p.removeView(currentMove);

                if (currentView.getVisibility() == View.INVISIBLE) {
                    currentView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private TranslateAnimation getTranslateAnimator(float targetX, float targetY) {

        // Starts at offset 0 relative to itself and ends at absolute pixel offsets; fillAfter
        // holds the copy at the end point until it is removed.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.ABSOLUTE,
                targetX, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.ABSOLUTE, targetY);
        translateAnimation.setDuration(ANIM_TIME);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    /**
     * 得到需要位移的View,即我的频道 --> 更多频道  ，将要删除的我的频道的View
     * 更多频道 --> 我的频道  ，将要添加的我的频道的View
     * @param root  根部局
     * @param currentView
     * @param isMoreToMy
     * @return
     */
    private View getTranslateView(ViewGroup root, View currentView, boolean isMoreToMy) {
        // replace removes every '+' character from the shown text and trim drops the leftover
        // space, giving the bare name for relabelling.
        String content = ((TextView) currentView.findViewById(R.id.tv_channel_item_content)).getText().toString().replace("+", "").trim();
        View target;
        // A copy moving up uses the first-section layout, with its delete icon set by the current
        // edit mode; a copy moving down uses the second-section layout with the "+ " prefix.
        if (isMoreToMy) {
            target = inflater.inflate(R.layout.channel_item_my_channel, root, false);
            ((TextView) target.findViewById(R.id.tv_channel_item_content)).setText(content);
            final ImageView editIcon = target.findViewById(R.id.iv_delete_channel_item);
            editIcon.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        } else {
            target = inflater.inflate(R.layout.channel_item_more_channel, root, false);
            ((TextView) target.findViewById(R.id.tv_channel_item_content)).setText("+ " + content);
        }

        int[] loc = new int[2];
        //获得当前view相对于屏幕的位置坐标
        currentView.getLocationOnScreen(loc);

        int[] rootLocation = new int[2];
        //获得根布局相对于屏幕的位置坐标
        root.getLocationOnScreen(rootLocation);

        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(currentView.getWidth(), currentView.getHeight());
        // Screen position of the source minus that of the root places the copy exactly over the
        // source inside the root.
        p.setMargins(loc[0] - rootLocation[0], loc[1] - rootLocation[1], 0, 0);


        root.addView(target, p);
        return target;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Refuses moves from or onto a fixed slot by returning false; otherwise the model is
        // removed and reinserted in myChannelData, with both positions turned into list indices by
        // subtracting the title row.
        if (isFixedPosition(toPosition) || isFixedPosition(fromPosition)){
            //移动过程中碰到了固定的，不处理
            return false;
        }
        ChannelModel model = myChannelData.get(fromPosition - MY_HEADER_COUNT);
        myChannelData.remove(fromPosition - MY_HEADER_COUNT);
        myChannelData.add(toPosition - MY_HEADER_COUNT, model);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnEditModeChangeListener(OnEditModeChangeListener onEditModeChangeListener) {
        this.onEditModeChangeListener = onEditModeChangeListener;
    }

    /**
     * Receives the new mode from both startEditMode overloads.
     */
    public interface OnEditModeChangeListener {
        void onEditModeChanged(boolean isEdit);
    }

    /**
     * Caches the edit toggle and summary text that onBindViewHolder and the private startEditMode
     * update.
     */
    class MyChannelTitleHolder extends RecyclerView.ViewHolder {

        private TextView editTv;
        private TextView summaryTv;

        public MyChannelTitleHolder(View itemView) {
            super(itemView);
            editTv = (TextView) itemView.findViewById(R.id.tv_channel_edit);
            summaryTv = (TextView) itemView.findViewById(R.id.tv_channel_title_summary);
        }
    }

    /**
     * The delete icon's visibility is set on bind from the edit mode and the fixed state.
     */
    class MyChannelHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private ImageView deleteChannelIv;

        MyChannelHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_channel_item_content);
            deleteChannelIv = (ImageView)itemView.findViewById(R.id.iv_delete_channel_item);
        }
    }

    class MoreChannelHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        MoreChannelHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_channel_item_content);
        }
    }

}
