/*
 * Bridges the object-based post-processing hooks to abstract BusinessObject and Hashtable variants
 * that a subclass implements. Each bridge takes the ADK handler of the root affected item and
 * copies the caller's map into a Hashtable. It then calls the abstract hook with the reference and
 * the parameter object in swapped order, wraps any exception in VPLMIntegException, and copies the
 * Hashtable back into the caller's map.
 */
package com.calnera.vplmintegrationitf.impl;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;
import com.calnera.apps.domain.DomainObject;
import com.calnera.vplmintegrationitf.itf.ISynchronizerExtensionBase;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncParamObject;

import java.util.Hashtable;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

public abstract class VPLMIntegExtensionSynchronizerAdapter implements ISynchronizerExtensionBase
{

  public void publishPostProcessing(Context pContext, PLMCoreModelerSession pSession, IVPLMSyncParamObject pPublication, VPLMBusObject pRootAffectedItem, PLMxReferenceEntity pReference, Map pMap) throws VPLMIntegException {
    DomainObject obj = (null!=pRootAffectedItem)?pRootAffectedItem.getHandlerForADK():null;
    // Hashtable rejects null keys and values, so such an entry in pMap throws NullPointerException
    // here, outside the try block.
    Hashtable lMap = (null!=pMap)? new Hashtable(pMap):null;
    
    try {
      publishPostProcessing(pContext, pSession, obj, pReference, pPublication, lMap);
    } catch (Exception e) {
      throw new VPLMIntegException(e);
    } 
    
    // Copying back runs only after the hook succeeds; clear followed by putAll also drops keys the
    // hook removed, so {a=1} with a replaced by b=2 ends as {b=2}.
    if(null!=pMap) {
      // updates the intput map
      pMap.clear();
      pMap.putAll(lMap);
    }
  }
  
  /**
   * Follows the same steps as publishPostProcessing, passing the synchronization object instead.
   */
  public void syncPostProcessing(Context pContext, PLMCoreModelerSession pSession, IVPLMSyncParamObject pSynchronization, VPLMBusObject pRootAffectedItem, PLMxReferenceEntity pReference, Map pMap) throws VPLMIntegException {
    DomainObject obj = (null!=pRootAffectedItem)?pRootAffectedItem.getHandlerForADK():null;
    Hashtable lMap = (null!=pMap)? new Hashtable(pMap):null;
    
    try {
      syncPostProcessing(pContext, pSession, obj, pReference, pSynchronization, lMap);
    } catch (Exception e) {
      throw new VPLMIntegException(e);
    } 
    
    if(null!=pMap) {
      // updates the intput map
      pMap.clear();
      pMap.putAll(lMap);
    }
  }

  @Deprecated
  public abstract void publishPostProcessing(Context pContext, PLMCoreModelerSession pSession, BusinessObject pRootAffectedItem, PLMxReferenceEntity pReference,IVPLMSyncParamObject pPublication, Hashtable pMap)  throws Exception;
  
  @Deprecated
  public abstract void syncPostProcessing(Context pContext, PLMCoreModelerSession pSession,BusinessObject pRootAffectedItem, PLMxReferenceEntity pReference, IVPLMSyncParamObject pSynchronization,Hashtable pMap)
  throws Exception;
}
