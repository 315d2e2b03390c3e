/*
 * Serializable advertisement response: a numeric code plus a list of Edmdetail entries, each with
 * an id, title, image, related value, int type and video id. The entries sit in a non-static inner
 * class, so each one belongs to an enclosing Edm object.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;
import java.util.List;

/**
 *  实体类
 *  edm体（广告图片）
 */
public class Edm implements Serializable {
	private int code;
	/**
	 * Stays null until setEdm is called; no empty list is created by default.
	 */
	private List<Edmdetail> edm;

	public int getCode() {
		return code;
	}

	public List<Edmdetail> getEdm() {
		return edm;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setEdm(List<Edmdetail> edm) {
		this.edm = edm;
	}

	/**
	 * Can be serialized only because the enclosing Edm is Serializable, since an inner instance
	 * carries a reference to its outer object.
	 */
	public class Edmdetail implements Serializable {
		private String edmid;
		private String edmtitle;
		private String img;
		private String related;
		/**
		 * Type is a plain int with no constants defined here; it reads 0 until set.
		 */
		private int type;
		private String videoid;

		public String getEdmid() {
			return edmid;
		}

		public String getEdmtitle() {
			return edmtitle;
		}

		public String getImg() {
			return img;
		}

		public String getRelated() {
			return related;
		}

		public int getType() {
			return type;
		}

		public String getVideoid() {
			return videoid;
		}

		public void setEdmid(String edmid) {
			this.edmid = edmid;
		}

		public void setEdmtitle(String edmtitle) {
			this.edmtitle = edmtitle;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setRelated(String related) {
			this.related = related;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setVideoid(String videoid) {
			this.videoid = videoid;
		}

	}

}
