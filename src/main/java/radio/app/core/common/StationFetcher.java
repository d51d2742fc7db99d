package radio.app.core.common;

import app.net.request.LoadError;
import app.net.urlerror.ErrorSink;
import app.net.urlerror.UrlErrorListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Downloads the station list.
 */
public final class StationFetcher implements ErrorSink {

    /** What the last fetch gave; null when it failed. */
    public InputStream stream;

    /** Opens the url; a failure is logged through UrlErrorListener and gives null. */
    public InputStream getInputStream(String url) {
        try {
            // Only http or https urls fit this cast; other schemes throw ClassCastException here.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // 10 s to connect and 10 s for each read; a timeout is an IOException, handled below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any code but 200 counts as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            stream = connection.getInputStream();
        } catch (IOException e) {
            // The caller gets the field, so a stream that deliver() stores during onError is what
            // is returned.
            new UrlErrorListener(url, this).onError(new LoadError(e));
        }
        return stream;
    }

    @Override
    public void deliver(Object result) {
        stream = (InputStream) result;
    }

    /** Reads the whole stream as UTF-8 text and closes it. */
    public String readString(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            // read gives -1 only at the end of the stream.
            for (int len; (len = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, len);
            }
            in.close();
        } catch (IOException e) {
            // A read error gives this marker text, not the partial content.
            return "NotConnected";
        }
        // Decoded once at the end, so a character split across two reads stays whole.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
