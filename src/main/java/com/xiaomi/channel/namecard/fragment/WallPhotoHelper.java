package com.xiaomi.channel.namecard.fragment;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.ui.PersonalWallListActivity;

/**
 * Opens the buddy's wall (with its photos) for a result; coming back from it reloads the posts,
 * which may have been posted, edited or deleted there.
 */
public class WallPhotoHelper {
    static final int REQUEST_WALL = 0x3A11;
    private final WallFragment fragment;
    private final WallPresenter presenter;

    WallPhotoHelper(WallFragment fragment, WallPresenter presenter) {
        this.fragment = fragment;
        this.presenter = presenter;
    }

    void openWall() {
        Activity activity = fragment.getActivity();
        if (activity == null || fragment.getAccount() == null) {
            return;
        }
        Intent intent = new Intent(activity, PersonalWallListActivity.class);
        intent.putExtra(PersonalWallListActivity.EXTRA_UUIDS, new String[] {
                JIDUtils.getUuid(fragment.getAccount())
        });
        activity.startActivityForResult(intent, REQUEST_WALL);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_WALL) {
            presenter.load();
        }
    }
}
