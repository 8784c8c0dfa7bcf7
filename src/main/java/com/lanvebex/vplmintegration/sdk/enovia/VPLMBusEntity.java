package com.lanvebex.vplmintegration.sdk.enovia;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.calnera.apps.domain.util.MqlUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.util.DateFormatUtil;
import matrix.util.MatrixException;

/**
 * Modeling an ENOVIA entity :<BR>
 * <ul>
 * <li>facade for any ENOVIA business : object, connection, subclass, etc.</li>
 * </ul>
 */
public abstract class VPLMBusEntity {

	/** Element (side) of an ENOVIA connection. */
	protected enum Side { Backside("from"), Foreside("to");
		/**
		 * The keyword is the MQL side prefix: "from" for the backside, "to" for the foreside.
		 */
		private Side(String keyword) {
			this.keyword = keyword;
		}
		String keyword;
	}

	/** Orientation of an ENOVIA connection. */
	protected enum Orientation { Outgoing(Side.Backside, Side.Foreside), Ingoing(Side.Foreside, Side.Backside);
		/**
		 * Outgoing runs from this entity (from side) to the related one (to side); Ingoing swaps
		 * the two sides.
		 */
		private Orientation(Side origin, Side destination) {
			this.origin = origin;
			this.destination = destination;
		}
		Side origin;
		Side destination;
	}

	/** Types of ENOVIA entity. */
	protected enum Keyword	{ Object	("bus", "", "")
							, Connection("connection", "rel", "mid")
							;
		/**
		 * command is the MQL noun. The suffixes are appended to a side keyword, e.g. "from"+"rel"
		 * gives "fromrel" and "from"+"mid" gives "frommid".
		 */
		private Keyword(String command, String selectableSuffix, String expandSuffix) {
			this.command = command;
			this.selectableSuffix = selectableSuffix;
			this.expandSuffix = expandSuffix;
		}
		String	command;
		String	selectableSuffix;
		String	expandSuffix;
	}

	// Overridden methods
	// ==================
	@Override
	abstract public boolean equals (Object other);
	@Override
	abstract public int hashCode ();
	@Override
	abstract public String toString();
	abstract public String toStringHistory();

	// APIs to implement
	// =================
	/** Constructor. */
	protected VPLMBusEntity(Context context, Keyword keyword) {
		this.context = context;
		this.keyword = keyword;
	}
	
	/** Deleting this entity. */
	abstract public void delete() throws VPLMIntegException;

	abstract public boolean matchWith(String condition) throws VPLMIntegException;
	abstract public boolean matchWithTypes(String kindOf) throws VPLMIntegException;
	abstract public boolean matchWithInterfaces(String kindOf) throws VPLMIntegException;

	abstract public Set<String> getInterfaces() throws VPLMIntegException;
	abstract public void addInterface(String interfaceName) throws VPLMIntegException;
	abstract public void removeInterface(String interfaceName) throws VPLMIntegException;

	abstract public String getIdPhysical();
	abstract public String getIdForADK() throws VPLMIntegException;
	abstract public String getIdForVPM(PLMCoreModelerSession vpmSession) throws VPLMIntegException;
	abstract public ErrorObject getHandlerForADK() throws VPLMIntegException;
	abstract public PLMxEntityDef getHandlerForVPM(PLMCoreModelerSession vpmSession) throws VPLMIntegException;

	abstract public String getBasicTypeName() throws VPLMIntegException;
	abstract public void setBasicCreationDate(Date date) throws VPLMIntegException;
	abstract public void setBasicModificationDate(Date date) throws VPLMIntegException;
	abstract public void setBasicReserveValue(boolean stateValue, String userName, String comment) throws VPLMIntegException;
	abstract public void setBasicOwnerName(String name) throws VPLMIntegException;
	abstract public void setBasicOrganizationName(String name) throws VPLMIntegException;
	abstract public void setBasicProjectName(String name) throws VPLMIntegException;

	abstract public String getAttributeValue(String name) throws VPLMIntegException;
	abstract public Map <String, String> getAttributesValue (Collection <String> names) throws VPLMIntegException;
	abstract public void setAttributeValue(String name, String value) throws VPLMIntegException;
	abstract public void setAttributesValue (Map <String, String> names) throws VPLMIntegException;

	abstract public String getSelectableValue(String selectable) throws VPLMIntegException;

