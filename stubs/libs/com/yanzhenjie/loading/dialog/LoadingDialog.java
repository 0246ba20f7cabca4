/*
 * Stand-in for the Loading library's LoadingDialog (com.yanzhenjie:loading), which no registry
 * serves: a small dialog with a spinning progress wheel, shown while the picker reads the media.
 */
package com.yanzhenjie.loading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
