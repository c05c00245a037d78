package com.pelterel.yueyou.tongxing.bean.model;

/**
 * 本地系统消息
 */
public class MessageEntity {

    private String content;
    /** 时间(秒) */
    private String time;
    private boolean isRead;

    public MessageEntity(String content, String time, boolean isRead) {
        this.content = content;
        this.time = time;
        this.isRead = isRead;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public boolean isRead() {
        return isRead;
    }
}
