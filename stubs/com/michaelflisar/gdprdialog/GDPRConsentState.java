/*
 * Stand-in for the GDPR dialog library (not served by the registry): stores the consent choice on
 * the device, asks it in a dialog and reports it to the callback. Only the members this app calls.
 */
package com.michaelflisar.gdprdialog;

public class GDPRConsentState {
    final GDPRConsent consent;
    final GDPRLocation location;

    public GDPRConsentState(GDPRConsent consent, GDPRLocation location) {
        this.consent = consent;
        this.location = location;
    }

    public GDPRConsent getConsent() {
        return consent;
    }

    public GDPRLocation getLocation() {
        return location;
    }
}
