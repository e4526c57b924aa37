/*
 * Holds one search record: a dbId, the record text and a lastTime long. dbId and record each have
 * a getter and a setter.
 */
package com.alvovik.model.data.response;

public class DataSearchHistory extends data {
    /**
     * dbId is an int, so it reads as 0 until setDbId is called.
     */
    private int dbId;
    private String record;
    private long lastTime;

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    @Override
    public String toString() {
        return "DataSearchHistory{" +
                "dbId=" + dbId +
                ", record='" + record + '\'' +
                ", lastTime=" + lastTime +
                '}';
    }
}
