/*
 * Sorts as -6 in the home list; each ListBean is one entry with getter-only String fields.
 */
package com.drarilin.lib.entity;

import java.util.List;

/**
 * Face-to-face tutoring list of the home page, read from JSON by FaceToFaceListRequest.
 */
public class ItemFaceToFaceHelp implements ItemISort {
    /**
     * No setter and no initializer: the list stays null until filled from outside the shown
     * methods, so getList can return null.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    @Override
    public int getSortNum() {
        // Between ItemFaceToFaceHelpTitle's -7 and ItemAskAndAnswerTitle's -5, so in an ascending
        // sort the title lands just before this list.
        return -6;
    }

    public static class ListBean {
        private String facetalkID;
        private String facetalkPic;
        private String facetalkTitle;
        private String facetalkChatRoomID;
        private String facetalkAgoraID;

        public String getFacetalkID() {
            return facetalkID;
        }

        public String getFacetalkPic() {
            return facetalkPic;
        }

        public String getFacetalkTitle() {
            return facetalkTitle;
        }

        public String getFacetalkChatRoomID() {
            return facetalkChatRoomID;
        }

        public String getFacetalkAgoraID() {
            return facetalkAgoraID;
        }
    }
}
