/*
 * Holds one sermon's title and audio URL, as built by SermonsActivity.parseSermons from the JSON
 * fields title and mp3_path; the fields are public and are also returned by the getters.
 */
package com.apps.drmylesmunroe.sermons;

public class Sermon {

	// **************************************************
	// Attributes
	// **************************************************

	public String title;
	public String mp3Path;

	// **************************************************
	// Constructors
	// **************************************************
	

	public Sermon() {}

	public Sermon(String title, String mp3Path) {
		super();
		this.title = title;
		this.mp3Path = mp3Path;
	}

	// **************************************************
	// Public methods
	// **************************************************
	
	public String getTitle() {
		return title;
	}

	public String getMp3Path() {
		return mp3Path;
	}

}
