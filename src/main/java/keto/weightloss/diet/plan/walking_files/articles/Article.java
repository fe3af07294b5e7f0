/*
 * Holds one article's data as a serializable bean: title, image link, database name, share link,
 * child-category and image lists, ID, hashtags and display settings. Each setter stores its value
 * as given except setHashtags, which turns a list-like string into space-separated words.
 */
package keto.weightloss.diet.plan.walking_files.articles;

import java.io.Serializable;
import java.util.ArrayList;

public class Article implements Serializable {
    /**
     * A fixed version ID keeps Java serialization of saved instances working as long as it is
     * unchanged.
     */
    static final long serialVersionUID = 727566175075960653L;

    private String name;
    private String imgUrl;
    private String dbName;
    private String shareUrl;
    /**
     * Both lists are kept by reference, so a caller's later changes to them show through here.
     */
    private ArrayList<String> childCatArrayList;
    private ArrayList<String> imgArrayList;
    private String ID;
    private String hashtags;

    /**
     * Stays "all" until setDisplayType is called.
     */
    private String displayType = "all";
    private boolean displayTextFalse = false;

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

    public ArrayList<String> getChildCatArrayList() {
        return childCatArrayList;
    }

    public void setChildCatArrayList(ArrayList<String> childCatArrayList) {
        this.childCatArrayList = childCatArrayList;
    }

    public ArrayList<String> getImgArrayList() {
        return imgArrayList;
    }

    public void setImgArrayList(ArrayList<String> imgArrayList) {
        this.imgArrayList = imgArrayList;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getHashtags() {
        return hashtags;
    }

    public void setHashtags(String hashtags) {
        try {
            // For example, ["keto","diet"] becomes keto diet: commas become spaces, and brackets
            // and quotes are dropped.
            this.hashtags = hashtags.replace(",", " ").replace("]", "").replace("[", "").replace("\"", "");
        } catch (Exception e) {
            e.printStackTrace();
            // A null argument makes replace throw, so hashtags becomes an empty string rather than
            // null.
            this.hashtags = "";
        }
    }


}
