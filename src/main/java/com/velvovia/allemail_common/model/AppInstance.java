/*
 * The constructor stores url, img and title once, and the three getters return them unchanged;
 * there are no setters, but the fields are package-visible.
 */
package com.velvovia.allemail_common.model;

public class AppInstance {

    String url, img, title;

    /**
     * Parameter order is url, img, title, like CardInstance.
     */
    public AppInstance(String url, String img, String title) {
        this.url = url;
        this.img = img;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
