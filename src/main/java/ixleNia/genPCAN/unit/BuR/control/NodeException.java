package ixleNia.genPCAN.unit.BuR.control;

/**
 * Class for exceptions related to controlling all instrumentation network
 * nodes.
 */
public class NodeException extends RuntimeException
{ public NodeException(String strMessage)
    { super(strMessage);
    }
}
