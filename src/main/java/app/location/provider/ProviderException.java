/*
 * Checked error that carries the name of the failing location provider alongside the message.
 * toString adds that name after the standard Throwable text, for example "...: timeout |
 * ProviderError{provider='gps'}".
 */
package app.location.provider;

public class ProviderException extends Throwable {

    /**
     * provider name
     */
    public String providerName;

    /**
     * constructor
     */
    public ProviderException(String providerName, String message) {
        super(message);

        this.providerName = providerName;
    }

    /**
     * get the provider name
     */
    public String getProvider() {
        return providerName;
    }

    @Override
    public String toString() {
        return super.toString() + " | ProviderError{" +
                "provider='" + providerName + '\'' +
                '}';
    }
}
