/*
 * Holds one video's detail data: the video, its product as a Shopping, a collect flag, a star
 * rating, label lists, a rule, a code, related videos and two comment flags. Label, ReviewLabel
 * and Rule are non-static inner classes, so each instance keeps a reference to an enclosing
 * VideoDetail.
 */
package com.dalvoza.lifevideo.bean;

import java.util.List;

public class VideoDetail {
    /**
     * video : {"df_num":5,"dz_flag":1,"dz_num":2,"isshow":0,"istop":"0","pv_count":1512,"videoSize":"720X400","videodes":"这是描述this is description","videotitle":"this is title"}
     * product : {"defaultcombineid":"364","defaultcombinename":"默认值","pageno":0,"points":3,"price":1000,"pdetail":"这是是test的描述","pname":"test"}
     * collectflag : 0
     * star : 4
     * label : [{"labelcategoryid":1,"labelid":3,"labeltitle":"整体老化水准"},{"labelcategoryid":1,"labelid":1,"labeltitle":"遮不住白发"},{"labelcategoryid":1,"labelid":2,"labeltitle":"遮住了白发：深棕色"}]
     * rule : {"rulecontent":"12","ruleid":1,"ruletitle":"12"}
     * code : 1
     */

    private VideoItem video;
    /**
     * The same Shopping type the cart uses. Passing this object to ShoppingCart.addProduct stores
     * the reference, so later edits to it also change the cart line.
     */
    private Shopping product;
    /**
     * Kept as a String, unlike the int comment flags.
     */
    private String collectflag;
    /**
     * A double, so fractional ratings are kept as given.
     */
    private double star;
    private List<Label> label;
    /**
     * A summary list kept apart from label; its entries are ReviewLabel, not Label.
     */
    private List<ReviewLabel> labletotal;
    private Rule rule;
    /**
     * code is a String here, while Video keeps it as an int.
     */
    private String code;
    /**
     * Further videos, apart from the single video field.
     */
    private List<VideoItem> videos;
    private int commentedflag; //0已评论  1未评论
    //付款后点击评价进入商品界面，需不需要积分，1是
    private int commentflag;
    public String getCode() {
        return code;
    }

    public String getCollectflag() {
        return collectflag;
    }

    public int getCommentedflag() {
        return commentedflag;
    }

    public int getCommentflag() {
        return commentflag;
    }

    public List<Label> getLabel() {
        return label;
    }

    public List<ReviewLabel> getLabletotal() {
        return labletotal;
    }

    public Shopping getProduct() {
        return product;
    }

    public Rule getRule() {
        return rule;
    }

    public double getStar() {
        return star;
    }

    public VideoItem getVideo() {
        return video;
    }

    public List<VideoItem> getVideos() {
        return videos;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCollectflag(String collectflag) {
        this.collectflag = collectflag;
    }

    public void setCommentedflag(int commentedflag) {
        this.commentedflag = commentedflag;
    }

    public void setCommentflag(int commentflag) {
        this.commentflag = commentflag;
    }

    public void setLabel(List<Label> label) {
        this.label = label;
    }

    public void setLabletotal(List<ReviewLabel> labletotal) {
        this.labletotal = labletotal;
    }

    public void setProduct(Shopping product) {
        this.product = product;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }

    public void setStar(double star) {
        this.star = star;
    }

    public void setVideo(VideoItem video) {
        this.video = video;
    }

    public void setVideos(List<VideoItem> videos) {
        this.videos = videos;
    }

    /**
     * Holds a label's category id, label id and title. A plain new Label() needs an enclosing
     * VideoDetail instance.
     */
    public class Label {
        /**
         * labelcategoryid : 1
         * labelid : 3
         * labeltitle : 整体老化水准
         */

        private int labelcategoryid;
        private int labelid;
        private String labeltitle;

        public int getLabelcategoryid() {
            return labelcategoryid;
        }

        public int getLabelid() {
            return labelid;
        }

        public String getLabeltitle() {
            return labeltitle;
        }

        public void setLabelcategoryid(int labelcategoryid) {
            this.labelcategoryid = labelcategoryid;
        }

        public void setLabelid(int labelid) {
            this.labelid = labelid;
        }

        public void setLabeltitle(String labeltitle) {
            this.labeltitle = labeltitle;
        }

    }

    /**
     * Holds a label summary's count, id, name and type.
     */
    public class ReviewLabel {
        /**
         * count : 2
         * labelid : 1
         * labelname : 棕黑色
         * type : 全部
         */

        private int count;
        /**
         * The field is spelled lableid, and getLabelid and setLabelid read and write it, so the
         * accessor name and the field name differ.
         */
        private int lableid;
        /**
         * Likewise, getLabelname and setLabelname read and write this lablename field.
         */
        private String lablename;
        private int type;

        public int getCount() {
            return count;
        }

        public int getLabelid() {
            return lableid;
        }

        public String getLabelname() {
            return lablename;
        }

        public int getType() {
            return type;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setLabelid(int labelid) {
            this.lableid = labelid;
        }

        public void setLabelname(String labelname) {
            this.lablename = labelname;
        }

        public void setType(int type) {
            this.type = type;
        }

    }

    /**
     * Holds a rule's id, title and content; the id is an int, while the title and content are
     * Strings.
     */
    public class Rule {
        /**
         * rulecontent : 12
         * ruleid : 1
         * ruletitle : 12
         */

        private String rulecontent;
        private int ruleid;
        private String ruletitle;

        public String getRulecontent() {
            return rulecontent;
        }

        public int getRuleid() {
            return ruleid;
        }

        public String getRuletitle() {
            return ruletitle;
        }

        public void setRulecontent(String rulecontent) {
            this.rulecontent = rulecontent;
        }

        public void setRuleid(int ruleid) {
            this.ruleid = ruleid;
        }

        public void setRuletitle(String ruletitle) {
            this.ruletitle = ruletitle;
        }

    }

}
