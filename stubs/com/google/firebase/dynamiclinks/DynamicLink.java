/*
 * Stand-in for Firebase Dynamic Links (a service, not rebuilt): builds the short link locally,
 * under the given domain prefix. Only the members this app calls.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public class DynamicLink {

    public static class AndroidParameters {
        final String packageName;
        final int minimumVersion;

        AndroidParameters(String packageName, int minimumVersion) {
            this.packageName = packageName;
            this.minimumVersion = minimumVersion;
        }

        public static class Builder {
            final String packageName;
            int minimumVersion;

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public Builder setMinimumVersion(int minimumVersion) {
                this.minimumVersion = minimumVersion;
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName, minimumVersion);
            }
        }
    }

    public static class Builder {
        Uri link;
        String domainUriPrefix;
        AndroidParameters androidParameters;

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String prefix) {
            domainUriPrefix = prefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            androidParameters = parameters;
            return this;
        }

        /**
         * The short link is the prefix and a code that the long link and its Android
         * parameters give: the same link always gets the same short link.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            if (link == null || domainUriPrefix == null || !domainUriPrefix.startsWith("https://")) {
                return Tasks.forException(new IllegalArgumentException("A link and an https domain prefix are needed"));
            }
            CRC32 crc = new CRC32();
            // minimumVersion is left out of the code, so two links that differ only in it share
            // one short link.
            crc.update((link + "|" + (androidParameters == null ? "" : androidParameters.packageName)).getBytes(StandardCharsets.UTF_8));
            Uri shortLink = Uri.parse(domainUriPrefix.replaceAll("/+$", "") + "/" + Long.toString(crc.getValue(), 36));
            // The task is already complete, while the SDK's task completes only after the Dynamic
            // Links service answers with a suffix.
            return Tasks.forResult(new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return shortLink;
                }
            });
        }
    }
}
