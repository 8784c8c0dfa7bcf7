package com.calnera.vplmintegrationitf.itf;

import java.util.Hashtable;

import matrix.db.Context;

/**
 * Every attribute and parameter bag is a Hashtable, which throws NullPointerException on a null
 * key or value. Absent attributes must therefore be left out rather than set to null. Objects and
 * relationships are addressed by String ids. Every method throws plain Exception, so callers must
 * handle checked failures of any type. removeChildObject receives only the child id, so the
 * implementation must locate the connection from params.
 */
public interface ICollaborationModelerAbstraction {
    // extra params
    public static final String PARAM_TYPE = "PARAM_TYPE"; //$NON-NLS-1$
    /**
     * Each constant's value equals its own name. Implementations look values up with these
     * constants, so renaming a value breaks existing callers.
     */
    public static final String PARAM_CUSTO = "PARAM_CUSTO"; //$NON-NLS-1$
    public static final String PARAM_NAME = "PARAM_NAME"; //$NON-NLS-1$
    /**
     * reviseObject also uses this key as an output. The implementation writes the new revision
     * into params, so callers must pass a Hashtable they can read back afterwards.
     */
    public static final String PARAM_REVISION = "PARAM_REVISION"; //$NON-NLS-1$
    public static final String PARAM_VAULT = "PARAM_VAULT"; //$NON-NLS-1$
    public static final String PARAM_POLICY = "PARAM_POLICY"; //$NON-NLS-1$
    public static final String PARAM_SERIES = "PARAM_SERIES"; //$NON-NLS-1$
    public static final String PARAM_AUTONAME = "PARAM_AUTONAME"; //$NON-NLS-1$
    public static final String PARAM_SESSION = "PARAM_SESSION"; //$NON-NLS-1$
    /**
     * Read by addChildObject to force the relationship name. Other methods may ignore it.
     */
    public static final String PARAM_RELNAME = "PARAM_RELNAME"; //$NON-NLS-1$
    public static final String PARAM_REVISION_KEEP_FAMILY = "PARAM_REVISION_KEEP_FAMILY"; //$NON-NLS-1$
    
    /**
     * Creation
     * 
     * @param context
     * @param attrs
     *            Hashtable containing the list of non-null attributes of the object to be created
     * @param params
     *            Complementary parameters. See the PARAM_ constants above.
     * @return String
     *            object id .
     */
    public String createObject(Context context, Hashtable<String, Object> attrs, Hashtable<String, Object> params) throws Exception;

    /**
     * Update
     * 
     * @param context
     * @param id
     *            id of object to be updated
     * @param attrs
     *            Hashtable containing the list of attributes to be updated
     * @param params
     *            Complementary parameters. See the PARAM_ constants above.
     */
    public void modifyObject(Context context, String id, Hashtable<String, Object> attrs, Hashtable<String, Object> params) throws Exception;
    
    /**
     * Update
     * 
     * @param context
     * @param id
     *            id of object to be updated
     * @param attrs
     *            Hashtable containing the list of attributes to be updated
             * @param pivot Pivot attribute to categorize the modification
             * @param previousPivotValue Original value of the pivot, can be used to identify the right attributes
     */
    public void modifyObject(Context context, String id, Hashtable<String, Object> attrs, String pivot, Object previousPivotValue) throws Exception;
    

    /**
     * Revision
     * 
     * @param context
     * @param id
     *            id of the current object
     * @param params
     *            Complementary parameters. See the PARAM_ constants above.
                         Additional parameter: PARAM_REVISION String output parameter
     * @return String
     *            id of the new object
     */
    public String reviseObject(Context context, String id, Hashtable<String, Object> params) throws Exception;

    /**
     * Clone
     * 
     * @param context
     * @param id
     *            id of object to clone
     * @param attrs
     *            Hashtable containing the list of attributes the new clone has to set
     * @param params
     *            Complementary parameters. See the PARAM_ constants above.
     * @return String
     *            the id of the newly created object.
     */
    public String cloneObject(Context context, String id, Hashtable<String, Object> attrs, Hashtable<String, Object> params) throws Exception;

    /**
     * Remove object
     * 
     * @param context
     * @param params
     *            Complementary parameters. See the PARAM_ constants above.
     * @param id
     *            id of object to be deleted
     */

    public void deleteObject(Context context, Hashtable<String, Object> params, String id) throws Exception;

    /**
     * Add a child
     * 
     * @param context
     * @param parentId
     *            id of parent object
     * @param childId
     *            id of child object to add within this parent context
     * @param attrs
     *            Hashtable containing the list of attributes the new relationship has to set
     * @param params
     *            Complementary parameters. See the PARAM_ constants above.
                         Additional parameter: PARAM_RELNAME Can force the relationship name
     * @return String
     *            id of the newly created relationship
     */
    public String addChildObject(Context context, String parentId, String childId, Hashtable<String, Object> attrs, Hashtable<String, Object> params)
            throws Exception;

    /**
      * Update
      * 
      * @param context
      * @param parentId
      *            id of parent object
      * @param oldChildId
      *            id of object to be replaced
      * @param newChildId
      *            id of replacement object
      * @param params
      *            Complementary parameters. See the PARAM_ constants above.
      * @return String
      *            id of the newly created relationship
      */
    public String replaceChildObject(Context context, String parentId, String oldChildId, String newChildId, Hashtable<String, Object> params)
                throws Exception;

    /**
     * remove
     * 
     * @param context
     * @param params
     *            Complementary parameters. See the PARAM_ constants above.
                         Implementation note/ the natural object in the ADK side implies to first receive the id of a connection
                         in order to perform this operation.
                         Since some relationships may be entirely defined in the modeler, may make the management of ids difficult
                         (
     *            not all relationship will have a client id)
     * @param childId
     *            id of child object
     */
    public void removeChildObject(Context context, Hashtable<String, Object> params, String childId) throws Exception;

    /**
     * Update
     * 
     * @param context
     * @param params
     *            Complementary parameters. See the PARAM_ constants above.
                         Implementation note/ the natural object in the ADK side implies to first receive the id of a connection
                         in order to perform this operation.
                         Since some relationships may be entirely defined in the modeler, may make the management of ids difficult
                         (
     *            not all relationship will have a client id)
     * @param relId
     *            id of relationship to be updated
     * @param attribute
     *            name of attribute to be updated
     * @param value
     *            new value
     */

    public void modifyRel(Context context, Hashtable<String, Object> params, String relId, String attribute, String value) throws Exception;

    /**
     * Update
     * 
     * @param context
     * @param params
     *            Complementary parameters. See the PARAM_ constants above.
                         Implementation note/ the natural object in the ADK side implies to first receive the id of a connection
                         in order to perform this operation.
                         Since some relationships may be entirely defined in the modeler, may make the management of ids difficult
                         (
     *            not all relationship will have a client id)
     * @param relId
     *            id of relationship to be updated
     * @param attrs
     *            new attributes values
     */
    public void modifyRel(Context context, Hashtable<String, Object> params, String relId, Hashtable<String, Object> attrs) throws Exception;

    /**
     * Split or Cut relation
     * 
     * @param context
     * @param params
     *            Complementary parameters. See the PARAM_ constants above.
                         Implementation note/ the natural object in the ADK side implies to first receive the id of a connection
                         in order to perform this operation.
                         Since some relationships may be entirely defined in the modeler, may make the management of ids difficult
                         (
     *            not all relationship will have a client id)
     * @param relId
     *            id of relationship to be updated
     */
    public void splitRel(Context context, Hashtable<String, Object> params, String relId) throws Exception;

}
