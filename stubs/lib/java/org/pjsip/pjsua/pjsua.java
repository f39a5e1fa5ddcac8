/*
 * Stand-in for the native PJSUA binding (org.pjsip.pjsua.pjsua): no audio device exists here,
 * so the conference bridge only remembers which ports are connected.
 */
package org.pjsip.pjsua;

import java.util.HashSet;
import java.util.Set;

public class pjsua {
	private static final Set<Long> CONNECTIONS = new HashSet<Long>();

	private static long key(int source, int sink) {
		return ((long) source << 32) | (sink & 0xffffffffL);
	}

	public static synchronized int conf_connect(int source, int sink) {
		CONNECTIONS.add(key(source, sink));
		return 0;
	}

	public static synchronized int conf_disconnect(int source, int sink) {
		return CONNECTIONS.remove(key(source, sink)) ? 0 : -1;
	}

	public static synchronized boolean is_connected(int source, int sink) {
		return CONNECTIONS.contains(key(source, sink));
	}
}
