/*
 * Groups one priced variety's data, fifteen String values and a List of Madadkar, into a mutable
 * holder filled by a single constructor call. Unlike the other model classes, it has no
 * no-argument constructor, so every instance must be created with all sixteen values supplied in
 * order. Getters and setters then read or replace each value one at a time, without any checks.
 */
package com.zenrovik.sohateb.model;

import java.util.List;

public class ListPrice {
    /**
     * These String fields have no access modifier, so other classes in the same package can read
     * or change them directly, bypassing the setters.
     */
    String variety_id;
    /**
     * Price and the other amount and limit values are all Strings; nothing here converts them, so
     * arithmetic such as comparing minimum with maximum needs parsing by the caller.
     */
    String price;
    String variety_name;
    String pic;
    String original_price;
    String discount;
    String top_amount;
    String franshis;
    String type;
    String date_range;
    String count_ability;
    String minimum;
    String maximum;
    String unit_id;
    String unit_title;

    /**
     * Private, unlike the other fields, so it is reachable only through getArrayData and
     * setArrayData.
     */
    private List<Madadkar> arrayData;


    /**
     * All parameters but the last are Strings, so passing two of them in swapped order still
     * compiles; the argument order must match this parameter list exactly, for example price
     * second and variety_name third.
     */
    public ListPrice(String variety_id, String price, String variety_name, String pic,
                     String original_price, String discount, String top_amount, String franshis, String type, String date_range, String count_ability, String minimum, String maximum,String unit_id,String unit_title,List<Madadkar>  arrayData) {
        this.variety_id = variety_id;
        this.price = price;
        this.variety_name = variety_name;
        this.pic = pic;
        this.original_price = original_price;
        this.discount = discount;
        this.top_amount = top_amount;
        this.franshis = franshis;
        this.type = type;
        this.date_range = date_range;
        this.count_ability = count_ability;
        this.minimum = minimum;
        this.maximum = maximum;
        this.unit_id = unit_id;
        this.unit_title = unit_title;
        // The caller's list reference is kept as is, not copied, so later changes to that list
        // show through getArrayData; a null argument is stored as null.
        this.arrayData = arrayData;
    }

    public List<Madadkar> getArrayData() {
        return arrayData;
    }

    public void setArrayData(List<Madadkar> arrayData) {
        this.arrayData = arrayData;
    }

    public String getDate_range() {
        return date_range;
    }

    public void setDate_range(String date_range) {
        this.date_range = date_range;
    }

    public String getCount_ability() {
        return count_ability;
    }

    public void setCount_ability(String count_ability) {
        this.count_ability = count_ability;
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

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getUnit_title() {
        return unit_title;
    }

    public void setUnit_title(String unit_title) {
        this.unit_title = unit_title;
    }

    public String getVariety_id() {
        return variety_id;
    }

    public void setVariety_id(String variety_id) {
        this.variety_id = variety_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVariety_name() {
        return variety_name;
    }

    public void setVariety_name(String variety_name) {
        this.variety_name = variety_name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTop_amount() {
        return top_amount;
    }

    public void setTop_amount(String top_amount) {
        this.top_amount = top_amount;
    }

    public String getFranshis() {
        return franshis;
    }

    public void setFranshis(String franshis) {
        this.franshis = franshis;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
