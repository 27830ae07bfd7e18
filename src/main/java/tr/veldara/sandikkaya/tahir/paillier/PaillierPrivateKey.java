/*
 * Holds the Paillier private values l and u with their public key, and forwards n, n2 and g
 * lookups to that key so decryption needs only this object.
 */
package tr.veldara.sandikkaya.tahir.paillier;

import java.io.Serializable;
import java.math.BigInteger;

public class PaillierPrivateKey implements Serializable {

  private static final long serialVersionUID = 814342048468379288L;

  /**
   * generateKeyPair sets l to lcm(p-1, q-1) and u to the inverse mod n of (g^l mod n^2 - 1) / n.
   */
  private final BigInteger l;
  private final BigInteger u;
  private final PaillierPublicKey e;

  PaillierPrivateKey(BigInteger _l, BigInteger _u, PaillierPublicKey _e) {
    l = _l;
    u = _u;
    e = _e;
  }

  public BigInteger getL() {
    return l;
  }

  public BigInteger getU() {
    return u;
  }

  public PaillierPublicKey getPublicKey() {
    return e;
  }

  public BigInteger getN() {
    return e.getN();
  }

  public BigInteger getN2() {
    return e.getN2();
  }

  public BigInteger getG() {
    return e.getG();
  }
}
