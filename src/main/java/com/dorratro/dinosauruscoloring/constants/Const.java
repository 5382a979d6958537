package com.dorratro.dinosauruscoloring.constants;

public class Const {

	/**
	 * Desired size of original image
	 */
	public static final int IMAGE_WIDTH = 1024;

	/**
	 * Paired with IMAGE_WIDTH; both are 1024, so the desired original image is square.
	 */
	public static final int IMAGE_HEIGHT = 1024;

	/**
	 * Intent extras of the coloring and share screens
	 */
	public static final String EXTRA_COLLECTION_OBJECT = "EXTRA_COLLECTION_OBJECT";

	public static final String EXTRA_STARTED_GALLERY = "EXTRA_STARTED_GALLERY";

	public static final String EXTRA_STARTED_ONLY_SHARE = "EXTRA_STARTED_ONLY_SHARE";

	public static final String EXTRA_IS_EMPTY = "EXTRA_IS_EMPTY";

}
