/*
 * Holds the user-type codes and the shared editLocked flag, and keeps a key-value store in the
 * private file app_config. Every read loads the whole file into a new Properties; every write
 * reloads it, applies the change and rewrites the whole file, so entries written earlier survive
 * later writes. One instance is kept per application context.
 */
package com.braterex.service.appstate;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The app's property store (a private file) and the user-type constants the screens compare.
 */
public class AppConstants {

	public static final int CUSTOMER_USER_TYPE = 1;
	// Sent to the server as the default/customer type.
	public static final int VENDOR_USER_TYPE = 2;
	// Bound to one drugstore at login; cannot choose another.
	public static final int USER_TYPE_BUYER = 3;
	public static final int PURCHASER = 4;
	public static final int SALE_HELPER = 5;
	public static final int SALE_INNER_BOUNTER = 6;
	public static final int SALE_LEADER = 7;
	public static final int USER_TYPE_SALESMAN = 8;
	public static final int USER_TYPE_SELLER = 9;
	public static final int USER_TYPE_DRUGSTORE_ADMIN = 10;
	public static final int USER_TYPE_DRUGSTORE_CLERK = 11;
	public static final int USER_TYPE_ORDERER = 12;
	public static final int USER_TYPE_REVIEWER = 13;
	// No cart and no drugstore name.
	public static final int USER_TYPE_NO_CART = 14;
	// A cart only while the drugstore is enabled.
	public static final int USER_TYPE_CART_IF_ENABLED = 15;
	// The price cannot be edited.
	public static final int USER_TYPE_VIEWER = 16;
	public static final int USER_TYPE_AUTHENTIC = 17;
	public static final int USER_TYPE_UNAUTHENTIC = 18;

	/** Set while a price or quantity field is being edited in a list. */
	public static boolean editLocked = false;

	/**
	 * The file is opened through the Context's private file methods.
	 */
	private static final String CONFIG_FILE = "app_config";
	private static AppConstants instance;
	private final Context context;

	private AppConstants(Context context) {
		this.context = context;
	}

	/**
	 * Keyed on the application context, so activity contexts never outlive their screens here. A
	 * different application context replaces the cached instance.
	 */
	public static synchronized AppConstants getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new AppConstants(app);
		}
		return instance;
	}

	/**
	 * Reads straight from the file each time, so callers always see what was last written.
	 */
	public synchronized Properties getProperties() {
		Properties props = new Properties();
		FileInputStream in = null;
		try {
			in = context.openFileInput(CONFIG_FILE);
			// A missing file throws an IOException, which is ignored, so the first read returns an
			// empty Properties.
			props.load(in);
		} catch (IOException e) {
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
			}
		}
		return props;
	}

	/**
	 * Merges rather than replaces: keys in ps overwrite stored ones, and the others are kept.
	 */
	public synchronized void setProperties(Properties ps) {
		Properties props = getProperties();
		props.putAll(ps);
		save(props);
	}

	public synchronized void setProperty(String key, String value) {
		Properties props = getProperties();
		props.setProperty(key, value);
		save(props);
	}

	/**
	 * Returns null when the key is absent or the file does not exist.
	 */
	public String getProperty(String key) {
		return getProperties().getProperty(key);
	}

	/**
	 * Keys that are not present are skipped. With no keys, the file is still rewritten unchanged.
	 */
	public synchronized void removeProperty(String... keys) {
		Properties props = getProperties();
		for (String key : keys) {
			props.remove(key);
		}
		save(props);
	}

	private void save(Properties props) {
		FileOutputStream out = null;
		try {
			// MODE_PRIVATE truncates the file, so the whole merged set is written out each time.
			out = context.openFileOutput(CONFIG_FILE, Context.MODE_PRIVATE);
			props.store(out, null);
		} catch (IOException e) {
			// On failure the trace is printed and the caller is not told.
			e.printStackTrace();
		} finally {
			try {
				if (out != null) out.close();
			} catch (IOException e) {
			}
		}
	}
}