	/**
	 * Parses with the date format configured for the given context; format and parse failures both
	 * come back as VPLMIntegException.
	 */
	public static Date getSelectableValueAsDate(Context context, String selectedValue) throws VPLMIntegException {
		try {
			return DateFormatUtil.initDateFormat(context).parse(selectedValue);
		} catch (MatrixException e) {
			throw new VPLMIntegException(e);
		} catch (ParseException e) {
			throw new VPLMIntegException(e);
		}
	}
	/**
	 * Formats with the same context date format, so the result can be parsed back by
	 * getSelectableValueAsDate.
	 */
	public static String getSelectableValueAsString(Context context, Date selectableValueAsDate) throws VPLMIntegException {
		try {
			return DateFormatUtil.initDateFormat(context).format(selectableValueAsDate);
		} catch (MatrixException e) {
			throw new VPLMIntegException(e);
		}
	}
	abstract public Map<String, String> getSelectablesValue(Collection<String> selectables) throws VPLMIntegException;

	// Specific APIs
	// =============
	final public Set<VPLMBusConnection> getIngoingConnections(String type, String filter) throws VPLMIntegException { return getConnections(Orientation.Ingoing, type, filter); }
	final public Map<VPLMBusConnection, Set<VPLMBusConnection>> getIngoingRelatedConnections(String connectionToGet, String connectionFilter, String relatedEntityType, String relatedEntityFilter) throws VPLMIntegException { return getRelatedConnections(Orientation.Ingoing, connectionToGet, connectionFilter, relatedEntityType, relatedEntityFilter); }
	abstract public Map<VPLMBusObject, Set<VPLMBusConnection>> getIngoingRelatedObjects(String connectionToGet, String connectionFilter, String relatedObjectType, String relatedObjectFilter) throws VPLMIntegException;
	final public Set<VPLMBusConnection> getOutgoingConnections(String type, String filter) throws VPLMIntegException { return getConnections(Orientation.Outgoing, type, filter); }
	final public Map<VPLMBusConnection, Set<VPLMBusConnection>> getOutgoingRelatedConnections(String connectionType, String connectionFilter, String relatedEntityType, String relatedEntityFilter) throws VPLMIntegException { return getRelatedConnections(Orientation.Outgoing, connectionType, connectionFilter, relatedEntityType, relatedEntityFilter); }
	abstract public Map<VPLMBusObject, Set<VPLMBusConnection>> getOutgoingRelatedObjects(String connectionToGet, String connectionFilter, String relatedObjectType, String relatedObjectFilter) throws VPLMIntegException;

	final public VPLMBusConnection addIngoingRelatedEntity(String type, VPLMBusEntity relatedEntity, Collection<String> interfaceNames, Map<String, String> attributesNameAndValues) throws VPLMIntegException { return addRelatedEntity(Orientation.Ingoing , type, relatedEntity, interfaceNames, attributesNameAndValues); }
	final public VPLMBusConnection addOutgoingRelatedEntity(String type, VPLMBusEntity relatedEntity, Collection<String> interfaceNames, Map<String, String> attributesNameAndValues) throws VPLMIntegException { return addRelatedEntity(Orientation.Outgoing, type, relatedEntity, interfaceNames, attributesNameAndValues); }

	final public Set<String> removeIngoingRelatedEntity(String type, VPLMBusEntity relatedEntity) throws VPLMIntegException { return removeRelatedEntity(Orientation.Ingoing, type, relatedEntity); }
	final public Set<String> removeOutgoingRelatedEntity(String type, VPLMBusEntity relatedEntity) throws VPLMIntegException { return removeRelatedEntity(Orientation.Outgoing, type, relatedEntity); }

	// Default implementations
	// ========================
	protected final Context context;
	private final Keyword keyword;

	/**
	 * Getting connections knowing given connection type and filter.
	 * @param orientation		: give the orientation of the connections.
	 * @param connectionName	: give a relationship type or pattern.
	 * @param connectionFilter	: give a relationship where expression clause. Set null to bypass filtering.
	 * @return a non null set of found connections.
	 * @throws VPLMIntegException
	 */
	protected final Set<VPLMBusConnection> getConnections(Orientation orientation, String connectionName, String connectionFilter) throws VPLMIntegException {
		try {
			String sourceIdPhysical = getIdPhysical();
			// The where clause rides inside the brackets after a "|". It only applies when
			// connectionName is given; with no name the filter is dropped.
			String whereRelationshipExpression = connectionFilter == null || connectionFilter.isEmpty() ? "" : "| " + connectionFilter;
			// e.g. Outgoing on a bus object with name "R" and filter "attribute[A]==1" gives
			// "from[R| attribute[A]==1]"; on a connection the prefix is "frommid".
			String relExpand = orientation.origin.keyword + keyword.expandSuffix + (connectionName == null || connectionName.isEmpty() ? "" : ("[" + connectionName + whereRelationshipExpression + "]"));
			String relId   = relExpand + ".id";
			String relPhId = relExpand + ".physicalid";
			// Both selectables are dumped with "|" as the single separator.
			String result = MqlUtil.mqlCommand (context, "print "+ keyword.command +" $1 select $2 $3 dump $4;", new String[] { sourceIdPhysical, relId, relPhId, "|" });
			// No connection yields an empty string, returned as an empty set rather than null.
			if (result.isEmpty()) return new HashSet<VPLMBusConnection>(0);
			// Dump lists all ids first, then all physical ids
			String[] resultSplit = result.split("\\|");
			// Pairs the i-th id with the i-th physical id: "a|b|p|q" gives size 2, then (a,p) and
			// (b,q).
			int size = resultSplit.length / 2;
			Set<VPLMBusConnection> connections = new HashSet<VPLMBusConnection>(size);
			for (int index = 0; index < size; index++) {
				String connectionId = resultSplit[index];
				String connectionPhysicalId = resultSplit[index + size];
				// The constructor takes the physical id first, then the id.
				connections.add(new VPLMBusConnection(context, connectionPhysicalId, connectionId));
			}
			return connections;
		} catch (MatrixException e) {
			throw new VPLMIntegException(e);
		}
	}
	
