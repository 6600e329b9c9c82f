// Stand-in for the Danale player's source of a recording file on the phone.
package com.danale.player.entity;

import android.content.Context;

public class LocalRecord {
    private Context context;
    private String filePath;
    private String id;

    public void setContext(Context context) {
        this.context = context;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
