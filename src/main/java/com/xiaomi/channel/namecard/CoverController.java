package com.xiaomi.channel.namecard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.xiaomi.channel.R;

/**
 * The cover picture at the top of the first list: a tap picks a picture from the gallery, which
 * is shown as the cover.
 */
public class CoverController {
    private final Activity activity;
    private final ListView listView;
    private final String accountId;
    public final CoverPicker coverPicker;

    public CoverController(Activity activity, ListView listView, String accountId) {
        this.activity = activity;
        this.listView = listView;
        this.accountId = accountId;
        this.coverPicker = new CoverPicker(this);
    }

    /** The cover is the avatar view of the list's header; a tap on it picks a new one. */
    public void attach(ListView list) {
        View cover = list.findViewById(R.id.avatar_view);
        if (cover != null) {
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    coverPicker.pick();
                }
            });
        }
    }

    /** Picks the cover picture and shows the one picked. */
    public static class CoverPicker {
        private final CoverController controller;

        CoverPicker(CoverController controller) {
            this.controller = controller;
        }

        void pick() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            controller.activity.startActivityForResult(intent, UserProfileActivity.REQUEST_CODE_COVER);
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != UserProfileActivity.REQUEST_CODE_COVER || data == null) {
                return;
            }
            Uri uri = data.getData();
            View cover = controller.listView.findViewById(R.id.avatar_view);
            if (uri != null && cover instanceof ImageView) {
                ((ImageView) cover).setImageURI(uri);
            }
        }
    }
}
