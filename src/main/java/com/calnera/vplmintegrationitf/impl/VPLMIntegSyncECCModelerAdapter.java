package com.calnera.vplmintegrationitf.impl;

import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusConnection;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncECCModelerAbstraction;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * This adapter implements synchronization support of ECC information (partial effectivity).
 * 
 * This class is internal to ADK. 
 * Its public methods are now all abstract in the interface IVPLMSyncECCModelerAbstraction. 
 * So methods of this interface must be implemented even when not redefined in this class.
 */
public abstract class VPLMIntegSyncECCModelerAdapter implements IVPLMSyncECCModelerAbstraction
{
    /**
     * Key the deprecated getRelValidatedEffectivity(Context, String) must use for the expression.
     * If an implementation stores it under any other key, getEffectivityValidated returns null.
     */
    private static final String XML_EXPRESSION = "xmlExpression";

    /**
     * Key for the dictionary in that same map. The value is cast to StringList, so any other type
     * there fails with ClassCastException.
     */
    private static final String XML_DICTIONARY = "xmlDictionary";

    /**
     * Checks for a part the presence of effectivity/collaborative configuration on a DSU object 
     * @param context Current Credentials used.
     * @param object The DSU object currently in error. 
     * @return true if a part is configured, false otherwise
     * @throws VPLMIntegException
     */
    @Override
    public boolean isConfigured(Context context, VPLMBusObject object) throws VPLMIntegException
    {
        boolean result = false;
        try
        {
            // A null object is passed on as a null DomainObject instead of being rejected, so the
            // subclass decides what a null part means. Only MatrixException is wrapped; runtime
            // exceptions propagate unchanged.
            result = isPartConfigured(context, (object == null ? null : object.getHandlerForADK()));
        }
        catch (MatrixException e)
        {
            throw new VPLMIntegException(e);
        }
        return result;
    }

    /**
     * Retrieve the effectivity expression and dictionary related to a link.
     * @param context Current Credentials used.
     * @param link The DSU link related to the part
     * @return An entry only if the map and the expression returned by the deprecated method are not null.
     * @throws VPLMIntegException
     */
    @Override
    public Map.Entry<String, StringList> getEffectivityValidated(Context context, VPLMBusConnection link) throws VPLMIntegException
    {
        Map.Entry<String, StringList> simpleEntry = null;
        try
        {
            // The map is raw. Only the two keys above are read, and any other entries are ignored.
            Map map = getRelValidatedEffectivity(context, (link == null ? null : link.getIdForADK()));
            // A null map, or a map without an expression, gives a null result rather than an empty
            // entry, so callers must test for null.
            if (map != null)
            {
                String expression = (String) map.get(XML_EXPRESSION);
                if (expression != null)
                {
                    // The dictionary may be absent. The entry is still built with a null value
                    // whenever the expression is present.
                    StringList dictionary = (StringList) map.get(XML_DICTIONARY);
                    // The entry is a fresh SimpleEntry. Calling setValue on it changes only the
                    // entry, never the map or the link.
                    simpleEntry = new AbstractMap.SimpleEntry<String, StringList>(expression, dictionary);
                }
            }
        }
        catch (MatrixException e)
        {
            throw new VPLMIntegException(e);
        }
        return simpleEntry;
    }

    /**
     * Store the effectivity expression and dictionary to a link
     * @param context Current Credentials used.
     * @param link The current DSU link related to the part
     * @param effectivityTypeAndValue The expression and Dictionary of a cloned part.
     * @throws VPLMIntegException
     */
    @Override
    public void setEffectivityValidated(Context context, VPLMBusConnection link, Map.Entry<String, String> effectivityTypeAndValue) throws VPLMIntegException
    {
        try
        {
            String expression = null;
            String dictionary = null;
            // A null entry still reaches setRelValidatedEffectivity, with both values null. The
            // subclass decides what null means for the link.
            if (effectivityTypeAndValue != null)
            {
                expression = effectivityTypeAndValue.getKey();
                dictionary = effectivityTypeAndValue.getValue();
            }
            // The dictionary arrives here as a single String, while the getter returns it as a
            // StringList. Nothing in this class converts between the two forms.
            setRelValidatedEffectivity(context, (link == null ? null : link.getIdForADK()), expression, dictionary);
        }
        catch (MatrixException e)
        {
            throw new VPLMIntegException(e);
        }
    }

    /**
     * Check if a link is an ECC link
     * @param context Current Credentials used.
     * @param link The current DSU link related to the part.
     * @return true if a link is an ECC link, false otherwise.
     * @throws com.lanvebex.vplmintegration.sdk.VPLMIntegException
     */
    @Override
    public boolean hasEffectivityTypeOfUnit(Context context, VPLMBusConnection link) throws VPLMIntegException
    {
        try
        {
            // A null link becomes a null id. The subclass decides the answer for it.
            return checkEffectivityTypeIsUnit(context, (link == null ? null : link.getIdForADK()));
        }
        catch (MatrixException e)
        {
            throw new VPLMIntegException(e);
        }
    }

