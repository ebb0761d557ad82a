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

    ViewBinder(int layoutId, Map<String, Integer> ids) {
        this.layoutId = layoutId;
        this.ids = ids;
    }

    public static class Builder {
        final int layoutId;
        final Map<String, Integer> ids = new HashMap<>();

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        Builder id(String part, int id) {
            ids.put(part, id);
            return this;
        }

        public Builder titleId(int id) {
            return id("title", id);
        }

        public Builder textId(int id) {
            return id("text", id);
        }

        public Builder mainImageId(int id) {
            return id("mainImage", id);
        }

        public Builder iconImageId(int id) {
            return id("iconImage", id);
        }

        public Builder callToActionId(int id) {
            return id("callToAction", id);
        }

        public Builder privacyInformationIconImageId(int id) {
            return id("privacyInformationIconImage", id);
        }

        public ViewBinder build() {
            return new ViewBinder(layoutId, ids);
        }
    }
}
