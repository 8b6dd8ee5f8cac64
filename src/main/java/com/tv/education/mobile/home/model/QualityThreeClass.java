/*
 * Gson fills teacheres with one TeacheresBean per element of the JSON array, matching keys to
 * field names. The beans are read through getters; only atention can be changed afterwards, so a
 * screen can update that count in place on the bean it already holds.
 */
package com.tv.education.mobile.home.model;

import java.util.List;

/**
 * Teachers of a course, as the /getChannelTeacheres JSON gives them (read with Gson).
 */
public class QualityThreeClass {
    /**
     * Null, not empty, when the JSON has no teacheres key.
     */
    private List<TeacheresBean> teacheres;

    public List<TeacheresBean> getTeacheres() {
        return teacheres;
    }

    public static class TeacheresBean {
        private String tid;
        private String teachername;
        private String teacherimg;
        private String subject;
        private String area;
        private String teachergrade;
        private String year;
        private String desc;
        /**
         * fans is a String while fansCount is an int; they are separate JSON keys, so a missing
         * one reads as null or as 0 respectively.
         */
        private String fans;
        private int atention;
        private int fansCount;
        private int playsize;
        private int score;
        private int totallesson;

        public String getTid() {
            return tid;
        }

        public String getTeachername() {
            return teachername;
        }

        public String getTeacherimg() {
            return teacherimg;
        }

        public String getSubject() {
            return subject;
        }

        public String getArea() {
            return area;
        }

        public String getTeachergrade() {
            return teachergrade;
        }

        public String getYear() {
            return year;
        }

        public String getDesc() {
            return desc;
        }

        public String getFans() {
            return fans;
        }

        public int getAtention() {
            return atention;
        }

        public int getFansCount() {
            return fansCount;
        }

        public int getPlaysize() {
            return playsize;
        }

        public int getScore() {
            return score;
        }

        public int getTotallesson() {
            return totallesson;
        }

        /**
         * The only setter; it changes this object alone and sends nothing anywhere.
         */
        public void setAtention(int atention) {
            this.atention = atention;
        }
    }
}
