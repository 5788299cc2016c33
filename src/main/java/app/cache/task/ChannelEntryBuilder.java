package app.cache.task;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects weighted choices (ChannelEntry weight and value) for a weighted draw.
 */
public final class ChannelEntryBuilder {
    public final List<ChannelEntry> entries = new ArrayList<>();
}
