/*
 * Checks how each VPLMIntegrationEnvVariable getter turns a named variable into a boolean or a
 * value, each with its own accepted spelling and default. Values are set here through
 * setenvVariableFromODT or set env global, and some checks rely on values given in the process
 * environment. Also covers generated names and objects from the ODT name generator, and the Part
 * attribute lookup that decides streamline. Every test starts from a fresh server context.
 */
package com.calnera.vplmintegrationitf.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnera.apps.domain.util.FrameworkException;
import com.lanvebex.vplmintegration.sdk.TestHost;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import matrix.db.Context;

/** J13: feature switches read from the session environment, then from the process environment (set by the pom). */
class VPLMIntegrationEnvVariableTest {
	private Context context;

	@BeforeEach
	void openSession() {
		context = TestHost.newServer();
	}

	@Test
	void switchesFollowTheSessionEnvironment() throws Exception {
		assertFalse(VPLMIntegrationEnvVariable.isSyncDebugActivate(context));
		// Boolean true is stored as the string "true", and false turns the switch off again.
		VPLMIntegrationEnvVariable.setEnvVariable(context, "vplm_syncdebug", true);
		assertTrue(VPLMIntegrationEnvVariable.isSyncDebugActivate(context));
		assertEquals("true", VPLMIntegrationEnvVariable.getEnvVariable(context, "vplm_syncdebug"));
		VPLMIntegrationEnvVariable.setEnvVariable(context, "vplm_syncdebug", false);
		assertFalse(VPLMIntegrationEnvVariable.isSyncDebugActivate(context));
		// A null value clears the variable, which then reads back as an empty string, not null.
		VPLMIntegrationEnvVariable.setEnvVariable(context, "vplm_syncdebug", null);
		assertEquals("", VPLMIntegrationEnvVariable.getEnvVariable(context, "vplm_syncdebug"));

		// The setter returns the MQL command it ran, with the name and value filled in.
		assertEquals("set env global ADL_ODT_IN odt-1", VPLMIntegrationEnvVariable.setenvVariableFromODT(context, "ADL_ODT_IN", "odt-1"));
		// isODTIN returns the stored string rather than a boolean. After clearing with null it
		// gives null, unlike getEnvVariable, which gives "".
		assertEquals("odt-1", VPLMIntegrationEnvVariable.isODTIN(context));
		VPLMIntegrationEnvVariable.setenvVariableFromODT(context, "ADL_ODT_IN", null);
		assertNull(VPLMIntegrationEnvVariable.isODTIN(context));
	}

	@Test
	void processEnvironmentIsReadWhenTheSessionHasNoValue() throws Exception {
		// The pom sets EBOM_Replace=1 and ValidVPLMSession=COMMIT for the test run.
		assertTrue(VPLMIntegrationEnvVariable.isEBOMReplaceVarActive(context));
		// The value is lower-cased, so COMMIT becomes commit, and the form without a context
		// returns the same here.
		assertEquals("commit", VPLMIntegrationEnvVariable.validVPLMSession(context));
		assertEquals("commit", VPLMIntegrationEnvVariable.validVPLMSession());
		// A session value wins over the process value: EBOM_Replace at 0 in the session turns the
		// switch off despite the process value of 1.
		TestHost.mql(context, "set env global $1 $2", "EBOM_Replace", "0");
		assertFalse(VPLMIntegrationEnvVariable.isEBOMReplaceVarActive(context));
		TestHost.mql(context, "set env global $1 $2", "ValidVPLMSession", "yes");
		// "yes" is not read as commit; it maps to "nothing".
		assertEquals("nothing", VPLMIntegrationEnvVariable.validVPLMSession(context));
		// With a null context the session value is not consulted, so the process value makes the
		// switch active again.
		assertTrue(VPLMIntegrationEnvVariable.isEBOMReplaceVarActive(null));
	}

