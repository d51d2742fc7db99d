// Stand-in for the ad SDK's holder of a main-looper Handler.
package d.c.b.c.h.a;

import android.os.Handler;
import android.os.Looper;

public class ik {
    public static final Handler b = new Handler(Looper.getMainLooper());
}
