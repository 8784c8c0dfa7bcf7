/*
 * Maps the object-based change operations of IVPLMChgOperations onto four abstract id-based
 * methods that a subclass supplies. Each bridge method turns its VPLMBusObject arguments into
 * string ids, calls the id-based method, and rebuilds VPLMBusObject sets from the ids it gets
 * back. Reads use ADK ids, while writing root affected items uses VPM ids obtained through the
 * modeler session. MatrixException and PLMxModelerException are rethrown wrapped in
 * VPLMIntegException.
 */
package com.calnera.vplmintegrationitf.impl;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.exception.PLMxModelerException;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.vplmintegrationitf.itf.IVPLMChgOperations;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 *  This class should gather all obsolete methods of the IVPLMChgOperations 
 */
public abstract class VPLMIntegChangeOperationAdapter implements IVPLMChgOperations
{
  public Set<VPLMBusObject> getChangeObjectsFromRootAffectedItem(Context pContext, VPLMBusObject pAffectedItem)
  throws VPLMIntegException
  {
    try {
      // A null affected item is not rejected; a null id is handed to getChangeObject, which
      // decides how to handle it.
      String id = ((null!=pAffectedItem)?pAffectedItem.getIdForADK():null);
      // Each row of the returned MapList is a map whose "id" entry is a change object id; for
      // example, two rows with ids X and Y give a set of two objects.
      MapList list = getChangeObject(pContext, id);
      
      // Sized from the row count, or zero when the list is null, in which case an empty set is
      // returned.
      Set<VPLMBusObject> set = new HashSet<VPLMBusObject>(null!=list?list.size():0);
      
      if (null != list) {
        String lChangeId;
        for(Object row:list){
          // The "id" value is cast to String, so a non-String value raises ClassCastException,
          // which is not wrapped.
          lChangeId = (String)((Map)row).get("id");
          set.add(new VPLMBusObject(pContext, lChangeId));
        }
      }
      return set;
    } catch(MatrixException e) {
      throw new VPLMIntegException(e);
    }
  }
  
  public Set<VPLMBusObject> getRootAffectedItemsFromChangeObject(Context pContext, VPLMBusObject pChangeObject)
  throws VPLMIntegException
  {
    try {
      String id = ((null!=pChangeObject)?pChangeObject.getIdForADK():null);
      // Affected item ids come back as plain strings, and each becomes one VPLMBusObject.
      List<String> list = getRootAffectedItems(pContext, id);
      
      Set<VPLMBusObject> set = new HashSet<VPLMBusObject>(null!=list?list.size():0);
      
      if (null != list) {
        for(String affectedItemId:list){
          set.add(new VPLMBusObject(pContext, affectedItemId));
        }
      }
      return set;
    } catch(MatrixException e) {
      throw new VPLMIntegException(e);
    }
  }
  
  public void addRootAffectedItemsOnChangeObject(Context pContext,VPLMBusObject pChangeObject,Set<VPLMBusObject> pAffectedItems)
  throws VPLMIntegException
  {
    try {
      // Retrieve session
      PLMCoreModelerSession session = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(pContext);
      
      List<String> list = null;
      // A null set passes a null list rather than an empty one; null entries are skipped, so a set
      // of three items with one null yields two ids.
      if(null!=pAffectedItems){
        list = new ArrayList<String>(pAffectedItems.size());
        for(VPLMBusObject item:pAffectedItems) {
          if(null!=item) {
            list.add(item.getIdForVPM(session));
          }
        }
      }
      
      String id = ((null!=pChangeObject)?pChangeObject.getIdForVPM(session):null);
      setRootAffectedItem(pContext,id,list);
    } catch(MatrixException e) {
      throw new VPLMIntegException(e);
    } catch (PLMxModelerException e) {
      throw new VPLMIntegException(e);
    }
  }
  
  public void addChildUnderAffectedItem(Context pContext,VPLMBusObject pAffectedItem,VPLMBusObject pChild,VPLMBusObject pPlmClass,Map<String, String> pAttributes,Map pEBOMAttributes)
  throws VPLMIntegException
  {
    try {
      // ADK ids are used here, with null for each null argument.
      String affectedItemId = ((null!=pAffectedItem)?pAffectedItem.getIdForADK():null);
      String childId = ((null!=pChild)?pChild.getIdForADK():null);
      String plmClassId = ((null!=pPlmClass)?pPlmClass.getIdForADK():null);
      // The deprecated signature takes the child id first, then the PLM class id, then the
      // affected item id. pAttributes goes to resultMap and pEBOMAttributes to eBOMAttributes.
      addExisting(pContext,childId,plmClassId,affectedItemId,pAttributes,pEBOMAttributes);
      
    } catch(MatrixException e) {
      throw new VPLMIntegException(e);
    }
  }

  
  
  /**
   * obsolete - id based variant used by the VPLMBusObject based methods above
   * @deprecated
   */
  @Deprecated
  public abstract List<String> getRootAffectedItems(Context context, String strRelationshipId)
  throws MatrixException;

  /**
   * obsolete - id based variant used by the VPLMBusObject based methods above
   * @deprecated
   */
  @Deprecated
  public abstract void setRootAffectedItem(Context context,
      String personObjectId, List<String> proposedList) throws MatrixException;
  
  /**
   * obsolete - id based variant used by the VPLMBusObject based methods above
   * @deprecated
   */
  @Deprecated
  public abstract MapList getChangeObject(Context context, String changeRequestId)
  throws MatrixException;
  
  /**
  * obsolete - id based variant used by the VPLMBusObject based methods above
  * @deprecated
  */
  @Deprecated
  public abstract void addExisting(Context context, String proposedChange,
      String existingProduct, String cnObjectId, Map resultMap, Map eBOMAttributes)
      throws MatrixException;
  
  /**
   * Returns false without using the context or the id, so this class releases nothing.
   */
  public boolean releaseChange(Context iContext, String iChgOID) throws MatrixException {
	return false;
  }
  
  /**
   * Likewise returns false and cancels nothing.
   */
  public boolean cancelChange(Context iContext, String iChgOID) throws MatrixException {
	return false;
  }
  
}
