/*
 * Immutable holder for one article's id, title, image, description, source and link, filled once
 * through the constructor and read through getters.
 */
package com.velvovia.allemail_common.model;

public class ArticleInstance {

    String id;
    String title;
    String img;
    String desc;
    String src;
    String url;


    /**
     * Note the argument order: url comes before src, unlike the field order.
     */
    public ArticleInstance(String id, String title, String img, String desc, String url, String src) {
        this.url = url;
        this.img = img;
        this.title = title;
        this.desc = desc;
        this.src = src;
        this.id = id;
    }

    public String getTitle(){
        return title;
    }

    public String getImg(){
        return img;
    }

    public String getDesc() {
        return desc;
    }

    public String getSrc() {
        return src;
    }

    public String getId() {
        return id;
    }

    public String getUrl(){
        return url;
    }
}
