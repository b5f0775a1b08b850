package ixleNia.genPCAN.unit.BuR;

import java.io.Serializable;

/**
 * Class containing CAN properties common to all nodes.
 */
public class NodeProperty implements Serializable
{
  // Parameters

  //     - node ID (7 bit)
  public final int mf_iID;


  // Constructor

  public NodeProperty(int iAddr)
  {
    mf_iID = iAddr;
  }

  // Accessing

  public String toString()
  {
    StringBuffer strbuf;

    strbuf = new StringBuffer();

    strbuf.append("id=");
    strbuf.append(mf_iID);

    return strbuf.toString();
  }

}
