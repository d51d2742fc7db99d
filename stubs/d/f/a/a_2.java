// Stand-in for the stream-metadata library's shared reader state (thread, url, callback, user agent).
package d.f.a;

public class a_2 {
    public static final String f = "IcyMetadataReader";
    private static final a_2 INSTANCE = new a_2();

    public Thread a;
    public boolean b;
    public String c;
    public c_2 d;
    public String e;

    public static a_2 a() {
        return INSTANCE;
    }

    /** Stops the running reader, if any. */
    public synchronized void b() {
        Thread thread = a;
        if (thread != null) {
            thread.interrupt();
        }
        a = null;
        b = false;
    }
}
