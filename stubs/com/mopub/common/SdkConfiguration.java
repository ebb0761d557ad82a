/*
 * Stand-in for the MoPub SDK and its adapters (ad service; its POMs do not resolve here): the SDK
 * start reports finished, every request answers "no fill" through its listener, later on the main
 * looper; nothing ever loads. Only the members this app calls.
 */
package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

import java.util.Map;

/**
 * The SDK's start settings; nothing in this stand-in depends on them.
 */
public class SdkConfiguration {
    final String adUnitId;

    SdkConfiguration(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static class Builder {
        final String adUnitId;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withMediatedNetworkConfiguration(String adapterName, Map<String, String> configuration) {
            return this;
        }

        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            return this;
        }

        public Builder withLegitimateInterestAllowed(boolean allowed) {
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(adUnitId);
        }
    }
}
