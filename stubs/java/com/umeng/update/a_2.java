/*
 * Stand-in for the Umeng update SDK's dialog button listener (the SDK cannot be had here):
 * 5 = update now, 7 = not now.
 */
package com.umeng.update;

public interface a_2 {
    void a(int status);
}
