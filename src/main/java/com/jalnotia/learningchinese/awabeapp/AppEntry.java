package com.jalnotia.learningchinese.awabeapp;

import java.io.Serializable;

/**
 * One of the developer's other apps, read from the downloaded app-list database. It is
 * Serializable because an entry is passed to AdmodJalnotiaAppActivity as an intent extra.
 */
public class AppEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    int id = -1;
    String name = "", strpackage = "", description = "", icon = "";

    public AppEntry() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStrpackage() {
        return strpackage;
    }

    public void setStrpackage(String strpackage) {
        this.strpackage = strpackage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The icon's URL: the url_image_app setting and the file name the app list gives.
     */
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
