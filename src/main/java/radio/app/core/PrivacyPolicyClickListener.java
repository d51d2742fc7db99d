/*
 * Opens the privacy policy page from the drawer, passing the privacy_policy_url string resource to
 * UrlClickListener.
 */
package radio.app.core;

import audio.samprorender.spainemisoras.Main;

import com.appybuilder.samuelcorreo.RadioRender.R;

/**
 * Drawer's privacy policy entry.
 */
public final class PrivacyPolicyClickListener extends UrlClickListener {

    public PrivacyPolicyClickListener(Main main) {
        super(main, R.string.privacy_policy_url);
    }
}
