/*
 * Builds styled alert dialogs by placing every title, message, list and custom view into one
 * container in a wrapper layout, instead of using the platform's own title and message slots. The
 * constructor inflates the wrapper and hands it to a platform AlertDialog.Builder. The setters
 * then fill the container in call order, with titles inserted at the top. The button bar is
 * inflated lazily from a stub, and its click handlers close over mDialog, which only create()
 * assigns. When the dialog is shown, layoutDialog uses platform view ids found at class load to
 * pin the window to the bottom at full width and strip or reset the padding of the stock panels.
 */
package com.xiaomi.mirec.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.utils.ViewUtils;

public class AlertDialogBuilder {
    static final String TAG = "AlertDialogBuilder";

    /**
     * The platform builder that actually creates the dialog; the theme, the wrapper view and the
     * dismiss and cancel listeners all live on it.
     */
    private final AlertDialog.Builder mBuilder;

    private final LayoutInflater mInflater;

    /**
     * The container inside the wrapper layout that every setter adds its views to, so the order of
     * setter calls becomes the order on screen.
     */
    private ViewGroup mViewContainer;

    /**
     * Both stay null until the first getPositiveButton or getNegativeButton call inflates the
     * button bar, and initButtonBar then sets both together.
     */
    private Button mNegativeButton, mPositiveButton;

    /**
     * The inflated wrapper layout, created once by getRootView and registered as the builder's
     * view.
     */
    private View mView;

    private boolean mIsMultiChoice = false;

    boolean mIsSingleChoice = false;

    private CharSequence[] mItems;

    ListView mListView;

    /**
     * Index preselected by setSingleChoiceItems; -1 means no preselection, which createListView
     * tests with "> -1".
     */
    private int mCheckedItem = -1;

    /**
     * The caller's own array, held by reference, so the multi-choice click handler writes check
     * states straight back into it.
     */
    boolean[] mCheckedItems;

    DialogInterface.OnClickListener mOnClickListener;

    /**
     * Assigned only in create(); the button and list click handlers read it when clicked, so the
     * dialog must be built before any click arrives.
     */
    AlertDialog mDialog;

    public enum Type{
        /**
         * 默认风格
         */
        DEFAULT,

        /**
         * 删除风格
         */
        ALERT,

        /**
         * 列表风格
         */
        LIST,

        /**
         * 保存风格
         */
        SAVE,

        /**
         * 正在加载风格
         */
        LOADING,

        /**
         * 无边框风格
         */
        NO_BORDER,

        /**
         * 权限风格
         */
        PERMISSION,
    }

    /**
     * Selects which text view factory, text size and color the title, message and button setters
     * use.
     */
    private Type mType;

    /**
     * The order here matters: mBuilder must exist before getContext() works, and mInflater must
     * exist before getRootView() can inflate the wrapper that holds view_container.
     */
    public AlertDialogBuilder(Context context, int themeResId, Type type) {
        mType = type;
        mBuilder = new AlertDialog.Builder(context, themeResId);
        mInflater = LayoutInflater.from(getContext());
        mViewContainer = (ViewGroup)getRootView().findViewById(R.id.view_container);
    }

    public AlertDialogBuilder(Context context) {
        this(context, Type.DEFAULT);
    }

    public AlertDialogBuilder(Context context, Type type) {
        // Only NO_BORDER gets the borderless theme; every other type, DEFAULT included, uses the
        // standard dialog theme.
        this(context, type == Type.NO_BORDER ? R.style.Theme_Light_Dialog_Alert_NoBorder : R.style.Theme_Light_Dialog_Alert, type);
    }

    public Context getContext() {
        return mBuilder.getContext();
    }

    /**
     * Inflates with a null parent, because the builder attaches the view to the dialog window
     * later.
     */
    private View getRootView() {
        if (mView == null) {
            mView = mInflater.inflate(R.layout.dialog_view_wrapper, null);
            mBuilder.setView(mView);

        }
        return mView;
    }

