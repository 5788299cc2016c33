// Stand-in for the Cocos engine's downloader (native engine code): it keeps the finished
// downloads it is told of instead of handing them to the engine.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxDownloader {
    /** "id taskId errCode path" of each finished download, in order. */
    public static final List<String> finished = new ArrayList<>();

    private final int id;

    public Cocos2dxDownloader(int id) {
        this.id = id;
    }

    /** The downloader's id. */
    public static int idOf(Cocos2dxDownloader downloader) {
        return downloader.id;
    }

    public void nativeOnFinish(int id, String taskId, int errCode, String errStrOrPath, byte[] data) {
        synchronized (finished) {
            finished.add(id + " " + taskId + " " + errCode + " " + errStrOrPath);
        }
    }
}
