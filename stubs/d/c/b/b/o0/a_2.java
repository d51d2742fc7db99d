// Stand-in for the ad SDK's entry point; t() initializes (nothing to do) and reports a status.
package d.c.b.b.o0;

import android.content.Context;
import d.c.b.c.a.z.b_2;
import d.c.b.c.a.z.c_2;

public class a_2 {
    public static void t(Context context, c_2 listener) {
        if (listener != null) {
            listener.a(new b_2());
        }
    }
}
