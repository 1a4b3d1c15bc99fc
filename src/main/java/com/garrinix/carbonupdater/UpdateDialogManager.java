/*
 * Builds the update alert dialog from an update configuration and passes it, unshown, to the
 * listener, which decides when to display it. A forced update gives a dialog that cannot be
 * cancelled and has a single update button. An optional update adds a decline button. Either
 * positive button sends the user to the app's store page, and closing the dialog reports whether
 * the update was forced.
 */
package com.garrinix.carbonupdater;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.util.Log;

final class UpdateDialogManager {

    private static final String PLAY_STORE_DEEP_LINK = "market://details?id=";
    private static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";
    private static final String TAG = UpdateDialogManager.class.getSimpleName();

    private final Context context;
    /**
     * One builder serves the manager's whole lifetime, so settings from one createAndNotify call
     * stay in place for the next unless they are overwritten.
     */
    private final AlertDialog.Builder builder;
    private final UpdateDialogListener listener;

    UpdateDialogManager(Context context, @StyleRes int dialogThemeResId, UpdateDialogListener listener) {
        this.context = context;
        this.listener = listener;
        this.builder = new AlertDialog.Builder(context, dialogThemeResId);
    }

    void createAndNotify(final UpdateConfig updateConfig) {

        builder.setTitle(updateConfig.getTitle())
                    .setMessage(updateConfig.getMessage())
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            listener.onUpdateDialogDismissed(updateConfig.isForceUpdate());
                            Log.d(TAG, "onDismiss update dialog");
                        }
                    });

        // With cancelling turned off, back presses and outside touches do not close the dialog, so
        // the update button is the only way out. AlertDialog still closes itself after a button
        // click, which triggers the dismiss callback with true.
        if (updateConfig.isForceUpdate()) {
            builder.setCancelable(false)
                    .setPositiveButton( context.getString(R.string.carbon_updater_update),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openPlayStore(context);
                                    Log.d(TAG, "onClick positive button force");
                                }
                            });
        } else {
            // A null click listener means the decline button only closes the dialog, which still
            // reaches onUpdateDialogDismissed with false.
            builder.setNegativeButton(context.getString(R.string.carbon_updater_no), null)
                    .setPositiveButton(context.getString(R.string.carbon_updater_yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openPlayStore(context);
                                    Log.d(TAG, "onClick positive button recommended");
                                }
                            });
        }

        if (listener != null) {
            // The dialog is only created here; showing it is left to the listener.
            listener.onUpdateDialogCreated(builder.create());
        } else {
            Log.d(TAG, "notifyCheckFinished listener is null");
        }
    }

    private void openPlayStore(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_DEEP_LINK + context.getPackageName())));
        } catch (ActivityNotFoundException exception) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_URL + context.getPackageName())));
        }
    }
}
