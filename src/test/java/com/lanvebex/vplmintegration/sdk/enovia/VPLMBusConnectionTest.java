/*
 * Tests the connection handler: building it from an ADK id, a physical id or a Relationship;
 * equality across those forms; refusing malformed or unknown ids; reading and moving ends,
 * including ends that are connections; attribute, selectable, basic-property and reservation
 * access; and navigation and disconnection starting from a connection. setUp gives every test
 * three parts and an EBOM connection from P1 to P2 with Quantity 2. Expected sets are built with
 * the set helper from VPLMBusObjectTest.
 */
package com.lanvebex.vplmintegration.sdk.enovia;

import static com.lanvebex.vplmintegration.sdk.TestHost.create;
import static com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObjectTest.set;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.vplmintegration.sdk.TestHost;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import matrix.db.Context;
import matrix.db.Relationship;

/** Job J8, and J5 to J7 started from a connection. */
class VPLMBusConnectionTest {
	private Context context;
	private VPLMBusObject p1, p2, p3;
	/**
	 * EBOM from P1 to P2 with Quantity 2, recreated before each test.
	 */
	private VPLMBusConnection c12;

	@BeforeEach
	void setUp() throws Exception {
		context = TestHost.newSchema();
		p1 = new VPLMBusObject(context, create(context, "Part", "P1", "A"));
		p2 = new VPLMBusObject(context, create(context, "Part", "P2", "A"));
		p3 = new VPLMBusObject(context, create(context, "Hardware Part", "P3", "A"));
		c12 = p1.addOutgoingRelatedEntity("EBOM", p2, null, Collections.singletonMap("Quantity", "2"));
	}

	@Test
	void handlersFromEitherIdOrAdkHandler() throws Exception {
		String id = c12.getIdForADK();
		VPLMBusConnection byId = new VPLMBusConnection(context, id);
		assertEquals(c12.getIdPhysical(), byId.getIdPhysical());
		// Handlers built from the ADK id or the physical id are equal and share a hash code.
		assertEquals(c12, byId);
		assertEquals(c12.hashCode(), byId.hashCode());
		// Built from a physical id, the handler still resolves the ADK id.
		assertEquals(id, new VPLMBusConnection(context, c12.getIdPhysical()).getIdForADK());
		assertEquals(c12, new VPLMBusConnection(context, new Relationship(id)));
		// A null second argument is accepted.
		assertEquals(id, new VPLMBusConnection(context, c12.getIdPhysical(), null).getIdForADK());
		// equals also matches a physical id string or a Relationship with the same id, and fails
		// for a different id.
		assertTrue(c12.equals(c12.getIdPhysical()));
		assertTrue(c12.equals(new Relationship(id)));
		assertFalse(c12.equals(new Relationship("9.9.9.9")));
		assertEquals("EBOM", c12.getBasicTypeName());
		assertEquals("EBOM", c12.getHandlerForADK().getTypeName());

		// Results are keyed by each id as given. An unknown id stays as a key with a null value
		// instead of throwing.
		Map<String, VPLMBusConnection> found = VPLMBusConnection.getConnections(context, Arrays.asList(id, c12.getIdPhysical(), "NOSUCH"));
		assertEquals(c12, found.get(id));
		assertEquals(c12, found.get(c12.getIdPhysical()));
		assertTrue(found.containsKey("NOSUCH"));
		assertNull(found.get("NOSUCH"));
		assertEquals(found, VPLMBusConnection.findConnections(context, Arrays.asList(id, c12.getIdPhysical(), "NOSUCH")));
		// A null id list gives an empty map.
		assertTrue(VPLMBusConnection.getConnections(context, null).isEmpty());

		VPLMBusConnection c13 = p1.addOutgoingRelatedEntity("EBOM Sub", p3, null, null);
		VPLMBusConnection link = p1.addOutgoingRelatedEntity("Link", p3, null, null);
		assertEquals(set(c12, c13, link), VPLMBusConnection.findConnections(context, null, null, null));
		// The EBOM type filter includes the EBOM Sub subtype, and an empty where clause filters
		// nothing.
		assertEquals(set(c12, c13), VPLMBusConnection.findConnections(context, "EBOM", "", null));
		// Only c12 has Quantity 2; c13 was made without attributes.
		assertEquals(set(c12), VPLMBusConnection.findConnections(context, "EBOM", "attribute[Quantity] == 2", context.getVault().getName()));
		// Nothing is found in another vault.
		assertTrue(VPLMBusConnection.findConnections(context, "EBOM", null, "other vault").isEmpty());
	}

