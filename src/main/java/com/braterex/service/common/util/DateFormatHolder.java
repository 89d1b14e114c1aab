/*
 * Gives each thread its own second-precision date-time formatter, made on first get, because
 * SimpleDateFormat is not thread-safe.
 */
package com.braterex.service.common.util;

import java.text.SimpleDateFormat;

/** CommonUtil's per-thread date-and-time format. */
final class DateFormatHolder extends ThreadLocal<SimpleDateFormat> {
    @Override
    protected SimpleDateFormat initialValue() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
}
