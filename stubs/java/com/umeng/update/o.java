/*
 * Stand-in for the Umeng update SDK's update info (the SDK cannot be had here).
 */
package com.umeng.update;

public class o {
    /**
     * Carries only the version, unlike the SDK's update response, which also has the update log.
     */
    public final String version;

    public o(String version) {
        this.version = version;
    }
}
