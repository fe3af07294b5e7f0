/*
 * A plain holder that CommentsDataSource.getAllComments fills, one per recipe. toString gives the
 * comma-joined ingredients, so a list that shows these objects shows those ingredients.
 */
package keto.weightloss.diet.plan.Data;

/**
 * A recipe in the shopping list: its ingredients (comma separated), recipe name, recipe code and checked flags
 */
public class Comment {
    /**
     * From getAllComments: the smallest row id among the recipe's rows.
     */
    private long id;
    private String comment;
    private String cat;
    private String url;
    /**
     * Comma-joined checked flags of the recipe's rows; rows whose flag is null add nothing, as
     * group_concat skips null values.
     */
    private String check;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String geturl() {
        return url;
    }

    public void seturl(String url) {
        this.url = url;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    @Override
    public String toString() {
        return comment;
    }
}
