package app.net.urlerror;

/**
 * Takes the result that a load ends with; a failed load delivers null.
 */
public interface ErrorSink {

    /**
     * Implementations must accept null, which marks a failed load.
     */
    void deliver(Object result);
}
