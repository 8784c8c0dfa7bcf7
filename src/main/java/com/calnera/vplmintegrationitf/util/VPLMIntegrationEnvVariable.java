package com.calnera.vplmintegrationitf.util;

import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import matrix.db.AttributeType;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.Vault;
import matrix.util.List;
import matrix.util.MatrixException;

/**
 * Feature switches for the VPLM integration. Each is read from the session environment first, then
 * from the process environment. Boolean flags use either "true" or "1" depending on the getter, so
 * the getter decides which spelling enables a feature.
 */
public class VPLMIntegrationEnvVariable {
	public static final String VARENV_PUEECO_SYNC              = "PUEECOSync";
	public static final String VARENV_CCMSERVERSAVE            = "CCMSERVERSAVE";
	public static final String VAR_ENV_CCM                     = "CCM";

	private static final String VARENV_XMlEffectivity_Support  = "XMLEffectivitySupport";
	private static final String VARENV_VPLMSYNC_DEBUG          = "vplm_syncdebug";
	private static final String VARENV_ResolvedEBOM_NoCloneSync= "ResolvedEBOM_NoCloneSync";
	private static final String VARENV_ResolvedEBOM            = "ResolvedEBOM";
	private static final String VARENV_ADL_ODT_IN              = "ADL_ODT_IN";
	private static final String VARENV_ADL_ODT_OUT             = "ADL_ODT_OUT";
	private static final String VARENV_Skel_REUSE              = "Skel_REUSE";
	private static final String VARENV_RESOLVED_PRODUCT_NEW_ALGO = "RESOLVED_PRODUCT_NEW_ALGO";
	private static final String VARENV_DiSABLE_SYNC_CONFPart_PrevRev = "DisableSyncOfConfPartPreviousRevisions";
	private static final String VARENV_ValidVPLMSession = "ValidVPLMSession";
	private static final String VARENV_Legacy_Weight_Collaboration = "LegacyWeightCollaboration";

	private static final String VALUE_TRUE              = "true";
	  private static final String VALUE_FALSE             = "false";

	/**
	 * Shared by all contexts and users for the life of the class. Entries are only ever added, so
	 * a result is computed once and then kept.
	 */
	private static final Map<String, Boolean> streamlineBGTPCache = new HashMap<>();

    private static final String VARENV_JPO_UNIT_TEST_CHECK   = "JPO_UNIT_TEST_CHECK";
	private static final String VARENV_JPO_UNIT_TEST_ACTION  = "JPO_UNIT_TEST_ACTION";

	private static final String VARENV_STOP_SYNC_RELEASED_COUPLE  = "STOP_SYNC_RELEASED_COUPLE";


  public static  String isXMLEffectivityActivate(Context context)
  {

    return getEnvVariableValue(context, VARENV_XMlEffectivity_Support);
  }


  public static boolean isJPOunitTestModeActiveForCheckTrigger(Context context)
  {
	  boolean bUnitTestMode = false;

	  String envValue = getEnvVariableValue(context, VARENV_JPO_UNIT_TEST_CHECK);

	  // Boolean.parseBoolean already ignores case, so only "true" in any case enables unit test
	  // mode.
	  if (envValue != null && Boolean.parseBoolean(envValue))
		  bUnitTestMode = Boolean.parseBoolean(envValue);

	  return bUnitTestMode;
  }

  
  public static boolean isJPOunitTestModeActiveForActionTrigger(Context context)
  {
	  boolean bUnitTestMode = false;

	  String envValue = getEnvVariableValue(context, VARENV_JPO_UNIT_TEST_ACTION);

	  if (envValue != null && Boolean.parseBoolean(envValue))
		  bUnitTestMode = Boolean.parseBoolean(envValue);

	  return bUnitTestMode;
  }
  /**
   * Returns true if the environment variable is defined and its value is true
   * @param context
   * @return boolean true 
   */
  public static boolean isNewSyncConfig(Context context)
  {
    boolean bCfg = false;

    String value    = getEnvVariableValue(context, "NewSyncConfig");
    String xmlEfEnv = isXMLEffectivityActivate(context);

    // Both NewSyncConfig and XMLEffectivitySupport must be set; then NewSyncConfig being "true"
    // decides.
    if (value!=null && xmlEfEnv!=null)
      bCfg = Boolean.parseBoolean(value);

    return bCfg;
  }




