/*
 * Exercises the adapters that let callers use VPLMBusObject, object sets and plain maps against
 * id-based implementations. The four areas are change-object links, post-processing extensions
 * wrapped with error handling, ECC effectivity on links and objects, and adapters whose defaults
 * do nothing. setUp rebuilds a schema with three Part objects before every test, so no object or
 * link carries over between tests.
 */
package com.calnera.vplmintegrationitf.impl;

import static com.lanvebex.vplmintegration.sdk.TestHost.create;
import static com.lanvebex.vplmintegration.sdk.TestHost.mql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnera.vplmintegrationitf.factory.ECCSyncAbstractionFactory;
import com.calnera.vplmintegrationitf.factory.VPLMSyncFactories;
import com.calnera.vplmintegrationitf.itf.IVPLMChgOperations;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncECCModelerAbstraction;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncMappingUtility.Realm;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncParamObject;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;
import com.lanvebex.vplmintegration.sdk.TestHost;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusConnection;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

/** J19 to J22: the library's adapters over the deprecated id-based members of the implementations. */
class VPLMIntegAdaptersTest {
	private Context context;
	/**
	 * change, item and child are all plain Parts; only the way each test uses them gives them
	 * their roles.
	 */
	private VPLMBusObject change, item, child;

	@BeforeEach
	void setUp() throws Exception {
		context = TestHost.newSchema();
		// The schema gains this relationship before any object is created, on top of what
		// newSchema declares.
		mql(context, "add relationship $1", "Proposed Activities");
		change = new VPLMBusObject(context, create(context, "Part", "CA-1", "A"));
		item = new VPLMBusObject(context, create(context, "Part", "P1", "A"));
		child = new VPLMBusObject(context, create(context, "Part", "P2", "A"));
	}

	@Test
	void changeOperationsOnObjects() throws Exception {
		IVPLMChgOperations changes = VPLMSyncFactories.getIVPLMChgOperations(Realm.VPLM);
		// The null in the set is accepted without error, and only item comes back below, so null
		// entries are dropped rather than linked.
		changes.addRootAffectedItemsOnChangeObject(context, change, new HashSet<>(Arrays.asList(item, null)));
		// The link reads from both ends: change to its items and item to its changes.
		assertEquals(Collections.singleton(item), changes.getRootAffectedItemsFromChangeObject(context, change));
		assertEquals(Collections.singleton(change), changes.getChangeObjectsFromRootAffectedItem(context, item));
		// child was never attached, so the answer is an empty set, not null.
		assertTrue(changes.getChangeObjectsFromRootAffectedItem(context, child).isEmpty());
		// A null change object is refused with VPLMIntegException.
		assertThrows(VPLMIntegException.class, () -> changes.getRootAffectedItemsFromChangeObject(context, null));

		// The first map goes to the new EBOM connection and the second to the child object itself,
		// as the asserts below confirm.
		changes.addChildUnderAffectedItem(context, item, child, null, Collections.singletonMap("Quantity", "3"), Collections.singletonMap("Weight", "4"));
		// item has exactly one outgoing EBOM at this point, so the first connection is the one
		// just made.
		VPLMBusConnection ebom = item.getOutgoingConnections("EBOM", null).iterator().next();
		assertEquals(child, ebom.getForesideObject());
		assertEquals("3", ebom.getAttributeValue("Quantity"));
		assertEquals("4", child.getAttributeValue("Weight"));

		// Both take the change's id string, not the object, and answer false for this change.
		assertFalse(changes.releaseChange(context, change.getIdForADK()));
		assertFalse(changes.cancelChange(context, change.getIdForADK()));
	}

	/** A caller's extension: writes into the map, or fails when the map asks it to. */
	static final class Extension extends VPLMIntegExtensionSynchronizerAdapterENO {
		/**
		 * Shared by both callbacks. A map holding the key fail makes it throw before writing
		 * anything; otherwise it records the step as done.
		 */
		private static void run(String step, Hashtable map) throws Exception {
			if (map.containsKey("fail")) throw new Exception("extension failed");
			map.put(step, "done");
		}

		/**
		 * Receives a BusinessObject built from the VPLMBusObject and a Hashtable in place of the
		 * caller's map. The step name uses the object's name, so item gives "published P1".
		 */
		public void publishPostProcessing(Context c, PLMCoreModelerSession s, BusinessObject o, PLMxReferenceEntity r, IVPLMSyncParamObject p, Hashtable map) throws Exception {
			run("published " + o.getName(), map);
		}

		public void syncPostProcessing(Context c, PLMCoreModelerSession s, BusinessObject o, PLMxReferenceEntity r, IVPLMSyncParamObject p, Hashtable map) throws Exception {
			run("synchronized " + o.getName(), map);
		}
	}

	static final class VpmExtension extends VPLMIntegExtensionSynchronizerAdapterVPM {
		public void publishPostProcessing(Context c, PLMCoreModelerSession s, BusinessObject o, PLMxReferenceEntity r, IVPLMSyncParamObject p, Hashtable map) throws Exception {
			// A null VPLMBusObject reaches this method as a null BusinessObject, so the recorded
			// value is "nothing".
			map.put("published", o == null ? "nothing" : o.getName());
		}

		public void syncPostProcessing(Context c, PLMCoreModelerSession s, BusinessObject o, PLMxReferenceEntity r, IVPLMSyncParamObject p, Hashtable map) throws Exception {
			// Clearing the Hashtable empties the caller's map as well, because a successful call
			// copies the whole table back.
			map.clear();
		}
	}

