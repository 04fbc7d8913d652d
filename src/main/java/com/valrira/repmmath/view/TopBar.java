/*
 * Horizontal bar of three white, centred TextViews built in code, added as children 0, 1 and 2.
 * These are a back label, a title that takes the leftover width, and a share label. Callers set
 * the title and attach click listeners to the two side labels.
 */
package com.valrira.repmmath.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TopBar extends LinearLayout {
    private final TextView tv_left;
    private final TextView tv_title;
    private final TextView tv_right;

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tv_left = addText("返回", 0);
        tv_title = addText("", 1);
        tv_right = addText("分享", 0);
    }

    private TextView addText(String text, float weight) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(32, 32, 32, 32);
        // Weight 0 wraps the content; a positive weight uses width 0, so the weight alone fills
        // the remaining space.
        addView(textView, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return textView;
    }

    public TextView getTv_right() {
        return tv_right;
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        tv_left.setOnClickListener(listener);
    }

    public void setRightOnClickListener(OnClickListener listener) {
        tv_right.setOnClickListener(listener);
    }
}
