package com.velvovia.allemail_common.model;

/**
 * Read-only holder for a card's image, link and action strings.
 */
public class CardInstance {

    String img, url, action;

    /**
     * Arguments arrive as url, img, action, unlike the field order.
     */
    public CardInstance(String url, String img, String action) {
        this.img = img;
        this.url = url;
        this.action = action;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getAction() {
        return action;
    }
}
