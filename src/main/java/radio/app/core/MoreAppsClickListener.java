package radio.app.core;

import audio.samprorender.spainemisoras.Main;

import com.appybuilder.samuelcorreo.RadioRender.R;

/**
 * Drawer's more apps entry: the store page of the maker's apps.
 */
public final class MoreAppsClickListener extends UrlClickListener {

    public MoreAppsClickListener(Main main) {
        // The address is a string resource, so it can vary by build or locale.
        super(main, R.string.more_apps_url);
    }
}