 public static boolean isSyncDebugActivate(Context context)
 {

	 return isEnvVariableActive(context, VARENV_VPLMSYNC_DEBUG);

 }

 /**
  * Returns true if ResolvedEBOM variable is true
  * @param context
  * @return boolean true
  */
  public static boolean isResolvedEBOMActivate(Context context)
  {

    return isEnvVariableActive(context, VARENV_ResolvedEBOM);
  }

  /**
   * Returns true if ResolvedEBOM_NoCloneSync variable is true
   * @param context
   * @return boolean true 
   */
     public static boolean isResolvedEBOM_NoCloneSyncActivate(Context context)
  {

    return isEnvVariableActive(context, VARENV_ResolvedEBOM_NoCloneSync);

    }

  /**
   * This function retrieve all PUPEECO variables and check if all are actived and return true
   * else return false
   * @param context
   * @return boolean result true if all are active, false otherwise.
   */
  public static boolean isAllPUEECOVarsActivate(Context context)
  {
      // Every getter runs before the conjunction, so all five variables are read even when the
      // first is off. All five must be on for true.
      boolean result = false;
      boolean pueecoSync = isEnvirPUEECOSync(context);
      boolean ccmServerSave = isEnvVariableActive(context, VARENV_CCMSERVERSAVE);
      boolean ccm = isCCMVarActive(context);
      boolean ebomReplace = isEBOMReplaceVarActive(context);
      boolean bgtpLegacyProcess = isBGTPLegacyProcessVarActive(context);

      result = pueecoSync && ccmServerSave && ccm && ebomReplace && bgtpLegacyProcess;

      return result;
  }


  public static String validVPLMSession(Context context)
  {

    String value = getEnvVariableValue(context, VARENV_ValidVPLMSession);

    // An unset variable means "flush". Matching ignores case, so "COMMIT" gives "commit". Every
    // other value, for example "yes", collapses to "nothing".
    String result = (value == null) ? "flush" : value.toLowerCase(Locale.ENGLISH);

    if( ! "commit".equals(result)
      &&  ! "flush".equals(result)
        )
    {
        // Other keywords is the same than NOTHING
        result = "nothing";
    }

    return result;
  }

  

  /**
   * Reads only the process environment, never the session environment that the Context overload
   * consults first.
   */
  @Deprecated
  public static String validVPLMSession()
  {
    String result = System.getenv(VARENV_ValidVPLMSession);

    result = (result == null) ? "flush" : result.toLowerCase(Locale.ENGLISH);

    if( ! "commit".equals(result)
      &&  ! "flush".equals(result)
        )
    {
        // Other keywords is the same than NOTHING
        result = "nothing";
    }

    return result;
  }

  
  
  public static boolean isSkelReuseActivate(Context context)
  {
    boolean result = false;
    String value = getEnvVariableValue(context, VARENV_Skel_REUSE);

    // Only the word "reuse", in any case, activates skeleton reuse.
    if (value!=null)
      result = "reuse".equalsIgnoreCase(value.toLowerCase());

    return result;
  }

  
  public static boolean isResolvedProductNewAlgoActivate(Context context)
  {
    // Defaults to true when unset. Once set, any value other than "true" in any case turns it off,
    // for example "1" gives false.
    boolean result = true;
    String value = getEnvVariableValue(context, VARENV_RESOLVED_PRODUCT_NEW_ALGO);

    if (value!=null)
      result = Boolean.parseBoolean(value.toLowerCase());

    return result;
  }

  /**
   * This function retrieve the value of the ADL_ODT_IN variable
   * @param context
   * @return String the value of the ADL_ODT_IN variable
   */

  public static String isODTIN(Context context)
  {

    return getEnvVariableValue(context, VARENV_ADL_ODT_IN);

  }

  /**
    * This function retrieve the value of the ADL_ODT_OUT variable
    * @param context
    * @return String the value of the ADL_ODT_OUT variable
   */

  public static String isODTOUT(Context context)
  {

   return getEnvVariableValue(context, VARENV_ADL_ODT_OUT);
  }

