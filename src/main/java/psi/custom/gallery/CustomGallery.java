package psi.custom.gallery;

/**
 * One gallery item: the thumbnail it shows, the resource it applies, its place and selection.
 */
public class CustomGallery {

	public int thumbId;
	public int imageId;
	public int index;
	public boolean isSelected;
}
