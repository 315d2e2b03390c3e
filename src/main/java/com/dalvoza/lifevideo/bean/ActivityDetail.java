/*
 * Detail bean for one activity, grouping its title, rule data, scores, rankings, awards, winners,
 * labels and linked videos. The nested Chart, Winner, ActivityIntegral, ReviewLabel, Rule and
 * Label types are non-static inner classes. Each of their instances belongs to an enclosing
 * ActivityDetail and must be built as detail.new Chart(). Unlike most beans here, neither this
 * class nor its nested ones implement Serializable. No list field has a default, so every list
 * getter returns null until its setter runs.
 */
package com.dalvoza.lifevideo.bean;

import java.util.List;

/**
 * 获取活动
 * 
 */
public class ActivityDetail {

	/**
	 * Plain-text rules. The structured form lives in the separate rule field, and the two are set
	 * independently.
	 */
	private String rules;
	private String toppic;
	private int commentedflag;
	/**
	 * charts and friendcharts share the Chart type, so the caller picks a ranking only by which
	 * getter it calls.
	 */
	private List<Chart> charts;
	private List<Chart> friendcharts;
	/**
	 * rank and total are plain ints and read as 0 when never set.
	 */
	private int rank;
	private int total;

	// 活动奖品
	private List<Goods> awards;
	/**
	 * award is a single String kept apart from the awards list of Goods; setting one leaves the
	 * other unchanged.
	 */
	private String award;
	/**
	 * collectflag is a String while commentedflag and commentflag are ints, so checks on them
	 * differ (equals versus ==).
	 */
	private String collectflag;
	//積分明細
	private List<ActivityIntegral> detail;
	// 活动规则
	private Rule rule;
	private String time;
	/**
	 * code is a String here, while ActivityDate and ActionAward keep their code as an int.
	 */
	private String code;

	private String title;
	private List<Label> label;

	private int pagesize;
	// 中奖人
	private List<Winner> winners;
	/**
	 * The labletotal spelling is shared by the field, getter and setter, so any mapper keyed on it
	 * must use that same spelling.
	 */
	private List<ReviewLabel> labletotal;

	/**
	 * star is a double, so it can hold fractional values such as 4.5.
	 */
	private double star;
	private int actionsort;
	// 关联视频
	private List<VideoItem> videos;
	/**
	 * A single VideoItem held next to the videos list; the two are independent of each other.
	 */
	private VideoItem video;

