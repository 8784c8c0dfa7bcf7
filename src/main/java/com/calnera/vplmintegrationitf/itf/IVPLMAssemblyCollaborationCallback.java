package com.calnera.vplmintegrationitf.itf;

import com.lanvebex.vplmintegration.sdk.VPLMIntegException;

import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * This interface is used, for custom purpose, to exclude instances from Clone operations
 * One insteance can be excluded, to avoid cloning it (positive list) or, to not clone all except few instances (negative list)
 */
public interface IVPLMAssemblyCollaborationCallback 
{
	/**
	 * The method returns void. Results are added to excludedInstanceIds, so the caller must pass a
	 * mutable set.
	 */
	public void fetchInstancesToExcludeFromClone(Context context, Set<String> inputInstanceIds, Set<String> excludedInstanceIds) throws MatrixException, VPLMIntegException;	
	
}
