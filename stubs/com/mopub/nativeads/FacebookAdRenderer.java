/*
 * Stand-in for the MoPub SDK and its adapters (ad service; its POMs do not resolve here): the SDK
 * start reports finished, every request answers "no fill" through its listener, later on the main
 * looper; nothing ever loads. Only the members this app calls.
 */
package com.mopub.nativeads;

public class FacebookAdRenderer implements MoPubAdRenderer {
    final FacebookViewBinder viewBinder;

    public FacebookAdRenderer(FacebookViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    public int getLayoutId() {
        return viewBinder.layoutId;
    }

    public static class FacebookViewBinder extends ViewBinder {

        FacebookViewBinder(Builder builder) {
            super(builder);
        }

        public static class Builder extends IdsBuilder<Builder> {
            public Builder(int layoutId) {
                super(layoutId);
            }

            public FacebookViewBinder build() {
                return new FacebookViewBinder(this);
            }
        }
    }
}
