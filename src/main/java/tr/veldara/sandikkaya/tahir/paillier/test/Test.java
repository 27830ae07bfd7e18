package tr.veldara.sandikkaya.tahir.paillier.test;

import java.math.BigInteger;

import tr.veldara.sandikkaya.tahir.paillier.Paillier;
import tr.veldara.sandikkaya.tahir.paillier.PaillierPrivateKey;
import tr.veldara.sandikkaya.tahir.paillier.PaillierPublicKey;

public class Test {

  public static void main(String[] args) {

    // Generate a key pair: public <n,g>, private <l,u>
    PaillierPrivateKey decKey = Paillier.generateKeyPair();
    PaillierPublicKey encKey = decKey.getPublicKey();

    // Let's create 2 messages
    BigInteger a = new BigInteger("12");
    BigInteger b = new BigInteger("5");
    System.out.format("Message is : %s\n", a);
    System.out.format("Message is : %s\n", b);

    // Let's encrypt these messages to the cipher text
    BigInteger c = Paillier.encrypt(a, encKey);
    BigInteger d = Paillier.encrypt(b, encKey);
    System.out.format("Encryption : %s\n", c);
    System.out.format("Encryption : %s\n", d);

    // Let's modify the cipher text of a by adding 3
    BigInteger e  = Paillier.modify(c,3, encKey);
    // Let's decrypt e, the decrypted text should be 15
    System.out.format("Decryption : %s\n", Paillier.decrypt(e, decKey) );

    // Let's make homomorphic addition over c and d, result should be 17
    BigInteger f  = Paillier.add(c, d, encKey);
    // Sums wrap mod n. 15 and 17 are far below n, so they print unchanged.
    System.out.format("Decryption : %s\n", Paillier.decrypt(f, decKey) );

    // Let's encode "Marlo" string to Integer, encrypt it with Public Key, and then decrypt it with Private key
    BigInteger g  = Paillier.encode("Marlo");
    // "Marlo" encodes to 5 bytes (40 bits), well below n, so decode restores the string.
    BigInteger h  = Paillier.encrypt(g, encKey);
    BigInteger i  = Paillier.decrypt(h, decKey);
    // Originalde hali bu, ☺
    System.out.format("Decryption : %s\n", Paillier.decode(i) );
  }
}
