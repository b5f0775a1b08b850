package ixleNia.genPCAN.unit.BuR.control;

import ixleNia.genPCAN.unit.Core;

/**
 * Node addressing all nodes at once (node ID 0).
 */
class AllNode extends Node
{
  // Constructor

  //   Note: the superclass constructor will test for a correct
  //         core unit reference and throw a `NodeException' if
  //         `null' is discovered.

  AllNode(Core cuNode)
    throws NodeException
  { super(cuNode,0);
  }

}
