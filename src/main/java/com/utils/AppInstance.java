/*
 * Holds an entry's title, icon URL and package name, taken from the first three constructor
 * arguments in order.
 */
package com.utils;

public class AppInstance {
    public String title, icon, package_name;

    public AppInstance(String... args) {
        title = args[0];
        icon = args[1];
        package_name = args[2];
    }
}
