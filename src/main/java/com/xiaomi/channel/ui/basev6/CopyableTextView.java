/*
 * Text view whose long press, while copying is enabled, opens a one-item dialog; choosing the item
 * puts the view's current text on the clipboard and shows a success toast. Each constructor
 * registers the same long-click listener, and setCopyable turns the dialog on or off at any time.
 */
package com.xiaomi.channel.ui.basev6;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.utils.ToastUtils;

public class CopyableTextView extends MLTextView {
    private boolean mCopyable = true;
    public CopyableTextView(Context context) {
        super(context);
        setOnLongClickListener(new OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                if(mCopyable){
                	showMenu();
                }
                // Returning false leaves the long press unconsumed, so the view's own long-press
                // handling can still run after the dialog opens.
                return false;
            }
        });
    }

    public CopyableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(new OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                if(mCopyable){
                	showMenu();
                }
                return false;
            }
        });
        
    }

    public CopyableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnLongClickListener(new OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                if(mCopyable){
                	showMenu();
                }
                return false;
            }
        });
    }


    /**
     * Checked on each long press, so a change takes effect from the next one.
     */
    public void setCopyable(boolean copyable) {
		mCopyable = copyable;
	}
	
    private void showMenu(){
        MyAlertDialog dlg = new MyAlertDialog.Builder(getContext()).	
        setItems(new String[]{getContext().getString(R.string.copy_message_body)},
                new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch(which){
                        case 0:
                            // Index 0 is the only item. The text is read when the item is tapped,
                            // not when the dialog was opened.
                            CommonUtils.copyToClipboard(CopyableTextView.this.getText(), true);
                            ToastUtils.showToast(CopyableTextView.this.getContext(), R.string.wall_copy_text_succeed);
                            break;
                        default:
                            break;
                        }
                    }
            
                }).create();
        dlg.show();
    }

}
