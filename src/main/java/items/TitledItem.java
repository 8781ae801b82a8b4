package items;

import androidx.leanback.widget.HeaderItem;

/**
 * Two small classes merged into one, told apart by kind: with kind 8 a leanback row header
 * carrying its title as the header name; with kind 3 the acknowledge-purchase parameters, whose
 * purchase token is set and read under any of the names title, value or x (one stored value).
 */
public final class TitledItem extends HeaderItem {
    public final int kind;
    private String purchaseToken;

    public TitledItem(String name, int kind) {
        super(name);
        this.kind = kind;
    }

    public TitledItem(int kind) {
        this(null, kind);
    }

    /** Kind 3: the purchase token to acknowledge. */
    public String getTitle() {
        return purchaseToken;
    }

    public void setTitle(String token) {
        this.purchaseToken = token;
    }

    public String getValue() {
        return purchaseToken;
    }

    public void setValue(String token) {
        this.purchaseToken = token;
    }

    public String getX() {
        return purchaseToken;
    }

    public void setX(String token) {
        this.purchaseToken = token;
    }
}
