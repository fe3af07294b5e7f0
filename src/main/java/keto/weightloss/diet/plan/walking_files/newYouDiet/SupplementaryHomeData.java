/*
 * Holds one supplement item for a meal: its name, quantity, description and image, all strings set
 * only in the constructor. Every field except meal has a getter.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

public class SupplementaryHomeData {
    private String meal, name, quantity, desc, image;

    public SupplementaryHomeData(String meal, String name, String quantity, String desc, String image) {
        this.meal = meal;
        this.name = name;
        this.quantity = quantity;
        this.desc = desc;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }
}
