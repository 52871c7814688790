/*
 * Text view that shows a clear icon on its right while selected and no compound drawables
 * otherwise.
 */
package com.seltelor.model;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.seltelor.R;

public class TokenTextView extends AppCompatTextView {

    public TokenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TokenTextView(Context context) {
        super(context);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        int clearBtn = selected ? R.drawable.ic_clear_black_24dp : 0;
        // Passing 0 for a side removes its drawable. Each selection change therefore also clears
        // any left, top or bottom drawable set elsewhere.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, clearBtn, 0);
    }

}
