/*
 * Holds the room-creation reply, which is the base model fields plus one nested data object, with
 * a plain getter and setter for each field. The sample in the data comment shows the key names
 * that the fields mirror.
 */
package com.tv.education.mobile.tutorship.model;

/**
 * @Description: 创建的房间的信息
 */

public class RoomModel extends BaseModel {

    /**
     * data : {"facetalkChatRoomID":"1","facetalkAgoraID":"121","facetalkID":"1","roomFull":"0"}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Carries three string ids: facetalkChatRoomID, facetalkAgoraID and facetalkID. The roomFull
     * key in the sample has no field here, so its value is not kept on this object.
     */
    public static class DataBean {

        /**
         * facetalkChatRoomID : 1
         * facetalkAgoraID : 121
         * facetalkID : 1
         * roomFull : 0
         */

        private String facetalkChatRoomID;
        private String facetalkAgoraID;
        private String facetalkID;

        public String getFacetalkChatRoomID() {
            return facetalkChatRoomID;
        }

        public void setFacetalkChatRoomID(String facetalkChatRoomID) {
            this.facetalkChatRoomID = facetalkChatRoomID;
        }

        public String getFacetalkAgoraID() {
            return facetalkAgoraID;
        }

        public void setFacetalkAgoraID(String facetalkAgoraID) {
            this.facetalkAgoraID = facetalkAgoraID;
        }

        public String getFacetalkID() {
            return facetalkID;
        }

        public void setFacetalkID(String facetalkID) {
            this.facetalkID = facetalkID;
        }


    }
}
