package app.net;

import app.download.DownloadInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

/**
 * One-stop place to return an API client.
 */
public class ApiClient {

    /**
     * The only instance, created lazily in getInstance().
     */
    public static volatile ApiClient instance = null;

    public OkHttpClient client;


    /**
     * A second construction throws once the instance exists.
     */
    public ApiClient() {
        //Prevent from the reflection api.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A value of 0 means no timeout, so downloads through this client can run as long as they
        // need.
        builder.connectTimeout(0, TimeUnit.HOURS);
        builder.readTimeout(0, TimeUnit.HOURS);
        builder.writeTimeout(0, TimeUnit.HOURS);
        builder.addInterceptor(new DownloadInterceptor());
        client = builder.build();
    }

    /**
     * Double-checked locking; the volatile field makes the new instance visible to every thread.
     */
    public static ApiClient getInstance() {
        //Double check locking pattern
        if (instance == null) {
            //Check for the first time
            synchronized (ApiClient.class) {
                //Check for the second time.
                //if there is no instance available... create new one
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }

        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }


    public void cancelAll() {
        // Cancels every queued and running call on this client.
        client.dispatcher().cancelAll();
    }

}
