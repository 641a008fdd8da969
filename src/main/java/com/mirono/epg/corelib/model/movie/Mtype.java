package com.mirono.epg.corelib.model.movie;

/**
 * A search category: type code and display name.
 */
public class Mtype {
    String type;
    String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
