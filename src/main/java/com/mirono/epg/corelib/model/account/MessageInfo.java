package com.mirono.epg.corelib.model.account;

/**
 * One message of the account's message centre; id orders the messages (newest highest).
 */
public class MessageInfo {
	String id;
	String content;
	String from;
	String startdate;
	String subject;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getFrom() {
		return from;
	}

	public String getStartdate() {
		return startdate;
	}

	public String getSubject() {
		return subject;
	}
}
