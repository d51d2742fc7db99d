/*
 * Handles a failed load for one URL: it logs the URL together with the error's text, then notifies
 * the sink so the waiting side still gets a result.
 */
package app.net.urlerror;

import app.log.Logging;
import app.net.request.LoadError;
import app.net.request.LoadErrorListener;

public final class UrlErrorListener implements LoadErrorListener {
  public final String url;
  public final ErrorSink sink;

  public UrlErrorListener(String url, ErrorSink sink) {
    this.url = url;
    this.sink = sink;
  }

  @Override
  public final void onError(LoadError error) {
    String message = error.toString();
    // The 21 covers the 20-character prefix plus the newline. String.valueOf sizes a null url or
    // message as "null", which matches what append writes.
    StringBuilder sb = new StringBuilder(21 + String.valueOf(url).length() + String.valueOf(message).length());
    sb.append("Failed to load URL: ");
    sb.append(url);
    sb.append("\n");
    sb.append(message);
    Logging.logError(sb.toString());
    // A failed load is reported to the sink as an empty result.
    sink.deliver(null);
  }
}
