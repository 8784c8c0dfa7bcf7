/*
 * Tests the reporter that counts the requests, creations, updates, deletions and failures of a
 * synchronization run and renders them as a short report, pipe-separated report strings and an API
 * result map. The run helper builds a reporter from counts. Each test then drives counters or
 * error messages and compares the rendered output with the English texts that getMessage returns
 * for the keys. A fresh in-memory server is opened before each test, so no counts or objects carry
 * over between tests.
 */
package com.calnera.vplmintegrationitf.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.vplmintegration.sdk.TestHost;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import matrix.db.BusinessObject;
import matrix.db.Context;

/** J14: reporting a synchronization run. */
class VPLMIntegrationReporterTest {
	/**
	 * One session per test; messagesAreTranslatedFromTheResourceFiles replaces it with a schema
	 * session partway through.
	 */
	private Context context;

	@BeforeEach
	void openSession() {
		// newServer resets the store, so every test starts from an empty server.
		context = TestHost.newServer();
	}

	/**
	 * Each created or updated object also bumps the processed count, so run(1, 2, 0) gives 1
	 * request, 2 created, 0 updated and 2 processed.
	 */
	private static VPLMIntegrationReporter run(int requests, int created, int updated) {
		VPLMIntegrationReporter reporter = new VPLMIntegrationReporter();
		for (int i = 0; i < requests; i++) reporter.incrNumRequests();
		for (int i = 0; i < created; i++) { reporter.incrNumCreated(); reporter.incrNumProcessed(); }
		for (int i = 0; i < updated; i++) { reporter.incrNumUpdated(); reporter.incrNumProcessed(); }
		return reporter;
	}

	@Test
	void mergedRunGivesTranslatedShortReportAndCatiaReports() {
		VPLMIntegrationReporter reporter = run(1, 2, 0);
		// Merging adds the counts: requests 1+1=2, created 2+1=3, updated 0+1=1, processed 2+2=4.
		reporter.merge(run(1, 1, 1));
		// The increment followed by a decrement leaves the deleted count at 0.
		reporter.incrNumDeleted();
		reporter.decrNumDeleted();

		// The short report lists the processed, created, updated and deleted counts in that order.
		assertEquals(Arrays.asList("4 object(s) processed", "3 object(s) created", "1 object(s) updated", "0 object(s) deleted"), reporter.getShortReport(context));
		// The fields are status, requests 2, failed 0, processed 4, created 3, updated 1 and
		// deleted 0.
		assertEquals("SUCCESS|2|0|4|3|1|0", reporter.getCatiaReport());
		Map<String, Object> catia = new HashMap<>();
		catia.put("RESOURCE_URL", "url");
		catia.put("ROOT_PART_BOMVISIBLE", "FALSE");
		// The R209 form puts RESOURCE_URL first. With ROOT_PART_BOMVISIBLE set to FALSE it adds
		// the RootPartNotBOMVisible message key after the status, and it ends with a trailing
		// pipe.
		assertEquals("url|SUCCESS|Notify.Success.RootPartNotBOMVisibleMessage|2|0|4|3|1|0|", reporter.getCatiaReportR209(catia));
		assertTrue(reporter.getErrorMessages().isEmpty());

		Map<String, Object> process = new HashMap<>();
		// With an empty process map, the detailed report is the single "nothing to synchronize"
		// message, and the short report equals getShortReport.
		Map result = VPLMIntegrationReporter.getAPICallResultMap(context, reporter, process);
		assertEquals(Arrays.asList("Nothing to synchronize: the synchronization is already done."), result.get("DETAILED_REPORT"));
		assertEquals(reporter.getShortReport(context), result.get("SHORT_REPORT"));
	}

	@Test
	void failedRunReportsItsErrors() {
		// Two requests and nothing processed; one failure is counted next.
		VPLMIntegrationReporter reporter = run(2, 0, 0);
		reporter.incrNumReqFailed();
		reporter.addMessageToReportError("emxVPLMSynchro.Failed.VPLMSyncFailed");
		// The empty message adds nothing: the converted list below has only two entries.
		reporter.addMessageToReportError("");
		// A checked exception contributes only its message, while the runtime exception further
		// down contributes its toString and its stack frames.
		reporter.addMessageToReportError(new Exception("checked failure"));
		// Keys are replaced by their resource text. The {0} placeholder stays because no argument
		// was given.
		reporter.convertErrorMessages(context);

		assertEquals(Arrays.asList("Synchronization failed for {0}.", "checked failure"), reporter.getErrorMessages());
		// This failed run processed nothing and yields an empty short report.
		assertTrue(reporter.getShortReport(context).isEmpty());
		// The fields are status ERROR, requests 2 and failed 1, followed by each error message
		// terminated by a newline.
		assertEquals("ERROR|2|1|Synchronization failed for {0}.\nchecked failure\n", reporter.getCatiaReport());
		Map<String, Object> catia = new HashMap<>();
		catia.put("RESOURCE_URL", "url");
		// The R209 form uses the Notify.Error.Title key and separates the messages with pipes
		// instead of newlines.
		assertEquals("url|ERROR|Notify.Error.Title|2|1|Synchronization failed for {0}.|checked failure|", reporter.getCatiaReportR209(catia));

		VPLMIntegrationReporter runtime = new VPLMIntegrationReporter();
		runtime.addMessageToReportError(new IllegalStateException("boom"));
		List<String> messages = runtime.getErrorMessages();
		assertEquals("java.lang.IllegalStateException: boom", messages.get(0));
		// The first entry is the exception's toString; the stack frames follow it.
		assertTrue(messages.size() > 1, "a runtime exception adds its stack frames");
	}

