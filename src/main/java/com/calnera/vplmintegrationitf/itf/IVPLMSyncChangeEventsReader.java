package com.calnera.vplmintegrationitf.itf;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;

import java.util.Date;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Implementations collect the events for eventOriginator from fromDate onward. The event id
 * combines the major and minor revisions, and the event type combines type and action.
 * VPLMSyncChangeEventsReaderAdapter returns null from this method unless a subclass overrides it,
 * so an empty result and a missing override look different to the caller.
 */
public interface IVPLMSyncChangeEventsReader{
	
		/**
	     * This callback allows the customization of the collection of instances of VPLMSyncChangeEvent to resolve proper mapping. 
	     * 
	     * @param context                          - the current credentials, 
	     * @param session                          - the current VPLMCore session
	     * @param syncMappingUtility               - the current mapping resolution
	     * @param eventOriginator                  - the event originator name
	     * @param fromDate                         - the date and time from which event shall be resolved.
	     * @return List<VPLMSyncChangeEvent>     - the collected change events
	     * @throws MatrixException, VPLMIntegException     - exceptions from CAA/V5 level
	     * Description:
	     * The difference of this callback with the read() callback from sync params is that the write callback provides a list objects to published and we need to resolve the  collection a objects by providing business and relationship objects.
	     * The contextual events have a tuple of (eventId ,  eventType, eventAction and old value/new value )
	     * The event id is the major, minor revisions and the event type is a combination of type and action
	     * 
	     * It is the responsibility of the overriding class to return for each business object the corresponding connection in order to publish it (if not already mapped).
	     * It is never called if event is null or event type is null.
	     * 
	     */
		public List<VPLMSyncChangeEvent> extract(Context context, PLMCoreModelerSession session, IVPLMSyncMappingUtility syncMappingUtility, String eventOriginator, Date fromDate)
						throws MatrixException, VPLMIntegException ;
	
		
}
