/*
 * Grid cell showing one kaomoji string as text. A tap inserts that string into the edit text
 * passed to the constructor, which KaomojiClickListener reads through the package-private field.
 */
package com.evteria.live.common.smiley.view.smileyitem;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.live.module.common.R;

public class KaomojiItem extends BaseSmileyItem<String> {

    private View rootView;
    private TextView kaomojiTV;
    EditText editText;

    public KaomojiItem(Context context, EditText editText) {
        super(context);
        rootView = inflate(context, R.layout.kaomoji_item, this);
        kaomojiTV = (TextView) rootView.findViewById(R.id.kaomoji);
        this.editText = editText;
    }

    @Override
    protected void bindView() {
        // A new click listener is attached on each bind because reset removes the previous one.
        kaomojiTV.setText(data);
        setOnClickListener(new KaomojiClickListener(this));
    }

    @Override
    public void reset() {
        super.reset();
        kaomojiTV.setText(null);
    }

}
