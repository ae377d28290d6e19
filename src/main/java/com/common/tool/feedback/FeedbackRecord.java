package com.common.tool.feedback;

/**
 * Feedback record.
 */
public class FeedbackRecord {

	/** The time when commit feedback */
	public String time;

	/** The content of feedback */
	public String content;

}