	@Test
	void eachGetterHasItsOwnSpellingAndDefault() throws Exception {
		// With nothing set, most of these default on, the high-end check defaults off, and custom
		// vaults default to null.
		assertTrue(VPLMIntegrationEnvVariable.isResolvedProductNewAlgoActivate(context));
		assertTrue(VPLMIntegrationEnvVariable.isMultiCollabSpaceSyncActive(context));
		assertFalse(VPLMIntegrationEnvVariable.isHighEndEnvironemnt(context));
		assertTrue(VPLMIntegrationEnvVariable.isEBOMReplaceNewVarActive(context));
		assertTrue(VPLMIntegrationEnvVariable.isSyncCloneAsNewEvolution(context));
		assertNull(VPLMIntegrationEnvVariable.getCustomVaultsForQuery(context));

		set("RESOLVED_PRODUCT_NEW_ALGO", "1");
		// Setting 1 turns this switch off, so 1 is not its "on" spelling.
		assertFalse(VPLMIntegrationEnvVariable.isResolvedProductNewAlgoActivate(context));
		set("ACT_PPPCheck", "2");
		// ACT_PPPCheck feeds two getters: at 2, multi collab space sync stays on while high-end
		// stays off, and at 0 multi collab space sync goes off.
		assertFalse(VPLMIntegrationEnvVariable.isHighEndEnvironemnt(context));
		assertTrue(VPLMIntegrationEnvVariable.isMultiCollabSpaceSyncActive(context));
		set("ACT_PPPCheck", "0");
		assertFalse(VPLMIntegrationEnvVariable.isMultiCollabSpaceSyncActive(context));
		set("Skel_REUSE", "REUSE");
		// Skel_REUSE is on when its value is the word REUSE.
		assertTrue(VPLMIntegrationEnvVariable.isSkelReuseActivate(context));
		set("ResolvedEBOM", "1");
		// ResolvedEBOM at 1 still reads false, so 1 is not this switch's "on" spelling.
		assertFalse(VPLMIntegrationEnvVariable.isResolvedEBOMActivate(context));
		set("SYNC_CLONE_AS_DUPLICATE", "1");
		// SYNC_CLONE_AS_DUPLICATE at 1 turns clone-as-new-evolution off.
		assertFalse(VPLMIntegrationEnvVariable.isSyncCloneAsNewEvolution(context));
		set("EBOM_Replace_Formal", "1");
		set("EBOM_Replace", "0");
		// EBOM_Replace_Formal at 1 is not enough while EBOM_Replace is 0 in the session.
		assertFalse(VPLMIntegrationEnvVariable.isPhysicalReplaceActive(context));
		set("LegacyWeightCollaboration", "TRUE");
		// Upper-case TRUE is accepted here.
		assertTrue(VPLMIntegrationEnvVariable.isLegacyWeightCollaborationActive(context));
		set("REVISE_PHANTOM_WITH_PARENT", "1");
		assertTrue(VPLMIntegrationEnvVariable.isPhantomReviseWithParentActive(context));
		set("STOP_SYNC_RELEASED_COUPLE", "0");
		assertFalse(VPLMIntegrationEnvVariable.isStopSyncOnReleasedCouple(context));
		set("JPO_UNIT_TEST_CHECK", "TRUE");
		// JPO_UNIT_TEST_CHECK turns on only the check-trigger mode; the action-trigger mode stays
		// off.
		assertTrue(VPLMIntegrationEnvVariable.isJPOunitTestModeActiveForCheckTrigger(context));
		assertFalse(VPLMIntegrationEnvVariable.isJPOunitTestModeActiveForActionTrigger(context));
		set("ADL_ODT_OUT", "out");
		assertEquals("out", VPLMIntegrationEnvVariable.isODTOUT(context));
		// statIsActive takes no context and is off in this run.
		assertFalse(VPLMIntegrationEnvVariable.statIsActive());
		set("XMQL_CUSTOM_VAULT_FOR_QUERY", "vplm");
		assertEquals("vplm", VPLMIntegrationEnvVariable.getCustomVaultsForQuery(context));

		// All five PUE ECO switches must be on, each in its own spelling.
		set("PUEECOSync", "true");
		set("CCMSERVERSAVE", "true");
		set("CCM", "1");
		set("EBOM_Replace", "1");
		// Four of the five are set, so the combined check stays false until GOTOPRODUCTION_LEGACY
		// is added.
		assertFalse(VPLMIntegrationEnvVariable.isAllPUEECOVarsActivate(context));
		set("GOTOPRODUCTION_LEGACY", "1");
		assertTrue(VPLMIntegrationEnvVariable.isAllPUEECOVarsActivate(context));
	}

