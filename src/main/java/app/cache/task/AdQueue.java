package app.cache.task;

import com.obvavo.ads.core.conf.AdChannelGameDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The channels (placements) of one ad format, tried in turn: next() goes round the list, starting
 * after the channel last given or marked used, so every channel comes up once per round.
 */
public final class AdQueue implements AdSource {
    public final List<ChannelEntry> items;
    private int cursor;

    public AdQueue(List<AdChannelGameDTO> channels) {
        List<ChannelEntry> list = new ArrayList<>();
        for (AdChannelGameDTO channel : channels) {
            list.add(new ChannelEntry(1, channel));
        }
        items = Collections.unmodifiableList(list);
    }

    @Override
    public List<ChannelEntry> getEntries() {
        return items;
    }

    /** The next channel, or null when the queue is empty. */
    @Override
    public synchronized AdChannelGameDTO next() {
        if (items.isEmpty()) {
            return null;
        }
        AdChannelGameDTO channel = (AdChannelGameDTO) items.get(cursor % items.size()).value;
        cursor = (cursor + 1) % items.size();
        return channel;
    }

    /** Moves the turn past this channel (just shown or failed), so the next round starts after it. */
    public synchronized void markUsed(AdChannelGameDTO channel) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).value == channel) {
                cursor = (i + 1) % items.size();
                return;
            }
        }
    }
}