	/**
	 * Getting connections and related connections knowing given connection filter and related entity type.
	 * @param orientation				: give a relationship orientation
	 * @param connectionName			: give a relationship type or pattern.
	 * @param connectionFilter			: give a relationship where expression clause.
	 * @param relatedEntityType			: give a related entity type.
	 * @param relatedEntityFilter		: give a related entity type compliant filter expression.
	 * @return a non null Map whose (key, value) pairs are (matching related connection, set of connections leading to it).
	 * @throws VPLMIntegException
	 */
	protected final Map<VPLMBusConnection, Set<VPLMBusConnection>> getRelatedConnections(Orientation orientation, String connectionName, String connectionFilter, String relatedEntityType, String relatedEntityFilter) throws VPLMIntegException {
		Set<VPLMBusConnection> connections = getConnections(orientation, connectionName, connectionFilter);
		if (connections.isEmpty()) return new Hashtable<VPLMBusConnection, Set<VPLMBusConnection>>(0);

		Map<VPLMBusConnection, Set<VPLMBusConnection>> matches = new Hashtable<VPLMBusConnection, Set<VPLMBusConnection>>(connections.size());
		// e.g. Outgoing gives "torel.id": the destination is the connection at the far end, not an
		// object.
		String destinationIdSelectable = orientation.destination.keyword + "rel.id";
		String destinationIdPhysicalSelectable = orientation.destination.keyword + "rel.physicalid";
		String relatedSelectableTypeFilter = relatedEntityType == null || relatedEntityType.isEmpty() ? "" : "type.kindof["+ relatedEntityType +"]";
		// Type test and extra filter are joined as "type.kindof[T] && (F)". Either one alone is
		// the whole condition, and both empty leave an empty condition.
		String relatedSelectableFilter = relatedEntityFilter == null || relatedEntityFilter.isEmpty() ? relatedSelectableTypeFilter : (relatedSelectableTypeFilter.isEmpty() ? "" : relatedSelectableTypeFilter + " && ") + "(" + relatedEntityFilter + ")";
		// Caches rejected destinations so matchWith runs at most once per physical id.
		Set<String> unmatchPhysicalIds = new HashSet<String>(connections.size());
		for (Map.Entry<VPLMBusConnection, Map<String, String>> connectionAndSelect : VPLMBusConnection.getSelectablesValue(context, connections, Arrays.asList(destinationIdSelectable, destinationIdPhysicalSelectable)).entrySet()) {
			// Get direct selected destination id and physicalId
			String destinationId = connectionAndSelect.getValue().get(destinationIdSelectable);
			String destinationIdPhysical = connectionAndSelect.getValue().get(destinationIdPhysicalSelectable);

			// Destination exists and not already discarded for matching ?
			if (destinationIdPhysical == null || destinationIdPhysical.isEmpty() || unmatchPhysicalIds.contains(destinationIdPhysical)) continue;

			// Check if already found matching related connections are the same as current one ?
			VPLMBusConnection destination = new VPLMBusConnection(context, destinationIdPhysical, destinationId);
			// Sources sharing a destination are grouped under one key; the lookup relies on
			// VPLMBusConnection equality.
			Set<VPLMBusConnection> foundDestinations = matches.get(destination);
			if (foundDestinations != null) {
				// YES -> just a new source link
				foundDestinations.add(connectionAndSelect.getKey());
				continue;
			}

			// NO -> need to check if compliant with given condition
			if (!destination.matchWith(relatedSelectableFilter)) {
				// This object is not matching given condition -> discard this physicalid for next checking
				unmatchPhysicalIds.add(destinationIdPhysical);
				continue;
			}

			// This is the found 1st matching related object for our connection.
			foundDestinations =new HashSet<VPLMBusConnection>(1);
			foundDestinations.add(connectionAndSelect.getKey());
			// Hashtable rejects null keys and values; neither can be null at this point.
			matches.put(destination, foundDestinations);
		}

		return matches;
	}

