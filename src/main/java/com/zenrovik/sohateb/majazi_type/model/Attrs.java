package com.zenrovik.sohateb.majazi_type.model;

/**
 * One value of a filter attribute, with the id of the attribute it belongs to and whether the
 * user has checked it.
 */
public class Attrs {
    private Integer id;
    private String name;
    private boolean checked;

    public Attrs(Integer id, String name, boolean checked, String type) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
