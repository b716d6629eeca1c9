package com.synedex.ecarnetwork.http.client;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services (RxJava 1 call adapter, Gson replies) and keeps the application
 * Context the network layer reads its stored values with. init(Context) is called once at start.
 */
public class ApiClient {

    private static ApiClient instance;

    /**
     * The application Context; null until init is called.
     */
    public Context context;

    private ApiClient() {
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the application Context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * @param baseUrl ends with "/", e.g. UrlConfig.stdUrl
     */
    public <T> T createService(Class<T> service, String baseUrl) {
        // A new Retrofit on every call; Retrofit rejects a baseUrl whose path does not end with
        // "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
