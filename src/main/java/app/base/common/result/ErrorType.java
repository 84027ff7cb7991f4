package app.base.common.result;

/**
 * Why a load failed: no network, another error, or nothing to show.
 */
public enum ErrorType {
    NETWORK_ERROR,
    UNKNOWN_ERROR,
    NO_DATA
}
