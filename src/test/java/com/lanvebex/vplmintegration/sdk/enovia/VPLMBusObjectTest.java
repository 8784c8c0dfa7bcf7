/*
 * Exercises VPLMBusObject against a context from TestHost.newSchema. Before each test, setUp
 * creates part P1 at revision A, so every test starts from the same single object. The tests cover
 * id resolution, lookup by id list and by criteria, and creation by name, autoname, clone,
 * revision and change. They also cover attribute and basic-field reads and writes, lifecycle and
 * revision chains, interfaces and condition matching, connection navigation, connect and
 * disconnect, and date conversion. Many checks read the server directly with mql and compare the
 * result to what the handler reports. Expected sets are built with set, so they depend on the
 * handlers' equals and hashCode.
 */
package com.lanvebex.vplmintegration.sdk.enovia;

import static com.lanvebex.vplmintegration.sdk.TestHost.create;
import static com.lanvebex.vplmintegration.sdk.TestHost.mql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.vplmintegration.sdk.TestHost;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.CloneParameters;
import matrix.db.Context;
import matrix.db.Relationship;

/** Jobs J1 to J7 and J11 on business objects. */
class VPLMBusObjectTest {
	/**
	 * Reassigned in setUp before each test; p1Id is the id returned by create, which the tests
	 * treat as the ADK id.
	 */
	private Context context;
	private String p1Id;
	private VPLMBusObject p1;

	@BeforeEach
	void setUp() throws Exception {
		context = TestHost.newSchema();
		p1Id = create(context, "Part", "P1", "A");
		p1 = new VPLMBusObject(context, p1Id);
	}

	/**
	 * Creates a Part of the given name at revision A and wraps its id, for tests that need more
	 * objects than P1.
	 */
	private VPLMBusObject part(String name) throws Exception {
		return new VPLMBusObject(context, create(context, "Part", name, "A"));
	}

	@Test
	void handlerResolvesBothIds() throws Exception {
		// Reads the physical id straight from the server so the handler's own value can be checked
		// against it.
		String physicalId = mql(context, "print bus $1 select $2 dump $3", p1Id, "physicalid", "|");
		assertEquals(physicalId, p1.getIdPhysical());
		assertEquals(p1Id, p1.getIdForADK());
		// A handler built from the physical id must resolve the same ADK id and have the same hash
		// code as p1; set-based assertions in other tests rely on this.
		VPLMBusObject byPhysical = new VPLMBusObject(context, physicalId);
		assertEquals(p1Id, byPhysical.getIdForADK());
		assertEquals(p1, byPhysical);
		assertEquals(p1.hashCode(), byPhysical.hashCode());
		assertEquals(p1, new VPLMBusObject(context, physicalId, p1Id));
		assertEquals(p1, new VPLMBusObject(context, new BusinessObject(p1Id)));
		assertEquals(p1, new VPLMBusObject(context, "Part", "P1", "A", context.getVault().getName()));
		// equals also accepts a plain id string or an ADK BusinessObject, not only another
		// handler.
		assertTrue(p1.equals(physicalId));
		assertTrue(p1.equals(new BusinessObject(p1Id)));
		assertTrue(p1.exists());
		// While the object exists, toString gives name|revision|current state.
		assertEquals("P1|A|Preliminary", p1.toString());
		assertTrue(p1.toStringHistory().contains("create - user: creator"));

		// After delete, exists turns false and toString falls back to the physical id.
		p1.delete();
		assertFalse(p1.exists());
		assertEquals(physicalId, p1.toString());
	}

