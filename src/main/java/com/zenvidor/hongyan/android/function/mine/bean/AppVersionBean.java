package com.zenvidor.hongyan.android.function.mine.bean;

/**
 * The newest client version: its code and name, what changed, whether the update is forced
 * (1) and where to download it.
 */
public class AppVersionBean {
    private int version_code;
    private String version_name;
    private String update_content;
    /**
     * 1 forces the update; any other value, including 0 when the key is absent, leaves it
     * optional.
     */
    private int force;
    private String download;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getUpdate_content() {
        return update_content;
    }

    public int getForce() {
        return force;
    }

    public String getDownload() {
        return download;
    }
}
