/*
 * Backs a RecyclerView editor that builds an answer as an ordered mix of text blocks and picture
 * or video items, with a question title row above them. Data indices in mDataList are turned into
 * adapter positions by adding one while the title row is shown, and positions reported back by
 * holders are shifted down the same way. Inserting media splits the focused text block at the
 * cursor, and deleting media merges the text blocks on either side. Both keep mShouldFocusPosition
 * pointing at the same item, so the next rebind focuses the right editor. Upload progress and
 * failures are kept per media path in two maps, so rebound holders can restore progress and the
 * failure tip can be shown or hidden.
 */
package com.xiaomi.channel.releasepost.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.keyboard.KeyboardUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.main.R;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.releasepost.holder.AnswerEditHolders;
import com.xiaomi.channel.releasepost.model.BaseMultiItemData;
import com.xiaomi.channel.releasepost.model.MixedItemData;
import com.xiaomi.channel.releasepost.model.TextItemData;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerEditAdapter extends RecyclerView.Adapter {
    public static final String TAG = "AnswerEditAdapter";

    /**
     * getItemViewType maps each item's getType onto these values and treats any other type as
     * TYPE_EDIT_TEXT.
     */
    public static final int TYPE_QUESTION_TITLE = 0; // 问题题目
    public static final int TYPE_EDIT_TEXT = 1; // 可编辑的文字
    public static final int TYPE_EDIT_PICTURE = 2; // 图片
    public static final int TYPE_EDIT_VIDEO = 3; // 视频


    /**
     * Stays null until a non-empty title arrives; an empty title never overwrites an earlier one.
     */
    protected String mQuestionTitle;
    /**
     * Indices here are data indices; while the title row is shown, each is one lower than its
     * adapter position.
     */
    protected List<MixedItemData> mDataList;

    //拓展功能字段
    RecyclerView mRecyclerView;
    /**
     * Data index whose EditTextViewHolder requests focus when bound. Focus changes, setDatas,
     * insertData and deleteData update it so it follows the same item as the list shifts.
     */
    int mShouldFocusPosition = 0;
    /**
     * Last data index reported as focused. Losing focus does not reset it, so addData still
     * inserts after the last focused block.
     */
    int mCurrentFocusPosition = 0;
    //当前的editText引用
    EditText mCurrentFocusEditText = null;

    //多媒体数据的进度显示map<mPath,int>
    private Map<String, Integer> mProgressMap;
    //上传失败的数据列表<mPath,BaseMultiItemData>
    private Map<String, BaseMultiItemData> mFailUploadingList;
    //拓展处理 失败状态的回调
    private ShowFailTipListener mShowFailTipListener;

    //删除接口
    private OnMultiDeleteListener mOnMultiDeleteListener;

    /**
     * Receives each media item removed by deleteData, before it is dropped from the list.
     */
    public interface OnMultiDeleteListener {
        void onMultiDelete(BaseMultiItemData deleteModel);
    }

    public void setOnMultiDeleteListener(OnMultiDeleteListener onMultiDeleteListener) {
        this.mOnMultiDeleteListener = onMultiDeleteListener;
    }

    /**
     * The list starts with one empty TextItemData, so the editor opens with an editable line under
     * the title.
     */
    public AnswerEditAdapter(RecyclerView mRecyclerView, String title) {
        this.mRecyclerView = mRecyclerView;
        if (!TextUtils.isEmpty(title)) {
            mQuestionTitle = title;
        }
        mDataList = new ArrayList<>();

        //初始化数据
        initContent();
    }

    /**
     * 初始化
     */
    private void initContent() {
        mDataList.add(new TextItemData());

    }


    public List<MixedItemData> getList() {
        return mDataList;
    }

    /**
     * Smiley spans are parsed into each non-empty text item in place before the list is replaced.
     * If the last item is media, an empty text item is appended to the caller's own list. The loop
     * then reaches that item and skips it as empty. For example, [text, picture] becomes [text,
     * picture, empty text] and focus goes to index 2.
     */
    public void setDatas(List<MixedItemData> sdatas) {
        MyLog.infoWithTag(TAG, "setDatas list=" + sdatas);
        for (int i = 0; i < sdatas.size(); i++) {
            MixedItemData mixedItemData = sdatas.get(i);
            if (mixedItemData instanceof TextItemData) {

                TextItemData textItemData = (TextItemData) mixedItemData;
                SpannableString spannableString = textItemData.getText();

                //空文本不做处理
                if (TextUtils.isEmpty(spannableString)) {
                    continue;
                }
                //解析表情
                Context context = mRecyclerView.getContext();
                // Smileys are sized to the common text dimension so they match the text height.
                float size = GlobalData.app().getResources().getDimension(R.dimen.common_text_size);
                CharSequence smileyText = SmileyParser.getInstance().addSmileySpans(context, spannableString, size);
                textItemData.setText(SpannableString.valueOf(smileyText));
            } else {

                //最后一个是多媒体时在末尾补一个空的文本项
                if (i == sdatas.size() - 1) {
                    sdatas.add(new TextItemData());
                }
            }
        }
        // Clearing and refilling keeps the same list object, so a reference taken from getList
        // stays in step.
        this.mDataList.clear();
        this.mDataList.addAll(sdatas);
        //焦点默认落在最后一项
        mShouldFocusPosition = mDataList.size() - 1;
        MyLog.infoWithTag(TAG, "mShouldFocusPosition : " + mShouldFocusPosition);
        notifyDataSetChanged();
        //滑动至最低端
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int position = mDataList.size() - 1;
                //显示标题时有一位偏移
                if (isShowQuestionTitle()) {
                    position++;
                }
                mRecyclerView.scrollToPosition(position);
            }
        });
    }


    /**
     * Null or empty titles are ignored and cause no refresh.
     */
    public void setTitle(String title) {
        //设置标题文本
        if (!TextUtils.isEmpty(title)) {
            mQuestionTitle = title;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyLog.infoWithTag(TAG, "onCreateViewHolder parent=" + parent + " viewType=" + viewType);

        RecyclerView.ViewHolder vHolder = null;
        // Unknown view types leave vHolder null; getItemViewType only ever returns the four
        // constants handled here.
        switch (viewType) {
            //标题
            case TYPE_QUESTION_TITLE:
                vHolder = new AnswerEditHolders.QuestionTitleViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_quetion_title, parent, false));
                break;
            //文字
            case TYPE_EDIT_TEXT:
                vHolder = new AnswerEditHolders.EditTextViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_edit_text, parent, false),
                        new AnswerEditHolders.OnEditChange() {
                            @Override
                            public void onFocus(boolean isFocus, int position, EditText editText) {
                                // The holder reports an adapter position, which is turned into a
                                // data index before being stored. The event carries true when
                                // focus is lost and false when it is gained.
                                MyLog.infoWithTag(TAG, "onFocus isFocus=" + isFocus + " position=" + position + " editText=" + editText);
                                //显示问题标题的是有一位偏移
                                if (isShowQuestionTitle()) {
                                    position--;
                                }
                                if (isFocus) {
                                    mCurrentFocusPosition = position;
                                    mShouldFocusPosition = position;
                                    MyLog.infoWithTag(TAG, "mShouldFocusPosition : " + mShouldFocusPosition);
                                    mCurrentFocusEditText = editText;

                                }
                                //获取焦点后显示底部
                                EventBus.getDefault().post(new EventClass.hideBottomContainerEvent(!isFocus));
                            }

                            @Override
                            public void onEmptyBackSpacePressed(int position) {
                                MyLog.infoWithTag(TAG, "onEmptyBackSpacePressed position=" + position);
                                boolean showQuestionTitle = isShowQuestionTitle();
                                int dataListSize = mDataList.size();
                            }
                        });
                break;
            //media
            case TYPE_EDIT_PICTURE: {
                vHolder = new AnswerEditHolders.EditPictureHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_edit_multi, parent, false),
                        new AnswerEditHolders.OnMultiDeleteListener() {
                            @Override
                            public void onMultiDelete(int position) {
                                // Converts the holder's adapter position into the data index that
                                // deleteData expects.
                                if (isShowQuestionTitle()) {
                                    position--;
                                }
                                deleteData(position);
                            }
                        });
            }
            break;
            case TYPE_EDIT_VIDEO: {
                vHolder = new AnswerEditHolders.EditVideoHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_edit_multi, parent, false),
                        new AnswerEditHolders.OnMultiDeleteListener() {
                            @Override
                            public void onMultiDelete(int position) {
                                if (isShowQuestionTitle()) {
                                    position--;
                                }
                                deleteData(position);
                            }
                        },
                        new AnswerEditHolders.OnVideoPlayListener() {
                            @Override
                            public void onVideoPlay(int position) {
                                if (isShowQuestionTitle()) {
                                    position--;
                                }
                            }
                        });
            }
            break;
            default:
                break;
        }
        return vHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Saved progress is re-applied here as well as in onBindViewHolder, so a media holder
        // attached again without a new bind still shows its latest progress. Holders with a
        // pending position (NO_POSITION) are skipped.
        super.onViewAttachedToWindow(holder);
        //从map上取一下进度
        if (holder instanceof AnswerEditHolders.EditMultiHolder) {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                if (mProgressMap != null) {
                    //显示标题时有一位偏移
                    if (isShowQuestionTitle()) {
                        position--;
                    }
                    MixedItemData itemData = mDataList.get(position);
                    if (itemData instanceof BaseMultiItemData) {
                        String path = ((BaseMultiItemData) itemData).getmPath();
                        if (path != null && mProgressMap.containsKey(path)) {
                            Integer value = mProgressMap.get(path);
                            //恢复保存的进度
                            ((AnswerEditHolders.EditMultiHolder) holder).setUploadProgress(value);
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The title holder gets the raw title. Every other holder gets the data item at the
        // position minus one.
        if (holder instanceof AnswerEditHolders.QuestionTitleViewHolder) {
            ((AnswerEditHolders.QuestionTitleViewHolder) holder).setText(mQuestionTitle);
        } else if (holder instanceof AnswerEditHolders.BaseViewHolder) {
            //是否显示了问题标题
            if (isShowQuestionTitle()) {
                position--;
            }
            ((AnswerEditHolders.BaseViewHolder) holder).bindModel(mDataList.get(position));

            if (holder instanceof AnswerEditHolders.EditTextViewHolder) {
                AnswerEditHolders.EditTextViewHolder editTextViewHolder = (AnswerEditHolders.EditTextViewHolder) holder;
                //显示提示
                editTextViewHolder.showHint(position == 0 && mDataList.size() == 1);
                // Focus is requested only by the text holder bound at mShouldFocusPosition, so
                // each full refresh moves focus there.
                if (position == mShouldFocusPosition) {
                    editTextViewHolder.requestFocus();
                    MyLog.infoWithTag(TAG, "bind request focus : " + mShouldFocusPosition);
                }
            } else {
                // Media whose path has no saved entry keep whatever bindModel shows.
                if (mProgressMap != null) {
                    MixedItemData itemData = mDataList.get(position);
                    if (itemData instanceof BaseMultiItemData) {
                        String path = ((BaseMultiItemData) itemData).getmPath();
                        if (path != null && mProgressMap.containsKey(path)) {
                            Integer value = mProgressMap.get(path);
                            //恢复保存的进度
                            ((AnswerEditHolders.EditMultiHolder) holder).setUploadProgress(value);
                        }
                    }

                }

            }
        }
    }

    @Override
    public int getItemCount() {
        //是否显示了问题标题
        if (isShowQuestionTitle()) {
            return mDataList.size() + 1;
        } else {
            return mDataList.size();
        }
    }


    @Override
    public int getItemViewType(int position) {
        //是否显示了问题标题
        if (isShowQuestionTitle()) {
            if (position == 0) {
                return TYPE_QUESTION_TITLE;
            } else {
                position--;
            }
        }
        int type = mDataList.get(position).getType();
        switch (type) {
            case TYPE_EDIT_TEXT:
                return TYPE_EDIT_TEXT;
            case TYPE_EDIT_PICTURE:
                return TYPE_EDIT_PICTURE;
            case TYPE_EDIT_VIDEO:
                return TYPE_EDIT_VIDEO;
            default:
                return TYPE_EDIT_TEXT;
        }
    }

    public EditText getCurrentEditText() {
        return mCurrentFocusEditText;
    }

    /**
     * 添加数据,多媒体插入到当前焦点位置
     *
     * @param insertData
     */
    public void addData(MixedItemData insertData) {
        MyLog.infoWithTag(TAG, "addData data=" + insertData);
        if (mDataList != null && insertData != null) {
            // Focus fields are copied first because insertData reads them as the insertion point
            // and split cursor.
            int currentFocusPosition = mCurrentFocusPosition;
            EditText currentEditText = mCurrentFocusEditText;
            if (insertData instanceof BaseMultiItemData) {
                if (currentFocusPosition >= 0 && currentFocusPosition < mDataList.size()) {
                    //在焦点位置插入
                    insertData(insertData, currentFocusPosition, currentEditText);
                } else {
                    mDataList.add(insertData);
                    //保证末尾的可编辑行
                    mDataList.add(new TextItemData());
                }
                BaseMultiItemData baseMultiItemData = (BaseMultiItemData) insertData;
                //尚无url时记录上传进度
                if (TextUtils.isEmpty(baseMultiItemData.getUrl())) {
                    //初始化放置进度条的map
                    if (mProgressMap == null) {
                        mProgressMap = new HashMap<>();
                    }
                    //默认进度是0,进入item的时候在map上取一下进度
                    mProgressMap.put(baseMultiItemData.getmPath(), 0);
                }
            } else {
                mDataList.add(insertData);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * 插入多媒体数据
     *
     * @param insertData
     * @param currentFocusPosition
     * @param currentEditText
     */
    protected void insertData(MixedItemData insertData, int currentFocusPosition, EditText currentEditText) {
        MyLog.infoWithTag(TAG, "insertData insertData=" + insertData
                + " currentFocusPosition=" + currentFocusPosition + " currentEditText=" + currentEditText);
        //隐藏软键盘
        KeyboardUtils.hideKeyboardDelayed((Activity) mRecyclerView.getContext());
        //主要将一个editTextData一份为二,中间add插入一个元素
        MixedItemData focusItemData = mDataList.get(currentFocusPosition);
        //判断当前的对象是不是可以拆分的对象
        if (focusItemData != null && focusItemData instanceof TextItemData) {
            TextItemData focusEditTextData = (TextItemData) focusItemData;
            //文本编辑框 不为空
            if (!TextUtils.isEmpty(focusEditTextData.getText())) {
                //空值处理->editText不为空才能截取
                if (currentEditText != null) {
                    //1.一分为二 切割
                    int cursorPosition = currentEditText.getSelectionStart();
                    //2.全部内容
                    SpannableStringBuilder wholeSpannalbe = SpannableStringBuilder.valueOf(focusEditTextData.getText());
                    //3.截取前面的一半
                    SpannableString beforeCursorText = SpannableString.valueOf(wholeSpannalbe.subSequence(0, cursorPosition));
                    //4.截取前面的text
                    focusEditTextData.setText(beforeCursorText);

                    //5.添加插入数据
                    mDataList.add(currentFocusPosition + 1, insertData);

                    //6.截断后的剩余文本部分
                    SpannableString afterCursorText = SpannableString.valueOf(wholeSpannalbe.subSequence(cursorPosition, wholeSpannalbe.length()));
                    //7.加入到第二个textItem中去
                    TextItemData afterTextData = new TextItemData();
                    afterTextData.setText(afterCursorText);
                    mDataList.add(currentFocusPosition + 2, afterTextData);
                    return;
                }
            }
        }
        //普通添加media
        mDataList.add(currentFocusPosition + 1, insertData);
        //1.保证媒体文件后面有可用的edit
        mDataList.add(currentFocusPosition + 2, new TextItemData());
        //2.主要针对为0情况下的处理
        if (currentFocusPosition == 0) {
            //3.当前焦点item为空的情况
            if (focusItemData != null && focusItemData instanceof TextItemData) {
                TextItemData textItemData = (TextItemData) focusItemData;
                if (TextUtils.isEmpty(textItemData.getText())) {
                    //4.删除该空的文本项
                    mDataList.remove(focusItemData);
                    //5.修正焦点位置
                    mShouldFocusPosition++;
                    MyLog.infoWithTag(TAG, "mShouldFocusPosition : " + mShouldFocusPosition);
                }
            }
        }
    }

    /**
     * 删除多媒体数据
     *
     * @param position
     */
    public void deleteData(int position) {
        MyLog.infoWithTag(TAG, "deleteData position=" + position);
        KeyboardUtils.hideKeyboardDelayed((Activity) mRecyclerView.getContext());
        // 处理流程   ->合并上下文本为一个textViewData
        //            ->删除自身媒体数据
        MixedItemData removeItem = mDataList.get(position);
        //主要根据删除的数据上下是否是文本
        if (position > 0 && position < mDataList.size() - 1) {
            MixedItemData prevItem = mDataList.get(position - 1);
            MixedItemData nextItem = mDataList.get(position + 1);
            //判断是否上下都是文本
            if (prevItem instanceof TextItemData && nextItem instanceof TextItemData) {
                TextItemData prevText = (TextItemData) prevItem;
                //获取全部的
                SpannableStringBuilder sb = SpannableStringBuilder.valueOf(prevText.getText());
                SpannableString nexText = ((TextItemData) nextItem).getText();
                //合并add字符串模式
                if (!TextUtils.isEmpty(sb)) {
                    sb.append("\n");
                }
                if (!TextUtils.isEmpty(nexText)) {
                    sb.append(nexText);
                }
                prevText.setText(SpannableString.valueOf(sb));
                //删除下一段
                mDataList.remove(position + 1);
                //修正焦点选中索引 删除一个向前移一个
                if (mShouldFocusPosition > position + 1) {
                    mShouldFocusPosition--;
                    MyLog.infoWithTag(TAG, "mShouldFocusPosition : " + mShouldFocusPosition);
                } else if (mShouldFocusPosition == position + 1) {
                    //焦点移到上面的文本
                    mShouldFocusPosition = position - 1;
                    MyLog.infoWithTag(TAG, "mShouldFocusPosition : " + mShouldFocusPosition);
                }
            }
        }
        //处理失败的视图消除
        if (removeItem instanceof BaseMultiItemData) {
            if (mFailUploadingList != null) {
                if (mFailUploadingList.containsKey(((BaseMultiItemData) removeItem).getmPath())) {
                    //从失败列表中移除
                    mFailUploadingList.remove(((BaseMultiItemData) removeItem).getmPath());

                    //展示处理
                    if (mFailUploadingList.size() == 0) {
                        //隐藏
                        if (mShowFailTipListener != null) {
                            mShowFailTipListener.onHide();
                        }
                    }
                }
            }
            //将这个删除event传递出去
            mOnMultiDeleteListener.onMultiDelete((BaseMultiItemData) removeItem);
        }
        //删除多媒体实体
        mDataList.remove(position);
        //删除一个向前移
        if (mShouldFocusPosition > position) {
            mShouldFocusPosition--;
            MyLog.infoWithTag(TAG, "mShouldFocusPosition : " + mShouldFocusPosition);
        }
        notifyDataSetChanged();
    }

    /**
     * 进度展示,并将其进度保存到map上去,避免刷新或生命周期变化
     *
     * @param progress
     * @param mPath
     */
    public void setUploadProgress(String mPath, int progress) {
        int targetPosition = getMultiPositionFromPath(mPath);//这里是数据列表中的索引
        //如果没找到就忽略
        if (targetPosition != RecyclerView.NO_POSITION) {
            if (isShowQuestionTitle()) {
                targetPosition++;
            }
            //在提示view播进度
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(targetPosition);
            if (viewHolder != null && viewHolder instanceof AnswerEditHolders.EditMultiHolder) {
                ((AnswerEditHolders.EditMultiHolder) viewHolder).setUploadProgress(progress);
            }
            if (mProgressMap == null) {
                mProgressMap = new HashMap<>();
            }
            //始终把最新的进度存在
            mProgressMap.put(mPath, progress);
        }
    }

    /**
     * 根据路径查找数据索引,没找到返回-1
     */
    private int getMultiPositionFromPath(String path) {
        int targetIndex = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            MixedItemData mixedItemData = mDataList.get(i);
            if (mixedItemData instanceof BaseMultiItemData) {
                String pathKey = ((BaseMultiItemData) mixedItemData).getmPath();
                if (path.equals(pathKey)) {
                    targetIndex = i;
                    break;//只找一个
                }
            }
        }
        return targetIndex;
    }

    /**
     * 增加失败item以及失败回调
     */
    public void addFailure(String mPath, BaseMultiItemData uploadFailMultiData) {
        int multiPositionFromPath = getMultiPositionFromPath(mPath);
        //在对应的索引才有效果
        if (multiPositionFromPath != RecyclerView.NO_POSITION) {
            //只要执行了就调用show
            if (mShowFailTipListener != null) {
                mShowFailTipListener.onShow();
            }
            if (mFailUploadingList == null) {
                mFailUploadingList = new HashMap<>();
            }
            mFailUploadingList.put(mPath, uploadFailMultiData);
        }
    }

    /**
     * Returns null until the first failure is recorded.
     */
    public Map<String, BaseMultiItemData> getFailureList() {
        return mFailUploadingList;
    }

    public void setShowFailTipListener(ShowFailTipListener mShowFailTipListener) {
        this.mShowFailTipListener = mShowFailTipListener;
    }

    public interface ShowFailTipListener {
        void onShow();

        void onHide();
    }

    /**
     * Always true, so the title row is always at adapter position 0 and every position conversion
     * in this adapter shifts by one.
     */
    final boolean isShowQuestionTitle() {
        return true;
    }

}
