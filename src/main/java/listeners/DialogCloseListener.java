/*
 * Click listener that dismisses the dialog it was built with whenever its view is tapped.
 */
package listeners;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class DialogCloseListener implements View.OnClickListener {
    private final Dialog dialog;

    public DialogCloseListener(Activity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
