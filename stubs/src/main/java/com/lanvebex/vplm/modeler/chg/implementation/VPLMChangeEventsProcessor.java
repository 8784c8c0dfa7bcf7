// Stand-in for the ENOVIA change management of the host: not the product, a plain in-memory replacement.
package com.lanvebex.vplm.modeler.chg.implementation;

import com.calnera.apps.unresolvedebom.UEBOMChangeEventsProcessor;

/** The VPLM realm resolves the mappings the same way as the MATRIX realm. */
public class VPLMChangeEventsProcessor extends UEBOMChangeEventsProcessor {
}
