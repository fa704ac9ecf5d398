package com.zalronix.persontime;

/**
 * GridView中单元格的数据模型
 * 
 */
public final class PhotoItem {
	/**
	 * A null coverPath makes PhotoGridAdapter show the default avatar.
	 */
	public String uuid;
	public String name;
	public String coverPath;
}
