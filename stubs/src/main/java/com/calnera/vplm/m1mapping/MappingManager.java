// Stand-in for the ENOVIA host (apps framework): not the product, a plain in-memory replacement.
package com.calnera.vplm.m1mapping;

/** Whether the M1 name mapping is on; the system property m1mapping.nameMapping sets it (on by default). */
public class MappingManager {
	private MappingManager() { }

	public static boolean nameMapping() {
		return Boolean.parseBoolean(System.getProperty("m1mapping.nameMapping", "true"));
	}
}