    /**
     * A ViewStub can be inflated only once and leaves the hierarchy afterwards. Callers therefore
     * reach this only while mPositiveButton or mNegativeButton is null, and both are set here
     * together.
     */
    private void initButtonBar() {
        ViewStub viewStub = (ViewStub) getRootView().findViewById(R.id.buttonstub);
        viewStub.setLayoutResource(R.layout.dialog_button_bar);
        View buttonBar = viewStub.inflate();
        buttonBar.setPaddingRelative(0, 0, 0, 0);
        mPositiveButton = (Button) buttonBar.findViewById(R.id.ok);
        mNegativeButton = (Button) buttonBar.findViewById(R.id.cancel);
        // In a right-to-left layout the button backgrounds are mirrored so their shapes face the
        // correct side.
        if (ViewUtils.isLayoutRtl(getContext())) {
            mPositiveButton.getBackground().setAutoMirrored(true);
            mNegativeButton.getBackground().setAutoMirrored(true);
        }
    }

    public Button getPositiveButton() {
        if (mPositiveButton == null) {
            initButtonBar();
        }

        return mPositiveButton;
    }

    public Button getNegativeButton() {
        if (mNegativeButton == null) {
            initButtonBar();
        }

        return mNegativeButton;
    }

    /**
     * Inflated without a parent, then appended to the container after any content already added.
     */
    public AlertDialogBuilder setView(int layoutResId) {
        return setView(mInflater.inflate(layoutResId, null));
    }

    public AlertDialogBuilder setView(View view) {
        mViewContainer.addView(view);
        return this;
    }

    public AlertDialogBuilder setTitle(int stringResId) {
        return setTitle(getContext().getString(stringResId));
    }

    /**
     * Each call adds another title view instead of replacing the text of an earlier one. Index 0
     * keeps the title above messages or lists even when setMessage ran first.
     */
    public AlertDialogBuilder setTitle(CharSequence title) {
        TextView titleView;
        if (mType == Type.LIST) {
            titleView = createListTitle();
        } else {
            titleView = createDefaultTitle();
        }
        titleView.setText(title);
        mViewContainer.addView(titleView, 0);
        return this;
    }

