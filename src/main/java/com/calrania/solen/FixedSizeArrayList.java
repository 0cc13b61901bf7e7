package com.calrania.solen;

import java.util.ArrayList;

/**
 * Drops the element at the end opposite to the insertion point when over maxSize.
 */
public class FixedSizeArrayList<E> extends ArrayList<E> {
	private int maxSize;

	public FixedSizeArrayList(int maxSize) {
		this.maxSize = maxSize;
	}

	@Override
	public boolean add(E e) {
		super.add(e);
		while (size() > maxSize)
			remove(0);
		return true;
	}

	@Override
	public void add(int index, E e) {
		super.add(index, e);
		boolean atFront = index < size() / 2;
		while (size() > maxSize)
			remove(atFront ? size() - 1 : 0);
	}
}
