package b3;

/** Stand-in for a measurement upload component made with a kind. */
public final class S_2 extends Component {
    public final int kind;

    public S_2(x1 owner, int kind) {
        super(owner);
        this.kind = kind;
    }
}
