// Stand-in for the ENOVIA change management of the host: not the product, a plain in-memory replacement.
package com.lanvebex.vplm.modeler.chg.implementation;

import com.calnera.apps.unresolvedebom.UEBOMChangeEventsReader;

/** The VPLM realm reads the change events the same way as the MATRIX realm: from the history of the originator. */
public class VPLMChangeEventsReader extends UEBOMChangeEventsReader {
}
