/*
 * Reacts to an update-check status for MainActivity. Only status 0 acts: it hands the activity and
 * updateInfo to c.a, then registers a MainUpdateProgressListener built on this listener through
 * another c.a call. Every other status is ignored.
 */
package com.braterex.service.activity;

class MainUpdateListener implements com.umeng.update.k {

	final MainActivity activity;

	MainUpdateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int updateStatus, com.umeng.update.o updateInfo) {
		switch (updateStatus) {
		case 0: // has update
			com.umeng.update.c.a(activity, updateInfo);
			com.umeng.update.c.a(new MainUpdateProgressListener(this));
			break;
		default:
			break;
		}
	}
}
