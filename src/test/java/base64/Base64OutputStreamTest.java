package base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class Base64OutputStreamTest {

  private static byte[] run(int flags, byte[] input) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Base64OutputStream stream = new Base64OutputStream(out, flags);
    stream.write(input, 0, input.length);
    stream.close();
    return out.toByteArray();
  }

  @Test
  public void encodesWithPaddingAndDecodesBack() throws IOException {
    byte[] text = "any carnal pleas".getBytes(StandardCharsets.US_ASCII);
    byte[] encoded = run(1, text);
    assertEquals("YW55IGNhcm5hbCBwbGVhcw==", new String(encoded, StandardCharsets.US_ASCII));
    assertArrayEquals(text, run(0, encoded));
    // whitespace between groups is skipped when decoding
    assertArrayEquals("ab".getBytes(StandardCharsets.US_ASCII),
        run(0, "Y W\nI=".getBytes(StandardCharsets.US_ASCII)));
  }

  @Test
  public void breaksEncodedLinesAt76Characters() throws IOException {
    byte[] encoded = run(1 | 8, new byte[60]);
    String s = new String(encoded, StandardCharsets.US_ASCII);
    assertEquals('\n', s.charAt(76));
    assertEquals(81, s.length());
  }

  @Test
  public void rejectsBadOrTruncatedInput() throws IOException {
    try {
      run(0, "YW*=".getBytes(StandardCharsets.US_ASCII));
      fail();
    } catch (IOException expected) {
      assertEquals("Invalid character in Base64 data.", expected.getMessage());
    }
    try {
      run(0, "YW5".getBytes(StandardCharsets.US_ASCII));
      fail();
    } catch (IOException expected) {
      assertEquals("Base64 input not properly padded.", expected.getMessage());
    }
  }
}
