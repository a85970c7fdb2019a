/*
 * A dialog showing only a ProgressBar; the two flags decide whether back or a tap outside may
 * close it, and showDialog and dismissDialog just wrap show and dismiss.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A spinner in a dialog. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, boolean cancelable, boolean cancelOnTouchOutside) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }
}
