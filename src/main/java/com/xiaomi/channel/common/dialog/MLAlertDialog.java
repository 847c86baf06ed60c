package com.xiaomi.channel.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The alert dialog of the common layer: title, message, up to three buttons, a list of items
 * (plain, single or multiple choice), an input field or any view. With auto-dismiss off, a button
 * calls its listener and leaves the dialog open, so the listener decides when it closes.
 */
public class MLAlertDialog extends AlertDialog {

    /**
     * Called right before and right after the dialog goes away.
     */
    public interface DismissCallBack {
        void beforeDismissCallBack();

        void afterDismissCallBack();
    }

    private boolean mAutoDismiss = true;
    private CharSequence[] mItemTexts;
    private EditText mInputView;
    private DismissCallBack mDismissCallBack;
    private final OnClickListener[] mButtonListeners = new OnClickListener[3];
    private int mMessageGravity = -1;

    protected MLAlertDialog(Context context) {
        super(context);
    }

    /**
     * A dialog built directly by its caller; cancelable and cancelListener as in AlertDialog.
     */
    public MLAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public MLAlertDialog setAudoDismiss(boolean autoDismiss) {
        mAutoDismiss = autoDismiss;
        return this;
    }

    public CharSequence[] getItemTexts() {
        return mItemTexts;
    }

    public EditText getInputView() {
        return mInputView;
    }

    public void setDismissCallBack(DismissCallBack callBack) {
        mDismissCallBack = callBack;
    }

