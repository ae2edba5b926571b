package com.google.yj_zxing.aztec;

import a.b.a.t_2;
import a.b.a.z.b;
import a.b.a.z.g_2;

import androidx.annotation.Keep;

/**
 * <p>Extends {@link g_2} with more information specific to the Aztec format,
 * like the number of layers and whether it's compact.</p>
 */
@Keep
 public final class AztecDetectorResultZb extends g_2 {

  /**
   * Stored as given, with no range checks. The reader hands this whole object to its decoder.
   */
  private final boolean compact;
  private final int nbDatablocks;
  private final int nbLayers;

  public AztecDetectorResultZb(b bits, t_2[] points,
                               boolean compact, int nbDatablocks, int nbLayers) {
    super(bits, points);
    this.compact = compact;
    this.nbDatablocks = nbDatablocks;
    this.nbLayers = nbLayers;
  }

  public int getNbLayers() {
    return nbLayers;
  }

  public int getNbDatablocks() {
    return nbDatablocks;
  }

  public boolean isCompact() {
    return compact;
  }

}
