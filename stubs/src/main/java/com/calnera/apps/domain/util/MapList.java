// Stand-in for the ENOVIA host (apps framework): not the product, a plain in-memory replacement.
package com.calnera.apps.domain.util;

import java.util.ArrayList;
import java.util.Map;

/** A list of maps, one a row. */
public class MapList extends ArrayList<Map> {
	private static final long serialVersionUID = 1L;
}
