/*
 * The same per-thread arrangement for a day-only formatter, so threads never share one
 * SimpleDateFormat.
 */
package com.braterex.service.common.util;

import java.text.SimpleDateFormat;

/** CommonUtil's per-thread day format. */
final class DayFormatHolder extends ThreadLocal<SimpleDateFormat> {
    @Override
    protected SimpleDateFormat initialValue() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }
}
