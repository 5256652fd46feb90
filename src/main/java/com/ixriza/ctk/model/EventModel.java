/*
 * Mutable record of one stored event: row id, a name, a timestamp, the data text and a status.
 */
package com.ixriza.ctk.model;

public class EventModel {
    /**
     * 0 until EventLogStore.insert sets it from the new row id, or to -1 if that insert failed.
     */
    private long id;
    private String whatName;
    private long timeMillis;
    private String data;
    /**
     * EventLogStore.loadLogs reads back only rows whose status is 0.
     */
    private int status;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getWhatName() { return whatName; }
    public void setWhatName(String whatName) { this.whatName = whatName; }
    public long getTimeMillis() { return timeMillis; }
    public void setTimeMillis(long timeMillis) { this.timeMillis = timeMillis; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
