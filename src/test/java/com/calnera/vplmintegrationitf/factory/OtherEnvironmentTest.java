/*
 * Checks factory callbacks, schema naming and the streamline switch under a different process
 * environment from the rest of the suite. It needs a JVM of its own because answers such as the
 * streamline check are fixed once per JVM.
 */
package com.calnera.vplmintegrationitf.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.calnera.vplmintegrationitf.util.IRPCNaming;
import com.calnera.vplmintegrationitf.util.VPLMIntegrationEnvVariable;
import com.lanvebex.vplmintegration.sdk.TestHost;

import org.junit.jupiter.api.Test;

import matrix.db.Context;

/**
 * Run alone by the pom's second test execution, in its own JVM: the M1 name mapping off, the
 * assembly callback named and the ECA callback unset.
 */
class OtherEnvironmentTest {
	@Test
	void assemblyCallbackIsNamedAndEcaCallbackIsNot() throws Exception {
		// The assembly callback is built from the class named in the environment, here the test's
		// own AssemblyCallback. The ECA getter yields null when no class is named, rather than
		// throwing.
		assertInstanceOf(VPLMSyncFactoriesTest.AssemblyCallback.class, VPLMSyncFactories.getAssemblySynchronizationCallback());
		assertNull(VPLMSyncFactories.getECASynchronizationCallback());
	}

	@Test
	void publicNamesComeFromTheSchemaProperties() {
		// With mapping active, attribute names take the owner.attribute form instead of the
		// VPLMatt path form.
		assertEquals(true, IRPCNaming.isNameMappingActive());
		assertEquals("PLMEntity", IRPCNaming.TYPE_PLMENTITY);
		assertEquals("PLMInstance", IRPCNaming.REL_PLMINSTANCE);
		assertEquals("PLMEntity.PLM_ExternalID", IRPCNaming.ATTRIB_PLMENTITY_PLM_EXTERNALID);
	}

	@Test
	void streamlineIsOffWithoutReleasePhaseOnPart() throws Exception {
		Context context = TestHost.newServer();
		// Part gets only Weight and no Release Phase, which is why the check below answers false.
		TestHost.mql(context, "add type $1 attribute $2", "Part", "Weight");
		assertFalse(VPLMIntegrationEnvVariable.isBGTPStreamlineActivate(context));
	}
}
