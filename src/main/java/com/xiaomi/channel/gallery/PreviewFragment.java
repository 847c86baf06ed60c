package com.xiaomi.channel.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evteria.live.common.BaseFragment2;
import com.evteria.live.image.FragmentUtils;
import com.live.module.common.R;
import com.xiaomi.channel.gallery.adapter.PreviewPagerAdapter;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.gallery.model.SelectConfig;

import java.util.ArrayList;

/**
 * Full-screen preview of media: swipe between the items, mark or unmark each for sending, toggle
 * the original-size option and confirm. The result (RESULT_OK on confirm, RESULT_CANCELED on back)
 * carries "extra_is_original". Opened with a null list it shows MediaCollections' preview items.
 * In single mode it previews the items for sending as they are, with no marking.
 */
public class PreviewFragment extends BaseFragment2 implements MediaCollections.MediaCollectionListener {
    private static final String EXTRA_POSITION = "extra_position";
    private static final String EXTRA_IS_ORIGINAL = "extra_is_original";
    private static final String EXTRA_SINGLE = "extra_single";

    private ArrayList<MediaItem> mItems;
    private boolean mIsOriginal;
    private boolean mSingle;
    private ViewPager mViewPager;
    private TextView mIndexTv;
    private TextView mSelectTv;
    private TextView mOriginalTv;
    private TextView mConfirmTv;

    public static PreviewFragment openFragment(FragmentActivity activity, ArrayList<MediaItem> items, int position,
                                               boolean isOriginal, int containerId) {
        return openFragment(activity, items, position, isOriginal, containerId, false);
    }

    public static PreviewFragment openFragment(FragmentActivity activity, ArrayList<MediaItem> items, int position,
                                               boolean isOriginal, int containerId, boolean single) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_POSITION, position);
        bundle.putBoolean(EXTRA_IS_ORIGINAL, isOriginal);
        bundle.putBoolean(EXTRA_SINGLE, single);
        PreviewFragment fragment = (PreviewFragment) FragmentUtils.showFragment(activity, containerId,
                PreviewFragment.class, bundle, true, false, null, false);
        if (fragment != null) {
            fragment.mItems = items != null ? items : MediaCollections.INSTANCE().getPreviewItems();
        }
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.gallery_preview_fragment, container, false);
    }

    @Override
    protected void bindView() {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mIsOriginal = args.getBoolean(EXTRA_IS_ORIGINAL);
        mSingle = args.getBoolean(EXTRA_SINGLE);
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        mViewPager = $(R.id.preview_pager);
        mIndexTv = $(R.id.index_tv);
        mSelectTv = $(R.id.select_tv);
        mOriginalTv = $(R.id.original_tv);
        mConfirmTv = $(R.id.confirm_tv);

        mViewPager.setAdapter(new PreviewPagerAdapter(mItems));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateViews();
            }
        });
        int position = args.getInt(EXTRA_POSITION);
        if (position >= 0 && position < mItems.size()) {
            mViewPager.setCurrentItem(position, false);
        }

        $(R.id.back_iv).setOnClickListener(v -> finish(Activity.RESULT_CANCELED));
        mSelectTv.setVisibility(mSingle ? View.GONE : View.VISIBLE);
        mSelectTv.setOnClickListener(v -> toggleSelect());
        mOriginalTv.setVisibility(SelectConfig.INSTANCE().isShowOriginal() ? View.VISIBLE : View.GONE);
        mOriginalTv.setOnClickListener(v -> {
            mIsOriginal = !mIsOriginal;
            mOriginalTv.setSelected(mIsOriginal);
        });
        mOriginalTv.setSelected(mIsOriginal);
        mConfirmTv.setOnClickListener(v -> confirm());
        MediaCollections.INSTANCE().registListener(this);
        updateViews();
    }

    private MediaItem currentItem() {
        int position = mViewPager.getCurrentItem();
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    private void toggleSelect() {
        MediaItem item = currentItem();
        if (item == null) {
            return;
        }
        if (MediaCollections.INSTANCE().contains(item)) {
            MediaCollections.INSTANCE().removeItem(item);
        } else {
            MediaCollections.INSTANCE().addItem(item);
        }
    }

    private void confirm() {
        // With nothing marked, confirming sends the item on screen.
        if (!mSingle && MediaCollections.INSTANCE().size() == 0) {
            MediaItem item = currentItem();
            if (item == null || !MediaCollections.INSTANCE().addItem(item)) {
                return;
            }
        }
        finish(Activity.RESULT_OK);
    }

    private void updateViews() {
        mIndexTv.setText((mViewPager.getCurrentItem() + 1) + "/" + mItems.size());
        MediaItem item = currentItem();
        mSelectTv.setSelected(item != null && MediaCollections.INSTANCE().contains(item));
        int size = MediaCollections.INSTANCE().size();
        mConfirmTv.setText(mSingle || size == 0 ? getString(R.string.gallery_finish)
                : getString(R.string.gallery_finish) + getString(R.string.photo_num, String.valueOf(size)));
    }

    @Override
    public void onCollectionChanged() {
        if (mViewPager != null) {
            updateViews();
        }
    }

    private void finish(int resultCode) {
        MediaCollections.INSTANCE().unregistListener(this);
        FragmentUtils.popFragment(getActivity());
        if (mDataListener != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(EXTRA_IS_ORIGINAL, mIsOriginal);
            mDataListener.onFragmentResult(mRequestCode, resultCode, bundle);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        MediaCollections.INSTANCE().unregistListener(this);
    }

    @Override
    public boolean onBackPressed() {
        finish(Activity.RESULT_CANCELED);
        return true;
    }

    @Override
    public int getRequestCode() {
        return mRequestCode;
    }
}
