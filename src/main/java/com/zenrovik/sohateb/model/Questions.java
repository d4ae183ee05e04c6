/*
 * Holds one question record as a mutable bean with a long id and eighteen String fields, each
 * paired with a getter and setter that pass the value through unchanged. No field depends on
 * another inside this class: dependency, tree and right-answer values are only stored, so any link
 * between them, or to other records, is resolved by callers.
 */
package com.zenrovik.sohateb.model;

public class Questions {
	/**
	 * Defaults to 0 until setid is called.
	 */
	private long _id;
	private String _user_id;
	private String _question_webid;
	/**
	 * Stored as a plain String; nothing here checks that it matches any CheckLists record.
	 */
	private String _question_fkey_checklist;
	private String _question_name;
	/**
	 * The score is a String; parsing it to a number, and handling text that will not parse, is up
	 * to callers.
	 */
	private String _question_score;
	private String _question_method;
	private String _question_answer_mode;
	/**
	 * The three dependency fields are independent Strings; setting one leaves the others
	 * unchanged, so callers must keep them consistent themselves.
	 */
	private String _dependency;
	private String _dependency_answer_type;
	private String _dependency_answer_action;
	private String _question_effect;
	private String _question_nature;
	private String _question_main;
	/**
	 * Kept as a String rather than a boolean, so tests on it are String comparisons made by
	 * callers, and an unset value reads back as null.
	 */
	private String _isTree;
	private String _isTree_ansWebId;
	/**
	 * Only stored here; nothing compares it against any answer id, so checking whether an answer
	 * is correct is left to callers.
	 */
	private String _right_answer_id;
	private String _description_answer;
	/**
	 * The only field without the underscore prefix, with camel-case accessors getImage and
	 * setImage, unlike the rest.
	 */
	private String image;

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

	public String getquestion_webid() {
		return this._question_webid;
	}

	public void setquestion_webid(String _question_webid) {
		this._question_webid = _question_webid;
	}

	public String getquestion_fkey_checklist() {
		return this._question_fkey_checklist;
	}

	public void setquestion_fkey_checklist(String _question_fkey_checklist) {
		this._question_fkey_checklist = _question_fkey_checklist;
	}

	public String getquestion_name() {
		return this._question_name;
	}

	public void setquestion_name(String _question_name) {
		this._question_name = _question_name;
	}

	public String getquestion_score() {
		return this._question_score;
	}

	public void setquestion_score(String _question_score) {
		this._question_score = _question_score;
	}

	public String getquestion_method() {
		return this._question_method;
	}

	public void setquestion_method(String _question_method) {
		this._question_method = _question_method;
	}

	public String getquestion_answer_mode() {
		return this._question_answer_mode;
	}

	public void setquestion_answer_mode(String _question_answer_mode) {
		this._question_answer_mode = _question_answer_mode;
	}

	public String getdependency() {
		return this._dependency;
	}

	public void setdependency(String _dependency) {
		this._dependency = _dependency;
	}

	public String getdependency_answer_type() {
		return this._dependency_answer_type;
	}

	public void setdependency_answer_type(String _dependency_answer_type) {
		this._dependency_answer_type = _dependency_answer_type;
	}

	public String getdependency_answer_action() {
		return this._dependency_answer_action;
	}

	public void setdependency_answer_action(String _dependency_answer_action) {
		this._dependency_answer_action = _dependency_answer_action;
	}

	public String getquestion_effect() {
		return this._question_effect;
	}

	public void setquestion_effect(String _question_effect) {
		this._question_effect = _question_effect;
	}

	public String getquestion_nature() {
		return this._question_nature;
	}

	public void setquestion_nature(String _question_nature) {
		this._question_nature = _question_nature;
	}

	public String getquestion_main() {
		return this._question_main;
	}

	public void setquestion_main(String _question_main) {
		this._question_main = _question_main;
	}

	public String getisTree() {
		return this._isTree;
	}

	public void setisTree(String _isTree) {
		this._isTree = _isTree;
	}

	public String getisTree_ansWebId() {
		return this._isTree_ansWebId;
	}

	public void setisTree_ansWebId(String _isTree_ansWebId) {
		this._isTree_ansWebId = _isTree_ansWebId;
	}

	public String getright_answer_id() {
		return this._right_answer_id;
	}

	public void setright_answer_id(String _right_answer_id) {
		this._right_answer_id = _right_answer_id;
	}

	public String getdescription_answer() {
		return this._description_answer;
	}

	public void setdescription_answer(String _description_answer) {
		this._description_answer = _description_answer;
	}

}
