/*
 * Plain data record; the public no-argument constructor and public fields let Firebase map
 * database values into it, and record properties without a matching field are ignored.
 */
package com.garsalor;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class UserInstance {

    public String username;
    public String email;

    public UserInstance() {

    }

    public UserInstance(String username, String email) {
        this.username = username;
        this.email = email;
    }

}
