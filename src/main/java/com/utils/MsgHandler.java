/*
 * Shows a coloured message bar already present in the activity's layout, with optional action
 * button and optional auto-hide.
 */
package com.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.control.R;

import java.util.concurrent.Callable;

public class MsgHandler {

    public static final String TYPE_SUCCESS = "success";
    public static final String TYPE_ERROR = "error";

    /**
     * The activity's layout must contain R.id.msg with msg_title and msg_action children.
     * Otherwise the lookups return null and the calls that follow throw.
     */
    public static void showMessage(String msg, String type, Activity activity, String actionTxt, Callable cb, boolean autoHide) {
        RelativeLayout msgBox = activity.findViewById(R.id.msg);
        TextView msgTitle = msgBox.findViewById(R.id.msg_title);
        Button msgBtn = msgBox.findViewById(R.id.msg_action);
        // A null type throws a NullPointerException. Any other unmatched string keeps the bar's
        // current background.
        switch (type) {
            case TYPE_SUCCESS:
                msgBox.setBackgroundColor(activity.getResources().getColor(R.color.green));
                break;
            case TYPE_ERROR:
                msgBox.setBackgroundColor(activity.getResources().getColor(R.color.red));
                break;
        }
        msgTitle.setText(msg);

        // A null callback hides the button, so actionTxt is used only when cb is given.
        if(cb != null) {
            msgBtn.setText(actionTxt);
            msgBtn.setVisibility(View.VISIBLE);
            msgBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exceptions thrown by the callback are printed and swallowed, so a click
                    // never crashes the activity.
                    try {
                        cb.call();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else {
            msgBtn.setVisibility(View.GONE);
        }

        msgBox.setVisibility(View.VISIBLE);

        // The bar hides 3000 ms later on the main thread. Each call posts its own hide, so a timer
        // from an earlier call can hide a newer message shown within that window.
        if(autoHide) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(msgBox != null) {
                        msgBox.setVisibility(View.GONE);
                    }
                }
            }, 3000);
        }
    }
}
