/*
 * Holds one program record as a mutable bean: a long id and seven String fields, each with a
 * getter and setter that store and return the value unchanged.
 */
package com.zenrovik.sohateb.model;

public class Programs {
	/**
	 * Zero until setid is called; nothing here assigns ids or checks that they are unique.
	 */
	private long _id;
	private String _user_id;
	private String _program_webid;
	/**
	 * Stored as a plain String; nothing here checks that it refers to any existing record.
	 */
	private String _program_fkey_divistions;
	private String _program_name;
	/**
	 * The x, y and z values are Strings, so any numeric use requires the caller to parse them; one
	 * that was never set reads back as null.
	 */
	private String _program_x;
	private String _program_y;
	private String _program_z;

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

	public String getprogram_webid() {
		return this._program_webid;
	}

	public void setprogram_webid(String _program_webid) {
		this._program_webid = _program_webid;
	}

	public String getprogram_fkey_divistions() {
		return this._program_fkey_divistions;
	}

	public void setprogram_fkey_divistions(String _program_fkey_divistions) {
		this._program_fkey_divistions = _program_fkey_divistions;
	}

	public String getprogram_name() {
		return this._program_name;
	}

	public void setprogram_name(String _program_name) {
		this._program_name = _program_name;
	}

	public String getprogram_x() {
		return this._program_x;
	}

	public void setprogram_x(String _program_x) {
		this._program_x = _program_x;
	}

	public String getprogram_y() {
		return this._program_y;
	}

	public void setprogram_y(String _program_y) {
		this._program_y = _program_y;
	}

	public String getprogram_z() {
		return this._program_z;
	}

	public void setprogram_z(String _program_z) {
		this._program_z = _program_z;
	}

}
