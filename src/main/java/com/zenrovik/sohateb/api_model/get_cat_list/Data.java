/*
 * Carries the data object of the category-list response: two arrays, sub_categories and products,
 * deserialized element by element into SubCategory and Product.
 */
package com.zenrovik.sohateb.api_model.get_cat_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    /**
     * Null, not an empty list, when the key is absent or JSON null; check before iterating.
     */
    @SerializedName("sub_categories")
    @Expose
    private List<SubCategory> subCategories = null;
    @SerializedName("products")
    @Expose
    private List<Product> products = null;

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

}
