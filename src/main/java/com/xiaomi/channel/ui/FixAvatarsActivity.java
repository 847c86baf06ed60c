package com.xiaomi.channel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.xiaomi.channel.R;

/**
 * Offers three avatar icon styles, each with its own click listener bound to this activity.
 */
public class FixAvatarsActivity extends Activity
{
  protected View iconStyleOne = null;
  protected View iconStyleTwo = null;
  protected View iconStyleThree = null;

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.fix_three_avatar);
    this.iconStyleOne = findViewById(R.id.icon_style_one);
    this.iconStyleTwo = findViewById(R.id.icon_style_two);
    this.iconStyleThree = findViewById(R.id.icon_style_three);
    this.iconStyleOne.setOnClickListener(new IconStyleOneClickListener(this));
    this.iconStyleTwo.setOnClickListener(new IconStyleTwoClickListener(this));
    this.iconStyleThree.setOnClickListener(new IconStyleThreeClickListener(this));
  }
}
