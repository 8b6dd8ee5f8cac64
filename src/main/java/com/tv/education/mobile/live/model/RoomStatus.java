package com.tv.education.mobile.live.model;

/**
 * The state of one discussion room (API_DISCUSS_ROOM_STATUS): how many people are in it.
 */
public class RoomStatus extends BaseModel {

    private long total;

    public long getTotal() {
        return total;
    }
}