	/** 
	 * Adding a connection to a related entity.
	 * @param orientation				: give a relationship orientation
	 * @param connectionName			: give a relationship type.
	 * @param relatedEntity				: give the entity to connect to.
	 * @param interfaceNames			: give interfaces to add on the connection, may be null.
	 * @param attributesNameAndValues	: give attribute values to set on the connection, may be null.
	 * @return the created connection.
	 * @throws VPLMIntegException
	 */
	private VPLMBusConnection addRelatedEntity(Orientation orientation, String connectionName, VPLMBusEntity relatedEntity, Collection<String> interfaceNames, Map<String, String> attributesNameAndValues) throws VPLMIntegException {
		StringBuffer statement = new StringBuffer();
		// e.g. Outgoing from a connection gives "add connection $1 fromrel $2 torel $3 select $4
		// $5 dump $6"; from an object the suffix is empty, giving "from $2 to $3". This entity's
		// keyword sets the origin's suffix, the related entity's keyword the destination's.
		statement.append("add connection $1 ").append(orientation.origin.keyword).append(keyword.selectableSuffix).append(" $2 ").append(orientation.destination.keyword).append(relatedEntity.keyword.selectableSuffix).append(" $3 select $4 $5 dump $6");
		// The capacity leaves out the six fixed tokens; the list simply grows.
		List<String> tokens = new ArrayList<String>((interfaceNames == null ? 0 : interfaceNames.size()) + (attributesNameAndValues == null ? 0 : attributesNameAndValues.size()));
		// Fixed tokens $1 to $6 must stay in this order to match the placeholders above.
		tokens.add(connectionName);
		tokens.add(getIdPhysical());
		tokens.add(relatedEntity.getIdPhysical());
		tokens.add("physicalid");
		tokens.add("id");
		tokens.add("|");
		if (interfaceNames != null) {
			for (String itfName : interfaceNames) {
				tokens.add(itfName);
				// The token is added before numbering, so each placeholder equals its 1-based
				// position: the first interface becomes $7.
				statement.append(" interface $").append(tokens.size());
			}
		}
		if (attributesNameAndValues != null) {
			for (Map.Entry<String, String> nameAndValue : attributesNameAndValues.entrySet()) {
				// Each attribute adds a name placeholder and a value placeholder, e.g. $8 and $9
				// after one interface.
				tokens.add(nameAndValue.getKey());
				statement.append(" $").append(tokens.size());
				tokens.add(nameAndValue.getValue());
				statement.append(" $").append(tokens.size());
			}
		}
		try {
			String result = MqlUtil.mqlCommand (context, statement.toString(), tokens.toArray(new String[tokens.size()]));
			// Only the first output line is read. Its fields come in select order: physicalid,
			// then id.
			String[] resultTokens = result.split(Pattern.quote("\n"))[0].split("\\|");
			String connPhysicalId = resultTokens[0];
			String connId         = resultTokens[1];
			return new VPLMBusConnection(context, connPhysicalId, connId);
		} catch (MatrixException e) {
			throw new VPLMIntegException(e);
		}
	}
	private Set<String> removeRelatedEntity(Orientation orientation, String connectionName, VPLMBusEntity relatedEntity) throws VPLMIntegException {
		// The filter compares the destination side's physical id, using the related entity's own
		// suffix. A null related entity removes every connection of that name. With no connection
		// name the filter is dropped, so every connection on that side is removed.
		Set<VPLMBusConnection> connections = getConnections(orientation, connectionName, relatedEntity == null ? null : orientation.destination.keyword + relatedEntity.keyword.selectableSuffix + ".physicalid == const'" + relatedEntity.getIdPhysical() + "'");
		Set<String> connToDelete = new HashSet<String>(connections.size());
		// Deletion goes one by one. If a delete fails, earlier ones stay deleted and no set is
		// returned.
		for (VPLMBusConnection connection : connections) {
			connToDelete.add(connection.getIdPhysical());
			connection.delete();
		}
		return connToDelete;
	}

	// VPM related API
	// ===============
	private static VPLMBusToVpmInterface easyVpmApi = null;
	/**
	 * The implementation is loaded by name on first use. A failure leaves the field null, so the
	 * next call tries again.
	 */
	protected static VPLMBusToVpmInterface getApiForEasyVpm() throws VPLMIntegException {
		if (easyVpmApi == null) try {
			// The implementation class needs a public no-argument constructor.
			easyVpmApi = (VPLMBusToVpmInterface)Class.forName("com.lanvebex.vplmintegration.sdk.enovia.VPLMBusToVpmImplementation").newInstance();
		} catch (Exception e) {
			throw new VPLMIntegException("VPM Collaboration Synchronizer is not installed properly.", e); 
		}
		return easyVpmApi;
	}

}
