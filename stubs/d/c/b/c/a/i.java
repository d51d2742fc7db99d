// Stand-in for the ad SDK's banner view (no network, no ads); an empty FrameLayout.
package d.c.b.c.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class i extends FrameLayout {
    private String adUnitId;
    private g_2 adSize;

    public i(Context context) {
        super(context);
    }

    public i(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(g_2 adSize) {
        this.adSize = adSize;
    }

    /** Loads an ad for the request: the stand-in shows nothing. */
    public void a(f_2 request) {
    }
}
