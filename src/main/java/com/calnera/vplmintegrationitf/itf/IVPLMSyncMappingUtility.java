package com.calnera.vplmintegrationitf.itf;

import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusConnection;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;

import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

/**
 * Each instance maps from getSourceRealm to getTargetRealm, and the Realm enum allows only MATRIX
 * and VPLM. Most queries come in three overloads: VPLM types with VPLMIntegException, String ids,
 * and deprecated matrix.db types with MatrixException.
 */
public interface IVPLMSyncMappingUtility 
{
    //CAA API

    public enum Realm { MATRIX, VPLM }

    Realm getSourceRealm();

    Realm getTargetRealm();

    IVPLMSyncMappingUtility getOppositeUtility();
    
    /**
     * Checks visibility of the object in the tree.
     * 
     * @param context the credential
     * @param object the source object including (to be, available )
     * @return <code>true</code> is the object is visible in the other realm tree (i.e. the client tree). Currently to use with 3DSwym
     * @throws VPLMIntegException
     */
    boolean isObjectVisibleInOtherRealm(Context context, VPLMBusObject object) throws VPLMIntegException;

    /**
     * Checks visibility of the connection in the tree.
     *
     * @param context the credential
     * @param connection the source connection (to be, available )
     * @return <code>true</code> is the connection is visible in the other realm tree (i.e. the client tree). Currently to use with 3DSwym
     * @throws VPLMIntegException
     */
    boolean isRelationshipVisibleInOtherRealm(Context context, VPLMBusConnection connection) throws VPLMIntegException;

    /**
     * Checks if the object is already mapped in the other realm
     * 
     * @param context the credential
     * @param object the source object including (to be, available )
     * @return <code>true</code> is the object is mapped already 
     * @throws VPLMIntegException
     */
    boolean isObjectMapped(Context context, VPLMBusObject object) throws VPLMIntegException;

    /**
     * Checks if the connection is already mapped in the other realm.
     * 
     * @param context the credential
     * @param connection the source connection (to be, available )
     * @return <code>true</code> is the connection is mapped already 
     * @throws VPLMIntegException
     */
    boolean isRelationshipMapped(Context context, VPLMBusConnection connection) throws VPLMIntegException;

    /**
     * Retrieves the corresponding object in the other realm.
     * 
     * @param context the credential
     * @param object the source object including (to be, available )
     * @return <code>the corresponding mapped object </code> 
     * @throws VPLMIntegException
     */
    VPLMBusObject getMappedObject(Context context, VPLMBusObject object) throws VPLMIntegException;

    /**
     * Retrieves the corresponding connection in the other realm.
     * 
     * @param context the credential
     * @param connection the source connection (to be, available )
     * @return <code>the corresponding mapped connection </code> 
     * @throws VPLMIntegException
     */
    VPLMBusConnection getMappedRelationship(Context context, VPLMBusConnection connection) throws VPLMIntegException;

    /**
     * Returns the map of all mapped attributes with their mapped value.
     *  
     * @param context the credential
     * @param object  the source object that has been published (mapped)
     * @return map with the <B>target</B> attribute name (mapped) as key and its value
     * @throws VPLMIntegException
     */
    Map<String, String> getObjectMappedAttributeValues(Context context, VPLMBusObject object) throws VPLMIntegException;

    /**
     * Returns the map of all mapped attributes with their mapped value.
     *  
     * @param context the credential
     * @param connection  the source connection that has been published (mapped)
     * @return map with the <B>target</B> attribute name (mapped) as key and its value
     * @throws VPLMIntegException
     */
    Map<String, String> getRelationshipMappedAttributeValues(Context context, VPLMBusConnection connection) throws VPLMIntegException;

    /**
     * Unlike the id-based getPLMID below, this overload needs no Context.
     */
    String getPLMID(VPLMBusObject source) throws VPLMIntegException;

    /* Variants taking ids instead of objects */
    VPLMBusObject getMappedObject(Context context, String objectId) throws VPLMIntegException;
    
    /**
     * These overloads differ only in the second parameter type. A call passing a literal null
     * there is ambiguous among the object, id and deprecated variants and needs a cast.
     */
    VPLMBusConnection getMappedRelationship(Context context, String connectionId) throws VPLMIntegException;
    
    Map<String, String> getRelationshipMappedAttributeValues(Context context, String connectionId) throws VPLMIntegException;

    boolean isRelationshipVisibleInOtherRealm(Context context, String connectionId) throws VPLMIntegException;
    
    boolean isObjectVisibleInOtherRealm(Context context, String objectId) throws VPLMIntegException;
    
    boolean isObjectMapped(Context context, String objectId) throws VPLMIntegException;
    
    boolean isRelationshipMapped(Context context, String connectionId) throws VPLMIntegException;
    
    String getPLMID(Context context, String objectId) throws VPLMIntegException;

    //DEPRECATED API
    @Deprecated
    BusinessObject getMappedObject(Context context, BusinessObject object) throws MatrixException;

    /**
     * The deprecated variants throw MatrixException instead of VPLMIntegException. Moving a caller
     * to the newer overloads requires changing its catch clauses.
     */
    @Deprecated
    Relationship getMappedRelationship(Context context, Relationship connection) throws MatrixException;

    @Deprecated
    Map<String, String> getRelationshipMappedAttributeValues(Context context, Relationship connection) throws MatrixException;

    @Deprecated
    boolean isRelationshipVisibleInOtherRealm(Context context, Relationship connection) throws MatrixException;

    @Deprecated
    boolean isObjectVisibleInOtherRealm(Context context, BusinessObject object) throws MatrixException;

    @Deprecated
    boolean isRelationshipMapped(Context context, Relationship connection) throws MatrixException;

    /**
     * This overload and getPLMID(Context, String) both take a Context, so a literal null second
     * argument does not compile without a cast.
     */
    @Deprecated
    String getPLMID(Context context, BusinessObject source) throws MatrixException;
}
