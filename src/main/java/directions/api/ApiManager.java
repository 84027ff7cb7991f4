/*
 * Holds one lazily built Retrofit client for the Google Maps Directions web service. getInstance
 * creates the instance under a class lock with a second null check. Construction builds the
 * DirectionsApi proxy once, reusing the HTTP client from GuestApiClient and parsing JSON responses
 * with Jackson.
 */
package directions.api;

import app.net.GuestApiClient;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class ApiManager {

    public DirectionsApi directionsService;
    public static volatile ApiManager instance = null;

    public ApiManager()
    {
        // Constructing directly after the singleton exists throws, so callers must go through
        // getInstance.
        if (instance != null){
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        initService();
    }

    public static ApiManager getInstance()
    {
        if (instance == null)
        {
            synchronized (ApiManager.class)
            {
                if (instance == null)
                {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    public final void initService(){

        if(directionsService == null){
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(GuestApiClient.getInstance().getClient());
            // The trailing slash lets Retrofit resolve the relative path directions/json under
            // maps/api.
            retrofitBuilder.baseUrl("https://maps.googleapis.com/maps/api/");
            retrofitBuilder.addConverterFactory(JacksonConverterFactory.create());
            Retrofit retrofit = retrofitBuilder.build();
            directionsService = retrofit.create(DirectionsApi.class);
        }
    }

    public DirectionsApi getService()
    {
        return directionsService;
    }
}
