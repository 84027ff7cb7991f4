/*
 * Holds the auth token that interceptors read, check and overwrite.
 */
package app.net;

public interface TokenStore {

    void saveToken(String token);

    String getToken();

    boolean hasToken();

}
