/*
 * Checks that VPLMSyncFactories maps each Realm to fixed implementation classes and builds mapping
 * utilities for a given source and target realm. It also checks that callbacks are instantiated
 * from class names read from the process environment. The two nested callbacks are empty and exist
 * only so that environment can name them.
 */
package com.calnera.vplmintegrationitf.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.calnera.apps.unresolvedebom.ECCSynchronization;
import com.calnera.apps.unresolvedebom.UEBOMChangeEventsProcessor;
import com.calnera.apps.unresolvedebom.UEBOMChangeEventsReader;
import com.calnera.vplmintegrationitf.itf.IVPLMAssemblyCollaborationCallback;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncECASynchronizationCallback;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncMappingUtility;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncMappingUtility.Realm;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.chg.implementation.VPLMChangeEventsProcessor;
import com.lanvebex.vplm.modeler.chg.implementation.VPLMChangeEventsReader;
import com.lanvebex.vplm.modeler.chg.implementation.VPLMIntegChangeOperations;
import com.lanvebex.vplm.modeler.entity.PLMxRefInstanceEntity;
import com.lanvebex.vplmintegration.sdk.TestHost;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;

import java.util.Set;

import org.junit.jupiter.api.Test;

import matrix.db.Context;

/** J17: the factories hand out the implementations each realm names. */
class VPLMSyncFactoriesTest {
	/** A caller's callback, named in ECASynchronizationCallbackClass by the pom. */
	public static class EcaCallback implements IVPLMSyncECASynchronizationCallback {
		/**
		 * Empty on purpose: the test only checks which class the factory created.
		 */
		public void postProcess(Context context, PLMCoreModelerSession session, IVPLMSyncMappingUtility syncMappingUtility, VPLMBusObject busID, boolean forDataFlow) { }
	}

	/** A caller's callback, named in AssemblyCollaborationCallbackClass by the pom for the other environment. */
	public static class AssemblyCallback implements IVPLMAssemblyCollaborationCallback {
		/**
		 * Leaves excludedInstanceIds untouched, since only the callback's class is under test.
		 */
		public void fetchInstancesToExcludeFromClone(Context context, Set<String> inputInstanceIds, Set<String> excludedInstanceIds) { }
	}

	@Test
	void mappingUtilityIsBuiltForTheRealmsAsked() throws Exception {
		Context context = TestHost.newServer();
		// MATRIX as source and VPLM as target; the utility reports back exactly the realms it was
		// built with.
		IVPLMSyncMappingUtility toVplm = VPLMSyncFactories.getMappingUtility(context, Realm.MATRIX, Realm.VPLM);
		assertEquals(Realm.MATRIX, toVplm.getSourceRealm());
		assertEquals(Realm.VPLM, toVplm.getTargetRealm());
		// The constructor's own refusal comes through unchanged.
		assertThrows(VPLMIntegException.class, () -> VPLMSyncFactories.getMappingUtility(context, Realm.VPLM, Realm.VPLM));
	}

	@Test
	void eachRealmHandsOutItsOwnImplementations() throws Exception {
		// Comparing getClass with assertEquals rules out subclasses. MATRIX yields the
		// unresolvedebom classes and VPLM yields the modeler chg implementation classes, for each
		// of the three factory methods.
		assertEquals(ECCSynchronization.class, VPLMSyncFactories.getIVPLMChgOperations(Realm.MATRIX).getClass());
		assertEquals(VPLMIntegChangeOperations.class, VPLMSyncFactories.getIVPLMChgOperations(Realm.VPLM).getClass());
		assertEquals(UEBOMChangeEventsReader.class, VPLMSyncFactories.getIVPLMSyncChangeEventsReader(Realm.MATRIX).getClass());
		assertEquals(VPLMChangeEventsReader.class, VPLMSyncFactories.getIVPLMSyncChangeEventsReader(Realm.VPLM).getClass());
		assertEquals(UEBOMChangeEventsProcessor.class, VPLMSyncFactories.getIVPLMSyncChangeEventsProcessor(Realm.MATRIX).getClass());
		assertEquals(VPLMChangeEventsProcessor.class, VPLMSyncFactories.getIVPLMSyncChangeEventsProcessor(Realm.VPLM).getClass());
		// A null realm is refused with IllegalArgumentException rather than answered with null.
		assertThrows(IllegalArgumentException.class, () -> VPLMSyncFactories.getIVPLMChgOperations(null));

		// The modeler session comes from a fresh server context, since the delegation factory
		// needs one along with the instance entity.
		PLMCoreModelerSession session = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(TestHost.newServer());
		// Only a non-null result is required here; the delegation's behaviour is not examined.
		assertNotNull(VPLMSyncFactories.getIFilterableModelerDelegationVPM(session, new PLMxRefInstanceEntity("instance")));
	}

	@Test
	void callbacksAreTheClassesNamedInTheProcessEnvironment() throws Exception {
		// The pom names EcaCallback and leaves AssemblyCollaborationCallbackClass unset.
		assertInstanceOf(EcaCallback.class, VPLMSyncFactories.getECASynchronizationCallback());
		// An unset callback class name gives null, not an exception. OtherEnvironmentTest checks
		// the opposite pairing.
		assertNull(VPLMSyncFactories.getAssemblySynchronizationCallback());
	}
}
