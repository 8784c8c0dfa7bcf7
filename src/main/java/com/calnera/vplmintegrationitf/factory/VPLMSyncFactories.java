package com.calnera.vplmintegrationitf.factory;

import com.lanvebex.vplm.config.modeler.interfaces.IFilterableModelerDelegationVPM;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxRefInstanceEntity;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.calnera.vplmintegrationitf.itf.IVPLMAssemblyCollaborationCallback;
import com.calnera.vplmintegrationitf.itf.IVPLMChgOperations;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncChangeEventsProcessor;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncChangeEventsReader;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncECASynchronizationCallback;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncMappingUtility;
import com.calnera.vplmintegrationitf.util.VPLMIntegrationEnvVariable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

/**
 * convenient "factory of factories" class
 * this class gathers all the other 'low level' factories 
 * 
 *
 */
/*
 * this factory is working on the following assumptions :
 * - completly in Matrix Realm :low level API mapped to High level API are used 
 * - crossing Matrix to VPM Realm : low level API dedicated to VPM are used 
 * - completly in VPM Realm : high level API are used
 */
public abstract class VPLMSyncFactories
{
  /**
   * Set of internal maps storing information necessary for instanciation of classes dedicated to cross ENOVIA/VPM Realms 
   * are created. 
   * They are used for all dynamic instanciation of classes over the various APIs. 
   * As a rule, 4 auther 
   * classes have to be documented to support both MATRIX and VPLM realms : 
   * - IVPLMChgOperations 
   * - IVPLMSyncChangeEventsReader 
   * - IVPLMSyncChangeEventsProcessor 
   * - IVPLMSyncMappingUtility
   */
  private static final Map<IVPLMSyncMappingUtility.Realm, Map<Class<?>, String>> S_CLASS_TO_IMPLEMENTATION = new EnumMap<IVPLMSyncMappingUtility.Realm,Map<Class<?>,String>>(IVPLMSyncMappingUtility.Realm.class);

  // initialize the dynamic instantiation maps.
  static {
    // Each entry keys an interface under a realm. Lookups for a realm or interface with no entry
    // here return null, and the getters below then fail in newInstance.
    addClassToImplementationMapping(IVPLMChgOperations.class, IVPLMSyncMappingUtility.Realm.MATRIX, "com.calnera.apps.unresolvedebom.ECCSynchronization");
    addClassToImplementationMapping(IVPLMChgOperations.class, IVPLMSyncMappingUtility.Realm.VPLM, "com.lanvebex.vplm.modeler.chg.implementation.VPLMIntegChangeOperations");

    addClassToImplementationMapping(IVPLMSyncChangeEventsReader.class, IVPLMSyncMappingUtility.Realm.MATRIX, "com.calnera.apps.unresolvedebom.UEBOMChangeEventsReader");
    addClassToImplementationMapping(IVPLMSyncChangeEventsReader.class, IVPLMSyncMappingUtility.Realm.VPLM, "com.lanvebex.vplm.modeler.chg.implementation.VPLMChangeEventsReader");

    addClassToImplementationMapping(IVPLMSyncChangeEventsProcessor.class, IVPLMSyncMappingUtility.Realm.MATRIX, "com.calnera.apps.unresolvedebom.UEBOMChangeEventsProcessor");
    addClassToImplementationMapping(IVPLMSyncChangeEventsProcessor.class, IVPLMSyncMappingUtility.Realm.VPLM, "com.lanvebex.vplm.modeler.chg.implementation.VPLMChangeEventsProcessor");
  }


