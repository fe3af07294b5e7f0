/*
 * Holds one banner's display data as a serializable bean: a name, an image URL, a db name, a
 * display type and a flag for hiding text. The display type starts as "all" and the flag starts
 * false, so a banner that is never configured still has both values set.
 */
package keto.weightloss.diet.plan.ModelClasses;

import java.io.Serializable;

public class Banner implements Serializable {
    /**
     * Fixing the serialVersionUID keeps saved or passed-along instances readable after
     * recompiling, as long as the fields stay compatible.
     */
    static final long serialVersionUID = 727566175075960653L;

    private String name;
    private boolean displayTextFalse = false;
    private String imgUrl;
    private String dbName;
    /**
     * This default stays in place unless setDisplayType is called, so readers never see null here
     * on a fresh instance.
     */
    private String displayType = "all";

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
}
