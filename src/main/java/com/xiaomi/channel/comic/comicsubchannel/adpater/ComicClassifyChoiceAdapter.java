/*
 * Builds a 7-column grid of filter cells in two groups: classification names led by an "All" cell,
 * then a status group of "All", comic_continue and comic_over. setChoiceList lays both groups out
 * in the parallel lists choices and choicesID, pads each group to whole rows with blank cells, and
 * records each group's start index and current pick. When collapsed, only the first 14 cells show,
 * and the 14th becomes a down arrow. When expanded, every cell shows, with an up arrow on the
 * last. A cell click updates its group's pick, hands all picked IDs to the listener as the view's
 * tag, and refreshes. setChoiceList only appends, so resetChoiceList has to run before loading a
 * new set.
 */
package com.xiaomi.channel.comic.comicsubchannel.adpater;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ComicClassifyChoiceAdapter extends BaseRecyclerAdapter {


    private static final String EMPTY_STRING = "";
    /**
     * Width of the grid in cells. Each group is padded to a multiple of this, and bind divides the
     * screen width by 7.
     */
    private static final int COLUMN_CNT = 7;
    private List<String> oriChoices = new ArrayList<>();
    List<String> choices = new ArrayList<>();

    /**
     * ID for an "All" cell and for every blank padding cell.
     */
    public static final Long EMPTY_OR_ALL = -1L;
    /**
     * Parallel to choices: the entry at index i is the ID sent when cell i is picked.
     */
    List<Long> choicesID = new ArrayList<>();
    /**
     * One entry per group, parallel to eachChoiceFirstPos, holding the index in choices of that
     * group's picked cell. It starts at each group's "All".
     */
    List<Integer> selectedPosition = new ArrayList<>();
    /**
     * Example: with nine classification names this is [0, 14].
     */
    List<Integer> eachChoiceFirstPos = new ArrayList<>(); // 每个属性第一个选项的索引
    boolean isArrowUp = false;//控制是否展开


    /**
     * Arrow states for a cell: ARROW_UP is the last cell while expanded, ARROW_DOWN is cell 13
     * while collapsed, and ARROW_NONE covers every other cell.
     */
    public static final int ARROW_UP = 1;
    public static final int ARROW_DOWN = 2;
    public static final int ARROW_NONE = 3;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comic_classify_choice, parent, false);
        RecyclerView.ViewHolder holder = new ComicClassifyChoiceViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (holder instanceof ComicClassifyChoiceViewHolder) {
            ComicClassifyChoiceViewHolder comicChoiceViewHolder = ((ComicClassifyChoiceViewHolder) holder);

            boolean select = false;
            for (int i = 0; i < selectedPosition.size(); i++) {
                // A cell is highlighted only if it has text, is some group's current pick, and is
                // not the arrow cell, which is position 13 when collapsed or the last position
                // when expanded.
                if (!TextUtils.isEmpty(choices.get(position)) && position == selectedPosition.get(i) && ((!isArrowUp && position != 13) || (isArrowUp && position != choices.size() - 1))) {
                    select = true;
                    break;
                }
            }
            ((ComicClassifyChoiceViewHolder) holder).setSelected(select);

            // The arrow status and the selection flag must both be set before bind, because bind
            // reads them to choose visibility and colours.
            if (isArrowUp && position == choices.size() - 1) {
                ((ComicClassifyChoiceViewHolder) holder).setArrowStatus(ARROW_UP);
            } else if (!isArrowUp && position == 13) {
                ((ComicClassifyChoiceViewHolder) holder).setArrowStatus(ARROW_DOWN);
            } else {
                ((ComicClassifyChoiceViewHolder) holder).setArrowStatus(ARROW_NONE);
            }


            comicChoiceViewHolder.bind(getItem(position));
        }
    }


    @Override
    public int getItemCount() {
        // When collapsed, the grid shows exactly two rows. setChoiceList always produces at least
        // 14 cells, since each group fills at least one row.
        if (isArrowUp == false && choices != null && choices.size() > 0) {
            return 14;
        }
        return choices == null || choices.isEmpty() ? 0 : choices.size();
    }


    private String getItem(int position) {
        if (choices == null || choices.isEmpty()) {
            return null;
        }

        if (position < 0 || position >= choices.size()) {
            return null;
        }
        return choices.get(position);
    }


    /**
     * Example with nine names: "All" plus 9 names makes 10 cells, padded with 4 blanks to 14. The
     * status group then takes cells 14 to 16, and 4 blanks bring the total to 21.
     */
    public void setChoiceList(List<String> classifyChoiceList, List<Long> classifyChoiceIDList) {
        if (classifyChoiceList == null) {
            return;
        }

        MyLog.infoWithTag(TAG, " setChoiceList " + classifyChoiceList.size());
        // "All" goes in at index 0 so that it leads the first group. Its ID is EMPTY_OR_ALL and it
        // starts out as the pick.
        choices.add(0, GlobalData.getApplication().getResources().getString(R.string.all));
        choicesID.add(0, EMPTY_OR_ALL);
        eachChoiceFirstPos.add(0);
        selectedPosition.add(0);
        // 第一行放 全部 和classifyChoiceList中的数据
        choices.addAll(classifyChoiceList);
        // classifyChoiceIDList must match the names in length and order, or choicesID stops lining
        // up with choices.
        choicesID.addAll(classifyChoiceIDList);
        oriChoices.addAll(classifyChoiceList);
        int cnt = choices.size();
        // 可能需要补齐7的倍数
        int mod = cnt % COLUMN_CNT;
        if (mod != 0) {
            // 如果不是0
            for (int i = cnt; i < cnt + (COLUMN_CNT - mod); i++) {
                choices.add(EMPTY_STRING);
                choicesID.add(EMPTY_OR_ALL);
            }
        }

        // 第二行放全部，连载，完结，补齐
        choices.add(GlobalData.getApplication().getResources().getString(R.string.all));
        choicesID.add(EMPTY_OR_ALL);
        // The status group starts at the cell just added (14 in the example), and that group's
        // pick starts at its "All".
        eachChoiceFirstPos.add(choices.size() - 1);
        selectedPosition.add(choices.size() - 1);
        choices.add(GlobalData.getApplication().getResources().getString(R.string.comic_continue));
        // Fixed IDs for the status group: 2 for comic_continue and 1 for comic_over.
        choicesID.add(2L);
        choices.add(GlobalData.getApplication().getResources().getString(R.string.comic_over));
        choicesID.add(1L);

        cnt = choices.size();
        // The status group has 3 cells, so 4 blanks complete its row of 7.
        for (int i = cnt; i < cnt + (COLUMN_CNT - 3); i++) {
            choices.add(EMPTY_STRING);
            choicesID.add(EMPTY_OR_ALL);
        }

    }

    /**
     * Empties all five lists so that a following setChoiceList starts again from index 0.
     */
    public void resetChoiceList() {
        choices.clear();
        oriChoices.clear();
        choicesID.clear();
        selectedPosition.clear();
        eachChoiceFirstPos.clear();
    }


    public class ComicClassifyChoiceViewHolder extends RecyclerView.ViewHolder {

        private ImageView bg;
        private TextView choice;
        private ImageView arrow;
        private LinearLayout arrowLayout;
        private boolean isSelected = false;
        int arrowStatus;

        public ComicClassifyChoiceViewHolder(View itemView) {
            super(itemView);
            bg = (ImageView) itemView.findViewById(R.id.selected_bg);
            choice = (TextView) itemView.findViewById(R.id.choice);
            arrow = (ImageView) itemView.findViewById(R.id.arrow);
            arrowLayout = (LinearLayout) itemView.findViewById(R.id.arrow_ll);

        }

        public void bind(final String data) {
            // Cell width: the screen's short side, minus two view_dimen_40 side margins and six
            // view_dimen_6 gaps, split across 7 columns.
            int size = (int) (ScreenUtils2.getScreenShortSide() - (GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_40) * 2) - (GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_6) * 6)) / 7;
            // 针对grid layout的静态设置
            GridLayoutManager.LayoutParams playgrounputParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            playgrounputParams.width = size;
            playgrounputParams.height = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_92);
            itemView.setLayoutParams(playgrounputParams);


            String text = data;
            choice.setText(text);

            // A down-arrow cell hides its text and shows only the arrow. An up-arrow cell shows
            // both its text and the arrow.
            if (arrowStatus == ARROW_UP) {
                choice.setVisibility(View.VISIBLE);
                arrowLayout.setVisibility(View.VISIBLE);
                arrow.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.comic_arrow_up));
            } else if (arrowStatus == ARROW_DOWN) {
                choice.setVisibility(View.GONE);
                arrowLayout.setVisibility(View.VISIBLE);
                arrow.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.comic_arrow_down));
            } else {
                choice.setVisibility(View.VISIBLE);
                arrowLayout.setVisibility(View.GONE);
            }
            if (isSelected) {
                choice.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_14B9C7));
                bg.setVisibility(View.VISIBLE);

            } else {
                choice.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_black_trans_40));
                bg.setVisibility(View.GONE);

            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {

                        // Groups are scanned from the last one back, so the first start index at
                        // or below the clicked position is that position's group. Blank cells
                        // match nothing and are ignored.
                        for (int i = eachChoiceFirstPos.size() - 1; i >= 0; i--) {
                            if (getAdapterPosition() >= eachChoiceFirstPos.get(i) && !TextUtils.isEmpty(choices.get(getAdapterPosition()))) {
                                selectedPosition.set(i, getAdapterPosition());
                                List<String> selectedChoiceID = new ArrayList<String>();
                                for (int idx = 0; idx < selectedPosition.size(); idx++) {
                                    selectedChoiceID.add(String.valueOf(choicesID.get(selectedPosition.get(idx))));
                                }
                                // The tag holds one ID string per group. Example: clicking cell 15
                                // with starts [0, 14] sets the picks to [0, 15] and gives ["-1",
                                // "2"].
                                v.setTag(selectedChoiceID);

                                itemListener.onClick(v);
                                notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            });

            arrowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles between expanded and collapsed and tags the view with the new state.
                    // The refresh then changes getItemCount between 14 and the full size.
                    if (arrowStatus == ARROW_DOWN) {
                        isArrowUp = true;
                        arrowStatus = ARROW_UP;
                        v.setTag(ARROW_UP);
                    } else {
                        isArrowUp = false;
                        arrowStatus = ARROW_DOWN;
                        v.setTag(ARROW_DOWN);
                    }
                    itemListener.onClick(v);
                    notifyDataSetChanged();
                }
            });
        }


        public void setSelected(boolean select) {
            this.isSelected = select;
        }

        public void setArrowStatus(int status) {
            arrowStatus = status;
        }
    }

    /**
     * Receives both kinds of click: a cell click tags the view with a List of ID strings, and an
     * arrow click tags it with ARROW_UP or ARROW_DOWN.
     */
    View.OnClickListener itemListener;//在被适配的视图中设置item的点击事件

    public void setOnItemClickListener(View.OnClickListener itemListener) {
        this.itemListener = itemListener;

    }
}
