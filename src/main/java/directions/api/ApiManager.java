package directions.api;

import app.net.GuestApiClient;

import m.r;

public class ApiManager {

    public DirectionsApi directionsService;
    /**
     * volatile keeps other threads from seeing a partly constructed instance through the
     * unsynchronized first check.
     */
    public static volatile ApiManager instance = null;

    public ApiManager()
    {
        if (instance != null){
            // Once the singleton exists, direct construction fails.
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

        // Builds the service at most once per instance.
        if(directionsService == null){
            r.b retrofitBuilder = new r.b();
            retrofitBuilder.f(GuestApiClient.getInstance().getClient());
            // The base URL ends in '/' so DirectionsApi's relative path is appended after it.
            retrofitBuilder.b("https://maps.googleapis.com/maps/api/");
            retrofitBuilder.a(m.w.a.a.f());
            r retrofit = retrofitBuilder.d();
            directionsService = retrofit.b(DirectionsApi.class);
        }
    }

    public DirectionsApi getService()
    {
        return directionsService;
    }
}
