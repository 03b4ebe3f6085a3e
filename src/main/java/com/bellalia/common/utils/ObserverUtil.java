package com.bellalia.common.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the live observers (BellaLiaBaseActivity registers each activity from onCreate to
 * onDestroy).
 */
public class ObserverUtil {

	private final List<Object> observers = new ArrayList<Object>();

	public synchronized void addObserverObject(Object observer) {
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public synchronized void removeObserverObject(Object observer) {
		observers.remove(observer);
	}
}
