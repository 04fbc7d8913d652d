/*
 * TextView with only the constructor used for XML inflation; it adds no behaviour.
 */
package com.valrira.repmmath.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconTextView extends TextView {
    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
