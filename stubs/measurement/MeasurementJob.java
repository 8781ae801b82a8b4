package measurement;

/** Stand-in for measurement jobs made with a kind: kind 3 registers triggers through action (a Runnable). */
public final class MeasurementJob implements Runnable {
    public final int kind;
    public Object action;

    public MeasurementJob(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        ((Runnable) action).run();
    }
}
