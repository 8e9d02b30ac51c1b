/*
 * Serializable holder for one promoted entry's title, link and image address. ShareActivity fills
 * its app card from the first item's fields.
 */
package com.dorrinor.photoframes.hoardings.photo.frames;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AdItem implements Serializable {

	String title;
	String url;
	String imageUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
