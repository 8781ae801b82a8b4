package P1;

/**
 * Stand-in for Play Billing (answers unpaid): the result a billing call reports. Field b and
 * responseCode both hold the response code (0 OK, 1 user canceled, 7 already owned, 8 not owned).
 */
public final class e_2 {
    public final int b;
    public final int responseCode;

    public e_2(int code) {
        this.b = code;
        this.responseCode = code;
    }
}
