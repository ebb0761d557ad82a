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
        return viewBinder.binder.layoutId;
    }

    public static class FacebookViewBinder {
        final ViewBinder binder;

        FacebookViewBinder(ViewBinder binder) {
            this.binder = binder;
        }

        public static class Builder {
            final ViewBinder.Builder binder;

            public Builder(int layoutId) {
                binder = new ViewBinder.Builder(layoutId);
            }

            public Builder titleId(int id) {
                binder.titleId(id);
                return this;
            }

            public Builder textId(int id) {
                binder.textId(id);
                return this;
            }

            public Builder callToActionId(int id) {
                binder.callToActionId(id);
                return this;
            }

            public Builder sponsoredNameId(int id) {
                binder.id("sponsoredName", id);
                return this;
            }

            public Builder mediaViewId(int id) {
                binder.id("mediaView", id);
                return this;
            }

            public Builder adIconViewId(int id) {
                binder.id("adIconView", id);
                return this;
            }

            public Builder advertiserNameId(int id) {
                binder.id("advertiserName", id);
                return this;
            }

            public Builder adChoicesRelativeLayoutId(int id) {
                binder.id("adChoicesRelativeLayout", id);
                return this;
            }

            public FacebookViewBinder build() {
                return new FacebookViewBinder(binder.build());
            }
        }
    }
}
