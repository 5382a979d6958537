package com.dorratro.dinosauruscoloring.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * this object will represent image(file) saved in storage and info about it
 * 
 * 
 */
public class CollectionObject implements Serializable {
	/**
	 * Fixed so that serialized instances still read back after the class changes.
	 */
	private static final long serialVersionUID = 6470192944414208496L;

	@Expose
	@SerializedName("id")
	private int mId;

	/**
	 * Category of collection like dino, or other...
	 */
	@Expose
	@SerializedName("cat")
	private CollectionCategory mCategory;

	/**
	 * time stamp of date when collection item was made
	 */
	@Expose
	@SerializedName("date")
	private long mDate;

	/**
	 * id (resource id of res/raw. item it currently use).also used for easy
	 * compute shared pref name
	 */
	public CollectionObject(int id, CollectionCategory cat) {
		this.mId = id;
		this.mCategory = cat;
		// Long.MIN_VALUE marks an unset date. ImageHandlerGallery keys both its map and its file
		// name by date, so all unset objects share one entry.
		this.mDate = Long.MIN_VALUE;
	}

	/**
	 * Creates object with given id, category and time stamp of date
	 */
	public CollectionObject(int id, CollectionCategory cat, long date) {
		this.mId = id;
		this.mCategory = cat;
		this.mDate = date;
	}

	/**
	 * Category of collection like dino, or other...
	 */
	public CollectionCategory getCategory() {
		return mCategory;
	}

	/**
	 * time stamp of date when collection item was made
	 */
	public long getDate() {
		return mDate;
	}

	/**
	 * id(resource id of res/raw. item it currently use)
	 */
	public int getId() {
		return mId;
	}

	public void setCategory(CollectionCategory category) {
		this.mCategory = category;
	}

	/**
	 * time stamp of date when collection item was made
	 */
	public void setDate(long date) {
		this.mDate = date;
	}

	/**
	 * id(resource id of res/raw. item it currently use)
	 */
	public void setId(int id) {
		this.mId = id;
	}
}
