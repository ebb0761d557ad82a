/*
 * Stand-in for the GDPR dialog library (not served by the registry): stores the consent choice on
 * the device, asks it in a dialog and reports it to the callback. Only the members this app calls.
 */
package com.michaelflisar.gdprdialog;

public class GDPRDefinitions {
    public static final GDPRNetwork ADMOB = new GDPRNetwork("AdMob", "https://policies.google.com/privacy");
    public static final GDPRNetwork FAN = new GDPRNetwork("Facebook Audience Network", "https://www.facebook.com/about/privacy");
    public static final GDPRNetwork MOPUB = new GDPRNetwork("MoPub", "https://www.mopub.com/legal/privacy");
    public static final GDPRNetwork FLURRY_ANALYTICS = new GDPRNetwork("Flurry Analytics", "https://legal.yahoo.com/privacy");
    public static final GDPRNetwork FIREBASE_ANALYTICS = new GDPRNetwork("Firebase Analytics", "https://firebase.google.com/support/privacy");
    public static final GDPRNetwork FIREBASE_CRASH = new GDPRNetwork("Firebase Crashlytics", "https://firebase.google.com/support/privacy");
    public static final GDPRNetwork FIREBASE_CLOUD_MESSAGING = new GDPRNetwork("Firebase Cloud Messaging", "https://firebase.google.com/support/privacy");
}
