/*
 * Holder for a list of discussion entries (ListBean) plus success and result Strings, which
 * reports a fixed sort number of -4 through ItemISort. The list field is created once and never
 * replaced: setList copies into it rather than swapping the reference.
 */
package com.drarilin.lib.entity;

import java.util.ArrayList;
import java.util.List;

public class ItemAskAnswer  implements ItemISort{

    private String success;
    private String result;
    private List<ListBean> list =new ArrayList<>();

    /**
     * Replaces the list made by the field initializer with another empty one; either way list
     * starts non-null and empty.
     */
    public ItemAskAnswer()
    {
        list = new ArrayList<>();
    }


    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * clear runs before addAll, so passing the list returned by getList empties it: clear removes
     * its 3 items, then addAll adds none. A null argument throws NullPointerException after the
     * list has already been cleared.
     */
    public void setList(List<ListBean> list) {
        this.list.clear();
        this.list.addAll(list);
    }

    @Override
    public int getSortNum() {
        // Constant for every instance, independent of the list contents.
        return -4;
    }

    /**
     * Static nested class, so entries hold no reference to an outer ItemAskAnswer.
     */
    public static class ListBean {

        private String discussID;
        private String discussPlayURL;
        private String discussChatRoomID;
        private String discussPic;
        private String discussTitle;
        private String teacherID;

        public String getDiscussID() {
            return discussID;
        }

        public void setDiscussID(String discussID) {
            this.discussID = discussID;
        }

        public String getDiscussPlayURL() {
            return discussPlayURL;
        }

        public void setDiscussPlayURL(String discussPlayURL) {
            this.discussPlayURL = discussPlayURL;
        }

        public String getDiscussChatRoomID() {
            return discussChatRoomID;
        }

        public void setDiscussChatRoomID(String discussChatRoomID) {
            this.discussChatRoomID = discussChatRoomID;
        }

        public String getDiscussPic() {
            return discussPic;
        }

        public void setDiscussPic(String discussPic) {
            this.discussPic = discussPic;
        }

        public String getDiscussTitle() {
            return discussTitle;
        }

        public void setDiscussTitle(String discussTitle) {
            this.discussTitle = discussTitle;
        }

        public String getTeacherID() {
            return teacherID;
        }

        public void setTeacherID(String teacherID) {
            this.teacherID = teacherID;
        }
    }

}
