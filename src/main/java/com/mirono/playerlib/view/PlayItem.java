package com.mirono.playerlib.view;

import java.io.Serializable;

/**
 * One title of MironoVideoView's play list: what the play-URL request and the play history need.
 */
public class PlayItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String mid;
	public String sid;
	public String fid;
	public String pid;
	public String playtype;
	public String downUrl;
	public String mtype;
	public String ispid;
	public String coderate;
	public String mediumtype;
	public String epgid;
	public String cpid;
	public String cdnType;
	public String filmName;
	public String contentName;
	public String FilmDetail;
	public String poster_small;
	public String poster_big;
	public String is3d;
	public String detailSrcUrl;
	public String channelCode;
	/** Where to start, in seconds. */
	public int continuePlayTime;
}
