package com.calnera.vplmintegrationitf.itf;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;

import java.util.Map;

import matrix.db.Context;

/**
 * VPLM-side synchronizer extension, the counterpart of IMatrixSynchronizerExtension.
 */
public interface IVPLMSynchronizerExtension extends ISynchronizerExtensionBase
{
    /**
     * This callback is called after the DSU object has been created or updated and mapped during a publish.
     */
    public void publishPostProcessing(Context context, PLMCoreModelerSession session, IVPLMSyncParamObject param, VPLMBusObject busObject,
            PLMxReferenceEntity ref, Map additionalParameters) throws VPLMIntegException;

    /**
     * This callback is called after the DSU object has been created or updated and mapped during a sync.
     */
    public void syncPostProcessing(Context context, PLMCoreModelerSession session, IVPLMSyncParamObject param, VPLMBusObject busObject,
            PLMxReferenceEntity ref, Map additionalParameters) throws VPLMIntegException;
}