  /**
   * Returns true if the vplm_syncdebugperfo system environment variable is set
   * @return boolean
   */
  public static boolean statIsActive()
  {

	  // Only the presence of the process variable matters, whatever its content.
	  return (null == System.getenv("vplm_syncdebugperfo")) ? false : true;

  }

	/**
	 * This method return true if high end server check is done
	 *
	 * @param context
	 * @return boolean
	 */
	public static boolean isHighEndEnvironemnt(Context context)
	{
		boolean check = false;
	
		// Only the exact string "1" counts; "true" or " 1" give false.
		String strActPPPCheckEnv = getEnvVariableValue(context, "ACT_PPPCheck");
		if(null != strActPPPCheckEnv) {
			check = "1".equals(strActPPPCheckEnv);
		}
	
		return check;
	}

	/**
	 * This method return true if multiCollab check is done
	 *
	 * @param context
	 * @return boolean
	 */
	public static boolean isMultiCollabSpaceSyncActive(Context context)
	{
		// Reads the same ACT_PPPCheck variable as isHighEndEnvironemnt but defaults the other way.
		// It is active unless the value is exactly "0", so "2" gives false there and true here.
		boolean check = true;

		String strActPPPCheckEnv = getEnvVariableValue(context, "ACT_PPPCheck");
		if(null != strActPPPCheckEnv) {
			check = !"0".equals(strActPPPCheckEnv);
		}

		return check;
	}




	/**
	   * Check Legacy VPLM variable for EBOM Replace configuration
	   * @param context the eMatrix <code>Context</code> object
	   * @return boolean true if EBOM_Replace is set to 1
	   */
	  public static boolean isEBOMReplaceVarActive(Context context)
	  {
	    boolean result = false ;
	    String value = getEnvVariableValue(context, "EBOM_Replace");

	    if (null != value)
	        result = "1".equals(value);

	    return result ;
	  }

	  /**
     * check if CCM is activated
     * @param context
     * @return true if is CCM Activated
     */

    public static boolean isCCMVarActive(Context context)
    {
        boolean result = false ;

        String value = getEnvVariableValue(context, VAR_ENV_CCM);

        if (null != value)
            result = "1".equals(value);

        return result;
    }
	  /**
	   * Check New Legacy EBOM Replace configuration
	   * @param context the eMatrix <code>Context</code> object
	   * @return boolean false if EBOM_Replace_Formal is set to 1, true otherwise
	   */
	  public static boolean isEBOMReplaceNewVarActive(Context context)
	  {
	    // The logic is inverted: only "1" disables it, and an unset or any other value keeps it
	    // active.
	    boolean result = true ;
	    String value = getEnvVariableValue(context, "EBOM_Replace_Formal");

	    if (null != value)
	        result = "1".equals(value) ? false : true;

	    return result ;
	  }

	  /**
     * Check legacy Go To Production configuration
     * @param context the eMatrix <code>Context</code> object
     * @return boolean true if GOTOPRODUCTION_LEGACY is set to 1
     */
    public static boolean isBGTPLegacyProcessVarActive(Context context)
    {
        boolean result = false ;
        String value = getEnvVariableValue(context, "GOTOPRODUCTION_LEGACY");

        if (value != null)
            result = "1".equals(value);

        return result ;
    }


    /**
     * check if PUEECOSync is activated
     * @param context
     * @return true if is PUEECOSync Activated
   */
    public static boolean isEnvirPUEECOSync(Context context)
    {
        return  isEnvVariableActive(context, VARENV_PUEECO_SYNC);
    }

	  @Deprecated
	  public static boolean isEnvPUEECOSync(Context context) {

		  return isEnvirPUEECOSync(context);

	  }

	/**
	 * this function allows to set or unset a global environmental variable
	 *
	 * @param context
	 * @param Name
	 *            of the environmental variable
	 * @param value
	 *            (null unsets the variable)
	 */
	public static String setenvVariableFromODT(Context context, String name, String value) throws FrameworkException {
		StringBuilder cmd = new StringBuilder();
		// A null value unsets the variable and any other value sets it, both at global scope. The
		// returned text mirrors the command for logging. The command that actually runs passes
		// name and value as bound parameters.
		if (value == null) {
			cmd.append("unset env global ").append(name);
			MqlUtil.mqlCommand(context, "unset env global $1", new String[] { name });
		} else {
			cmd.append("set env global ").append(name).append(" ").append(value);
			MqlUtil.mqlCommand(context, "set env global $1 $2", new String[] { name, value });
		}
		return cmd.toString();
	}

