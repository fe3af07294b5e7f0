/*
 * Holds one recipe collection for display: its name, image URL, deeplink, display type, added time
 * and its following and recipe counts. The counts start at 0 and the added time at "0".
 * getImgResource does not return a stored value; each call picks a random drawable from a fixed
 * local array.
 */
package keto.weightloss.diet.plan.ModelClasses;

import java.io.Serializable;
import java.util.Random;

import keto.weightloss.diet.plan.R;

public class Collection implements Serializable {
    static final long serialVersionUID = 727566175075960653L;
    /**
     * This table is used only by getImgResource, and its first and last entries refer to the same
     * drawable.
     */
    private int[] imgResource = {R.drawable.planner_bbq_party, R.drawable.planner_bday_shadow,R.drawable.planner_morning,R.drawable.planner_dinner, R.drawable.planner_lunch,R.drawable.planner_bbq_party};
    private String name;
    private boolean displayTextFalse = false;
    private String imgUrl = "";
    private String deeplink;
    private String displayType = "all";
    /**
     * The added time is stored as a string and kept exactly as given; no code here parses or
     * validates it.
     */
    private String added_time = "0";
    private int followingCount = 0;
    private int recipeCount = 0;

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

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    /**
     * nextInt(length - 1) returns a value from 0 up to length - 2. With six entries, that means
     * indexes 0 to 4. A new Random is made on each call, so two calls on the same object can
     * return different drawables.
     */
    public int getImgResource() {
        int randomnumberIndex = new Random().nextInt((imgResource.length - 1));
        return imgResource[randomnumberIndex];
    }

    public int getRecipeCount() {
        return recipeCount;
    }

    public void setRecipeCount(int recipeCount) {
        this.recipeCount = recipeCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getAdded_time() {
        return added_time;
    }

    public void setAdded_time(String added_time) {
        this.added_time = added_time;
    }
}
