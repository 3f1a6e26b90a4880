package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * The fields of a calendar event that the calendar editor is opened with.
 */
public class CalendarModel implements Serializable {
	public String title;
	/**
	 * This stays null when the mark has no media.
	 */
	public String description;
}
