// Small replacement for material-dialogs' MaterialDialog, built on the framework's AlertDialog (ProgressDialog when a progress bar is asked for).
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

@SuppressWarnings("deprecation")
public class MaterialDialog {

    private final AlertDialog dialog;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MaterialDialog(final Builder b) {
        if (b.hasProgress) {
            ProgressDialog pd = new ProgressDialog(b.context);
            pd.setIndeterminate(b.indeterminate);
            if (!b.indeterminate) {
                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pd.setMax(b.max);
                if (!b.showMinMax) {
                    pd.setProgressNumberFormat(null);
                }
            }
            if (b.content != null) {
                pd.setMessage(b.content);
            }
            dialog = pd;
        } else {
            dialog = new AlertDialog.Builder(b.context).create();
            if (b.content != null) {
                dialog.setMessage(b.content);
            }
        }
        if (b.title != null) {
            dialog.setTitle(b.title);
        }
        if (b.positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, b.positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (b.onPositive != null) {
                        b.onPositive.onClick(MaterialDialog.this, DialogAction.POSITIVE);
                    }
                }
            });
        }
        if (b.negativeText != null) {
            // The negative button only closes the dialog. This builder takes no callback for it,
            // unlike material-dialogs, whose builder has onNegative.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, b.negativeText, (DialogInterface.OnClickListener) null);
        }
        dialog.setCancelable(b.cancelable);
    }

    /** Sets the bar of a dialog built with progress(false, max, ...); may be called from any thread. */
    public void setProgress(final int progress) {
        if (!(dialog instanceof ProgressDialog)) {
            throw new IllegalStateException("This dialog has no progress bar");
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ((ProgressDialog) dialog).setProgress(progress);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((ProgressDialog) dialog).setProgress(progress);
                }
            });
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Called when a button of the dialog is clicked. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private boolean hasProgress;
        private boolean indeterminate;
        private int max;
        private boolean showMinMax;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder progress(boolean indeterminate, int max, boolean showMinMax) {
            this.hasProgress = true;
            this.indeterminate = indeterminate;
            this.max = max;
            this.showMinMax = showMinMax;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog d = new MaterialDialog(this);
            d.dialog.show();
            return d;
        }
    }
}
