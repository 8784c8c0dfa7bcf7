/*
 * Joins the shared post-processing bridge with IVPLMSynchronizerExtension and adds no members.
 */
package com.calnera.vplmintegrationitf.impl;

import com.calnera.vplmintegrationitf.itf.IVPLMSynchronizerExtension;

public abstract class VPLMIntegExtensionSynchronizerAdapterVPM extends VPLMIntegExtensionSynchronizerAdapter implements IVPLMSynchronizerExtension
{

}
