// Stand-in for one download task of the Cocos engine's downloader (native engine code).
package org.cocos2dx.lib;

public class DownloadTask {
    /** The downloader that runs the task. */
    public final Cocos2dxDownloader downloader;
    /** The downloaded file's URL. */
    public final String url;

    public DownloadTask(Cocos2dxDownloader downloader, String url) {
        this.downloader = downloader;
        this.url = url;
    }
}