    /**
     * Stores current effectivity related to a part.
     * @param context Current Credentials used.
     * @param object The current DSU object.
     * @param value The new value of current effectivity.
     * @throws com.lanvebex.vplmintegration.sdk.VPLMIntegException
     */
    @Override
    public void storeEffectivityCurrent(Context context, VPLMBusObject object, int value) throws VPLMIntegException
    {
        try
        {
            storeCurrentEffectivity(context, (object == null ? null : object.getHandlerForADK()), value);
        }
        catch (Exception e)
        {
            // Exception is caught here, not only MatrixException, because storeCurrentEffectivity
            // declares Exception. Runtime failures are wrapped too.
            throw new VPLMIntegException(e);
        }
    }

    /**
     * Compute the list of DSU objects carrying a current effectivity in the 3DEXPERIENCE Product Structure.
     * @param context Current Credentials used.
     * @return The list built by the call of the deprecated getCurrentModelsInStructure method.
     * @throws com.lanvebex.vplmintegration.sdk.VPLMIntegException
     */
    @Override
    public Set<VPLMBusObject> getModelsWithEffectivityCurrent(Context context) throws VPLMIntegException
    {
        Set<VPLMBusObject> result = null;
        try
        {
            // The deprecated method takes no Context. The context is used only to build the
            // VPLMBusObject instances below.
            List<String> ids = getCurrentModelsInStructure();
            // A null id list gives an empty set, so this method never returns null.
            if(ids == null)    
                return new HashSet<VPLMBusObject>(0);
            // The set is sized to the id count. Whether duplicate ids collapse depends on
            // VPLMBusObject equality.
            result = new HashSet<VPLMBusObject>(ids.size());
            for (String id : ids)
            {
                // If building one object fails, the whole call fails and no partial set is
                // returned.
                result.add(new VPLMBusObject(context, id));
            }
        }
        catch (Exception e)
        {
            throw new VPLMIntegException(e);
        }
        return result;    
    }

    /**
     * Checks for a part the presence of effectivity/collaborative configuration on a business object 
     * @param context Current Credentials used.
     * @param businessObject The business object currently in error. 
     * @return true if a part is configured, false otherwise
     * @throws MatrixException
     */
    @Override
    @Deprecated
    public abstract boolean isPartConfigured(Context context, DomainObject businessObject) throws MatrixException;
   
    /**
     * Retrieve the effectivity expression and dictionary related to a link.
     * @param context Current Credentials used.
     * @param linkId The DSU link related to the part
     * @return A map if the expression returned by the method checkEffectivityTypeIsUnit is not null
     * @throws MatrixException
     */
    @Override
    @Deprecated
    public abstract Map getRelValidatedEffectivity(Context context, String linkId) throws MatrixException;
    
    /**
     * Retrieve the effectivity expression and dictionary related to a list of links.
     * @param context Current Credentials used.
     * @param linkList The list of DSU links related to the part
     * @return linkList + a new entry 'selection' to store the expression and dictionary.
     * @throws MatrixException
     */
    @Override
    @Deprecated
    public abstract MapList getRelValidatedEffectivity(Context context, MapList linkList) throws MatrixException;
    
    /**
     * Store the effectivity expression and dictionary on a link
     * @param context Current Credentials used.
     * @param linkId The current DSU link related to the part
     * @param expression The expression related to the part
     * @param dictionary The dictionary related to the part
     * @throws MatrixException
     */
    @Override
    @Deprecated
    public abstract void setRelValidatedEffectivity(Context context, String linkId, String expression, String dictionary) throws MatrixException;
    
    /**
     * Store the effectivity expression and dictionary on a link list
     * @param context Current Credentials used.
     * @param linkList The current list of DSU link related to the part
     * @throws MatrixException
     */
    @Override
    @Deprecated
    public abstract void setRelValidatedEffectivity(Context context, MapList linkList) throws MatrixException;
    
    /**
     * Check if a link is an ECC link
     * @param context Current Credentials used.
     * @param linkId The current DSU link related to the part.
     * @return true if linkId contains an attribute 'selection', false otherwise.
     * @throws MatrixException
     */
    @Override
    @Deprecated
    public abstract boolean checkEffectivityTypeIsUnit(Context context, String linkId) throws MatrixException;
    
    /**
     * Stores current effectivity related to a part.
     * @param context Current Credentials used.
     * @param busObj The current DSU object.
     * @param nValue The new value of current effectivity.
     * @throws Exception
     */
    @Override
    @Deprecated
    public abstract void storeCurrentEffectivity(Context context, DomainObject busObj, int nValue) throws Exception;

    /**
     * Compute the list of DSU objects carrying a current effectivity in the 3DEXPERIENCE Product Structure.
     * @return The list of found objects as strings.
     * @throws MatrixException
     */
    @Override
    @Deprecated
    public abstract StringList getCurrentModelsInStructure() throws MatrixException;
}
