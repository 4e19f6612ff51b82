/*
 * Holds one version-check reply as four plain fields with getters and setters; nothing is parsed
 * or checked, so a new instance reads null text and force false until its setters run.
 */
package com.belvara.model.bean;

/**
 * The newest app version (a version code as text) and whether updating is forced.
 */
public class CheckVersionBean {

    /**
     * Kept as text, so a caller comparing versions must parse it first.
     */
    private String version;
    private String title;
    private String describe;
    private boolean force;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
