// Stand-in for the ENOVIA host (apps framework): not the product, a plain in-memory replacement.
package com.calnera.apps.domain;

import com.calnera.apps.domain.util.FrameworkException;

import java.util.Map;

import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.Store;
import matrix.util.MatrixException;

/** Framework handler over a connection. */
public class DomainRelationship extends Relationship {

	public DomainRelationship(String id) { super(id); }

	public void setAttributeValues(Context context, Map values) throws FrameworkException {
		try {
			Store.get().setAttributes(context, entity(), values);
		} catch (MatrixException e) {
			throw new FrameworkException(e);
		}
	}
}