	/**
	 * commentflag and commentedflag are distinct fields with near-identical names, and each has
	 * its own getter and setter.
	 */
	private int commentflag;
    public int getActionsort() {
        return actionsort;
    }
    public String getAward() {
        return award;
    }
    public List<Goods> getAwards() {
        return awards;
    }
    public List<Chart> getCharts() {
        return charts;
    }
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
    public List<ActivityIntegral> getDetail() {
        return detail;
    }
    public List<Chart> getFriendcharts() {
        return friendcharts;
    }
    public List<Label> getLabel() {
        return label;
    }
    public List<ReviewLabel> getLabletotal() {
        return labletotal;
    }
    public int getPagesize() {
        return pagesize;
    }
    public int getRank() {
        return rank;
    }
    public Rule getRule() {
        return rule;
    }
    public String getRules() {
        return rules;
    }
    public double getStar() {
        return star;
    }
    public String getTime() {
        return time;
    }
    public String getTitle() {
        return title;
    }
    public String getToppic() {
        return toppic;
    }
    public int getTotal() {
        return total;
    }
    public VideoItem getVideo() {
        return video;
    }
    public List<VideoItem> getVideos() {
        return videos;
    }
    public List<Winner> getWinners() {
        return winners;
    }
    public void setActionsort(int actionsort) {
        this.actionsort = actionsort;
    }
    public void setAward(String award) {
        this.award = award;
    }
    public void setAwards(List<Goods> awards) {
        this.awards = awards;
    }
    public void setCharts(List<Chart> charts) {
        this.charts = charts;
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
    public void setDetail(List<ActivityIntegral> detail) {
        this.detail = detail;
    }
    public void setFriendcharts(List<Chart> friendcharts) {
        this.friendcharts = friendcharts;
    }
    public void setLabel(List<Label> label) {
        this.label = label;
    }
    public void setLabletotal(List<ReviewLabel> labletotal) {
        this.labletotal = labletotal;
    }
    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
    public void setRank(int rank) {
        this.rank = rank;
    }
    public void setRule(Rule rule) {
        this.rule = rule;
    }
    public void setRules(String rules) {
        this.rules = rules;
    }
    public void setStar(double star) {
        this.star = star;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setToppic(String toppic) {
        this.toppic = toppic;
    }
    public void setTotal(int total) {
        this.total = total;
    }
    public void setVideo(VideoItem video) {
        this.video = video;
    }
    public void setVideos(List<VideoItem> videos) {
        this.videos = videos;
    }
    public void setWinners(List<Winner> winners) {
        this.winners = winners;
    }

    /**
     * One score record: a video title, an int type, the points as an int, and the date kept as a
     * String rather than a date type.
     */
    public class ActivityIntegral{
        private String videotitle;
        private int type;
        private int integral;
        private String date;
        public ActivityIntegral(){

        }
        public String getDate() {
            return date;
        }
        public int getIntegral() {
            return integral;
        }
        public int getType() {
            return type;
        }
        public String getVideotitle() {
            return videotitle;
        }
        public void setDate(String date) {
            this.date = date;
        }
        public void setIntegral(int integral) {
            this.integral = integral;
        }
        public void setType(int type) {
            this.type = type;
        }
        public void setVideotitle(String videotitle) {
            this.videotitle = videotitle;
        }
    }
	/**
	 * One winner row: rank, user name and id, the Goods awarded, and two int flags, awardflag and
	 * flag, that are set separately.
	 */
	public class Winner{
		private int awardflag;
		private int rank;
		private String user;
		private String userid;
		private Goods award;
		private int flag;
		public Winner(){

		}
		public Goods getAward() {
			return award;
		}
		public int getAwardflag() {
			return awardflag;
		}
		public int getFlag() {
			return flag;
		}
		public int getRank() {
			return rank;
		}
		public String getUser() {
			return user;
		}
		public String getUserid() {
			return userid;
		}
		public void setAward(Goods award) {
			this.award = award;
		}
		public void setAwardflag(int awardflag) {
			this.awardflag = awardflag;
		}
		public void setFlag(int flag) {
			this.flag = flag;
		}
		public void setRank(int rank) {
			this.rank = rank;
		}
		public void setUser(String user) {
			this.user = user;
		}
		public void setUserid(String userid) {
			this.userid = userid;
		}
	}
	// "标签"
	public class ReviewLabel {
		/**
		 * Counted label entry holding an int type, an int count, and the label's id and name.
		 */
		private int type;
		private int count;
		private String lablename;
		private int lableid;
        public ReviewLabel(){

        }
        public int getCount() {
            return count;
        }
        /**
         * getLabelid and setLabelid use the lableid field, and getLabelname and setLabelname use
         * lablename. A field-based mapper therefore expects lableid and lablename, while an
         * accessor-based one expects labelid and labelname.
         */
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
        public void setLabelid(int lableid) {
            this.lableid = lableid;
        }
        public void setLabelname(String lablename) {
            this.lablename = lablename;
        }
        public void setType(int type) {
            this.type = type;
        }

	}

	/**
	 * Structured rule: an int id plus title and content strings.
	 */
	public class Rule {
		private int ruleid;
		private String ruletitle;
		private String rulecontent;
        public Rule(){

        }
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

	/**
	 * Label with an id, a title and an int category id. Unlike ReviewLabel, its accessor names
	 * match its field names.
	 */
	public class Label {
		private int labelid;
		private String labeltitle;
		private int labelcategoryid;
        public Label(){

        }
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
	 * One ranked row: user id and name, rank, an image string and an integral score as an int.
	 */
	public class Chart {
		private String userid;
		private String user;
		private int rank;
		private String img;
		private int integral;
        public Chart(){

        }
        public String getImg() {
            return img;
        }
        public int getIntegral() {
            return integral;
        }
        public int getRank() {
            return rank;
        }
        public String getUser() {
            return user;
        }
        public String getUserid() {
            return userid;
        }
        public void setImg(String img) {
            this.img = img;
        }
        public void setIntegral(int integral) {
            this.integral = integral;
        }
        public void setRank(int rank) {
            this.rank = rank;
        }
        public void setUser(String user) {
            this.user = user;
        }
        public void setUserid(String userid) {
            this.userid = userid;
        }

	}

}
