/*
 * Holds one daily recommendation as a Bmob object: day and week text, a description, an extra
 * field, a one-line saying, and two lists of strings for stories and audios. Every setter returns
 * this, so a record can be built in one chained expression.
 */
package com.minolor.onekey.babybase.bmob;

import cn.bmob.v3.BmobObject;

import java.util.List;

/**
 * 宝贝今日推荐
 */
public class Recommend extends BmobObject {

    /**
     * The fields have no access modifier. Other classes in this package can read and write them
     * directly, bypassing the setters.
     */
    String id;
    String day;
    String week;
    String description;
    String ext;
    String oneWords;
    List<String> stories;
    List<String> audios;

    public String getOneWords() {
        return oneWords;
    }

    public Recommend setOneWords(String oneWords) {
        this.oneWords = oneWords;
        return this;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show in this object; the
     * result is null when the list was never set.
     */
    public List<String> getStories() {
        return stories;
    }

    public Recommend setStories(List<String> stories) {
        this.stories = stories;
        return this;
    }

    public List<String> getAudios() {
        return audios;
    }

    public Recommend setAudios(List<String> audios) {
        this.audios = audios;
        return this;
    }

    public String getId() {
        return id;
    }

    public Recommend setId(String id) {
        this.id = id;
        return this;
    }

    public String getWeek() {
        return week;
    }

    public Recommend setWeek(String week) {
        this.week = week;
        return this;
    }

    public String getDay() {
        return day;
    }

    public Recommend setDay(String day) {
        this.day = day;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public Recommend setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getExt() {
        return ext;
    }

    public Recommend setExt(String ext) {
        this.ext = ext;
        return this;
    }

}