	@Test
	void xmlEffectivityAndNewSyncConfig() throws Exception {
		// Returns the raw value, which is null while the variable is unset.
		assertNull(VPLMIntegrationEnvVariable.isXMLEffectivityActivate(context));
		set("NewSyncConfig", "true");
		// NewSyncConfig set to true reads false until XMLEffectivitySupport has a value, and 1 is
		// not accepted as its "on" spelling.
		assertFalse(VPLMIntegrationEnvVariable.isNewSyncConfig(context));
		set("XMLEffectivitySupport", "on");
		assertEquals("on", VPLMIntegrationEnvVariable.isXMLEffectivityActivate(context));
		assertTrue(VPLMIntegrationEnvVariable.isNewSyncConfig(context));
		set("NewSyncConfig", "1");
		assertFalse(VPLMIntegrationEnvVariable.isNewSyncConfig(context));
	}

	@Test
	void generatorsNameObjectsForOdt() throws Exception {
		context = TestHost.newSchema();
		// With false then true as the last two arguments the generator returns a name string, here
		// Bolt-000001.
		String name = VPLMIntegrationEnvVariable.autoNameForODT(context, "Name Generator", null, null, null, "Bolt", false, true);
		assertEquals("Bolt-000001", name);
		// With true then false it creates an object and returns its id. The symbolic type_Part
		// resolves to Part, and B becomes the revision.
		String id = VPLMIntegrationEnvVariable.autoNameForODT(context, "type_Part", "", "policy_EC Part", context.getVault().getName(), "B", true, false);
		VPLMBusObject created = new VPLMBusObject(context, id);
		assertEquals("Part", created.getBasicTypeName());
		assertEquals("B", created.getRevision());
		// An unknown symbolic type fails with FrameworkException, and the message ends with the
		// fixed text naming that type.
		FrameworkException error = assertThrows(FrameworkException.class,
				() -> VPLMIntegrationEnvVariable.autoNameForODT(context, "type_NoSuchType", "", "policy_EC Part", "", "A", false, false));
		assertTrue(error.getMessage().endsWith("Could not create a name for type_NoSuchType"), error.getMessage());
	}

	@Test
	void partAttributesDecideStreamline() throws Exception {
		// Released Part derives from Part, so its attributes are the inherited Weight and Release
		// Phase plus its own Color.
		TestHost.mql(context, "add type $1 attribute $2 attribute $3", "Part", "Weight", "Release Phase");
		TestHost.mql(context, "add type $1 derived $2 attribute $3", "Released Part", "Part", "Color");
		assertEquals(new HashSet<>(Arrays.asList("Weight", "Release Phase", "Color")),
				VPLMIntegrationEnvVariable.getTypeAttributes(context, "Released Part").stream().map(Object::toString).collect(Collectors.toSet()));
		// An unknown type name is refused with VPLMIntegException.
		assertThrows(VPLMIntegException.class, () -> VPLMIntegrationEnvVariable.getTypeAttributes(context, "NoSuchType"));
		// Without Release Phase on Part, streamline is off: see OtherEnvironmentTest (the answer is cached for the JVM).
		assertTrue(VPLMIntegrationEnvVariable.isBGTPStreamlineActivate(context));
	}

	/**
	 * Writes a session value through the ODT setter, so each call overrides any process value for
	 * that name.
	 */
	private void set(String name, String value) throws Exception {
		VPLMIntegrationEnvVariable.setenvVariableFromODT(context, name, value);
	}
}
