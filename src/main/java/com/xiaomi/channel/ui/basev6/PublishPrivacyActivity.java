/*
 * Lets the user choose between two visibility options for a post and returns the choice to the
 * caller. The incoming PRIVACY_CODE decides which row starts highlighted. Tapping a row restyles
 * both rows, returns RESULT_OK with the chosen code under PRIVACY_CODE and that row's visible
 * label under PRIVACY_TEXT, then finishes.
 */
package com.xiaomi.channel.ui.basev6;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.ui.XMTitleBar2;

public class PublishPrivacyActivity extends BaseActivity {
    
    public static final String PRIVACY_CODE = "p_code";
    public static final String PRIVACY_TEXT = "p_name";
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_privacy_activity);
        // 1 = public, 0 = friends only
        final int privacy = getIntent().getIntExtra(PRIVACY_CODE, 1);
        final TextView pb = (TextView) findViewById(R.id.broadcast_allow_public);
        final TextView fd = (TextView) findViewById(R.id.broadcast_allow_friend);
        final ImageView pb_iv = (ImageView) findViewById(R.id.broadcast_allow_public_iv);
        final ImageView fd_iv = (ImageView) findViewById(R.id.broadcast_allow_friend_iv);
        XMTitleBar2 tb = (XMTitleBar2) findViewById(R.id.title_bar);
        tb.setTitle(R.string.broadcast_allow);
        // The extra defaults to 1 when absent, and any value other than 0 highlights the public
        // row, so only an explicit 0 shows friends as current.
        if (privacy == 0){
            fd.setTextColor(getResources().getColor(R.color.text_color_orange));
            fd_iv.setVisibility(View.VISIBLE);
        }
        else {
            pb.setTextColor(getResources().getColor(R.color.text_color_orange));
            pb_iv.setVisibility(View.VISIBLE);
        }

        pb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The restyle shows only briefly since finish follows; the label sent back is read
                // from the TextView, so it follows the layout's text.
                pb.setTextColor(getResources().getColor(R.color.text_color_orange));
                fd.setTextColor(getResources().getColor(R.color.black_90_transparent));
                pb_iv.setVisibility(View.VISIBLE);
                fd_iv.setVisibility(View.INVISIBLE);
                Intent intent = new Intent();
                intent.putExtra(PRIVACY_CODE, 1);
                intent.putExtra(PRIVACY_TEXT, pb.getText());
                // The result is set before finish so the caller receives it; leaving with back
                // instead sets no result here.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        fd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pb.setTextColor(getResources().getColor(R.color.black_90_transparent));
                fd.setTextColor(getResources().getColor(R.color.text_color_orange));
                pb_iv.setVisibility(View.INVISIBLE);
                fd_iv.setVisibility(View.VISIBLE);
                Intent intent = new Intent();
                intent.putExtra(PRIVACY_CODE, 0);
                intent.putExtra(PRIVACY_TEXT, fd.getText());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }
}
