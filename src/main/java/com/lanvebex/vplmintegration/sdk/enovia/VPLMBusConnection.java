package com.lanvebex.vplmintegration.sdk.enovia;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.Pattern;
import matrix.util.StringList;

/**
 * Connection Business Objects API
 * Handles both business connection between objects and connection between connections.
 * 
 */
public final class VPLMBusConnection extends VPLMBusEntity {

	/**
	 * The business connection is internally bound to its ENOVIA physical id.
	 * This id is set at handler construction.
	 * Using this field is the prefer solution when searching for a business connection relatively to other kind of data
	 * (ENOVIA and/or VPM).
	 */
	private final String physicalid;

	/**
	 * Lazy loader for the ADK business connection identifier and handler.
	 * Used by any getter or setter functions
	 */
	private final AdkLazyLoader adkLoader;

	/**
	 * Checks if given object is similar to this one.
	 * Following parameters can be provided:
	 * <ul>
	 * <li>a character string (store value is compared with physical id)
	 * <li>a business connection
	 * <li>a business connection ADK handler
	 * <li>a 3DxDM data (only if matching twin)
	 * </ul>
	 * 
	 * @return true when both are similar, false otherwise
	 */
	@Override
	public boolean equals(Object otherBusConnection) {
		if (otherBusConnection == this)
            return true;
		
		if (otherBusConnection == null)
        	return false;
		
		// comparison using computed physical id
		if (otherBusConnection instanceof String) {
			String otherPhysicalId = (String) otherBusConnection;
			return this.physicalid.equals(otherPhysicalId);
		}
		
		// comparison using computed physical id
		if (otherBusConnection instanceof VPLMBusConnection) {
			VPLMBusConnection otherCnx = (VPLMBusConnection) otherBusConnection;
			return this.physicalid.equals(otherCnx.getIdPhysical());
		}
		
		// comparison using computed physical id
		if (otherBusConnection instanceof Relationship) {
			Relationship otherHdler = (Relationship) otherBusConnection;
			
			try {
				// The Relationship name is resolved as a database id. If that query fails, the
				// objects are treated as different instead of raising an error.
				String otherPhysicalId = getPhysicalIdFromAdkId(otherHdler.getName());
				return this.physicalid.equals(otherPhysicalId);
			} catch (VPLMIntegException e) {
				return false;
			}
		}
		
		// comparison using Enovia twin
		if (otherBusConnection instanceof PLMxEntityDef) {
			PLMxEntityDef vpmEntity = (PLMxEntityDef) otherBusConnection;
			
			try {
				// If the Enovia twin of the VPM entity cannot be resolved, the result is false.
				String otherPhysicalId = getApiForEasyVpm().getEnoviaPhysicalIdFromVpmEntity(context, vpmEntity);
				
				return this.physicalid.equals(otherPhysicalId);
			} catch (VPLMIntegException e) {
				return false;
			}
		}
		
		return false;
	}

	/**
     * Returns a hash code value for the object.
     * This method is supported for the benefit of hashtables such as those provided by java.util.Hashtable.
     * Note: computed hash code is the one associated to ENOVIA persistent id
     *
     * @see java.util.Hashtable
     */
	@Override
	public int hashCode() {
        // Equality between connections also uses physicalid, so equal handlers always share a hash
        // code.
        return physicalid.hashCode();
    }

	/**
	 * Allows to display internal data.
	 * When possible, displayed value is from ENOVIA ADK API on business connection's characteristics.
	 * Otherwise, store value is returned.
	 * 
	 * @return a tabular representation of the business connection
	 */
	@Override
	public String toString() {
		// a tabular representation of the business connection's attributes
		if (null == physicalid)
			return "Handler under construction...";
		
		try {
			
			final List<String> attrsOfInterest = Arrays.asList(
					  "type",
					  "fromrel.type",
					  "from.name",
					  "from.revision",
					  "torel.type",
					  "to.name",
					  "to.revision"
					);
			
			Map<String, String> attrs = this.getSelectablesValue(attrsOfInterest);
			
			// The bulk call puts all seven selectables for a found connection, so this check only
			// tells a found connection from an empty or missing result. A missing result is null
			// here, which throws and falls through to the physical id.
			if (attrs.size() >= 3) {
				String cnx 	= "-- " + attrs.get("type") + " -->";
				// An empty fromrel.type means the from end is an object, so its name and revision
				// are shown instead of a connection type. The same applies to the to end below.
				String from = (!attrs.get("fromrel.type").isEmpty())
						? "- " + attrs.get("fromrel.type") + " -+"
						: "(" + attrs.get("from.name") + "|" + attrs.get("from.revision") + ") ";
				String to 	= (!attrs.get("torel.type").isEmpty())
						? "+- " + attrs.get("torel.type") + " -"
						: " (" + attrs.get("to.name") + "|" + attrs.get("to.revision") + ") ";
				
				return from + cnx + to;
				
			}
		} catch (Exception e) {
			// no opt here
		}
		
		return this.physicalid;
	}

	/**
	 * Displays Business connection complete attributes and history in a string.
	 * 
	 * @return a tabular representation of the business connection
	 */
	@Override
	public String toStringHistory() {
		// a tabular representation of the business connection's attributes
		try {
			if (null == this.adkLoader || null == this.physicalid)
				return "Instance under construction...";
			
			try {
				// History is printed by physical id. If that fails, the loader's text is returned
				// instead.
				return MqlUtil.mqlCommand(context, "print connection $1 select $2", new String[] {this.getIdPhysical(), "history"});
			} catch (MatrixException e) {
				return this.adkLoader.toString();
			}
		} catch (Exception e) {
			return e.toString();
		}
	}

	/**
	 * Gets handler over business connection using as unique key its database identifier.
	 * Input identifier should be the business connection unique key: either its ENOVIA physical id or its database id.
	 * <br/>When value is null or empty, a <code>IllegalArgumentException</code> error is raised.
	 * <br/>When value doesn't match any existing business connection, a <code>FrameworkException</code> wrapped into a <code>VPLMIntegException</code> will be raised by the first operation on the handler.
	 * 
	 * @param context user session
	 * @param connectionId ENOVIA business connection identifier (database id or physical id)
	 * @throws VPLMIntegException 
	 */
	public VPLMBusConnection(Context context, String connectionId) throws VPLMIntegException {
		super(context, Keyword.Connection);
		
		// Blank ids are rejected before any query. The loader repeats the check for the other
		// constructors.
		if (connectionId == null || connectionId.isEmpty())
			throw new IllegalArgumentException("Cannot get handler over connection as input identifier is null or empty.");
		
		this.adkLoader = new AdkLazyLoader(connectionId);
		// An id containing a dot is taken as a database id and resolved to its physical id with
		// one query, which throws if nothing matches. Any other id is kept as the physical id
		// without checking it.
		this.physicalid = (connectionId.contains("."))
				? getPhysicalIdFromAdkId(connectionId)
				: connectionId;
	}
	
