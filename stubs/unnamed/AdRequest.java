// Stand-in for the ad request of Google's ads SDK: it is built and handed on, and no ad is asked for.
package unnamed;

public class AdRequest {

    public static final String EMULATOR_DEVICE_ID = "emulator";

    public static class AdRequestBuilder {

        public AdRequestBuilder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
