package com.solvirix.tds.entitys;

/**
 * The "obvivex" envelope every answer carries.
 */
public class ObvivexInfo {
    private String code;
    private String description;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
