/*
 * Mutable serializable card model whose public fields are assigned directly by the row updaters.
 */
package listing;

import java.io.Serializable;

public final class MovieItem implements Serializable {
    public String backgroundImageUrl;
    public String cardImageUrl;
    public String description;
    public String detailUrl;
    public long id;
    public String title;

    /**
     * Leaves out description and detailUrl. With id 3, title "a" and empty image URLs it prints
     * Movie{id=3, title='a', backgroundImageUrl='', cardImageUrl=''}, and any null field prints as
     * null.
     */
    @Override
    public final String toString() {
        long id = this.id;
        String title = this.title;
        String backgroundImageUrl = this.backgroundImageUrl;
        String cardImageUrl = this.cardImageUrl;
        StringBuilder sb = new StringBuilder("Movie{id=");
        sb.append(id);
        sb.append(", title='");
        sb.append(title);
        sb.append("', backgroundImageUrl='");
        sb.append(backgroundImageUrl);
        sb.append("', cardImageUrl='");
        sb.append(cardImageUrl);
        return sb.append("'}").toString();
    }
}
