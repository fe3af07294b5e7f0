/*
 * Holds one article category: author, title, numeric id, image and description. Each field has a
 * plain getter and setter, and there is no validation or null check.
 */
package keto.weightloss.diet.plan.walking_files.articles;

class articleCategory {
    private String Author;
    private String Title;
    private int Id;

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    private String discription;
    private String image;


    /**
     * Image comes before description in the parameter list; both are Strings, so swapped arguments
     * still compile.
     */
    public articleCategory(String author, String title, int id, String image, String description) {
        this.Author = author;
        this.Title = title;
        this.Id = id;
        this.image = image;
        this.discription = description;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
