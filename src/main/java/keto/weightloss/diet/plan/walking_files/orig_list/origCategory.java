/*
 * Plain holder for one row's name and quantity strings, read by OrigListAdapter when binding. Both
 * fields start as empty strings, but the constructor overwrites them with whatever is passed, null
 * included.
 */
package keto.weightloss.diet.plan.walking_files.orig_list;

public class origCategory {
    public void setOrigName(String origName) {
        this.origName = origName;
    }

    public String getOrigName() {
        return origName;
    }

    private String origName = "";

    public void setOrigQuantity(String origQuantity) {
        this.origQuantity = origQuantity;
    }

    public String getOrigQuantity() {
        return origQuantity;
    }

    private String origQuantity = "";
    public origCategory(String origName, String origQuantity) {
        this.origName = origName;
        this.origQuantity = origQuantity;
    }
}
