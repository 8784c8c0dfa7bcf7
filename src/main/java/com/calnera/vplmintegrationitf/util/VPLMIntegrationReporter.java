package com.calnera.vplmintegrationitf.util;

import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.framework.ui.UINavigatorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * Accumulates request and object counters plus error messages for a synchronization run. It builds
 * the short, detailed and CATIA reports from them.
 */
public class VPLMIntegrationReporter {
	/**
	 * Number of requests (CATProduct) given by the user.
	 */
	private int _numRequests;

	/**
	 * Number of requests (CATProduct) failed (fail/global).
	 */
	private int _numReqFailed;

	/**
	 * Number of 3DPart processed (including root part) = created+updated+deleted
	 */
	private int _numProcessed;

	/**
	 * Number of 3DPart created (including root part)
	 */
	private int _numCreated;

	/**
	 * Number of 3DPart updated (including root part)
	 */
	private int _numUpdated;

	/**
	 * Number of 3DPart deleted (including root part)
	 */
	private int _numDeleted;

	/**
	 * Global success of the processing, including custo
	 */
	boolean _globalSuccess;

	/**
	 * List of all the error message, without stopping the processing.
	 */
	private final List<String> _errorMessages;

	/**
	 * Separator of blocks in the short report for the CATIA application.
	 */
	private static final String _separator = "|";

	/**
	 * Status word for the CATIA application, if no error/failed request.
	 */
	private static final String _success = "SUCCESS";

	/**
	 * Status word for the CATIA application, if one or more error/failed request.
	 */
	private static final String _error = "ERROR";

	/**
	 * Resource name to provide in report.
	 * Success message if CATProduct flagged BOM not visible and one cycle of properties is done
	 */
	private final static String _msg_success_notBOMVisible = "Notify.Success.RootPartNotBOMVisibleMessage";

	/** 
	 * Resource name to provide in report.
	 * Success title 
	 */
	private final static String _msg_success_title = "Notify.Success.Title";

	/** 
	 * Resource name to provide in report.
	 * Error title 
	 */
	private final static String _msg_error_title = "Notify.Error.Title";
	{ // values initialization
		_numRequests = 0;
		_numReqFailed = 0;
		_numProcessed = 0;
		_numCreated = 0;
		_numUpdated = 0;
		_numDeleted = 0;
		// The report methods derive their status from the failure count and the error messages,
		// not from this flag.
		_globalSuccess = false; // By default, the process fails
		_errorMessages = new ArrayList<String>();
	}

	// CONSTRUCTORS and others
	public VPLMIntegrationReporter() {
		// nothing special to do
	}

	/**
	 * Counters are summed and error messages appended after ours. _globalSuccess is left unchanged
	 * and other is not modified.
	 */
	public void merge(VPLMIntegrationReporter other) {
		_numRequests += other._numRequests;
		_numReqFailed += other._numReqFailed;
		_numProcessed += other._numProcessed;
		_numCreated += other._numCreated;
		_numUpdated += other._numUpdated;
		_numDeleted += other._numDeleted;
		_errorMessages.addAll(other._errorMessages);
	}

	/**
	 * This adds the counters and error messages like merge, then copies the detailed messages of
	 * objMapFr into objMapTo. If objMapTo is null, no detailed message is copied. toBeMerged is
	 * left unchanged.
	 */
	public static void mergeFullReport(VPLMIntegrationReporter actual, VPLMIntegrationReporter toBeMerged,
			Map<String, Object> objMapTo, Map<String, Object> objMapFr) {
		actual._numRequests += toBeMerged._numRequests;
		actual._numReqFailed += toBeMerged._numReqFailed;
		actual._numProcessed += toBeMerged._numProcessed;
		actual._numCreated += toBeMerged._numCreated;
		actual._numUpdated += toBeMerged._numUpdated;
		actual._numDeleted += toBeMerged._numDeleted;
		actual._errorMessages.addAll(toBeMerged._errorMessages);

		@SuppressWarnings("unchecked")
		List<String> detailed = (List<String>) objMapFr.get("Report_Message");
		if (null != detailed) {
			for (String message : detailed) {
				addMessageToReport(objMapTo, message);
			}
		}
	}

