package W;

/** Stand-in for a drag helper: n(state) sets its drag state (0 idle). */
public class d {
    public int state;

    public void n(int dragState) {
        state = dragState;
    }
}
