package com.zenvidor.hongyan.android.common.bean;

import java.io.Serializable;

/**
 * A medal: its light image when the user has it (have 1), its dark one otherwise.
 */
public class Medal implements Serializable {
    private int id;
    /**
     * Only 1 counts as owned; any other value, 0 included, shows the dark image.
     */
    private int have;
    private String name;
    private String light;
    private String dark;

    public int getId() {
        return id;
    }

    public int getHave() {
        return have;
    }

    public String getName() {
        return name;
    }

    public String getLight() {
        return light;
    }

    public String getDark() {
        return dark;
    }
}