	@Test
	void invalidOrUnknownIdsAreRefused() throws Exception {
		// An empty id, an id with a blank and a malformed ADK id are rejected at construction with
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> new VPLMBusObject(context, ""));
		assertThrows(IllegalArgumentException.class, () -> new VPLMBusObject(context, "a b"));
		assertThrows(IllegalArgumentException.class, () -> new VPLMBusObject(context, "phys", "1.2,3"));
		// A well-formed dotted id the server does not know fails with VPLMIntegException. So does
		// a type, name and revision lookup for P9, which was never created (here with an empty
		// vault).
		assertThrows(VPLMIntegException.class, () -> new VPLMBusObject(context, "9.9.9.9"));
		assertThrows(VPLMIntegException.class, () -> new VPLMBusObject(context, "Part", "P9", "A", ""));
		// An id without a dot is taken as a physical id and only checked on use.
		VPLMBusObject unknown = new VPLMBusObject(context, "NOSUCHOBJECT");
		assertFalse(unknown.exists());
		// Any call that needs the ADK id fails for the unknown physical id, yet toString still
		// returns that id, as it does for a deleted object.
		assertThrows(VPLMIntegException.class, unknown::getIdForADK);
		assertThrows(VPLMIntegException.class, () -> unknown.getSelectableValue("name"));
		assertEquals("NOSUCHOBJECT", unknown.toString());
		// equals against an ADK object with an unknown id returns false instead of throwing.
		assertFalse(p1.equals(new BusinessObject("9.9.9.9")));
	}

	@Test
	void findObjectsByIdsAndByCriteria() throws Exception {
		String p2Id = create(context, "Hardware Part", "P2", "A");
		VPLMBusObject p2 = new VPLMBusObject(context, p2Id);
		// The result is keyed by each id as passed in: physical for P1, ADK for P2. An unknown id
		// gets no entry rather than an error.
		Map<String, VPLMBusObject> byIds = VPLMBusObject.getObjectsByIds(context, Arrays.asList(p1.getIdPhysical(), p2Id, "NOSUCH"));
		assertEquals(p1, byIds.get(p1.getIdPhysical()));
		assertEquals(p2, byIds.get(p2Id));
		assertNull(byIds.get("NOSUCH"));
		// findObjects with an id list must give the same map as getObjectsByIds, and an empty list
		// gives an empty map.
		assertEquals(byIds, VPLMBusObject.findObjects(context, Arrays.asList(p1.getIdPhysical(), p2Id, "NOSUCH")));
		assertTrue(VPLMBusObject.getObjectsByIds(context, Collections.emptyList()).isEmpty());

		// With the last flag false and type Part, only P1 is found. With the flag true, the
		// Hardware Part P2 is found under type Part as well.
		assertEquals(set(p1), VPLMBusObject.findObjects(context, "Part", null, null, null, null, false));
		assertEquals(set(p1, p2), VPLMBusObject.findObjects(context, "Part", "P*", null, null, null, true));
		// The where clause filters on the server: only P2 has Weight 5.
		p2.setAttributeValue("Weight", "5");
		assertEquals(set(p2), VPLMBusObject.findObjects(context, "Part", null, null, null, "attribute[Weight] == 5", true));

		// XMQL_CUSTOM_VAULT_FOR_QUERY replaces the wildcard vault when none is given.
		new BusinessObject("Part", "P3", "A", "vplm").create(context, "EC Part");
		mql(context, "set env global $1 $2", "XMQL_CUSTOM_VAULT_FOR_QUERY", "vplm");
		// With the variable set and no vault given, only P3 comes back, although P1 and P2 also
		// match type Part with the flag true.
		assertEquals(1, VPLMBusObject.findObjects(context, "Part", null, null, null, null, true).size());
		// An explicit vault is used instead of the variable, so P1 in the context vault is found.
		assertEquals(set(p1), VPLMBusObject.findObjects(context, "Part", null, null, context.getVault().getName(), null, false));
	}

	@Test
	void createObjectsByNameAutonameCloneRevisionAndChange() throws Exception {
		// In this short form no name is given, so the name is generated: it starts with the type
		// and a dash, and two calls give different names.
		VPLMBusObject auto = VPLMBusObject.createNew(context, "EC Part", "Part", "A", null);
		assertEquals("Part", auto.getBasicTypeName());
		assertEquals("A", auto.getRevision());
		assertTrue(auto.getSelectableValue("name").startsWith("Part-"));
		VPLMBusObject named = VPLMBusObject.createNew(context, "EC Part", "Part", "N1", "A", null, null, false);
		assertEquals("N1|A|Preliminary", named.toString());
		// In the five-argument form a null name also autonames, and a null revision still yields
		// A, as the N2 case shows.
		VPLMBusObject auto2 = VPLMBusObject.createNew(context, "EC Part", "Part", null, null, null);
		assertNotEquals(auto.getSelectableValue("name"), auto2.getSelectableValue("name"));
		assertEquals("N2|A|Preliminary", VPLMBusObject.createNew(context, "EC Part", "Part", "N2", null, null).toString());

		AttributeList attributes = new AttributeList();
		attributes.add(new Attribute(new AttributeType("Cost"), "12"));
		BusinessInterfaceList interfaces = new BusinessInterfaceList();
		interfaces.add("Costed");
		// Attributes, description, owner, organization, project, vault and interfaces are all set
		// at creation. The read-back joins five basics so that one assertion checks them all.
		VPLMBusObject full = VPLMBusObject.createNew(context, "EC Part", "Part", "F1", "B", "Part", "vplm", null, attributes, "a full part",
				"owner1", "Org", "Proj", null, null, 1, 0, interfaces);
		assertEquals("12", full.getAttributeValue("Cost"));
		assertEquals("owner1|Org|Proj|a full part|vplm", full.getSelectableValue("owner") + "|" + full.getSelectableValue("organization") + "|"
				+ full.getSelectableValue("project") + "|" + full.getSelectableValue("description") + "|" + full.getSelectableValue("vault"));

		// ODT mode: the number generator creates the object.
		mql(context, "set env global $1 $2", "ADL_ODT_IN", "odt");
		// With ADL_ODT_IN set to odt, an autonamed create still yields a Part, and an unknown type
		// fails with VPLMIntegException.
		VPLMBusObject odt = VPLMBusObject.createNew(context, "EC Part", "Part", "A", null);
		assertEquals("Part", odt.getBasicTypeName());
		assertThrows(VPLMIntegException.class, () -> VPLMBusObject.createNew(context, "EC Part", "NoSuchType", "A", null));
		// The variable is global, so it is unset before the rest of the test creates objects.
		mql(context, "unset env global $1", "ADL_ODT_IN");

		// P1 gets a Weight and one EBOM connection first, so the clone can be checked to carry
		// both when made with the last argument true.
		p1.setAttributeValue("Weight", "3");
		mql(context, "add connection $1 from $2 to $3", "EBOM", p1Id, named.getIdForADK());
		VPLMBusObject clone = p1.createClone("P1-copy", null, null, true);
		assertEquals("P1-copy|A|Preliminary", clone.toString());
		assertEquals("3", clone.getAttributeValue("Weight"));
		assertEquals(1, clone.getOutgoingConnections("EBOM", null).size());
		// With a null name argument, the new name and revision come from the CloneParameters.
		assertEquals("P1-copy2|B|Preliminary", p1.createClone(null, new CloneParameters("P1-copy2", "B", null)).toString());

		// createRevision(true) gives B and carries the EBOM connection. createObjRevision then
		// gives C, the revision after B, although it is called on A.
		VPLMBusObject revB = p1.createRevision(true);
		assertEquals("P1|B|Preliminary", revB.toString());
		assertEquals(1, revB.getOutgoingConnections("EBOM", null).size());
		assertEquals("P1|C|Preliminary", p1.createObjRevision(context).toString());
		// createRevision(false) fails here once B and C exist, whereas it succeeds in
		// readAndWriteAnObject, where P1 has no later revision.
		assertThrows(VPLMIntegException.class, () -> p1.createRevision(false));

		// A state the new policy lacks gives way to its first state.
		mql(context, "add policy $1 state $2 state $3", "Doc Flow", "Open", "Closed");
		// The result equals the old handler, so change edits the same object in place rather than
		// making a new one.
		VPLMBusObject changed = named.change("Hardware Part", "N1-changed", "A", context.getVault().getName(), "Doc Flow");
		assertEquals(named, changed);
		assertEquals("Open", changed.getStateCurrentValue());
		assertEquals("Hardware Part", changed.getBasicTypeName());
		assertEquals("N1-changed", changed.getSelectableValue("name"));
	}

	@Test
	void readAndWriteAnObject() throws Exception {
		Map<String, String> values = new HashMap<>();
		values.put("Weight", "7");
		values.put("Material", "Steel");
		// getAttributesValue returns all attributes for null, only the named ones for a set, and
		// none for an empty set. getAttributeMap matches the full map.
		p1.setAttributesValue(values);
		assertEquals("7", p1.getAttributeValue("Weight"));
		assertEquals(values, p1.getAttributesValue(null));
		assertEquals(Collections.singletonMap("Material", "Steel"), p1.getAttributesValue(Collections.singleton("Material")));
		assertTrue(p1.getAttributesValue(Collections.emptySet()).isEmpty());
		assertEquals(values, p1.getAttributeMap());
		// An unknown attribute throws on both read and write, unlike the selectable read below,
		// which gives an empty string.
		assertThrows(VPLMIntegException.class, () -> p1.getAttributeValue("NoSuchAttribute"));
		assertThrows(VPLMIntegException.class, () -> p1.setAttributeValue("NoSuchAttribute", "x"));

		// Reading a selectable first resolves and keeps the ADK id; both paths give the same value.
		VPLMBusObject fresh = new VPLMBusObject(context, p1.getIdPhysical());
		assertEquals("Steel", fresh.getSelectableValue("attribute[Material]"));
		assertEquals("Steel", fresh.getSelectableValue("attribute[Material]"));
		// An unknown attribute inside a selectable yields "" rather than an error.
		assertEquals("", fresh.getSelectableValue("attribute[NoSuchAttribute]"));
		VPLMBusObject p2 = part("P2");
		// The bulk read is keyed first by handler, then by selectable. The unset Weight on P2
		// reads as an empty string.
		Map<VPLMBusObject, Map<String, String>> bulk = VPLMBusObject.getSelectablesValue(context, Arrays.asList(p1, p2), Arrays.asList("name", "attribute[Weight]"));
		assertEquals("P1", bulk.get(p1).get("name"));
		assertEquals("7", bulk.get(p1).get("attribute[Weight]"));
		assertEquals("", bulk.get(p2).get("attribute[Weight]"));

		p1.setBasicName("P1-renamed");
		p1.setBasicDescription("desc");
		p1.setBasicOwnerName("owner2");
		p1.setBasicOrganizationName("Org2");
		p1.setBasicProjectName("Proj2");
		// A fixed instant, so the written creation and modification dates can be compared exactly
		// after the round trip through text.
		Date date = new Date(1700000000000L);
		p1.setBasicCreationDate(date);
		p1.setBasicModificationDate(date);
		Map<String, String> basics = p1.getSelectablesValue(Arrays.asList("name", "description", "owner", "organization", "project", "originated", "modified"));
		assertEquals("P1-renamed", basics.get("name"));
		assertEquals("desc|owner2|Org2|Proj2", basics.get("description") + "|" + basics.get("owner") + "|" + basics.get("organization") + "|" + basics.get("project"));
		// Dates come back as text in the context format, and getSelectableValueAsDate parses them
		// back to the same instant.
		assertEquals(date, VPLMBusEntity.getSelectableValueAsDate(context, basics.get("originated")));
		assertEquals(date, VPLMBusEntity.getSelectableValueAsDate(context, basics.get("modified")));
		// Changing the type to Hardware Part keeps the Weight value of 7.
		p1.setBasicType("Hardware Part", null);
		assertEquals("Hardware Part", p1.getBasicTypeName());
		assertEquals("7", p1.getAttributeValue("Weight"));

		assertEquals("EC Part", p1.getPolicy().getName());
		assertEquals("Preliminary", p1.getStateCurrentValue());
		// Policy EC Part starts at Preliminary, and promote moves to Review. setStateCurrentValue
		// jumps straight to Release, after which promote throws. An unknown state name throws too.
		p1.promote();
		assertEquals("Review", p1.getStateCurrentValue());
		p1.setStateCurrentValue("Release");
		assertThrows(VPLMIntegException.class, p1::promote);
		assertThrows(VPLMIntegException.class, () -> p1.setStateCurrentValue("NoSuchState"));

		assertEquals("A", p1.getRevision());
		// The next major sequence follows the latest revision in the chain: B while only A exists,
		// then C once B is made, still asked on A.
		assertEquals("B", p1.getNextMajorSequence());
		VPLMBusObject revB = p1.createRevision(false);
		assertEquals("C", p1.getNextMajorSequence());
		assertEquals(p1, revB.getRevisionFirstObject());
		assertEquals(p1, revB.getRevisionPreviousObject());
		assertEquals(revB, p1.getRevisionNextObject());
		assertEquals(revB, p1.getRevisionLastObject());
		// The revision chain ends in null on both sides: A has no previous and B has no next.
		assertNull(p1.getRevisionPreviousObject());
		assertNull(revB.getRevisionNextObject());
		// With no minor revisions, getBSFMinor returns the object itself. After adding P2 with 2
		// and P3 with 1, it returns P2.
		assertEquals(p1, p1.getBSFMinor());
		p1.addAsMinorRevision(p2.getIdForADK(), 2);
		p1.addAsMinorRevision(part("P3").getIdForADK(), 1);
		assertEquals(p2, p1.getBSFMinor());

		assertTrue(p1.checkAccess((short) 1));
		// Reserving for another user makes checkAccess with mask 1 false. Unreserving sets
		// reserved to FALSE. Reserving with a null user records the context user, creator, and
		// access is granted again.
		p1.setBasicReserveValue(true, "someone", null);
		assertEquals("someone", p1.getSelectableValue("reservedby"));
		assertFalse(p1.checkAccess((short) 1));
		p1.setBasicReserveValue(false, null, null);
		assertEquals("FALSE", p1.getSelectableValue("reserved"));
		p1.setBasicReserveValue(true, null, "mine");
		assertEquals("creator", p1.getSelectableValue("reservedby"));
		assertTrue(p1.checkAccess((short) 1));
	}

	@Test
	void interfacesAndConditions() throws Exception {
		assertTrue(p1.getInterfaces().isEmpty());
		p1.addInterface("Costed");
		// A null interface is ignored, so only Costed is listed.
		p1.addInterface(null);
		assertEquals(Collections.singleton("Costed"), p1.getInterfaces());
		p1.setAttributeValue("Cost", "4");
		assertTrue(p1.matchWithInterfaces("Costed"));
		// matchWith evaluates a where expression on this object, here with const quoting, && and
		// || in parentheses. An empty expression matches.
		assertTrue(p1.matchWith("attribute[Cost] == const'4' && (type == Part || type == Other)"));
		assertFalse(p1.matchWith("attribute[Cost] != 4"));
		assertTrue(p1.matchWith(""));
		// matchWithTypes accepts subtypes: Hardware Part matches Part, but Part does not match
		// Hardware Part, and an empty type does not match.
		assertTrue(p1.matchWithTypes("Part"));
		assertFalse(p1.matchWithTypes(""));
		assertFalse(p1.matchWithInterfaces(null));
		VPLMBusObject hardware = new VPLMBusObject(context, create(context, "Hardware Part", "H1", "A"));
		assertTrue(hardware.matchWithTypes("Part"));
		assertFalse(p1.matchWithTypes("Hardware Part"));
		// A malformed expression, such as an unclosed quote or a single '=', throws rather than
		// returning false.
		assertThrows(VPLMIntegException.class, () -> p1.matchWith("attribute[Cost] == 'unclosed"));
		VPLMBusObject nut = new VPLMBusObject(context, create(context, "Part", "NUT-8", "A"));
		// Negation compares the whole name NUT-8, so the result is false for NUT-8 and true for
		// P1.
		assertFalse(nut.matchWith("!(name == NUT-8)"));
		assertTrue(p1.matchWith("!(name == NUT-8)"));
		assertThrows(VPLMIntegException.class, () -> nut.matchWith("name = NUT-8"));
		p1.removeInterface("Costed");
		assertTrue(p1.getInterfaces().isEmpty());
		assertFalse(p1.matchWithInterfaces("Costed"));
		// Removing an interface the object lacks and adding an unknown interface both throw.
		assertThrows(VPLMIntegException.class, () -> p1.removeInterface("Costed"));
		assertThrows(VPLMIntegException.class, () -> p1.addInterface("NoSuchInterface"));
	}

	@Test
	void navigateConnectionsAndRelatedEntities() throws Exception {
		VPLMBusObject p2 = part("P2");
		VPLMBusObject p3 = new VPLMBusObject(context, create(context, "Hardware Part", "P3", "A"));
		// P1 ends up with EBOM connections to P2 (Quantity 2) and to P3, plus an EBOM Sub
		// connection to P3.
		VPLMBusConnection c12 = p1.addOutgoingRelatedEntity("EBOM", p2, null, Collections.singletonMap("Quantity", "2"));
		VPLMBusConnection c13 = p1.addOutgoingRelatedEntity("EBOM Sub", p3, null, null);
		VPLMBusConnection c13b = p1.addOutgoingRelatedEntity("EBOM", p3, null, null);

		// Each connection keeps its own id and physical id, read from one dump.
		Set<VPLMBusConnection> out = p1.getOutgoingConnections("EBOM", null);
		// Asking for EBOM also returns the EBOM Sub connection c13.
		assertEquals(set(c12, c13, c13b), out);
		for (VPLMBusConnection connection : out) {
			assertEquals(connection.getIdPhysical(), mql(context, "print connection $1 select $2 dump $3", connection.getIdForADK(), "physicalid", "|"));
		}
		// The where clause applies to the connection, so only c12 with Quantity 2 is kept.
		assertEquals(set(c12), p1.getOutgoingConnections("EBOM", "attribute[Quantity] == 2"));
		assertEquals(set(c13), p3.getIngoingConnections("EBOM Sub", null));
		assertTrue(p2.getOutgoingConnections("EBOM", null).isEmpty());

		// Each far-end object maps to every connection reaching it, so P3 gets both c13 and c13b.
		Map<VPLMBusObject, Set<VPLMBusConnection>> related = p1.getOutgoingRelatedObjects("EBOM", null, null, null);
		assertEquals(set(p2, p3), related.keySet());
		assertEquals(set(c13, c13b), related.get(p3));
		// The third argument filters far-end types, the second filters connections (here with any
		// relationship), and the fourth filters far-end objects.
		assertEquals(set(p3), p1.getOutgoingRelatedObjects("EBOM", null, "Hardware Part", null).keySet());
		assertEquals(set(p2), p1.getOutgoingRelatedObjects(null, "attribute[Quantity] == 2", null, null).keySet());
		assertEquals(set(p2), p1.getOutgoingRelatedObjects("EBOM", null, null, "name == P2").keySet());
		assertEquals(set(p1), p3.getIngoingRelatedObjects("EBOM", null, null, null).keySet());
		assertTrue(p2.getOutgoingRelatedObjects("EBOM", null, null, null).isEmpty());

		// An object may also point at a connection; the related connection is then its far end.
		mql(context, "add connection $1 from $2 torel $3", "Link", p2.getIdForADK(), c13.getIdForADK());
		// Only the Link whose far end is an EBOM connection is kept, keyed by c13 with its one
		// Link as the value. Asking for Link far ends gives none, and P1 has no incoming Link.
		Map<VPLMBusConnection, Set<VPLMBusConnection>> relatedConnections = p2.getOutgoingRelatedConnections("Link", null, "EBOM", null);
		assertEquals(set(c13), relatedConnections.keySet());
		assertEquals(1, relatedConnections.get(c13).size());
		assertTrue(p2.getOutgoingRelatedConnections("Link", null, "Link", null).isEmpty());
		assertTrue(p1.getIngoingRelatedConnections("Link", null, null, null).isEmpty());
	}

	@Test
	void connectAndDisconnect() throws Exception {
		VPLMBusObject p2 = part("P2");
		// Interfaces and attributes are set on the new connection. An unknown attribute makes the
		// call throw.
		VPLMBusConnection link = p1.addOutgoingRelatedEntity("EBOM", p2, Collections.singleton("Costed"), Collections.singletonMap("Cost", "9"));
		assertEquals("9", link.getAttributeValue("Cost"));
		assertEquals(Collections.singleton("Costed"), link.getInterfaces());
		assertThrows(VPLMIntegException.class, () -> p1.addOutgoingRelatedEntity("EBOM", p2, null, Collections.singletonMap("NoSuchAttribute", "1")));
		VPLMBusConnection back = p1.addIngoingRelatedEntity("Link", p2, null, null);
		// For both the ingoing Link and the connect call below, the backside object is P2. With
		// false, connect makes P2 the object with P1 as its outgoing EBOM related object.
		assertEquals(p2, back.getBacksideObject());

		Relationship adk = p1.connect("EBOM", false, p2);
		assertEquals(p2, new VPLMBusConnection(context, adk).getBacksideObject());
		assertEquals(set(p1), p2.getOutgoingRelatedObjects("EBOM", null, null, null).keySet());

		// Only link is removed and its physical id returned, since the connect connection runs
		// from P2 to P1.
		assertEquals(Collections.singleton(link.getIdPhysical()), p1.removeOutgoingRelatedEntity("EBOM", p2));
		assertTrue(p1.getOutgoingConnections("EBOM", null).isEmpty());
		// A null related object removes the incoming Link. A second call with P2 finds nothing and
		// returns an empty set.
		assertEquals(Collections.singleton(back.getIdPhysical()), p1.removeIngoingRelatedEntity("Link", null));
		assertTrue(p1.removeIngoingRelatedEntity("Link", p2).isEmpty());

		// Deleting P2 also drops its connection into P1, and a second delete throws.
		p2.delete();
		assertTrue(p1.getIngoingConnections(null, null).isEmpty());
		assertThrows(VPLMIntegException.class, p2::delete);
	}

	@Test
	void datesUseTheContextFormat() throws Exception {
		Date date = new Date(1700000000000L);
		String text = VPLMBusEntity.getSelectableValueAsString(context, date);
		// Formatting follows the context's date format, and parsing the text gives back the same
		// Date. Text that is not a date, and a null context, both throw.
		assertTrue(text.matches("\\d+/\\d+/2023 \\d+:\\d\\d:20 [AP]M"), text);
		assertEquals(date, VPLMBusEntity.getSelectableValueAsDate(context, text));
		assertThrows(VPLMIntegException.class, () -> VPLMBusEntity.getSelectableValueAsDate(context, "not a date"));
		assertThrows(VPLMIntegException.class, () -> VPLMBusEntity.getSelectableValueAsString(null, date));
	}

	@SafeVarargs
	static <T> Set<T> set(T... values) {
		return new HashSet<>(Arrays.asList(values));
	}
}
