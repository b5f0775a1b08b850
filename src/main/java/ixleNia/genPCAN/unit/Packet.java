/*
 * Holds one CAN message: a timestamp, an identifier, a type and the data words. Every constructor
 * ends in the one taking a Date, which replaces null data with an empty array. equals and hashCode
 * cover all four parts, and toString prints them in hex after a formatted date.
 */
package ixleNia.genPCAN.unit;

import java.io.Serializable;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Packet
    implements Serializable {

  /**
   * Fixed serial version, so serialized packets stay readable as long as the field layout is
   * unchanged.
   */
  static final long serialVersionUID = 7866198494819287550L;

  public final Date date;
  public final int id;
  public final int type;
  public final int[] data;

  public Packet (int id, int type, int[] data) {
    this (new Date(), id, type, data);
  }

  public Packet (Packet packet) throws CloneNotSupportedException {
    // The copy gets a fresh timestamp and its own data array, so it equals the original only when
    // both fall in the same millisecond.
    this (new Date(), packet.id, packet.type, packet.data.clone());
  }

  public Packet (Date date, int id, int type, int[] data) {
    this.date = date;
    this.id = id;
    this.type = type;
    if (null == data) {
      this.data = new int[0];
    } else {
      // The given array is kept, not copied, so later changes by the caller show in this packet.
      this.data = data;
    }
  }

  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append("date: ");
    Packet.format(sb, this.date);
    sb.append(" id: 0x");
    sb.append(Integer.toHexString(this.id));
    sb.append(" type: 0x");
    sb.append(Integer.toHexString(this.type));
    final int iLen = this.data.length;
    sb.append(" length: ");
    sb.append(iLen);
    if (iLen > 0) {
      sb.append(" data:");
      for (int i = 0; i < iLen; ++i) {
        sb.append(" 0x");
        sb.append(Integer.toHexString(this.data[i]));
      }
    }
    return sb.toString();
  }

  /**
   * Two packets are equal only when they have the same timestamp, id and type, and the same data
   * values in the same order.
   */
  public boolean equals(final Object obj) {
    if (!(obj instanceof Packet)) {
      return (false);
    }
    final Packet packet = (Packet) obj;
    if (!this.date.equals(packet.date)) {
      return (false);
    }
    if (this.id != packet.id) {
      return (false);
    }
    if (this.type != packet.type) {
      return (false);
    }
    if ((null == this.data) && (null != packet.data)) {
    	return false;
    }
    if ((null != this.data) && (null == packet.data)) {
    	return false;
    }
    if (null != this.data) {
      final int iLen = this.data.length;
      if (iLen != packet.data.length) {
        return (false);
      }
      final int[] aiData2 = packet.data;
      for (int i = 0; i < iLen; ++i) {
        if (this.data[i] != aiData2[i]) {
          return (false);
        }
      }
    }
    return (true);
  }

  /**
   * Equal packets give equal sums, which keeps hashCode consistent with equals; data {1,2} and
   * {2,1} hash alike but are not equal.
   */
  public int hashCode() {
    int i = 0;
    if (null != this.data) {
      final int iLen = this.data.length;
      for (int j = 0; j < iLen; ++j) {
        i += this.data[j];
      }
    }
    return (this.date.hashCode() + this.id + this.type + i);
  }

  private static final SimpleDateFormat mfs_rSimpleDateFormat =
          new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss.SSSZ");
  private static final FieldPosition mfs_rFieldPosition
          = new FieldPosition( SimpleDateFormat.YEAR_FIELD );

  /**
   * SimpleDateFormat keeps internal state while formatting, so the shared formatter and field
   * position are used only under this lock.
   */
  private static synchronized void format(final StringBuffer sb, final Date date) {
    mfs_rSimpleDateFormat.format(date, sb, mfs_rFieldPosition);
  }

}
