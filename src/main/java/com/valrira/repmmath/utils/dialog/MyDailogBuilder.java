/*
 * Wraps AlertDialog.Builder in a fluent builder that can also drop the window background and set
 * the width as a fraction of the screen. Calls must go in order: configure, then prepare() to
 * create the AlertDialog, then create() to show it and adjust its window. The button listeners
 * receive that prepared dialog, so prepare() must have run before any button is clicked.
 */
package com.valrira.repmmath.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class MyDailogBuilder {
    private final AlertDialog.Builder builder;
    private AlertDialog dialog;
    private boolean transparentBackground;
    /**
     * Zero, the default, keeps the dialog's own width.
     */
    private float widthRatio;

    public MyDailogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public MyDailogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public MyDailogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public MyDailogBuilder setNegativeButton(String text, final OnNegativeClickListener listener) {
        builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Passes the field rather than the DialogInterface argument, which is why
                // prepare() must already have assigned it.
                listener.onClick(dialog);
            }
        });
        return this;
    }

    public MyDailogBuilder setPositiveButton(String text, final OnPositiveClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.onClick(dialog);
            }
        });
        return this;
    }

    //transparentBackground：去掉对话框默认背景，只显示自定义布局
    public MyDailogBuilder setContentView(View view, boolean transparentBackground) {
        builder.setView(view);
        // Only recorded here; the background change is made in create().
        this.transparentBackground = transparentBackground;
        return this;
    }

    public MyDailogBuilder setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
        return this;
    }

    public MyDailogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public MyDailogBuilder prepare() {
        dialog = builder.create();
        return this;
    }

    public AlertDialog create() {
        // The window changes below are made after show, on the dialog's live window.
        dialog.show();
        Window window = dialog.getWindow();
        if (transparentBackground) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (widthRatio > 0) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Example: a display 1080 pixels wide with a ratio of 0.8 gives a width of 864 pixels;
            // the cast truncates any fraction.
            params.width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * widthRatio);
            window.setAttributes(params);
        }
        return dialog;
    }

    public interface OnNegativeClickListener {
        void onClick(AlertDialog dialog);
    }

    public interface OnPositiveClickListener {
        void onClick(AlertDialog dialog);
    }
}
