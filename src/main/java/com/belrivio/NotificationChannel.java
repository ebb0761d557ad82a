/*
 * Holds a channel id and display name pair for registration.
 */
package com.belrivio;

public class NotificationChannel {
    String id;
    String name;
    public NotificationChannel(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
