package widget;

/** Stand-in for a drag helper: setDragState(state) sets its drag state (0 idle). */
public class DragHelper {
    public int state;

    public void setDragState(int dragState) {
        state = dragState;
    }
}
