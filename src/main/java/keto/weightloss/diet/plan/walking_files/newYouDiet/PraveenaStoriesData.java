/*
 * Data for one story entry: an id, a name, icon and corner-image addresses and a border colour,
 * all strings fixed by the constructor.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

public class PraveenaStoriesData {
    /**
     * The border colour is kept as text, and turning it into a colour value is left to the caller.
     */
    private String id, name, iconUrl, cornerImageUrl, borderColor;

    public PraveenaStoriesData(String id, String name, String iconUrl, String cornerImageUrl, String borderColor) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.cornerImageUrl = cornerImageUrl;
        this.borderColor = borderColor;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCornerImageUrl() {
        return cornerImageUrl;
    }

    public String getBorderColor() {
        return borderColor;
    }
}
