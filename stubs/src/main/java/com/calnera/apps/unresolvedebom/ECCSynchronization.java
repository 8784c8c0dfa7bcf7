// Stand-in for the ENOVIA change management of the host: not the product, a plain in-memory replacement.
package com.calnera.apps.unresolvedebom;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.vplmintegrationitf.impl.VPLMIntegSyncECCModelerAdapter;
import com.calnera.vplmintegrationitf.itf.IVPLMChgOperations;
import com.lanvebex.vplm.modeler.chg.implementation.VPLMIntegChangeOperations;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * ECC effectivity and change operations of the MATRIX realm. The effectivity of a link is kept in
 * the link's properties, apart from its attributes, under the keys the adapter reads (xmlExpression,
 * xmlDictionary, the dictionary a comma list); the current effectivity of an object under
 * currentEffectivity. The change operations are
 * those of the VPLM realm, through the library's adapter.
 */
public class ECCSynchronization extends VPLMIntegSyncECCModelerAdapter implements IVPLMChgOperations {
	private static final String EXPRESSION = "xmlExpression";
	private static final String DICTIONARY = "xmlDictionary";
	private static final String CURRENT = "currentEffectivity";

	private final IVPLMChgOperations changes = new VPLMIntegChangeOperations();

	private static Store.Entity entity(String id, boolean connection) throws MatrixException {
		return Store.get().require(id, connection);
	}

	public boolean isPartConfigured(Context context, DomainObject part) throws MatrixException {
		if (part == null) return false;
		Store.Entity object = entity(part.getObjectId(), false);
		boolean configured = object.properties.containsKey(CURRENT);
		for (boolean fromSide : new boolean[] { true, false }) {
			for (Store.Entity link : Store.get().connections(object, fromSide)) configured |= link.properties.containsKey(EXPRESSION);
		}
		return configured;
	}

	public Map getRelValidatedEffectivity(Context context, String linkId) throws MatrixException {
		Store.Entity link = entity(linkId, true);
		if (!link.properties.containsKey(EXPRESSION)) return null;
		Map<String, Object> out = new HashMap<>();
		out.put(EXPRESSION, link.properties.get(EXPRESSION));
		String dictionary = link.properties.get(DICTIONARY);
		if (dictionary != null) out.put(DICTIONARY, new StringList(dictionary.isEmpty() ? new String[0] : dictionary.split(",")));
		return out;
	}

	public MapList getRelValidatedEffectivity(Context context, MapList linkList) throws MatrixException {
		throw new UnsupportedOperationException();
	}

	/** A null expression removes the effectivity of the link. */
	public void setRelValidatedEffectivity(Context context, String linkId, String expression, String dictionary) throws MatrixException {
		Store.Entity link = entity(linkId, true);
		link.properties.remove(EXPRESSION);
		link.properties.remove(DICTIONARY);
		if (expression == null) return;
		link.properties.put(EXPRESSION, expression);
		if (dictionary != null) link.properties.put(DICTIONARY, dictionary);
	}

	public void setRelValidatedEffectivity(Context context, MapList linkList) throws MatrixException {
		throw new UnsupportedOperationException();
	}

	public boolean checkEffectivityTypeIsUnit(Context context, String linkId) throws MatrixException {
		return entity(linkId, true).properties.containsKey(EXPRESSION);
	}

	public void storeCurrentEffectivity(Context context, DomainObject object, int value) throws Exception {
		entity(object.getObjectId(), false).properties.put(CURRENT, String.valueOf(value));
	}

	/** Ids of the objects whose current effectivity is set and not 0. */
	public StringList getCurrentModelsInStructure() throws MatrixException {
		StringList ids = new StringList();
		for (Store.Entity object : Store.get().all(false)) {
			String value = object.properties.get(CURRENT);
			if (value != null && !"0".equals(value)) ids.add(object.id);
		}
		return ids;
	}

	// Change operations
	public Set<VPLMBusObject> getChangeObjectsFromRootAffectedItem(Context context, VPLMBusObject affectedItem) throws VPLMIntegException {
		return changes.getChangeObjectsFromRootAffectedItem(context, affectedItem);
	}

	public MapList getChangeObject(Context context, String id) throws MatrixException {
		return changes.getChangeObject(context, id);
	}

	public Set<VPLMBusObject> getRootAffectedItemsFromChangeObject(Context context, VPLMBusObject change) throws VPLMIntegException {
		return changes.getRootAffectedItemsFromChangeObject(context, change);
	}

	public List<String> getRootAffectedItems(Context context, String changeId) throws MatrixException {
		return changes.getRootAffectedItems(context, changeId);
	}

	public void addRootAffectedItemsOnChangeObject(Context context, VPLMBusObject change, Set<VPLMBusObject> elements) throws VPLMIntegException {
		changes.addRootAffectedItemsOnChangeObject(context, change, elements);
	}

	public void setRootAffectedItem(Context context, String changeId, List<String> affectedItemIds) throws MatrixException {
		changes.setRootAffectedItem(context, changeId, affectedItemIds);
	}

	public void addChildUnderAffectedItem(Context context, VPLMBusObject change, VPLMBusObject parent, VPLMBusObject child, Map<String, String> relAttributes, Map attributes) throws VPLMIntegException {
		changes.addChildUnderAffectedItem(context, change, parent, child, relAttributes, attributes);
	}

	public void addExisting(Context context, String changeItemId, String parent, String childId, Map relAttributes, Map objAttributes) throws MatrixException {
		changes.addExisting(context, changeItemId, parent, childId, relAttributes, objAttributes);
	}

	public boolean releaseChange(Context context, String changeId) throws MatrixException {
		return changes.releaseChange(context, changeId);
	}

	public boolean cancelChange(Context context, String changeId) throws MatrixException {
		return changes.cancelChange(context, changeId);
	}
}
