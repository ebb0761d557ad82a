/*
 * Activity that only runs the base onCreate, with no layout and no other behaviour.
 */
package com.garsalor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ReferralCheckActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