	// HMI REPORT
	/**
	 * Generate the short report for the 3DSpace.
	 *
	 * @param context
	 *            the current user context.
	 * @return a list of short report items (empty in case of failure).
	 */
	public List<String> getShortReport(Context context) {
		// Short report: one string per line.
		List<String> shortReport = new ArrayList<String>(4);

		// In case of success
		if (_numReqFailed == 0 && _errorMessages.isEmpty()) {
			// Each line reads "<count> <label>", for example "3" followed by the translated created
			// label.
			// Nb of product processed:
			String nlsObj = UINavigatorUtil.getI18nString("emxVPLMSynchro.Notify.Success.ObjProcessed", //$NON-NLS-1$
					"emxVPLMSynchroStringResource", MessageUtil.getLocale(context).getLanguage()); //$NON-NLS-1$
			shortReport.add(_numProcessed + " " + nlsObj);

			// Nb of 3DPart created:
			nlsObj = UINavigatorUtil.getI18nString("emxVPLMSynchro.Notify.Success.ObjCreated", //$NON-NLS-1$
					"emxVPLMSynchroStringResource", MessageUtil.getLocale(context).getLanguage()); //$NON-NLS-1$
			shortReport.add(_numCreated + " " + nlsObj);

			// Nb of Part updated:
			nlsObj = UINavigatorUtil.getI18nString("emxVPLMSynchro.Notify.Success.ObjUpdated", //$NON-NLS-1$
					"emxVPLMSynchroStringResource", MessageUtil.getLocale(context).getLanguage()); //$NON-NLS-1$
			shortReport.add(_numUpdated + " " + nlsObj);

			// Nb of Part deleted:
			nlsObj = UINavigatorUtil.getI18nString("emxVPLMSynchro.Notify.Success.ObjDeleted", //$NON-NLS-1$
					"emxVPLMSynchroStringResource", MessageUtil.getLocale(context).getLanguage()); //$NON-NLS-1$
			shortReport.add(_numDeleted + " " + nlsObj);
		}
		// In case of failure the short report stays empty; error messages are reported separately.

		return shortReport;
	}

	/**
	 * Get the list of error messages. Used in case of error on the API
	 * (processAPICall), for the next communication with the end user.
	 *
	 * @return list of error messages (might be empty).
	 */
	public List<String> getErrorMessages() {

		// This returns a new list, so callers can change it without touching the reporter. When no
		// message is recorded, the list is empty.
		List<String> errorMessList = new ArrayList<String>(1);

		// Fill the list with error messages.
		if (_numReqFailed != 0 || !_errorMessages.isEmpty()) {
			for (String errorMess : _errorMessages) {
				errorMessList.add(errorMess);
			}
		}

		return errorMessList;
	}

	/**
	 * Convert the string keys in the detailedReport to i18n Strings
	 * @param context - context
	 * @param objMap - objMap
	 */
	@SuppressWarnings("unchecked")
	public static void convertDetailedReport(Context context, Map objMap) {
		// The key is created if absent, so later readers always find a list there. Entries are
		// replaced in place by their translation, or by the key itself when lookup fails.
		if (!objMap.containsKey("Report_Message")) {
			objMap.put("Report_Message", new ArrayList<String>());
		}

		List<String> detailedReportMessages = (List<String>) objMap.get("Report_Message");

		int length = detailedReportMessages.size();

		for (int i = 0; i < length; i++) {
			String sRow = detailedReportMessages.get(i);
			sRow = getMessage(context, "emxVPLMSynchroStringResource", sRow);

			detailedReportMessages.set(i, sRow);
		}
	}

	/**
	 * Convert the string keys in the error messages to i18n Strings.
	 * Empty or null messages are dropped.
	 * @param context
	 */
	public void convertErrorMessages(Context context) {
		// Rebuilding into a new list and then refilling _errorMessages keeps the same list object
		// while dropping null and empty entries. Order is preserved, and each remaining entry is
		// treated as an NLS key.
		List<String> errorMessages = new ArrayList<String>(_errorMessages.size());
		for (String errorMess : this._errorMessages) {
			if (null != errorMess && !errorMess.isEmpty()) {
				errorMess = getMessage(context, "emxVPLMSynchroStringResource", errorMess);
				errorMessages.add(errorMess);
			}
		}
		_errorMessages.clear();
		_errorMessages.addAll(errorMessages);
	}

