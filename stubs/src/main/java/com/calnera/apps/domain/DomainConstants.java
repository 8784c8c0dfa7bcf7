// Stand-in for the ENOVIA host (apps framework): not the product, a plain in-memory replacement.
package com.calnera.apps.domain;

import com.calnera.apps.domain.util.PropertyUtil;

/** Admin names of the schema the framework relies on. */
public interface DomainConstants {
	String TYPE_PART = PropertyUtil.getSchemaProperty("type_Part");
	String RELATIONSHIP_PART_SPECIFICATION = PropertyUtil.getSchemaProperty("relationship_Part Specification");
}
