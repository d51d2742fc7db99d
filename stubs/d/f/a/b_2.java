// Stand-in for the stream-metadata library's reader: reads ICY metadata (StreamTitle) from a stream.
package d.f.a;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Opens the url with an Icy-MetaData request header and the given user agent and reads the
 * icy-metaint interval. It then loops: it skips that many audio bytes, reads one length byte times
 * 16, reads that many metadata bytes and passes any parsed StreamTitle to the callback, until
 * interrupted or the stream fails.
 */
public class b_2 implements Runnable {
    private final String url;
    private final c_2 callback;
    private final String userAgent;

    public b_2(String url, c_2 callback, String userAgent) {
        this.url = url;
        this.callback = callback;
        this.userAgent = userAgent;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Icy-MetaData", "1");
            connection.setRequestProperty("User-Agent", userAgent);
            String metaintHeader = connection.getHeaderField("icy-metaint");
            if (metaintHeader == null) {
                return;
            }
            int metaint = Integer.parseInt(metaintHeader.trim());
            if (metaint <= 0) {
                return;
            }
            DataInputStream in = new DataInputStream(connection.getInputStream());
            byte[] metadata = new byte[255 * 16];
            while (!Thread.currentThread().isInterrupted()) {
                skipFully(in, metaint);
                int length = in.readUnsignedByte() * 16;
                if (length == 0) {
                    continue;
                }
                in.readFully(metadata, 0, length);
                String title = parseTitle(new String(metadata, 0, length, StandardCharsets.UTF_8));
                if (title != null && !Thread.currentThread().isInterrupted()) {
                    callback.a(title);
                }
            }
        } catch (IOException | RuntimeException ex) {
            // the stream ended or failed: the reader stops
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void skipFully(InputStream in, int count) throws IOException {
        byte[] buffer = new byte[4096];
        int left = count;
        while (left > 0) {
            if (Thread.currentThread().isInterrupted()) {
                throw new IOException("interrupted");
            }
            int n = in.read(buffer, 0, Math.min(buffer.length, left));
            if (n < 0) {
                throw new IOException("end of stream");
            }
            left -= n;
        }
    }

    /** Returns the value of StreamTitle='...'; in the metadata text, or null when absent. */
    static String parseTitle(String text) {
        String key = "StreamTitle='";
        int start = text.indexOf(key);
        if (start < 0) {
            return null;
        }
        start += key.length();
        int end = text.indexOf("';", start);
        if (end < 0) {
            end = text.lastIndexOf('\'');
            if (end < start) {
                return null;
            }
        }
        return text.substring(start, end);
    }
}