	// *********************
	public void incrNumRequests() {
		// No bound is checked on any counter, so decrements can take a value below zero.
		_numRequests++;
	}

	public void decrNumRequests() {
		_numRequests--;
	}

	public void incrNumReqFailed() {
		_numReqFailed++;
	}

	public void decrNumReqFailed() {
		_numReqFailed--;
	}

	public void incrNumProcessed() {
		_numProcessed++;
	}

	public void decrNumProcessed() {
		_numProcessed--;
	}

	public void incrNumCreated() {
		_numCreated++;
	}

	public void decrNumCreated() {
		_numCreated--;
	}

	public void incrNumUpdated() {
		_numUpdated++;
	}

	public void decrNumUpdated() {
		_numUpdated--;
	}

	public void incrNumDeleted() {
		_numDeleted++;
	}

	public void decrNumDeleted() {
		_numDeleted--;
	}

	/**
	 * Add one message in the detailed report.
	 * Keep only the final translation, do not record the non translated message (Nls Key).
	 * No throw to permit report generation.
	 * @param context - context
	 * @param objMap - objMap
	 * @param key - key
	 * @param params - params
	 * @return The final message
	 */
	public static String addMessageToReport(Context context, Map objMap, VPLMIntegrationConstants.NlsKey key,
			Object... params) {
		// The message is translated before storing, so the detailed report holds final text and
		// never the key.
		String message = getMessage(context, key.getResourceFile(), key.getPropertyKey(), params);
		addMessageToReport(objMap, message);
		return message;
	}

	/**
	 * Add one message in the detailed report.
	 * Keep only the final translation, do not record the non translated message (Nls Key).
	 * No throw to permit report generation.
	 * @param context - context
	 * @param objMap - objMap
	 * @param businessResource - businessResource
	 * @param key - key
	 * @param params - params
	 * @return The final message
	 */
	public static String addMessageToReport(Context context, Map objMap, String businessResource, String key,
			Object... params) {
		String message = getMessage(context, businessResource, key, params);
		addMessageToReport(objMap, message);
		return message;
	}

	/**
	 * Add one error message to the report.
	 * No throw to permit report generation
	 * @param message - message
	 */
	public void addMessageToReportError(String message) {
		_errorMessages.add(message);
	}

	/**
	 * Add one error message to the report.
	 * Or the most detailed message available if an exception is lauched.
	 * No throw to permit report generation.
	 *
	 * @param e
	 *            an exception
	 */
	public void addMessageToReportError(Exception e) {
		// A null exception still records a fixed message, so the report is never left without a
		// reason.
		if (e == null) {
			_errorMessages.add("Error with no message.");
			return;
		}
		String msg = e.getMessage();
		// A RuntimeException, or any exception without a message, adds its toString and then one
		// entry per stack frame. So one exception can add many entries, and each appears as a
		// separate message in the CATIA reports.
		if (msg == null || e instanceof RuntimeException) {
			// may be lack of memory or something unexpected
			_errorMessages.add(e.toString());
			for (StackTraceElement ste : e.getStackTrace()) {
				_errorMessages.add(ste.toString());
			}
		} else {
			_errorMessages.add(msg);
		}
	}

	/**
	 * Get the underlying message. Use first Nls, then Component Message.
	 * This method does not throw, so that it could be used in final report generation.
	 *
	 * @param context
	 *            the current user context.
	 * @param nlsKey
	 *            the message number (reference in Nls).
	 * @param params
	 *            list of params (might be null).
	 * @return the message, fully translated to the user language.
	 */
	public static String getMessage(Context context, final VPLMIntegrationConstants.NlsKey nlsKey, Object... params) {
		String mess;
		// This fallback is returned when no key is given.
		final String generic = "Undefined mMessage.";

		if (nlsKey == null) { // default message if the nlsKey is null
			mess = generic;
		} else {
			mess = getMessage(context, nlsKey.getResourceFile(), nlsKey.getPropertyKey(), params);
		}

		return mess;
	}

