/*
 * Sends one update check per call and passes the reply on: a Retrofit client with Gson conversion
 * and RxJava call adaptation is built for the given base URL. The request carries the package
 * name, the caller's version, the Android release and whether the active network is Wi-Fi. Its
 * result goes to an UpdateConfigSubscriber, which holds an UpdateDialogManager and the same
 * listener.
 */
package com.garrinix.carbonupdater;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.StyleRes;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** The library's start: asks the update server, then hands the listener a dialog or null. */
public final class CarbonUpdater {

    /** version is the app's own version name. */
    public static void check(Context context, @StyleRes int dialogThemeResId, String version,
                             UpdateDialogListener listener) {
        check(BuildConfig.BASE_URL, context, dialogThemeResId, version, listener);
    }

    static void check(String baseUrl, Context context, @StyleRes int dialogThemeResId, String version,
                      UpdateDialogListener listener) {
        UpdateApi api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(UpdateApi.class);
        NetworkInfo network = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null active network (none connected) or any non-Wi-Fi type, such as mobile, sends
        // false.
        boolean isWifi = network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
        // The request runs on the io scheduler so the network call stays off the main thread, and
        // results are observed on the main thread so the subscriber and dialog manager run on the
        // UI thread.
        api.getUpdateConfig(context.getPackageName(), version, Build.VERSION.RELEASE, isWifi)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UpdateConfigSubscriber(
                        new UpdateDialogManager(context, dialogThemeResId, listener), listener));
    }
}
