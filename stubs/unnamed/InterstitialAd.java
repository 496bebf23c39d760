// Stand-in for the full-screen ad of Google's ads SDK: it loads nothing, so it is never loaded and
// show() shows nothing.
package unnamed;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdClosedCallback listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
