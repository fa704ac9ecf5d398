package com.zalronix.persontime;

/**
 * GridView中单元格的数据模型
 * 
 */
public final class PhotoItem {
	/**
	 * A null imagePath makes PhotoGridAdapter show the default avatar.
	 */
	public String id;
	public String label;
	public String imagePath;
}
