/*
 * Holds one PLACES row: a name and its coordinates.
 */
package com.zalronix.zhencang;

public final class Place 
{
	public String uuid;
	public String name;
	public double longitude;
	public double latitude;
}
