package tr.veldara.sandikkaya.tahir.paillier;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * Holds n and g, and n^2, the modulus of the cipher texts.
 */
public class PaillierPublicKey implements Serializable {

  private static final long serialVersionUID = 3061926154079435217L;

  private final BigInteger n;
  private final BigInteger n2;
  private final BigInteger g;

  /**
   * Package-private, so code outside this package cannot build keys directly.
   */
  PaillierPublicKey(BigInteger _n, BigInteger _g) {
    n = _n;
    n2 = _n.pow(2);
    g = _g;
  }

  public BigInteger getN() {
    return n;
  }

  public BigInteger getN2() {
    return n2;
  }

  public BigInteger getG() {
    return g;
  }
}
