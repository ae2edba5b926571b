package com.google.yj_zxing.aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.common.BitMatrix;

import androidx.annotation.Keep;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Renders an Aztec code as a {@link BitMatrix}.
 *
 */
@Keep
 public final class AztecWriterZb implements Writer {

  private static final Charset DEFAULT_CHARSET = Charset.forName("ISO-8859-1");
  /**
   * Encode the contents to Aztec code.
   *
   * @param contents The contents to encode.
   * @param format The format to encode the contents to. Only BarcodeFormat.AZTEC is accepted.
   * @param width The preferred width in pixels.
   * @param height The preferred height in pixels.
   * @return The generated image.
   */
  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents,
                                  BarcodeFormat format,
                                  int width,
                                  int height,
                                  Map<EncodeHintType,?> hints) {
    // These defaults apply when hints are absent: ISO-8859-1, 33 percent error correction, and
    // layers 0 passed to Encoder.encode unchanged.
    Charset charset = DEFAULT_CHARSET;
    int eccPercent = 33;
    int layers = 0;
    if (hints != null) {
      // Hint values are read through toString, so both Integer and String values work. A
      // non-numeric value throws NumberFormatException, and an unknown charset name makes
      // Charset.forName throw.
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
        layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
      }
    }
    return encode(contents, format, width, height, charset, eccPercent, layers);
  }

  private static BitMatrix encode(String contents,
                                          BarcodeFormat format,
                                          int width,
                                          int height,
                                          Charset charset,
                                          int eccPercent,
                                          int layers) {
    // Any other format is rejected before any encoding work starts.
    if (format != BarcodeFormat.AZTEC) {
      throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
    }

    AztecCode aztec = Encoder.encode(contents.getBytes(charset), eccPercent, layers);
    return renderResult(aztec, width, height);
  }

  /**
   * The output is never smaller than the code matrix. Requested sizes below it, including 0 or
   * negative, give a 1:1 render with no padding.
   */
  private static BitMatrix renderResult(AztecCode code, int width, int height) {
    BitMatrix input = code.getMatrix();
    if (input == null) {
      throw new  IllegalStateException();
    }
    int inputWidth = input.getWidth();
    int inputHeight = input.getHeight();
    int outputWidth = Math.max(width, inputWidth);
    int outputHeight = Math.max(height, inputHeight);

    // The scale is a whole number, and the leftover space is split as centring padding. Example: a
    // 23x23 code with 100x80 requested gives multiple min(4, 3) = 3, left padding (100 - 69) / 2 =
    // 15 and top padding (80 - 69) / 2 = 5.
    int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
    int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
    int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

    BitMatrix output = new BitMatrix(outputWidth, outputHeight);

    for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
      // Write the contents of this row of the barcode
      for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
        if (input.get(inputX, inputY)) {
          // Each set module becomes a multiple-by-multiple block of set bits.
          output.setRegion(outputX, outputY, multiple, multiple);
        }
      }
    }
    return output;
  }

}
