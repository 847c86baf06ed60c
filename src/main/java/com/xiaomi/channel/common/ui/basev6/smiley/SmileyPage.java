/*
 * Builds one page of the smiley grid as a vertical stack of equally weighted horizontal rows,
 * filled from data added with addSmiley. load takes SmileyItem views from the picker's cache or
 * creates them, so setImageWorker and setPopupWindow must be called first. Plain pages insert
 * smiley text into the picker's EditText and end with a delete key. Animated pages load each image
 * through the ImageWorker and pass clicks to the picker's listener. removeItems resets the items
 * and hands them back to a cache.
 */
package com.xiaomi.channel.common.ui.basev6.smiley;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.xiaomi.channel.common.R;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.imagecache.image.LocalGifImage;
import com.xiaomi.channel.common.imagecache.image.ResGifImage;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.common.utils.EventDispatcher;
import com.xiaomi.channel.common.utils.StatisticUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情页
 *
 */
public class SmileyPage extends LinearLayout {

	private ImageWorker mImageWorker;
	private IAnimePopupWindow mPopupWindow;
	private List<SmileyItemData> mData;
	/**
	 * mSmileyCount counts data added in addSmiley, but load resets it and then uses it to count
	 * placed views.
	 */
	private int mColumnNum, mRowNum, mSmileyCount = 0;
	private boolean mIsAnimemojiPage = false;
	private LinearLayout mCurrentRow;
	private SmileyPicker mPicker;

	public int mTabIndex;
	public int mPageNum;
	public int mPageIndex;

    /**
     * 只有当第一次进入展示该页时加载所有相关数据，初始化一次后，后续直接使用
     */
    public boolean mIsInited = false;

    public SmileyPage(Context context, int columnNum, int rowNum, int tabIndex, int pageNum, int pageIndex,
                      boolean isAnimemojiPage, SmileyPicker picker) {
		super(context);
        mData = new ArrayList<SmileyItemData>();
		mColumnNum = columnNum;
		mRowNum = rowNum;
		setOrientation(LinearLayout.VERTICAL);
		mTabIndex = tabIndex;
		mPageNum = pageNum;
		mPageIndex = pageIndex;
		mIsAnimemojiPage = isAnimemojiPage;
		mPicker = picker;
	}

	public void addSmiley(SmileyItemData data) {
		mData.add(data);
		mSmileyCount ++;
	}
	
	/**
	 * Places the view in the next grid slot and returns false once all columns times rows slots
	 * are used. At the start of each row it reuses the row layout already at that index, or
	 * appends a new one. For example, with 7 columns, slot 14 starts row 2.
	 */
	private boolean addSmileyView(View view) {
		if(mSmileyCount >= mColumnNum * mRowNum) {
			return false;
		}
		if(mSmileyCount % mColumnNum == 0) {
			int childCnt = getChildCount();
			int currentCnt = mSmileyCount/ mColumnNum;
			if(currentCnt >= childCnt){
				mCurrentRow = new LinearLayout(getContext());
				mCurrentRow.setOrientation(LinearLayout.HORIZONTAL);
				addView(mCurrentRow);
				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, 0);
				params.weight = 1;
				mCurrentRow.setLayoutParams(params);
			} else {
				mCurrentRow = (LinearLayout) getChildAt(currentCnt);
			}
		}
		mCurrentRow.addView(view);
		LayoutParams params = new LayoutParams(0,
				LayoutParams.MATCH_PARENT);
		params.weight = 1;
		view.setLayoutParams(params);
		
