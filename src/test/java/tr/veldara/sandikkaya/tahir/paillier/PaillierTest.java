/*
 * Checks the Paillier helpers against one key pair that every test shares. The tests cover the
 * key's shape, randomized encryption, and adding to or combining cipher texts with wraparound mod
 * n. They also cover string encoding, a private key surviving Java serialization, and the demo
 * program's printed output. Every test reads the static fields that makeKey fills in, so it relies
 * on @BeforeClass running first.
 */
package tr.veldara.sandikkaya.tahir.paillier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

import org.junit.BeforeClass;
import org.junit.Test;

public class PaillierTest {

  private static PaillierPrivateKey decKey;
  private static PaillierPublicKey encKey;
  private static BigInteger n;

  /**
   * Runs once before any test, so all tests use the same n, public key and private key.
   */
  @BeforeClass
  public static void makeKey() {
    decKey = Paillier.generateKeyPair();
    encKey = decKey.getPublicKey();
    n = encKey.getN();
  }

  private static BigInteger big(long v) {
    return BigInteger.valueOf(v);
  }

  @Test
  public void generatesKeyPair() {
    assertTrue(n.bitLength() >= 2047 && n.bitLength() <= 2048);
    // The expected public key has g equal to n + 1 and n2 equal to n squared.
    assertEquals(n.add(BigInteger.ONE), encKey.getG());
    assertEquals(n.multiply(n), encKey.getN2());
  }

  @Test
  public void encryptsSameNumberDifferentlyAndDecryptsBoth() {
    BigInteger c1 = Paillier.encrypt(big(42), encKey);
    BigInteger c2 = Paillier.encrypt(big(42), encKey);
    // Two encryptions of 42 must differ, so encrypt has to randomize, and both must still decrypt
    // to 42.
    assertNotEquals(c1, c2);
    assertEquals(big(42), Paillier.decrypt(c1, decKey));
    assertEquals(big(42), Paillier.decrypt(c2, decKey));
  }

  @Test
  public void modifiesByDeltaModN() {
    BigInteger c = Paillier.encrypt(big(12), encKey);
    assertEquals(big(15), Paillier.decrypt(Paillier.modify(c, 3, encKey), decKey));
    // Deltas wrap mod n: 12 + (-20) = -8, which decrypts as n - 8.
    assertEquals(n.subtract(big(8)), Paillier.decrypt(Paillier.modify(c, -20, encKey), decKey));
    BigInteger top = Paillier.encrypt(n.subtract(BigInteger.ONE), encKey);
    // (n - 1) + 2 = n + 1, which reduces to 1 mod n.
    assertEquals(big(1), Paillier.decrypt(Paillier.modify(top, 2, encKey), decKey));
  }

  @Test
  public void addsCipherTextsModN() {
    BigInteger c1 = Paillier.encrypt(big(12), encKey);
    BigInteger c2 = Paillier.encrypt(big(5), encKey);
    assertEquals(big(17), Paillier.decrypt(Paillier.add(c1, c2, encKey), decKey));
    BigInteger top = Paillier.encrypt(n.subtract(BigInteger.ONE), encKey);
    // (n - 1) + 5 = n + 4, which reduces to 4 mod n.
    assertEquals(big(4), Paillier.decrypt(Paillier.add(top, c2, encKey), decKey));
  }

  @Test
  public void encodesStringThroughEncryption() {
    BigInteger m = Paillier.encode("Marlo");
    assertEquals("Marlo", Paillier.decode(m));
    BigInteger c = Paillier.encrypt(m, encKey);
    assertEquals("Marlo", Paillier.decode(Paillier.decrypt(c, decKey)));
    // A non-ASCII letter checks that encode and decode round-trip more than plain ASCII.
    BigInteger accented = Paillier.encode("Émile");
    assertEquals("Émile", Paillier.decode(Paillier.decrypt(Paillier.encrypt(accented, encKey), decKey)));
  }

  @Test
  public void serializedKeyStillDecrypts() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      // Only the deserialized copy is used below, so its serialized form alone must be enough to
      // both encrypt and decrypt.
      out.writeObject(decKey);
    }
    PaillierPrivateKey read;
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
      read = (PaillierPrivateKey) in.readObject();
    }
    BigInteger c = Paillier.encrypt(big(99), read.getPublicKey());
    assertEquals(big(99), Paillier.decrypt(c, read));
  }

  @Test
  public void programPrintsDecryptions() {
    // The buffer replaces System.out, and the finally block restores it even if main throws.
    PrintStream old = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true));
    try {
      tr.veldara.sandikkaya.tahir.paillier.test.Test.main(new String[0]);
    } finally {
      System.setOut(old);
    }
    // split drops the trailing empty string after the last newline, so seven printed lines give
    // length 7.
    String[] lines = bytes.toString().split("\n");
    assertEquals(7, lines.length);
    assertEquals("Message is : 12", lines[0]);
    assertEquals("Message is : 5", lines[1]);
    // Cipher texts are random, so only their digits-only form is checked.
    assertTrue(lines[2].matches("Encryption : \\d+"));
    assertTrue(lines[3].matches("Encryption : \\d+"));
    assertEquals("Decryption : 15", lines[4]);
    assertEquals("Decryption : 17", lines[5]);
    assertEquals("Decryption : Marlo", lines[6]);
  }
}
