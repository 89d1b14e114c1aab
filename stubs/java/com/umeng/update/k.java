/*
 * Stand-in for the Umeng update SDK's update listener (the SDK cannot be had here): told the
 * result of an update check, 0 when an update is available (with its info), 1 when none.
 */
package com.umeng.update;

public interface k {
    void a(int updateStatus, o updateInfo);
}
