/*
 * Holds one answer record as a mutable bean whose getter and setter pairs store and return values
 * unchanged, with no validation, so a null or empty String set here is read back exactly as it was
 * given.
 */
package com.zenrovik.sohateb.model;

public class Answers {
	private long _id;
	private String _user_id;
	private String _answer_webID;
	private String _answer_fkey_question;
	private String _answer_name;
	/**
	 * The score is kept as a String, so any numeric parsing, and handling text that will not
	 * parse, is left to callers.
	 */
	private String _answer_score;
	private String _AnswerType;
	private String _UpperLower;
	/**
	 * These two fields lack the underscore prefix and their accessors use camel case (getImage,
	 * getIsAns), unlike the rest, so callers must use these exact names.
	 */
	private String image;
	private String isAns;


	public String getIsAns() {
		return isAns;
	}

	public void setIsAns(String isAns) {
		this.isAns = isAns;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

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

	public String getanswer_webID() {
		return this._answer_webID;
	}

	public void setanswer_webID(String _answer_webID) {
		this._answer_webID = _answer_webID;
	}

	public String getanswer_fkey_question() {
		return this._answer_fkey_question;
	}

	public void setanswer_fkey_question(String _answer_fkey_question) {
		this._answer_fkey_question = _answer_fkey_question;
	}

	public String getanswer_name() {
		return this._answer_name;
	}

	public void setanswer_name(String _answer_name) {
		this._answer_name = _answer_name;
	}

	public String getanswer_score() {
		return this._answer_score;
	}

	public void setanswer_score(String _answer_score) {
		this._answer_score = _answer_score;
	}

	public String getAnswerType() {
		return this._AnswerType;
	}

	public void setAnswerType(String _AnswerType) {
		this._AnswerType = _AnswerType;
	}

	public String getUpperLower() {
		return this._UpperLower;
	}

	public void setUpperLower(String _UpperLower) {
		this._UpperLower = _UpperLower;
	}

}
