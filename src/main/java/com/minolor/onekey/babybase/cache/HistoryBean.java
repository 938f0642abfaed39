/*
 * Plain record for one browsing-history row in a local database. It keeps display fields (title,
 * description, image url, scan time) next to the story object itself, stored as JSON together with
 * its class name so the object can be read back as the right type.
 */
package com.minolor.onekey.babybase.cache;

/**
 * 浏览记录（本地数据库）
 */
public class HistoryBean {

    private long id; // 自增主键
    private String data; // 故事对象的 JSON
    private String dataClass; // 故事对象的类名
    private String objectId;
    private String historyId;
    private String title;
    private String desc;
    private String imageUrl;
    private String scanTime;
    private int storyType; // 1 音频
    private int type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDataClass() {
        return dataClass;
    }

    public void setDataClass(String dataClass) {
        this.dataClass = dataClass;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public int getStoryType() {
        return storyType;
    }

    public void setStoryType(int storyType) {
        this.storyType = storyType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves out data, so logging a bean never prints the whole story JSON; every other field is
     * printed, with the string fields quoted.
     */
    @Override
    public String toString() {
        return "HistoryBean{" +
                "id=" + id +
                ", dataClass='" + dataClass + '\'' +
                ", objectId='" + objectId + '\'' +
                ", historyId='" + historyId + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", scanTime='" + scanTime + '\'' +
                ", storyType=" + storyType +
                ", type=" + type +
                '}';
    }
}
