package app.cache.task;

/**
 * One weighted entry: a channel (AdChannelGameDTO) of an AdQueue, weight 1, or a choice of a
 * ChannelEntryBuilder.
 */
public final class ChannelEntry {
    public final int weight;
    public final Object value;

    public ChannelEntry(int weight, Object value) {
        this.weight = weight;
        this.value = value;
    }
}
