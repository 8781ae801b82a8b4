/*
 * Only keeps its seven parts; unlike the library's factory, it builds no uploader.
 */
package factories;

/** Stand-in for the data transport's uploader factory: the seven parts an uploader is built from. */
public final class UploaderFactory {
    public final Object firstSource;
    public final Object secondSource;
    public final Object thirdSource;
    public final Object fourthSource;
    public final Object scheduler;
    public final Object guard;
    public final Object config;

    public UploaderFactory(Object firstSource, Object secondSource, Object thirdSource, Object fourthSource,
            Object scheduler, Object guard, Object config) {
        this.firstSource = firstSource;
        this.secondSource = secondSource;
        this.thirdSource = thirdSource;
        this.fourthSource = fourthSource;
        this.scheduler = scheduler;
        this.guard = guard;
        this.config = config;
    }
}
