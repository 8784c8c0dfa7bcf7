/*
 * Exposes a PLMxReferenceEntity as an IPLMActionIdentifier by forwarding getPLMIdentifier to it;
 * the constructor accepts a null reference without checks, and that case yields a null identifier
 * rather than an exception.
 */
package com.calnera.vplmintegrationitf.impl;

import com.lanvebex.vplm.data.interfaces.IPLMActionIdentifier;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;

/**
 * class that implements IPLMActionIdentifier
 * 
 *
 */
public class PLMActionIdentifierReferenceAdapter implements IPLMActionIdentifier
{
  private final PLMxReferenceEntity reference;

  public PLMActionIdentifierReferenceAdapter(PLMxReferenceEntity pReference) {
    reference = pReference;
  }

  @Override
  public String getPLMIdentifier() {
    return (null != reference) ? reference.getPLMIdentifier() : null;
  }


}
