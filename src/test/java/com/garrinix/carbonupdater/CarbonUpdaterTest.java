/*
 * Robolectric test that is its own UpdateDialogListener. Each test queues one JSON reply on a
 * MockWebServer, runs the check against it, and pumps the main looper until the dialog callback
 * arrives. It then inspects the dialog's text and buttons and which activity a click starts. The
 * callback fields are shared by all steps of a test.
 */
package com.garrinix.carbonupdater;

import static android.os.Looper.getMainLooper;
import static android.support.v7.app.AlertDialog.BUTTON_NEGATIVE;
import static android.support.v7.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.appcompat.R;
import android.widget.TextView;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowResolveInfo;

@RunWith(RobolectricTestRunner.class)
public class CarbonUpdaterTest implements UpdateDialogListener {
    private final MockWebServer server = new MockWebServer();
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * Shared path for both the market URI and the web fallback, e.g. "details?id=" plus the
     * package name.
     */
    private final String store = "details?id=" + activity.getPackageName();
    private final String market = Intent.ACTION_VIEW + " market://" + store;
    private boolean heard;
    private AlertDialog dialog;
    /**
     * Boxed so that null means the dismiss callback never fired, apart from true or false.
     */
    private Boolean dismissedForced;

    @Override
    public void onUpdateDialogCreated(AlertDialog alert) {
        // Kept apart from dialog because a null dialog is a valid answer, given for no update or a
        // failed check.
        heard = true;
        dialog = alert;
    }

    @Override
    public void onUpdateDialogDismissed(boolean isForceUpdate) {
        dismissedForced = isForceUpdate;
    }

    /**
     * Resets heard so a callback from an earlier check in the same test cannot pass the wait
     * below.
     */
    private AlertDialog check(int code, boolean available, boolean forced) throws Exception {
        heard = false;
        server.enqueue(new MockResponse().setResponseCode(code).setBody("{\"updateAvailable\":" + available
                + ",\"forceUpdate\":" + forced + ",\"title\":\"T\",\"message\":\"M\"}"));
        CarbonUpdater.check(server.url("/api/").toString(), activity,
                R.style.Theme_AppCompat_Light_Dialog_Alert, "1.0", this);
        // The reply is posted to the main looper, which Robolectric does not run by itself, so
        // this sleeps and idles it up to 500 times, about 5 seconds, before the assert fails.
        for (int i = 0; i < 500 && !heard; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(heard);
        if (dialog != null) {
            // The AlertDialog creates its buttons and views only when shown, so getButton and
            // findViewById need this first.
            dialog.show();
        }
        return dialog;
    }

    private String click(int button) {
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getAction() + " " + intent.getData();
    }

    @Test
    public void forcedUpdateOffersOnlyUpdateAndOpensStore() throws Exception {
        // An active Wi-Fi network makes the request carry wifi=true, checked in the path below.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
        check(200, true, true);
        assertEquals("/api/forceUpdate?appName=" + activity.getPackageName() + "&version=1.0&osVersion="
                + Build.VERSION.RELEASE + "&wifi=true", server.takeRequest().getPath());
        assertEquals("T", ((TextView) dialog.findViewById(R.id.alertTitle)).getText());
        assertEquals("M", ((TextView) dialog.findViewById(android.R.id.message)).getText());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Update", dialog.getButton(BUTTON_POSITIVE).getText());
        // A forced update hides the negative button, so the user can only update.
        assertFalse(dialog.getButton(BUTTON_NEGATIVE).isShown());
        assertEquals(market, click(BUTTON_POSITIVE));
    }

    @Test
    public void recommendedUpdateOpensStoreOnYesAndClosesOnNo() throws Exception {
        check(200, true, false);
        assertEquals("Yes", dialog.getButton(BUTTON_POSITIVE).getText());
        assertEquals(market, click(BUTTON_POSITIVE));
        assertEquals("No", dialog.getButton(BUTTON_NEGATIVE).getText());
        // No starts no activity and reports a dismissal with isForceUpdate false.
        assertNull(click(BUTTON_NEGATIVE));
        assertEquals(false, dismissedForced);
    }

    @Test
    public void noUpdateAndFailedCheckHandNull() throws Exception {
        // updateAvailable false gives null; the 500 reply gives null even though its body says an
        // update is available.
        assertNull(check(200, false, true));
        assertNull(check(500, true, true));
    }

    @Test
    public void storeFallsBackToWebPageWithoutStoreApp() throws Exception {
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/" + store));
        // With activity checking on, starting an intent that no activity resolves throws, so the
        // market intent fails and only the registered web intent can start.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web,
                ShadowResolveInfo.newResolveInfo("web", "web", "web.Browser"));
        check(200, true, true);
        assertEquals(web.getAction() + " " + web.getData(), click(BUTTON_POSITIVE));
    }
}
