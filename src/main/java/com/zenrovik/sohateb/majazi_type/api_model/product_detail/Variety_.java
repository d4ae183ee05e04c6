/*
 * Describes one product-detail variety as Gson decodes it, with @SerializedName tying each JSON
 * key, camelCase like productDefineId or snake_case like price_type, to a Java field, and @Expose
 * marking every field for inclusion when Gson filters on that annotation. The class holds no
 * logic: each getter returns its field and each setter overwrites it, so any parsing or checking
 * falls to callers. Fields come in three kinds: a boxed Integer id, Strings carrying numeric or
 * flag values as text, and Object fields whose Java type is set at read time from the JSON value.
 */
package com.zenrovik.sohateb.majazi_type.api_model.product_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Variety_ {

    /**
     * The only numeric field; as a boxed Integer it stays null when the key is absent, and
     * unboxing that null to int throws NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Kept as a String, so comparing it with an Integer id needs a parse first, for example
     * Integer.parseInt("42") gives 42.
     */
    @SerializedName("productDefineId")
    @Expose
    private String productDefineId;
    /**
     * Object fields take Gson's default mapping: null stays null, a string becomes String, true
     * becomes Boolean, a number becomes Double, an object a map and an array a list. A JSON 3
     * therefore reads back as 3.0, and casting it to Integer throws ClassCastException.
     */
    @SerializedName("productDefineColorId")
    @Expose
    private Object productDefineColorId;
    /**
     * Amounts are held as text, so arithmetic needs a parse: "15000" through Long.parseLong gives
     * 15000, while an empty or non-numeric string throws NumberFormatException.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("price_type")
    @Expose
    private String priceType;
    @SerializedName("function_id")
    @Expose
    private Object functionId;
    /**
     * Discount is text like price and is never combined with it in this class; a caller deriving a
     * final amount must parse both.
     */
    @SerializedName("discount")
    @Expose
    private String discount;
    @SerializedName("number")
    @Expose
    private Object number;
    /**
     * The text_html value is stored as received, with no escaping or markup handling here.
     */
    @SerializedName("text_html")
    @Expose
    private String textHtml;
    @SerializedName("waranteeId")
    @Expose
    private Object waranteeId;
    @SerializedName("sentStatusId")
    @Expose
    private Object sentStatusId;
    @SerializedName("market_price")
    @Expose
    private Object marketPrice;
    /**
     * A String, not a Boolean, so any availability test depends on the exact text sent;
     * Boolean.parseBoolean would read "1" as false.
     */
    @SerializedName("is_available")
    @Expose
    private String isAvailable;
    @SerializedName("delivery_timeout")
    @Expose
    private Object deliveryTimeout;
    @SerializedName("img_id")
    @Expose
    private Object imgId;
    @SerializedName("file_id")
    @Expose
    private Object fileId;
    @SerializedName("product_variety_type_id")
    @Expose
    private String productVarietyTypeId;
    /**
     * is_encrypted is likewise a String flag, so the same exact-text caution applies.
     */
    @SerializedName("is_encrypted")
    @Expose
    private String isEncrypted;
    @SerializedName("finish_time")
    @Expose
    private Object finishTime;
    @SerializedName("start_time")
    @Expose
    private Object startTime;
    @SerializedName("class_day")
    @Expose
    private Object classDay;
    /**
     * A JSON 20 arrives here as Double 20.0; ((Number) value).intValue() turns that into 20, but
     * only after checking the value really is a Number.
     */
    @SerializedName("capacity")
    @Expose
    private Object capacity;
    /**
     * Dates and times in these Object fields are not parsed; a JSON string stays a plain String
     * and a null stays null.
     */
    @SerializedName("start_date")
    @Expose
    private Object startDate;
    @SerializedName("finish_date")
    @Expose
    private Object finishDate;
    @SerializedName("duration")
    @Expose
    private Object duration;
    @SerializedName("end_time")
    @Expose
    private Object endTime;
    @SerializedName("score")
    @Expose
    private Object score;
    @SerializedName("pass_score")
    @Expose
    private Object passScore;
    @SerializedName("bbb_link")
    @Expose
    private Object bbbLink;
    @SerializedName("top_amount")
    @Expose
    private Object topAmount;
    @SerializedName("franshis")
    @Expose
    private Object franshis;
    /**
     * Another text amount, needing the same parsing as price.
     */
    @SerializedName("price_per_provider")
    @Expose
    private String pricePerProvider;
    @SerializedName("exam_id")
    @Expose
    private Object examId;
    @SerializedName("feedback_id")
    @Expose
    private String feedbackId;
    @SerializedName("cycle")
    @Expose
    private String cycle;
    @SerializedName("date_range")
    @Expose
    private String dateRange;
    /**
     * count_ability, minimum and maximum are Strings, so comparing them as text gives the wrong
     * order: "10".compareTo("9") is negative. They need parsing before numeric comparison.
     */
    @SerializedName("count_ability")
    @Expose
    private String countAbility;
    @SerializedName("minimum")
    @Expose
    private String minimum;
    @SerializedName("maximum")
    @Expose
    private String maximum;
    @SerializedName("transportation")
    @Expose
    private String transportation;
    @SerializedName("unit_id")
    @Expose
    private String unitId;
    @SerializedName("teacher_id")
    @Expose
    private Object teacherId;
    @SerializedName("books")
    @Expose
    private Object books;
    /**
     * Timestamps are kept as sent, with no format or time zone applied, so date arithmetic needs a
     * parser chosen by the caller.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Unlike the two String timestamps this is an Object, so a non-null value can be any of Gson's
     * generic types.
     */
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;

    /**
     * The accessors below are pass-throughs; none copy, trim or validate, and a setter given null
     * simply clears its field.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getProductDefineId() {
        return productDefineId;
    }

    public void setProductDefineId(String productDefineId) {
        this.productDefineId = productDefineId;
    }

    public Object getProductDefineColorId() {
        return productDefineColorId;
    }

    /**
     * Object setters accept any type, so code that later casts a getter's result must agree with
     * whatever was stored.
     */
    public void setProductDefineColorId(Object productDefineColorId) {
        this.productDefineColorId = productDefineColorId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public Object getFunctionId() {
        return functionId;
    }

    public void setFunctionId(Object functionId) {
        this.functionId = functionId;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public Object getNumber() {
        return number;
    }

    public void setNumber(Object number) {
        this.number = number;
    }

    public String getTextHtml() {
        return textHtml;
    }

    public void setTextHtml(String textHtml) {
        this.textHtml = textHtml;
    }

    public Object getWaranteeId() {
        return waranteeId;
    }

    public void setWaranteeId(Object waranteeId) {
        this.waranteeId = waranteeId;
    }

    public Object getSentStatusId() {
        return sentStatusId;
    }

    public void setSentStatusId(Object sentStatusId) {
        this.sentStatusId = sentStatusId;
    }

    public Object getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(Object marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(String isAvailable) {
        this.isAvailable = isAvailable;
    }

    public Object getDeliveryTimeout() {
        return deliveryTimeout;
    }

    public void setDeliveryTimeout(Object deliveryTimeout) {
        this.deliveryTimeout = deliveryTimeout;
    }

    public Object getImgId() {
        return imgId;
    }

    public void setImgId(Object imgId) {
        this.imgId = imgId;
    }

    public Object getFileId() {
        return fileId;
    }

    public void setFileId(Object fileId) {
        this.fileId = fileId;
    }

    public String getProductVarietyTypeId() {
        return productVarietyTypeId;
    }

    public void setProductVarietyTypeId(String productVarietyTypeId) {
        this.productVarietyTypeId = productVarietyTypeId;
    }

    public String getIsEncrypted() {
        return isEncrypted;
    }

    public void setIsEncrypted(String isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    public Object getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Object finishTime) {
        this.finishTime = finishTime;
    }

    public Object getStartTime() {
        return startTime;
    }

    public void setStartTime(Object startTime) {
        this.startTime = startTime;
    }

    public Object getClassDay() {
        return classDay;
    }

    public void setClassDay(Object classDay) {
        this.classDay = classDay;
    }

    public Object getCapacity() {
        return capacity;
    }

    public void setCapacity(Object capacity) {
        this.capacity = capacity;
    }

    public Object getStartDate() {
        return startDate;
    }

    public void setStartDate(Object startDate) {
        this.startDate = startDate;
    }

    public Object getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(Object finishDate) {
        this.finishDate = finishDate;
    }

    public Object getDuration() {
        return duration;
    }

    public void setDuration(Object duration) {
        this.duration = duration;
    }

    public Object getEndTime() {
        return endTime;
    }

    public void setEndTime(Object endTime) {
        this.endTime = endTime;
    }

    public Object getScore() {
        return score;
    }

    public void setScore(Object score) {
        this.score = score;
    }

    public Object getPassScore() {
        return passScore;
    }

    public void setPassScore(Object passScore) {
        this.passScore = passScore;
    }

    public Object getBbbLink() {
        return bbbLink;
    }

    public void setBbbLink(Object bbbLink) {
        this.bbbLink = bbbLink;
    }

    public Object getTopAmount() {
        return topAmount;
    }

    public void setTopAmount(Object topAmount) {
        this.topAmount = topAmount;
    }

    public Object getFranshis() {
        return franshis;
    }

    public void setFranshis(Object franshis) {
        this.franshis = franshis;
    }

    public String getPricePerProvider() {
        return pricePerProvider;
    }

    public void setPricePerProvider(String pricePerProvider) {
        this.pricePerProvider = pricePerProvider;
    }

    public Object getExamId() {
        return examId;
    }

    public void setExamId(Object examId) {
        this.examId = examId;
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getDateRange() {
        return dateRange;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    public String getCountAbility() {
        return countAbility;
    }

    public void setCountAbility(String countAbility) {
        this.countAbility = countAbility;
    }

    public String getMinimum() {
        return minimum;
    }

    public void setMinimum(String minimum) {
        this.minimum = minimum;
    }

    public String getMaximum() {
        return maximum;
    }

    public void setMaximum(String maximum) {
        this.maximum = maximum;
    }

    public String getTransportation() {
        return transportation;
    }

    public void setTransportation(String transportation) {
        this.transportation = transportation;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public Object getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(Object teacherId) {
        this.teacherId = teacherId;
    }

    public Object getBooks() {
        return books;
    }

    public void setBooks(Object books) {
        this.books = books;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Object getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

}
