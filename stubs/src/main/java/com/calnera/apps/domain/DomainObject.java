// Stand-in for the ENOVIA host (apps framework): not the product, a plain in-memory replacement.
package com.calnera.apps.domain;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Store;
import matrix.util.MatrixException;

/** Framework handler over a business object. */
public class DomainObject extends BusinessObject implements DomainConstants {

	public DomainObject(String objectId) { super(objectId); }

	public DomainObject(BusinessObject object) { super(object.getObjectId()); }

	/** True when the object is still in the database. */
	@Deprecated
	public boolean exists(Context context) throws FrameworkException {
		try {
			entity();
			return true;
		} catch (MatrixException e) {
			return false;
		}
	}

	/** The (first) value of one selectable. */
	public String getInfo(Context context, String selectable) throws FrameworkException {
		String value = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", new String[] { getObjectId(), selectable, "\n" });
		return value.split("\n")[0];
	}

	public Map getAttributeMap(Context context) throws FrameworkException {
		try {
			Map<String, String> out = new LinkedHashMap<>();
			for (Attribute attribute : getAttributeValues(context)) out.put(attribute.getName(), attribute.getValue());
			return out;
		} catch (MatrixException e) {
			throw new FrameworkException(e);
		}
	}

	public void setAttributeValues(Context context, Map values) throws FrameworkException {
		try {
			Store.get().setAttributes(context, entity(), values);
		} catch (MatrixException e) {
			throw new FrameworkException(e);
		}
	}
}
