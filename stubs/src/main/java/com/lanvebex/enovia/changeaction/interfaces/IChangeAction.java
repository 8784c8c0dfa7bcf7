// Stand-in for the ENOVIA change action services (host): not the product, a plain in-memory replacement.
package com.lanvebex.enovia.changeaction.interfaces;

import matrix.db.BusinessObject;

/** A change action. */
public interface IChangeAction {
	BusinessObject getCaBusinessObject();
}
