/*
 * One message as Gson parses it: creation time, content and content type, all kept as raw strings
 * with no conversion.
 */
package com.zalrivan.xmgps.activity.device.historymsg.bean;

/**
 * 消息
 */
public class MessageInfo {

    private String ctime;
    private String content;
    private String content_type;

    public String getCtime() {
        return ctime;
    }

    public String getContent() {
        return content;
    }

    public String getContent_type() {
        return content_type;
    }
}