	/**
	 * Gets handler over business connection using as unique key its physical id.
	 * Input identifier should be the business connection unique key: its ENOVIA physical id.
	 * Optionally could also be provided the business connection private identifier (its database id).
	 * <br/>When value is null or empty, a <code>IllegalArgumentException</code> error is raised.
	 * <br/>When value doesn't match any existing business connection, a <code>FrameworkException</code> wrapped into a <code>VPLMIntegException</code> will be raised by the first operation on the handler.
	 * 
	 * @param context user session
	 * @param physicalid ENOVIA business connection physical identifier
	 * @param id ENOVIA business connection database identifier
	 */
	public VPLMBusConnection(Context context, String physicalid, String id) {
		super(context, Keyword.Connection);
		
		if (physicalid == null || physicalid.isEmpty())
			throw new IllegalArgumentException("Cannot get handler over connection as input physical id is null or empty.");
		
		// When no database id is given, the loader starts from the physical id and resolves the
		// database id lazily on first use.
		this.adkLoader = new AdkLazyLoader((id == null || id.isEmpty())
				? physicalid
				: id);
		this.physicalid = physicalid;
	}

	/**
	 * Gets handler over business connection.
	 * 
	 * @param context user session
	 * @param connection ENOVIA business connection object
	 * @throws VPLMIntegException 
	 */
	public VPLMBusConnection(Context context, Relationship connection) throws VPLMIntegException {
		super(context, Keyword.Connection);
		
		if (connection == null)
			throw new IllegalArgumentException("Cannot get handler over connection as input ADK handler is null or empty.");
		
		// The Relationship name is used as the database id and translated to a physical id right
		// away. That query fails if no connection matches.
		String connectionId = connection.getName();
		
		this.adkLoader = new AdkLazyLoader(connectionId);
		this.physicalid = getPhysicalIdFromAdkId(connectionId);
	}
	
	/**
	 * Gets handler over business connection twin of given VPM entity.
	 * 
	 * @param context user session
	 * @param vpmEntity VPM entity twin of business connection
	 * @throws VPLMIntegException 
	 */
	public VPLMBusConnection(Context context, PLMxEntityDef vpmEntity) throws VPLMIntegException {
		super(context, Keyword.Connection);
		
		if (vpmEntity == null)
			throw new IllegalArgumentException("Cannot get handler over connection as input VPM entity is null.");
		
		// The physical id has to be resolved from the VPM twin first, because the loader is built
		// from it.
		this.physicalid = getApiForEasyVpm().getEnoviaPhysicalIdFromVpmEntity(context, vpmEntity);
		this.adkLoader = new AdkLazyLoader(this.physicalid);
	}
	
	/**
	 * Looks for existing connections based on their ENOVIA physical identifier.
	 * Following case can occurs when working with connection: query on connections API between VPM entities will return only Physical ID as "Identifier".
	 * Leading to this particular case where ADK API search for a connection based on its "Id" field.
	 * 
	 * @param context user session
	 * @param cnxPhysicalIds ENOVIA connections physical identifier
	 * @return existing connections from input list of physical ids <i>(warning: keys are the input identifiers)</i>
	 * @throws VPLMIntegException 
	 * @deprecated see <code>{@link #getConnections(Context, Collection)}</code>
	 */
	@Deprecated
	public static Map<String, VPLMBusConnection> findConnections(Context context, Collection<String> cnxPhysicalIds) throws VPLMIntegException {
		return getConnections(context, cnxPhysicalIds);
	}
	
	/**
	 * Gets handlers over ENOVIA business connection based on physical identifiers or databases identifiers.
	 * Input list could contains both kind of identifiers without any issue.
	 * If input value does not match any existing connection, no error is raised and handler would then be null.
	 * 
	 * @param context user session
	 * @param cnxIds ENOVIA business connection identifiers (can be database identifiers or physical identifiers)
	 * @return a map connections handlers using as key the input identifiers
	 * @throws VPLMIntegException 
	 */
	public static Map<String, VPLMBusConnection> getConnections(Context context, Collection<String> cnxIds) throws VPLMIntegException {
		// Empty input returns an empty map without querying the database.
		if (cnxIds == null || cnxIds.isEmpty())
			return new Hashtable<>(0);
		
		// query for existing on connections via ADK API - ensuring provided identifiers are valid and extracting connection's characteristics that enable to get its corresponding handler
		RelationshipWithSelectList results;
		try {
			StringList attrs = new StringList();
			attrs.add("physicalid");
			attrs.add("id");
			
			results = Relationship.getSelectRelationshipData(context, cnxIds.toArray(new String[cnxIds.size()]), attrs);
		} catch (MatrixException e) {
			throw new VPLMIntegException(e);
		}
		
		// build of a temp map over input identifiers and their connection physical id
		Map<String, VPLMBusConnection> cnxsByPhysical = new HashMap<>(cnxIds.size());
		Map<String, VPLMBusConnection> cnxsById = new HashMap<>(cnxIds.size());
		
		for (final Iterator<RelationshipWithSelect> itr = results.iterator(); itr.hasNext();) {
			RelationshipWithSelect cnxDesc = itr.next();
			String cnxPhysicalId = cnxDesc.getSelectData("physicalid");
			String cnxId = cnxDesc.getSelectData("id");
			VPLMBusConnection cnx = new VPLMBusConnection(context, cnxPhysicalId, cnxId);
			
			cnxsByPhysical.put(cnxPhysicalId, cnx);
			cnxsById.put(cnxId, cnx);
		}
		
		// associate each input identifier with its connection's physical id
		Map<String, VPLMBusConnection> result = new HashMap<>(cnxIds.size());
		
		for (String inputId : cnxIds) {
			// Each input id is looked up by physical id first, then by database id, so a list can
			// mix both kinds. An id that matches nothing is stored with a null value. This works
			// only because the map is a HashMap; a Hashtable rejects null values.
			VPLMBusConnection cnx = cnxsByPhysical.get(inputId);
			
			if (cnx == null)
				cnx = cnxsById.get(inputId);
			
			result.put(inputId, cnx);
		}
		
		return result;
	}
	