	@Test
	void invalidOrUnknownIdsAreRefused() throws Exception {
		// Empty, null or comma-containing ids and a null Relationship are refused as arguments
		// before any lookup.
		assertThrows(IllegalArgumentException.class, () -> new VPLMBusConnection(context, ""));
		assertThrows(IllegalArgumentException.class, () -> new VPLMBusConnection(context, (String) null, "1.2"));
		assertThrows(IllegalArgumentException.class, () -> new VPLMBusConnection(context, "a,b"));
		assertThrows(IllegalArgumentException.class, () -> new VPLMBusConnection(context, (Relationship) null));
		// A well-formed but unknown id fails at construction.
		assertThrows(VPLMIntegException.class, () -> new VPLMBusConnection(context, "9.9.9.9"));
		assertThrows(VPLMIntegException.class, () -> new VPLMBusConnection(context, new Relationship("9.9.9.9")));
		// NOSUCH passes construction; it fails only when the connection is first used, and
		// toString returns the raw id.
		VPLMBusConnection unknown = new VPLMBusConnection(context, "NOSUCH");
		assertThrows(VPLMIntegException.class, unknown::getIdForADK);
		assertThrows(VPLMIntegException.class, unknown::getBacksideEntity);
		assertThrows(VPLMIntegException.class, () -> unknown.getAttributeValue("Quantity"));
		assertEquals("NOSUCH", unknown.toString());
		// An object id is not a connection id.
		assertThrows(VPLMIntegException.class, () -> new VPLMBusConnection(context, p1.getIdForADK()));
	}

	@Test
	void endsAreReadAndMoved() throws Exception {
		assertEquals(p1, c12.getBacksideObject());
		assertEquals(p2, c12.getForesideObject());
		assertEquals(p1, c12.getBacksideEntity());
		assertNull(c12.getBacksideConnection());
		// The format is (name|revision) -- type --> (name|revision), with a trailing space.
		assertEquals("(P1|A) -- EBOM --> (P2|A) ", c12.toString());

		// A connection between two connections, made from a connection.
		VPLMBusConnection c13 = p1.addOutgoingRelatedEntity("EBOM", p3, null, null);
		// The backside is connection c12 and the foreside is connection c13.
		VPLMBusConnection between = c12.addOutgoingRelatedEntity("Link", c13, null, null);
		assertEquals(c12, between.getBacksideConnection());
		assertEquals(c13, between.getForesideEntity());
		// When the foreside is a connection, the foreside object is null.
		assertNull(between.getForesideObject());
		// A connection end is drawn as "- type -" instead of (name|revision).
		assertEquals("- EBOM -+-- Link -->+- EBOM -", between.toString());

		// Moving the foreside to P3 changes what getForesideObject returns.
		c12.setForesideEntity(p3);
		assertEquals(p3, c12.getForesideObject());
		between.setBacksideEntity(p2);
		assertEquals(p2, between.getBacksideObject());
		// After the move, only the backside is drawn as an object.
		assertEquals("(P2|A) -- Link -->+- EBOM -", between.toString());
		between.setForesideEntity(null);
		// Clearing the foreside makes a later read throw.
		assertThrows(VPLMIntegException.class, between::getForesideEntity);
	}

