package b3;

/** Stand-in for a measurement upload component. */
public final class s1_2 extends Component {
    public s1_2(x1 owner) {
        super(owner);
    }
}
