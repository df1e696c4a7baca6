package com.calbelia.go.location.api;

import android.util.Log;

import com.calbelia.go.location.App;
import com.calbelia.go.location.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Access to the report server, whose base URL is the string resource api_base_url.
 */
public class API {
    private static final String LOG_TAG = "API";

    private static APIInterface api;

    public static APIInterface getAPI() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(App.context.getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(APIInterface.class);
        }
        return api;
    }

    /**
     * Runs the call off the main thread and hands its result to the main thread. Callers subscribe
     * with a result handler only, so a failed call is logged here and ends without a result.
     */
    public static <T> Observable<T> request(Observable<T> observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> Log.e(LOG_TAG, "request failed", e))
                .onErrorResumeNext(Observable.<T>empty());
    }
}