	@Test
	void readAndWriteAConnection() throws Exception {
		// Adding Costed gives the connection the Cost attribute alongside Quantity.
		c12.addInterface("Costed");
		Map<String, String> values = new HashMap<>();
		values.put("Quantity", "3");
		values.put("Cost", "8");
		c12.setAttributesValue(values);
		assertEquals("3", c12.getAttributeValue("Quantity"));
		// A null name set returns every attribute; a set restricts the result to the listed names.
		assertEquals(values, c12.getAttributesValue(null));
		assertEquals(Collections.singletonMap("Cost", "8"), c12.getAttributesValue(Collections.singleton("Cost")));
		c12.setAttributeValue("Quantity", "4");
		// Weight belongs to Part, not to EBOM, so setting it throws.
		assertThrows(VPLMIntegException.class, () -> c12.setAttributeValue("Weight", "1"));

		VPLMBusConnection fresh = new VPLMBusConnection(context, c12.getIdPhysical());
		// A fresh handler reads the stored value 4 written above.
		assertEquals("4", fresh.getSelectableValue("attribute[Quantity]"));
		assertEquals("P2", fresh.getSelectableValue("to.name"));
		assertEquals(c12.getIdForADK(), fresh.getSelectableValue("id"));
		// fromrel.type is empty because the backside is an object, not a connection.
		assertEquals("", fresh.getSelectableValue("fromrel.type"));
		assertEquals("P1", c12.getSelectablesValue(Arrays.asList("from.name", "type")).get("from.name"));

		Date date = new Date(1600000000000L);
		c12.setBasicCreationDate(date);
		c12.setBasicModificationDate(date);
		c12.setBasicOwnerName("owner2");
		c12.setBasicOrganizationName("Org2");
		c12.setBasicProjectName("Proj2");
		Map<String, String> basics = c12.getSelectablesValue(Arrays.asList("originated", "modified", "owner", "organization", "project"));
		// The stored date strings are turned back into Date values with getSelectableValueAsDate
		// before comparison.
		assertEquals(date, VPLMBusEntity.getSelectableValueAsDate(context, basics.get("originated")));
		assertEquals(date, VPLMBusEntity.getSelectableValueAsDate(context, basics.get("modified")));
		assertEquals("owner2|Org2|Proj2", basics.get("owner") + "|" + basics.get("organization") + "|" + basics.get("project"));

		// Reserving with a user name records that user as the reserver.
		c12.setBasicReserveValue(true, "someone", null);
		assertEquals("someone", c12.getSelectableValue("reservedby"));
		// Releasing the reservation sets reserved to FALSE.
		c12.setBasicReserveValue(false, null, null);
		assertEquals("FALSE", c12.getSelectableValue("reserved"));
		// With a null user the reservation falls to the context user, creator.
		c12.setBasicReserveValue(true, null, "mine");
		assertEquals("creator", c12.getSelectableValue("reservedby"));
		assertTrue(c12.toStringHistory().contains("create - user: creator"));

		assertTrue(c12.matchWithInterfaces("Costed"));
		assertTrue(c12.matchWithTypes("EBOM"));
		assertTrue(c12.matchWith("to.name == P2 && from.name == 'P1'"));
		assertFalse(c12.matchWithTypes("Link"));
		// An empty interface name does not match.
		assertFalse(c12.matchWithInterfaces(""));
		c12.removeInterface("Costed");
		assertTrue(c12.getInterfaces().isEmpty());

		// After the delete, P1 has no EBOM connection left and a second delete throws.
		c12.delete();
		assertTrue(p1.getOutgoingConnections("EBOM", null).isEmpty());
		assertThrows(VPLMIntegException.class, c12::delete);
	}

	@Test
	void navigateAndDisconnectFromAConnection() throws Exception {
		// Builds c13 from P1 to P3, a Link from c12 to c13, a Link from c12 to P3, and an EBOM
		// from P2 to c12.
		VPLMBusConnection c13 = p1.addOutgoingRelatedEntity("EBOM", p3, null, null);
		VPLMBusConnection c12to13 = c12.addOutgoingRelatedEntity("Link", c13, null, null);
		c12.addOutgoingRelatedEntity("Link", p3, null, null);
		p2.addOutgoingRelatedEntity("EBOM", c12, null, null);

		assertEquals(set(c12to13), c13.getIngoingConnections("Link", null));
		// c12 has two outgoing Links, one to c13 and one to P3.
		assertEquals(2, c12.getOutgoingConnections("Link", null).size());
		// Only P3 is returned; the Link to c13 ends on a connection, not an object.
		assertEquals(set(p3), c12.getOutgoingRelatedObjects("Link", null, null, null).keySet());
		assertEquals(set(p3), c12.getOutgoingRelatedObjects("Link", null, "Hardware Part", "name == P3").keySet());
		// The where clause applies to the target object, so name P9 matches nothing.
		assertTrue(c12.getOutgoingRelatedObjects("Link", null, "Hardware Part", "name == P9").isEmpty());
		assertTrue(c12.getOutgoingRelatedObjects("Link", null, null, "name == P9").isEmpty());
		// P2 reaches c12 through the EBOM built above.
		assertEquals(set(p2), c12.getIngoingRelatedObjects("EBOM", null, null, null).keySet());
		Map<VPLMBusConnection, java.util.Set<VPLMBusConnection>> related = c12.getOutgoingRelatedConnections("Link", null, "EBOM", null);
		// Keys are the target connections, and each value is the set of Links reaching that
		// target.
		assertEquals(set(c13), related.keySet());
		assertEquals(set(c12to13), related.get(c13));
		// The where clause is checked on the EBOM target c13, so "type == Link" fails.
		assertTrue(c12.getOutgoingRelatedConnections("Link", null, null, "type == Link").isEmpty());
		assertEquals(set(c12), c13.getIngoingRelatedConnections("Link", null, null, null).keySet());

		// Returns the physical ids of the removed connections.
		assertEquals(Collections.singleton(c12to13.getIdPhysical()), c12.removeOutgoingRelatedEntity("Link", c13));
		assertTrue(c12.getOutgoingRelatedConnections("Link", null, null, null).isEmpty());
		// The Link to P3 is left in place.
		assertEquals(1, c12.getOutgoingConnections("Link", null).size());
	}
}
