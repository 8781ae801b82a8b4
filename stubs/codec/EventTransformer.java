package codec;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the data transport's payload transformer, made for an owner with a kind: encodes a
 * payload as the UTF-8 bytes of its text form.
 */
public final class EventTransformer {
    public final Object owner;
    public final int kind;

    public EventTransformer(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public byte[] transform(Object payload) {
        return String.valueOf(payload).getBytes(StandardCharsets.UTF_8);
    }
}
