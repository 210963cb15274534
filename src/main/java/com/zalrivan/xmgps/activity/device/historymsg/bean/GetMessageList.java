/*
 * Gson target for the message-list reply, pairing status and msg with a list of MessageInfo
 * entries. data is null when the reply omits it.
 */
package com.zalrivan.xmgps.activity.device.historymsg.bean;

import java.util.List;

/**
 * 消息列表
 */
public class GetMessageList {

    private String status;
    private String msg;
    private List<MessageInfo> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<MessageInfo> getData() {
        return data;
    }
}