    /**
     * The centered, bold title used by every type except LIST.
     */
    private TextView createDefaultTitle() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.getPaint().setFakeBoldText(true);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_message_horizontal_padding),
                getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_default_title_text_padding_top),
                getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_message_horizontal_padding),
                getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_default_title_text_padding_bottom));
        textView.setTextColor(getContext().getResources().getColor(R.color.dialog_default_title_text_color));
        return textView;
    }

    /**
     * The LIST title has a fixed height from a dimension resource and no vertical padding, so its
     * text is centered inside that height.
     */
    private TextView createListTitle() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_list_title_height)));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_message_horizontal_padding),
                0, getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_message_horizontal_padding), 0);
        textView.setTextColor(getContext().getResources().getColor(R.color.dialog_delete_message_text_color));
        return textView;
    }

    public AlertDialogBuilder setMessage(int stringResId) {
        return setMessage(getContext().getString(stringResId));
    }

    /**
     * Like setTitle, each call appends a new view, and mMessageView ends up pointing at the view
     * from the most recent call.
     */
    public AlertDialogBuilder setMessage(CharSequence message) {
        TextView messageTextView;
        if (mType == Type.LOADING) {
            // LOADING inflates its own layout straight into the container (attachToRoot is true)
            // and then looks up that layout's text view. It returns early because the view is
            // already attached and must not be added a second time.
            mInflater.inflate(R.layout.loading_layout, mViewContainer);
            messageTextView = (TextView) mViewContainer.findViewById(R.id.loading_text);
            messageTextView.setText(message);
            mMessageView = messageTextView;
            return this;
        } else if (mType == Type.ALERT) {
            messageTextView = createDeleteTextView();
        } else if (mType == Type.SAVE){
            messageTextView = createSaveTextView();
        } else if (mType == Type.PERMISSION){
            messageTextView = createPermissionMessageView();
        } else {
            messageTextView = createDefaultMessageView();
        }

        messageTextView.setText(message);
        mMessageView = messageTextView;
        mViewContainer.addView(messageTextView);
        return this;
    }

    /**
     * Null until setMessage runs; for LOADING it is the loading_text view inside loading_layout.
     */
    private TextView mMessageView;

    public TextView getMessageView() {
        return mMessageView;
    }

    private TextView createPermissionMessageView() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setPadding(getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_message_horizontal_padding),
                getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_message_vertical_padding),
                getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_message_horizontal_padding),
                getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_message_vertical_padding));
        textView.setTextColor(getContext().getResources().getColor(R.color.dialog_save_message_text_color));
        return textView;
    }

    /**
     * The DEFAULT message has no top padding and adds extra line spacing from a dimension
     * resource.
     */
    private TextView createDefaultMessageView() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setLineSpacing(getContext().getResources().getDimension(R.dimen.dialog_default_message_text_line_space_extra), 1.0f);
        textView.setPadding(getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_message_horizontal_padding),
                0,
                getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_message_horizontal_padding),
                getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_default_message_text_padding_bottom));
        textView.setTextColor(getContext().getResources().getColor(R.color.dialog_default_message_text_color));
        return textView;
    }

    /**
     * Public, so callers can build the ALERT message style themselves; the text is centered in a
     * fixed-height box.
     */
    public TextView createDeleteTextView() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_delete_message_height)));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.33f);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_message_horizontal_padding),
                0,
                getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_message_horizontal_padding),
                0);
        textView.setTextColor(getContext().getResources().getColor(R.color.dialog_delete_message_text_color));
        return textView;
    }

    public TextView createSaveTextView() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_save_message_height)));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_message_horizontal_padding),
                0,
                getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_message_horizontal_padding),
                0);
        textView.setTextColor(getContext().getResources().getColor(R.color.dialog_save_message_text_color));
        return textView;
    }

    /**
     * The list view is built right away, so the items, the checked index and the listener must all
     * be passed here. Setting them later has no effect on this list.
     */
    public AlertDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                                     OnClickListener listener) {
        mIsSingleChoice = true;
        mItems = items;
        mCheckedItem = checkedItem;
        mOnClickListener = listener;
        createListView();
        return this;
    }

    /**
     * No listener is taken here. Unless a listener was left behind by an earlier
     * setSingleChoiceItems call, clicks only copy each row's checked state back into checkedItems.
     */
    public AlertDialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems) {
        mIsMultiChoice = true;
        mItems = items;
        mCheckedItems = checkedItems;
        createListView();
        return this;
    }

    /**
     * Returns -1 when no list was created or nothing is checked in single-choice mode.
     */
    public int getCheckedItemPosition() {
        return mListView != null ? mListView.getCheckedItemPosition() : -1;
    }

    /**
     * Maps the list's checked position back to the items array; for example, items {"A","B"} with
     * position 1 give "B", and position -1 gives null.
     */
    public CharSequence getCheckedItem() {
        if (mItems == null) {
            return null;
        }
        int position = getCheckedItemPosition();
        return position < 0 ? null : mItems[position];
    }

    /**
     * The same array passed to setMultiChoiceItems, updated in place by item clicks, or null if no
     * multi-choice list was set.
     */
    public boolean[] getCheckedItems() {
        return mCheckedItems;
    }

    public AlertDialogBuilder setPositiveButton(int textResId, final OnClickListener listener) {
        return setPositiveButton(getContext().getText(textResId), listener);
    }

    /**
     * Empty or null text returns early, before getPositiveButton, so it never inflates the button
     * bar.
     */
    public AlertDialogBuilder setPositiveButton(CharSequence text, final OnClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            return this;
        }
        Button button = getPositiveButton();
        button.setVisibility(View.VISIBLE);
        // Only the positive button is marked selected, which lets a state-list background or text
        // color tell it apart from the negative button.
        button.setSelected(true);
        button.setText(text);
        if (mType == Type.ALERT) {
            button.setTextColor(getContext().getResources().getColor(R.color.dialog_delete_positive_button_text_color));
        } else if (mType != Type.DEFAULT){
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            button.setTextColor(getContext().getResources().getColor(R.color.dialog_delete_positive_button_text_color));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first. The dialog is dismissed afterwards only if it is still
                // showing, so a listener that dismissed it already causes no second dismiss.
                if (listener != null) {
                    listener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
                }
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textResId, final OnClickListener listener) {
        return setNegativeButton(getContext().getText(textResId), listener);
    }

    /**
     * Follows setPositiveButton, except that the negative click dismisses the dialog without first
     * checking isShowing.
     */
    public AlertDialogBuilder setNegativeButton(CharSequence text, final OnClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            return this;
        }
        Button button = getNegativeButton();
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        if (mType == Type.ALERT) {
            button.setTextColor(getContext().getResources().getColor(R.color.dialog_delete_negative_button_text_color));
        } else if (mType != Type.DEFAULT){
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            button.setTextColor(getContext().getResources().getColor(R.color.dialog_delete_positive_button_text_color));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
                }
                mDialog.dismiss();
            }
        });
        return this;
    }

    /**
     * These color overrides also inflate the button bar if needed. Calling one after
     * setPositiveButton or setNegativeButton overrides the type-based color those setters applied.
     */
    public AlertDialogBuilder setPositiveButtonColor(int color) {
        getPositiveButton().setTextColor(color);
        return this;
    }

    public AlertDialogBuilder setNegativeButtonColor(int color) {
        getNegativeButton().setTextColor(color);
        return this;
    }

    public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mBuilder.setOnDismissListener(onDismissListener);
        return this;
    }

    public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        mBuilder.setOnCancelListener(onCancelListener);
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean flag) {
        mBuilder.setCancelable(flag);
        return this;
    }

    /**
     * Each call builds a new platform dialog and overwrites mDialog, which the button and list
     * handlers then use.
     */
    public AlertDialog create() {

        // 只有一个按钮可见时，更换其背景
        if (mNegativeButton != null) {
            // A non-null mNegativeButton means initButtonBar ran, so mPositiveButton is also
            // non-null here. When both buttons are visible, or both are gone, neither background
            // changes.
            if (mNegativeButton.getVisibility() == View.VISIBLE && mPositiveButton.getVisibility() ==  View.GONE) {
                mNegativeButton.setBackgroundResource(R.drawable.btn_bg_dialog_light);
            } else if (mNegativeButton.getVisibility() == View.GONE && mPositiveButton.getVisibility() == View.VISIBLE) {
                mPositiveButton.setBackgroundResource(R.drawable.btn_bg_dialog_light);
            }
        }


        mDialog = mBuilder.create();
        // The layout adjustments wait until the dialog is shown, because only then is the window's
        // view tree in place for the id lookups in layoutDialogInternal.
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                layoutDialog(mDialog);
            }
        });

        return mDialog;
    }

    /**
     * Returns the same instance create() just stored in mDialog.
     */
    public AlertDialog show() {
        create().show();
        return mDialog;
    }

    /**
     * Reads the buttons from a dialog that is already built. It returns null if the dialog has no
     * button_bar or if whichButton is neither BUTTON_POSITIVE nor BUTTON_NEGATIVE.
     */
    public static View getButton(Dialog dialog, int whichButton) {
        View buttonBar = dialog.findViewById(R.id.button_bar);
        if (buttonBar != null) {
            switch (whichButton) {
                case DialogInterface.BUTTON_POSITIVE:
                    return buttonBar.findViewById(R.id.ok);
                case DialogInterface.BUTTON_NEGATIVE:
                    return buttonBar.findViewById(R.id.cancel);
            }
        }
        return null;
    }

    /**
     * Item layouts come from the theme's AlertDialog style attributes, with the appcompat
     * select_dialog layouts as fallbacks. The TypedArray is recycled as soon as the four ids are
     * read.
     */
    private void createListView() {
        TypedArray typedArray = getContext().obtainStyledAttributes(null, R.styleable.AlertDialog,
                android.R.attr.alertDialogStyle, 0);

        int mListLayout = typedArray.getResourceId(
                R.styleable.AlertDialog_listLayout,
                R.layout.abc_select_dialog);

        int mSingleChoiceLayout = typedArray.getResourceId(
                R.styleable.AlertDialog_singleChoiceItemLayout,
                R.layout.abc_select_dialog_singlechoice);

        int mMultiChoiceLayout = typedArray.getResourceId(
                R.styleable.AlertDialog_multiChoiceItemLayout,
                R.layout.abc_select_dialog_multichoice);

        int mListItemLayout = typedArray.getResourceId(
                R.styleable.AlertDialog_listItemLayout,
                R.layout.abc_select_dialog_item);

        typedArray.recycle();

        // Inflated against the container only to get its layout params (attachToRoot is false); it
        // is attached at the end, below a divider.
        mListView = (ListView) mInflater.inflate(mListLayout,
                mViewContainer, false);

        ArrayAdapter<?> mAdapter;
        if (mIsMultiChoice) {
            mAdapter = new ArrayAdapter<CharSequence>(
                    getContext(), mMultiChoiceLayout, android.R.id.text1, mItems) {
                // When a row is bound, any item marked true in mCheckedItems is checked again in
                // the list. Items marked false are never unchecked here, so the array can only add
                // checks on redraw.
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    if (mCheckedItems != null) {
                        // 强制恢复多选
                        boolean isItemChecked = mCheckedItems[position];
                        if (isItemChecked) {
                            mListView.setItemChecked(position, true);
                        }
                    }
                    return view;
                }
            };
        } else {
            // Without single or multi choice this is a plain item list, whose rows have no check
            // state.
            int layout = mIsSingleChoice ? mSingleChoiceLayout : mListItemLayout;
            mAdapter = new ArrayAdapter<>(getContext(), layout, android.R.id.text1, mItems);
        }
        // With a listener set, a click reports the row index as "which". Single-choice keeps the
        // dialog open so the user can confirm with a button, and every other mode dismisses on
        // click.
        if (mOnClickListener != null) {
            mListView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                    mOnClickListener.onClick(mDialog, which);
                    if (!mIsSingleChoice) {
                        mDialog.dismiss();
                    }
                }
            });
        } else if (mIsMultiChoice){
            mListView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int which, long id) {
                    if (mCheckedItems != null) {
                        mCheckedItems[which] = mListView.isItemChecked(which);
                    }
                }
            });
        }
        if (mIsSingleChoice) {
            mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else if (mIsMultiChoice) {
            mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        mListView.setAdapter(mAdapter);
        // Only setSingleChoiceItems sets mCheckedItem, so multi-choice and plain lists skip this.
        // setSelection also scrolls the preselected row into view.
        if (mCheckedItem > -1) {
            mListView.setItemChecked(mCheckedItem, true);
            mListView.setSelection(mCheckedItem);
        }
        // A 1-pixel full-width divider is added above the list, after any title or message already
        // in the container.
        View view = new View(getContext());
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(getContext().getResources().getColor(R.color.list_divider_color_light));
        mViewContainer.addView(view);
        mViewContainer.addView(mListView);
    }

    /**
     * 重新布局Dialog, 不会抛出异常，if Api error do nothing.
     * @param dialog Dialog
     */
    public static void layoutDialog(Dialog dialog) {
        try {
            layoutDialogInternal(dialog);
        } catch (Throwable e) {}
    }

    /**
     * Returns at once if the holder's static initializer failed to load the internal id class. Any
     * missing view makes a later call throw, and layoutDialog swallows that, leaving the remaining
     * steps undone.
     */
    static void layoutDialogInternal(Dialog dialog) {
        if (!AndroidAlertHolder.REFLECTION_SUCCESS) {
            return;
        }
        final Resources resources = dialog.getContext().getResources();
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog window fills the screen width and sits at the bottom edge.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        // The holder looks up its views in the live window, which is why this runs from the show
        // listener and not from create().
        final AndroidAlertHolder holder = new AndroidAlertHolder(window);
        holder.parentPanel.setPaddingRelative(0, 0, 0, 0);
        holder.custom.setPaddingRelative(0, 0, 0, 0);

        holder.alertTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        holder.alertTitle.setPaddingRelative(0, 0, 0, 0);
        LinearLayout.LayoutParams titleTemplateLayoutParams = (LinearLayout.LayoutParams) holder.titleTemplate.getLayoutParams();
        titleTemplateLayoutParams.gravity = Gravity.TOP;
        titleTemplateLayoutParams.leftMargin = 0;
        titleTemplateLayoutParams.topMargin = 0;
        titleTemplateLayoutParams.rightMargin = 0;
        titleTemplateLayoutParams.bottomMargin = 0;

        // getListView() returns the platform dialog's own list, not mListView, which lives inside
        // the custom container. This branch applies only when that platform list exists.
        AlertDialog alertDialog = (AlertDialog) dialog;
        if (alertDialog.getListView() != null) {
            alertDialog.getListView().setPadding(0, 0, 0, 0);
            holder.titleTemplate.setPaddingRelative(
                    resources.getDimensionPixelOffset(R.dimen.dialog_title_horizontal_padding),
                    resources.getDimensionPixelOffset(R.dimen.dialog_title_average_vertical_padding),
                    resources.getDimensionPixelOffset(R.dimen.dialog_title_horizontal_padding),
                    resources.getDimensionPixelOffset(R.dimen.dialog_title_average_vertical_padding));
        } else {
            // Without a platform list, the title keeps only its top padding, and a top padding is
            // moved onto the content panel.
            holder.titleTemplate.setPaddingRelative(
                    resources.getDimensionPixelOffset(R.dimen.dialog_title_horizontal_padding),
                    resources.getDimensionPixelOffset(R.dimen.dialog_title_vertical_padding),
                    resources.getDimensionPixelOffset(R.dimen.dialog_title_horizontal_padding),
                    0);
            holder.contentPanel.setPaddingRelative(
                    0,
                    resources.getDimensionPixelOffset(R.dimen.dialog_message_vertical_padding),
                    0,
                    0);
        }

        // Linkify support
        if (holder.message != null) {
            holder.message.setMovementMethod(LinkMovementMethod.getInstance());
            // When custom views fill the container, the message drops its bottom padding so no gap
            // appears above them. With an empty or missing container, it keeps a bottom padding of
            // dialog_message_vertical_padding.
            if (holder.viewContainer != null && holder.viewContainer.getChildCount() != 0) {
                holder.message.setPaddingRelative(
                        resources.getDimensionPixelOffset(R.dimen.dialog_message_horizontal_padding),
                        0,
                        resources.getDimensionPixelOffset(R.dimen.dialog_message_horizontal_padding),
                        0);
            } else {
                holder.message.setPaddingRelative(
                        resources.getDimensionPixelOffset(R.dimen.dialog_message_horizontal_padding),
                        0,
                        resources.getDimensionPixelOffset(R.dimen.dialog_message_horizontal_padding),
                        resources.getDimensionPixelOffset(R.dimen.dialog_message_vertical_padding));
            }

        }

    }


    /**
     * Resolves the stock dialog view ids once per process and then finds those views in a given
     * dialog window.
     */
    static final class AndroidAlertHolder {
        /**
         * Set to true only after the class lookup and every assignment in the static block
         * succeed. A missing single field does not clear it, because resolveId returns -1 for that
         * field instead.
         */
        static boolean REFLECTION_SUCCESS = false;

        private static int ID_parentPanel;
        private static int ID_alertTitle;
        private static int ID_title_template;
        private static int ID_contentPanel;
        private static int ID_message;
        private static int ID_custom;
        private static int ID_view_container;

        static {
            try {
                // These panel ids are not public constants, so they are read from the internal
                // R$id class by reflection. The message, custom and container ids are public
                // constants.
                Class c = Class.forName("com.android.internal.R$id");
                ID_parentPanel = resolveId(c, "parentPanel");
                ID_alertTitle = resolveId(c, "alertTitle");
                ID_title_template = resolveId(c, "title_template");
                ID_contentPanel = resolveId(c, "contentPanel");
                ID_message = android.R.id.message;
                ID_custom = android.R.id.custom;

                ID_view_container = R.id.view_container;

                REFLECTION_SUCCESS = true;
            } catch (Throwable e) {}
        }

        /**
         * Reads a static int field. Any failure, such as a missing field or denied access, returns
         * -1, which no window lookup will match.
         */
        static int resolveId(Class<?> clz, String field) {
            try {
                return clz.getDeclaredField(field).getInt(null);
            } catch (Throwable e) {
                return -1;
            }
        }

        final View parentPanel;
        final View titleTemplate;
        final TextView alertTitle;
        final View contentPanel;
        final TextView message;
        final View custom;
        final ViewGroup viewContainer;

        /**
         * If parentPanel cannot be found by id, the first child of the window's content view takes
         * its place. The other fields may be null when their ids did not resolve or the layout
         * lacks those views.
         */
        public AndroidAlertHolder(Window window) {
            View parentPanel = window.findViewById(ID_parentPanel);
            if (parentPanel == null) {
                ViewGroup contentView = (ViewGroup) window.findViewById(android.R.id.content);
                parentPanel = contentView.getChildAt(0);
            }
            this.parentPanel = parentPanel;
            titleTemplate = window.findViewById(ID_title_template);
            alertTitle = (TextView) window.findViewById(ID_alertTitle);
            contentPanel = window.findViewById(ID_contentPanel);
            message = (TextView) window.findViewById(ID_message);
            custom = window.findViewById(ID_custom);
            viewContainer = (ViewGroup) window.findViewById(ID_view_container);
        }
    }
}
