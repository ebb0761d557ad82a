/*
 * Stand-in for the GDPR dialog library (not served by the registry): stores the consent choice on
 * the device, asks it in a dialog and reports it to the callback. Only the members this app calls.
 */
package com.michaelflisar.gdprdialog;

public enum GDPRConsent {
    UNKNOWN,
    NO_CONSENT,
    NON_PERSONAL_CONSENT_ONLY,
    PERSONAL_CONSENT,
    AUTOMATIC_PERSONAL_CONSENT
}
