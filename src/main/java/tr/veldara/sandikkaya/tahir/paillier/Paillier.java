package tr.veldara.sandikkaya.tahir.paillier;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Paillier cryptosystem with n = p*q and g = n+1. Ciphertexts live mod n^2 and plaintexts come
 * back mod n.
 */
public final class Paillier {

  /**
   * Each prime has 1024 bits, so n is about 2048 bits and n^2 about 4096.
   */
  private static final int PRIME_BITS = 1024;

  private static final SecureRandom RANDOM = new SecureRandom();
  
  /**
   * Generate a key using default parameters
   * @return a PaillierPrivateKey a key
   */
  public static PaillierPrivateKey generateKeyPair() {
    BigInteger p = BigInteger.probablePrime(PRIME_BITS, RANDOM);
    BigInteger q;
    do {
      q = BigInteger.probablePrime(PRIME_BITS, RANDOM);
    } while (q.equals(p));

    BigInteger n = q.multiply(p);
    BigInteger n2 = n.pow(2);
    BigInteger pMinusOne = p.subtract(BigInteger.ONE);
    BigInteger qMinusOne = q.subtract(BigInteger.ONE);
    // l = lcm(p-1, q-1), dividing by the gcd before multiplying. Example: p=5, q=7 gives
    // gcd(4,6)=2 and l=4/2*6=12.
    BigInteger l = pMinusOne.divide(pMinusOne.gcd(qMinusOne)).multiply(qMinusOne);
    BigInteger g = n.add(BigInteger.ONE);
    // With g = n+1, g^l mod n^2 equals 1 + l*n, so u = l^-1 mod n. Example: n=35, l=12 gives 421,
    // then L=12 and u=3.
    BigInteger u = g.modPow(l, n2).subtract(BigInteger.ONE).divide(n).modInverse(n);
    PaillierPublicKey e = new PaillierPublicKey(n, g);
    return new PaillierPrivateKey(l,u,e);
  }

  /**
   * Compute an encryption for a message m; r is chosen at random,
   * so the same message yields a different cipher text each time
   *
   * @param m message to be encrypted
   * @param encKey public key to be used for encryption
   * @return a cipher text for message m
   */
  public static BigInteger encrypt(BigInteger m, PaillierPublicKey encKey) {
      BigInteger n = encKey.getN();
      BigInteger n2 = encKey.getN2();
      BigInteger g = encKey.getG();
      BigInteger r = randomUnit(n);
      return g.modPow(m, n2)
              .multiply(r.modPow(n, n2))
              .mod(n2);
  }

  /**
   * Rejection sampling retries until r is in [1, n-1] and coprime to n. A draw of n.bitLength()
   * bits falls below n at least half the time.
   */
  private static BigInteger randomUnit(BigInteger n) {
    BigInteger r;
    do {
      r = new BigInteger(n.bitLength(), RANDOM);
    } while (r.signum() <= 0 || r.compareTo(n) >= 0 || !r.gcd(n).equals(BigInteger.ONE));
    return r;
  }

  /**
   * Decrypt the cipher text c
   * @param c cipher text
   * @param decKey private key
   * @return plain text
   */
  public static BigInteger decrypt(BigInteger c, PaillierPrivateKey decKey) {
    // The division by n is exact because c^l is 1 mod n for ciphertexts from encrypt. The result
    // is in [0, n).
    BigInteger n = decKey.getN();
    BigInteger n2 = decKey.getN2();
    BigInteger l = decKey.getL();
    BigInteger u = decKey.getU();
    // return L(c^l mod n^2) * u mod n
    return c.modPow(l, n2)
            .subtract(BigInteger.ONE)
            .divide(n)
            .multiply(u)
            .mod(n);
  }

  /**
   * Modify cipher text c with delta.
   *
   * @param c cipher text
   * @param delta modification to be applied
   * @param encKey public key to be used for encryption
   * @return modified ciphertext c'
   */
  public static BigInteger modify(BigInteger c, int delta, PaillierPublicKey encKey){
    // A negative delta also works, because g has an inverse mod n^2. The sum wraps mod n.
    BigInteger d  = new BigInteger(Integer.toString(delta));
    BigInteger cd = encrypt(d, encKey);
    return c.multiply(cd).mod(encKey.getN2());
  }

  /**
   * Compute homomorphic addition of ciphertexts c1 and c2
   *
   * @param c1 cipher text for message 1
   * @param c2 cipher text for message 2
   * @param encKey public key whose modulus is used
   * @return cipher text corresponding to m1+m2
   */
  public static BigInteger add(BigInteger c1, BigInteger c2, PaillierPublicKey encKey) {
    // Decrypts to m1+m2 mod n, so both ciphertexts need the same key.
    return c1.multiply(c2).mod(encKey.getN2());
  }

  /**
   * Encode string to BigInteger
   *
   * @param str message to be encoded
   * @return encoded string as BigInteger
   */
  public static BigInteger encode(String str){
    // Uses the platform default charset, which decode must share. Only values in [0, n) decrypt
    // back unchanged. The bytes are read as unsigned, so the value is never negative.
    return new BigInteger(1, str.getBytes());
  }


  /**
   * Decode BigInteger back to String
   *
   * @param big BigInteger to be decoded
   * @return plain text
   */
  public static String decode(BigInteger big){
    // Drop the sign byte that toByteArray adds when the top bit of the first byte is set.
    byte[] bytes = big.toByteArray();
    int start = bytes[0] == 0 ? 1 : 0;
    return new String(bytes, start, bytes.length - start);
  }
}
