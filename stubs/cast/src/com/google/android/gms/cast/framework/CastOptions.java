// Stand-in of the Google Cast framework (play-services-cast-framework, not served here): only the
// members the app calls.
package com.google.android.gms.cast.framework;

/** The app's cast options: here only the receiver application. */
public class CastOptions {
    private final String receiverApplicationId;

    private CastOptions(String receiverApplicationId) {
        this.receiverApplicationId = receiverApplicationId;
    }

    public String getReceiverApplicationId() {
        return receiverApplicationId;
    }

    /** Builds CastOptions; everything not set keeps the framework's default. */
    public static final class Builder {
        private String receiverApplicationId = "";

        public Builder setReceiverApplicationId(String receiverApplicationId) {
            this.receiverApplicationId = receiverApplicationId;
            return this;
        }

        public CastOptions build() {
            return new CastOptions(receiverApplicationId);
        }
    }
}
