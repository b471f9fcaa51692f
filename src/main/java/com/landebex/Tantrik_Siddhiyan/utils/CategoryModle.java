package com.landebex.Tantrik_Siddhiyan.utils;

import java.io.Serializable;

/**
 * One entry: travels to DetailActivity in the CAT_LIST extra and is stored by Gson in FAV_DATA.
 */
public class CategoryModle implements Serializable {
    private String id, title, desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