	/**
	 * Get the underlying message. Use first Nls, then Component Message.
	 * This method do not throw, so that it could be used in final report generation.
	 *
	 * @param context
	 *            the current user context.
	 * @param businessResource
	 *            the business resource (e.g. Nls file to use)
	 * @param nlsKey
	 *            the message number (reference in Nls).
	 * @param params
	 *            list of params (might be null).
	 * @return the message, fully translated to the user language.
	 */
	public static String getMessage(Context context, String businessResource, String nlsKey, Object... params) {
		String mess;

		String[] strParams;
		// An explicit null array passes null parameters on, while a call with no parameters gives
		// an empty array. Each parameter becomes text as follows: null gives "<null>", a
		// VPLMBusObject gives its translated type/name/revision, a PLMxEntityDef gives its
		// PLM_ExternalID attribute, and anything else gives toString.
		if (params == null) {
			strParams = null;
		} else {
			strParams = new String[params.length];
			for (int i = 0; i < strParams.length; i++) {
				if (params[i] == null) {
					strParams[i] = "<null>";
				} else if (params[i] instanceof VPLMBusObject) {
					VPLMBusObject vbo = (VPLMBusObject) params[i];
					strParams[i] = getTranslatedTypeNameRevision(context, vbo);
				} else if (params[i] instanceof PLMxEntityDef) {
					PLMxEntityDef edge = (PLMxEntityDef) params[i];
					strParams[i] = (String) edge.getAttributes().get("PLM_ExternalID");
				} else {
					strParams[i] = params[i].toString();
				}
			}
		}

		// Any exception during lookup returns the raw key itself, so report generation never stops
		// on a missing resource.
		try {
			mess = MessageUtil.getMessage(context, //
					null, //
					nlsKey, //
					strParams, //
					null, //
					MessageUtil.getLocale(context), //
					businessResource);
		} catch (Exception e) {
			// May be the Resource could not be found.
			mess = nlsKey;
		}

		return mess;
	}

	/**
	 * Get the private report message used in CATIA V5 to provide the user feedback.
	 *
	 * @return the private report message (content message depends on the situation).
	 */
	public String getCatiaReport() {
		// Private message to return to CATIA (not for final user).
		StringBuffer internalMess = new StringBuffer();

		// Success is decided only by zero failed requests and no error message; _globalSuccess is
		// not consulted. The success form is
		// "SUCCESS|requests|failures|processed|created|updated|deleted", for example
		// "SUCCESS|2|0|5|3|1|1". The error form is "ERROR|requests|failures|" followed by each
		// message ending in a newline.
		if (_numReqFailed == 0 && _errorMessages.isEmpty()) {
			// Transformation successful:
			internalMess.append(_success); // "SUCCESS";

			// Number of requests
			internalMess.append(_separator).append(_numRequests);

			// Number of failures
			internalMess.append(_separator).append(_numReqFailed);

			// Number of 3DPart processed:
			internalMess.append(_separator).append(_numProcessed);

			// Number of 3DPart Created:
			internalMess.append(_separator).append(_numCreated);

			// Number of 3DPart Updated:
			internalMess.append(_separator).append(_numUpdated);

			// Number of 3DPart deleted:
			internalMess.append(_separator).append(_numDeleted);
		} else {
			// Error during the transformation, show every error message:
			internalMess.append(_error); // "ERROR";

			// Number of requests
			internalMess.append(_separator).append(_numRequests);

			// Number of failures
			internalMess.append(_separator).append(_numReqFailed);

			// The separator comes before the message block. With no error message the result ends
			// with "|", for example "ERROR|2|1|".
			internalMess.append(_separator);
			// "Line return value" between every message
			for (String errorMess : _errorMessages) {
				internalMess.append(errorMess).append('\n');
			}
		}

		return internalMess.toString();
	}

