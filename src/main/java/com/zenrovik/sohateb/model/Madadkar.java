/*
 * Holds one provider row built by hand from strings rather than parsed by Gson; the fields are set
 * only in the constructor and read through getters, so an instance never changes after
 * construction.
 */
package com.zenrovik.sohateb.model;

/**
 * A provider offering a variety, with the price they ask for it. Picture and phone may be "".
 */
public class Madadkar {
    private String provider_id;
    private String name;
    private String lname;
    private String pic;
    private String price;
    private String phone;

    /**
     * Stores the names under shorter fields: first_name becomes name, last_name lname and picture
     * pic. Values are kept as given, including null, with no checks.
     */
    public Madadkar(String provider_id, String variety_id, String first_name, String last_name,
                    String picture, String price, String phone) {
        this.provider_id = provider_id;
        this.name = first_name;
        this.lname = last_name;
        this.pic = picture;
        this.price = price;
        this.phone = phone;
    }

    public String getProvider_id() {
        return provider_id;
    }

    public String getName() {
        return name;
    }

    public String getLname() {
        return lname;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public String getPhone() {
        return phone;
    }
}
