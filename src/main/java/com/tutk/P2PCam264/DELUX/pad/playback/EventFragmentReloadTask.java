/*
 * Runnable that reaches the fragment through the EventMessageHandler it holds and calls
 * reloadEventList(false) when run.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

class EventFragmentReloadTask implements Runnable {
	final EventMessageHandler holder;
	
	EventFragmentReloadTask(EventMessageHandler handler) {
		this.holder = handler;
	}

	@Override
	public void run() {
		holder.fragment.reloadEventList(false);
	}
}
