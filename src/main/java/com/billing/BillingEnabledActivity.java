package com.billing;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that connect billing: BillingHelp's feature explainer and purchase flow are
 * started from an activity of this kind.
 */
public class BillingEnabledActivity extends AppCompatActivity {
}
