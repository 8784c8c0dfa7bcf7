// Stand-in for the ENOVIA change action services (host): not the product, a plain in-memory replacement.
package com.lanvebex.enovia.changeaction.interfaces;

import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

/** Change action services. */
public interface IChangeActionServices {
	/** For each object (keyed by physical id), the change actions it is proposed on. */
	Map getProposedAndCaFromListObject(Context context, List<BusinessObject> objects) throws Exception;
}
