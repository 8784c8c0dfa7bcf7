// Stand-in for the VPLM collaboration of the host: not the product, a plain in-memory replacement.
package com.calnera.vplmintegration.util;

import com.calnera.vplmintegrationitf.itf.IVPLMSyncDictionaryUtilities;
import com.calnera.vplmintegrationitf.util.VPLMIntegrationConstants;

import java.util.Arrays;
import java.util.List;

import matrix.db.BusinessType;
import matrix.db.Vault;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * For a type with a modeler: its modeler, its physical format (the type), its application (VPLM)
 * and its core type (the root of its parents). Null for any other name.
 */
public class VPLMxIntegDictionaryUtilities implements IVPLMSyncDictionaryUtilities {
	public List<String> getDicoModelerTypeAndCoreType(String dictionaryName) {
		String modeler = VPLMIntegrationConstants.staticTypeModelerMapping.get(dictionaryName);
		if (modeler == null) return null;
		String core = dictionaryName;
		try {
			for (StringList parents = new BusinessType(core, new Vault("")).getParents(null); !parents.isEmpty(); parents = new BusinessType(core, new Vault("")).getParents(null)) {
				core = parents.get(0);
			}
		} catch (MatrixException e) {
			return null;
		}
		return Arrays.asList(modeler, dictionaryName, VPLMIntegrationConstants.APPLICATION_VPLM, core);
	}
}
