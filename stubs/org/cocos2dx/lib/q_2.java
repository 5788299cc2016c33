// Stand-in for one download task of the Cocos engine's downloader (native engine code).
package org.cocos2dx.lib;

public class q_2 {
    /** The downloader that runs the task. */
    public final Cocos2dxDownloader h;
    /** The task's id. */
    public final String j;

    public q_2(Cocos2dxDownloader h, String j) {
        this.h = h;
        this.j = j;
    }
}
