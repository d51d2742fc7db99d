// Stand-in for the radio web host "stations.example": station list XML, station images, endless WAV
// streams with ICY metadata on request; reached through http.proxyHost/http.proxyPort.
package radio.app.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class RadioWebStandIn {
    public static final String HOST = "stations.example";
    public static final String LIST_PATH = "/radiolist/list1/radiosespanalista.xml";
    public static final String[] NAMES = {"Radio Sol", "Radio Luna", "Radio Mar", "Radio Monte"};
    public static final int[] COLORS = {0xD32F2F, 0x388E3C, 0x1976D2, 0xF57C00};
    public static final int SAMPLE_RATE = 8000;
    public static final int METAINT = 8000;

    /** Request URIs in arrival order (absolute when sent through the proxy settings). */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private final HttpServer server;
    private final ExecutorService executor;

    private RadioWebStandIn(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "radio-web-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1 at the port (0 = a free port). */
    public static RadioWebStandIn start(int port) throws IOException {
        return new RadioWebStandIn(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static String songTitle(int station) {
        return "Artist " + station + " - Song " + station;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            requests.add(exchange.getRequestURI().toString());
            String path = exchange.getRequestURI().getPath();
            if (path == null) {
                path = "/";
            }
            int station;
            if (path.equals(LIST_PATH)) {
                send(exchange, "text/xml; charset=utf-8", stationList().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/") && path.endsWith(".png")
                    && (station = stationNumber(path.substring(8, path.length() - 4))) > 0) {
                send(exchange, "image/png", image(COLORS[station - 1]));
            } else if (path.startsWith("/stream/") && (station = stationNumber(path.substring(8))) > 0) {
                stream(exchange, station);
            } else if (path.startsWith("/images/") || path.startsWith("/stream/")) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                send(exchange, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException ex) {
            // the client went away
        } finally {
            exchange.close();
        }
    }

    private static int stationNumber(String text) {
        try {
            int n = Integer.parseInt(text);
            return n >= 1 && n <= NAMES.length ? n : -1;
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String stationList() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<stations>\n");
        for (int n = 1; n <= NAMES.length; n++) {
            xml.append("    <station name=\"").append(NAMES[n - 1])
                    .append("\" image=\"http://").append(HOST).append("/images/").append(n)
                    .append(".png\" link=\"http://").append(HOST).append("/stream/").append(n)
                    .append("\"/>\n");
        }
        return xml.append("</stations>\n").toString();
    }

    private static byte[] image(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Endless 16-bit mono PCM WAV; the first 5 s go at once, then real time. */
    private static void stream(HttpExchange exchange, int station) throws IOException {
        boolean icy = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        if (icy) {
            exchange.getResponseHeaders().set("icy-metaint", String.valueOf(METAINT));
        }
        exchange.sendResponseHeaders(200, 0);
        IcyWriter out = new IcyWriter(exchange.getResponseBody(), icy ? METAINT : 0,
                "StreamTitle='" + songTitle(station) + "';");
        out.write(wavHeader());
        double frequency = 220.0 * station;
        byte[] chunk = new byte[SAMPLE_RATE / 10 * 2];
        long sample = 0;
        long chunks = 0;
        try {
            while (!Thread.currentThread().isInterrupted()) {
                for (int i = 0; i < chunk.length; i += 2) {
                    short v = (short) (1000 * Math.sin(2 * Math.PI * frequency * sample++ / SAMPLE_RATE));
                    chunk[i] = (byte) v;
                    chunk[i + 1] = (byte) (v >> 8);
                }
                out.write(chunk);
                out.flush();
                if (++chunks > 50) {
                    Thread.sleep(100);
                }
            }
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    private static byte[] wavHeader() {
        byte[] h = new byte[44];
        putText(h, 0, "RIFF");
        putInt(h, 4, 0xFFFFFFFF);
        putText(h, 8, "WAVE");
        putText(h, 12, "fmt ");
        putInt(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = 1; // mono
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, SAMPLE_RATE * 2);
        h[32] = 2; // block align
        h[34] = 16; // bits per sample
        putText(h, 36, "data");
        putInt(h, 40, 0xFFFFFFFF);
        return h;
    }

    private static void putText(byte[] b, int at, String s) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }

    /** Writes audio bytes, adding an ICY metadata block after every metaint of them (0 = none). */
    private static class IcyWriter {
        private final OutputStream out;
        private final int metaint;
        private final byte[] block;
        private int sinceBlock;

        IcyWriter(OutputStream out, int metaint, String metadata) {
            this.out = out;
            this.metaint = metaint;
            byte[] text = metadata.getBytes(StandardCharsets.UTF_8);
            int length = Math.min(255, (text.length + 15) / 16);
            block = new byte[1 + length * 16];
            block[0] = (byte) length;
            System.arraycopy(text, 0, block, 1, Math.min(text.length, length * 16));
        }

        void write(byte[] data) throws IOException {
            int at = 0;
            while (at < data.length) {
                int n = metaint > 0 ? Math.min(data.length - at, metaint - sinceBlock) : data.length - at;
                out.write(data, at, n);
                at += n;
                sinceBlock += n;
                if (metaint > 0 && sinceBlock == metaint) {
                    out.write(block);
                    sinceBlock = 0;
                }
            }
        }

        void flush() throws IOException {
            out.flush();
        }
    }
}