	@Test
	void postProcessingCopiesTheMapBackOnlyOnSuccess() throws Exception {
		Extension extension = new Extension();
		Map<String, Object> map = new HashMap<>();
		map.put("input", "kept");
		// The arguments follow the VPLM interface order: null session and null param, item as the
		// object, and a null reference.
		extension.publishPostProcessing(context, null, null, item, null, map);
		extension.syncPostProcessing(context, null, null, item, null, map);
		assertEquals("done", map.get("published P1"));
		assertEquals("done", map.get("synchronized P1"));
		// Keys the extension never touched survive the copy-back.
		assertEquals("kept", map.get("input"));

		Map<String, Object> failing = new HashMap<>();
		failing.put("fail", "yes");
		// The extension's plain Exception comes out wrapped in VPLMIntegException, with the
		// original as its cause.
		VPLMIntegException error = assertThrows(VPLMIntegException.class, () -> extension.syncPostProcessing(context, null, null, item, null, failing));
		assertEquals("extension failed", error.getCause().getMessage());
		// After the failure the caller's map is exactly as it went in, so nothing partial is
		// copied back.
		assertEquals(Collections.singletonMap("fail", "yes"), failing);

		VpmExtension vpm = new VpmExtension();
		Map<String, Object> vpmMap = new HashMap<>();
		vpm.publishPostProcessing(context, null, null, null, null, vpmMap);
		assertEquals("nothing", vpmMap.get("published"));
		vpm.syncPostProcessing(context, null, null, item, null, vpmMap);
		assertTrue(vpmMap.isEmpty());
	}

	@Test
	void eccEffectivityOnLinksAndObjects() throws Exception {
		// Effectivity is handled through the abstraction the factory returns, not through the
		// objects directly.
		IVPLMSyncECCModelerAbstraction ecc = ECCSyncAbstractionFactory.getECCSyncAbstraction();
		// A bare EBOM link with no attributes, whose child end is the object checked for
		// configuration.
		VPLMBusConnection link = item.addOutgoingRelatedEntity("EBOM", child, null, null);
		// Before any effectivity is set, child is not configured, the link has no unit
		// effectivity, and the getter gives null rather than an empty entry.
		assertFalse(ecc.isConfigured(context, child));
		assertFalse(ecc.hasEffectivityTypeOfUnit(context, link));
		assertNull(ecc.getEffectivityValidated(context, link));

		// The entry pairs an expression with a comma-separated list of effectivity types.
		ecc.setEffectivityValidated(context, link, new AbstractMap.SimpleEntry<>("<Unit from=\"1\"/>", "Unit,Date"));
		assertTrue(ecc.hasEffectivityTypeOfUnit(context, link));
		// Effectivity is kept out of the ordinary attributes: the link still shows only Quantity,
		// and its value is empty.
		assertEquals(Collections.singletonMap("Quantity", ""), link.getAttributesValue(null));
		// Setting effectivity on the link makes the object at its child end count as configured.
		assertTrue(ecc.isConfigured(context, child));
		Map.Entry<String, StringList> effectivity = ecc.getEffectivityValidated(context, link);
		assertEquals("<Unit from=\"1\"/>", effectivity.getKey());
		// The comma list comes back split into a StringList, so "Unit,Date" gives two entries.
		assertEquals(Arrays.asList("Unit", "Date"), effectivity.getValue());
		// Passing null clears the stored effectivity, and the getter returns null again.
		ecc.setEffectivityValidated(context, link, null);
		assertNull(ecc.getEffectivityValidated(context, link));
		// A connection id the host does not know fails with VPLMIntegException rather than
		// returning null.
		assertThrows(VPLMIntegException.class, () -> ecc.getEffectivityValidated(context, new VPLMBusConnection(context, "NOSUCH")));

		assertTrue(ecc.getModelsWithEffectivityCurrent(context).isEmpty());
		// item stores 2 and child stores 0, and only item is listed afterwards, so a stored zero
		// does not count as having effectivity current.
		ecc.storeEffectivityCurrent(context, item, 2);
		ecc.storeEffectivityCurrent(context, child, 0);
		assertEquals(Collections.singleton(item), ecc.getModelsWithEffectivityCurrent(context));
		assertEquals(new HashSet<>(Arrays.asList("Weight", "Material")), item.getAttributeMap().keySet());
		// A stored effectivity current also makes item configured, while a null object answers
		// false instead of throwing.
		assertTrue(ecc.isConfigured(context, item));
		assertFalse(ecc.isConfigured(context, null));
	}

	@Test
	void defaultAdaptersDoNothing() throws Exception {
		// The reader and processor adapters are used through empty anonymous subclasses, and by
		// default both return null.
		assertNull(new VPLMSyncChangeEventsReaderAdapter() { }.extract(context, null, null, "originator", null));
		assertNull(new VPLMSyncChangeEventsProcessorAdapter() { }.process(context, null, null, Collections.emptyList()));
		// By default every create, clone and replace method returns null, and deleteReference
		// returns false. The two void methods return without throwing, even with null arguments.
		VPLMIntegAbstractModelerAdapter modeler = new VPLMIntegAbstractModelerAdapter();
		assertNull(modeler.createReference(null, "VPMReference", new Hashtable<>()));
		assertNull(modeler.createRefInstance(null, null, null, new Hashtable<>()));
		assertNull(modeler.createRepReference(null, null, "VPMRepReference", new Hashtable<>()));
		assertNull(modeler.createRepInstance(null, null, null, new Hashtable<>()));
		assertNull(modeler.cloneRefInstance(null, null));
		assertNull(modeler.cloneReference(null, null, null, true));
		assertNull(modeler.cloneReference(null, null, null, true, false));
		assertNull(modeler.replaceReference(null, null, null));
		assertFalse(modeler.deleteReference(null, null));
		modeler.deleteRefInstance(null, null);
		modeler.updateRepStreams(null, null, null);
	}
}
