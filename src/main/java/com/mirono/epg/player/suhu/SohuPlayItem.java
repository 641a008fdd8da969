/*
 * Play item subclass that adds the fields used by the suhu package: string and numeric ids, title,
 * position, play order, definition, counts, order type, passport and a fee flag. Each field has a
 * plain getter and setter with no checks, so any value, including null strings, is stored as
 * given. Only definition has a non-default starting value.
 */
package com.mirono.epg.player.suhu;

import com.mirono.epg.player.PlayItem;

public class SohuPlayItem extends PlayItem {
	private String sid;
	private long vid;
	private int position;
	private long cid;
	private String title;
	private int playOrder;
	/**
	 * New instances start with definition 31 until setDefinition replaces it.
	 */
	private int definition = 31;
	private int vcount;
	private int orderType;
	private int vcountayOrder;
	private String defin;
	private String plition;
	private String passport;
	private boolean isFee;
	/**
	 * When instances are serialized, this fixed value must match on both sides, and changing it
	 * makes previously serialized items fail to deserialize.
	 */
	private static final long serialVersionUID = 6401293986409149094L;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public long getVid() {
		return vid;
	}

	public void setVid(long vid) {
		this.vid = vid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPlayOrder() {
		return playOrder;
	}

	public void setPlayOrder(int playOrder) {
		this.playOrder = playOrder;
	}

	public int getDefinition() {
		return definition;
	}

	public void setDefinition(int definition) {
		this.definition = definition;
	}

	public int getVcount() {
		return vcount;
	}

	public void setVcount(int vcount) {
		this.vcount = vcount;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public String getPassport() {
		return passport;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	/**
	 * The getter is named isFee while the setter is setFee, following the boolean bean naming
	 * pattern.
	 */
	public boolean isFee() {
		return isFee;
	}

	public void setFee(boolean isFee) {
		this.isFee = isFee;
	}

	public int getVcountayOrder() {
		return vcountayOrder;
	}

	public void setVcountayOrder(int vcountayOrder) {
		this.vcountayOrder = vcountayOrder;
	}

	public String getDefin() {
		return defin;
	}

	public void setDefin(String defin) {
		this.defin = defin;
	}

	public String getPlition() {
		return plition;
	}

	public void setPlition(String plition) {
		this.plition = plition;
	}
}
