/*
 * Declares no members; it is the common supertype that IMatrixSynchronizerExtension extends.
 */
package com.calnera.vplmintegrationitf.itf;

public interface ISynchronizerExtensionBase 
{
}
