/*
 * Holds a share's title, title URL, content and image URL, fixed at construction. FBShareSDKTest
 * expects the title and title URL to reach the share dialog.
 */
package com.u8.sdk;

public class ShareParams {

	private String title;
	private String titleUrl;
	private String content;
	private String imgUrl;

	public ShareParams(String title, String titleUrl, String content, String imgUrl) {
		this.title = title;
		this.titleUrl = titleUrl;
		this.content = content;
		this.imgUrl = imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public String getContent() {
		return content;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
