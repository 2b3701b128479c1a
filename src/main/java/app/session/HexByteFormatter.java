package app.session;

import kotlin.jvm.functions.Function1;

/** Formats a byte as two hex digits, for joining into a MAC-like id; both kinds format alike. */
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
  public final Object invoke(Object value) {
    return String.format("%02X", (Byte) value);
  }
}
