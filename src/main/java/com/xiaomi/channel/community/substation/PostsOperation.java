/*
 * Pairs an operation code used in post menus with a display label, which the constructor looks up
 * once from the app's string resources.
 */
package com.xiaomi.channel.community.substation;

import com.base.app.GlobalData;
import com.evteria.live.main.R;

/**
 * Codes 0 to 12 are distinct, so they serve directly as switch labels here and in
 * PostsOperationManager.
 */
public class PostsOperation {
    public static final int TYPE_CANCEL = 0;
    public static final int TYPE_DELETE_POST = 1;
    public static final int TYPE_SHARE = 2;
    public static final int TYPE_UPDATE = 3;
    public static final int TYPE_REPORT = 4;
    public static final int TYPE_DISLIKE = 5;

    //置顶与移出
    public static final int TYPE_ADD_TOP = 6;
    public static final int TYPE_ADD_RECOMMEND = 7;
    public static final int TYPE_RECOMMEND_TO_CHANNEL = 8;
    public static final int TYPE_REMOVE = 9;

    /**
     * These two undo TYPE_ADD_TOP and TYPE_ADD_RECOMMEND; menus pick one of each pair based on the
     * post's current flags.
     */
    public static final int TYPE_CANCEL_SET_TOP = 10;
    public static final int TYPE_CANCEL_SET_RECOMMEND = 11;

    public static final int TYPE_CANCEL_FOLLOW = 12;

    /**
     * Only read when building the label; no getter exposes it.
     */
    private int type;
    private String name;

    /**
     * The label is resolved immediately, so the application object from GlobalData must be
     * available when an operation is created.
     */
    public PostsOperation(int type) {
        this.type = type;
        getNameFromType();
    }

    /**
     * Changing the type afterwards does not refresh the label; it keeps the one set by the
     * constructor unless setName is also called.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Any code outside the listed cases leaves name null, and that null is what the manager puts
     * into the dialog's label array.
     */
    private void getNameFromType() {
        switch (type) {
            case TYPE_CANCEL:
                name = GlobalData.getApplication().getResources().getString(R.string.cancel);
                break;
            case TYPE_DELETE_POST:
                name = GlobalData.getApplication().getResources().getString(R.string.delete);
                break;
            case TYPE_SHARE:
                name = GlobalData.getApplication().getResources().getString(R.string.watch_share_btn);
                break;
            case TYPE_UPDATE:
                name = GlobalData.getApplication().getResources().getString(R.string.update);
                break;
            case TYPE_REPORT:
                name = GlobalData.getApplication().getResources().getString(R.string.report);
                break;
            case TYPE_DISLIKE:
                name = GlobalData.getApplication().getResources().getString(R.string.no_interesting);
                break;
            case TYPE_ADD_TOP:
                name = GlobalData.getApplication().getResources().getString(R.string.feed_to_top);
                break;
            case TYPE_ADD_RECOMMEND:
                name = GlobalData.getApplication().getResources().getString(R.string.feed_recommend);
                break;
            case TYPE_RECOMMEND_TO_CHANNEL:
                name = GlobalData.getApplication().getResources().getString(R.string.feed_add_to_channel);
                break;
            case TYPE_REMOVE:
                name = GlobalData.getApplication().getResources().getString(R.string.feed_remove);
                break;
            case TYPE_CANCEL_SET_TOP:
                name = GlobalData.getApplication().getResources().getString(R.string.cancel_add_top);
                break;
            case TYPE_CANCEL_SET_RECOMMEND:
                name = GlobalData.getApplication().getResources().getString(R.string.cancel_add_recommend);
                break;
            case TYPE_CANCEL_FOLLOW:
                name = GlobalData.getApplication().getResources().getString(R.string.dialog_unfollow_ok);
                break;

        }
    }

}
