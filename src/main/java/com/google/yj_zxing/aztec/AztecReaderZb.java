package com.google.yj_zxing.aztec;

import a.b.a.c;
import a.b.a.e_2;
import a.b.a.h_2;
import a.b.a.m_2;
import a.b.a.q_2;
import a.b.a.r_2;
import a.b.a.s_2;
import a.b.a.t_2;
import a.b.a.u_2;
import a.b.a.x.b.a_2;
import a.b.a.z.b;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

/**
 * This implementation can detect and decode Aztec codes in an image.
 *
 */
@Keep
 public final class AztecReaderZb implements q_2 {

  /**
   * Locates and decodes an Aztec code in an image.
   *
   * @return the result decoded from the Aztec code
   * @throws m_2 if an Aztec code cannot be found
   * @throws h_2 if an Aztec code cannot be decoded
   */
  @Override
  public r_2 decode(c image) throws m_2, h_2 {
    return decode(image, null);
  }

  /**
   * Tries a(false) first, and a(true) only if that gave no decoder result. If both attempts fail,
   * the exception from the first attempt is rethrown instead of the retry's.
   */
  @Override
  public r_2 decode(c image, Map<e_2,?> hints)
      throws m_2, h_2 {
    b matrix = image.a();
    a.b.a.z.e_2 decoderResult = null;
    t_2[] points = null;
    m_2 notFoundException = null;
    h_2 formatException = null;
    try {
      a_2 detector = new a_2(matrix);
      try {
        AztecDetectorResultZb detectorResult = detector.a(false);
        points = detectorResult.getPoints();
        a.b.a.x.a.a_2 decoder = new a.b.a.x.a.a_2();
        decoderResult = decoder.a(detectorResult);
      } catch (m_2 e) {
        notFoundException = e;
      } catch (h_2 e) {
        formatException = e;
      }
      if (decoderResult == null) {
        // Retry detection in the other mode
        AztecDetectorResultZb detectorResult = detector.a(true);
        points = detectorResult.getPoints();
        a.b.a.x.a.a_2 decoder = new a.b.a.x.a.a_2();
        decoderResult = decoder.a(detectorResult);
      }
    } catch (m_2 | h_2 e) {
      if (notFoundException != null) {
        throw notFoundException;
      }
      if (formatException != null) {
        throw formatException;
      }
      throw e;
    }
    // The points reported here come from whichever attempt produced decoderResult.
    if (hints != null) {
      u_2 rpcb = (u_2) hints.get(e_2.NEED_RESULT_POINT_CALLBACK);
      if (rpcb != null) {
        for (t_2 point : points) {
          rpcb.a(point);
        }
      }
    }

    r_2 result = new r_2(decoderResult.j(),
        decoderResult.g(), decoderResult.e(), points, a.b.a.a_2.AZTEC, System.currentTimeMillis());
    List<byte[]> byteSegments = decoderResult.a();
    // Optional metadata is attached only when the decoder supplied it.
    if (byteSegments != null) {
      result.a(s_2.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.b();
    if (ecLevel != null) {
      result.a(s_2.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

  /**
   * No state is kept between calls, so there is nothing to clear.
   */
  @Override
  public void reset() {
    // do nothing
  }

}
