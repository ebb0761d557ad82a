/*
 * Stand-in for Firebase Dynamic Links (a service, not rebuilt): builds the short link locally,
 * under the given domain prefix. Only the members this app calls.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}
