/*
 * A panel that takes the soft keyboard's place and offers two tabs: a grid of smileys typed into a
 * bound edit field, and a grid of animated stickers passed to a listener. The constructor inflates
 * the layout into this view, and onFinishInflate finds the tab labels and the panel container.
 * bindEditText creates both panels, so it must run before showWithTab, onClick, hide or the
 * sticker setters. showWithTab picks a tab, sizes the panel to the measured keyboard height and
 * fades it in; hide fades it out and tells the SmileyPickerListener. The measured keyboard height
 * and the last chosen tab are kept in preferences between uses.
 */
package com.xiaomi.channel.common.smiley;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.common.ColorIds;
import com.xiaomi.channel.common.DimenIds;
import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.ResourceIds;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.common.utils.StatisticUtils;
import com.xiaomi.channel.base.preference.PrefUtils;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.common.smiley.types.SmileyPackage;
import com.evteria.live.common.smiley.parser.SmileyParser;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SmileyPicker extends LinearLayout implements View.OnClickListener {
// ------------------------------ FIELDS ------------------------------

  private SmileyPickerListener listener;

  private LayoutInflater inflater;

  /**
   * True from the moment showWithTab makes the picker visible until hide runs.
   */
  private boolean showing;

  /**
   * Both panels are made by bindEditText and stay null until then.
   */
  private SmileyPanel smileyPanel;

  private StickerPanel stickerPanel;

  private LinearLayout panelContainer;

  private TextView smileyTab;

  private TextView stickerTab;

  /**
   * Fallback keyboard height from resources; it is static so the static height methods can use it,
   * and they load it themselves while it is still 0.
   */
  public static int defaultKeyboardHeight;

  private EditText editText;

  /**
   * False until setTabsEnabled(true); while false, showWithTab always opens the smiley tab.
   */
  private boolean tabsEnabled;

  /**
   * Keyboard height measured by the last showWithTab that made the picker visible, taken before
   * any maxHeight cap.
   */
  private int panelHeight;

  private View contentView;

  private int normalTabColor;

  private int selectedTabColor;

  /**
   * Preference keys: one for the last measured keyboard height in pixels, one for the view id of
   * the last chosen tab.
   */
  private static final String KEYBOARD_HEIGHT_KEY = "pref_key_keboard_height";

  private static final String SELECTED_TAB_KEY = "pref_key_selected_tab";

  /**
   * Fade length for show and hide, in milliseconds.
   */
  private static final long ANIMATION_DURATION = 500;

  private Animation fadeInAnimation;

  private Animation fadeOutAnimation;

// --------------------------- CONSTRUCTORS ---------------------------

  public SmileyPicker(Context context, AttributeSet attributeSet) {
    // Reads the colours and the default height, builds the two fades and inflates the picker
    // layout as this view's child; the tabs and panels are not usable until onFinishInflate and
    // bindEditText have run.
    super(context, attributeSet);

    Resources resources = getResources();
    defaultKeyboardHeight =
        (int) resources.getDimension(DimenIds.default_keyboard_height);
    normalTabColor = resources.getColor(ColorIds.tab_normal_text);
    selectedTabColor = resources.getColor(ColorIds.tab_selected_text);
    fadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
    fadeInAnimation.setDuration(ANIMATION_DURATION);

    fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
    fadeOutAnimation.setDuration(ANIMATION_DURATION);

    inflater = LayoutInflater.from(context);

    contentView = inflater.inflate(LayoutIds.smiley_picker, null);

    addView(contentView);
  }

// -------------------------- STATIC METHODS --------------------------

  public static int getAvailableHeight(Activity activity) {
    // Screen height left above the keyboard: display height minus status bar, keyboard and
    // navigation bar. For example, 1920 - 72 - 848 - 0 = 1000.
    return getDisplayHeight(activity)
        - getStatusBarHeight(activity) - getKeyboardHeight(activity)
        - KeyBoardUtils
            .getNavigationBarHeight(activity);
  }

  public static int getDisplayHeight(Activity activity) {
    return activity.getWindow().getWindowManager().getDefaultDisplay()
        .getHeight();
  }

  /**
   * Infers the keyboard height from the window's visible frame: the space below that frame, less
   * the navigation bar, is taken to be covered by the keyboard.
   */
  public static int getKeyboardHeight(Activity activity) {
    if (defaultKeyboardHeight == 0) {
      defaultKeyboardHeight =
          (int) activity.getResources().getDimension(
              DimenIds.default_keyboard_height);
    }
    int i;
    if (activity == null) {
      i = defaultKeyboardHeight;
    } else {
      int oldHeight = PrefUtils.getInt(activity, KEYBOARD_HEIGHT_KEY, 0);
      Rect rect = new Rect();
      activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
      int topY = rect.top;
      // For example, a 1920 display with frame top 72, frame height 1000 and no navigation bar
      // gives 1920 - 72 - 1000 = 848.
      int statusAndTitleHeight =
          getDisplayHeight(activity) - topY - rect.height()
              - KeyBoardUtils.getNavigationBarHeight(activity);

      // A value above min_keyboard_height counts as a real keyboard and is saved. A 0 falls back
      // to the saved value. Anything else, including a small nonzero value or a 0 with nothing
      // saved, uses the resource default.
      if ((statusAndTitleHeight != 0)
          && (statusAndTitleHeight > activity.getResources()
              .getDimensionPixelSize(DimenIds.min_keyboard_height))) {
        PrefUtils.putInt(activity, KEYBOARD_HEIGHT_KEY, statusAndTitleHeight);
      } else if ((statusAndTitleHeight == 0) && (oldHeight != 0)) {
        statusAndTitleHeight = oldHeight;
      } else {
        statusAndTitleHeight = defaultKeyboardHeight;
      }
      i = statusAndTitleHeight;
    }
    return i;
  }

  /**
   * The top of the window's visible frame, used as the status bar height.
   */
  public static int getStatusBarHeight(Activity activity) {
    Rect localRect = new Rect();
    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
    return localRect.top;
  }

// ------------------------ CANONICAL METHODS ------------------------

  public View getContentView() {
    return contentView;
  }

// -------------------------- OTHER METHODS --------------------------

  public void show2(Activity activity) {
    // Opens on the saved tab (or the smiley tab when tabs are off), with no height cap.
    showWithTab(activity, -1, 0);
  }

  /**
   * An itemIndex above 0 opens the sticker tab scrolled to that sticker. Otherwise the saved tab
   * is restored, falling back to the sticker tab when the saved id is not found in this view. A
   * maxHeight of 0 or less means no cap.
   */
  public void showWithTab(Activity activity, int itemIndex, int maxHeight) {
    if (tabsEnabled) {
      if (itemIndex > 0) {
        // Selecting the sticker tab reloads the sticker list, so selectItem checks the index
        // against fresh data.
        onClick(stickerTab);
        stickerPanel.selectItem(itemIndex);
      } else {
        View savedTab =
            findViewById(PrefUtils.getInt(
                getContext(),
                SELECTED_TAB_KEY,
                ResIds.sticker_tab));
        if (savedTab != null)
          onClick(savedTab);
        else
          onClick(stickerTab);
      }
    } else {
      onClick(smileyTab);
    }

    // Sizing and fading run only while the picker is hidden, so a call while it is visible just
    // switches the tab.
    if (getVisibility() != View.VISIBLE) {
      showing = true;
      panelHeight = getKeyboardHeight(activity);
      if (maxHeight <= 0)
        getLayoutParams().height = panelHeight;
      else {
        // For example, a keyboard height of 848 with a maxHeight of 600 gives a 600-pixel panel.
        getLayoutParams().height = Math.min(panelHeight, maxHeight);
      }

      // The soft keyboard is hidden so the picker appears in its place.
      KeyBoardUtils.hideSoftInput(getContext(), editText);
      setVisibility(View.VISIBLE);
      startAnimation(fadeInAnimation);
    }
  }

  /**
   * Puts both panels into the container, with the smiley panel typing into editText; each call
   * adds two more panel views. With bindClick set, a tap in the field hides the picker.
   */
  public void bindEditText(EditText editText, boolean bindClick) {
    this.editText = editText;
    smileyPanel = new SmileyPanel(getContext(), this.editText);
    panelContainer.addView(smileyPanel.getView());
    stickerPanel = new StickerPanel(getContext());
    panelContainer.addView(stickerPanel.getView());

    if (bindClick)
      editText.setOnClickListener(new EditTextClickListener(this));
  }

  public void setListener(SmileyPickerListener smileyPickerListener) {
    listener = smileyPickerListener;
  }

  /**
   * Works only after bindEditText, because the sticker panel is created there.
   */
  public void setStickerListener(StickerListener stickerListener) {
    stickerPanel.setStickerListener(stickerListener);
  }

  /** Same as setStickerListener, under the name the group chat screen uses. */
  public void setOnSmileySelectListener(StickerListener stickerListener) {
    setStickerListener(stickerListener);
  }

  /** Same as setListener, under the name the group chat screen uses. */
  public void setOnStateListener(SmileyPickerListener smileyPickerListener) {
    setListener(smileyPickerListener);
  }

  /** Whether the sticker tab starts with the recently used stickers. */
  public void setShowRecent(boolean showRecent) {
    // Also needs bindEditText to have run first.
    stickerPanel.setShowRecent(showRecent);
  }

  /**
   * Besides choosing the opening tab in showWithTab, this shows or hides the tabs bar.
   */
  public void setTabsEnabled(boolean enabled) {
    tabsEnabled = enabled;
    if (tabsEnabled)
      contentView.findViewById(ResIds.tabs_bar).setVisibility(View.VISIBLE);
    else
      contentView.findViewById(ResIds.tabs_bar).setVisibility(View.GONE);
  }

// --------------------- GETTER / SETTER METHODS ---------------------

  public EditText getEditText() {
    return editText;
  }

  public boolean isShowing() {
    return showing;
  }

  public int getPanelHeight() {
    return panelHeight;
  }

// ------------------------ INTERFACE METHODS ------------------------

// --------------------- Interface View.OnClickListener ---------------------

  @Override
  public void onClick(View view) {
    // Tab switch: resets both labels to normal, then styles the chosen one, shows its panel, hides
    // the other and saves the view id as the last tab. A click on any view other than the sticker
    // tab selects smileys.
    int id = view.getId();
    stickerTab.setTextColor(normalTabColor);
    smileyTab.setTextColor(normalTabColor);
    smileyTab.setBackgroundResource(ResourceIds.tab_normal_bg);
    stickerTab.setBackgroundResource(ResourceIds.tab_normal_bg);

    if (id == ResIds.sticker_tab) {
      StatisticUtils.recordEvent(getContext(), 2380);
      // When no SD card is available, stickers can't be shown: a toast appears and the smiley tab
      // is selected instead, which saves that tab's id.
      if (AnimemojiManager.checkSDCard() == AnimemojiManager.SDCardState.UNAVAILABLE) {
        Toast.makeText(getContext(),
            StringIds.sticker_unavailable, Toast.LENGTH_SHORT).show();
        onClick(smileyTab);
        return;
      }
      stickerTab.setBackgroundResource(ResourceIds.tab_selected_bg);
      stickerTab.setTextColor(selectedTabColor);
      smileyPanel.hide();
      stickerPanel.show();
      PrefUtils.putInt(getContext(), SELECTED_TAB_KEY, id);

    } else {
      StatisticUtils.recordEvent(getContext(), 2379);
      smileyTab.setBackgroundResource(ResourceIds.tab_selected_bg);
      smileyTab.setTextColor(selectedTabColor);
      smileyPanel.show();
      stickerPanel.hide();
      PrefUtils.putInt(getContext(), SELECTED_TAB_KEY, id);
    }

    // Both panels are reset to fill the container after every switch.
    ViewGroup.LayoutParams contentlParams = contentView.getLayoutParams();

    contentlParams.width = LayoutParams.MATCH_PARENT;
    contentlParams.height = LayoutParams.MATCH_PARENT;

    LinearLayout.LayoutParams panelParams =
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
    smileyPanel.getView().setLayoutParams(panelParams);
    stickerPanel.getView().setLayoutParams(panelParams);
  }

  @Override
  protected void onFinishInflate() {
    // Finds the tab labels and the container inside the inflated layout and makes this picker
    // their click handler.
    super.onFinishInflate();
    panelContainer = (LinearLayout) findViewById(ResIds.panel_container);

    smileyTab = (TextView) findViewById(ResIds.smiley_tab);
    stickerTab = (TextView) findViewById(ResIds.sticker_tab);
    smileyTab.setOnClickListener(this);
    stickerTab.setOnClickListener(this);
  }

  public void hide() {
    // Acts only while the picker and its ancestors are visible: marks it as not showing, hides
    // both panels and notifies the listener.
    if (isShown()) {
      showing = false;
      startAnimation(fadeOutAnimation);
      setVisibility(View.GONE);

      smileyPanel.hide();
      stickerPanel.hide();
      if (listener != null) {
        listener.onHide();
      }
    }
  }

  /** A tap in the bound edit field (which brings up the keyboard) hides the smiley panel. */
  static class EditTextClickListener implements View.OnClickListener {
    private final SmileyPicker picker;

    EditTextClickListener(SmileyPicker picker) {
      this.picker = picker;
    }

    @Override
    public void onClick(View v) {
      picker.hide();
    }
  }

  /** Told when the picker is hidden (see hide). */
  public interface SmileyPickerListener {
    void onHide();
  }

  /** Told when a sticker of the sticker tab is tapped. */
  public interface StickerListener {
    void onStickerSelected(Animemoji animemoji);
  }

  /**
   * The smiley tab: a grid of the app's smileys (SmileyParser); a tap puts the smiley at the cursor
   * of the bound edit field. Written from its uses in this file (constructor, getView, show, hide).
   */
  static class SmileyPanel extends BaseAdapter implements SmileyController,
      AdapterView.OnItemClickListener {
    /** Longest text, counted the way SmileyParser counts smileys, that a tap still adds to. */
    private static final int MAX_TEXT_LENGTH = 256;

    private final Context context;

    private final EditText editText;

    private final GridView gridView;

    SmileyPanel(Context context, EditText editText) {
      this.context = context;
      this.editText = editText;
      gridView = new GridView(context);
      // Seven smileys per row.
      gridView.setNumColumns(7);
      gridView.setAdapter(this);
      gridView.setOnItemClickListener(this);
      gridView.setVisibility(View.GONE);
    }

    @Override
    public int getCount() {
      // EMOJI_RES_IDS and EMOJI_TEXTS are read at the same index, so they are used as parallel
      // arrays of icon and text.
      return SmileyParser.EMOJI_RES_IDS.length;
    }

    @Override
    public Object getItem(int position) {
      return SmileyParser.EMOJI_TEXTS[position];
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ImageView imageView;
      if (convertView instanceof ImageView) {
        imageView = (ImageView) convertView;
      } else {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      }
      imageView.setImageResource(SmileyParser.EMOJI_RES_IDS[position]);
      return imageView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Once the text reaches MAX_TEXT_LENGTH as SmileyParser counts it, further taps add nothing.
      if (SmileyParser.getTextLength(editText.getText()) >= MAX_TEXT_LENGTH) {
        return;
      }
      // The selection start is -1 when the field has no selection; clamping it inserts at the
      // start in that case.
      int cursor = Math.max(editText.getSelectionStart(), 0);
      editText.getText().insert(cursor, SmileyParser.getInstance().addSmileySpans(context,
          SmileyParser.EMOJI_TEXTS[position], editText.getTextSize()));
    }

    @Override
    public EditText getEditText() {
      return editText;
    }

    @Override
    public boolean isShown() {
      return gridView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void show() {
      gridView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
      gridView.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
      return gridView;
    }

    @Override
    public Context getContext() {
      return context;
    }
  }

  /**
   * The sticker tab: a grid of the animated stickers (the recently used ones first when asked, then
   * those of the built-in packages, from AnimemojiManager); a tap goes to the StickerListener and
   * is remembered as recently used. Written from its uses in this file (constructor, getView, show,
   * hide, selectItem, setStickerListener, and setShowRecent for the picker's own setShowRecent).
   */
  static class StickerPanel extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * The packages, in the order their stickers appear in the grid.
     */
    private static final int[] PACKAGE_IDS = {
        AnimemojiManager.PACKAGE_ID_ALI, AnimemojiManager.PACKAGE_ID_XHH,
        AnimemojiManager.PACKAGE_ID_TAOZI, AnimemojiManager.PACKAGE_ID_18,
        AnimemojiManager.PACKAGE_ID_21};

    private final Context context;

    private final GridView gridView;

    private final List<Animemoji> stickers = new ArrayList<Animemoji>();

    private StickerListener stickerListener;

    private boolean showRecent;

    StickerPanel(Context context) {
      this.context = context;
      gridView = new GridView(context);
      gridView.setNumColumns(4);
      gridView.setAdapter(this);
      gridView.setOnItemClickListener(this);
      gridView.setVisibility(View.GONE);
    }

    void setStickerListener(StickerListener stickerListener) {
      this.stickerListener = stickerListener;
    }

    /**
     * Reloads at once only when the grid is visible; otherwise the next show reloads anyway.
     */
    void setShowRecent(boolean showRecent) {
      this.showRecent = showRecent;
      if (gridView.getVisibility() == View.VISIBLE) {
        reload();
      }
    }

    /**
     * Rebuilds the list: the recently used stickers first when showRecent is set, then each
     * package in PACKAGE_IDS order. A package's stickers come from its stored info, or from
     * resources when that info or its list is missing. Null entries are skipped, and a recent
     * sticker appears again in its own package.
     */
    private void reload() {
      stickers.clear();
      if (showRecent) {
        stickers.addAll(AnimemojiManager.loadRecentUsedAnimemojis());
      }
      for (int pid : PACKAGE_IDS) {
        Pair<SmileyPackage, List<Animemoji>> info = AnimemojiManager.loadPackageInfo(context, pid);
        List<Animemoji> list =
            info != null && info.second != null ? info.second : AnimemojiManager.loadPackageFromResources(context, pid);
        for (Animemoji animemoji : list) {
          if (animemoji != null) {
            stickers.add(animemoji);
          }
        }
      }
      notifyDataSetChanged();
    }

    /** Scrolls the grid to the sticker at index. */
    void selectItem(int index) {
      // Indexes outside the current list are ignored.
      if (index >= 0 && index < stickers.size()) {
        gridView.setSelection(index);
      }
    }

    void show() {
      // Reloads on every show, so changes to the recent list are picked up.
      reload();
      gridView.setVisibility(View.VISIBLE);
    }

    void hide() {
      gridView.setVisibility(View.GONE);
    }

    View getView() {
      return gridView;
    }

    @Override
    public int getCount() {
      return stickers.size();
    }

    @Override
    public Object getItem(int position) {
      return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ImageView imageView;
      if (convertView instanceof ImageView) {
        imageView = (ImageView) convertView;
      } else {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      }
      Animemoji animemoji = stickers.get(position);
      // Resource stickers are set by id and the others load their icon file; with neither, the
      // image is cleared so a reused view shows no earlier sticker.
      if (animemoji.isResAnimemoji()) {
        imageView.setImageResource(animemoji.getResId());
      } else if (animemoji.getIconPath() != null) {
        imageView.setImageURI(Uri.parse("file://" + animemoji.getIconPath()));
      } else {
        imageView.setImageDrawable(null);
      }
      return imageView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Moves the sticker to the front of the saved recent list, matching entries by
      // Animemoji.equals: recent A, B, C and a tap on B give B, A, C. The grid is not rebuilt
      // until the next reload.
      Animemoji animemoji = stickers.get(position);
      LinkedList<Animemoji> recent = AnimemojiManager.loadRecentUsedAnimemojis();
      recent.remove(animemoji);
      recent.addFirst(animemoji);
      AnimemojiManager.saveRecentUsedAnimemojis(recent);
      // With no listener set, a tap only updates the recent list.
      if (stickerListener != null) {
        stickerListener.onStickerSelected(animemoji);
      }
    }
  }
}
