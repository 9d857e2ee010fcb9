/*
 * Holds the upgrade fields taken from the version XML. Each field has a setter, so a parser can
 * fill it field by field. Callers read type to decide whether an update exists, and url and
 * contents to offer it.
 */
package com.solvirix.tds.entitys;

/**
 * The upgrade element of the version XML.
 */
public class VersionInfo {
    private String changes;
    private String newVersion;
    private String type;
    private String url;
    private String contents;

    public void setChanges(String changes) {
        this.changes = changes;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    /** "0" or "-1": no update. */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
