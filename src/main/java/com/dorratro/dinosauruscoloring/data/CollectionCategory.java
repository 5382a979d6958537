package com.dorratro.dinosauruscoloring.data;

public enum CollectionCategory {
	/**
	 * ImageHandler maps only these four categories to file prefixes and preference keys.
	 */
	DINO(0),CROCODILES(1), SHARKS(2), OTHERS(3),
	OUR_GAMES(4) // use cases of collection manager do not affect this category
	;

	private final int value;

	private CollectionCategory(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
