package psi.store.utility;

import com.zaldera.smooth.camera.PhotoContainer;

import java.util.List;

public class SortID {

	/**
	 * Gives each container its index in the list as touchId, as after a removal.
	 */
	public static void sortTouchID(List<PhotoContainer> containers) {
		for (int i = 0; i < containers.size(); i++)
			containers.get(i).touchId = i;
	}
}