	/**
	 * Looks for connections existing in ENOVIA db from given criteria.
	 * For any parameters set to null, an empty applied will be used (searching for any values).
	 * 
	 * @param context user session
	 * @param type a connection type
	 * @param where a filter
	 * @param vault a vault
	 * @return corresponding connections
	 * @throws VPLMIntegException 
	 */
	public static Set<VPLMBusConnection> findConnections(Context context, String type, String where, String vault) throws VPLMIntegException {
		
		try {
				// A null or empty type or vault becomes the wildcard pattern, and a null or empty
				// where becomes no filter. With all three empty, every connection is returned.
				final String tmpType = (null != type && false == type.isEmpty())
									? type
									: Pattern.getWildPattern();
				
				final String tmpVault = (null != vault && false == vault.isEmpty())
									? vault
									: Pattern.getWildPattern();
				
				final String tmpWhere = (null != where && false == where.isEmpty())
									? where
									: "";
				
				String sResult = MqlUtil.mqlCommand(context, "query connection type $1 vault $2 where $3 select $4 $5 dump $6 recordsep $7;", 
														new String[] {
																		tmpType
																	,	tmpVault
																	,	tmpWhere
																	,	"id"
																	,	"physicalid"
																	,	"|"
																	,	"$"
														});
				
				// remove returns
				sResult = sResult.replace("\n", "");

				// trim spaces
				sResult = sResult.trim();
				
				if (sResult.isEmpty()) 
					return new HashSet<>(0);
				
				// "$" is a regex metacharacter, so the record separator has to be escaped for
				// split. Newlines were removed first so records are separated only by "$".
				String[] cnxs = sResult.split("\\$");
				
				final Set<VPLMBusConnection> cnxFound = new HashSet<>(cnxs.length);
				
				for (String cnx : cnxs) {
					if (false == cnx.isEmpty()) {
						// Field 0 of each record comes before the selected values. Fields 1 and 2
						// are id and physicalid, in the order they are selected.
						String adkId = cnx.split("\\|")[1];
						String physicalId = cnx.split("\\|")[2];
						cnxFound.add(new VPLMBusConnection(context, physicalId, adkId));
					}
				}
				
				return cnxFound;
			} catch (MatrixException e) {
				throw new VPLMIntegException(e);
			}
	}

	/**
	 * Deletes the business connection.
	 * 
	 * @throws VPLMIntegException 
	 */
	@Override
	public void delete() throws VPLMIntegException {
		try {
			String cnxPhysicalId = getIdPhysical();

			MqlUtil.mqlCommand(context, "delete connection $1;", new String[]{cnxPhysicalId});
		} catch (MatrixException e) {
			throw new VPLMIntegException(e);
		}
	}

	/**
	 * Gets all interfaces applied onto business connection.
	 * 
	 * @return interfaces applied onto business connection
	 * @throws VPLMIntegException 
	 */
	@Override
	public Set<String> getInterfaces() throws VPLMIntegException {
		try {
			String cnxPhysicalId = getIdPhysical();
			
			String sInterfacesList = MqlUtil.mqlCommand(context, "print connection $1 select $2 dump $3;", 
					new String[]{cnxPhysicalId, "interface", "|"});
			
			// remove returns
			sInterfacesList = sInterfacesList.replace("\n", "");

			// trim spaces
			sInterfacesList = sInterfacesList.trim();
			
			Set<String> result;
			if (sInterfacesList.isEmpty()) {
				result = new HashSet<>(0);
			} else {
				// The interfaces come back as one "|"-joined line. An empty line gives an empty
				// set instead of a set holding "".
				result = new HashSet<>(Arrays.asList(sInterfacesList.split("\\|")));
			}
			
			return result;
		} catch (MatrixException e) {
			throw new VPLMIntegException(e);
		}
	}

	/**
	 * Applies given interface to business connection.
	 * 
	 * @param interfaceName an interface name
	 * @throws VPLMIntegException if given interface name is not valid
	 */
	@Override
	public void addInterface(String interfaceName) throws VPLMIntegException {
		try {
			if (interfaceName != null && ! interfaceName.isEmpty()) {
				String cnxPhysicalId = getIdPhysical();
				
				MqlUtil.mqlCommand(context, "mod connection $1 add interface $2;", new String[]{cnxPhysicalId, interfaceName});
			}
		} catch (MatrixException e) {
			throw new VPLMIntegException(e);
		}
	}
	
	/**
	 * Remove given interface to business connection.
	 * 
	 * @param interfaceName an interface name
	 * @throws VPLMIntegException 
	 */
	@Override
	public void removeInterface(String interfaceName) throws VPLMIntegException {
		try {
			if (interfaceName != null && ! interfaceName.isEmpty()) {
				String cnxPhysicalId = getIdPhysical();
				
				MqlUtil.mqlCommand(context, "mod connection $1 remove interface $2;", new String[]{cnxPhysicalId, interfaceName});
			}
		} catch (MatrixException e) {
			throw new VPLMIntegException(e);
		}
	}

	/**
	 * Tests expression againt the business connection.
	 * <br/>Note: an empty or null expression always matches.
	 * 
	 * @param expression an expression on the business connection
	 * @return <code>true</code> when business connection matches given expression, <code>false</code> otherwise
	 * @throws VPLMIntegException 
	 */
	@Override
	public boolean matchWith(String expression) throws VPLMIntegException {
		try {

			// An empty expression matches without any query.
			if (null == expression || expression.isEmpty())
				return true;
			
			String physicalId = this.getIdPhysical();
			
			String result = MqlUtil.mqlCommand(context, "eval expr $1 on rel $2;", new String[]{expression, physicalId});
			
			// remove returns
			result = result.replace("\n", "");

			// trim spaces
			result = result.trim();
			
			// Only a case-insensitive "TRUE" counts as a match. Any other output is false.
			return "TRUE".equalsIgnoreCase(result);
		} catch (MatrixException e) {
			throw new VPLMIntegException(e);
		}
	}

	/**
	 * Tests business connection's type against given criteria.
	 * 
	 * @param kindOf a kind of expression
	 * @return <code>true</code> when business connection matches given criteria, <code>false</code> otherwise
	 * @throws VPLMIntegException 
	 */
	@Override
	public boolean matchWithTypes(String kindOf) throws VPLMIntegException {
		if (null == kindOf || kindOf.isEmpty())
			return false;
		
		// An empty kind returns false, while an empty expression passed to matchWith returns true.
		final String filter = "type.kindof[" + kindOf + "]";
		
		return matchWith(filter);
	}

	/**
	 * Tests applied interfaces againt given criteria.
	 * 
	 * @param kindOf a kind of expression
	 * @return <code>true</code> when business connection matches given criteria, <code>false</code> otherwise
	 * @throws VPLMIntegException 
	 */
	@Override
	public boolean matchWithInterfaces(String kindOf) throws VPLMIntegException {
		if (null == kindOf || kindOf.isEmpty())
			return false;
		
		final String filter = "interface.kindof[" + kindOf + "]";
		
		return matchWith(filter);
	}

	/**
	 * Gets business connection internal key.
	 * While built on object store ENOVIA identifier, recommended usage is to reuse this unique id due to internal performances considerations.
	 * 
	 * @return ENOVIA business connection persistent id
	 */
	@Override
	public String getIdPhysical() {
		return this.physicalid;
	}

	/**
	 * Gets business connection ENOVIA store identifier.
	 * This identifier allows to manipulates business entities with ENOVIA ADK API.
	 * <br/>throws a FrameworkException encapsulated into a VPLMIntegException if no underlying object that corresponds to internal ENOVIA id, hence making the handler totale unefficient.
	 * 
	 * @return ENOVIA object internal persistent id
	 * @throws VPLMIntegException 
	 */
	@Override
	public String getIdForADK() throws VPLMIntegException {
		return this.adkLoader.getAdkId(context);
	}
	
