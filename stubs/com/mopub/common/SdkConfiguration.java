/*
 * Stand-in for the MoPub SDK and its adapters (ad service; its POMs do not resolve here): the SDK
 * start reports finished, every request answers "no fill" through its listener, later on the main
 * looper; nothing ever loads. Only the members this app calls.
 */
package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

import java.util.HashMap;
import java.util.Map;

public class SdkConfiguration {
    final String adUnitId;
    final Map<String, Map<String, String>> mediatedNetworkConfigurations;
    final MoPubLog.LogLevel logLevel;
    final boolean legitimateInterestAllowed;

    SdkConfiguration(Builder builder) {
        adUnitId = builder.adUnitId;
        mediatedNetworkConfigurations = builder.mediatedNetworkConfigurations;
        logLevel = builder.logLevel;
        legitimateInterestAllowed = builder.legitimateInterestAllowed;
    }

    public static class Builder {
        final String adUnitId;
        final Map<String, Map<String, String>> mediatedNetworkConfigurations = new HashMap<>();
        MoPubLog.LogLevel logLevel = MoPubLog.LogLevel.NONE;
        boolean legitimateInterestAllowed = false;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withMediatedNetworkConfiguration(String adapterName, Map<String, String> configuration) {
            mediatedNetworkConfigurations.put(adapterName, configuration);
            return this;
        }

        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder withLegitimateInterestAllowed(boolean allowed) {
            legitimateInterestAllowed = allowed;
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(this);
        }
    }
}
