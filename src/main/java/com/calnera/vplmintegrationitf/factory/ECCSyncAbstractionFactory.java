package com.calnera.vplmintegrationitf.factory;

import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncECCModelerAbstraction;

/**
 * This factory handles the creation of (resp. class loading and instanciating) of correct implementation of (low level) EC Change Order 
 * interface (independenly of its realm).  
 *
 */
/*
 * this factory is working on the 2 following assumptions :
 * - completly in Matrix Realm : ECCSynchronization is still used
 * - completly in VPM Realm :  high level API are mapped.
 */
public final class ECCSyncAbstractionFactory
{
  /**
   * empty private constructor 
   */
  private ECCSyncAbstractionFactory()
  {
    super();
  }

  /**
   * return the instance of the ECC synchronization abstraction (no matter the realm)
   * @return the IVPLMSyncECCModelerAbstraction, null if its implementation class cannot be found
   * @throws VPLMIntegException when new cannot be called
   */
  public static IVPLMSyncECCModelerAbstraction getECCSyncAbstraction()
  throws VPLMIntegException
  {
    IVPLMSyncECCModelerAbstraction eccAbstraction = null;
    try {
      // The class is loaded by name, so this factory has no compile-time dependency on the
      // implementation. If the class is absent, the method returns null instead of failing.
      String className = "com.calnera.apps.unresolvedebom.ECCSynchronization";
      //Load class
      Class<?> classGeneric = Class.forName(className);

      //Create Instance of the class -- Call default constructor 
      eccAbstraction = (IVPLMSyncECCModelerAbstraction)classGeneric.newInstance();
    }
    catch(InstantiationException e) {
      // Only instantiation and access failures are wrapped. A ClassNotFoundException is swallowed,
      // so callers must handle a null result.
      throw new VPLMIntegException(e);
    } catch(IllegalAccessException e) {
      throw new VPLMIntegException(e);
    } catch(ClassNotFoundException e) {
        // implementation not available: no abstraction is returned
    }
    
    // Null here means the implementation class was not found.
    return eccAbstraction;
  }
}
