/*
 * Plain bean holding a display name and an integer code, with getters and setters only. A missing
 * code reads as 0 and a missing name as null.
 */
package com.valtenex.net.gson;

import java.io.Serializable;

/**
 * A selectable dictionary entry (name and its dictionary code) of the profile pickers.
 */
public class DisciplinedGson implements Serializable {
    private String name;
    private int dicCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDicCode() {
        return dicCode;
    }

    public void setDicCode(int dicCode) {
        this.dicCode = dicCode;
    }
}
