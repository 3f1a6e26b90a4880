package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * A colleague label (tag) of the user: its name and how many persons it holds.
 */
public class LabelDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * equals is not overridden, so two labels with the same id are still different objects in
     * collections.
     */
    private String id;
    private String name;
    private int count;
    private String creator;
    private String cacheDate;
    private long createTime;
    private long updateTime;
    /**
     * cacheDate, creator, createTime, updateTime and loadFromMongo have setters only here.
     */
    private boolean loadFromMongo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCacheDate(String cacheDate) {
        this.cacheDate = cacheDate;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setLoadFromMongo(boolean loadFromMongo) {
        this.loadFromMongo = loadFromMongo;
    }
}
