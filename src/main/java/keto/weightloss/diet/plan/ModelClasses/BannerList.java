/*
 * Holds the same banner display fields as a single banner, plus a list of Category children, so
 * one serializable object can carry a banner and the categories it groups. The child list stays
 * null until setChildCatArrayList is called. Serializing the object also serializes each Category
 * in the list, which is why Category is Serializable too.
 */
package keto.weightloss.diet.plan.ModelClasses;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerList implements Serializable {
    static final long serialVersionUID = 727566175075960653L;
    private String name;
    private boolean displayTextFalse = false;
    private String imgUrl;
    private String dbName;
    private String displayType = "all";
    /**
     * Callers must null-check this list, because nothing here creates it.
     */
    private ArrayList<Category> childCatArrayList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDisplayTextFalse() {
        return displayTextFalse;
    }

    public void setDisplayTextFalse(boolean displayTextFalse) {
        this.displayTextFalse = displayTextFalse;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    /**
     * The stored list itself is returned, so any change a caller makes to it shows up in this
     * banner.
     */
    public ArrayList<Category> getChildCatArrayList() {
        return childCatArrayList;
    }

    public void setChildCatArrayList(ArrayList<Category> childCatArrayList) {
        this.childCatArrayList = childCatArrayList;
    }
}
