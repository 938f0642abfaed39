/*
 * Holds a reader value, a type and an object id that are all set at construction; only reader has
 * a getter and setter, so type and objectId cannot be read from outside.
 */
package com.alex.onekey.main.utils;

public class StoryReaderChangedEvent {

    private int reader;
    private int type;
    private String objectId;

    public StoryReaderChangedEvent(int reader, int type, String objectId) {
        this.reader = reader;
        this.type = type;
        this.objectId = objectId;
    }

    public int getReader() {
        return reader;
    }

    public void setReader(int reader) {
        this.reader = reader;
    }
}
