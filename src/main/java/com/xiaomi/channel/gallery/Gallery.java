/*
 * Builds a picker request for choosing images and videos from the device gallery and opens it
 * either as a full activity or as a fragment inside a caller-supplied container. Gallery.from
 * resets the process-wide SelectConfig singleton and returns a Builder. Each Builder setter writes
 * straight into that shared singleton, except the "chosen original" flag, which the builder keeps
 * itself. Callers therefore have to call from first, then the setters, then select. Calling a
 * setter before from is discarded by the reset, and a later from wipes settings still in use by an
 * earlier request.
 */
package com.xiaomi.channel.gallery;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.base.permission.PermissionUtils;
import com.live.module.common.R;
import com.evteria.live.common.listener.FragmentResultListener;
import com.xiaomi.channel.gallery.model.SelectConfig;

public class Gallery {
    public static final int SELECT_TYPE_IMAGE = 1;    //选择图片
    public static final int SELECT_TYPE_VIDEO = 2;    //选择视频
    public static final int SELECT_TYPE_EITHER = 3;   //选择图片或视频
    public static final int SELECT_TYPE_BOTH = 4;     //选择图片和视频


    /**
     * Clears every option left by a previous request before handing out a builder, so options
     * never carry over between pickers.
     */
    public static Builder from(FragmentActivity activity) {
        SelectConfig.reset();
        return new Builder(activity);
    }

    /**
     * Holds only the activity and one flag; every other option lives in SelectConfig.INSTANCE(),
     * so two builders alive at once share and overwrite the same settings.
     */
    public static class Builder {
        private FragmentActivity activity;
        /**
         * Kept locally rather than in SelectConfig because it is only passed to
         * GalleryActivity.openActivity on the activity path.
         */
        private boolean chooseOriginal = false;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        //设置选择类型，可以选择图片、视频或图片和视频
        public Builder setSelectType(int type) {
            // Only the four SELECT_TYPE constants, 1 through 4, are accepted; a value such as 0 or
            // 5 throws instead of being stored.
            if(type == SELECT_TYPE_IMAGE || type == SELECT_TYPE_VIDEO ||
                    type == SELECT_TYPE_EITHER || type == SELECT_TYPE_BOTH) {
                SelectConfig.INSTANCE().setSelectType(type);
            } else {
                throw new IllegalArgumentException("wrong select type");
            }
            return this;
        }

        //设置可以最多选择的图片数量
        public Builder setMaxImageNum(int num) {
            // Zero and negative counts are rejected with an exception, so the stored maximum is
            // always at least 1; setMaxVideoNum, setMaxTotalNum and setColumnNum follow the same
            // rule.
            if (num > 0) {
                SelectConfig.INSTANCE().setMaxImageNum(num);
            } else {
                throw new IllegalArgumentException("num must > 0");
            }
            return this;
        }

        //设置可以最多选择的视频数量
        public Builder setMaxVideoNum(int num) {
            if (num > 0) {
                SelectConfig.INSTANCE().setMaxVideoNum(num);
            } else {
                throw new IllegalArgumentException("num must > 0");
            }
            return this;
        }


        //设置可以最多选择的图片和视频数量
        public Builder setMaxTotalNum(int num) {
            if (num > 0) {
                SelectConfig.INSTANCE().setMaxTotalNum(num);
            } else {
                throw new IllegalArgumentException("num must > 0");
            }
            return this;
        }

        //设置图片列表显示列数
        public Builder setColumnNum(int num) {
            if (num > 0) {
                SelectConfig.INSTANCE().setColumnNum(num);
            } else {
                throw new IllegalArgumentException("column must > 0");
            }
            return this;
        }

        //设置单选或多选
        public Builder setSingleMode(boolean singleMode) {
            SelectConfig.INSTANCE().setSingleMode(singleMode);
            return this;
        }

        //设置相册列表是否显示相机
        public Builder enableCamera(boolean enable) {
            SelectConfig.INSTANCE().setEnableCamera(enable);
            return this;
        }

        //设置是否支持图片裁剪
        public Builder needsClip(boolean needsClip) {
            SelectConfig.INSTANCE().setNeedsClip(needsClip);
            return this;
        }

        //是否保留上一次的选择状态
        public Builder needKeepSelectedStatus(boolean needsKeep) {
            SelectConfig.INSTANCE().setNeedKeep(needsKeep);
            return this;
        }

        //设置是否显示原图选择
        public Builder showOriginal(boolean show) {
            SelectConfig.INSTANCE().setShowOriginal(show);
            return this;
        }


        /**
         * 内嵌到指定容器中
         */
        public Builder openInView(int containerId) {
            SelectConfig.INSTANCE().setContainerId(containerId);
            return this;
        }

        /**
         * 是否限制视频选择的时长
         */
        public Builder setLimitDuration(boolean limit) {
            SelectConfig.INSTANCE().setLimitDuration(limit);
            return this;
        }

        /**
         * 设置可选视频的最大时长
         */
        public Builder setMaxDuration(long maxDuration) {
            SelectConfig.INSTANCE().setMaxVideoDuration(maxDuration);
            return this;
        }

        /**
         * 是否排除Gif
         */
        public Builder setExcludeGif(boolean excludeGif) {
            SelectConfig.INSTANCE().setExcludeGif(excludeGif);
            return this;
        }

        /**
         * 作用于Activity时，上次是否选择了原图
         */
        public Builder setChosenOriginal(boolean chooseOriginal) {
            // Stored on the builder and used only when select opens GalleryActivity; the
            // embedded-fragment path ignores it.
            this.chooseOriginal = chooseOriginal;
            return this;
        }

        /**
         * 是否使用自有的预览模式
         */
        public Builder setOwnPreviewMode(boolean ownPreviewMode) {
            SelectConfig.INSTANCE().setOwnPreviewMode(ownPreviewMode);
            return this;
        }

        /**
         * 检查存储权限后启动选择图片页面
         * @param code 请求码，用来回调使用
         * @param listener 结果回调
         */
        public void select(final int code, @Nullable final FragmentResultListener listener) {
            // Runs the picker only after the storage-permission check accepts, and always passes
            // openInView as false, so this overload always opens the activity and ignores any
            // container set with openInView.
            PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE,
                    () -> select(code, listener, false));
        }

        /**
         * 选择图片页面
         * @param code 请求码，用来回调使用
         * @param listener 结果回调
         * @param openInView 是否加载在指定容器内
         */
        public HalfGalleryFragment select(final int code, @Nullable final FragmentResultListener listener, boolean openInView) {
            if (openInView) {
                // A container id of -1 is treated as not set. Embedding therefore needs
                // openInView(containerId) called on this builder before select, or this throws
                // IllegalStateException.
                if (SelectConfig.INSTANCE().getContainerId() == -1) {
                    throw new IllegalStateException("you must call openInView() before select");
                }

                // The fragment is created first, then given the request code and listener, so
                // results go back through initDataResult rather than an activity result.
                HalfGalleryFragment fragment = HalfGalleryFragment.openFragment(activity);
                fragment.initDataResult(code, listener);
                return fragment;
            }
            // Overwrites any container id set through openInView with the built-in preview
            // container, so a later embedded request must call openInView again.
            SelectConfig.INSTANCE().setContainerId(R.id.preview_container);
            GalleryActivity.openActivity(activity, code, listener, chooseOriginal);
            // No fragment exists on the activity path, so callers must expect null whenever
            // openInView is false.
            return null;
        }

    }
}
