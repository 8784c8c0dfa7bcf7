package com.calnera.vplmintegrationitf.util;

import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusConnection;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.vplmintegrationitf.factory.VPLMSyncFactories;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncDictionaryUtilities;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncMappingUtility;
import com.calnera.vplmintegrationitf.itf.VPLMSyncChangeEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import matrix.db.BusinessObject;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.Vault;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Static helpers only. Several entry points load their implementation class by name, so this class
 * compiles without those deliverables.
 */
public final class VPLMxIntegrationPublicUtilities {

	private static final String factoryImplPackage = "com.lanvebex.enovia.changeaction.servicesimpl.";
	private static final String factoryImplClass = "ChangeActionServices";

	
	/**
	 * Call by Reflection <br>
	 * no import necessary <br>
	 * return null if the deliverable is not found
	 * 
	 * @throws VPLMIntegException
	 */
	public static PLMCoreModelerSession getVPMSessionFromContext(Context context) throws VPLMIntegException {
		PLMCoreModelerSession ret = null;

		ISessionUtil sessionUtil;

		try {

			// Loaded by name. If the class is absent, the ClassNotFoundException is swallowed and
			// null is returned; access or instantiation failures are wrapped.
			sessionUtil = (ISessionUtil) Class.forName("com.calnera.vplmintegration.util.VPLMIntegSessionUtils").newInstance();

			ret = sessionUtil.getPLMCoreModelerSession(context);

		} catch (ClassNotFoundException ex) {

		} catch (IllegalAccessException e) {
			throw new VPLMIntegException(e);
		} catch (InstantiationException e) {
			throw new VPLMIntegException(e);
		}

		return ret;
	}

	
	/**
	 * add messages coming from sub map to parent
	 * 
	 * @param subMap
	 * @param parentMap
	 */
	public static void addMessagesToReport(Map subMap, Map parentMap) {

		// The parent list is extended in place. subMap must not be null, and its "Report_Message"
		// value must be a List.
		if (subMap.containsKey("Report_Message")) {
			List messages = (List) subMap.get("Report_Message");

			if (parentMap.containsKey("Report_Message")) {
				((List) parentMap.get("Report_Message")).addAll(messages);
			} else {
				// A fresh list is used so that later additions to the parent's messages do not
				// also land in the sub map's list.
				List newMessages = new ArrayList();
				newMessages.addAll(messages);
				parentMap.put("Report_Message", newMessages);
			}
		}
	}

