package com.zenrovik.sohateb.model;

/**
 * One choice of the order feedback lists; it starts unselected.
 */
public class Feedback {
    private String name;
    private boolean selected;

    public Feedback(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
