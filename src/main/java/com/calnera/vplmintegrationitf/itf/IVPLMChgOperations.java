package com.calnera.vplmintegrationitf.itf;

import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;
import com.calnera.apps.domain.util.MapList;

import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * This interface provides synchronization access to get informations about
 * change object on V6 side.
 * <br>If the adapter is not implemented ie returns null, then the V6 change creation
 * will be done as usual. 
 * <br>Otherwise, the V6 change creation will be based on the synchronization 
 * properties channel
 * <br> The different methods of this adapter are called according to the synchronization process.
 */
public interface IVPLMChgOperations {

	/**
	 * Return the Change Object of a Root Affected Item
	 *
	 * @param context
	 * @param affectedItem
	 *            the root affected item
	 */
	 
	public Set<VPLMBusObject> getChangeObjectsFromRootAffectedItem(Context context, VPLMBusObject affectedItem) throws VPLMIntegException;
	
	/**
	 * Return the Change Object of a Root Affected Item
	 *
	 * @param context
	 * @param iid
	 *            the affectedItem
	 */
	 
	@Deprecated
	public MapList getChangeObject(Context context, String iid) throws MatrixException;

	/**
	 * Return the List of Root Affected Item from change object.
	 *
	 * @param context
	 * @param change
	 *            change object
	 */
	 
	public Set<VPLMBusObject> getRootAffectedItemsFromChangeObject(Context context, VPLMBusObject change) throws VPLMIntegException;

	/**
	 * Return the List of Root Affected Item from change id.
	 *
	 * @param context
	 * @param changeId
	 *            change id
	 */
	 
	@Deprecated
	public List<String> getRootAffectedItems(Context context, String changeId) throws MatrixException;	
	
	/**
	 * Set the root affected item to the change
	 *
	 * @param context
	 * @param change
	 *            change object
	 * @param elements
	 *            elements to be connected to the change
	 */
	 
	public void addRootAffectedItemsOnChangeObject(Context context, VPLMBusObject change, Set<VPLMBusObject> elements) throws VPLMIntegException;	
	
	/**
	 * Set the root affected item to the Change
	 *
	 * @param context
	 * @param changeId
	 *            Change Id
	 * @param affectedItemsID
	 *            ids to be connected to the change
	 */
	 
	@Deprecated
	public void setRootAffectedItem(Context context, String changeId, List<String> affectedItemsID) throws MatrixException;	
	
	/**
	 * Set the connected items of the root affected item
	 *
	 * @param context
	 * @param change
	 *            change object
	 * @param parent
	 *            parent object
	 * @param child
	 *            child object to be connected
	 * @param relAttributes
	 *            relationship attributes
	 * @param attributes
	 *            object attributes
	 */
	 
	public void addChildUnderAffectedItem(Context context, VPLMBusObject change, VPLMBusObject parent, VPLMBusObject child, Map<String, String> relAttributes, Map attributes) throws VPLMIntegException;	
	
	/**
	 * Set the connected items of the root affected item
	 *
	 * @param context
	 * @param changeItemID
	 *            Change Id
	 * @param parent
	 *            parent id
	 * @param childID
	 *            id to be connected to the change
	 */
	 
	@Deprecated
	public void addExisting(Context context,String changeItemID, String parent, String childID
				, Map relAttributes, Map objAttributes) throws MatrixException ;

	/**
	 * Release the change. Execute the release el
	 *
	 * @param context
	 * @param changeID
	 *            id of the change
	 */
	 
	public boolean releaseChange(Context context, String changeID) throws MatrixException;

	/**
	 * Cancel the change. Execute the cancel el
	 *
	 * @param context
	 * @param changeID
	 *            id of the change
	 */
	 
	public boolean cancelChange(Context context, String changeID)  throws MatrixException;
}
