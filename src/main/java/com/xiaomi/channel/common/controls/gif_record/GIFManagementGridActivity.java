/*
 * Shows the frames of the shared GIF data model in a grid and lets the user go on to the playback
 * preview or leave. Done starts GIFPreviewActivity for a result under request code 0. When that
 * returns RESULT_OK, this screen passes RESULT_OK to its own caller and finishes, so an accepted
 * GIF closes the whole chain of screens. Back is swallowed, so Close and that result are the only
 * ways out.
 */
package com.xiaomi.channel.common.controls.gif_record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.base.utils.display.DisplayUtils;

public class GIFManagementGridActivity extends Activity {

    /**
     * Singleton model, so the grid lists the same frame list that the recorder filled and that the
     * preview plays.
     */
    final GIFDataModel dataModel = GIFDataModel.getInstance();
    private GridView gridView;
    private Button doneButton;
    Context context;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the preview's OK answer ends this screen; a cancelled or other result leaves the
        // grid showing.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            this.setResult(Activity.RESULT_OK);
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key does nothing on this screen.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.gif_management_grid);
        GifGridAdapter adapter = new GifGridAdapter(GIFManagementGridActivity.this);
        gridView = (GridView)findViewById(ResIds.gif_grid);
        gridView.setAdapter(adapter);
        // Assigned before any click can happen, so DoneClickListener always finds it set when it
        // builds its intent.
        context = this;
        doneButton = (Button)findViewById(ResIds.done_button);
        doneButton.setOnClickListener(new DoneClickListener(this));
        final Button button = (Button)findViewById(ResIds.close_button);
        button.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Done opens the preview for a result (request code 0, which onActivityResult reads as the
     * preview screen), as XMGIFRecorderActivity.startPreview does.
     */
    static class DoneClickListener implements View.OnClickListener {
        private final GIFManagementGridActivity activity;

        DoneClickListener(GIFManagementGridActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivityForResult(new Intent(activity.context, GIFPreviewActivity.class), 0);
        }
    }

    /** Close leaves the screen (back is disabled here). */
    static class CloseClickListener implements View.OnClickListener {
        private final GIFManagementGridActivity activity;

        CloseClickListener(GIFManagementGridActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /** The frames of the data model as 60 dp squares, as in the gallery of GifRecorderActivity. */
    static class GifGridAdapter extends GIFFramesAdapter {
        GifGridAdapter(GIFManagementGridActivity activity) {
            // The 60 dp side is turned into pixels once, here, and handed to the shared frames
            // adapter as the cell size.
            super(activity, activity.dataModel, DisplayUtils.dip2px(60f));
        }

        @Override
        ViewGroup.LayoutParams frameLayoutParams(int size) {
            return new AbsListView.LayoutParams(size, size);
        }
    }
}
