package com.pelvefen.sahgal.up32.Model;

/**
 * This is one notification row, with every value kept as the server's raw string. The date is
 * dd-MM-yyyy.
 */
public class NotificationModel {
    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    String id;
    String text;
    String type;
    String date;
    String time;
    String status;

    public NotificationModel(String id, String text, String type, String date, String time, String status) {
        this.id = id;
        this.text = text;
        this.type = type;
        this.date = date;
        this.time = time;
        this.status = status;
    }
}
