/*
 * Gson fills the private fields by matching JSON keys to field names, so renaming a field breaks
 * its mapping. The data nests down through gradelist, subjectlist, chapterlist, channellist and
 * links, and a reader reaches a playback link by walking those levels in that order through the
 * getters. The class itself offers no setters, so nothing here changes the values after parsing.
 * Lists whose key is missing from the JSON stay null rather than empty.
 */
package com.tv.education.mobile.home.model;

import java.util.List;

/**
 * A teacher with the premium courses of his columns, as the /getteachervod JSON gives it (read
 * with Gson).
 */
public class FamousTeacherDetail {
    /**
     * Names must match the JSON keys exactly as spelled, such as atention and fansCount; a key
     * spelled any other way is left at its default.
     */
    private String teachername;
    private String teacherid;
    private String subject;
    private String desc;
    private String img;
    /**
     * These counts are int, so a missing key reads as 0, and a value Gson cannot read as a number
     * fails the whole parse.
     */
    private int fansCount;
    private int atention;
    private int score;
    private int playsize;
    private int coursesize;
    /**
     * Null when the JSON has no gradelist key; callers must check before iterating.
     */
    private List<GradelistBean> gradelist;

    public String getTeachername() {
        return teachername;
    }

    public String getTeacherid() {
        return teacherid;
    }

    public String getSubject() {
        return subject;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getAtention() {
        return atention;
    }

    public int getScore() {
        return score;
    }

    public int getPlaysize() {
        return playsize;
    }

    public int getCoursesize() {
        return coursesize;
    }

    public List<GradelistBean> getGradelist() {
        return gradelist;
    }

    /**
     * One grade with its subject lists.
     */
    public static class GradelistBean {
        private String grade;
        private List<SubjectlistBean> subjectlist;

        public String getGrade() {
            return grade;
        }

        public List<SubjectlistBean> getSubjectlist() {
            return subjectlist;
        }

        /**
         * Holds only the chapter list; no subject name is kept at this level.
         */
        public static class SubjectlistBean {
            private List<ChapterlistBean> chapterlist;

            public List<ChapterlistBean> getChapterlist() {
                return chapterlist;
            }

            /**
             * One chapter with its column id and column-level buy count; the counts and sizes here
             * are typed String, so they are kept as text and not checked as numbers.
             */
            public static class ChapterlistBean {
                private String chapter;
                private String columnid;
                private String buyCountCol;
                private String filesize;
                private List<ChannellistBean> channellist;

                public String getChapter() {
                    return chapter;
                }

                public String getColumnid() {
                    return columnid;
                }

                public String getBuyCountCol() {
                    return buyCountCol;
                }

                public String getFilesize() {
                    return filesize;
                }

                public List<ChannellistBean> getChannellist() {
                    return channellist;
                }

                /**
                 * One channel of the chapter, with its price, state, counts and playback links,
                 * all as text.
                 */
                public static class ChannellistBean {
                    private String id;
                    private String name;
                    private String price;
                    private String server;
                    private String state;
                    private String favorite;
                    private String buyCount;
                    /**
                     * This playsize is a String, while the teacher-level playsize is an int; they
                     * are separate fields of different JSON objects.
                     */
                    private String playsize;
                    private List<LinksBean> links;

                    public String getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getPrice() {
                        return price;
                    }

                    public String getServer() {
                        return server;
                    }

                    public String getState() {
                        return state;
                    }

                    public String getFavorite() {
                        return favorite;
                    }

                    public String getBuyCount() {
                        return buyCount;
                    }

                    public String getPlaysize() {
                        return playsize;
                    }

                    public List<LinksBean> getLinks() {
                        return links;
                    }

                    /**
                     * One playback link of a channel; every field is read back as a plain string.
                     */
                    public static class LinksBean {
                        private String vodid;
                        private String servertype;
                        private String filmname;
                        private String cdnurl;
                        private String format;
                        private String type;
                        private String p2pvodtype;

                        public String getVodid() {
                            return vodid;
                        }

                        public String getServertype() {
                            return servertype;
                        }

                        public String getFilmname() {
                            return filmname;
                        }

                        public String getCdnurl() {
                            return cdnurl;
                        }

                        public String getFormat() {
                            return format;
                        }

                        public String getType() {
                            return type;
                        }

                        public String getP2pvodtype() {
                            return p2pvodtype;
                        }

                    }
                }
            }
        }
    }
}
