package com.ralbebex.damini.beans;

/**
 * The server's reply to an upload: the url that serves the uploaded clip.
 */
public class UserContent {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