	  /**
	 * this function allows to set or unset a global environmental variable
	 *
	 * @param context
	 * @param Name
	 *            of the environmental variable
	 * @param value
	 *            (null unsets the variable)
	 */
	public static String setEnvVariable(Context context, String varName, Boolean value) throws FrameworkException {
		// A null Boolean unsets the variable, and true or false store the literal "true" or
		// "false" read back by isEnvVariableActive. The returned text starts with this method's
		// name for logging.
		StringBuilder cmd = new StringBuilder("VPLMIntegrationEnvVariable.setEnvVariable:");
		if (value == null) {
			cmd.append("unset env global ").append(varName);
			MqlUtil.mqlCommand(context, "unset env global $1", new String[] { varName });
		} else if (value) {
				cmd.append("set env global ").append(varName).append(" ").append(VALUE_TRUE);
				MqlUtil.mqlCommand(context, "set env global $1 $2", new String[] { varName, VALUE_TRUE });

		} else if (!value) {
			cmd.append("set env global ").append(varName).append(" ").append(VALUE_FALSE);
			MqlUtil.mqlCommand(context, "set env global $1 $2", new String[] { varName, VALUE_FALSE });
		}
		return cmd.toString();
	}

	/**
	 * This method returns environment variable.
	 * 
	 */
	public static String getEnvVariable(Context context, String varName) {
		String res = null;
		try {
			// A failing MQL call is printed and turned into null, so callers then fall back to the
			// process environment instead of failing.
			res = MqlUtil.mqlCommand(context, "get env $1", new String[] { varName });
		} catch (FrameworkException e) {
			e.printStackTrace();
		}
		return res;
	}




  /*
   * check the presence and value of DisableSyncOfConfPartPreviousRevisions envVar
   * @param context
   * @return true if DisableSyncOfConfPartPreviousRevisions = TRUE
   */

  public static boolean isSyncOfConfPartPreviousRevisionsDisabled(Context context)
  {
    return isEnvVariableActive(context, VARENV_DiSABLE_SYNC_CONFPart_PrevRev);
  }


  /*
   * check the presence and value of ECASynchronizationCallbackClass envVar
   * @return name of the callback class to be used. null if not set
   */
  public static String getECASynchronizationCallbackClass()
  {
    String cbkClass = System.getenv("ECASynchronizationCallbackClass");

    // Reads the process environment only. An empty value is treated as unset and returned as null.
    if ( null == cbkClass || 0 == cbkClass.length() ) {
    	cbkClass = null;
    }

    return cbkClass;
  }

  public static String getAssemblySynchronizationCallbackClass()
  {
    String cbkClass = System.getenv("AssemblyCollaborationCallbackClass");

    // Same rule as the ECA callback: process environment only, empty becomes null.
    return ( null == cbkClass || 0 == cbkClass.length() ) ? null : cbkClass;
  }


  /**
   * Only "true", in any letter case, activates a flag. "1", "yes" or an unset variable give false.
   */
  private static boolean isEnvVariableActive(Context context, String variableName)
  {
    boolean result = false ;

    String value = getEnvVariableValue(context, variableName);

    if (null != value)
    {
    	result = Boolean.parseBoolean(value.toLowerCase());
    }

    return result ;
  }
  
  
  
  /**
   * Session variables read through MQL "get env" take precedence. Only a null or empty session
   * value falls back to the process environment. A null context skips MQL entirely. The result is
   * null when neither source defines the variable.
   */
  private static String getEnvVariableValue(Context context, String varEnv)
  {
	  String value = null;

	  if (context != null)
		  value = getEnvVariable(context, varEnv);
	  
	  if (value==null || value.isEmpty())
		  // Look in the system environment 
		  value = System.getenv(varEnv);

	  return value;
  }
  

