/*
 * Adds a series id and a comment count to the CarReview fields for one hot-reviewed series, both
 * kept as strings exactly as parsed from JSON.
 */
package com.mibetix.car.client.reviewcar.entity;

public class HotCarReview extends CarReview
{
	private static final long serialVersionUID = 2647506250235225433L;
	private String series_id;
	/**
	 * Stored as text, so no number parsing or range check is done; the grid adapter prints it
	 * verbatim.
	 */
	private String commentsNum;
	
	public HotCarReview()
	{
		super();
	}
	
	public String getSeries_id()
	{
		return series_id;
	}

	public void setSeries_id(String series_id)
	{
		this.series_id = series_id;
	}

	public String getCommentsNum()
	{
		return commentsNum;
	}

	public void setCommentsNum(String commentsNum)
	{
		this.commentsNum = commentsNum;
	}
	
}
