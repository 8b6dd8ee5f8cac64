/*
 * Holds a room's state reply, which is the base model plus a nested data object of string fields
 * such as ids, title, picture, teacher, total and full flag. Every field is stored as the raw
 * string it was set with. Most getters hand that string back unchanged, but the user-count and
 * max-user getters parse it into an int and fall back to 0.
 */
package com.tv.education.mobile.tutorship.model;

public class RoomStateModel extends BaseModel {

    /**
     * data : {"facetalkChatRoomID":"1","facetalkAgoraID":"121","total":"120","roomFull":"0","facetalkID":"9","facetalkPic":"http://203.0.113.10:8090/facetalk/upload/download/2017-01-18/14846330948216417.jpg","facetalkTitle":"专业透彻说静电1","teacherID":"10"}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * facetalkChatRoomID : 1
         * facetalkAgoraID : 121
         * total : 120
         * roomFull : 0
         * facetalkID : 9
         * facetalkPic : http://203.0.113.10:8090/facetalk/upload/download/2017-01-18/14846330948216417.jpg
         * facetalkTitle : 专业透彻说静电1
         * teacherID : 10
         */

        private String facetalkChatRoomID;
        private String facetalkAgoraID;
        private String total;
        private String roomFull;
        private String facetalkID;
        private String facetalkPic;
        private String facetalkTitle;
        private String teacherID;
        /**
         * Kept as a string like the other fields but read through getCurrent_user_count as an int,
         * so a value that cannot be parsed is seen only as 0.
         */
        private String current_user_count;
        /**
         * Same storage rule as current_user_count: a string set by the setter and parsed on each
         * read by getMaxuser.
         */
        private String maxuser;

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

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getRoomFull() {
            return roomFull;
        }

        public void setRoomFull(String roomFull) {
            this.roomFull = roomFull;
        }

        public String getFacetalkID() {
            return facetalkID;
        }

        public void setFacetalkID(String facetalkID) {
            this.facetalkID = facetalkID;
        }

        public String getFacetalkPic() {
            return facetalkPic;
        }

        public void setFacetalkPic(String facetalkPic) {
            this.facetalkPic = facetalkPic;
        }

        public String getFacetalkTitle() {
            return facetalkTitle;
        }

        public void setFacetalkTitle(String facetalkTitle) {
            this.facetalkTitle = facetalkTitle;
        }

        public String getTeacherID() {
            return teacherID;
        }

        public void setTeacherID(String teacherID) {
            this.teacherID = teacherID;
        }

        /**
         * Parses the stored string on every call. Any exception is swallowed, so a null, empty or
         * non-numeric value yields 0, and so does a value beyond int range. For example "120"
         * gives 120, while "12a", " 5" and "3000000000" all give 0. Callers cannot tell a real 0
         * from a missing or bad value.
         */
        public int getCurrent_user_count() {
            int num = 0;
            try {
                num = Integer.parseInt(current_user_count);
            } catch (Exception e) {
            }
            return num;
        }

        public void setCurrent_user_count(String current_user_count) {
            this.current_user_count = current_user_count;
        }

        /**
         * Same parse-or-0 rule as getCurrent_user_count: "50" gives 50, and a null or unparseable
         * string gives 0.
         */
        public int getMaxuser() {
            int num = 0;
            try {
                num = Integer.parseInt(maxuser);
            } catch (Exception e) {
            }
            return num;
        }

        public void setMaxuser(String maxuser) {
            this.maxuser = maxuser;
        }
    }
}
