package app.upload;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;

/**
 * Creates the S3 clients on first use and keeps them; each instance keeps its own S3 client and
 * TransferUtility.
 */
public class AwsClientProvider {
    /**
     * Static, so every instance shares one credentials provider for the process.
     */
    public static CognitoCachingCredentialsProvider credentialsProvider;
    public AmazonS3Client s3Client;
    public TransferUtility transferUtility;

    /**
     * Created once, with the application context; the context passed on later calls is ignored.
     */
    public static CognitoCachingCredentialsProvider getCredentialsProvider(Context context) {
        if (credentialsProvider == null) {
            credentialsProvider = new CognitoCachingCredentialsProvider(
                    context.getApplicationContext(),
                    "us-east-1:YOUR_IDENTITY_POOL_ID", // ID do pool de credenciais
                    Regions.US_EAST_1 // Região do pool de credenciais
            );
        }
        return credentialsProvider;
    }

    public AmazonS3Client getS3Client(Context context) {
        if (s3Client == null) {
            ClientConfiguration clientConfiguration = new ClientConfiguration();
            // 3 * 60 * 1000 = 180000, which is three minutes in milliseconds.
            clientConfiguration.setConnectionTimeout(3 * 60 * 1000);
            clientConfiguration.setSocketTimeout(3 * 60 * 1000);
            clientConfiguration.setProtocol(Protocol.HTTPS); // Protocol
            // The s3_endpoint setting, when set, points the client at another object store (path
            // style, e.g. the stand-in on this machine) with plain fixed credentials instead of
            // the Cognito pool.
            String endpoint = context.getString(R.string.s3_endpoint);
            if (endpoint.isEmpty()) {
                s3Client = new AmazonS3Client(getCredentialsProvider(context.getApplicationContext()), Region.getRegion(Regions.US_EAST_1), clientConfiguration);
            } else {
                s3Client = new AmazonS3Client(new StaticCredentialsProvider(new AnonymousAWSCredentials()), Region.getRegion(Regions.US_EAST_1), clientConfiguration);
                s3Client.setEndpoint(endpoint);
                s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
            }
            s3Client.setNotificationThreshold(10);
        }
        return s3Client;
    }

    /**
     * Address of a stored object: on the s3_endpoint store (path style) when that setting is set,
     * else on AWS S3.
     */
    public static String objectUrl(String key) {
        String endpoint = MonefsmApp.getInstance().getString(R.string.s3_endpoint);
        if (!endpoint.isEmpty()) {
            return endpoint + "/" + MonefsmApp.bucketName + "/" + key;
        }
        return "https://" + MonefsmApp.bucketName + ".s3.amazonaws.com/" + key;
    }

    /**
     * The bucket is read from MonefsmApp.bucketName when first built; later changes to it are not
     * picked up.
     */
    public TransferUtility getTransferUtility(Context context) {
        if (transferUtility == null) {
            TransferUtility.Builder builder = TransferUtility.builder();
            builder.context(context);
            builder.s3Client(getS3Client(context));
            builder.defaultBucket(MonefsmApp.bucketName);
            transferUtility = builder.build();
        }
        return transferUtility;
    }
}
