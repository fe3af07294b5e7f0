/*
 * Serializable holder for one effect entry: strings for its code, name, author, view count, image
 * and original URLs, sgrad, egrad and a child JSON string, plus a list of tags. Every string
 * starts empty rather than null. setTags fills the tag list from a JSON array, and getViewCount
 * formats its value for display.
 */
package keto.weightloss.diet.plan.walking_files.community;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

public class EffectObject implements Serializable {
    /**
     * Pinning the serialVersionUID means deserialization compares against this fixed value instead
     * of one computed from the class shape.
     */
    static final long serialVersionUID = 727566175075960653L;
    private String effect_code = "";
    private String author = "";
    private String viewCount = "";
    private String effect_name = "";
    private String img_url = "";
    private String original_url = "";
    private String sgrad = "";
    private String egrad = "";
    private String childJsonString = "";
    /**
     * getTags returns this list itself, so changes made by a caller show up in the object.
     */
    private ArrayList<String> tags = new ArrayList<>();

    public String getEffect_code() {
        return effect_code;
    }

    public void setEffect_code(String effect_code) {
        this.effect_code = effect_code;
    }

    public String getEffect_name() {
        return effect_name;
    }

    public void setEffect_name(String effect_name) {
        this.effect_name = effect_name;
    }

    public String getOriginal_url() {
        return original_url;
    }

    public void setOriginal_url(String original_url) {
        this.original_url = original_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getSgrad() {
        return sgrad;
    }

    public void setSgrad(String sgrad) {
        this.sgrad = sgrad;
    }

    public String getEgrad() {
        return egrad;
    }

    public void setEgrad(String egrad) {
        this.egrad = egrad;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getChildJsonString() {
        return childJsonString;
    }

    public void setChildJsonString(String childJsonString) {
        this.childJsonString = childJsonString;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    /**
     * Appends to the existing tags instead of replacing them. Only the first 14 array entries are
     * read, blanks included in that count; each is trimmed and empty ones are dropped. For
     * example, ["a", " ", "b "] adds "a" and "b". A null array does nothing, and an exception
     * keeps the tags added so far.
     */
    public void setTags(JSONArray jsonTagArray) {
        try {
            if (jsonTagArray != null) {
                for (int i = 0; i < jsonTagArray.length() && i < 14; i++) {
                    String tuut = jsonTagArray.getString(i).trim();
                    if (!tuut.isEmpty()) {
                        tags.add(tuut);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty count gets a suffix, so "120" becomes "120 views". An empty or null value is
     * returned unchanged.
     */
    public String getViewCount() {
        try {
            if (viewCount != null && !viewCount.isEmpty()) {
                return viewCount + " views";
            } else {
                return viewCount;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

}
