/*
 * Tests the public synchronization utilities against a schema that setUp extends with a VPLM type
 * chain, an ECO type carrying collaboration attributes, and the two relationships used to mirror a
 * part onto a product and to attach a product to a change action. The pending-change check
 * receives JPO-packed arguments and returns a map whose OPERATION_STATUS and ERROR_MESSAGE values
 * are strings. Other tests cover the change-action attachment check, the lookup of mirrored ids
 * keyed by the ids passed in, relationship creation, navigation and removal, type and message
 * lookups, and the merging of report message lists. Two tests also check that the context's
 * application is still null after a call.
 */
package com.calnera.vplmintegrationitf.util;

import static com.lanvebex.vplmintegration.sdk.TestHost.create;
import static com.lanvebex.vplmintegration.sdk.TestHost.mql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.vplmintegration.sdk.TestHost;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import matrix.db.BusinessObject;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;

/** J15: the public utilities, joined with the SDK, the factories and the host services. */
class VPLMxIntegrationPublicUtilitiesTest {
	private Context context;
	/**
	 * A Part and a VPMReference product, created fresh for each test.
	 */
	private VPLMBusObject part, product;

	@BeforeEach
	void setUp() throws Exception {
		context = TestHost.newSchema();
		mql(context, "add type $1", "VPLMtyp/PLMEntity");
		// Builds the chain PLMEntity, PLMCoreReference, VPMReference, which isKindOf and
		// getDicoModelerTypeAndCoreType rely on.
		mql(context, "add type $1 derived $2", "VPLMtyp/PLMCoreReference", "VPLMtyp/PLMEntity");
		// V_isVPLMControlled lives on VPMReference, so the product can carry it.
		mql(context, "add type $1 derived $2 attribute $3", "VPLMtyp/VPMReference", "VPLMtyp/PLMCoreReference", "VPLMatt/PLMReference/V_isVPLMControlled");
		// PUEECO carries the collaboration flag and remark that the pending-change check reads.
		mql(context, "add type $1 attribute $2 attribute $3", "PUEECO", "ECACollaboration", "Remark");
		// Part Specification links a part to the product it mirrors; Proposed Activities links a
		// change action to a product.
		mql(context, "add relationship $1", "Part Specification");
		mql(context, "add relationship $1", "Proposed Activities");
		part = new VPLMBusObject(context, create(context, "Part", "P1", "A"));
		product = new VPLMBusObject(context, create(context, "VPLMtyp/VPMReference", "prd-1", "A"));
	}

	/**
	 * Passes the object's ADK id to the overload that takes an id.
	 */
	private Map check(VPLMBusObject root) throws Exception {
		return check(root.getIdForADK());
	}

	/**
	 * Packs ROOTID into a Hashtable with JPO.packArgs, the form the utility takes its arguments
	 * in.
	 */
	private Map check(String rootId) throws Exception {
		Hashtable<String, String> arguments = new Hashtable<>();
		arguments.put("ROOTID", rootId);
		return VPLMxIntegrationPublicUtilities.checkForPendingPUEChangetToSync(context, JPO.packArgs(arguments));
	}

	@Test
	void pendingChangesOfACollaboratingEco() throws Exception {
		// A plain part has no pending change, so the status is "true".
		assertEquals("true", check(part).get("OPERATION_STATUS"));
		VPLMBusObject eco = new VPLMBusObject(context, create(context, "PUEECO", "ECO-1", "A"));
		// Collaboration is switched on with the value TRUE.
		eco.setAttributeValue("ECACollaboration", "TRUE");
		// The Remark value contains a pipe; the check still reports the pending change.
		eco.setAttributeValue("Remark", "fits M8|M10");
		Map pending = check(eco);
		assertEquals("false", pending.get("OPERATION_STATUS"));
		// The pending state is reported as status "false" together with this message.
		assertEquals("A change is pending on this object and must be synchronized first.", pending.get("ERROR_MESSAGE"));
		assertNull(context.getApplication());

		// A "synchronize" history entry on the ECO clears the pending state: the status becomes
		// "true" and the message "None".
		mql(context, "modify bus $1 add history $2", eco.getIdForADK(), "synchronize");
		Map synchronized_ = check(eco);
		assertEquals("true", synchronized_.get("OPERATION_STATUS"));
		assertEquals("None", synchronized_.get("ERROR_MESSAGE"));

		// The mixed-case value False also lets the check pass.
		eco.setAttributeValue("ECACollaboration", "False");
		assertEquals("true", check(eco).get("OPERATION_STATUS"));
		// An unknown root id gives status "false".
		assertEquals("false", check("NOSUCH").get("OPERATION_STATUS"));
	}

