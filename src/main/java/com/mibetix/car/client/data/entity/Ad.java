/*
 * Holds one ad's image and link URLs, built from a JSON object by getAdFromJson.
 */
package com.mibetix.car.client.data.entity;

import com.zaldavex.library.entity.BaseEntity;
import org.json.JSONObject;

public class Ad extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String imageUrl;	//图片地址
	private String linkUrl;	//链接地址

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	/**
	 * Returns null for a null object. Otherwise "pic1" becomes the image URL and "url" becomes the
	 * link, each an empty string when its key is absent.
	 */
	public static Ad getAdFromJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		Ad ad = new Ad();
		ad.setImageUrl(jsonObject.optString("pic1"));
		ad.setLinkUrl(jsonObject.optString("url"));
		return ad;
	}
}
