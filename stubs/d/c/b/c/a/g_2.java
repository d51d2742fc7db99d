// Stand-in for the ad SDK's ad size (width and height in dp).
package d.c.b.c.a;

public class g_2 {
    public static final g_2 g = new g_2(320, 50);
    public static final g_2 o = new g_2(0, 0);

    private final int width;
    private final int height;
    public boolean d_4;

    public g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