	/**
	 * Get the private report message used in CATIA V5 to provide the user feedback
	 * in CV5R209.
	 *
	 * @return the private report message (content message depends on the
	 *         situation).
	 */
	public String getCatiaReportR209(Map objMapCatia) {
		// Private message to return to CATIA (not for final user).
		StringBuffer internalMess = new StringBuffer((String) objMapCatia.get("RESOURCE_URL"));

		// The result starts with the RESOURCE_URL value and separates every field with "|". On
		// success it looks like "<url>|SUCCESS|Notify.Success.Title|2|0|5|3|1|1|msgA|msgB|", with
		// a trailing separator after each detailed message. As a side effect, an empty
		// Report_Message list is put into the map if it is absent.
		if (_numReqFailed == 0 && _errorMessages.isEmpty()) {
			// Transformation successful:

			// SUCCESS
			internalMess.append(_separator).append(_success); // "SUCCESS";

			String messKey;
			// Only the exact string "FALSE" selects the not-BOM-visible key. A missing value or
			// any other value uses the success title.
			if ("FALSE".equals(objMapCatia.get("ROOT_PART_BOMVISIBLE"))) {
				messKey = _msg_success_notBOMVisible;// "Notify.Success.RootPartNotBOMVisibleMessage";
			} else {
				messKey = _msg_success_title;// "Notify.Success.Title";
			}
			internalMess.append(_separator).append(messKey);

			// Number of requests
			internalMess.append(_separator).append(_numRequests);

			// Number of failures
			internalMess.append(_separator).append(_numReqFailed);

			// Number of 3DPart processed:
			internalMess.append(_separator).append(_numProcessed);

			// Number of 3DPart Created:
			internalMess.append(_separator).append(_numCreated);

			// Number of 3DPart Updated:
			internalMess.append(_separator).append(_numUpdated);

			// Number of 3DPart Deleted:
			internalMess.append(_separator).append(_numDeleted);

			internalMess.append(_separator);
			// Detailed report
			if (!objMapCatia.containsKey("Report_Message")) {
				objMapCatia.put("Report_Message", new ArrayList<String>());
			}
			@SuppressWarnings("unchecked")
			List<String> detailedReportMessages = (List<String>) objMapCatia.get("Report_Message");
			for (String message : detailedReportMessages)
				internalMess.append(message).append(_separator);
		} else {
			// Error during the transformation, show every error message:

			// ERROR
			internalMess.append(_separator).append(_error); // "ERROR";

			// Error title
			internalMess.append(_separator).append(_msg_error_title);

			// Number of requests
			internalMess.append(_separator).append(_numRequests);

			// Number of failures
			internalMess.append(_separator).append(_numReqFailed);

			// Each error message is followed by a separator, so the result always ends with "|".
			internalMess.append(_separator);

			// Separator after every message
			for (int i = 0; i < _errorMessages.size(); i++) {
				internalMess.append(_errorMessages.get(i)).append(_separator);
			}
		}

		return internalMess.toString();
	}

	/**
	 * Get the message now to show it to the end user.
	 *
	 * @param context - context
	 * @param reporter - reporter
	 * @param objMapProcess - objMapProcess
	 * @return The message to show to the user.
	 */
	public static String getCatiaResultMessage(Context context, final VPLMIntegrationReporter reporter,
			final Map objMapProcess) {
		// This is the number of processed objects, including the root part.
		final int nbProcessed = reporter._numProcessed;

		boolean bomHasBeenSynchronized = true;

		String message = null;

		List<String> reportMsg = (List<String>) objMapProcess.get("Report_Message");

		// An absent or empty detailed report is taken to mean nothing changed, which gives the
		// SynchroAlreadyDone message.
		if ((null == reportMsg) || reportMsg.isEmpty()) {
			// the only output from synchro that we receive is the "Report"
			// 3dpart is processed even if is already synchronized and there is no change
			bomHasBeenSynchronized = false;
		}

		String rootPartVpmVisible = (String) objMapProcess.get("ROOT_PART_VPMVISIBLE");

		// Root Part is not vpmvisible
		if (bomHasBeenSynchronized && nbProcessed == 1 && rootPartVpmVisible != null
				&& "FALSE".equals(rootPartVpmVisible)) {

			message = getMessage(context, "emxVPLMSynchroStringResource", "emxVPLMSynchro.Success.RootPartNotVPMVisibleMessage");
		} else if (bomHasBeenSynchronized) {

			message = getMessage(context, "emxVPLMSynchroStringResource", "emxVPLMSynchro.Success.VPLMSyncSuccess");
		} else {

			message = getMessage(context, "emxVPLMSynchroStringResource", "emxVPLMSynchro.Success.SynchroAlreadyDone");
		}
		return message;
	}

