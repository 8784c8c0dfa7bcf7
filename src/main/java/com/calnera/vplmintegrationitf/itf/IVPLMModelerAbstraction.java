package com.calnera.vplmintegrationitf.itf;

import com.lanvebex.vplm.data.interfaces.IPLMStreamData;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxRefInstanceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxRepInstanceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxRepresentationEntity;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * This interface aims to provide basic ADK methods which target the modeler
 * side
 */
public interface IVPLMModelerAbstraction {

	/**
	 * Create a Modeler Reference with the given type
	 * 
	 * @param type
	 *            type of the instance to create
	 * @return The Reference created
	 * @throws Exception
	 */
	public PLMxReferenceEntity createReference(PLMCoreModelerSession session,
			String type, Hashtable params) throws Exception;

	/**
	 * Create a Relationship between 2 Modeler Reference with the given type
	 * 
	 * @param session
	 *            the current session
	 * @param parent
	 *            the parent of the relation
	 * @param child
	 *            the child of the relation
	 * @return The relationship created
	 * @throws Exception
	 */
	public PLMxRefInstanceEntity createRefInstance(PLMCoreModelerSession session,
			PLMxReferenceEntity parent, PLMxReferenceEntity child, Hashtable params)
			throws Exception;

	/**
	 * Create a Modeler Representation with the given type
	 * 
	 * @param type
	 *            type of the instance to create
	 * @return The Representation created
	 * @throws Exception
	 */
	public PLMxRepresentationEntity createRepReference(PLMCoreModelerSession session,
			List<IPLMStreamData> dataVec, String type, Hashtable params)
			throws Exception;

	/**
	 * Update the data in the Representation
	 * @param session the current session
	 * @param rep the representation to be updated
	 * @param dataVec the new data associated to the Representation
	 * @throws Exception
	 */
	public void updateRepStreams (PLMCoreModelerSession session, PLMxRepresentationEntity rep, List<IPLMStreamData> dataVec) throws Exception;
	/**
	 * Create a Relationship between a Modeler Reference and a Modeler Rep Reference with the given type
	 * 
	 * @param session the current session
	 * @param ref the Modeler Reference to which the rep is assigned
	 * @param rep the Modeler Rep Reference to assign
	 * @return the Rep instance created
	 * @throws Exception
	 */
	public PLMxRepInstanceEntity createRepInstance(PLMCoreModelerSession session,
			PLMxReferenceEntity ref, PLMxRepresentationEntity rep, Hashtable params)
			throws Exception;

	/**
	 * Delete the relationship 
	 * 
	 * @param session the current session
	 * @param relationship the instance to delete
	 * @throws Exception
	 */
	public void deleteRefInstance(PLMCoreModelerSession session,
			PLMxRefInstanceEntity relationship)
			throws Exception;
	
	/**
	 * Replace the given modeler reference in this relationship
	 * 
	 * @param session the current session
	 * @param relation the relation to modify
	 * @param newReference the new reference to replace the existing
	 * @return the relation modified
	 * @throws Exception
	 */
	public PLMxRefInstanceEntity replaceReference( PLMCoreModelerSession session, PLMxRefInstanceEntity relation, PLMxReferenceEntity newReference )
			throws Exception;
	
	/**
	 * Clone the relation instance between two modeler reference
	 * 
	 * @param session the current session
	 * @param relation the relation to clone
	 * @return the relation instance cloned
	 * @throws Exception
	 */
	public PLMxRefInstanceEntity cloneRefInstance( PLMCoreModelerSession session, PLMxRefInstanceEntity relation )
			throws Exception;
	
	/**
	 * Clone the given reference 
	 * 
	 * @param session the current session
	 * @param reference the reference to clone
	 * @param options the PLMxReferenceClonable fields to inherit from the instance cloned to the new instance
	 * @param cloneRepresentation indicates if the Representation shall be cloned
	 * @return the new Modeler Reference
	 * @throws Exception
	 */
	public PLMxReferenceEntity cloneReference (PLMCoreModelerSession session, PLMxReferenceEntity reference, Map<String, String> options, boolean cloneRepresentation) throws Exception;
	
	/**
	 * Clone the given reference
	 *
	 * @param session the current session
	 * @param reference the reference to clone
	 * @param options the PLMxReferenceClonable fields to inherit from the instance cloned to the new instance
	 * @param cloneRepresentation indicates if the Representation shall be cloned
	 * @return the new Modeler Reference
	 * @throws Exception
	 */
	public PLMxReferenceEntity cloneReference (PLMCoreModelerSession session, PLMxReferenceEntity reference, Map<String, String> options, boolean cloneRepresentation, boolean cloneTransfoFlag) throws Exception;
	
	/**
	 * Remove the  given Reference 
	 * 
	 * @param session the current session
	 * @param reference the reference to delete
	 * @return true if the deletion is done, false else
	 * @throws Exception
	 */
	public boolean deleteReference(PLMCoreModelerSession session, PLMxReferenceEntity reference) throws Exception;
	
}
