package com.calnera.vplmintegrationitf.itf;

import java.util.List;

/**
 * This interface is deprecated and not necessary anymore.
 */
@Deprecated
public interface IVPLMSyncDictionaryUtilities {
	/**
	 * This callback gives the creator name (from a dictionary support for community  ...) 
	 * 
	 * @param iDictionaryName - the name of the dictionary 
	 * @return collection of the following information : 
	 * <BR> Modler type, Gateway type/Physical format,  Possible Application,  Cores to be linked
	   <BR> If the method returns null, then the link will not be created. 
	 */
	@Deprecated
	public List<String> getDicoModelerTypeAndCoreType(String iDictionaryName);
}
