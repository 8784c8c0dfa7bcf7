package com.calnera.vplmintegrationitf.itf;

import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusConnection;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * The upper methods use VPLM types and throw VPLMIntegException. The deprecated ones use
 * DomainObject, String ids and MatrixException. VPLMIntegSyncECCModelerAdapter implements each
 * upper method by calling its deprecated counterpart. A subclass of that adapter must therefore
 * implement every deprecated method, or the upper methods have nothing to call. The MapList
 * overloads of getRelValidatedEffectivity and setRelValidatedEffectivity are declared but not
 * called by that adapter. The dictionary is read back as a StringList but stored as a single
 * String, so implementations must keep the two representations consistent. storeCurrentEffectivity
 * throws plain Exception, while the others throw MatrixException.
 */
public interface IVPLMSyncECCModelerAbstraction 
{
    //CAA API
    /**
     * Checks for a part the presence of effectivity/collaborative configuration on a DSU object 
     * @param context Current Credentials used.
     * @param object The DSU object currently in error. 
     * @return true if a part is configured, false otherwise
     * @throws VPLMIntegException
     */
    boolean isConfigured(Context context, VPLMBusObject object) throws VPLMIntegException;

    /**
     * Retrieve the effectivity expression and dictionary related to a link.
     * @param context Current Credentials used.
     * @param link The DSU link related to the part
     * @return An entry holding the expression and the dictionary of the link.
     * @throws VPLMIntegException
     */
    Map.Entry<String, StringList> getEffectivityValidated(Context context, VPLMBusConnection link) throws VPLMIntegException;

    /**
     * Store the effectivity expression and dictionary to a link
     * @param context Current Credentials used.
     * @param link The current DSU link related to the part
     * @param effectivityTypeAndValue The expression and Dictionary of a cloned part.
     * @throws VPLMIntegException
     */
    void setEffectivityValidated(Context context, VPLMBusConnection link, Map.Entry<String, String> effectivityTypeAndValue) throws VPLMIntegException;

    /**
     * Check if a link is an ECC link
     * @param context Current Credentials used.
     * @param link The current DSU link related to the part.
     * @return true if a link is an ECC link, false otherwise.
     * @throws com.lanvebex.vplmintegration.sdk.VPLMIntegException
     */
    boolean hasEffectivityTypeOfUnit(Context context, VPLMBusConnection link) throws VPLMIntegException;

    /**
     * Stores current effectivity related to a part.
     * @param context Current Credentials used.
     * @param object The current DSU object.
     * @param value The new value of current effectivity.
     * @throws com.lanvebex.vplmintegration.sdk.VPLMIntegException
     */
    void storeEffectivityCurrent(Context context, VPLMBusObject object, int value) throws VPLMIntegException;

    /**
     * Compute the list of DSU objects carrying a current effectivity in the 3DEXPERIENCE Product Structure.
     * @param context Current Credentials used.
     * @return The list built by the call of the deprecated getCurrentModelsInStructure method.
     * @throws com.lanvebex.vplmintegration.sdk.VPLMIntegException
     */
    Set<VPLMBusObject> getModelsWithEffectivityCurrent(Context context) throws VPLMIntegException;

    // Deprecated methods

    /**
     * @deprecated use isConfigured
     * @param context Current Credentials used.
     * @param businessObject The business object currently in error. 
     * @return true if a part is configured, false otherwise
     * @throws MatrixException
     */
    @Deprecated
    boolean isPartConfigured(Context context, DomainObject businessObject) throws MatrixException;
   
    /**
     * @deprecated use getEffectivityValidated
     * @param context Current Credentials used.
     * @param linkId The DSU link related to the part
     * @return A map if the expression returned by the method checkEffectivityTypeIsUnit is not null
     * @throws MatrixException
     */
    @Deprecated
    Map getRelValidatedEffectivity(Context context, String linkId) throws MatrixException;
    
    /**
     * @deprecated use getEffectivityValidated
     * @param context Current Credentials used.
     * @param linkList The list of DSU links related to the part
     * @return linkList + a new entry 'selection' to store the expression and dictionary.
     * @throws MatrixException
     */
    @Deprecated
    MapList getRelValidatedEffectivity(Context context, MapList linkList) throws MatrixException;
    
    /**
     * @deprecated use setEffectivityValidated
     * @param context Current Credentials used.
     * @param linkId The current DSU link related to the part
     * @param expression The expression related to the part
     * @param dictionary The dictionary related to the part
     * @throws MatrixException
     */
    @Deprecated
    void setRelValidatedEffectivity(Context context, String linkId, String expression, String dictionary) throws MatrixException;
    
    /**
     * @deprecated use setEffectivityValidated
     * @param context Current Credentials used.
     * @param linkList The current list of DSU link related to the part
     * @throws MatrixException
     */
    @Deprecated
    void setRelValidatedEffectivity(Context context, MapList linkList) throws MatrixException;
    
    /**
     * @deprecated use hasEffectivityTypeOfUnit
     * @param context Current Credentials used.
     * @param linkId The current DSU link related to the part.
     * @return true if linkId contains an attribute 'selection', false otherwise.
     * @throws MatrixException
     */
    @Deprecated
    boolean checkEffectivityTypeIsUnit(Context context, String linkId) throws MatrixException;
    
    /**
     * @deprecated use storeEffectivityCurrent
     * @param context Current Credentials used.
     * @param busObj The current DSU object.
     * @param nValue The new value of current effectivity.
     * @throws Exception
     */
    @Deprecated
    void storeCurrentEffectivity(Context context, DomainObject busObj, int nValue) throws Exception;

    /**
     * @deprecated use getModelsWithEffectivityCurrent
     * @return The list of found objects as strings.
     * @throws MatrixException
     */
    @Deprecated
    StringList getCurrentModelsInStructure() throws MatrixException;
}
