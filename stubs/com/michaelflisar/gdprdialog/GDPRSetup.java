/*
 * Stand-in for the GDPR dialog library (not served by the registry): stores the consent choice on
 * the device, asks it in a dialog and reports it to the callback. Only the members this app calls.
 */
package com.michaelflisar.gdprdialog;

public class GDPRSetup {
    final GDPRNetwork[] networks;
    String privacyPolicyLink;
    boolean allowNoConsent = false;
    boolean forceSelection = false;
    int customDialogTheme = 0;

    public GDPRSetup(GDPRNetwork... networks) {
        this.networks = networks;
    }

    public GDPRSetup withPrivacyPolicy(String link) {
        privacyPolicyLink = link;
        return this;
    }

    public GDPRSetup withAllowNoConsent(boolean allow) {
        allowNoConsent = allow;
        return this;
    }

    public GDPRSetup withForceSelection(boolean force) {
        forceSelection = force;
        return this;
    }

    public GDPRSetup withCustomDialogTheme(int theme) {
        customDialogTheme = theme;
        return this;
    }

    // The settings below change the dialog's look, the AdMob partner list or the location check,
    // which this stand-in does not have.
    public GDPRSetup withBottomSheet(boolean bottomSheet) {
        return this;
    }

    public GDPRSetup withShortQuestion(boolean shortQuestion) {
        return this;
    }

    public GDPRSetup withLoadAdMobNetworks(String... publisherIds) {
        return this;
    }

    public GDPRSetup withNoToolbarTheme(boolean noToolbarTheme) {
        return this;
    }

    public GDPRSetup withCheckRequestLocation(GDPRLocationCheck... checks) {
        return this;
    }
}
