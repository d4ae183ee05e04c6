/*
 * Holds one checklist record as a mutable bean: a long id and five String fields, each exposed by
 * a plain getter and setter that pass the value through unchanged.
 */
package com.zenrovik.sohateb.model;

public class CheckLists {
	private long _id;
	private String _sub_group_id;
	private String _name;
	/**
	 * The timestamp and active flag are plain Strings; nothing here parses, compares or checks
	 * their format, so any ordering or truth test must be done by callers.
	 */
	private String _last_modified_timestamp;
	private String _active;
	private String _checklist_type;

	public long getid() {
		return this._id;
	}

	public void setid(long _id) {
		this._id = _id;
	}

	public String getsub_group_id() {
		return this._sub_group_id;
	}

	public void setsub_group_id(String _sub_group_id) {
		this._sub_group_id = _sub_group_id;
	}

	public String getname() {
		return this._name;
	}

	public void setname(String _name) {
		this._name = _name;
	}

	public String getlast_modified_timestamp() {
		return this._last_modified_timestamp;
	}

	public void setlast_modified_timestamp(String _last_modified_timestamp) {
		this._last_modified_timestamp = _last_modified_timestamp;
	}

	public String getactive() {
		return this._active;
	}

	public void setactive(String _active) {
		this._active = _active;
	}

	public String getchecklist_type() {
		return this._checklist_type;
	}

	public void setchecklist_type(String _checklist_type) {
		this._checklist_type = _checklist_type;
	}

}
