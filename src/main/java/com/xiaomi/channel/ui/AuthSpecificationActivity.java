/*
 * Shows the auth_specification layout and hands its OK button to an AuthSpecificationOkListener
 * built with this activity.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.channel.R;

public class AuthSpecificationActivity extends Activity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.auth_specification);
    findViewById(R.id.auth_specification_ok).setOnClickListener(new AuthSpecificationOkListener(this));
  }
}
