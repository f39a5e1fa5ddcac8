package com.altara.phone.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of contacts that the pickers fill and read.
 */
public class NgnObservableList<T> {
	private final List<T> list = new ArrayList<T>();

	public void add(List<T> items) {
		list.addAll(items);
	}

	public List<T> getList() {
		return list;
	}
}
