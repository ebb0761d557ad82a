/*
 * Stand-in for the MoPub SDK and its adapters (ad service; its POMs do not resolve here): the SDK
 * start reports finished, every request answers "no fill" through its listener, later on the main
 * looper; nothing ever loads. Only the members this app calls.
 */
package com.mopub.nativeads;

public class GooglePlayServicesViewBinder {
    final ViewBinder binder;

    GooglePlayServicesViewBinder(ViewBinder binder) {
        this.binder = binder;
    }

    public static class Builder {
        final ViewBinder.Builder binder;

        public Builder(int layoutId) {
            binder = new ViewBinder.Builder(layoutId);
        }

        public Builder mediaLayoutId(int id) {
            binder.id("mediaLayout", id);
            return this;
        }

        public Builder iconImageId(int id) {
            binder.iconImageId(id);
            return this;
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

        public Builder privacyInformationIconImageId(int id) {
            binder.privacyInformationIconImageId(id);
            return this;
        }

        public GooglePlayServicesViewBinder build() {
            return new GooglePlayServicesViewBinder(binder.build());
        }
    }
}
