/*
 * Payload grouping two JSON arrays, sub_categories and products, as Lists of SubCategory and
 * Product, with one Filters object beside them.
 */
package com.zenrovik.sohateb.majazi_type.api_model.cat_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    /**
     * Each list stays null, not empty, when its key is missing, so check it before iterating or
     * calling size().
     */
    @SerializedName("sub_categories")
    @Expose
    private List<SubCategory> subCategories = null;
    @SerializedName("products")
    @Expose
    private List<Product> products = null;
    /**
     * A single object, not a list; null when filters is absent.
     */
    @SerializedName("filters")
    @Expose
    private Filters filters;

    public List<SubCategory> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<SubCategory> subCategories) {
        this.subCategories = subCategories;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public Filters getFilters() {
        return filters;
    }

    public void setFilters(Filters filters) {
        this.filters = filters;
    }

}
