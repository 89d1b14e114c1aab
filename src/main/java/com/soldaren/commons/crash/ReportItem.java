package com.soldaren.commons.crash;

/**
 * An entry of ReportQueue; the queue holds none yet.
 */
public class ReportItem {
}
