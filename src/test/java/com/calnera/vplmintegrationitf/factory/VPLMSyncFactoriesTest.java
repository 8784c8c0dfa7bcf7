package com.calnera.vplmintegrationitf.factory;

import static com.lanvebex.vplmintegration.sdk.TestHost.create;
import static com.lanvebex.vplmintegration.sdk.TestHost.mql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnera.vplmintegrationitf.itf.IVPLMAssemblyCollaborationCallback;
import com.calnera.vplmintegrationitf.itf.IVPLMChgOperations;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncECASynchronizationCallback;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncMappingUtility;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncMappingUtility.Realm;
import com.calnera.vplmintegrationitf.itf.VPLMSyncChangeEvent;
import com.calnera.vplmintegrationitf.itf.VPLMSyncEntityMapping;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxRefInstanceEntity;
import com.lanvebex.vplmintegration.sdk.TestHost;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import matrix.db.Context;

/** J17 and J18: the factories hand out working implementations of each realm. */
class VPLMSyncFactoriesTest {
	/** A caller's callback, named in ECASynchronizationCallbackClass by the pom. */
	public static class EcaCallback implements IVPLMSyncECASynchronizationCallback {
		public void postProcess(Context context, PLMCoreModelerSession session, IVPLMSyncMappingUtility syncMappingUtility, VPLMBusObject busID, boolean forDataFlow) { }
	}

	/** A caller's callback, named in AssemblyCollaborationCallbackClass by the pom for the other environment. */
	public static class AssemblyCallback implements IVPLMAssemblyCollaborationCallback {
		public void fetchInstancesToExcludeFromClone(Context context, Set<String> inputInstanceIds, Set<String> excludedInstanceIds) { }
	}

	private Context context;
	private VPLMBusObject part, product;

	@BeforeEach
	void setUp() throws Exception {
		context = TestHost.newSchema();
		mql(context, "add type $1", "VPMReference");
		mql(context, "add relationship $1", "Part Specification");
		mql(context, "add relationship $1", "Proposed Activities");
		part = new VPLMBusObject(context, create(context, "Part", "P1", "A"));
		product = new VPLMBusObject(context, create(context, "VPMReference", "prd-1", "A"));
		part.addOutgoingRelatedEntity("Part Specification", product, null, null);
	}

	@Test
	void mappingUtilityMapsBothWays() throws Exception {
		IVPLMSyncMappingUtility toVplm = VPLMSyncFactories.getMappingUtility(context, Realm.MATRIX, Realm.VPLM);
		assertEquals(product, toVplm.getMappedObject(context, part));
		assertTrue(toVplm.isObjectMapped(context, part.getIdForADK()));
		IVPLMSyncMappingUtility toMatrix = toVplm.getOppositeUtility();
		assertEquals(Realm.VPLM, toMatrix.getSourceRealm());
		assertEquals(Realm.MATRIX, toMatrix.getTargetRealm());
		assertEquals(part, toMatrix.getMappedObject(context, product));
		assertNull(toVplm.getMappedObject(context, product));
		VPLMIntegException refused = assertThrows(VPLMIntegException.class, () -> VPLMSyncFactories.getMappingUtility(context, Realm.VPLM, Realm.VPLM));
		assertEquals("A mapping needs two different realms.", refused.getMessage());
	}

	@Test
	void realmImplementationsWork() throws Exception {
		for (Realm realm : Realm.values()) {
			IVPLMChgOperations changes = VPLMSyncFactories.getIVPLMChgOperations(realm);
			VPLMBusObject change = new VPLMBusObject(context, create(context, "Part", "CA-" + realm, "A"));
			changes.setRootAffectedItem(context, change.getIdForADK(), Collections.singletonList(part.getIdForADK()));
			assertEquals(Collections.singletonList(part.getIdForADK()), changes.getRootAffectedItems(context, change.getIdForADK()));

			IVPLMSyncMappingUtility mapping = VPLMSyncFactories.getMappingUtility(context, Realm.MATRIX, Realm.VPLM);
			part.setAttributeValue("Weight", "2");
			List<VPLMSyncChangeEvent> events = VPLMSyncFactories.getIVPLMSyncChangeEventsReader(realm).extract(context, null, mapping, part.getIdForADK(), null);
			assertEquals("modify Weight: 2", events.get(events.size() - 1).getEventAction());
			List<VPLMSyncEntityMapping> mappings = VPLMSyncFactories.getIVPLMSyncChangeEventsProcessor(realm).process(context, null, mapping, events);
			assertEquals(1, mappings.size());
			assertEquals(part, mappings.get(0).getSourceEntity());
			assertEquals(product, mappings.get(0).getMappedEntity());
			assertEquals(VPLMSyncEntityMapping.Orientation.MATRIX_TO_VPLM, mappings.get(0).getOrientation());
		}
		assertThrows(IllegalArgumentException.class, () -> VPLMSyncFactories.getIVPLMChgOperations(null));
		assertNotNull(ECCSyncAbstractionFactory.getECCSyncAbstraction());

		PLMCoreModelerSession session = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);
		assertNotNull(VPLMSyncFactories.getIFilterableModelerDelegationVPM(session, new PLMxRefInstanceEntity("instance")));
	}

	@Test
	void callbacksAreTheClassesNamedInTheProcessEnvironment() throws Exception {
		// The pom names EcaCallback and leaves AssemblyCollaborationCallbackClass unset.
		assertInstanceOf(EcaCallback.class, VPLMSyncFactories.getECASynchronizationCallback());
		assertNull(VPLMSyncFactories.getAssemblySynchronizationCallback());
	}
}
