package app.cache.task;

import com.obvavo.ads.core.conf.AdChannelGameDTO;

import java.util.List;

/**
 * Channels as the load and show loops read them: the entries (ChannelEntry values are
 * AdChannelGameDTO) and the next channel in turn. AdQueue is the one implementation.
 */
public interface AdSource {

    List<ChannelEntry> getEntries();

    AdChannelGameDTO next();
}
