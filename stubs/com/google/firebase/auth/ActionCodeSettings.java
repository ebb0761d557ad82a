/*
 * Stand-in for Firebase Authentication (a sign-in service, not rebuilt): a local user signed in on
 * this device. Only the members this app calls.
 */
package com.google.firebase.auth;

public class ActionCodeSettings {
    String url, androidPackageName, androidMinimumVersion;
    boolean androidInstallApp, handleCodeInApp;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        final ActionCodeSettings settings = new ActionCodeSettings();

        public Builder setAndroidPackageName(String packageName, boolean installIfNotAvailable, String minimumVersion) {
            settings.androidPackageName = packageName;
            settings.androidInstallApp = installIfNotAvailable;
            settings.androidMinimumVersion = minimumVersion;
            return this;
        }

        public Builder setHandleCodeInApp(boolean handleCodeInApp) {
            settings.handleCodeInApp = handleCodeInApp;
            return this;
        }

        public Builder setUrl(String url) {
            settings.url = url;
            return this;
        }

        public ActionCodeSettings build() {
            return settings;
        }
    }
}
