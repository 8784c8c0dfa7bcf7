/*
 * Checks the mapping between VPLMBusObject and VPLMBusConnection handlers and their VPM twins in a
 * PLMCoreModelerSession. setUp adds a VPLMtyp/PLMEntity type with an external-id attribute and a
 * VPLMrel/PLMInstance relationship. It then creates root and child objects joined by one instance
 * connection and takes the session from the context. The tests check that VPM ids equal physical
 * ids, that twins map back to equal handlers, the bulk lookups, the identifier adapter and the
 * reporter message, and the behaviour once an object or connection is deleted.
 */
package com.lanvebex.vplmintegration.sdk.enovia;

import static com.lanvebex.vplmintegration.sdk.TestHost.create;
import static com.lanvebex.vplmintegration.sdk.TestHost.mql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnera.vplmintegrationitf.impl.PLMActionIdentifierReferenceAdapter;
import com.calnera.vplmintegrationitf.util.VPLMIntegrationConstants;
import com.calnera.vplmintegrationitf.util.VPLMIntegrationReporter;
import com.calnera.vplmintegrationitf.util.VPLMxIntegrationPublicUtilities;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplm.modeler.entity.PLMxRefInstanceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;
import com.lanvebex.vplmintegration.sdk.TestHost;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import matrix.db.Context;

/** J10: the bridge between ENOVIA handlers and their VPM twins. */
class VPLMBusToVpmTest {
	private Context context;
	private PLMCoreModelerSession session;
	private VPLMBusObject root, child;
	private VPLMBusConnection instance;

	@BeforeEach
	void setUp() throws Exception {
		context = TestHost.newSchema();
		mql(context, "add type $1 attribute $2", "VPLMtyp/PLMEntity", "VPLMatt/PLMEntity/PLM_ExternalID");
		mql(context, "add relationship $1", "VPLMrel/PLMInstance");
		session = VPLMxIntegrationPublicUtilities.getVPMSessionFromContext(context);
		root = new VPLMBusObject(context, create(context, "VPLMtyp/PLMEntity", "prd-1", "A"));
		child = new VPLMBusObject(context, create(context, "VPLMtyp/PLMEntity", "prd-2", "A"));
		// The external id set here is the text the reporter message shows for the root.
		root.setAttributeValue("VPLMatt/PLMEntity/PLM_ExternalID", "Root product");
		instance = root.addOutgoingRelatedEntity("VPLMrel/PLMInstance", child, null, null);
	}

	@Test
	void objectsAndTheirVpmTwins() throws Exception {
		// The session from the integration utilities is the same instance the modeler returns for
		// this context.
		assertSame(PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context), session);
		assertEquals(root.getIdPhysical(), root.getIdForVPM(session));
		PLMxEntityDef twin = root.getHandlerForVPM(session);
		// An object's twin is a PLMxReferenceEntity, and equals accepts it only for the matching
		// handler.
		assertInstanceOf(PLMxReferenceEntity.class, twin);
		assertTrue(root.equals(twin));
		assertFalse(child.equals(twin));
		assertEquals(root, new VPLMBusObject(context, twin));
		// The bulk lookup is keyed by handler, and each twin wraps back to an equal handler.
		Map<VPLMBusObject, PLMxEntityDef> twins = VPLMBusObject.getHandlersForVPM(context, session, Arrays.asList(root, child));
		assertEquals(2, twins.size());
		assertEquals(child, new VPLMBusObject(context, twins.get(child)));

		assertEquals(root.getIdPhysical(), new PLMActionIdentifierReferenceAdapter((PLMxReferenceEntity) twin).getPLMIdentifier());
		// The adapter's identifier is the physical id, and it is null for a null entity.
		assertNull(new PLMActionIdentifierReferenceAdapter(null).getPLMIdentifier());
		assertEquals("Synchronization failed for Root product.",
				VPLMIntegrationReporter.getMessage(context, VPLMIntegrationConstants.NlsKey.SYN_ERR_VPM_SYNC_FAILED, twin));

		// An object gone from the server has no twin any more.
		child.delete();
		// After delete, the child has no twin. Wrapping the old twin throws, and equals against it
		// is false.
		assertNull(child.getHandlerForVPM(session));
		assertThrows(VPLMIntegException.class, () -> new VPLMBusObject(context, twins.get(child)));
		assertFalse(child.equals(twins.get(child)));
	}

	@Test
	void connectionsAndTheirVpmTwins() throws Exception {
		assertEquals(instance.getIdPhysical(), instance.getIdForVPM(session));
		PLMxEntityDef twin = instance.getHandlerForVPM(session);
		// A connection's twin is a PLMxRefInstanceEntity. After the connection is deleted,
		// wrapping it throws.
		assertInstanceOf(PLMxRefInstanceEntity.class, twin);
		assertTrue(instance.equals(twin));
		assertFalse(instance.equals(root.getHandlerForVPM(session)));
		assertEquals(instance, new VPLMBusConnection(context, twin));
		assertEquals(twin, VPLMBusConnection.getHandlersForVPM(context, session, Arrays.asList(instance)).get(instance));
		instance.delete();
		assertThrows(VPLMIntegException.class, () -> new VPLMBusConnection(context, twin));
	}
}