	/**
	 * Gets twin VPM connection id of this business connection VPM id.
	 * Used to check for existing copy in given reference context.
	 * 
	 * @param referenceContext VPM session
	 * @return VPM business connection matching the business connection hold by this handler
	 * @throws VPLMIntegException if no twin vpm connection exists in given reference context 
	 */
	@Override
	public String getIdForVPM(PLMCoreModelerSession referenceContext) throws VPLMIntegException {
		// A single-element list goes to the bulk API. The returned map must have an entry, or
		// next() throws NoSuchElementException.
		return getApiForEasyVpm().getVpmIdsFromEnoviaConnections(context, referenceContext, Arrays.asList(this)).values().iterator().next();
	}

	/**
	 * Gets business connection ENOVIA store handler.
	 * <br/>throws a FrameworkException encapsulated into a VPLMIntegException if no underlying object that corresponds to internal ENOVIA id, hence making the handler totale unefficient.
	 * 
	 * @return ENOVIA ADK wrapper over business connection identified by its ENOVIA persistent id
	 * @throws VPLMIntegException 
	 */
	@Override
	public Relationship getHandlerForADK() throws VPLMIntegException {
		return this.adkLoader.getAdkConnection(context);
	}

	/**
	 * Gets VPM twin PLMxEntity that is a vpm copy over ENOVIA business connection globally identified by its persistent id.
	 * The retrieved twin is searched on each loaded perimeter over any loaded twin VPM perimeter ("loaded twin VPM perimeter" <=> "root product" or "active 3DSession perimeter native context in caller transaction).
	 * If no twin is found over any loaded twin entity and active 3DSession instance exists in caller transaction, then a new twin VPM is created over active 3DSession instance.
	 * If no twin is found and no active 3DSession are found, a vplmIntegException is returned.
	 * 
	 * @param referenceContext VPM session
	 * @return VPM twin over business connection
	 * @throws VPLMIntegException if no twin vpm exists or can be created on loaded VPM sessions 
	 */
	@Override
	public final PLMxEntityDef getHandlerForVPM(PLMCoreModelerSession referenceContext) throws VPLMIntegException {
		// The same single-element pattern applies: an empty result map makes next() throw
		// NoSuchElementException.
		return getHandlersForVPM(context, referenceContext, Arrays.asList(this)).values().iterator().next();
	}
		
	/**
	 * Gets VPM twin PLMxEntity from provided Business connection list. <b>(DSC)</b>
	 * The retrieved twins are first searched in each loaded perimeter on any loaded twin VPM perimeter (["root product" || "active 3DSession perimeter native context && caller transaction]).
	 * If no twin is found for some connection in any loaded twin entity and an active 3DSession instance is existing in caller transaction, then a new twin VPM is created over active 3DSession instance. 
	 * If no twin is found and no active 3DSession are found, a vplmIntegException is returned.
	 * 
	 * @param busContext ADK store where connection exist
	 * @param referenceContext VPM session that will be used as default context (if necessary).
	 * @param connections Business connection list
	 * @return map : Map\<VPLMBusConnection, PLMxEntityDef\>
	 * @throws VPLMIntegException 
	 */
	public static Map<VPLMBusConnection, PLMxEntityDef> getHandlersForVPM(Context busContext, PLMCoreModelerSession referenceContext, Collection<VPLMBusConnection> connections) 
			throws VPLMIntegException { 
		return getApiForEasyVpm().getVpmEntitiesFromEnoviaConnections(busContext, referenceContext, connections);
	}

	/**
	 * Gets this business connection's basic type.
	 * This type is the business connection relation type from its store type declaration.
	 * Throws a exception if this business connection is not existing.
	 * 
	 * @return business connection basic type
	 * @throws VPLMIntegException 
	 */
	@Override
	public String getBasicTypeName() throws VPLMIntegException {
		return this.adkLoader.getAdkConnection(context).getTypeName();
	}
	
	/**
	 * Sets this business connection's originated date.
	 * The characteristic is stored into "originated" attribute.
	 * 
	 * @param date new originated date 
	 * @throws VPLMIntegException 
	 */
	@Override
	public void setBasicCreationDate(Date date) throws VPLMIntegException {
		try {
			// translate date into a correct format
			String stringDate = VPLMBusEntity.getSelectableValueAsString(context, date);
			
			// set basic creation date
			MqlUtil.mqlCommand(context, "modify connection $1 originated $2;", new String[]{getIdPhysical(), stringDate});
		} catch (FrameworkException e) {
			throw new VPLMIntegException(e);
		}
	}

	/**
	 * Sets this business connection's modified date.
	 * The characteristic is stored into "modified" attribute.
	 * 
	 * @param date new modification date
	 * @throws VPLMIntegException 
	 */
	@Override
	public void setBasicModificationDate(Date date) throws VPLMIntegException {
		try {
			// translate date into a correct format
			String stringDate = VPLMBusEntity.getSelectableValueAsString(context, date);
			
			// set basic modification date
			MqlUtil.mqlCommand(context, "modify connection $1 modified $2;", new String[]{getIdPhysical(), stringDate});
		} catch (FrameworkException e) {
			throw new VPLMIntegException(e);
		}
	}
	
	/**
	 * Sets this business connection's owner.
	 * The characteristic is stored into "owner" attribute.
	 * 
	 * @param owner new owner 
	 * @throws VPLMIntegException 
	 */
	@Override
	public void setBasicOwnerName(String owner) throws VPLMIntegException {
		try {
			// set basic owner name
			MqlUtil.mqlCommand(context, "modify connection $1 owner $2;", new String[]{getIdPhysical(), owner});
		} catch (FrameworkException e) {
			throw new VPLMIntegException(e);
		}
	}
	
	/**
	 * Sets this business connection's organization.
	 * The characteristic is stored into "organization" attribute.
	 * 
	 * @param organization new organization 
	 * @throws VPLMIntegException 
	 */
	@Override
	public void setBasicOrganizationName(String organization) throws VPLMIntegException {
		try {
			// set basic organization name
			MqlUtil.mqlCommand(context, "modify connection $1 organization $2;", new String[]{getIdPhysical(), organization});
		} catch (FrameworkException e) {
			throw new VPLMIntegException(e);
		}
	}
	
	/**
	 * Sets this business connection's project.
	 * The characteristic is stored into "project" attribute.
	 * 
	 * @param projectName new project name 
	 * @throws VPLMIntegException 
	 */
	@Override
	public void setBasicProjectName(String projectName) throws VPLMIntegException {
		try {
			// set basic project name
			MqlUtil.mqlCommand(context, "modify connection $1 project $2;", new String[]{getIdPhysical(), projectName});
		} catch (FrameworkException e) {
			throw new VPLMIntegException(e);
		}
	}

