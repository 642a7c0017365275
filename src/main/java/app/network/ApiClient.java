package app.network;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients for CreditsAPIs. A new Retrofit is built on every call, so a changed
 * baseUrl takes effect at once. Callbacks run on the main thread.
 */
public class ApiClient {
    public static String baseUrl = System.getProperty("api.baseUrl", "http://localhost:8080/");

    public static Retrofit getClient() {
        return builder().build();
    }

    /**
     * Every request carries token as its Authorization header.
     */
    public Retrofit getAuthClient(final String token) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", token).build()))
                .build();
        return builder().client(client).build();
    }

    private static Retrofit.Builder builder() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post);
    }
}
