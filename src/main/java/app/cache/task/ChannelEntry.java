package app.cache.task;

/**
 * One weighted entry: a channel of an AdQueue (weight 1) or a choice of a ChannelEntryBuilder.
 */
public final class ChannelEntry<T> {
    public final int weight;
    public final T value;

    public ChannelEntry(int weight, T value) {
        this.weight = weight;
        this.value = value;
    }
}