	@Test
	void attachmentToAChangeAction() throws Exception {
		// The change action is a plain Part object here.
		VPLMBusObject changeAction = new VPLMBusObject(context, create(context, "Part", "CA-1", "A"));
		String caPhysicalId = changeAction.getIdPhysical();
		// A null object id or empty ids give false rather than throwing.
		assertFalse(VPLMxIntegrationPublicUtilities.isAttachmentToCAAuthorized(context, caPhysicalId, null));
		assertFalse(VPLMxIntegrationPublicUtilities.isAttachmentToCAAuthorized(context, "", ""));
		// Not mapped.
		assertTrue(VPLMxIntegrationPublicUtilities.isAttachmentToCAAuthorized(context, caPhysicalId, part.getIdForADK()));

		part.addOutgoingRelatedEntity("Part Specification", product, null, null);
		// Mapping the part to the product still allows attachment while no change action proposes
		// the product.
		assertTrue(VPLMxIntegrationPublicUtilities.isAttachmentToCAAuthorized(context, caPhysicalId, part.getIdForADK()));
		VPLMBusObject otherChangeAction = new VPLMBusObject(context, create(context, "Part", "CA-2", "A"));
		otherChangeAction.addOutgoingRelatedEntity("Proposed Activities", product, null, null);
		// A different change action proposing the product does not block this one.
		assertTrue(VPLMxIntegrationPublicUtilities.isAttachmentToCAAuthorized(context, caPhysicalId, part.getIdForADK()));
		// Once this change action itself proposes the product, the check throws instead of
		// returning false.
		changeAction.addOutgoingRelatedEntity("Proposed Activities", product, null, null);
		VPLMIntegException refused = assertThrows(VPLMIntegException.class,
				() -> VPLMxIntegrationPublicUtilities.isAttachmentToCAAuthorized(context, caPhysicalId, part.getIdForADK()));
		assertTrue(refused.getMessage().contains("already attached"), refused.getMessage());

		// A mirror must not be VPLM controlled.
		product.setAttributeValue("VPLMatt/PLMReference/V_isVPLMControlled", "true");
		// With the product VPLM-controlled, the check throws even for another change-action id.
		assertThrows(VPLMIntegException.class, () -> VPLMxIntegrationPublicUtilities.isAttachmentToCAAuthorized(context, "other", part.getIdForADK()));
		assertNull(context.getApplication());
	}

	@Test
	void mirroredObjectsOfManagedAndUnmanagedObjects() throws Exception {
		VPLMBusObject drawing = new VPLMBusObject(context, create(context, "Part", "D1", "A"));
		part.addOutgoingRelatedEntity("Part Specification", product, null, null);
		// The part and the drawing both mirror the same product.
		drawing.addOutgoingRelatedEntity("Part Specification", product, null, null);
		Map<String, List<String>> mirrors = new HashMap<>();
		// The input mixes an ADK id, a physical id, an empty id, a null id and another ADK id.
		VPLMxIntegrationPublicUtilities.retrieveMirroredObjectIds(context, Arrays.asList(product.getIdForADK(), part.getIdPhysical(), "", null, drawing.getIdForADK()), mirrors);
		// The product's entry holds the physical ids of both mirroring objects.
		assertEquals(2, mirrors.get(product.getIdForADK()).size());
		assertTrue(mirrors.get(product.getIdForADK()).containsAll(Arrays.asList(part.getIdPhysical(), drawing.getIdPhysical())));
		// Keys are the ids as passed (here a physical id), and the values are physical ids.
		assertEquals(Collections.singletonList(product.getIdPhysical()), mirrors.get(part.getIdPhysical()));
		// Only the product, the part and the drawing get entries; the empty and null ids add none.
		assertEquals(3, mirrors.size());
		// An unknown id makes the whole lookup throw.
		assertThrows(VPLMIntegException.class, () -> VPLMxIntegrationPublicUtilities.retrieveMirroredObjectIds(context, Arrays.asList("9.9.9.9"), mirrors));
	}