	@Test
	void messagesAreTranslatedFromTheResourceFiles() throws Exception {
		// The argument fills the {0} placeholder of the resource text.
		assertEquals("Synchronization failed for Part P1 A.",
				VPLMIntegrationReporter.getMessage(context, VPLMIntegrationConstants.NlsKey.SYN_ERR_VPM_SYNC_FAILED, "Part P1 A"));
		assertEquals("MQL command failed: print bus",
				VPLMIntegrationReporter.getMessage(context, VPLMIntegrationConstants.NlsKey.CFG_ERR_MQL_COMMAND, "print bus"));
		// A null key gives this fixed text instead of throwing.
		assertEquals("Undefined mMessage.", VPLMIntegrationReporter.getMessage(context, (VPLMIntegrationConstants.NlsKey) null));
		// A key missing from the named resource bundle is returned unchanged.
		assertEquals("emxVPLMSynchro.No.Such.Key", VPLMIntegrationReporter.getMessage(context, "emxVPLMSynchroStringResource", "emxVPLMSynchro.No.Such.Key"));
		// A null argument is printed as <null>.
		assertEquals("Unable to load port <null>.",
				VPLMIntegrationReporter.getMessage(context, VPLMIntegrationConstants.NlsKey.CFG_ERR_VPM_LOAD_PORT, (Object) null));

		// Switches to a schema session, so that the Hardware Part type exists.
		context = TestHost.newSchema();
		VPLMBusObject part = new VPLMBusObject(context, TestHost.create(context, "Hardware Part", "P1", "A"));
		// A VPLMBusObject argument is rendered as its type, name and revision.
		assertEquals("Mapping failed for Hardware Part P1 A.",
				VPLMIntegrationReporter.getMessage(context, VPLMIntegrationConstants.NlsKey.SYN_ERR_MAP_MAPPING_FAILED, part));
		assertEquals("Hardware Part P1 A", VPLMIntegrationReporter.getTranslatedTypeNameRevision(context, new BusinessObject(part.getIdForADK())));
		// A null object gives the fixed unknown-TNR text, while an unknown id at the next line
		// gives null.
		assertEquals("<Object has unknown TNR>", VPLMIntegrationReporter.getTranslatedTypeNameRevision(context, (VPLMBusObject) null));
		assertNull(VPLMIntegrationReporter.getTranslatedTypeNameRevision(context, new BusinessObject("9.9.9.9")));

		Map<String, Object> process = new HashMap<>();
		// run(1, 1, 0) with an empty process map gives the "nothing to synchronize" message.
		assertEquals("Nothing to synchronize: the synchronization is already done.", VPLMIntegrationReporter.getCatiaResultMessage(context, run(1, 1, 0), process));
		// Stores the translated text, with X filled in, as a list under Report_Message in the
		// process map.
		VPLMIntegrationReporter.addMessageToReport(context, process, VPLMIntegrationConstants.NlsKey.SYN_ERR_MAP_MAPPING_FAILED, "X");
		assertEquals(Arrays.asList("Mapping failed for X."), process.get("Report_Message"));
		// With a report message present and two objects created, the success message is chosen.
		assertEquals("Synchronization completed successfully.", VPLMIntegrationReporter.getCatiaResultMessage(context, run(1, 2, 0), process));
		// A FALSE ROOT_PART_VPMVISIBLE selects the root-part message, even for the run(1, 1, 0)
		// that gave "nothing to synchronize" above.
		process.put("ROOT_PART_VPMVISIBLE", "FALSE");
		assertEquals("Synchronization done: the root part is not VPM visible, so only the root part was synchronized.",
				VPLMIntegrationReporter.getCatiaResultMessage(context, run(1, 1, 0), process));

		Map<String, Object> detailed = new HashMap<>();
		detailed.put("Report_Message", new ArrayList<>(Arrays.asList("emxVPLMSynchro.Success.VPLMSyncSuccess", "plain text")));
		VPLMIntegrationReporter.convertDetailedReport(context, detailed);
		// The resource key is replaced by its text, and the plain text passes through unchanged.
		assertEquals(Arrays.asList("Synchronization completed successfully.", "plain text"), detailed.get("Report_Message"));

		VPLMIntegrationReporter merged = new VPLMIntegrationReporter();
		Map<String, Object> into = new HashMap<>();
		// Adds the counts of the second reporter to merged and copies the Report_Message list of
		// detailed into the into map.
		VPLMIntegrationReporter.mergeFullReport(merged, run(1, 1, 0), into, detailed);
		assertEquals("SUCCESS|1|0|1|1|0|0", merged.getCatiaReport());
		assertEquals(detailed.get("Report_Message"), into.get("Report_Message"));
	}
}
