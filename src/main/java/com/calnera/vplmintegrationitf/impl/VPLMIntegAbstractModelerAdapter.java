/*
 * Provides a do-nothing implementation of IVPLMModelerAbstraction: every clone, create and replace
 * method ignores its arguments and returns null, deleteReference returns false, and
 * deleteRefInstance and updateRepStreams return without effect. The class is concrete and none of
 * its methods is final, so it can be used as is or extended so that only the needed operations get
 * real bodies. Callers that use it as is must expect null results and no change to the session.
 */
package com.calnera.vplmintegrationitf.impl;

import com.lanvebex.vplm.data.interfaces.IPLMStreamData;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxRefInstanceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxRepInstanceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxRepresentationEntity;
import com.calnera.vplmintegrationitf.itf.IVPLMModelerAbstraction;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 
 * This class implements the rules between modeler API used for the VPLM API (raw API)
 * This "adapter" class will help introducing the specific ELI client use case.
 *
 */
public class VPLMIntegAbstractModelerAdapter implements IVPLMModelerAbstraction
{
  /**
   * A null return here means no clone is produced; the session and the source instance are not
   * touched.
   */
  @Override
  public PLMxRefInstanceEntity cloneRefInstance(PLMCoreModelerSession pSession, PLMxRefInstanceEntity pSourceRefInstance)
      throws Exception {
    // not implemented
    return null;
  }

  /**
   * The map of destination types and the root-only flag are never read; the result is always null.
   */
  @Override
  public PLMxReferenceEntity cloneReference(PLMCoreModelerSession pSession,
      PLMxReferenceEntity pSourceReference,
      Map<String, String> pDestinationReferenceType,
      boolean isCloneWithOnlyRoot)
      throws Exception {
    // not implemented
    return null;
  }
  
  /**
   * Same as the four-argument overload with a major revision flag added; it does not delegate to
   * that overload and also returns null.
   */
  @Override
  public PLMxReferenceEntity cloneReference(PLMCoreModelerSession pSession,
      PLMxReferenceEntity pSourceReference,
      Map<String, String> pDestinationReferenceType,
      boolean isMajorRevision,
      boolean isCloneWithOnlyRoot)
      throws Exception {
    // not implemented
    return null;
  }
  
  /**
   * The raw Hashtable of attributes is accepted but never read; no reference is created and null
   * comes back.
   */
  @Override
  public PLMxReferenceEntity createReference(PLMCoreModelerSession pSession,
      String pType,
      Hashtable pAttributes)
      throws Exception {
    // not implemented
    return null;
  }

  /**
   * Neither the parent nor the child reference is linked; the returned instance is null.
   */
  @Override
  public PLMxRefInstanceEntity createRefInstance(PLMCoreModelerSession pSession,
      PLMxReferenceEntity pParentReference,
      PLMxReferenceEntity pChildReference,
      Hashtable pAttributes)
      throws Exception {
    // not implemented
    return null;
  }

  @Override
  public PLMxRepInstanceEntity createRepInstance(PLMCoreModelerSession pSession,
      PLMxReferenceEntity pReference,
      PLMxRepresentationEntity pRepresentation,
      Hashtable pAttributes)
      throws Exception
  {
    // not implemented
    return null;
  }

  /**
   * The stream data list is not consumed, so no representation content is stored.
   */
  @Override
  public PLMxRepresentationEntity createRepReference(PLMCoreModelerSession pSession,
                                                     List<IPLMStreamData> pStreamDataList,
                                                     String pType,
                                                     Hashtable pAttributes)
                                                     throws Exception
  {
    // not implemented
    return null;
  }

  @Override
  public void deleteRefInstance(PLMCoreModelerSession pSession,PLMxRefInstanceEntity pRefInstance)
  throws Exception
  {
    // not implemented
  }
  
  /**
   * Returns false whatever reference is passed.
   */
  @Override
  public boolean deleteReference(PLMCoreModelerSession pSession, PLMxReferenceEntity pReferenceEntity)
  throws Exception
  {
    // not implemented
    return false;
  }

  /**
   * The instance keeps its current child; null is returned instead of an updated instance.
   */
  @Override
  public PLMxRefInstanceEntity replaceReference(PLMCoreModelerSession pSession,
                                                PLMxRefInstanceEntity pRefInstance,
                                                PLMxReferenceEntity pNewChildReference)
                                                throws Exception
  {
    // not implemented
    return null;
  }

  /**
   * The streams on the representation are left as they were.
   */
  @Override
  public void updateRepStreams(PLMCoreModelerSession pSession,
                               PLMxRepresentationEntity pRepresentationEntity,
                               List<IPLMStreamData> pStreams)
                               throws Exception
  {
    // not implemented
  }
}