  /**
   * populate internal maps S_CLASS_TO_IMPLEMENTATION 
   * @param pInterface the interface class
   * @param pRealm the realm
   * @param pImplementationClassName : the implementation class name
   */
  private static void addClassToImplementationMapping(Class<?> pInterface, IVPLMSyncMappingUtility.Realm pRealm, String pImplementationClassName) {
    // These checks throw unchecked exceptions. Thrown during the static initializer, they would
    // surface as ExceptionInInitializerError and leave the class unusable.
    if (null == pInterface) {
      throw new IllegalArgumentException("invalid input interface class");
    }
    if (null == pRealm) {
      throw new IllegalArgumentException("invalid input realm");
    }
    if (null == pImplementationClassName || 0 == pImplementationClassName.length()) {
      throw new IllegalArgumentException("invalid input class name");
    }

    Map<Class<?>, String> lMap = S_CLASS_TO_IMPLEMENTATION.get(pRealm);

    // The inner map is created on the first registration for a realm. Nothing is synchronized;
    // every call shown runs from the static initializer, which the JVM runs once.
    if (null == lMap) {
      lMap = new HashMap<Class<?>, String>();
      S_CLASS_TO_IMPLEMENTATION.put(pRealm, lMap);
    }

    // Registering the same interface and realm twice keeps only the last class name.
    lMap.put(pInterface, pImplementationClassName);
  }

  /**
   * query internal maps S_CLASS_TO_IMPLEMENTATION 
   * @param pInterface interface class 
   * @param pRealm realm
   * @return the implementation class as a String (null if not yet registered)
   */
  private static String getClassToImplementationMapping(Class<?> pInterface, IVPLMSyncMappingUtility.Realm pRealm) {
    if (null == pInterface) {
      throw new IllegalArgumentException("invalid input interface class");
    }
    if (null == pRealm) {
      throw new IllegalArgumentException("invalid input realm");
    }

    Map<Class<?>, String> lMap = S_CLASS_TO_IMPLEMENTATION.get(pRealm);
    // Returns null both when the realm has no map and when the interface is not registered under
    // it.
    return (null != lMap) ? lMap.get(pInterface) : null;
  }

  /**
   * instanciate an object based on its class name
   * @param pClassName the class name
   * @return the instance of class (as an object)
   * @throws VPLMIntegException in case of problem to instanciate the class
   */
  private static Object newInstance(String pClassName)
  throws VPLMIntegException
  {
    // An unregistered interface and realm pair reaches here as a null name. It is reported as
    // IllegalArgumentException, not as VPLMIntegException.
    if (null == pClassName || 0 == pClassName.length()) {
      throw new IllegalArgumentException("invalid input class name");
    }

    Object lInstance = null;
    try {
      // This needs an accessible no-argument constructor. The rethrown exceptions keep only the
      // class name in the message, not the original exception.
      lInstance = Class.forName(pClassName).newInstance();
    } catch (ClassNotFoundException e) {
      throw new VPLMIntegException("cannot find class " + pClassName);
    } catch (InstantiationException e) {
      throw new VPLMIntegException("cannot instantiate object of class "+ pClassName);
    } catch (IllegalAccessException e) {
      throw new VPLMIntegException("cannot access class " + pClassName);
    }

    return lInstance;
  }
  
