package buffer;

/**
 * Byte array with a read position and a limit; values are read big-endian.
 */
public final class ParsableBuffer {
    public byte[] data;
    private int position;
    private int limit;

    public ParsableBuffer(int limit) {
        this.data = new byte[limit];
        this.limit = limit;
    }

    /** Rewinds to byte 0 and sets the limit, growing the array if it is too small. */
    public void reset(int limit) {
        if (data.length < limit) {
            data = new byte[limit];
        }
        this.position = 0;
        this.limit = limit;
    }

    public int bytesLeft() {
        return limit - position;
    }

    /** Reads four bytes as an unsigned big-endian value. */
    public long readUnsignedInt() {
        if (bytesLeft() < 4) {
            throw new IndexOutOfBoundsException("4 bytes needed, " + bytesLeft() + " left");
        }
        long value = ((data[position] & 0xFFL) << 24)
                | ((data[position + 1] & 0xFFL) << 16)
                | ((data[position + 2] & 0xFFL) << 8)
                | (data[position + 3] & 0xFFL);
        position += 4;
        return value;
    }
}
