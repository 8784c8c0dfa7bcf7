/*
 * Builds a small VPLM type and relationship hierarchy in setUp, then checks IRPCNaming in two
 * ways. First, the public constants it exposes when name mapping is off. Second, the kind checks
 * on objects, connections and names, which must answer false for plain or unknown names rather
 * than throw.
 */
package com.calnera.vplmintegrationitf.util;

import static com.lanvebex.vplmintegration.sdk.TestHost.create;
import static com.lanvebex.vplmintegration.sdk.TestHost.mql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.vplmintegration.sdk.TestHost;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusConnection;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import matrix.db.Context;
import matrix.db.RelationshipType;

/** J12: public schema names (M1 name mapping on, the stand-in's default) and kind checks. */
class IRPCNamingTest {
	private Context context;

	@BeforeEach
	void setUp() throws Exception {
		context = TestHost.newSchema();
		// The types form the chain VPMReference, PLMCoreReference, PLMEntity. The relationships
		// form VPMInstance, PLMCoreInstance, PLMInstance, with PLMCoreRepInstance as a second
		// branch under PLMInstance.
		mql(context, "add type $1", "VPLMtyp/PLMEntity");
		mql(context, "add type $1 derived $2", "VPLMtyp/PLMCoreReference", "VPLMtyp/PLMEntity");
		mql(context, "add type $1 derived $2", "VPLMtyp/VPMReference", "VPLMtyp/PLMCoreReference");
		mql(context, "add relationship $1", "VPLMrel/PLMInstance");
		mql(context, "add relationship $1 derived $2", "VPLMrel/PLMCoreInstance", "VPLMrel/PLMInstance");
		mql(context, "add relationship $1 derived $2", "VPLMrel/VPMInstance", "VPLMrel/PLMCoreInstance");
		mql(context, "add relationship $1 derived $2", "VPLMrel/PLMCoreRepInstance", "VPLMrel/PLMInstance");
	}

	@Test
	void publicNamesAreTheSymbolicLinks() {
		// With mapping off, each constant is the raw VPLMtyp, VPLMrel or VPLMatt name, and
		// attributes use the owner/attribute path form.
		assertFalse(IRPCNaming.isNameMappingActive());
		assertEquals("VPLMtyp/PLMEntity", IRPCNaming.TYPE_PLMENTITY);
		assertEquals("VPLMrel/PLMCoreRepInstance", IRPCNaming.REL_COREREPINSTANCE);
		assertEquals("VPLMatt/PLMEntity/PLM_ExternalID", IRPCNaming.ATTRIB_PLMENTITY_PLM_EXTERNALID);
		assertEquals("VPLMatt/PLMInstance/PLM_ExternalID", IRPCNaming.ATTRIB_PLMINSTANCE_PLM_EXTERNALID);
		// The selectable wraps the PLMEntity external id attribute in attribute[...], ready for a
		// select.
		assertEquals("attribute[VPLMatt/PLMEntity/PLM_ExternalID]", VPLMIntegrationConstants.SEL_ATT_VPM_PLMEXTERNALID_REL);
	}

	@Test
	void vplmTypesByEntityAndByName() throws Exception {
		// Two objects of the VPLM reference type plus a plain Part: product links to other by
		// VPMInstance, and part links to other by EBOM.
		VPLMBusObject product = new VPLMBusObject(context, create(context, "VPLMtyp/VPMReference", "prd-1", "A"));
		VPLMBusObject other = new VPLMBusObject(context, create(context, "VPLMtyp/VPMReference", "prd-2", "A"));
		VPLMBusObject part = new VPLMBusObject(context, create(context, "Part", "P1", "A"));
		VPLMBusConnection instance = product.addOutgoingRelatedEntity("VPLMrel/VPMInstance", other, null, null);
		// The test works on both objects and connections: the VPMInstance link counts as VPLM,
		// while the Part and its EBOM link do not.
		assertTrue(IRPCNaming.isVPLMType(product));
		assertTrue(IRPCNaming.isVPLMType(instance));
		assertFalse(IRPCNaming.isVPLMType(part));
		assertFalse(IRPCNaming.isVPLMType(part.addOutgoingRelatedEntity("EBOM", other, null, null)));

		// By name, both the leaf type VPMReference and the root PLMEntity count as VPLM.
		assertTrue(IRPCNaming.isVPLMType(context, "VPLMtyp/VPMReference"));
		assertTrue(IRPCNaming.isVPLMType(context, "VPLMtyp/PLMEntity"));
		// A non-VPLM name and an unknown name both answer false without an exception.
		assertFalse(IRPCNaming.isVPLMType(context, "Hardware Part"));
		assertFalse(IRPCNaming.isVPLMType(context, "NoSuchType"));
	}

	@Test
	void relationshipKinds() throws Exception {
		// Relationships are checked the same way, and an unknown relationship name gives false
		// rather than an error.
		assertTrue(IRPCNaming.isRelVPLMType(context, "VPLMrel/VPMInstance"));
		assertFalse(IRPCNaming.isRelVPLMType(context, "EBOM Sub"));
		assertFalse(IRPCNaming.isRelVPLMType(context, "NoSuchRelationship"));
		// The core representation check accepts PLMCoreRepInstance but not VPMInstance, though
		// both derive from PLMInstance.
		assertTrue(IRPCNaming.isRelVPLMCoreRepresentationType(context, "VPLMrel/PLMCoreRepInstance"));
		assertFalse(IRPCNaming.isRelVPLMCoreRepresentationType(context, "VPLMrel/VPMInstance"));
		// isKindOf holds two derivation steps up and for a relationship against its own name, but
		// EBOM Sub is not a kind of Link.
		assertTrue(IRPCNaming.isKindOf(context, new RelationshipType("VPLMrel/VPMInstance"), "VPLMrel/PLMInstance"));
		assertTrue(IRPCNaming.isKindOf(context, new RelationshipType("EBOM"), "EBOM"));
		assertFalse(IRPCNaming.isKindOf(context, new RelationshipType("EBOM Sub"), "Link"));
	}
}
