package com.dorratro.dinosauruscoloring.constants;

public class Const {

	/**
	 * Desired size of original image
	 */
	public static final int IMAGE_WIDTH = 1024;

	public static final int IMAGE_HEIGHT = 1024;

}
