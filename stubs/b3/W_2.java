package b3;

/** Stand-in for the measurement upload's job scheduler: a is the uploader it starts. */
public final class W_2 {
    public final x1 a;

    public W_2(x1 uploader) {
        this.a = uploader;
    }
}
