/*
 * Immutable message set through the constructor: a content text and a time string that
 * SystemMessageAdapter parses as whole seconds.
 */
package com.pelterel.yueyou.tongxing.bean.model;

/**
 * 本地系统消息
 */
public class MessageEntity {

    private String content;
    /** 时间(秒) */
    private String time;

    public MessageEntity(String content, String time) {
        this.content = content;
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