		mSmileyCount ++;
		return true;
	}
	
	/**
	 * Takes the first cached item and converts it with reUseInit. A new item is inflated, from the
	 * layout for this page type, only when the cache is empty.
	 */
	private SmileyItem buildSmileyItem() {
		SmileyItem si = null;
		if(mPicker.getSmileyItemCaches() != null && mPicker.getSmileyItemCaches().size() > 0){
    		si = mPicker.getSmileyItemCaches().remove(0);
    		si.reUseInit(mIsAnimemojiPage);
    	}
		if (si == null) {
			si = new SmileyItem(getContext(), mIsAnimemojiPage ? R.layout.smiley_item_180 : R.layout.smiley_item_140, mIsAnimemojiPage, mImageWorker);
		}
		return si;
	}

	public void load() {
		mSmileyCount = 0;

		if (!mIsAnimemojiPage) {
			// Fills one slot less than the grid so the delete item lands in the last cell; slots
			// beyond the data stay as blank items to keep the grid shape. With 7 columns and 3
			// rows, slots 0 to 19 hold smileys and slot 20 holds the delete key.
			for (int i = 0; i < mColumnNum * mRowNum - 1; i++){
		        SmileyItem item = buildSmileyItem();
		        if (i < mData.size()) {
		            item.setImageDrawable(getResources().getDrawable(mData.get(i).mImageResId));
		            final String emojString  = mData.get(i).mText;
		            item.setOnClickListener(new OnClickListener() {
		                @Override
		                public void onClick(View view) {
		                    // After logging the click, inserts the smiley spans at the current
		                    // cursor, sized to the EditText's text size.
		                    int cursorPos = mPicker.getEditText().getSelectionStart();
		                    EventDispatcher.dispatch(1, "tag_anime_click", emojString);
                            StatisticUtils.recordAction(getContext(), 20150044,emojString,";");

		                    mPicker
		                            .getEditText()
		                            .getText()
		                            .insert(
		                                    cursorPos,
		                                    SmileyParser.getInstance().addSmileySpans(getContext(),
		                            		emojString,
		                            		mPicker.getEditText().getTextSize(), true));
		                }
		            });
		        }
		        addSmileyView(item);
			}
			SmileyItem deleteItem = buildSmileyItem();
			deleteItem.setImageDrawable(getResources().getDrawable(R.drawable.smilies_bottom_icon_delete));
	        deleteItem.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                doDelete();
	            }
	        });
	        addSmileyView(deleteItem);
		} else {
		    for (int i = 0; i < mColumnNum * mRowNum; i++) {
		        final SmileyItem item = buildSmileyItem();
		        // Stays -1 for empty slots and is still passed to getAnimeDesc.
		        int animeId = -1;

		        if (i < mData.size()) {
		        	final Animemoji animemoji = mData.get(i).mAnimemoji;
		        	animeId = animemoji.getPid();
		            item.setAnimemoji(animemoji, positionInGrid(i));
					// The image source is chosen in this order: a bundled drawable, a local icon
					// file, an icon URL, then a local gif file. A smiley with none of these gets
					// no image.
					if(animemoji.getResId()>0){
						ResGifImage gif = new ResGifImage(animemoji, 256, mImageWorker.getImageCache());
		            	mImageWorker.loadImage(gif, item.getImageView());
					}
					else if (!TextUtils.isEmpty(animemoji.getIconPath())) {
						FileImage image = new FileImage(animemoji.getIconPath());
						mImageWorker.loadImage(image, item.getImageView());
					} else if(!TextUtils.isEmpty(animemoji.getIconUrl())){
						HttpImage gif = new HttpImage(animemoji.getIconUrl());
						mImageWorker.loadImage(gif, item.getImageView());
					} else if(!TextUtils.isEmpty(animemoji.getFilePath())){
						LocalGifImage gif = new LocalGifImage(animemoji, 256, mImageWorker.getImageCache());
		            	mImageWorker.loadImage(gif, item.getImageView());
		            }

		            item.setOnClickListener(new OnClickListener() {
		                @Override
		                public void onClick(View view) {
		                    EventDispatcher.dispatch(1, "tag_anime_send", animemoji.getName());
		                    if (mPicker.getOnAnimemojiOnClickListener() != null) {
		                        mPicker.getOnAnimemojiOnClickListener().onClick(animemoji);
		                    }
		                }
		            });
		        }
		        item.setPopupWindow(mPopupWindow);
		        if(mPicker != null){
		            // For example, slot 3 on page 2 of a 4 by 2 grid gives 2*8+3 = 19.
		            int subid = mPageIndex * mColumnNum * mRowNum + i;//表情在所有页中的序号
		            item.setDescText(mPicker.getAnimeDesc(animeId, subid));
		        }
		        addSmileyView(item);

		    }
		}
		mIsInited = true;
	}

    /**
     * Returns -1 for the first column, 1 for the last and 0 in between. With 4 columns, index 4
     * gives -1, index 7 gives 1 and index 5 gives 0; with one column, every index gives -1.
     */
    private int positionInGrid(int index) {
        return index % mColumnNum == 0 ? -1 : (index + 1) % mColumnNum == 0 ? 1 : 0;
        //表情位于第一列，中间列或者最后一列
    }

    /**
     * Throws if no EditText is set, and does nothing when the cursor is at the start of the text.
     * When the character before the cursor is 】, it scans back to the nearest 【 and logs the whole
     * bracketed text. For example, text a【bc】 with the cursor at 5 logs 【bc】. A delete key press
     * is then sent to the EditText, even if the scan throws.
     */
    private void doDelete() {
        if (mPicker.getEditText() == null) {
            throw new IllegalStateException(
                    "EditText must be set.(use setEditText())");
        }
        try{

            Editable editable = mPicker.getEditText().getText();
            int end = mPicker.getEditText().getSelectionStart();

            int start = end - 1;
            if(start < 0)
                return;
            String s = editable.subSequence(start, end).toString();
            if("】".equals(s))
                for(--start; start>=0; --start){
                    String s1 = editable.subSequence(start, start+1).toString();
                    if("【".equals(s1)){
                        s = editable.subSequence(start, end).toString();
                        EventDispatcher.dispatch(1, "tag_anime_remove", s);
                        break;
                    }
                }
        }catch(Exception e){
            e.printStackTrace();
        }
        mPicker.getEditText().dispatchKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

	public void setImageWorker(ImageWorker imageWorker) {
		this.mImageWorker = imageWorker;
	}

	public void setPopupWindow(IAnimePopupWindow window) {
		this.mPopupWindow = window;
	}

	/**
	 * mIsInited is cleared even when itemCaches is null, though the items then stay in place.
	 * Otherwise every item in every row is reset and added to the cache before the rows are
	 * removed.
	 */
	public void removeItems(List<SmileyItem> itemCaches){
		mIsInited = false;
		if(itemCaches == null) return;
		int lCnt = getChildCount();
		if(lCnt > 0){
			for(int i=0; i<lCnt; i++){
				LinearLayout ll = (LinearLayout) getChildAt(i);
				if(ll != null) {
					int iCnt = ll.getChildCount();
					if(iCnt > 0){
						for(int j=0; j<iCnt; j++){
							SmileyItem si = (SmileyItem) ll.getChildAt(j);
							if(si != null) {
								si.reset();
								itemCaches.add(si);
							}
						}
					}
					ll.removeAllViews();
				}
			}
			removeAllViews();
		}
	}
}