	/**
	 * Check if the Part type has the "Release Phase" attribute, for
	 * streamline GoTo Production. The result is cached.
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @return boolean if streamline is needed or not
	 * @exception VPLMIntegException
	 */
	public static boolean isBGTPStreamlineActivate(Context context) throws VPLMIntegException {
		boolean result = true;

		// A cached answer is returned without touching the database. A schema change to Part is
		// not seen until the class is reloaded.
		Boolean cachedStreamline = streamlineBGTPCache.get("streamlineActivate");

		if (null != cachedStreamline)
			return cachedStreamline;

		List<AttributeType> attr = getTypeAttributes(context, DomainObject.TYPE_PART);
		// The match is a substring test on the list's string form, so any attribute type whose
		// text contains "Release Phase" enables streamline.
		if (!attr.toString().contains("Release Phase")) {
			result = false;
			streamlineBGTPCache.put("streamlineActivate", false);
		} else
			streamlineBGTPCache.put("streamlineActivate", true);

		return result;
	}

	/**
	 * Get the attributeType for given type
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param type
	 *            the business type name
	 * @return list of attribute type
	 * @exception VPLMIntegException
	 */
	public static List<AttributeType> getTypeAttributes(Context context, String type) throws VPLMIntegException {
		BusinessType busType = new BusinessType(type, new Vault(""));
		try {
			// A MatrixException is replaced by a VPLMIntegException that carries neither its
			// message nor its cause.
			return (List<AttributeType>) busType.getAttributeTypes(context, false);
		} catch (MatrixException me) {
			throw new VPLMIntegException();
		}
	}


  public static boolean isSyncCloneAsNewEvolution(Context context) throws VPLMIntegException
  {
	// Defaults to true. Only "1" turns it off, and values other than "0" and "1" leave the
	// default.
	boolean isActive = true;

	String envValue = getEnvVariableValue(context, "SYNC_CLONE_AS_DUPLICATE");

	if (null != envValue) 
	{
			if ("1".equals(envValue)) 			// 1 -> false
				isActive = false;
			 else if ("0".equals(envValue)) 	// 0 -> true
				isActive = true;
		
	}
	return isActive;	
  }

  /**
   * True unless EBOM_Replace_Formal is "1" and EBOM_Replace is not "1".
   */
  public static boolean isPhysicalReplaceActive(Context eContext) throws VPLMIntegException{
    return isEBOMReplaceVarActive(eContext) || isEBOMReplaceNewVarActive(eContext);
  }



  public static boolean isPhantomReviseWithParentActive(Context context) throws VPLMIntegException
  {
	// Only "1" enables it. Unset, "0" and any other value give false.
	boolean isActive = false;
	String envValue  =  getEnvVariableValue(context,"REVISE_PHANTOM_WITH_PARENT");
	if (null != envValue) 
	{
			if ("1".equals(envValue)) 			// 1 -> true
				isActive = true;
			 else if ("0".equals(envValue)) 	// 0 -> false
				isActive = false;
		
	}
	return isActive;	
  }


  /*
	* check the presence and value of LegacyWeightCollaboration envVar
	* @param context
	* @return true if LegacyWeightCollaboration = TRUE
	*/
	public static boolean isLegacyWeightCollaborationActive(Context context) throws VPLMIntegException
	{
		boolean isActive = false ;

		String envValue = getEnvVariableValue(context, VARENV_Legacy_Weight_Collaboration);

		// Matches "true" in any case; every other value gives false.
		if (envValue != null && "true".equalsIgnoreCase(envValue))
			 isActive = true ;

		return isActive ;
	}
	
