/*
 * Callbacks for the result of an update check and for closing its dialog.
 */
package com.garrinix.carbonupdater;

import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

public interface UpdateDialogListener {
    void onUpdateDialogCreated(@Nullable AlertDialog alert);
    void onUpdateDialogDismissed(boolean isForceUpdate);
}
