package app.net;

import app.download.DownloadInterceptor;

import j.x;

import java.util.concurrent.TimeUnit;

/**
 * One-stop place to return an API client.
 */
public class ApiClient {

    /**
     * The only instance, created lazily in getInstance3().
     */
    public static volatile ApiClient instance = null;

    public x client;


    /**
     * A second construction throws once the instance exists.
     */
    public ApiClient() {
        //Prevent from the reflection api.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        j.h0.a loggingInterceptor = new j.h0.a();
        loggingInterceptor.e(j.h0.a.a_2.BODY);
        x.b builder = new x.b();
        // A value of 0 means no timeout, so downloads through this client can run as long as they
        // need.
        builder.d(0, TimeUnit.HOURS);
        builder.g(0, TimeUnit.HOURS);
        builder.e(0, TimeUnit.HOURS);
        builder.a(new DownloadInterceptor());
        client = builder.b();
    }

    /**
     * Double-checked locking; the volatile field makes the new instance visible to every thread.
     */
    public static ApiClient getInstance3() {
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

    public x getClient() {
        return client;
    }


    public void cancelAll() {
        // Cancels every queued and running call on this client.
        client.q().a();
    }

}