	@Test
	void relationshipsBetweenObjects() throws Exception {
		VPLMBusObject child = new VPLMBusObject(context, create(context, "Hardware Part", "P2", "A"));
		// The from-end is given as an ADK id and the to-end as a physical id, with an empty
		// attribute list.
		VPLMxIntegrationPublicUtilities.addRelationship(context, "EBOM", part.getIdForADK(), child.getIdPhysical(), new ArrayList<>());
		// The type filter Part keeps the Hardware Part child, since Hardware Part derives from
		// Part.
		assertEquals(Arrays.asList(child.getIdForADK()), VPLMxIntegrationPublicUtilities.getRelatedObjectIds(context, part.getIdForADK(), "EBOM", "from", "Part"));
		// Direction "to" returns the parent; a null type filter keeps every type.
		assertEquals(Arrays.asList(part.getIdForADK()), VPLMxIntegrationPublicUtilities.getRelatedObjectIds(context, child.getIdForADK(), "EBOM", "to", null));
		// A PLMEntity type filter excludes the Hardware Part child, so the list is empty.
		assertTrue(VPLMxIntegrationPublicUtilities.getRelatedObjectIds(context, part.getIdForADK(), "EBOM", "FROM", "VPLMtyp/PLMEntity").isEmpty());

		BusinessObject adkPart = new BusinessObject(part.getIdForADK());
		// No EBOM connection leads to the product, so nothing is removed and the result is false.
		assertFalse(VPLMxIntegrationPublicUtilities.removeRelationship(context, "EBOM", adkPart, product.getIdForADK()));
		// The existing connection is removed, and true is returned.
		assertTrue(VPLMxIntegrationPublicUtilities.removeRelationship(context, "EBOM", adkPart, child.getIdForADK()));
		assertTrue(part.getOutgoingConnections("EBOM", null).isEmpty());
		// An unknown object makes the removal throw a MatrixException.
		MatrixException error = assertThrows(MatrixException.class, () -> VPLMxIntegrationPublicUtilities.removeRelationship(context, "EBOM", new BusinessObject("9.9.9.9"), child.getIdForADK()));
		// The message starts with the object id and a pipe and ends with the translated text.
		assertTrue(error.getMessage().startsWith("9.9.9.9|"), error.getMessage());
		assertTrue(error.getMessage().endsWith("|Unable to remove the relationship."), error.getMessage());
	}

	@Test
	void typesMessagesAndReports() throws Exception {
		// The four values are an implementation class name, the type itself, "VPLM" and the core
		// type PLMEntity.
		assertEquals(Arrays.asList("com.lanvebex.vplm.productAuthoring.implementation.VPLMProductIntegration", "VPLMtyp/VPMReference", "VPLM", "VPLMtyp/PLMEntity"),
				VPLMxIntegrationPublicUtilities.getDicoModelerTypeAndCoreType("VPLMtyp/VPMReference"));
		// A type outside the VPLM chain gives null.
		assertNull(VPLMxIntegrationPublicUtilities.getDicoModelerTypeAndCoreType("Part"));

		// isKindOf follows derivation through PLMCoreReference.
		assertTrue(VPLMxIntegrationPublicUtilities.isKindOf(context, new BusinessType("VPLMtyp/VPMReference", context.getVault()), "VPLMtyp/PLMEntity"));
		assertTrue(VPLMxIntegrationPublicUtilities.isKindOf(context, new BusinessType("Part", context.getVault()), "Part"));
		// Hardware Part does not derive from PLMEntity, so the result is false.
		assertFalse(VPLMxIntegrationPublicUtilities.isKindOf(context, new BusinessType("Hardware Part", context.getVault()), "VPLMtyp/PLMEntity"));
		// An unknown type throws instead of returning false.
		assertThrows(VPLMIntegException.class, () -> VPLMxIntegrationPublicUtilities.isKindOf(context, new BusinessType("NoSuchType", context.getVault()), "Part"));

		// The array values fill the placeholders of the text from the named bundle.
		assertEquals("Mapping failed for P1.", VPLMxIntegrationPublicUtilities.getMessage(context, "emxVPLMSynchro.Error.MappingFailed", new String[] { "P1" }, Locale.ENGLISH, "emxVPLMSynchroStringResource"));
		// An unknown key is returned as is.
		assertEquals("No.Such.Key", VPLMxIntegrationPublicUtilities.getMessage(context, "No.Such.Key", null, Locale.ENGLISH, "emxVPLMSynchroStringResource"));

		Map<String, Object> parent = new HashMap<>();
		Map<String, Object> sub = new HashMap<>();
		sub.put("Report_Message", new ArrayList<>(Arrays.asList("first")));
		// Appends the sub map's messages to the parent's list.
		VPLMxIntegrationPublicUtilities.addMessagesToReport(sub, parent);
		((List) sub.get("Report_Message")).add("sub only");
		// "sub only" was added to the sub list after the first merge and does not reach the
		// parent, so the parent keeps its own list.
		VPLMxIntegrationPublicUtilities.addMessagesToReport(Collections.singletonMap("Report_Message", Arrays.asList("second")), parent);
		// A map without Report_Message adds nothing.
		VPLMxIntegrationPublicUtilities.addMessagesToReport(new HashMap<>(), parent);
		assertEquals(Arrays.asList("first", "second"), parent.get("Report_Message"));
	}
}
