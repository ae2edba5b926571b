package com.google.yj_zxing.aztec;

import a.b.a.g_2;
import a.b.a.w_2;
import a.b.a.x.c.a_2;
import a.b.a.x.c.c;
import a.b.a.z.b;

import androidx.annotation.Keep;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Renders an Aztec code as a {@link b}.
 *
 */
@Keep
 public final class AztecWriterZb implements w_2 {

  private static final Charset DEFAULT_CHARSET = Charset.forName("ISO-8859-1");
  /**
   * Encode the contents to Aztec code.
   *
   * @param contents The contents to encode.
   * @param format The format to encode the contents to. Only a.b.a.a_2.AZTEC is accepted.
   * @param width The preferred width in pixels.
   * @param height The preferred height in pixels.
   * @return The generated image.
   */
  @Override
  public b encode(String contents, a.b.a.a_2 format, int width, int height) {
    return encode(contents, format, width, height, null);
  }

  @Override
  public b encode(String contents,
                                  a.b.a.a_2 format,
                                  int width,
                                  int height,
                                  Map<g_2,?> hints) {
    // These defaults apply when hints are absent: ISO-8859-1, 33 percent error correction, and
    // layers 0 passed to c.a unchanged.
    Charset charset = DEFAULT_CHARSET;
    int eccPercent = 33;
    int layers = 0;
    if (hints != null) {
      // Hint values are read through toString, so both Integer and String values work. A
      // non-numeric value throws NumberFormatException, and an unknown charset name makes
      // Charset.forName throw.
      if (hints.containsKey(g_2.CHARACTER_SET)) {
        charset = Charset.forName(hints.get(g_2.CHARACTER_SET).toString());
      }
      if (hints.containsKey(g_2.ERROR_CORRECTION)) {
        eccPercent = Integer.parseInt(hints.get(g_2.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(g_2.AZTEC_LAYERS)) {
        layers = Integer.parseInt(hints.get(g_2.AZTEC_LAYERS).toString());
      }
    }
    return encode(contents, format, width, height, charset, eccPercent, layers);
  }

  private static b encode(String contents,
                                          a.b.a.a_2 format,
                                          int width,
                                          int height,
                                          Charset charset,
                                          int eccPercent,
                                          int layers) {
    // Any other format is rejected before any encoding work starts.
    if (format != a.b.a.a_2.AZTEC) {
      throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
    }

    a_2 aztec = c.a(contents.getBytes(charset), eccPercent, layers);
    return renderResult(aztec, width, height);
  }

  /**
   * The output is never smaller than the code matrix. Requested sizes below it, including 0 or
   * negative, give a 1:1 render with no padding.
   */
  private static b renderResult(a_2 code, int width, int height) {
    b input = code.c();
    if (input == null) {
      throw new  IllegalStateException();
    }
    int inputWidth = input.h();
    int inputHeight = input.e();
    int outputWidth = Math.max(width, inputWidth);
    int outputHeight = Math.max(height, inputHeight);

    // The scale is a whole number, and the leftover space is split as centring padding. Example: a
    // 23x23 code with 100x80 requested gives multiple min(4, 3) = 3, left padding (100 - 69) / 2 =
    // 15 and top padding (80 - 69) / 2 = 5.
    int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
    int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
    int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

    b output = new b(outputWidth, outputHeight);

    for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
      // Write the contents of this row of the barcode
      for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
        if (input.b(inputX, inputY)) {
          // Each set module becomes a multiple-by-multiple block of set bits.
          output.a(outputX, outputY, multiple, multiple);
        }
      }
    }
    return output;
  }

}
