/*
 * Lets a for-each loop walk a PhotoContainer list from last to first without copying it. Each
 * iterator starts a ListIterator at size() and steps back, and its remove() deletes from the
 * wrapped list.
 */
package com.zaldera.smooth.camera;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

@SuppressWarnings("hiding")
public class ReverseContainer<T> implements Iterable<PhotoContainer> {

	private final List<PhotoContainer> original;

	public Iterator<PhotoContainer> iterator() {
		final ListIterator<PhotoContainer> i = original.listIterator(original
				.size());
		return new Iterator<PhotoContainer>() {
			public boolean hasNext() {
				return i.hasPrevious();
			}

			public PhotoContainer next() {
				return i.previous();
			}

			public void remove() {
				i.remove();
			}
		};
	}

	public ReverseContainer(List<PhotoContainer> original) {
		this.original = original;
	}

	public static <T> ReverseContainer<T> reversed(List<PhotoContainer> original) {
		return new ReverseContainer<T>(original);
	}
}
