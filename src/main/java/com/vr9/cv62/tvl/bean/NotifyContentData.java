package com.vr9.cv62.tvl.bean;

/**
 * One local notification of the params list (filled by Gson): type is a number that picks the
 * layout and icon, go says where the url opens.
 */
public class NotifyContentData {
    /**
     * Public non-final fields let Gson fill them by name.
     */
    public String url;
    public String title;
    public String go;
    public String content;
    /**
     * Holds a number but is kept as a string.
     */
    public String type;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getGo() {
        return go;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
