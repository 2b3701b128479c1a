package app.session;

import java.util.Arrays;
import kotlin.jvm.functions.Function1;

/** One-argument hex formatter; the two lambdas used the same logic. */
public final class HexByteFormatter implements Function1 {
  public final int kind;

  public HexByteFormatter(int kind) {
    this.kind = kind;
  }

  /**
   * Both kinds give the same two-digit uppercase hex. For example, byte 10 gives "0A" and byte -1
   * gives "FF".
   */
  @Override
  public final Object invoke(Object obj) {
    switch (this.kind) {
      case 0:
        return String.format("%02X", Arrays.copyOf(new Object[] {((Byte) obj).byteValue()}, 1));
      default:
        return String.format("%02X", Arrays.copyOf(new Object[] {((Byte) obj).byteValue()}, 1));
    }
  }
}
