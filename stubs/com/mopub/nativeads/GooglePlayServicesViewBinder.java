/*
 * Stand-in for the MoPub SDK and its adapters (ad service; its POMs do not resolve here): the SDK
 * start reports finished, every request answers "no fill" through its listener, later on the main
 * looper; nothing ever loads. Only the members this app calls.
 */
package com.mopub.nativeads;

public class GooglePlayServicesViewBinder extends ViewBinder {

    GooglePlayServicesViewBinder(Builder builder) {
        super(builder);
    }

    public static class Builder extends IdsBuilder<Builder> {
        public Builder(int layoutId) {
            super(layoutId);
        }

        public GooglePlayServicesViewBinder build() {
            return new GooglePlayServicesViewBinder(this);
        }
    }
}
