package com.calnera.vplmintegrationitf.itf;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * The returned list holds the mappings to create, and the implementer fills the mapped entity and
 * orientation of each. All events in syncChangeEvents belong to one cycle.
 * VPLMSyncChangeEventsProcessorAdapter returns null from this method unless a subclass overrides
 * it. A caller using that adapter therefore gets null rather than an empty list.
 */
public interface IVPLMSyncChangeEventsProcessor  {	

	
		/**
	     * This callback allows to realize the customization of the mapping resolution based on a collection of instances of VPLMSyncChangeEvent. 
	     * 
	     * @param context                          - the current credentials 
	     * @param session                          - the current VPLMCore session
	     * @param syncMappingUtility                     - the current mapping resolution
	     * @param syncChangeEvents                    - the collections of VPLMSyncChangeEvent in the same cycle
	     * @return List<VPLMSyncEntityMapping>     - the mappings to be created, the users are required to fill the mapped entity and the orientation of the mapping
	     * @throws MatrixException, VPLMIntegException     - exceptions from CAA/V5 level
	     * 
	     * <br><b>Example:</b>
	     * <br><b> List<VPLMSyncChangeEvent> syncChangeEvents = get all events.
	     * <Br>List<VPLMSyncEntityMapping>  syncEntityMappings = new ArrayList<VPLMSyncEntityMapping>();
	     * for (VPLMSyncChangeEvent event : syncChangeEvents)
	     * { // 1. get Buid , 2.Get object on Matrix side,
	     * Business business = new Business(likeId , majorRevision, minorRevision) getId. 3. retrieve the mapped object. syncMappingUtility.getMappedObject(context, business)
	     * <BR>return list of syncEntityMappings
		
	     * }

	     *</b>
	    */
	    
	    public List<VPLMSyncEntityMapping> process(Context context, PLMCoreModelerSession session, IVPLMSyncMappingUtility syncMappingUtility, List<VPLMSyncChangeEvent>  syncChangeEvents)
	            throws MatrixException, VPLMIntegException;
}
