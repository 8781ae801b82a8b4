package measurement;

/** Stand-in for the measurement engagement timer's end step: run() records that it ran. */
public final class TimerEndStep {
    public int runs;

    public void run() {
        runs++;
    }
}
