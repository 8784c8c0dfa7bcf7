// Stand-in for the VPLM collaboration of the host: not the product, a plain in-memory replacement.
package com.calnera.vplmintegration.util;

import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.MatrixException;

/**
 * Synchronizations are recorded in the history of the object, as lines whose action is
 * {@link #SYNCHRONIZE} (MQL: modify bus ID add history synchronize).
 */
public class VPLMIntegSynchronizationHistory {
	public static final String SYNCHRONIZE = "synchronize";

	private VPLMIntegSynchronizationHistory() { }

	/** The time of the last synchronization of the object, or null when it never was. */
	public static Date getSynchronizationTimestamp(Context context, VPLMBusObject object, boolean withProtocol) throws VPLMIntegException {
		Date last = null;
		for (Map.Entry<String, Date> line : getHistory(context, object)) {
			if (SYNCHRONIZE.equals(line.getKey())) last = line.getValue();
		}
		return last;
	}

	/** The history of the object: each line's action and time. */
	public static List<Map.Entry<String, Date>> getHistory(Context context, VPLMBusObject object) throws VPLMIntegException {
		List<Map.Entry<String, Date>> out = new ArrayList<>();
		Store.Entity entity;
		try {
			entity = Store.get().require(object.getIdPhysical(), false);
		} catch (MatrixException e) {
			throw new VPLMIntegException(e.getMessage(), e);
		}
		for (String line : entity.history) {
			int user = line.lastIndexOf(" - user: "), time = line.lastIndexOf(" time: ");
			try {
				out.add(new AbstractMap.SimpleEntry<>(line.substring(0, user), new SimpleDateFormat(Store.HISTORY_TIME).parse(line.substring(time + 7))));
			} catch (ParseException | StringIndexOutOfBoundsException e) {
				throw new VPLMIntegException("Unreadable history line: " + line, e);
			}
		}
		return out;
	}
}
