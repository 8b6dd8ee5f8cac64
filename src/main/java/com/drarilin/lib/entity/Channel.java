/*
 * Serializable data holder for one channel or course entry, keeping nearly every value as a String
 * behind plain getters and setters, plus two public checkbox flags and an int id. Defaults differ
 * by field: the first block starts as empty strings, ColumnId as "0", fansImgs as an empty list,
 * and the rest as null, false or 0, so callers must handle both "" and null. toString prints each
 * instance field for logging.
 */
package com.drarilin.lib.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Channel implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized instances still deserialize after compatible field
     * changes; changing this value makes previously stored Channel objects fail to read with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7111772701354517773L;

    /**
     * Fields initialized to "" return an empty string from their getters until set, whereas String
     * fields without an initializer return null.
     */
    private String channelId = "";  // 频道id
    private String channelName = ""; // 频道名称
    private String description = ""; // 频道描述
    /**
     * Null until setLinks; serializing a Channel also serializes this list and its Link elements,
     * so both must be Serializable at runtime or writeObject throws NotSerializableException.
     */
    private List<Link> links;
    private String channelPrice = "";
    private String channelState = "";
    private String channelServer = "";
    private String channelImg = "";
    private String channelSmallImg = "";
    private String Director = "";
    private String Actor = "";
    private String Year = "";
    private String Area = "";
    private String FilmGenres = "";
    /**
     * The only String field with a non-empty default: "0" rather than "".
     */
    private String ColumnId = "0";
    private String HomeType = ""; //排行或者推荐
    private String SubTitle = "";
    /**
     * From here on, String fields without an initializer start as null.
     */
    private String ccid;
    private String packName;
    private String columnName;//排版名称
    /**
     * The accessors repeat this spelling exactly, getDistancestartttime and setDistancestartttime,
     * so any lookup by property name must match it.
     */
    private String distancestartttime;//距离开课时间
    private String starttime;//开课时间
    private String teacherDes;//老师简介
    private String subject;//科目
    private String fansCount;//粉丝数量
    private String atention;//是否关注
    /**
     * Null by default, unlike fansImgs, which starts as an empty list; setBuyImgs stores the
     * caller's list itself.
     */
    private List<String> buyImgs;

    /**
     * discountprice here and disCoutPrice below are separate fields with separate accessors;
     * setting one does not touch the other.
     */
    private String discountprice; //打折后价格

    /**
     * The month-lesson flag is a String like the rest, so its values are compared as text with
     * equals.
     */
    private String isMonthLesson; // 是否是月嵌套课
    private String monthLessonDesc; // 月嵌套课需要关联的月卡课程名称
    private String monthstarttime;//月课开课日期
    private String fileSize;

    private String teachergrade;//年级

    private String grade;//年级

    private String disCoutPrice; // 原来的价格
    private String title;
    private String provice;//省份
    private String playtime;//单节课的时长
    private String data;
    private String hasTeachervod;

    /**
     * Counterpart to distancestartttime, with accessors getDistanceendttime and
     * setDistanceendttime spelled the same way.
     */
    private String distanceendttime;//距离结束时间



    /**
     * 打折 显示的文字
     */
    private String discount;

    /**
     * Kept as a String, so the codes listed must be compared with equals, and the value is null
     * when never set.
     */
    private String clickpay;//0试听 1未购买 2已购买

    /**
     * These counts are Strings; code that needs numbers must parse them and cope with null.
     */
    private String buyCount; // 购买人数
    private String teaName; // 老师姓名
    /**
     * vcode and installState are Strings too, so comparing versions needs parsing first.
     */
    private String vcode; // 包下载的版本号
    private String installState; // 该apk的安装状态

    private String praise; //点赞数
    private String favorite;//收藏数
    private String share;//分享数
    private String score;//评分数
    private String play;//播放数

    /**
     * A String flag rather than a boolean, read through getIsPastLive.
     */
    private String isPastLive;

    /**
     * Public fields with no accessors, default false; they are not transient, so they are
     * serialized along with the data and appear in toString.
     */
    public boolean isshowCheckBox;
    public boolean isclickCheckBox;

    /**
     * Follows the boolean bean pattern: getter isPicDownload(), setter setPicDownload().
     */
    private boolean isPicDownload;


    public String getIsPastLive() {
        return isPastLive;
    }

    public void setIsPastLive(String isPastLive) {
        this.isPastLive = isPastLive;
    }

    public String getDisCoutPrice() {
        return disCoutPrice;
    }

    public void setDisCoutPrice(String disCoutPrice) {
        this.disCoutPrice = disCoutPrice;
    }

    /**
     * Defaults to 0 when never set, which cannot be told apart from an explicit id of 0.
     */
    private int id;

    private String cdnurl;

    /**
     * Starts as an empty ArrayList, so getFansImgs returns a non-null list unless
     * setFansImgs(null) is called.
     */
    private ArrayList<String> fansImgs = new ArrayList<>();


    /**
     * A String flag like the others here, null until set.
     */
    private String isbuyall;


    public String getIsMonthLesson() {
        return isMonthLesson;
    }

    public void setIsMonthLesson(String isMonthLesson) {
        this.isMonthLesson = isMonthLesson;
    }

    public String getMonthLessonDesc() {
        return monthLessonDesc;
    }

    public void setMonthLessonDesc(String monthLessonDesc) {
        this.monthLessonDesc = monthLessonDesc;
    }

    public String getMonthstarttime() {
        return monthstarttime;
    }


    public void setMonthstarttime(String monthstarttime) {
        this.monthstarttime = monthstarttime;
    }


    public String getDiscountprice() {
        return discountprice;
    }

    public void setDiscountprice(String discountprice) {
        this.discountprice = discountprice;
    }

    public List<String> getBuyImgs() {
        return buyImgs;
    }

    public void setBuyImgs(List<String> buyImgs) {
        this.buyImgs = buyImgs;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getGrade() {
        return grade;
    }


    public void setGrade(String grade) {
        this.grade = grade;
    }


    public String getTeachergrade() {
        return teachergrade;
    }

    public void setTeachergrade(String teachergrade) {
        this.teachergrade = teachergrade;
    }

    public String getAtention() {
        return atention;
    }

    public void setAtention(String atention) {
        this.atention = atention;
    }

    /**
     * Returns the stored list itself, so adding to it changes this Channel.
     */
    public ArrayList<String> getFansImgs() {
        return fansImgs;
    }

    public void setFansImgs(ArrayList<String> fansImgs) {
        // Stores the caller's list; passing null makes getFansImgs return null.
        this.fansImgs = fansImgs;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }


    public String getCdnurl() {
        return cdnurl;
    }


    public void setCdnurl(String cdnurl) {
        this.cdnurl = cdnurl;
    }

    public String getTeacherDes() {
        return teacherDes;
    }

    public void setTeacherDes(String teacherDes) {
        this.teacherDes = teacherDes;
    }


    public String getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }


    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    /**
     * Returns the same static serialVersionUID as getSerialversionuid further down.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }


    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getClickpay() {
        return clickpay;
    }

    public void setClickpay(String clickpay) {
        this.clickpay = clickpay;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getPlaytime() {
        return playtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public String getDistancestartttime() {
        return distancestartttime;
    }

    public void setDistancestartttime(String distancestartttime) {
        this.distancestartttime = distancestartttime;
    }

    public String getDistanceendttime() {
        return distanceendttime;
    }

    public void setDistanceendttime(String distanceendttime) {
        this.distanceendttime = distanceendttime;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getTeaName() {
        return teaName;
    }

    public void setTeaName(String teaName) {
        this.teaName = teaName;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPlay() {
        return play;
    }

    public void setPlay(String play) {
        this.play = play;
    }


    public boolean isPicDownload() {
        return isPicDownload;
    }

    /**
     * The parameter shares the field's name, so this. is required to assign the field.
     */
    public void setPicDownload(boolean isPicDownload) {
        this.isPicDownload = isPicDownload;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInstallState() {
        return installState;
    }

    public void setInstallState(String installState) {
        this.installState = installState;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getChannelSmallImg() {
        return channelSmallImg;
    }

    public void setChannelSmallImg(String channelSmallImg) {
        this.channelSmallImg = channelSmallImg;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    /**
     * Assigns the capitalized SubTitle field without this because the parameter name differs in
     * case; the setters for Recommend, HomeType, ColumnId, Director, Actor, Year, Area and
     * FilmGenres work the same way.
     */
    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    /**
     * Declared here among the accessors but initialized like the first block, to "".
     */
    private String Recommend = "";

    public String getRecommend() {
        return Recommend;
    }

    public void setRecommend(String recommend) {
        Recommend = recommend;
    }

    public String getHomeType() {
        return HomeType;
    }

    public void setHomeType(String homeType) {
        HomeType = homeType;
    }

    public String getColumnId() {
        return ColumnId;
    }

    public void setColumnId(String columnId) {
        ColumnId = columnId;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Passing null replaces the "" default, so getChannelId can return null afterwards.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored reference, which may be null; no defensive copy is made.
     */
    public List<Link> getLinks() {
        return links;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    /**
     * The price is a String with a "" default, so numeric use needs parsing that handles the empty
     * value.
     */
    public String getChannelPrice() {
        return channelPrice;
    }

    public void setChannelPrice(String channelPrice) {
        this.channelPrice = channelPrice;
    }

    public String getChannelState() {
        return channelState;
    }

    public void setChannelState(String channelState) {
        this.channelState = channelState;
    }

    public String getChannelServer() {
        return channelServer;
    }

    public void setChannelServer(String channelServer) {
        this.channelServer = channelServer;
    }

    public String getChannelImg() {
        return channelImg;
    }

    public void setChannelImg(String channelImg) {
        this.channelImg = channelImg;
    }

    public String getDirector() {
        return Director;
    }

    public void setDirector(String director) {
        Director = director;
    }

    public String getActor() {
        return Actor;
    }

    public void setActor(String actor) {
        Actor = actor;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getFilmGenres() {
        return FilmGenres;
    }

    public void setFilmGenres(String filmGenres) {
        FilmGenres = filmGenres;
    }

    /**
     * Returns the same constant as getSerialVersionUID above.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }


    public String getIsbuyall() {
        return isbuyall;
    }

    public void setIsbuyall(String isbuyall) {
        this.isbuyall = isbuyall;
    }


    public String getDiscount() {
        return discount;
    }


    public void setDiscount(String discount) {
        this.discount = discount;
    }


    /**
     * Concatenates each instance field, with String values in single quotes and lists, booleans
     * and the id unquoted; null fields print as null, and list contents render through their
     * elements' toString.
     */
    @Override
    public String toString() {
        return "Channel{" +
                "channelId='" + channelId + '\'' +
                ", channelName='" + channelName + '\'' +
                ", description='" + description + '\'' +
                ", links=" + links +
                ", channelPrice='" + channelPrice + '\'' +
                ", channelState='" + channelState + '\'' +
                ", channelServer='" + channelServer + '\'' +
                ", channelImg='" + channelImg + '\'' +
                ", channelSmallImg='" + channelSmallImg + '\'' +
                ", Director='" + Director + '\'' +
                ", Actor='" + Actor + '\'' +
                ", Year='" + Year + '\'' +
                ", Area='" + Area + '\'' +
                ", FilmGenres='" + FilmGenres + '\'' +
                ", ColumnId='" + ColumnId + '\'' +
                ", HomeType='" + HomeType + '\'' +
                ", SubTitle='" + SubTitle + '\'' +
                ", ccid='" + ccid + '\'' +
                ", packName='" + packName + '\'' +
                ", columnName='" + columnName + '\'' +
                ", distancestartttime='" + distancestartttime + '\'' +
                ", starttime='" + starttime + '\'' +
                ", teacherDes='" + teacherDes + '\'' +
                ", subject='" + subject + '\'' +
                ", fansCount='" + fansCount + '\'' +
                ", atention='" + atention + '\'' +
                ", teachergrade='" + teachergrade + '\'' +
                ", grade='" + grade + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", disCoutPrice='" + disCoutPrice + '\'' +
                ", title='" + title + '\'' +
                ", provice='" + provice + '\'' +
                ", playtime='" + playtime + '\'' +
                ", data='" + data + '\'' +
                ", clickpay='" + clickpay + '\'' +
                ", buyCount='" + buyCount + '\'' +
                ", buyImgs=" + buyImgs +
                ", teaName='" + teaName + '\'' +
                ", vcode='" + vcode + '\'' +
                ", installState='" + installState + '\'' +
                ", praise='" + praise + '\'' +
                ", favorite='" + favorite + '\'' +
                ", share='" + share + '\'' +
                ", score='" + score + '\'' +
                ", play='" + play + '\'' +
                ", isPastLive='" + isPastLive + '\'' +
                ", isshowCheckBox=" + isshowCheckBox +
                ", isclickCheckBox=" + isclickCheckBox +
                ", id=" + id +
                ", isPicDownload=" + isPicDownload +
                ", cdnurl='" + cdnurl + '\'' +
                ", isMonthLesson='" + isMonthLesson + '\'' +
                ", monthLessonDesc='" + monthLessonDesc + '\'' +
                ", monthstarttime='" + monthstarttime + '\'' +
                ", discountprice='" + discountprice + '\'' +
                ", discount='" + discount + '\'' +
                ", hasTeachervod='" + hasTeachervod + '\'' +
                ", isbuyall='" + isbuyall + '\'' +
                ", fansImgs=" + fansImgs +
                ", distanceendttime='" + distanceendttime + '\'' +
                ", Recommend='" + Recommend + '\'' +
                '}';
    }
}
