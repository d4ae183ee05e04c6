/*
 * Maps the data object of the user response into one flat set of String fields, each filled from
 * its own snake_case JSON key. No field is typed or parsed beyond String, so a missing key leaves
 * null and numeric or date values must be converted by the caller.
 */
package com.zenrovik.sohateb.api_model.get_user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    /**
     * phone and phone2 are separate keys, filled independently.
     */
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("phone2")
    @Expose
    private String phone2;
    /**
     * Kept as the raw string; its values are not mapped to any enum.
     */
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * A String keeps any leading zeros a numeric type would lose.
     */
    @SerializedName("national_code")
    @Expose
    private String nationalCode;
    /**
     * Stored as received; date logic must parse it.
     */
    @SerializedName("birthday")
    @Expose
    private String birthday;
    /**
     * Raw string, not validated here.
     */
    @SerializedName("blood_type")
    @Expose
    private String bloodType;
    /**
     * base_insurance and supplementary_insurance are read from separate keys, and either may be
     * null.
     */
    @SerializedName("base_insurance")
    @Expose
    private String baseInsurance;
    /**
     * address is free text, kept whole in one field.
     */
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("supplementary_insurance")
    @Expose
    private String supplementaryInsurance;
    /**
     * first_name and last_name are separate fields; joining them for display is left to the
     * caller.
     */
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    /**
     * Not validated for format here.
     */
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * A string value; loading the image from it is left to the caller.
     */
    @SerializedName("profile_pic")
    @Expose
    private String profilePic;
    /**
     * Unlike most fields here, the Java name keeps the JSON's snake_case, and so do its accessors
     * getPostal_code and setPostal_code.
     */
    @SerializedName("postal_code")
    @Expose
    private String postal_code;
    /**
     * Also keeps the snake_case name, with accessors getReference_code and setReference_code.
     */
    @SerializedName("reference_code")
    @Expose
    private String reference_code;
    /**
     * credit is a String, so arithmetic needs parsing, and a null or malformed value makes that
     * parse throw.
     */
    @SerializedName("credit")
    @Expose
    private String credit;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public void setNationalCode(String nationalCode) {
        this.nationalCode = nationalCode;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public String getBaseInsurance() {
        return baseInsurance;
    }

    public void setBaseInsurance(String baseInsurance) {
        this.baseInsurance = baseInsurance;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSupplementaryInsurance() {
        return supplementaryInsurance;
    }

    public void setSupplementaryInsurance(String supplementaryInsurance) {
        this.supplementaryInsurance = supplementaryInsurance;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }

    public String getReference_code() {
        return reference_code;
    }

    public void setReference_code(String reference_code) {
        this.reference_code = reference_code;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

}