	/**
	 * Generate the result map. To give back data to the end user. Used as APICall
	 * result.
	 *
	 * @param context - context
	 * @param reporter - reporter
	 * @param objMapProcess - objMapProcess
	 * @return a map to be return to the end user
	 */
	public static Map getAPICallResultMap(Context context, final VPLMIntegrationReporter reporter,
			final Map objMapProcess) {
		// A Hashtable rejects null values, but every value put here is a non-null list.
		Map objMap = new Hashtable<Object, Object>(3);

		objMap.put("ERROR_MESSAGES", reporter.getErrorMessages());

		// Report is made by the caller OR the current object
		VPLMIntegrationReporter shortReporter = (VPLMIntegrationReporter) objMapProcess.get("REPORTER");

		if (null == shortReporter) {
			shortReporter = reporter;
		}
		objMap.put("SHORT_REPORT", shortReporter.getShortReport(context));

		// Detailed report
		if (!objMapProcess.containsKey("Report_Message")) {
			objMapProcess.put("Report_Message", new ArrayList<String>(1));
		}

		@SuppressWarnings("unchecked")
		List<String> reportMessages = (List<String>) objMapProcess.get("Report_Message");

		// This adds to the caller's own list in objMapProcess, so the default message stays in
		// that map after the call.
		if (reportMessages.isEmpty()) {
			// no report message provided
			reportMessages.add(
				getMessage(context, "emxVPLMSynchroStringResource", "emxVPLMSynchro.Success.SynchroAlreadyDone"));
		}

		objMap.put("DETAILED_REPORT", reportMessages);

		return objMap;
	}

	/**
	 * Add the message to the detailed report of the given map.
	 * Nothing is done if the map is null.
	 *
	 * @param objMapProcess  the map process (might be null).
	 * @param message        the message to add.
	 */
	@SuppressWarnings("unchecked")
	private static void addMessageToReport(Map objMapProcess, String message) {
		// A null map is silently ignored, and the list is created on the first message.
		if (objMapProcess != null) {

			if (!objMapProcess.containsKey("Report_Message")) {
				objMapProcess.put("Report_Message", new ArrayList<String>());
			}
			((List<String>) objMapProcess.get("Report_Message")).add(message);
		}
	}

	/**
	 * Utility to translate Type Name Rev into the user language
	 *
	 * @param context
	 * @param vbo
	 * @return tenant translated ENOVIA Type + Name + Revision
	 */
	public static String getTranslatedTypeNameRevision(Context context, VPLMBusObject vbo) {
		if (vbo == null) {
			return "<Object has unknown TNR>";
		}

		Map<String, String> propMap = null;
		try {
			// If the selectables cannot be read, the physical id is returned instead of the
			// type/name/revision text.
			propMap = vbo.getSelectablesValue(Arrays.asList("type", "name", "revision"));
		} catch (VPLMIntegException e) {
			return vbo.getIdPhysical();
		}

		String type = propMap.get("type");
		final String pattern = "emxFramework.Type.{TypeName}";
		// Spaces in the type become underscores to form the resource key. For example, type "My
		// Type" gives "emxFramework.Type.My_Type". If no translation is found, that key itself is
		// shown.
		String typeName = pattern.replace("{TypeName}", type.replace(" ", "_"));
		final String resource = "emxFrameworkStringResource";
		// translate first the Type
		String translatedTypeNameRev = getMessage(context, resource, typeName);
		// then add to it name and rev, having a space between each part
		translatedTypeNameRev += " " + propMap.get("name") + " " + propMap.get("revision");

		return translatedTypeNameRev;
	}

	/**
	 * This returns null when the VPLMBusObject cannot be built from the BusinessObject.
	 */
	@Deprecated
	public static String getTranslatedTypeNameRevision(Context context, BusinessObject bo) {
		// Make a VPLMBusObject to get Type Name Rev out of the props
		String tnr = null;
		try {
			tnr = VPLMIntegrationReporter.getTranslatedTypeNameRevision(context, new VPLMBusObject(context, bo));
		} catch (VPLMIntegException e) {
			e.printStackTrace();
		}
		return tnr;
	}
}
