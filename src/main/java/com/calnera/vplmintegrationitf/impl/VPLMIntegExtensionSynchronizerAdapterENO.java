/*
 * Joins the shared post-processing bridge with IMatrixSynchronizerExtension and adds no members.
 */
package com.calnera.vplmintegrationitf.impl;

import com.calnera.vplmintegrationitf.itf.IMatrixSynchronizerExtension;

public abstract class VPLMIntegExtensionSynchronizerAdapterENO extends VPLMIntegExtensionSynchronizerAdapter implements IMatrixSynchronizerExtension
{

}
