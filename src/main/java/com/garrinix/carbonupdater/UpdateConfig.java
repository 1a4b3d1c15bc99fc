/*
 * Holds the server's JSON reply, which Gson fills by matching the keys updateAvailable,
 * forceUpdate, title and message to these field names; an absent key leaves false or null.
 */
package com.garrinix.carbonupdater;

/** The update server's answer, filled by Gson. */
final class UpdateConfig {
    private boolean updateAvailable;
    private boolean forceUpdate;
    private String title;
    private String message;

    boolean isUpdateAvailable() {
        return updateAvailable;
    }

    boolean isForceUpdate() {
        return forceUpdate;
    }

    String getTitle() {
        return title;
    }

    String getMessage() {
        return message;
    }
}
