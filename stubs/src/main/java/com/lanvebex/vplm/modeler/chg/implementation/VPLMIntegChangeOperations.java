// Stand-in for the ENOVIA change management of the host: not the product, a plain in-memory replacement.
package com.lanvebex.vplm.modeler.chg.implementation;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.vplmintegrationitf.impl.VPLMIntegChangeOperationAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Change operations on the in-memory server: a change object is connected to its root affected
 * items by the relationship {@link #RELATIONSHIP}. Only the id-based members are filled; the
 * adapter bridges the object-based ones.
 */
public class VPLMIntegChangeOperations extends VPLMIntegChangeOperationAdapter {
	/** From a change object to each of its root affected items. */
	public static final String RELATIONSHIP = "Proposed Activities";

	private static List<String> values(Context context, String id, String selectable) throws MatrixException {
		String reply = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", new String[] { id, selectable, "\n" });
		return reply.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(reply.split("\n")));
	}

	public List<String> getRootAffectedItems(Context context, String changeId) throws MatrixException {
		return values(context, changeId, "from[" + RELATIONSHIP + "].to.id");
	}

	public void setRootAffectedItem(Context context, String changeId, List<String> affectedItemIds) throws MatrixException {
		if (affectedItemIds == null) return;
		for (String itemId : affectedItemIds) {
			MqlUtil.mqlCommand(context, "add connection $1 from $2 to $3", new String[] { RELATIONSHIP, changeId, itemId });
		}
	}

	/** One row a change object of the item, its id under "id". */
	public MapList getChangeObject(Context context, String affectedItemId) throws MatrixException {
		MapList rows = new MapList();
		for (String changeId : values(context, affectedItemId, "to[" + RELATIONSHIP + "].from.id")) {
			Map<String, String> row = new HashMap<>();
			row.put("id", changeId);
			rows.add(row);
		}
		return rows;
	}

	/** Connects the child under the affected item with an EBOM carrying resultMap, and sets eBOMAttributes on the child. */
	public void addExisting(Context context, String proposedChange, String existingProduct, String cnObjectId, Map resultMap, Map eBOMAttributes) throws MatrixException {
		List<String> values = new ArrayList<>(Arrays.asList("EBOM", cnObjectId, proposedChange));
		StringBuilder command = new StringBuilder("add connection $1 from $2 to $3");
		if (resultMap != null) {
			for (Object attribute : resultMap.entrySet()) {
				values.add((String) ((Map.Entry) attribute).getKey());
				values.add((String) ((Map.Entry) attribute).getValue());
				command.append(" $").append(values.size() - 1).append(" $").append(values.size());
			}
		}
		MqlUtil.mqlCommand(context, command.toString(), values.toArray(new String[0]));
		if (eBOMAttributes != null) new DomainObject(proposedChange).setAttributeValues(context, eBOMAttributes);
	}
}