	/**
	 * Gets business connection's attribute value.
	 * 
	 * @param attrName an attribute name
	 * @return attribute value
	 * @throws VPLMIntegException 
	 */
	@Override
	public String getAttributeValue(String attrName) throws VPLMIntegException {
		try {
			StringList attrList = new StringList();
			attrList.add(attrName);
			
			AttributeList attrs = this.adkLoader.getAdkConnection(context).getAttributeValues(context, attrList, true);

			// Only the first returned attribute is read, since exactly one name was requested.
			Attribute attrValue = (Attribute) attrs.firstElement();

			return attrValue.getValue();
		} catch (MatrixException e) {
			throw new VPLMIntegException(e);
		}
	}

	/**
	 * Gets business connection's attributes values from provided names.
	 * When no names are provided (null), all attributes are returned.
	 * 
	 * @param attrsName business connection's attributes names
	 * @return business connection' attributes values identified by their names
	 * @throws VPLMIntegException 
	 */
	@Override
	public Map<String, String> getAttributesValue(Collection<String> attrsName) throws VPLMIntegException {
		try {
			
			// get values for all attributes
			AttributeList attrsValues;
			if (null == attrsName) {
				attrsValues = this.adkLoader.getAdkConnection(context).getAttributeValues(context, true);
			} else {
				// get values for provided set of attributes
				if (attrsName.isEmpty())
					return  new HashMap<>(0);


						
				StringList attrList = new StringList(attrsName.toArray(new String[attrsName.size()]));
				
				attrsValues = this.adkLoader.getAdkConnection(context).getAttributeValues(context, attrList, true);
			}

			// build a map over attribute name and its corresponding value
			Map<String, String> result = new HashMap<>(attrsValues.size());
			for (final Iterator<Attribute> itr = attrsValues.iterator(); itr.hasNext();) {
				Attribute attr = itr.next();
				result.put(attr.getName(), attr.getValue());
			}

			return result;
		} catch (MatrixException e) {
			throw new VPLMIntegException(e);
		}
	}

	/**
	 * Sets one business connection's attribute to new value.
	 * 
	 * @param aName an attribute name
	 * @param aValue a new attribute value
	 * @throws VPLMIntegException 
	 */
	@Override
	public void setAttributeValue(String aName, String aValue) throws VPLMIntegException {
		try {
			// Both calls return the same cached handler, so update acts on the value just set.
			this.adkLoader.getAdkConnection(context).setAttributeValue(context, aName, aValue);
			this.adkLoader.getAdkConnection(context).update(context);
		} catch (MatrixException e) {
			throw new VPLMIntegException(e);
		}
	}
	
	/**
	 * Sets business connection attributes values.
	 * 
	 * @param namesAndValues business connection's attributes names and their corresponding new value
	 * @throws VPLMIntegException 
	 */
	@Override
	public void setAttributesValue(Map<String, String> namesAndValues) throws VPLMIntegException {
		try {
			if (namesAndValues == null || namesAndValues.isEmpty())
				return;
			
			// An empty or null map returns above, so no handler is opened for it.
			this.adkLoader.getAdkConnection(context).setAttributeValues(context, namesAndValues);
			this.adkLoader.getAdkConnection(context).update(context);
		} catch (MatrixException e) {
			throw new VPLMIntegException(e);
		}
	}
	

	/**
	 * Gets a selectable's value on the connection.
	 * If selectable is null or empty an empty string is returned.
	 * Internally cached data are used to avoid multiple query on db.
	 * <br>Note: for "id" selectable, provided value overrides current.
	 * 
	 * @param selectable a selectable expression
	 * @return value of given selectable on the connection
	 * @throws VPLMIntegException 
	 */
	@Override
	public String getSelectableValue(String selectable) throws VPLMIntegException {
		if (selectable == null || selectable.isEmpty())
			return "";
		
		// check if store id is loaded
		if (this.adkLoader.isAdkIdLoaded()) {
			// accelerate processing in direct call to mql
			try {
				// Once the database id is known, the query goes straight to MQL by physical id and
				// the loader is bypassed.
				return MqlUtil.mqlCommand(context, "print connection $1 select $2 dump $3;", new String[]{physicalid, selectable, "|"});
			} catch (MatrixException e) {
				throw new VPLMIntegException(e);
			}
		}
		
		// ensure that object is loaded (throw an exception when not)
		return this.adkLoader.getSelectableValue(context, selectable);
	}

	/**
	 * Gets connection's selectable values from provided set of selectables (attributes and/or symbolic names).
	 * Returns an empty string when an invalid selectable is provided.
	 * 
	 * @param selectables a set of selectables expressions
	 * @return value of each given selectables on the connection (even for invalid or empty ones)
	 * @throws VPLMIntegException 
	 * @see #getSelectablesValue
	 */
	@Override
	public Map<String, String> getSelectablesValue(Collection<String> selectables) throws VPLMIntegException {
		if (selectables == null || selectables.isEmpty())
			return new Hashtable<>(0);
		
		// call bulk API on one connection
		return getSelectablesValue(context, Arrays.asList(this), selectables).get(this);
	}
	
	/**
	 * Gets connections selectable values from provided set of selectables (attributes and/or symbolic names).
	 * Returns an empty string when an invalid selectable is provided.
	 * 
	 * @param context user session
	 * @param cnxs connections
	 * @param selectables a set of selectables expressions
	 * @return value of each given selectables for all input connections (even invalid or empty)
	 * @throws VPLMIntegException 
	 * @see #getSelectablesValue(Collection)
	 */
	public static Map<VPLMBusConnection, Map<String, String>> getSelectablesValue(Context context, Collection<VPLMBusConnection> cnxs, Collection<String> selectables) throws VPLMIntegException {
		// Empty input returns an empty map. With no selectables, each connection gets an empty map
		// and no query is sent.
		if (cnxs == null || cnxs.isEmpty())
			return new Hashtable<>(0);
		
		Map<VPLMBusConnection, Map<String, String>> result = new Hashtable<>(cnxs.size());
		
		try {
			// no selectables: an empty map of values per connection
			if (selectables == null || selectables.isEmpty()) {
				
				for (VPLMBusConnection cnx : cnxs) {
					result.put(cnx, new Hashtable<String, String>(0));
				}
				
				return result;
			}
			
			// build selectables for the request
			StringList selects = new StringList(selectables.size()+2);

			for (Iterator<String> itrSelectable = selectables.iterator(); itrSelectable.hasNext();) {
				String selectable = itrSelectable.next();
				if (selectable != null && ! selectable.isEmpty())
						selects.add(selectable);
			}

			// force physicalid selectable
			if (! selectables.contains("physicalid"))
				selects.addElement("physicalid");
			
			// prepare a list of ADK id from input objects
			String[] idPhysicals = new String[cnxs.size()];
			Map<String, VPLMBusConnection> cnxsByPhysicalId = new Hashtable<>(cnxs.size());
			
			Iterator<VPLMBusConnection> cnxItr = cnxs.iterator();
			for (int i = 0; i < idPhysicals.length; i++) {
				VPLMBusConnection cnx = cnxItr.next();
				
				idPhysicals[i] = cnx.getIdPhysical();
				cnxsByPhysicalId.put(idPhysicals[i], cnx);
			}
			
			// get data for all connections
			RelationshipWithSelectList resultsForConnections = null;
			try {
				resultsForConnections = Relationship.getSelectRelationshipData(context, idPhysicals, selects);
			} catch (MatrixException e) {
				throw new VPLMIntegException(e);
			}
			
			// get values of selectables per input connection
			for (final Iterator<RelationshipWithSelect> itrResultForCnxs = resultsForConnections.iterator(); itrResultForCnxs.hasNext();) {
				RelationshipWithSelect cnxData = itrResultForCnxs.next();
				
				// result per connection
				Map<String, String> resultPerCnx = new Hashtable<>(selectables.size());
				
				// gets selectable values per connection
				for (final Iterator<String> itrSel = selectables.iterator(); itrSel.hasNext();) {
					String selectable = itrSel.next();
					
					String value = cnxData.getSelectData(selectable);
					// Each requested selectable gets an entry, with "" when there is no value. A
					// found connection therefore always has a full map, even for invalid
					// selectables.
					resultPerCnx.put(selectable, (value == null) ? "" : value);
				}
				
				// merge values for one connection in a wider map structure identifying by connection themselves
				result.put(cnxsByPhysicalId.get(cnxData.getSelectData("physicalid")), resultPerCnx);
			}
			
			return result;
		} catch (Exception e) {
			throw new VPLMIntegException(e);
		}
	}
	