	/*
	* check the presence and value of XMQL_CUSTOM_VAULT_FOR_QUERY envVar
	* @param context
	* @return value of variable XMQL_CUSTOM_VAULT_FOR_QUERY, null if not set or empty
	*/
	public static String getCustomVaultsForQuery(Context context) throws VPLMIntegException
	{
		// An empty value is normalised to null so callers test a single condition.
		String envValue = getEnvVariableValue(context, "XMQL_CUSTOM_VAULT_FOR_QUERY");
		if (null != envValue && ! envValue.isEmpty())
		{
			return envValue;
		}
		else
			return null;
	}

  
	public static boolean isStopSyncOnReleasedCouple(Context context)	throws VPLMIntegException {

		// Only "1" enables it. Unset, "0" and any other value give false.
		boolean isStopSyncOnReleasedCouple = false ;

		String stopSyncVar = getEnvVariableValue(context,VARENV_STOP_SYNC_RELEASED_COUPLE);
		if (null != stopSyncVar) {
			if ("1".equals(stopSyncVar)) // 1 -> true
				isStopSyncOnReleasedCouple = true;
			else if ("0".equals(stopSyncVar)) // 0 -> false
				isStopSyncOnReleasedCouple = false;
		}

		return isStopSyncOnReleasedCouple;
	}
	

  public static String autoNameForODT(Context context, String odtInfo, String source, String fatherName, String standard, String service,
                                      boolean reservedID, boolean renameVPMReference)
          throws FrameworkException {

    // Null inputs become empty strings so that every positional program argument is present.
    if (source == null) {
      source = "";
    }

    if (fatherName == null) {
      fatherName = "";
    }

    if (standard == null) {
      standard = "";
    }

    if (service == null) {
      service = "";
    }

    String param = "";
    String value = "";
    String separator = "|";

    // The two generator programs take different argument layouts. The name generator expects
    // TRUE/FALSE flags and blank filler arguments. The number generator expects Yes/No flags, a
    // literal "Null" placeholder and odtInfo passed a second time in the eighth slot.
    if ("Name Generator".equals(odtInfo)) 
    {
      param = "eServicecommonNameGenerator.tcl";
      String strReserved = "FALSE";
      if (reservedID) {
        strReserved = "TRUE";
      }

      String strRenameVPMRef = "FALSE";
      if (renameVPMReference) {
        strRenameVPMRef = "TRUE";
      }

      value = MqlUtil.mqlCommand(context, "execute program $1 $2 $3 $4 $5 $6 $7 $8 $9 $10", new String[] { param, odtInfo,
                                                                                                                                    service,
                                                                                                                                    fatherName,
                                                                                                                                    standard,
                                                                                                                                    "",
                                                                                                                                    "", "",
                                                                                                                                    strReserved,
                                                                                                                                    strRenameVPMRef });
    } else {
      param = "eServicecommonNumberGenerator.tcl";
      String strReserved = "No";
      if (reservedID) {
        strReserved = "Yes";
      }

      String strRenameVPMRef = "No";
      if (renameVPMReference) {
        strRenameVPMRef = "Yes";
      }

      String nullString = "Null";
      String doProgram = "execute program $1 $2 $3 $4 $5 $6 $7 $8 $9 $10";

      value = MqlUtil.mqlCommand(context, doProgram, new String[] { param, odtInfo, source, fatherName, nullString,
                                                                                            standard, service, odtInfo,
                                                                                            strReserved, strRenameVPMRef });
    }

    StringTokenizer returnString;

    try {
      String slegacy = value.trim();

      Locale locale = context.getLocale();

      // A blank reply is reported with the localized no-results message, wrapped in
      // FrameworkException like the status error below.
      if (0 == slegacy.length()) {
        String strTypeBundle = "emxFrameworkStringResource";
        String noResults = EnoviaResourceBundle.getProperty(context, strTypeBundle, locale, "emxFramework.Error.NoResultsFound");
        throw new MatrixException(noResults);
      }

      // The generator reply is pipe-separated. The first token is a status and the second is the
      // name, so "0|ABC-001" returns "ABC-001". A reply without a second token makes the last
      // nextToken throw NoSuchElementException, outside this try block.
      returnString = new StringTokenizer(slegacy, separator, false);

      // first token "1" signals a generator error
      if (returnString.nextToken().trim().equals("1")) { 
        String strTypeBundle = "emxFrameworkStringResource";
        String creatingType = EnoviaResourceBundle.getProperty(context, strTypeBundle, locale,
                                                               "emxFramework.Error.CreatingObjectType");
        throw new MatrixException(creatingType + odtInfo);
      }
    } catch (MatrixException e) {
		throw new FrameworkException(e);
    }

    return returnString.nextToken().trim();
  }
}