  /**
   * return an instance of IVPLMSyncMappingUtility (independent of the realm).
   * @param pContext the context (no effort is done to validate the context passed)
   * @param pSource the source realm
   * @param pTarget the target realm 
   * @return the instance of the IVPLMSyncMappingUtility
   * @throws VPLMIntegException in case of error
   */
  public static IVPLMSyncMappingUtility getMappingUtility(
      Context pContext,
      IVPLMSyncMappingUtility.Realm pSource,
      IVPLMSyncMappingUtility.Realm pTarget)
  throws VPLMIntegException
  {
    Object lInstance = null;

    try {
      // This is loaded by name and built through a public constructor taking (Context, Realm,
      // Realm). Changing that signature makes getConstructor throw NoSuchMethodException.
      Class<?> lClass = Class.forName("com.calnera.vplmintegration.util.VPLMSyncMappingUtility");
      Constructor<?> lConstructor = lClass.getConstructor(Context.class, IVPLMSyncMappingUtility.Realm.class, IVPLMSyncMappingUtility.Realm.class);
      // The context and realms are passed through unchecked. Any validation is left to the
      // constructor.
      lInstance = lConstructor.newInstance(pContext, pSource, pTarget);
    } catch (ClassNotFoundException e) {
      throw new VPLMIntegException("cannot find class VPLMSyncMappingUtility");
    } catch (InstantiationException e) {
      throw new VPLMIntegException("cannot instantiate object of class VPLMSyncMappingUtility");
    } catch (IllegalAccessException e) {
      throw new VPLMIntegException("cannot access class VPLMSyncMappingUtility");
    } catch (NoSuchMethodException e) {
      throw new VPLMIntegException("cannot find VPLMSyncMappingUtility constructor");
    } catch (SecurityException e) {
      throw new VPLMIntegException("cannot access class VPLMSyncMappingUtility - security denied");
    } catch (IllegalArgumentException e) {
      throw new VPLMIntegException("invalid list of arguments for VPLMSyncMappingUtility constructor");
    } catch (InvocationTargetException e) {
      // A VPLMIntegException from the constructor is rethrown unchanged so callers see its own
      // message. Any other cause is replaced by a generic message.
      if (e.getTargetException() instanceof VPLMIntegException) {
        throw (VPLMIntegException) e.getTargetException();
      } else {
        throw new VPLMIntegException("non VPLMIntegException exception thrown by VPLMSyncMappingUtility constructor");
      }
    }

    // This cast throws ClassCastException if the loaded class does not implement
    // IVPLMSyncMappingUtility.
    return (IVPLMSyncMappingUtility) lInstance;
  }



  /**
   * return the instance of the correct VPLMIntegChangeOperations (no matter the realm)
   * @param pRealm realm 
   * @return the VPLMIntegChangeOperations 
   * @throws VPLMIntegException when new cannot be called
   */
  public static IVPLMChgOperations getIVPLMChgOperations(final IVPLMSyncMappingUtility.Realm pRealm)
  throws VPLMIntegException
  {
    // A null realm fails in the lookup, and an unregistered realm fails in newInstance. Each call
    // returns a fresh instance.
    return (IVPLMChgOperations) newInstance(getClassToImplementationMapping(IVPLMChgOperations.class, pRealm));
  }
  
  /**
   * return the instance of the correct IVPLMSyncChangeEventsReader (no matter the realm)
   * @param pRealm realm 
   * @return the IVPLMSyncChangeEventsReader 
   * @throws VPLMIntegException when new cannot be called
   */
  public static IVPLMSyncChangeEventsReader getIVPLMSyncChangeEventsReader(final IVPLMSyncMappingUtility.Realm pRealm)
  throws VPLMIntegException
  {
    // Same lookup rules as getIVPLMChgOperations, keyed by IVPLMSyncChangeEventsReader.
    return (IVPLMSyncChangeEventsReader) newInstance(getClassToImplementationMapping(IVPLMSyncChangeEventsReader.class, pRealm));
  }
  
  /**
   * return the instance of the correct IVPLMSyncChangeEventsProcessor (no matter the realm)
   * @param pRealm realm 
   * @return the IVPLMSyncChangeEventsProcessor
   * @throws VPLMIntegException when new cannot be called
   */
  public static IVPLMSyncChangeEventsProcessor getIVPLMSyncChangeEventsProcessor(final IVPLMSyncMappingUtility.Realm pRealm)
  throws VPLMIntegException
  {
    // Same lookup rules as getIVPLMChgOperations, keyed by IVPLMSyncChangeEventsProcessor.
    return (IVPLMSyncChangeEventsProcessor) newInstance(getClassToImplementationMapping(IVPLMSyncChangeEventsProcessor.class, pRealm));
  }

