/*
 * Holds four mutable strings, a diet's name, app id, image and description, with plain getters and
 * setters, and implements Serializable so instances can go through Java serialization.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet.OtherPlans;

import java.io.Serializable;

public class OtherAppPlansData implements Serializable {
    /**
     * Nothing is validated or defaulted: the constructor and setters store whatever they receive,
     * nulls included, and the getters return it unchanged.
     */
    private String dietName, appId, dietImage, dietDesc;

    public OtherAppPlansData(String dietName, String appId, String dietImage, String dietDesc) {
        this.dietName = dietName;
        this.appId = appId;
        this.dietImage = dietImage;
        this.dietDesc = dietDesc;
    }

    public String getDietName() {
        return dietName;
    }

    public void setDietName(String dietName) {
        this.dietName = dietName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDietImage() {
        return dietImage;
    }

    public void setDietImage(String dietImage) {
        this.dietImage = dietImage;
    }

    public String getDietDesc() {
        return dietDesc;
    }

    public void setDietDesc(String dietDesc) {
        this.dietDesc = dietDesc;
    }
}
