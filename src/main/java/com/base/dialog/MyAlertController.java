package com.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.common.R;
import com.base.utils.display.ScreenUtils2;

import java.lang.ref.WeakReference;

/**
 * Builds and drives the content of a {@link MyAlertDialog}: title, message, custom view, item
 * list and up to three buttons, laid out from top to bottom.
 * <p>
 * The item rows come from the dialog theme's AlertDialog attributes (listItemLayout,
 * singleChoiceItemLayout, multiChoiceItemLayout); each row holds a text view with id text1.
 */
public class MyAlertController {

    private static final int MSG_DISMISS = 1;

    private final Context context;
    final DialogInterface dialog;
    private final Window window;

    private CharSequence title;
    private View customTitleView;
    private CharSequence message;
    private View customView;
    private View view;
    private boolean showTitleLine;
    private ListView listView;
    private ListAdapter adapter;
    private int checkedItem = -1;

    private CharSequence positiveButtonText;
    private CharSequence negativeButtonText;
    private CharSequence neutralButtonText;
    private int positiveButtonTextColor;
    TextView positiveButton;
    TextView negativeButton;
    TextView neutralButton;
    Message positiveButtonMessage;
    Message negativeButtonMessage;
    Message neutralButtonMessage;

    /**
     * Whether a button click also dismisses the dialog.
     */
    boolean shouldDismiss = true;

    private TextView titleView;
    private TextView messageView;
    private int messageGravity = Gravity.START;
    private ScrollView scrollView;
    private FrameLayout customPanel;

    int listItemLayout;
    int singleChoiceItemLayout;
    int multiChoiceItemLayout;

    final Handler handler;

    private final View.OnClickListener buttonHandler = new ButtonClickHandler(this);

    /**
     * Runs button listeners (what = the button) and dismisses (what = 1).
     */
    private static final class ButtonHandler extends Handler {
        private final WeakReference<DialogInterface> dialogRef;

        ButtonHandler(DialogInterface dialog) {
            super(Looper.getMainLooper());
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
                    break;
                case MSG_DISMISS:
                    ((DialogInterface) msg.obj).dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    public MyAlertController(Context context, DialogInterface dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        this.handler = new ButtonHandler(dialog);
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.AlertDialog, 0, R.style.MyAlertDialog);
        listItemLayout = a.getResourceId(R.styleable.AlertDialog_listItemLayout, 0);
        singleChoiceItemLayout = a.getResourceId(R.styleable.AlertDialog_singleChoiceItemLayout, listItemLayout);
        multiChoiceItemLayout = a.getResourceId(R.styleable.AlertDialog_multiChoiceItemLayout, listItemLayout);
        a.recycle();
    }

    public void installContent() {
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(createContentView());
    }

