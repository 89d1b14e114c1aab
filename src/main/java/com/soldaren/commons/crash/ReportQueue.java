/*
 * Holds crash report items in a public, mutable list that starts empty.
 */
package com.soldaren.commons.crash;

import java.util.ArrayList;
import java.util.List;

public class ReportQueue {

	public List<ReportItem> items = new ArrayList<ReportItem>();

}
