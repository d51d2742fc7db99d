package app.net.request;

/**
 * Why a load failed.
 */
public final class LoadError extends Exception {

    /**
     * The underlying failure stays reachable through getCause().
     */
    public LoadError(Throwable cause) {
        super(cause);
    }
}
