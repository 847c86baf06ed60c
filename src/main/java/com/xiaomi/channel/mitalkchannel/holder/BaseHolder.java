/*
 * Generic RecyclerView row holder. The constructor calls initView to look up views, and bindModel
 * stores the position and model before calling bindView, so the subclass reads fresh values.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.log.MyLog;
import com.mi.live.data.repository.model.UiTypedModel;
import com.xiaomi.channel.mitalkchannel.BaseJumpListener;

public abstract class BaseHolder<VM extends UiTypedModel> extends RecyclerView.ViewHolder {

    public static final float[] ZONE_AVATAR_CORNER = new float[]{10, 10, 10, 10, 10, 10, 10, 10};
    public final String TAG = getClass().getSimpleName();
    public VM mViewModel;
    public BaseJumpListener mJumpListener;
    public int mPosition;

    /**
     * initView runs inside this constructor, before subclass field initializers. A subclass field
     * that has an initializer would overwrite whatever initView put in it.
     */
    public BaseHolder(View itemView) {
        super(itemView);
        initView();
    }

    protected abstract void bindView();

    public void bindModel(VM model, int position) {
        this.mPosition = position;
        this.mViewModel = model;
        bindView();
    }

    /**
     * Returns the matching descendant, or null if there is none, cast to whatever type the caller
     * assigns it to.
     */
    public <E extends View> E getView(int id) {
        return itemView.findViewById(id);
    }

    protected <E extends View> E getView(View parentView, int id) {
        try {
            return parentView.findViewById(id);
        } catch (ClassCastException ex) {
            MyLog.errorWithTag(TAG, "Could not cast View to concrete class., ex");
            throw ex;
        }
    }

    protected abstract void initView();


    public VM getViewModel() {
        return mViewModel;
    }

    public void setJumpListener(BaseJumpListener baseAdminZoneJumpListener) {
        this.mJumpListener = baseAdminZoneJumpListener;
    }
}
