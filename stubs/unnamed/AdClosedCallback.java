// Stand-in for the ad listener of Google's ads SDK: the ad stand-ins never call it.
package unnamed;

public class AdClosedCallback {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
