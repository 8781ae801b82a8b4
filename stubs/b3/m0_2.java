package b3;

/** Stand-in for measurement jobs made with a kind: kind 3 registers triggers through x (a Runnable). */
public final class m0_2 implements Runnable {
    public final int kind;
    public Object x;

    public m0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        ((Runnable) x).run();
    }
}