	/**
	 * 
	 * @param context
	 * @param errorMessage
	 * @param argumentsList
	 * @param locale
	 * @param stringResource
	 * @return the translated string
	 */
	public static String getMessage(Context context, String errorMessage, String[] argumentsList, Locale locale, String stringResource) {

		String ret = "";

		try {
			// Any failure is printed and yields the empty string, so callers always get a non-null
			// result.
			ret = MessageUtil.getMessage(context, null, errorMessage, argumentsList, null, locale, stringResource);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	@Deprecated
	public static List<String> getDicoModelerTypeAndCoreType(String type) throws MatrixException {
		
		List<String> ret = null;

		IVPLMSyncDictionaryUtilities dicoUtility;
		try {
			// Any failure, including a missing class, is rethrown wrapped in a MatrixException.
			dicoUtility = (IVPLMSyncDictionaryUtilities) Class.forName("com.calnera.vplmintegration.util.VPLMxIntegDictionaryUtilities").newInstance();

			ret =  dicoUtility.getDicoModelerTypeAndCoreType(type);
			
		} catch (Exception e) {
			throw new MatrixException(e);
		}
				

		return ret;		
	}

	/** 
	 * @param context
	 * @param busType
	 * @param kindOf
	 * @return true if the busType is a kindOf kindOf , false otherwise.
	 * @throws VPLMIntegException
	 */
	@Deprecated
	  public static boolean isKindOf( Context context, 
			                          BusinessType busType, 
			                          String kindOf ) throws VPLMIntegException {
				try {
				 StringList  parentList = busType.getParents(context);
				 // Matches when kindOf is the type itself or a direct parent. Otherwise each
				 // parent is searched recursively in the same vault.
				 if ( parentList.contains(kindOf) || busType.getName().equals(kindOf)){ 
				     return true; 
				 }

				 Vault    vault = busType.getVault();
				 int      parentListSize = parentList.size();
				 for (int i =0; i<parentListSize ; i++){
				     String name = (String)parentList.get(i);
				     if ( isKindOf(context, new BusinessType(name, vault), kindOf )){
				         return true;
				     }
				 }
				 return false;
				 
				} catch (MatrixException exp) {
					throw new VPLMIntegException(exp);
				}
		  } 
		
		/**
		 * <b> return related object ADK Id to objectId base on relationshipType, direction and typeOfRelatedObject </b>
		 * 
		 * @param context
		 * @param objectId
		 * @param relationshipType
		 * @param direction
		 * @param typeOfRelatedObject
		 * @return related object ADK Id
		 * @throws VPLMIntegException
		 */
		@SuppressWarnings("unchecked")
		@Deprecated
		public static Vector<String> getRelatedObjectIds(Context context, String objectId, String relationshipType, String direction, String typeOfRelatedObject) throws VPLMIntegException {

			VPLMBusObject obj = new VPLMBusObject(context, objectId);
			Set<VPLMBusObject> relObjects;

			// Only "from", in any case, reads outgoing links. Any other value, null included,
			// reads incoming ones.
			if ("from".equalsIgnoreCase(direction)) { //$NON-NLS-1$
				relObjects = obj.getOutgoingRelatedObjects(relationshipType, null, typeOfRelatedObject, null).keySet();

			} else {
				relObjects = obj.getIngoingRelatedObjects(relationshipType, null, typeOfRelatedObject, null).keySet();
			}
			
			// An object reached by several links appears once, since the objects come from a key
			// set.
			Vector<String> ids = new Vector<String>(relObjects.size());

			for (VPLMBusObject vplmBusObject : relObjects) {
				ids.add(vplmBusObject.getIdForADK());
			}

			return ids;

		}
		
		/**
		 * <b> create relationship relationshipType between 2 objects </b>
		 * 
		 * 
		 * @param context
		 * @param relationshipType
		 * @param fromObjectId
		 * @param toObjectId
		 * @param translationErrors
		 * @throws VPLMIntegException
		 */
		@Deprecated
		public static void addRelationship(Context context, String relationshipType, String fromObjectId, String toObjectId, List<String> translationErrors) throws VPLMIntegException {

			VPLMBusObject obj = new VPLMBusObject(context, fromObjectId);
			obj.addOutgoingRelatedEntity(relationshipType, new VPLMBusObject(context, toObjectId),null,null);
			

		}
		
		
		
		/**
		 * @param context
		 * @param relName
		 * @param bus
		 * @param toId
		 * @return false if failed
		 * @throws MatrixException
		 */
		@Deprecated
		public static boolean removeRelationship(Context context,
				 								 String relName,
				 								 BusinessObject bus,
				 								 String toId) throws MatrixException {
			try{
				
				VPLMBusObject vplmBus = new VPLMBusObject(context, bus);
				
				// The filter compares the id of the far end with toId as a constant string.
				Set<VPLMBusConnection> conns = vplmBus.getOutgoingConnections(relName, "to.id == const'" + toId + "'");
			
				if ( !conns.isEmpty() ){
					// Only the first matching connection is deleted, even if several match. False
					// means none matched.
					conns.iterator().next().delete();
					return true;
				}
				else{
					return false;
				}
				
			}catch (VPLMIntegException e){	
				
				String sErrorMessage = VPLMxIntegrationPublicUtilities.getMessage(context, "emxVPLMSynchro.Failed.VPLMRefRemoveRelFailed", null, context.getLocale(),"emxVPLMSynchroStringResource"); 
				
				// The error text has the form "objectId|type name revision|translated message".
				String connectionErrorMessage = bus.getObjectId() + "|"/*matrixid*/
												+ bus.getTypeName() + " " +  bus.getName() + " " + bus.getRevision() + "|" 						/*type name rev*/
												+ sErrorMessage;																					/*simple translation of the failure*/
				
				throw new MatrixException(connectionErrorMessage);
			} 
			
			

		}
		
		/**
	     * Method to perform some object controls
	     * @param context
	     * @param args
	     * @return
	     * @throws VPLMIntegException
	     */
	    @SuppressWarnings("rawtypes")
		  public static Map checkForPendingPUEChangetToSync(Context context, String[] args)
	    		  throws VPLMIntegException
	    	{
	    	    Map returnObject = new Hashtable(2);
	    	    returnObject.put("OPERATION_STATUS", "true");
	    	    returnObject.put("ERROR_MESSAGE","None"); 	
	    	    Method methodGetSynchronizationTimestamp = null;
	    	    
	    	    try 
	    		{
	    	    	// Preparing Protocol Date Reflection
		    	    Class classProtoDate;
		    	    // The history class is resolved up front. Failures here are thrown to the
		    	    // caller, not reported through the status map.
		    	    classProtoDate = Class.forName("com.calnera.vplmintegration.util.VPLMIntegSynchronizationHistory");
		    		if ( null != classProtoDate )
		    		{
		    			methodGetSynchronizationTimestamp = classProtoDate.getDeclaredMethod("getSynchronizationTimestamp",
		    																					 new Class[] { Context.class, 
		    																							       VPLMBusObject.class, 
		    																							       boolean.class });
		    				
				    	if ( null == methodGetSynchronizationTimestamp ){
				    		throw new VPLMIntegException("Method GetSynchronizationTimestamp not found");
				    	}
					}
	    		} 
	    		catch (ClassNotFoundException e1)
				{
					throw new VPLMIntegException(e1);
				}
	    		catch (NoSuchMethodException e1) 
	    		{
					throw new VPLMIntegException(e1);	
				} 
	    		catch (SecurityException e1)
				{
					throw new VPLMIntegException(e1);
				}

	    	    try
	    		{
	    	    	// From here on, any exception turns into OPERATION_STATUS "false" with the
	    	    	// exception's message instead of propagating.
	    	    	Hashtable programMap = (Hashtable)JPO.unpackArgs(args); 

					VPLMBusObject rootVPLMBusO = new VPLMBusObject(context, (String)programMap.get("ROOTID"));
					String attr_ECACollaboration = PropertyUtil.getSchemaProperty("attribute_ECACollaboration");
					
					// Only PUE ECOs whose ECA collaboration attribute equals "True", in any case,
					// are checked. All other roots return status "true".
					if (rootVPLMBusO.matchWithTypes(PropertyUtil.getSchemaProperty("type_PUEECO")) &&
						rootVPLMBusO.getAttributeValue(attr_ECACollaboration).equalsIgnoreCase("True"))  
					{
						List<VPLMSyncChangeEvent> lIdPendingChangeToSync = new ArrayList<VPLMSyncChangeEvent>();
						// The timestamp method is invoked with a null target, so it must be
						// static. The false argument asks for the date without the protocol.
						try
						{
							// Getting Last Synchronization Date without Protocol
						    Date synchronizationTimestamp = (Date)methodGetSynchronizationTimestamp.invoke(null,
						        																		   new Object[] { context, 
						        																						  rootVPLMBusO, 
						        																						  false });
							
						    // Retrieving Change to synchronise
						    
						    // We need to set the application to retrieve correct mapping (needed by ChangeEvents extractor)
						    context.setApplication("VPLM");
						    
						    // The application was set to VPLM just above. The finally block resets
						    // it to null, not to its previous value.
						    IVPLMSyncMappingUtility mappingUtility = VPLMSyncFactories.getMappingUtility(context,
					        	    																	 IVPLMSyncMappingUtility.Realm.MATRIX,
					        	    																	 IVPLMSyncMappingUtility.Realm.VPLM);
						    
						    lIdPendingChangeToSync = VPLMSyncFactories.getIVPLMSyncChangeEventsReader(IVPLMSyncMappingUtility.Realm.MATRIX)
						    		.extract(context, null, mappingUtility, rootVPLMBusO.getIdForADK(), synchronizationTimestamp);
						    
						    
						}
						catch (Exception e)
						{
							throw new VPLMIntegException(e);
						}
						finally
						{
							// Cleaning context application
							context.setApplication(null);
						}
						
					    // A single pending change is enough to fail the check.
					    if (!lIdPendingChangeToSync.isEmpty())
					    {
					        throw new VPLMIntegException(VPLMIntegrationReporter.getMessage(context, 
					        		                                                        "emxVPLMSynchroStringResource", 
					        		                                                        "emxVPLMSynchro.Error.PendingChangeToSync"));
					    }


				    }
					
				}
				catch(Exception lException)
				{
					returnObject.put("OPERATION_STATUS", "false");
	    			returnObject.put("ERROR_MESSAGE",lException.getMessage());
				}
				return returnObject;
			}
	    
	    /**
	     * Verify if a managed object is not already attached to the same CA when we connect a mapped un-managed object to the Proposed relationship
	     * @param context
	     * @param sIdPhysicalCA
	     * @param oidObjectToConnect
	     * @return true if the attachment is authorized
	     * @throws VPLMIntegException 
	     */
	    @Deprecated
		public static boolean isAttachmentToCAAuthorized(Context context, String sIdPhysicalCA, String oidObjectToConnect) 
	    		throws VPLMIntegException 
	    {
	    	
	    	boolean isAuthorized = false;
	    	int iManagedObjectAlreadyInCACount = 0; 
	    	String sContextApplication = null;
	    	
	    	try 
	    	{
	    			// Saved so the finally block can restore it. A failure to restore is ignored.
	    			sContextApplication = context.getApplication();
	    		
					// Returns false if either id is null or both are empty. A single empty id goes
					// on to the checks below.
					if (null == oidObjectToConnect || 
							null == sIdPhysicalCA || 
							(oidObjectToConnect.isEmpty() && sIdPhysicalCA.isEmpty()) )
						return isAuthorized;
					
					context.setApplication("VPLM");
					// The session is opened only when one exists. The handlers below receive it
					// even when it is null.
					PLMCoreModelerSession oPlmSession = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);
					if(oPlmSession != null)
						oPlmSession.openSession();
					
					VPLMBusObject oObjectToConnect = new VPLMBusObject(context, oidObjectToConnect);
					
					// Depending on the type of object to connect, we will consider the object of focus as being a managed object or a mapped object
					boolean isManagedObject = IRPCNaming.isVPLMType(oObjectToConnect);
					
					VPLMBusObject oObjectOfFocus = null;

					// Retrieve the Mapped object if we start from a Matrix document
					IVPLMSyncMappingUtility oMappingUtility = VPLMSyncFactories.getMappingUtility(context,
																								   IVPLMSyncMappingUtility.Realm.MATRIX,
																								   IVPLMSyncMappingUtility.Realm.VPLM);
					// No mapped counterpart means nothing can already sit on the CA, so attachment
					// is allowed.
					oObjectOfFocus = oMappingUtility.getMappedObject(context, oObjectToConnect);
					
					if(null != oObjectOfFocus)
					{
						boolean isVPLMControlled = false;
						
						if(isManagedObject)
						{	
							isVPLMControlled = oObjectToConnect.getHandlerForVPM(oPlmSession).isVPLMControlled();
						}
						else
						{
							isVPLMControlled = oObjectOfFocus.getHandlerForVPM(oPlmSession).isVPLMControlled();
							
							// If isVPLMControlled return true. The semantic is not correct, we are not interested with vplm control on this matter, 
							// we are interested in whether it is a mirror document or not.
							isVPLMControlled = !isVPLMControlled;
						}
						
						// An object that fails the control test is rejected with an exception
						// rather than with false.
						if (!isVPLMControlled) {
							throw new VPLMIntegException("The object does not have the control");
						}
						
						List<BusinessObject> listBusObjectToConnect = new ArrayList<BusinessObject>(); // CA Change Action BO list
						listBusObjectToConnect.add(new BusinessObject(oObjectOfFocus.getIdForADK()));
		
						/*************************************************************************************************************/
						/*  Code for getting ChangeAction objects that the oid object is linked as proposed objects          */
						/*************************************************************************************************************/	
						IChangeActionServices objectOfImplementation = (IChangeActionServices) Class.forName(factoryImplPackage	+ factoryImplClass).newInstance();
						// The services class is built by name from factoryImplPackage and
						// factoryImplClass. The result is keyed by the focus object's physical id,
						// and each value has IChangeAction keys.
						Map mapProposedAndCA = objectOfImplementation.getProposedAndCaFromListObject(context, listBusObjectToConnect);
						Map mapProposedAndCAForONE = (Map) mapProposedAndCA.get(oObjectOfFocus.getIdPhysical());
						
						if(null != mapProposedAndCAForONE && !mapProposedAndCAForONE.isEmpty())
						{
							
							for (Iterator it = mapProposedAndCAForONE.keySet().iterator(); it.hasNext();)
							{
								IChangeAction oChangeActionLoop = (IChangeAction) it.next();
								// The CA is matched against sIdPhysicalCA by physical id.
								DomainObject domCALoop = new DomainObject(oChangeActionLoop.getCaBusinessObject());
	
								// Check if the mapped object is already connected to the same CA
								if (sIdPhysicalCA.equals(domCALoop.getInfo(context, "physicalid")))
								{
									iManagedObjectAlreadyInCACount = iManagedObjectAlreadyInCACount + 1;
								}
							}
							// Refuse the attachment if the object is already connected to this CA
							if (iManagedObjectAlreadyInCACount != 0)
							{
									// A match throws rather than returning false. Callers
									// therefore see false only for the null or empty id case
									// above.
									throw new VPLMIntegException("The following mapped object is already attached and forbid you to attache the object to the same Change Action : " + listBusObjectToConnect.get(0).getName());
							}
							else
							{
								isAuthorized = true;
							}
						}
						else // no connection found on CAs
							isAuthorized = true;
					}
					else
					{
						// Not mapped -> allows the connection
						isAuthorized = true;
					}					
					
	    	}
    		catch(Exception exception)
    		{
    				// Every failure, including the refusals above, reaches the caller wrapped in a
    				// VPLMIntegException.
    				throw new VPLMIntegException(exception);
    		}
    		finally
    		{
    			try{ context.setApplication(sContextApplication); }catch(MatrixException m) { }
    			
    		}
	    	return isAuthorized;
	    }
	    
		/**
		 * Fills the caller's map with, for each input id, the physical ids of documents linked
		 * through Part Specification. Ids that are null, empty or without such links get no entry,
		 * and a non-empty result replaces any existing entry for the same id.
		 */
		public static void retrieveMirroredObjectIds(Context context,
									    								List<String> alIdObjIdForADK,
									    								Map<String,List<String>> mapObjectIdAlMirroredObjectIds)
	    																	throws VPLMIntegException {
			
			try {
				
				for (String sIdObjIdForADK : alIdObjIdForADK) {
					
					List<String> alMirroredIds = new ArrayList<String>();
					
					if(null != sIdObjIdForADK && !sIdObjIdForADK.isEmpty())
					{	
						VPLMBusObject oVPLMBusObjectToAttached = new VPLMBusObject(context, sIdObjIdForADK);
						boolean  isManagedObject = IRPCNaming.isVPLMType(oVPLMBusObjectToAttached);
						
						Set<VPLMBusConnection> oPartSpecificationMirror = null;
						
						String sRelationshipPartSpecification = DomainConstants.RELATIONSHIP_PART_SPECIFICATION;
						
						//Collect Mirror document included in the same structure of the connected objects
						if(isManagedObject)
						{
							// A managed object is read through its incoming links, taking the
							// backside object of each.
							oPartSpecificationMirror = oVPLMBusObjectToAttached.getIngoingConnections(sRelationshipPartSpecification,null);
							Iterator<VPLMBusConnection> itrPartSpecMirror = oPartSpecificationMirror.iterator();
	
							while(itrPartSpecMirror.hasNext())
							{
								VPLMBusConnection oCurrentPartSpecificationMirror = itrPartSpecMirror.next();
								String idPhysicalMirroredDocument = oCurrentPartSpecificationMirror.getBacksideObject().getIdPhysical();
								
								// Duplicates are dropped while keeping first-seen order.
								if(!alMirroredIds.contains(idPhysicalMirroredDocument))
									alMirroredIds.add(idPhysicalMirroredDocument);
							}	
						}
						else
						{
							// An unmanaged object is read the other way: outgoing links, taking
							// the foreside object of each.
							oPartSpecificationMirror = oVPLMBusObjectToAttached.getOutgoingConnections(sRelationshipPartSpecification,null);
							Iterator<VPLMBusConnection> itrPartSpecMirror = oPartSpecificationMirror.iterator();
	
							while(itrPartSpecMirror.hasNext())
							{
								VPLMBusConnection oCurrentPartSpecificationMirror = itrPartSpecMirror.next();
								String idPhysicalMirroredDocument = oCurrentPartSpecificationMirror.getForesideObject().getIdPhysical();
								
								if(!alMirroredIds.contains(idPhysicalMirroredDocument))
									alMirroredIds.add(idPhysicalMirroredDocument);
							}	
						}
					}
					
					if(!alMirroredIds.isEmpty())
					{
						mapObjectIdAlMirroredObjectIds.put(sIdObjIdForADK, alMirroredIds);
					}
				}
			}
			
			catch (Exception exception) {
				throw new VPLMIntegException(exception);
			}
							    
		}

}
