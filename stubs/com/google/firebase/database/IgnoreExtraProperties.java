/*
 * Stand-in for the Firebase Realtime Database (a server, not rebuilt): one in-memory tree for the
 * process. Only the members this app calls, and setValue to fill the tree.
 */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
