// Stand-in for Firebase Remote Config settings: built with new FirebaseRemoteConfigSettings.Builder().build(); holds nothing the app sets.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
