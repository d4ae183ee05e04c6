package com.zenrovik.sohateb.majazi_type.model;

/**
 * A filter attribute as the filter dialog lists it, by its title.
 */
public class Filter {
    private String name;

    public Filter(Integer id, String title, String type) {
        this.name = title;
    }

    public String getName() {
        return name;
    }
}