	/**
	 * Gets connection's authorized backside connection.
	 * 
	 * @return connection connected to this connection's backside
	 * @throws VPLMIntegException 
	 */
	public VPLMBusConnection getBacksideConnection() throws VPLMIntegException {
		// getPointedEntity throws when the side has no entity. So null here only means the end is
		// an object, not a connection.
		VPLMBusEntity cx = getPointedEntity(VPLMBusEntity.Side.Backside);
		
		if (cx instanceof VPLMBusConnection) {
			return (VPLMBusConnection) cx;
		}
		
		return null;
	}
	
	/**
	 * Gets connection's authorized backside connected object.
	 * 
	 * @return object connected to this connection's backside
	 * @throws VPLMIntegException 
	 */
	public VPLMBusObject getBacksideObject() throws VPLMIntegException {
		VPLMBusEntity obj = getPointedEntity(VPLMBusEntity.Side.Backside);
		
		// As above, null means the end is a connection; a missing end throws.
		if (obj instanceof VPLMBusObject) {
			return (VPLMBusObject) obj;
		}
		
		return null;
	}
	
	/**
	 * Gets connection's authorized backside connected entity.
	 * 
	 * @return entity connected to this connection's backside
	 * @throws VPLMIntegException 
	 */
	public VPLMBusEntity getBacksideEntity() throws VPLMIntegException {
		return getPointedEntity(VPLMBusEntity.Side.Backside);
	}

	/**
	 * Gets connection's authorized foreside connection.
	 * 
	 * @return connection connected to this connection's fronside
	 * @throws VPLMIntegException 
	 */
	public VPLMBusConnection getForesideConnection() throws VPLMIntegException {
		VPLMBusEntity cx = getPointedEntity(VPLMBusEntity.Side.Foreside);
		
		if (cx instanceof VPLMBusConnection) {
			return (VPLMBusConnection) cx;
		}
		
		return null;
	}
	
	/**
	 * Gets connection's authorized foreside connected object.
	 * 
	 * @return object connected to this connection's foreside
	 * @throws VPLMIntegException 
	 */
	public VPLMBusObject getForesideObject() throws VPLMIntegException {
		VPLMBusEntity obj = getPointedEntity(VPLMBusEntity.Side.Foreside);
		
		if (obj instanceof VPLMBusObject) {
			return (VPLMBusObject) obj;
		}
		
		return null;
	}
	
	/**
	 * Gets connection's authorized frontside connected business element.
	 * 
	 * @return element connected to this connection's frontside
	 * @throws VPLMIntegException 
	 */
	public VPLMBusEntity getForesideEntity() throws VPLMIntegException {
		return getPointedEntity(VPLMBusEntity.Side.Foreside);
	}
	
	/**
	 * Sets new business entity on connection's backside.
	 * When input business entity is null, the connection is deleted.
	 * 
	 * @param cx backside business entity (can be null)
	 * @throws VPLMIntegException 
	 */
	public void setBacksideEntity(VPLMBusEntity cx) throws VPLMIntegException {
		setPointedEntity(Side.Backside, cx);
	}
	
	/**
	 * Sets new business entity on connection's foreside.
	 * When input business entity is null, the connection is deleted.
	 * 
	 * @param cx fronside business entity (can be null)
	 * @throws VPLMIntegException 
	 */
	public void setForesideEntity(VPLMBusEntity cx) throws VPLMIntegException {
		setPointedEntity(Side.Foreside, cx);
	}
	
