/*
 * History track response whose outcome is in result, not status, with the track points in pos as a
 * list of HisTrackList.
 */
package com.zalrivan.xmgps.activity.MainInterface.track.bean;

import java.util.List;

/**
 * 历史轨迹
 */
public class GetHisTrack {

    private String result;
    private String msg;
    private List<HisTrackList> pos;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<HisTrackList> getPos() {
        return pos;
    }
}
