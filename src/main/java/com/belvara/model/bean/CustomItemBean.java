/*
 * Plain mutable holder for one item: a description, an int icon value and three boolean flags,
 * isEmpty, isH and isS. Nothing is initialised, so flags start false, icon 0 and description null.
 */
package com.belvara.model.bean;

public class CustomItemBean {
    private boolean isEmpty;
    private String description;
    private boolean isH;
    private boolean isS;
    private int icon;

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isH() {
        return isH;
    }

    public void setH(boolean h) {
        isH = h;
    }

    public boolean isS() {
        return isS;
    }

    public void setS(boolean s) {
        isS = s;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
