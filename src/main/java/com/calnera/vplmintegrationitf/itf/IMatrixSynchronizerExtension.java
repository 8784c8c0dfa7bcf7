package com.calnera.vplmintegrationitf.itf;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;

import java.util.Hashtable;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * Two overload pairs share each name. The newer pair takes VPLMBusObject and Map and throws only
 * VPLMIntegException. The deprecated pair takes BusinessObject and Hashtable, moves the param
 * object to fifth place, and throws Exception. Every implementer must supply all four. Both pairs
 * have six parameters, so a call with literal nulls for the last four arguments is ambiguous and
 * needs casts.
 */
public interface IMatrixSynchronizerExtension extends ISynchronizerExtensionBase
{
    /**
     * This callback is called after the V6 Obj to DSU object has been created or updated and mapped during a publish.
     * 
     * @param context
     * @param session
     * @param param
     * @param busObject
     *            the DSU object
     * @param ref
     *            the DSU reference linked to the previous object
     * @param additionalParameters
     *            extra information from the ADK client that can be used to tune the post processing
     * @throws VPLMIntegException
     */
    public void publishPostProcessing(Context context, PLMCoreModelerSession session, IVPLMSyncParamObject param, VPLMBusObject busObject,
            PLMxReferenceEntity ref, Map additionalParameters) throws VPLMIntegException;

    /**
     * This callback is called after the V6 Obj to DSU object has been created or updated and mapped during a sync.
     * 
     * @param context
     * @param session
     * @param param
     * @param busObject
     *            the DSU object
     * @param ref
     *            the DSU reference linked to the previous object
     * @param additionalParameters
     *            extra information from the ADK client that can be used to tune the post processing
     * @throws VPLMIntegException
     */
    public void syncPostProcessing(Context context, PLMCoreModelerSession session, IVPLMSyncParamObject param, VPLMBusObject busObject,
            PLMxReferenceEntity ref, Map additionalParameters) throws VPLMIntegException;

    /***
     * Replaced (deprecated) by publishPostProcessing which takes Map as input.
     * This callback is called after the V6 Obj to DSU object has been created or updated and mapped during a publish.
     * @param context
     * @param session
     * @param busObject
     * @param ref
     * @param paramObject
     * @param data
     * @throws Exception
     */
    @Deprecated
    public void publishPostProcessing(Context context, PLMCoreModelerSession session, BusinessObject busObject, PLMxReferenceEntity ref,
            IVPLMSyncParamObject paramObject, Hashtable data) throws Exception;

    /***
     * Replaced (deprecated) by syncPostProcessing which takes Map as input.
     * This callback is called after the V6 Obj to DSU object has been created or updated and mapped during a sync.
     * @param context
     * @param session
     * @param busObject
     * @param ref
     * @param paramObject
     * @param data
     * @throws Exception
     */
    @Deprecated
    public void syncPostProcessing(Context context, PLMCoreModelerSession session, BusinessObject busObject, PLMxReferenceEntity ref,
            IVPLMSyncParamObject paramObject, Hashtable data) throws Exception;
}
