/*
 * Carries the fields of one software-upgrade check: two flags, a download link, a version string
 * and number, and a list of text lines. Each is set and read through plain accessors with no
 * checks or copying.
 */
package com.alvovik.model.basemodel;

import java.util.List;

public class SoftUpgradeViewModel {
    /**
     * The boolean accessors use getIs/setIs rather than is/set, so bean-style introspection sees
     * properties named isForceUpdate and isLatest. Both default to false when never set, and
     * versionNum defaults to 0.
     */
    private boolean isForceUpdate;
    private boolean isLatest;
    private String downloadUrl;
    private String version;
    private int versionNum;
    private List<String> softUpgradeContents;


    public boolean getIsForceUpdate() {
        return this.isForceUpdate;
    }

    public void setIsForceUpdate(boolean isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public boolean getIsLatest() {
        return this.isLatest;
    }

    public void setIsLatest(boolean isLatest) {
        this.isLatest = isLatest;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionNum() {
        return this.versionNum;
    }

    public void setVersionNum(int versionNum) {
        this.versionNum = versionNum;

    }

    public List<String> getSoftUpgradeContents() {
        return this.softUpgradeContents;
    }

    public void setSoftUpgradeContents(List<String> softUpgradeContents) {
        this.softUpgradeContents = softUpgradeContents;

    }
}
