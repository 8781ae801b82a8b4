package b3;

/** Stand-in for the measurement upload's settings: C is the first-seen time (0 until set). */
public final class j1_2 extends Component {
    /** A stored long. */
    public static final class LongSetting {
        private long value;

        public long g() {
            return value;
        }

        public void h(long newValue) {
            value = newValue;
        }
    }

    public final LongSetting C = new LongSetting();

    public j1_2(x1 owner) {
        super(owner);
    }
}
