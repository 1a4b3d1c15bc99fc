/*
 * Takes the update configuration emitted by an RxJava stream and, when an update is available,
 * hands it to the dialog manager to build a dialog. Otherwise it reports a null dialog to the
 * listener.
 */
package com.garrinix.carbonupdater;

import rx.Subscriber;

final class UpdateConfigSubscriber extends Subscriber<UpdateConfig> {

    private final UpdateDialogManager dialogManager;
    private final UpdateDialogListener listener;

    UpdateConfigSubscriber(UpdateDialogManager dialogManager, UpdateDialogListener listener) {
        this.dialogManager = dialogManager;
        this.listener = listener;
    }

    @Override
    public void onCompleted() {
        // ignore
    }

    @Override
    public void onError(Throwable e) {
        // A stream failure is reported the same way as "no update", with no dialog and no error
        // passed on.
        if (listener != null) {
            listener.onUpdateDialogCreated(null);
        }
    }

    @Override
    public void onNext(UpdateConfig updateConfig) {
        if (updateConfig.isUpdateAvailable()) {
            dialogManager.createAndNotify(updateConfig);
        } else if (listener != null) {
            listener.onUpdateDialogCreated(null);
        }
    }
}
