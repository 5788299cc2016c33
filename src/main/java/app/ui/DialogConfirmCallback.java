/*
 * Receives the dialog whose confirm button DialogClickListener handled.
 */
package app.ui;

import android.app.AlertDialog;

public interface DialogConfirmCallback {
    void onConfirm(AlertDialog dialog);
}
