/*
 * Process-wide holder for one list of NotifyContentData, reached through the static instance;
 * getInstance returns null until setInstance has run.
 */
package com.vr9.cv62.tvl.bean;

import java.util.List;

public class NotifyContentDataBean {
    public static NotifyContentDataBean instance;

    public static NotifyContentDataBean getInstance() {
        return instance;
    }

    public List<NotifyContentData> notifyContentDataList;

    /**
     * Each call builds a new bean instead of updating the old one, so code still holding an
     * earlier instance keeps the earlier list.
     */
    public static void setInstance(List<NotifyContentData> list) {
        NotifyContentDataBean.instance = new NotifyContentDataBean();
        getInstance().setNotifyContentDataList(list);
    }

    public List<NotifyContentData> getNotifyContentDataList() {
        return notifyContentDataList;
    }

    public void setNotifyContentDataList(List<NotifyContentData> notifyContentDataList) {
        this.notifyContentDataList = notifyContentDataList;
    }
}