    private View createContentView() {
        int padding = ScreenUtils2.dpToPx(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setPadding(padding, padding, padding, padding / 2);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (customTitleView != null) {
            // a custom title view takes the title's place
            titleView.setVisibility(View.GONE);
            root.addView(customTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        if (showTitleLine && !TextUtils.isEmpty(title)) {
            View line = new View(context);
            line.setBackgroundColor(0x1a000000);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        scrollView = new ScrollView(context);
        messageView = new TextView(context);
        messageView.setPadding(padding, padding / 2, padding, padding);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(0xb3000000);
        messageView.setGravity(messageGravity);
        scrollView.addView(messageView);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (TextUtils.isEmpty(message)) {
            scrollView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }

        customPanel = new FrameLayout(context);
        root.addView(customPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View content = customView != null ? customView : view;
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            customPanel.addView(content);
        } else {
            customPanel.setVisibility(View.GONE);
        }

        if (listView != null) {
            if (adapter != null) {
                listView.setAdapter(adapter);
                if (checkedItem > -1) {
                    listView.setItemChecked(checkedItem, true);
                    listView.setSelection(checkedItem);
                }
            }
            root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        LinearLayout buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = addButton(buttonBar, negativeButtonText);
        neutralButton = addButton(buttonBar, neutralButtonText);
        positiveButton = addButton(buttonBar, positiveButtonText);
        if (positiveButton != null && positiveButtonTextColor != 0) {
            positiveButton.setTextColor(positiveButtonTextColor);
        }
        if (buttonBar.getChildCount() > 0) {
            root.addView(buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.dpToPx(48)));
        }
        return root;
    }

    private TextView addButton(LinearLayout bar, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.BLACK);
        button.setOnClickListener(buttonHandler);
        bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return button;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
            scrollView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    public void setMessageGravity(int gravity) {
        messageGravity = gravity;
        if (messageView != null) {
            messageView.setGravity(gravity);
        }
    }

    public void setCustomTitle(View customTitleView) {
        this.customTitleView = customTitleView;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
        if (customPanel != null) {
            customPanel.removeAllViews();
            if (customView != null) {
                customPanel.addView(customView);
                customPanel.setVisibility(View.VISIBLE);
            } else {
                customPanel.setVisibility(View.GONE);
            }
        }
    }

    void setView(View view) {
        this.view = view;
    }

    void setShowTitleLine(boolean showTitleLine) {
        this.showTitleLine = showTitleLine;
    }

    /**
     * Sets a button's text and click listener; msg, when given, is sent instead of the listener.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        if (msg == null && listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveButtonText = text;
                positiveButtonMessage = msg;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeButtonText = text;
                negativeButtonMessage = msg;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                neutralButtonText = text;
                neutralButtonMessage = msg;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
        setButtonText(text, whichButton);
    }

    public void setButtonText(CharSequence text, int whichButton) {
        TextView button = getButton(whichButton);
        if (button != null) {
            button.setText(text);
        }
    }

    public TextView getButton(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return positiveButton;
            case DialogInterface.BUTTON_NEGATIVE:
                return negativeButton;
            case DialogInterface.BUTTON_NEUTRAL:
                return neutralButton;
            default:
                return null;
        }
    }

    public ListView getListView() {
        return listView;
    }

    public void setGravity(int gravity) {
        window.setGravity(gravity);
    }

    public void setWindowAnimations(int resId) {
        window.setWindowAnimations(resId);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    /**
     * List view that keeps the checked rows of a choice list.
     */
    public static class RecycleListView extends ListView {
        public RecycleListView(Context context) {
            super(context);
        }

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /**
     * What a {@link MyAlertDialog.Builder} collects, applied to the controller of the dialog it
     * creates.
     */
    public static class Params {
        public final Context context;
        public final LayoutInflater inflater;

        public CharSequence title;
        public View customTitleView;
        public CharSequence message;
        public View customView;
        public View view;
        public boolean viewSpacingSpecified = false;
        public boolean showTitleLine = false;

        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public int positiveButtonTextColor;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence neutralButtonText;
        public DialogInterface.OnClickListener neutralButtonListener;

        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public boolean autoDismiss = true;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnKeyListener onKeyListener;
        public MyAlertDialog.DismissCallback dismissCallback;

        public CharSequence[] items;
        public CharSequence[] itemImageUrls;
        public int[] itemTextColors;
        public float[] itemTextSizes;
        public boolean hasItems;
        public DialogInterface.OnClickListener itemClickListener;
        public boolean[] checkedItems;
        public boolean multiChoice;
        public boolean singleChoice;
        public int checkedItem = -1;
        public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
        public Cursor cursor;
        public String labelColumn;
        public String checkColumn;

        public Params(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public void apply(MyAlertController controller) {
            controller.setTitle(title);
            controller.setCustomTitle(customTitleView);
            controller.setMessage(message);
            controller.setShowTitleLine(showTitleLine);
            if (customView != null) {
                controller.setCustomView(customView);
            }
            if (view != null) {
                controller.setView(view);
            }
            if (positiveButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener, null);
            }
            if (negativeButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener, null);
            }
            if (neutralButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText, neutralButtonListener, null);
            }
            controller.positiveButtonTextColor = positiveButtonTextColor;
            controller.shouldDismiss = autoDismiss;
            if (items != null || cursor != null) {
                createListView(controller);
            }
        }

        private void createListView(MyAlertController controller) {
            final RecycleListView listView = new RecycleListView(context);
            ListAdapter adapter;
            if (multiChoice) {
                if (cursor == null) {
                    adapter = new SizedArrayAdapter(this, context, controller.multiChoiceItemLayout, R.id.text1, items, listView);
                } else {
                    adapter = new CheckableCursorAdapter(this, context, cursor, false, listView, controller);
                }
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                listView.setOnItemClickListener(new CheckedItemClickListener(this, listView, controller));
            } else {
                int layout = singleChoice ? controller.singleChoiceItemLayout : controller.listItemLayout;
                if (cursor == null) {
                    adapter = new ListItemArrayAdapter(this, context, layout, R.id.text1, items);
                } else {
                    adapter = new SizedCursorAdapter(this, context, layout, cursor, new String[]{labelColumn}, new int[]{R.id.text1});
                }
                if (singleChoice) {
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                }
                if (itemClickListener != null) {
                    listView.setOnItemClickListener(new ListItemClickListener(this, controller));
                }
            }
            controller.adapter = adapter;
            controller.checkedItem = checkedItem;
            controller.listView = listView;
        }
    }
}
