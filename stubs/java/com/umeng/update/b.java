/*
 * Stand-in for the Umeng update SDK's download listener type (the SDK cannot be had here). The
 * app only clears it, and the stand-in downloads nothing.
 */
package com.umeng.update;

/**
 * Declares no methods, unlike the Umeng download listener, which has download callbacks.
 */
public interface b {
}
