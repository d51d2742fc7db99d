/*
 * Opens a web address in whichever app handles ACTION_VIEW; the resource id is kept and resolved
 * on every click.
 */
package radio.app.core;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import audio.samprorender.spainemisoras.Main;

/**
 * Opens the web address kept in a string resource.
 */
public class UrlClickListener implements View.OnClickListener {

    public final Main main;
    public final int urlId;

    public UrlClickListener(Main main, int urlId) {
        this.main = main;
        this.urlId = urlId;
    }

    @Override
    public void onClick(View view) {
        // The string is read at click time, so it follows the resources of the current
        // configuration, such as the locale.
        main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(main.getString(urlId))));
    }
}
