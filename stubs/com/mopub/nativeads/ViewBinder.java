/*
 * Stand-in for the MoPub SDK and its adapters (ad service; its POMs do not resolve here): the SDK
 * start reports finished, every request answers "no fill" through its listener, later on the main
 * looper; nothing ever loads. Only the members this app calls.
 */
package com.mopub.nativeads;

import java.util.HashMap;
import java.util.Map;

/**
 * A layout and the ids of the views in it that an ad's parts go to.
 */
public class ViewBinder {
    final int layoutId;
    final Map<String, Integer> ids;

    ViewBinder(IdsBuilder<?> builder) {
        layoutId = builder.layoutId;
        ids = builder.ids;
    }

    public static class Builder extends IdsBuilder<Builder> {
        public Builder(int layoutId) {
            super(layoutId);
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }

    /**
     * What the binders' builders share: the layout, and an id for each part of the ad.
     */
    static class IdsBuilder<B extends IdsBuilder<B>> {
        final int layoutId;
        final Map<String, Integer> ids = new HashMap<>();

        IdsBuilder(int layoutId) {
            this.layoutId = layoutId;
        }

        @SuppressWarnings("unchecked")
        B id(String part, int id) {
            ids.put(part, id);
            return (B) this;
        }

        public B titleId(int id) {
            return id("title", id);
        }

        public B textId(int id) {
            return id("text", id);
        }

        public B mainImageId(int id) {
            return id("mainImage", id);
        }

        public B iconImageId(int id) {
            return id("iconImage", id);
        }

        public B callToActionId(int id) {
            return id("callToAction", id);
        }

        public B privacyInformationIconImageId(int id) {
            return id("privacyInformationIconImage", id);
        }

        public B mediaLayoutId(int id) {
            return id("mediaLayout", id);
        }

        public B sponsoredNameId(int id) {
            return id("sponsoredName", id);
        }

        public B mediaViewId(int id) {
            return id("mediaView", id);
        }

        public B adIconViewId(int id) {
            return id("adIconView", id);
        }

        public B advertiserNameId(int id) {
            return id("advertiserName", id);
        }

        public B adChoicesRelativeLayoutId(int id) {
            return id("adChoicesRelativeLayout", id);
        }
    }
}