  /**
   * return an instance of the "VPLMIntegrationModelerDelegation" adapter for the ELI Sync use case
   * 
   * The adapter is able to implement VPM to ENOVIA rules (change behavior of 'normal' instanciation by Modeler API, add relations, ...)
   * For the Sync case the implementation is done in class 
   * com.calnera.vplmintegration.impl.FilterableModelerDelegationVPMSyncAbstraction. 
   * @param pSession the session
   * @param pRefInstance the reference instance
   * @return the instance of the ModelerDelegationVPM 
   * @throws VPLMIntegException when an error occurs while creating the instance (usually by instanciating the adapter)
   */
  public static IFilterableModelerDelegationVPM getIFilterableModelerDelegationVPM(
      PLMCoreModelerSession pSession,
      PLMxRefInstanceEntity pRefInstance)
  throws VPLMIntegException
  {
    Object lInstance = null;

    try {
      Class<?> lClass = Class.forName("com.calnera.vplmintegration.impl.FilterableModelerDelegationVPMSyncAbstraction");
      // getConstructor finds only public constructors, so the class must declare a public
      // (PLMCoreModelerSession, PLMxRefInstanceEntity) constructor.
      Constructor<?> lConstructor = lClass.getConstructor(PLMCoreModelerSession.class, PLMxRefInstanceEntity.class);
      lInstance = lConstructor.newInstance(pSession, pRefInstance);
    } catch (ClassNotFoundException e) {
      throw new VPLMIntegException("cannot find class FilterableModelerDelegationSyncAbstraction");
    } catch (InstantiationException e) {
      throw new VPLMIntegException("cannot instantiate object of class FilterableModelerDelegationSyncAbstraction");
    } catch (IllegalAccessException e) {
      throw new VPLMIntegException("cannot access class FilterableModelerDelegationSyncAbstraction");
    } catch (NoSuchMethodException e) {
      throw new VPLMIntegException("cannot find FilterableModelerDelegationSyncAbstraction constructor");
    } catch (SecurityException e) {
      throw new VPLMIntegException("cannot access class FilterableModelerDelegationSyncAbstraction - security denied");
    } catch (IllegalArgumentException e) {
      throw new VPLMIntegException("invalid list of arguments for FilterableModelerDelegationSyncAbstraction constructor");
    } catch (InvocationTargetException e) {
      // As in getMappingUtility, only a VPLMIntegException from the constructor passes through
      // unchanged.
      if (e.getTargetException() instanceof VPLMIntegException) {
        throw (VPLMIntegException) e.getTargetException();
      } else {
        throw new VPLMIntegException("non VPLMIntegException exception thrown by FilterableModelerDelegationSyncAbstraction constructor");
      }
    }

    return (IFilterableModelerDelegationVPM) lInstance;
  }
  
  /**
   * Gets sync callback.
   *
   * @return the sync callback
   * @throws VPLMIntegException
   */
  public static IVPLMSyncECASynchronizationCallback getECASynchronizationCallback() 
  throws VPLMIntegException 
  {
    IVPLMSyncECASynchronizationCallback   eCASynchronizationCallback   = null;
    
    // A null class name means no callback is configured, and the method returns null. An empty
    // name reaches newInstance and throws IllegalArgumentException.
    String className = VPLMIntegrationEnvVariable.getECASynchronizationCallbackClass();
    if (className != null) {
        // Create Instance of the class
    	eCASynchronizationCallback = (IVPLMSyncECASynchronizationCallback) newInstance(className);
    }
    
    return eCASynchronizationCallback;
  }  
  
  /**
   * Follows the same rules as getECASynchronizationCallback, using the assembly callback class
   * setting. A null name yields a null callback.
   */
  public static IVPLMAssemblyCollaborationCallback getAssemblySynchronizationCallback() 
  throws VPLMIntegException 
  {
    IVPLMAssemblyCollaborationCallback   assemblyCollaborationCallback   = null;
    
    String className = VPLMIntegrationEnvVariable.getAssemblySynchronizationCallbackClass();
    if (className != null) {
        // Create Instance of the class
    	assemblyCollaborationCallback = (IVPLMAssemblyCollaborationCallback) newInstance(className);
    }
    
    return assemblyCollaborationCallback;
  }  
  
}
