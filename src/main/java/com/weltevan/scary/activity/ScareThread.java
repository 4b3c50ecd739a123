package com.weltevan.scary.activity;

/**
 * Lets the scare play for a few seconds, then tells the handler that the screen may be left.
 */
final class ScareThread extends Thread {
	final TerrorActivity activity;

	ScareThread(TerrorActivity terrorActivity) {
		this.activity = terrorActivity;
	}

	@Override
	public final void run() {
		// An interrupt cuts the 3 s wait short, but the message is still sent.
		try {
			sleep(3000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.message = activity.handler.obtainMessage();
		activity.handler.sendMessage(activity.message);
	}
}
