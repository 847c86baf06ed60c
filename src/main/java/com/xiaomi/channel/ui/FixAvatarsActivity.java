package com.xiaomi.channel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.xiaomi.channel.R;
import com.xiaomi.channel.util.AvatarFixer;

/**
 * Offers three avatar icon styles, each with its own click listener bound to this activity.
 */
public class FixAvatarsActivity extends Activity
{
  protected View iconStyleOne = null;
  protected View iconStyleTwo = null;
  protected View iconStyleThree = null;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fix_three_avatar);
    this.iconStyleOne = findViewById(R.id.icon_style_one);
    this.iconStyleTwo = findViewById(R.id.icon_style_two);
    this.iconStyleThree = findViewById(R.id.icon_style_three);
    this.iconStyleOne.setOnClickListener(new IconStyleOneClickListener(this));
    this.iconStyleTwo.setOnClickListener(new IconStyleTwoClickListener(this));
    this.iconStyleThree.setOnClickListener(new IconStyleThreeClickListener(this));
  }

  /**
   * A tap on the first icon style: fixes the avatars by clearing the avatar cache, as the
   * fix-avatars preference does (no style is stored; nothing in the app reads one).
   */
  static class IconStyleOneClickListener implements View.OnClickListener
  {
    private final FixAvatarsActivity activity;

    IconStyleOneClickListener(FixAvatarsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      new AvatarFixer.ClearAvatarCacheTask(this.activity).execute();
    }
  }

  /** A tap on the second icon style: clears the avatar cache, as for the first. */
  static class IconStyleTwoClickListener implements View.OnClickListener
  {
    private final FixAvatarsActivity activity;

    IconStyleTwoClickListener(FixAvatarsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      new AvatarFixer.ClearAvatarCacheTask(this.activity).execute();
    }
  }

  /** A tap on the third icon style: clears the avatar cache, as for the first. */
  static class IconStyleThreeClickListener implements View.OnClickListener
  {
    private final FixAvatarsActivity activity;

    IconStyleThreeClickListener(FixAvatarsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      new AvatarFixer.ClearAvatarCacheTask(this.activity).execute();
    }
  }
}
