/*
 * Holds one activity record as a mutable bean: a numeric id plus four String fields, each read and
 * written only through a matching getter and setter pair, with no checks or conversions.
 */
package com.zenrovik.sohateb.model;

public class Activities {
	/**
	 * Stays 0 until setid is called, because a long field defaults to zero, so an unsaved or unset
	 * record reads back with id 0.
	 */
	private long _id;
	private String _user_id;
	private String _activity_webid;
	private String _activity_fkey_programid;
	private String _activity_name;

	public long getid() {
		return this._id;
	}

	public void setid(long _id) {
		this._id = _id;
	}

	public String getuser_id() {
		return this._user_id;
	}

	public void setuser_id(String _user_id) {
		this._user_id = _user_id;
	}

	public String getactivity_webid() {
		return this._activity_webid;
	}

	public void setactivity_webid(String _activity_webid) {
		this._activity_webid = _activity_webid;
	}

	public String getactivity_fkey_programid() {
		return this._activity_fkey_programid;
	}

	public void setactivity_fkey_programid(String _activity_fkey_programid) {
		this._activity_fkey_programid = _activity_fkey_programid;
	}

	public String getactivity_name() {
		return this._activity_name;
	}

	public void setactivity_name(String _activity_name) {
		this._activity_name = _activity_name;
	}

}