	/**
	 * Gets ingoing objects connects to this connection.
	 * {code}
	 *  ( where )
	 * {type relationship} --> objects( type | where)
	 * {code}
	 * 
	 * @return a set of connection associated to corresponding object's instances that fully match input criteria.
	 * @throws VPLMIntegException 
	 * @see VPLMBusEntity#getIngoingRelatedObjects(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public Map<VPLMBusObject, Set<VPLMBusConnection>> getIngoingRelatedObjects(String cnxsType, String cnxsWhereClause, String relatedObjectType, String relatedObjectFilter) throws VPLMIntegException {
		
		return getRelatedObjects(Orientation.Ingoing, cnxsType, cnxsWhereClause, relatedObjectType, relatedObjectFilter);
	}
	
	/**
	 * Gets outgoing objects connects to this connection.
	 * {code}
	 * 'objects( type | where )
	 * {   ( where )
	 *   {  type  } -- relationship --> 
	 *   '
	 * {code}
	 * 
	 * @return a set of connection associated to corresponding object's instances that fully match input criteria.
	 * @throws VPLMIntegException 
	 * @see VPLMBusEntity#getOutgoingRelatedObjects(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public Map<VPLMBusObject, Set<VPLMBusConnection>> getOutgoingRelatedObjects(String cnxsType, String cnxsWhereClause, String relatedObjectType, String relatedObjectFilter) throws VPLMIntegException {
		
		return getRelatedObjects(Orientation.Outgoing, cnxsType, cnxsWhereClause, relatedObjectType, relatedObjectFilter);
	}

	// ====================================== //
	// ========== INTERNAL PROCESSING ========= /
	// ====================================== //

	/**
	 * Gets business entity pointed by given side.
	 * Note that no check is done to ensure that returned entity is somewhat connected to this connection.
     * 
     * @param side side of interest connection 
     * @return business entity
	 * @throws VPLMIntegException if no entity is found on given side
     * @see matrix.db.Relationship
     * @see matrix.db.Relationship#getFromSide
     * @see matrix.db.Relationship#getToSide
     */
	VPLMBusEntity getPointedEntity(Side side) throws VPLMIntegException {
		try {
			// get relation's physical id
			String cnxPhysicalId = getIdPhysical();
			// get other side physical id 
			String sSideIds = null;
			
			// query side object \ rel attributes and return value
			sSideIds = MqlUtil.mqlCommand(context, "print connection $1 select $2 $3 $4 dump $5;",
					new String[]{cnxPhysicalId, side.keyword+"all", side.keyword+".physicalid", side.keyword+"rel.physicalid", "|"});
			
			// remove returns
			sSideIds = sSideIds.replace("\n", "");
			
			VPLMBusEntity result = null;
			// Only a two-field result is accepted: the marked id and one physical id. Empty fields
			// are skipped, as the end that is not there may leave one between or after the other
			// two. Any other count leaves result null and raises the exception below.
			String[] attrsValues = sSideIds.split("\\|+");
			// id | physicalid
			if (! sSideIds.isEmpty() && attrsValues.length == 2) {
				// identify whether returned ids are object or connection 
				String otherPhysicalId = attrsValues[1];
				// strip the leading kind marker from the id
				String otherId = attrsValues[0].substring(1);
				// The first character of the "all" selectable marks the kind of end: 'R' means a
				// connection, anything else an object. The rest of that field is the database id.
				if (attrsValues[0].charAt(0) == 'R') { // relationship case
					result = new VPLMBusConnection(this.context, otherPhysicalId, otherId);
				} else {
					result = new VPLMBusObject(this.context, otherPhysicalId, otherId);
				}
			}
			
			// The connection's own description goes into the message, which runs one more query
			// through toString.
			if (result == null)
				throw new VPLMIntegException("Unable to get entity on " + side.keyword + " side of following connection.\n" + this);
			
			return result;
		} catch (MatrixException e) {
			throw new VPLMIntegException(e);
		}
	}
	
	/**
	 * Sets a connection on given side to connect to provided business entity.
	 * When input business entity is null, the connection is deleted.
	 * When another entity is already connected to given side, it is replaced with given one.
     * 
	 * @param side side of interest connection 
     * @param entity business entity that should be connected by this connection
	 * @throws VPLMIntegException 
     * @see matrix.db.Relationship
     * @see matrix.db.Relationship#getFromSide
     * @see matrix.db.Relationship#getToSide
     */
	void setPointedEntity(Side side, VPLMBusEntity entity) throws VPLMIntegException {

		try {
			// get relation's physical id
			String cnxPhysicalId = getIdPhysical();
			
			// entity == null
			if (entity == null) {
				// remove corresponding connection
				delete();
				
			} else {
				// get other side business entity physical id 
				String otherPhysicalId = entity.getIdPhysical();
				
				// modify relationship with new entity
				MqlUtil.mqlCommand(context, "modify connection $1 " + side.keyword + ((entity instanceof VPLMBusConnection ? "rel" : "")) + " $2;",
						new String[] {cnxPhysicalId, otherPhysicalId});
			}
		} catch (MatrixException e) {
			throw new VPLMIntegException(e);
		}
	}
	
	/**
	 * Gets connection physical id from input database id.
	 * 
	 * @param adkId connection database id (cannot be null or empty)
	 * @return connection's physical id
	 * @throws VPLMIntegException 
	 */
	private String getPhysicalIdFromAdkId(String adkId) throws VPLMIntegException {
		String physicalId;
		try {
			// The output is stripped of newlines and trimmed, so an unknown id leaves an empty
			// string and raises the exception below.
			physicalId = MqlUtil.mqlCommand(context, "print connection $1 select $2 dump $3;",
					new String[]{adkId, "physicalid", "|"}).replace("\n", "").trim();
		} catch (MatrixException e) {
			throw new VPLMIntegException(e);
		}
		
		if (physicalId.isEmpty()) {
			throw new VPLMIntegException("Unable to query physical id of the connection '" + adkId + "'.");
		}
		
		return physicalId;
	}
	
	/**
	 * Gets related objects in given direction.
	 * 
	 * @param link indication of the direction between object and connection wanted (incoming or outgoing)
	 * @param cnxsType type or pattern of the connections to consider for the search
	 * @param cnxsWhereClause where clause on the connections to consider for the search
	 * @param relatedObjectType filter on type of objects to consider for the search
	 * @param relatedObjectFilter filter on objects' parameters to use for the search
	 * @return a Map containing business objects searched from input connections
	 * @throws VPLMIntegException 
	 */
	private Map<VPLMBusObject, Set<VPLMBusConnection>> getRelatedObjects(Orientation link, String cnxsType, String cnxsWhereClause, String relatedObjectType, String relatedObjectFilter) 
			throws VPLMIntegException {
		
		// get all connections
		Set<VPLMBusConnection> connections = getConnections(link, cnxsType, cnxsWhereClause);
		if (connections.isEmpty())
			return new Hashtable<>(0);
		
		// create result map : VPLMbusObject <- VPLMBusConnection list
		Map<VPLMBusObject, Set<VPLMBusConnection>> relatedObjects = new Hashtable<>(connections.size());
		
		// extract ids and physical
		final String selObjId = link.destination.keyword + ".id";
		final String selObjPhysicalId = link.destination.keyword + ".physicalid";
		
		// compute filter on TNR for all objects to process
		final String relatedSelectableTypeFilter = (relatedObjectType == null || relatedObjectType.isEmpty()) ? "" : "type.kindof[" + relatedObjectType + "]";
		
		// compute filter on attributes for all objects to process
		final String relatedSelectableFilter = (relatedObjectFilter == null || relatedObjectFilter.isEmpty())
				? relatedSelectableTypeFilter
				: (relatedSelectableTypeFilter.isEmpty() ? "" : relatedSelectableTypeFilter + " && ") + "(" + relatedObjectFilter + ")";
		
		// get all objects. 1st request is always for ENOVIA id
		final Set<String> unmatchPhysicalIds = new HashSet<>(connections.size());
		// One bulk query gets the destination id and physical id for all connections, instead of
		// one query per connection.
		final Map<VPLMBusConnection, Map<String, String>> cnxsAttrs = getSelectablesValue(context, connections, Arrays.asList(selObjId, selObjPhysicalId));
		
		for (final Iterator<Map.Entry<VPLMBusConnection, Map<String, String>>> itrCnxs = cnxsAttrs.entrySet().iterator(); itrCnxs.hasNext();) {
			Map.Entry<VPLMBusConnection, Map<String, String>> result = itrCnxs.next();
			
			// index attributes onto their name
			String relatedObjectId = result.getValue().get(selObjId);
			String relatedObjectPhysicalId = result.getValue().get(selObjPhysicalId);
			
			// skip objet that are not existing on this ENOVIA store
			if (relatedObjectPhysicalId == null || relatedObjectPhysicalId.isEmpty() || unmatchPhysicalIds.contains(relatedObjectPhysicalId))
				continue;
			
			// search object that match current criteria
			VPLMBusObject obj = new VPLMBusObject(context, relatedObjectPhysicalId, relatedObjectId);
			
			// skip or index objects based on the processing result
			Set<VPLMBusConnection> links = relatedObjects.get(obj);
			
			if (links != null) {
				links.add(result.getKey());
			} else {
				// matchWith returns true for an empty filter, so with no type and no where clause
				// every connected object is kept.
				if (! obj.matchWith(relatedSelectableFilter)) {
					unmatchPhysicalIds.add(relatedObjectPhysicalId);
					continue;
				}
				
				links = new HashSet<>(1);
				links.add(result.getKey());

				relatedObjects.put(obj, links);
			}
		}
		
		return relatedObjects;
	}
	
