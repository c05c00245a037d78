/*
 * Models a version-check reply: a version number, a force-update flag, a remark and a download
 * address.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

public class VersionResult extends Result {

    /**
     * newVersion is the only int, so it can be compared with a local version code without parsing.
     * forceUpdate stays a string.
     */
    private int newVersion;
    private String forceUpdate;
    private String remark;
    private String url;

    public int getNewVersion() {
        return newVersion;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getRemark() {
        return remark;
    }

    public String getUrl() {
        return url;
    }
}
