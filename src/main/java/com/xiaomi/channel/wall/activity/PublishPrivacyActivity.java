/*
 * Lets the user choose between two visibility options, public and friends, and hands the choice
 * back to the starting activity. The incoming code decides which row starts highlighted. Tapping a
 * row highlights it, sets RESULT_OK with that row's code and label, and finishes at once, so the
 * caller must start this screen for a result to receive anything.
 */
package com.xiaomi.channel.wall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;

/**
 * 广播权限选择页面
 */

public class PublishPrivacyActivity extends BaseActivity{

	
	/**
	 * Used both ways under the same key: the caller passes the current choice in, and the result
	 * carries the new one out; 1 means public and 0 means friends.
	 */
	public static final String PRIVACY_CODE = "p_code";
	/**
	 * Carries the tapped row's label text, stored through the CharSequence overload of putExtra.
	 */
	public static final String PRIVACY_TEXT = "p_name";

	/**
	 * Leaving by back sets no result, so the caller receives RESULT_CANCELED with no extras.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_privacy_activity);

        // A missing extra defaults to 1, so public is highlighted when the caller gives no code.
        int pcode = getIntent().getIntExtra(PRIVACY_CODE, 1);
        final TextView publicTv = (TextView) findViewById(R.id.broadcast_allow_public);
        final TextView friendTv = (TextView) findViewById(R.id.broadcast_allow_friend);
        final ImageView publicIv = (ImageView) findViewById(R.id.broadcast_allow_public_iv);
        final ImageView friendIv = (ImageView) findViewById(R.id.broadcast_allow_friend_iv);
        
        XMTitleBar2 titleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.broadcast_allow);
        
        // Only a code of exactly 0 selects friends; every other value, including unknown ones,
        // falls through to public.
        if (pcode == 0) {
        	friendTv.setTextColor(getResources().getColor(R.color.text_color_orange));
        	friendIv.setVisibility(View.VISIBLE);
        } else {
        	publicTv.setTextColor(getResources().getColor(R.color.text_color_orange));
        	publicIv.setVisibility(View.VISIBLE);
        }
        
        publicTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				publicTv.setTextColor(getResources().getColor(R.color.text_color_orange));
				friendTv.setTextColor(getResources().getColor(R.color.black_90_transparent));
				publicIv.setVisibility(View.VISIBLE);
				friendIv.setVisibility(View.INVISIBLE);
				Intent intent = new Intent();
				intent.putExtra(PRIVACY_CODE, 1);
				intent.putExtra(PRIVACY_TEXT, publicTv.getText());
				PublishPrivacyActivity.this.setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
        
        friendTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				publicTv.setTextColor(getResources().getColor(R.color.black_90_transparent));
				friendTv.setTextColor(getResources().getColor(R.color.text_color_orange));
				publicIv.setVisibility(View.INVISIBLE);
				friendIv.setVisibility(View.VISIBLE);
				
				Intent intent = new Intent();
				intent.putExtra(PRIVACY_CODE, 0);
				intent.putExtra(PRIVACY_TEXT, friendTv.getText());
				PublishPrivacyActivity.this.setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
    }
	

}
