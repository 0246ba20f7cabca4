/*
 * Builds a dialog from dialog_progress and plays the loading drawable into its image through
 * Glide. Callers set the text through a chainable setMessage.
 */
package com.torbeto.parentsapp.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torbeto.parentsapp.R;

/** The loading dialog: the loading picture and a message. */
public class CustomProgressDialog extends Dialog {
    public CustomProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_progress);
        Glide.with(context).load(R.drawable.loading).into((ImageView) findViewById(R.id.iv_progress));
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    /**
     * Returns the dialog itself, so createDialog(ctx).setMessage(text).show() can be chained.
     */
    public CustomProgressDialog setMessage(String message) {
        ((TextView) findViewById(R.id.tv_progress_message)).setText(message);
        return this;
    }
}
