/*
 * Gives access to the Firebase Realtime Database root reference, cached in a static field after
 * first use. getAllUsersReferred runs a one-time query over the users node and decodes each match
 * as a UserInstance. Query failures are logged under TAG.
 */
package com.garsalor;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

public class ReferralDatabase {
    public static String TAG = "ReferralDatabase";

    public static DatabaseReference databaseReference;

    public static DatabaseReference getInstance() {
        if(databaseReference == null) {
            databaseReference = FirebaseDatabase.getInstance().getReference();
        }
        return databaseReference;
    }

    void addUser() {
    }

    void getAllUsersReferred(String uid) {
        // Matches children whose referred_by value equals uid exactly. The listener fires once
        // with every match, or with no children when nothing matches.
        Query query = getInstance().child("users").orderByChild("referred_by").equalTo(uid);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for(DataSnapshot childData : dataSnapshot.getChildren()) {
                    UserInstance user = childData.getValue(UserInstance.class);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Cancellation, for example when the read is refused, is only logged.
                Log.e(TAG, "onCancelled", databaseError.toException());
            }
        });
    }
}
