/*
 * Package title and image URL from package/detail, used to fill a package share card.
 */
package com.valrira.repmmath.bean;

public class PackageDetailBean {
    private String title;
    private String img;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