	// ====================================== //
	// =============== LAZY LOADER =========== /
	// ====================================== //
	
	/**
	 * Lazy loader for business connection's identifiers and handler.
	 * <br/>Extract from VPLMBusConnection.
	 *
	 */
	private static class AdkLazyLoader {
		private String id;
		private DomainRelationship cnx = null;
		
		/**
		 * Builds lazy helper for storing identifier.
		 * Only there is no loading of business connection values at construction (no access to process due to absence of context to user session).
		 * 
		 * @param idCnx business connection's database id or physical id
		 */
		AdkLazyLoader(String idCnx) {
			// check provided value
			if (idCnx == null || idCnx.isEmpty())
				throw new IllegalArgumentException("Cannot get handler over business connection as input identifier id is null or empty.");
			
			// business connection values cannot contains any " " or ","
			if (idCnx.contains(" ") || idCnx.contains(","))
				throw new IllegalArgumentException("Cannot get handler over business connection as input identifier is invalid (" + idCnx + ").");
			
			// store ADK id
			this.id = idCnx;
		}
		
		boolean isAdkIdLoaded() {
			// An identifier counts as a database id only when it contains a dot; physical ids are
			// stored without one. Both this check and the first constructor depend on that rule.
			return this.id.contains(".");
		}
		
		/**
		 * Gets connection's ADK identifier. 
		 * 
		 * @param context
		 * @return connection identifier from Enovia ADK store (can't be null or empty)
		 * @throws VPLMIntegException 
		 */
		String getAdkId(Context context) throws VPLMIntegException {
			// The database id is resolved only once; after that this is a plain field read.
			if (!isAdkIdLoaded())
				// load connection id 
				loadAdkIdentifier(context);
			
			return this.id;
		}
		
		/**
		 * Gets underlying connection.
		 * 
		 * @param context
		 * @return connection handler (not null)
		 * @throws VPLMIntegException 
		 */
		DomainRelationship getAdkConnection(Context context) throws VPLMIntegException {
			
			// The handler is opened on first use. Until then, no database access happens.
			if (this.cnx == null) {
				// load connection handler
				loadAdkConnection(context);
			}
			
			return this.cnx;
		}
		
		String getSelectableValue(Context context, String selectable) throws VPLMIntegException {
			// input check
			if (selectable == null || selectable.isEmpty())
				return "";
			
			// trick to simplify the code and so avoid double query on id (one to load DataObj and second to get selectable value)
			// ensure that Id of Bus is loaded with selectable's value
			if ("id".equals(selectable)) {
				// After a plain "id" select the printed result becomes the stored id, so later calls
				// skip resolution.
				loadAdkIdentifier(context);
				return this.id;
			}
			
			// direct selectable loader and id updater
			try {
				String sResult = MqlUtil.mqlCommand(context, "print connection $1 select $2 $3 dump $4;",
						new String[]{this.id, "id", selectable, "|"});
				
				// An empty result means the identifier matched no connection. It is raised as a
				// MatrixException so it gets wrapped like other query errors.
				if (sResult == null || sResult.isEmpty())
					throw new MatrixException("Unable to query object id of the business connection '" + this.id + "'.");
				
				final String[] attrs = sResult.split("\\|");
				// This replaces a physical id with the database id, so isAdkIdLoaded returns true
				// from now on and later reads go straight to MQL.
				this.id = attrs[0];
				// Both "id" and the selectable are requested, so one round trip returns the value
				// and also stores the database id. The value is everything after the first
				// separator, so a value that itself contains "|" stays whole. For example, "X|a|b"
				// sets id to "X" and returns "a|b".
				return (attrs.length > 1) ? sResult.substring(this.id.length()+1) : "";
			} catch (MatrixException e) {
				throw new VPLMIntegException(e);
			}
		}
		
		// ===================== //
		// === INTERNAL USE ==== /
		// ===================== //
		private void loadAdkIdentifier(Context context) throws VPLMIntegException {
			// get connection id from Enovia ADK store
			String connectionId;
			try {
				connectionId = MqlUtil.mqlCommand(context, "print connection $1 select $2 dump $3;",
						new String[]{this.id, "id", "|"}).replace("\n", "").trim();
				// An empty answer means the identifier matches no connection. It is raised as an
				// error here, before id is overwritten.
				if (connectionId.isEmpty()) {
					throw new MatrixException("Unable to query connection id of the business connection '" + this.id + "'.");
				}
				
				this.id = connectionId;
			} catch (MatrixException e) {
				throw new VPLMIntegException(e);
			}
		}
		
		private void loadAdkConnection(Context context) throws VPLMIntegException {
			// get connection handler from adk id
			try {
				// ensure ID is loaded
				String adkId = getAdkId(context);
				
				// The handler is opened once and cached in cnx, so later getters and setters all
				// share this one instance.
				this.cnx = new DomainRelationship(adkId);
				this.cnx.open(context);
			} catch (Exception e) {
				throw new VPLMIntegException(e);
			}
		}
	}
	
	@Override
	public void setBasicReserveValue(boolean canReserve, String user, String comment) throws VPLMIntegException {
		try {

			if (canReserve) {
			
				// default the reservation comment to empty
				String properComment = comment;
				// A null comment becomes "", so the MQL parameter and the reserve call never get
				// null.
				if (null == properComment || properComment.isEmpty())
				{
					properComment =  "";
				}
				
				// With a user, the MQL command uses the database id and reserves for that user.
				// Without one, the cached handler's reserve is used.
				if (null != user && !user.isEmpty())
				{
					MqlUtil.mqlCommand(context, "mod connection $1 reserve user $2 comment $3 ;",
							new String[] {this.getIdForADK(),user,properComment});
				}
				else
				{
					this.adkLoader.getAdkConnection(context).reserve(context, properComment);
								
				}
				
			}
			else
			{
				// Unreserving always goes through the cached handler.
				this.adkLoader.getAdkConnection(context).unreserve(context);
			}
		} 
		catch (MatrixException e) {
			throw new VPLMIntegException(e);
		}
		
	}
}
