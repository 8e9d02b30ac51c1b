package app.ads;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad network's manager: no ad network is rebuilt. A banner is a plain "Ad"
 * label and an interstitial only marks that it was shown.
 */
public class AdManager {

    public boolean interstitialShown;

    public void showBanner(LinearLayout layout) {
        TextView banner = new TextView(layout.getContext());
        banner.setText("Ad");
        layout.addView(banner);
    }

    public void showInterstitial() {
        interstitialShown = true;
    }
}
