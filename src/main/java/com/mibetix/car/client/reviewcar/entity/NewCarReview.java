/*
 * Review entry that adds reviewer, model name, review text and review time to the fields inherited
 * from CarReview; each is a plain string with a getter and setter, so nothing is parsed or
 * checked.
 */
package com.mibetix.car.client.reviewcar.entity;

public class NewCarReview extends CarReview {

	private static final long serialVersionUID = 1L;

	private String commentsPeople;	//点评人
	private String typeName;	//车型名称
	private String commentsContent;	//点评内容
	/**
	 * Kept as a string, so its format is whatever the caller sets and nothing here can sort or
	 * compare it as a time.
	 */
	private String commentsDate;	//点评时间

	public String getCommentsPeople() {
		return commentsPeople;
	}

	public void setCommentsPeople(String commentsPeople) {
		this.commentsPeople = commentsPeople;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getCommentsContent() {
		return commentsContent;
	}

	public void setCommentsContent(String commentsContent) {
		this.commentsContent = commentsContent;
	}

	public String getCommentsDate() {
		return commentsDate;
	}

	public void setCommentsDate(String commentsDate) {
		this.commentsDate = commentsDate;
	}
}
