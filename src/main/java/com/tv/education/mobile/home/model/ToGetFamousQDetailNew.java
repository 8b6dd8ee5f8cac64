/*
 * Flattens a teacher detail tree into a flat list of playable entries, reading only the first
 * grade and its first subject. The single method walks that subject's chapters in order. For each
 * chapter it copies chapter-level fields, then fields from each channel and from that channel's
 * first link, into new entry objects. A single space stands in for each missing string value.
 * Chapters whose first channel is missing, or has no links list, contribute nothing. The class
 * holds no fields, so each call builds and returns a fresh list and no state carries over between
 * calls.
 */
package com.tv.education.mobile.home.model;

import java.util.ArrayList;

/**
 * With no fields, an instance carries nothing, so one instance can be reused for any number of
 * conversions, from any caller, in any order.
 */
public class ToGetFamousQDetailNew {



    /**
     * Declared with a return type, so this is an ordinary instance method and not a constructor:
     * callers create an instance first and then call it. The result is never null. A null
     * argument, or a null anywhere in the first-grade, first-subject, chapter-list chain, yields
     * an empty list.
     */
    public ArrayList<FamousTeahcerQDetailNew> ToGetFamousQDetailNew(FamousTeacherDetail teacherDetail) {

        // Created before any check so every normal exit returns a list, which is empty when
        // nothing qualifies.
        ArrayList<FamousTeahcerQDetailNew> mQDetailNews = new ArrayList<FamousTeahcerQDetailNew>();
        // Only element 0 of the grade list and of its subject list is ever read; other grades and
        // subjects are ignored. The chain guards only against nulls, so each get(0) assumes its
        // list holds at least one element.
        if (teacherDetail!=null&&teacherDetail.getGradelist()!=null&&teacherDetail.getGradelist().get(0)!=null&&teacherDetail.getGradelist().get(0).getSubjectlist()!=null&&teacherDetail.getGradelist().get(0).getSubjectlist().get(0)!=null
                &&teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist()!=null){
            // Chapters are visited in list order and the output keeps that order. A chapter that
            // fails the guard below is skipped without stopping the loop, so later chapters are
            // still converted.
            for (int i = 0; i < teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().size(); i++) {
                // The guard tests channel 0 even when a chapter has several channels. A chapter
                // whose first channel is null, or has a null links list, is dropped entirely, even
                // if later channels have links. Example: channels [A with null links, B with one
                // link] give no entry. Channels [A with one link, B with null links] give one
                // entry, for A, through the multi-channel branch.
                if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i)!=null&&
                        teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist()!=null&&
                        teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0)!=null&&
                        teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getLinks()!=null){
                    // This object gets chapter-level fields first. The single-channel branch below
                    // completes and adds it, while the multi-channel branch replaces it per
                    // channel. So its fans count, attention and buy-count column never reach
                    // multi-channel entries.
                    FamousTeahcerQDetailNew mQDetailNew = new FamousTeahcerQDetailNew();
                    // The chapter's whole channel list is stored, not one channel. The
                    // multi-channel branch does the same for each of its entries, so every entry
                    // of a chapter is given that same chapter-wide list.
                    mQDetailNew.setChannelListBeanNew(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist());
                    // Concatenating with an empty string turns the value into its text form, so a
                    // number 42 becomes "42". If the getter returns a null object reference, the
                    // text is "null" rather than the single-space default used for other fields.
                    mQDetailNew.setFansCount(teacherDetail.getFansCount()+"");
                    // Same text conversion as the fans count, with no single-space default
                    // applied.
                    mQDetailNew.setAtention(teacherDetail.getAtention()+"");
                    // Each string field follows one pattern: copy the value when present,
                    // otherwise store a single space, so the entry is never handed null for these
                    // fields.
                    if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChapter()!=null) {
                        mQDetailNew.setChapter(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChapter());
                    }else {
                        mQDetailNew.setChapter(" ");
                    }
                    if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getColumnid()!=null) {
                        mQDetailNew.setColumnid(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getColumnid());
                    }else {
                        mQDetailNew.setColumnid(" ");
                    }
                    if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getBuyCountCol()!=null) {
                        mQDetailNew.setBuyCountCol(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getBuyCountCol());
                    }else {
                        mQDetailNew.setBuyCountCol(" ");
                    }
                    // This price comes from channel 0 and is the one single-channel entries keep.
                    // Multi-channel entries are new objects that take their own channel's price
                    // instead.
                    if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getPrice()!=null) {
                        // The price text is parsed to a float and printed with two decimals in the
                        // default locale, so "9.9" becomes "9.90" and "12" becomes "12.00", while
                        // a locale with a decimal comma gives "9,90". Text that is not a number
                        // makes Float.parseFloat throw NumberFormatException, which is not caught
                        // here and leaves the method. A float keeps about seven significant
                        // digits, so "123456789.99" prints as "123456792.00".
                        mQDetailNew.setPrice(String.format("%.2f",Float.parseFloat(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getPrice()==null?"0.00":teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getPrice())) + "");

                    }else {
                        mQDetailNew.setPrice(" ");
                    }
                    // The chapter's filesize is stored as text through concatenation, so a numeric
                    // 2048 becomes "2048"; only single-channel entries keep this value.
                    if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i)!=null) {
                        mQDetailNew.setFilesize(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getFilesize()+"");
                    }else {
                        mQDetailNew.setFilesize(" ");
                    }
                    // The size test decides the branch. Reaching the else means the list has
                    // exactly one element, because the guard has already read element 0.
                    if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist()!=null){
                        // A chapter with two or more channels yields one entry per channel that
                        // has links. A
                        // chapter with exactly one channel yields a single entry that reuses the
                        // object filled above. Either way, entries follow chapter order, then
                        // channel order.
                        if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().size()>1) {
                            ArrayList<FamousTeacherDetail.GradelistBean.SubjectlistBean.ChapterlistBean.ChannellistBean> listchannels = new ArrayList<FamousTeacherDetail.GradelistBean.SubjectlistBean.ChapterlistBean.ChannellistBean>();
                            ArrayList<FamousTeacherDetail.GradelistBean.SubjectlistBean.ChapterlistBean.ChannellistBean.LinksBean> linkslistchannels = new ArrayList<FamousTeacherDetail.GradelistBean.SubjectlistBean.ChapterlistBean.ChannellistBean.LinksBean>();
                            // Several channels: one entry per channel that has links
                            for (int j = 0; j < teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().size(); j++) {
                            // A channel is skipped when it is null, has a null links list or has
                            // an empty one, so j can pass channels without producing entries.
                            // Example: three channels where the middle one has no links give two
                            // entries, for channels 0 and 2.
                            if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j)==null||teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getLinks()==null||teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getLinks().isEmpty()) {
                                continue;
                            }
                            // A fresh object per channel, so the chapter-level fields are set
                            // again below, and the fans count, attention and buy-count column are
                            // not set on it at all.
                            mQDetailNew = new FamousTeahcerQDetailNew();
                            mQDetailNew.setChannelListBeanNew(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist());
                            if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChapter()!=null) {
                                mQDetailNew.setChapter(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChapter());
                            }else {
                                mQDetailNew.setChapter(" ");
                            }
                            if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getColumnid()!=null) {
                                mQDetailNew.setColumnid(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getColumnid());
                            }else {
                                mQDetailNew.setColumnid(" ");
                            }
                                // Only the first link of each channel is read; further links in
                                // the same channel are ignored. The skip test above guarantees a
                                // non-empty links list here, so get(0) is in range.
                                if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getLinks().get(0).getVodid()!=null) {
                                    mQDetailNew.setVodid(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getLinks().get(0).getVodid());
                                }else {
                                    mQDetailNew.setVodid(" ");
                                }
                                // The channel id is stored here as the channel id and again
                                // further down as the id. The single-channel branch sets only the
                                // channel id.
                                if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getId()!=null) {
                                    mQDetailNew.setChannelId(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getId());
                                }else {
                                    mQDetailNew.setChannelId(" ");
                                }

                            // Each multi-channel entry carries its own channel's price, formatted
                            // as for channel 0 above, so channels of one chapter can show
                            // different prices. It carries the same parse failure and rounding
                            // behaviour.
                            if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getPrice()!=null) {
                                mQDetailNew.setPrice(String.format("%.2f",Float.parseFloat(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getPrice()==null?"0.00":teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getPrice())) + "");

                            }else {
                                mQDetailNew.setPrice(" ");
                            }

                                if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getLinks().get(0).getServertype()!=null) {
                                    mQDetailNew.setServertype(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getLinks().get(0).getServertype());
                                }else {
                                    mQDetailNew.setServertype(" ");
                                }

                                if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getLinks().get(0).getFilmname()!=null) {
                                    mQDetailNew.setFilmname(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getLinks().get(0).getFilmname());
                                }else {
                                    mQDetailNew.setFilmname(" ");
                                }
                                if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getLinks().get(0).getCdnurl()!=null) {
                                    mQDetailNew.setCdnurl(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getLinks().get(0).getCdnurl());
                                }else {
                                    mQDetailNew.setCdnurl(" ");
                                }
                                if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getLinks().get(0).getFormat()!=null) {
                                    mQDetailNew.setFormat(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getLinks().get(0).getFormat());
                                }else {
                                    mQDetailNew.setFormat(" ");
                                }

                                if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getLinks().get(0).getType()!=null) {
                                    mQDetailNew.setType(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getLinks().get(0).getType());
                                }else {
                                    mQDetailNew.setType(" ");
                                }
                                if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getLinks().get(0).getP2pvodtype()!=null) {
                                    mQDetailNew.setP2pvodtype(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getLinks().get(0).getP2pvodtype());
                                }else {
                                    mQDetailNew.setP2pvodtype(" ");
                                }
                            // Server, state, favorite, buy count, playsize and name come from
                            // channel j itself, not from its first link, each with the
                            // single-space default.
                            if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getServer()!=null) {
                                mQDetailNew.setServer(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getServer());
                            }else {
                                mQDetailNew.setServer(" ");
                            }
                            if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getState()!=null) {
                                mQDetailNew.setState(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getState());
                            }else {
                                mQDetailNew.setState(" ");
                            }
                            if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getFavorite()!=null) {
                                mQDetailNew.setFavorite(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getFavorite());
                            }else {
                                mQDetailNew.setFavorite(" ");
                            }
                            if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getBuyCount()!=null) {
                                mQDetailNew.setBuyCount(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getBuyCount());
                            }else {
                                mQDetailNew.setBuyCount(" ");
                            }
                                if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getPlaysize()!=null) {
                                    mQDetailNew.setPlaysize(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getPlaysize());
                                }else {
                                    mQDetailNew.setPlaysize(" ");
                                }
                            if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getName()!=null) {
                                mQDetailNew.setName(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getName());
                            }else {
                                mQDetailNew.setName(" ");
                            }
                            // Same source as the channel id above, so both fields hold channel j's
                            // id and match whenever it is present.
                            if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getId()!=null) {
                                mQDetailNew.setId(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(j).getId());
                            }else {
                                mQDetailNew.setId(" ");
                            }




                            // Every multi-channel entry gets the fixed text "1" as filesize,
                            // whatever the chapter's own filesize. Single-channel entries keep the
                            // chapter value set earlier.
                            mQDetailNew.setFilesize("1");
                            // The entry is added once per channel, inside the loop, so a chapter
                            // with n channels that have links adds n entries.
                            mQDetailNews.add(mQDetailNew);
                            }
                        }else if (!teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getLinks().isEmpty()) {


                                // Reached only for a chapter with exactly one channel. If that
                                // channel's links list is empty, the chapter adds nothing.
                                // Otherwise this completes the object created above, which already
                                // holds the chapter fields, fans count, attention, channel-0 price
                                // and chapter filesize, using that channel and its first link.
                                if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getLinks().get(0).getVodid()!=null) {
                                    mQDetailNew.setVodid(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getLinks().get(0).getVodid());
                                }else {
                                    mQDetailNew.setVodid(" ");
                                }
                                if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getLinks().get(0).getServertype()!=null) {
                                    mQDetailNew.setServertype(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getLinks().get(0).getServertype());
                                }else {
                                    mQDetailNew.setServertype(" ");
                                }

                                if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getLinks().get(0).getFilmname()!=null) {
                                    mQDetailNew.setFilmname(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getLinks().get(0).getFilmname());
                                }else {
                                    mQDetailNew.setFilmname(" ");
                                }
                                if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getLinks().get(0).getCdnurl()!=null) {
                                    mQDetailNew.setCdnurl(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getLinks().get(0).getCdnurl());
                                }else {
                                    mQDetailNew.setCdnurl(" ");
                                }
                                if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getLinks().get(0).getFormat()!=null) {
                                    mQDetailNew.setFormat(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getLinks().get(0).getFormat());
                                }else {
                                    mQDetailNew.setFormat(" ");
                                }

                                if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getLinks().get(0).getType()!=null) {
                                    mQDetailNew.setType(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getLinks().get(0).getType());
                                }else {
                                    mQDetailNew.setType(" ");
                                }
                                if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getLinks().get(0).getP2pvodtype()!=null) {
                                    mQDetailNew.setP2pvodtype(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getLinks().get(0).getP2pvodtype());
                                }else {
                                    mQDetailNew.setP2pvodtype(" ");
                                }
                            // As in the multi-channel branch, server through name are read from
                            // the channel itself rather than from its first link.
                            if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getServer()!=null) {
                                mQDetailNew.setServer(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getServer());
                            }else {
                                mQDetailNew.setServer(" ");
                            }
                            if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getState()!=null) {
                                mQDetailNew.setState(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getState());
                            }else {
                                mQDetailNew.setState(" ");
                            }
                            if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getFavorite()!=null) {
                                mQDetailNew.setFavorite(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getFavorite());
                            }else {
                                mQDetailNew.setFavorite(" ");
                            }
                            if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getBuyCount()!=null) {
                                mQDetailNew.setBuyCount(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getBuyCount());
                            }else {
                                mQDetailNew.setBuyCount(" ");
                            }
                            if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getPlaysize()!=null) {
                                mQDetailNew.setPlaysize(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getPlaysize());
                            }else {
                                mQDetailNew.setPlaysize(" ");
                            }
                            if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getName()!=null) {
                                mQDetailNew.setName(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getName());
                            }else {
                                mQDetailNew.setName(" ");
                            }
                            // Only the channel id is set in this branch; the id field, which the
                            // multi-channel branch fills with the same value, is left unset here.
                            if (teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getId()!=null) {
                                mQDetailNew.setChannelId(teacherDetail.getGradelist().get(0).getSubjectlist().get(0).getChapterlist().get(i).getChannellist().get(0).getId());
                            }else {
                                mQDetailNew.setChannelId(" ");
                            }

                            // Exactly one entry is added for a single-channel chapter with links.
                            mQDetailNews.add(mQDetailNew);
                        }
                    }

                }
            }
        }
        // Example: chapters [one channel with one link, three channels with links on two of them,
        // null] give 1 + 2 + 0 = 3 entries in that order.
        return mQDetailNews;


    }

}
