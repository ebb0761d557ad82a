package com.velvovex;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.billing.BillingHelp;
import com.utils.UtilsApp;

public class VelvoVex {

    static public String TAG = "VelvoVex";

    public static void link(Context context, View view) {
        // Premium hides the view's parent, so the whole container goes away, not just the view.
        // A view that was not found is only logged.
        if(view != null && BillingHelp.getInstance().isPremium()) {
            ((View) view.getParent()).setVisibility(View.GONE);
        } else {
            if (view != null) {
                // Without premium, a tap opens the promo page.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UtilsApp.openURL(context, "http://www.promo-card.example", true);
                    }
                });
            } else {
                Log.e(TAG, "view not found. Cannot link the card");
            }
        }
    }

}