    public void setMessageGravity(int gravity) {
        mMessageGravity = gravity;
        applyMessageGravity();
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    @Override
    public void setButton(int whichButton, CharSequence text, OnClickListener listener) {
        super.setButton(whichButton, text, listener);
        int index = buttonIndex(whichButton);
        if (index >= 0) {
            mButtonListeners[index] = listener;
        }
    }

    @Override
    public void show() {
        super.show();
        applyMessageGravity();
        // Buttons call their listeners first; the dialog closes only while auto-dismiss is on.
        for (final int which : new int[] { BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL }) {
            Button button = getButton(which);
            if (button == null) {
                continue;
            }
            final OnClickListener listener = mButtonListeners[buttonIndex(which)];
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(MLAlertDialog.this, which);
                    }
                    if (mAutoDismiss) {
                        dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void dismiss() {
        if (mDismissCallBack != null) {
            mDismissCallBack.beforeDismissCallBack();
        }
        super.dismiss();
        if (mDismissCallBack != null) {
            mDismissCallBack.afterDismissCallBack();
        }
    }

    private void applyMessageGravity() {
        if (mMessageGravity < 0) {
            return;
        }
        View message = findViewById(android.R.id.message);
        if (message instanceof TextView) {
            ((TextView) message).setGravity(mMessageGravity);
        }
    }

    private static int buttonIndex(int whichButton) {
        switch (whichButton) {
            case BUTTON_POSITIVE:
                return 0;
            case BUTTON_NEGATIVE:
                return 1;
            case BUTTON_NEUTRAL:
                return 2;
            default:
                return -1;
        }
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private final CharSequence[] mButtonTexts = new CharSequence[3];
        private final OnClickListener[] mButtonListeners = new OnClickListener[3];
        private CharSequence[] mItems;
        private OnClickListener mItemListener;
        private int mCheckedItem = -1;
        private boolean mSingleChoice = false;
        private boolean[] mCheckedItems;
        private OnMultiChoiceClickListener mMultiChoiceListener;
        private View mView;
        private EditText mInputView;
        private boolean mCancelable = true;
        private OnCancelListener mOnCancelListener;
        private boolean mAutoDismiss = true;
        private DismissCallBack mDismissCallBack;
        private float[] mItemTextSizesInPx;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            return setTitle(mContext.getText(titleId));
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(mContext.getText(messageId));
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            return button(0, text, listener);
        }

        public Builder setPositiveButton(int textId, OnClickListener listener) {
            return button(0, mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            return button(1, text, listener);
        }

        public Builder setNegativeButton(int textId, OnClickListener listener) {
            return button(1, mContext.getText(textId), listener);
        }

        public Builder setNeutralButton(CharSequence text, OnClickListener listener) {
            return button(2, text, listener);
        }

        public Builder setNeutralButton(int textId, OnClickListener listener) {
            return button(2, mContext.getText(textId), listener);
        }

        private Builder button(int index, CharSequence text, OnClickListener listener) {
            mButtonTexts[index] = text;
            mButtonListeners[index] = listener;
            return this;
        }

        public Builder setItems(CharSequence[] items, OnClickListener listener) {
            mItems = items;
            mItemListener = listener;
            mSingleChoice = false;
            mMultiChoiceListener = null;
            return this;
        }

        /**
         * Text size in pixels of each list item, by position; items past the end keep the default.
         */
        public Builder setItemTextSizesInPx(float[] itemTextSizes) {
            mItemTextSizesInPx = itemTextSizes;
            return this;
        }

        public Builder setItems(int itemsId, OnClickListener listener) {
            return setItems(mContext.getResources().getTextArray(itemsId), listener);
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, OnClickListener listener) {
            setItems(items, listener);
            mSingleChoice = true;
            mCheckedItem = checkedItem;
            return this;
        }

        public Builder setSingleChoiceItems(int itemsId, int checkedItem, OnClickListener listener) {
            return setSingleChoiceItems(mContext.getResources().getTextArray(itemsId), checkedItem, listener);
        }

        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                OnMultiChoiceClickListener listener) {
            mItems = items;
            mItemListener = null;
            mSingleChoice = false;
            mCheckedItems = checkedItems;
            mMultiChoiceListener = listener;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        /**
         * Puts an input field in the dialog; {@link #getInputView()} gives it.
         */
        public Builder setInputView() {
            mInputView = new EditText(mContext);
            return this;
        }

        public EditText getInputView() {
            return mInputView;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            mOnCancelListener = listener;
            return this;
        }

        /**
         * The dialog keeps the platform's background either way.
         */
        public Builder setInverseBackgroundForced(boolean useInverseBackground) {
            return this;
        }

        public Builder setAudoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        public Builder setDismissCallBack(DismissCallBack callBack) {
            mDismissCallBack = callBack;
            return this;
        }

        public MLAlertDialog create() {
            final MLAlertDialog dialog = new MLAlertDialog(mContext);
            if (mTitle != null) {
                dialog.setTitle(mTitle);
            }
            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }
            int[] which = { BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL };
            for (int i = 0; i < 3; i++) {
                if (mButtonTexts[i] != null) {
                    dialog.setButton(which[i], mButtonTexts[i], mButtonListeners[i]);
                }
            }
            if (mItems != null) {
                dialog.mItemTexts = mItems;
                dialog.setView(itemList(dialog));
            } else if (mInputView != null) {
                dialog.mInputView = mInputView;
                mInputView.setGravity(Gravity.CENTER_VERTICAL);
                dialog.setView(mInputView);
            } else if (mView != null) {
                dialog.setView(mView);
            }
            dialog.setCancelable(mCancelable);
            dialog.setOnCancelListener(mOnCancelListener);
            dialog.mAutoDismiss = mAutoDismiss;
            dialog.mDismissCallBack = mDismissCallBack;
            return dialog;
        }

        public MLAlertDialog show() {
            MLAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private ListView itemList(final MLAlertDialog dialog) {
            ListView list = new ListView(mContext);
            int layout = android.R.layout.simple_list_item_1;
            if (mMultiChoiceListener != null || mCheckedItems != null) {
                layout = android.R.layout.simple_list_item_multiple_choice;
                list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            } else if (mSingleChoice) {
                layout = android.R.layout.simple_list_item_single_choice;
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            }
            final float[] textSizes = mItemTextSizesInPx;
            list.setAdapter(new ArrayAdapter<CharSequence>(mContext, layout, mItems) {
                @Override
                public View getView(int position, View convertView, android.view.ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    if (textSizes != null && position < textSizes.length && view instanceof TextView) {
                        ((TextView) view).setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSizes[position]);
                    }
                    return view;
                }
            });
            if (mSingleChoice && mCheckedItem >= 0) {
                list.setItemChecked(mCheckedItem, true);
            }
            if (mCheckedItems != null) {
                for (int i = 0; i < mCheckedItems.length && i < mItems.length; i++) {
                    list.setItemChecked(i, mCheckedItems[i]);
                }
            }
            final OnClickListener itemListener = mItemListener;
            final OnMultiChoiceClickListener multiListener = mMultiChoiceListener;
            final boolean single = mSingleChoice;
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (multiListener != null) {
                        multiListener.onClick(dialog, position, ((ListView) parent).isItemChecked(position));
                        return;
                    }
                    if (itemListener != null) {
                        itemListener.onClick(dialog, position);
                    }
                    // A plain list closes on a pick; a single-choice list waits for its buttons.
                    if (!single && dialog.mAutoDismiss) {
                        dialog.dismiss();
                    }
                }
            });
            return list;
        }
    }
}
