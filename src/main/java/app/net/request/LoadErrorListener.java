package app.net.request;

/**
 * Told when a load fails.
 */
public interface LoadErrorListener {

    /**
     * Called once for a failed load, with the error wrapping its cause.
     */
    void onError(LoadError error);
}
