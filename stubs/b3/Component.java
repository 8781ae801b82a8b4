package b3;

/** Stand-in for a measurement upload component: y() initializes it once and counts it on its owner. */
public class Component {
    public final x1 owner;
    public boolean initialized;

    public Component(x1 owner) {
        this.owner = owner;
    }

    public void y() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        initialized = true;
        owner.N++;
    }

    /** Checks that it is initialized. */
    public void t() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public void x() {
        t();
    }

    public MeasurementLog zzj() {
        return owner.zzj();
    }
}
