/*
 * Loads a CAN node configuration from a properties file, checks that it is consistent, and answers
 * lookups for each node by node ID. The constructor reads the file once and parses the node ID
 * list. It then reads the stage count and the height of each stage, and only after that reads each
 * node's settings according to the type under its "<id>.Typ" key, because the temperature and
 * humidity readers check a node's stage against the stage count already set. Each node's property
 * object sits at the same index as its ID, and the per-node getters search the ID array for that
 * index. The loaded Properties object is kept so setEncoderStepsPerMeter can change one value and
 * rewrite the whole file.
 */
package ixleNia.genPCAN.unit.BuR;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;
import java.util.StringTokenizer;

public class CANProperties implements Serializable {

  /**
   * Type codes stored per node in mf_aiType; NODE_TYPE_UNKNOWN is never stored for a configured
   * node and is returned by getNodeType only for an ID not in the list.
   */
  public static final int NODE_TYPE_UNKNOWN     = 0;
  public static final int NODE_TYPE_TEMPERATURE = 1;
  public static final int NODE_TYPE_ENCODER     = 2;
  public static final int NODE_TYPE_HUMIDITY    = 3;

  /**
   * Path given to the constructor; write() overwrites this same file.
   */
  private final String mf_strFile;
  /**
   * All keys read from the file, kept so write() can store them back together with a changed
   * encoder value.
   */
  private final Properties mf_rProperties;

  private final int mf_iNodes;
  /**
   * Parallel to mf_aNodeID: index i holds the property object of node mf_aNodeID[i].
   */
  private final NodeProperty[] mf_aNodeProperty;
  /**
   * Node IDs in the order they appear under "Knoten", each from 1 to 127 and all distinct.
   */
  private final int[] mf_aNodeID;
  private final int mf_iStages;
  /**
   * Parallel to mf_aNodeID, holding one of the NODE_TYPE_ codes for each node.
   */
  private final int[] mf_aiType;
  /**
   * Not final because setEncoderStepsPerMeter replaces it with a new object; it is never null
   * after construction, since the constructor throws when no encoder is declared.
   */
  private EncoderProperty m_rEncoderProperty;
  /**
   * Null when no node has the type "Feuchte".
   */
  private final HumidityProperty mf_rHumidityProperty;

  /**
   * Throws IOException when the file can't be read, NumberFormatException when a numeric value
   * doesn't parse, and IllegalArgumentException for a missing key, an out-of-range value or an
   * inconsistent layout. Construction therefore either fails or yields nodes that all have a known
   * type and exactly one encoder.
   */
  public CANProperties (final String strFile)
    throws
      java.io.IOException,
      java.lang.IllegalArgumentException,
      java.lang.NumberFormatException {
    mf_strFile = strFile;
    final Properties rProperties = read(strFile);
    mf_rProperties = rProperties;

    mf_aNodeID = readNodeIDs(rProperties);
    mf_iNodes = mf_aNodeID.length;
    mf_aNodeProperty = new NodeProperty[mf_iNodes];
    
    // Must be set before the node loop: readTemperatureProperty and readHumidityProperty read
    // mf_iStages to bound a node's stage to 0..mf_iStages-1.
    mf_iStages = getInteger
      ( rProperties, "Ebenen", "Stage count", 0, Integer.MAX_VALUE);
    final int[] aiStageHeight = new int[mf_iStages];
    // Example: with "Ebenen" = 2, the height keys for stage 0 and stage 1 built here must both
    // exist and hold non-negative values; with "Ebenen" = 0, no height key is read.
    for (int i = 0; i < mf_iStages; ++i) {
      aiStageHeight[i] = getInteger
        ( rProperties
        , new StringBuffer()
              .append( "Ebene" )
              .append( '.' )
              .append( i )
              .append( '.' )
              .append( "H\u00f6he" )
              .toString()
        , "Stage height", 0, Integer.MAX_VALUE );
    }

    final int[] aiType = new int[mf_iNodes];
    EncoderProperty rEncoderProperty = null;
    // Indexed by stage, these two arrays catch a second temperature node on the same side of one
    // stage while the nodes are read.
    final TemperatureProperty[] aTemperatureLeft =
            new TemperatureProperty[mf_iStages];
    final TemperatureProperty[] aTemperatureRight =
            new TemperatureProperty[mf_iStages];
    HumidityProperty rHumidityProperty = null;
    for (int i = 0; i < mf_iNodes; ++i) {

      final int iNode = mf_aNodeID[i];

      // For node 5 the key is "5.Typ".
      final String strTypeKey
        = new StringBuffer()
              .append(iNode)
              .append('.')
              .append("Typ")
              .toString();
      
      final String strType = rProperties.getProperty(strTypeKey);
      if (strType == null) {
        throw new IllegalArgumentException ( new StringBuffer()
          .append( "'Node type' missing for #" )
          .append( iNode )
          .append( " ('" )
          .append( strTypeKey )
          .append( "')" )
          .toString () );
      }

      // Type strings are compared exactly, case included; any value other than the three handled
      // here is rejected in the last branch.
      if (strType.equals("Temperatur")) {
        aiType[i] = NODE_TYPE_TEMPERATURE;
        final TemperatureProperty rTemperatureProperty
                = readTemperatureProperty(rProperties, iNode, aiStageHeight);
        // The stage index was already bounded by readTemperatureProperty, so indexing these arrays
        // can't go out of range.
        if (rTemperatureProperty.mf_bLeft) {
          final int iStage = rTemperatureProperty.mf_iStage;
          if (null != aTemperatureLeft[iStage]) {
            throw new IllegalArgumentException(new StringBuffer()
                    .append("Temperature node on the left already defined for stage ")
                    .append(iStage)
                    .toString());
          } else {
            aTemperatureLeft[iStage] = rTemperatureProperty;
          }
        } else {
          final int iStage = rTemperatureProperty.mf_iStage;
          if (null != aTemperatureRight[iStage]) {
            throw new IllegalArgumentException(new StringBuffer()
                    .append("Temperature node on the right already defined for stage ")
                    .append(iStage)
                    .toString());
          } else {
            aTemperatureRight[iStage] = rTemperatureProperty;
          }
        }
        mf_aNodeProperty[i] = rTemperatureProperty;
      } else if (strType.equals("Geber")) {
        // Only one encoder node may exist, because the getEncoder methods read this single object.
        if (rEncoderProperty != null) {
          throw new IllegalArgumentException
            ("Multiple encoders declared");
        }
        aiType[i] = NODE_TYPE_ENCODER;
        rEncoderProperty = readEncoderProperty(rProperties, iNode);
        mf_aNodeProperty[i] = rEncoderProperty;
      } else if (strType.equals("Feuchte")) {
        // Likewise, at most one humidity node may exist.
        if (rHumidityProperty != null) {
          throw new IllegalArgumentException
            ("Multiple humidity nodes declared");
        }
        aiType[i] = NODE_TYPE_HUMIDITY;
        rHumidityProperty = readHumidityProperty(rProperties, iNode);
        mf_aNodeProperty[i] = rHumidityProperty;
      } else {
        throw new IllegalArgumentException(new StringBuffer()
                .append("Unknown node type '")
                .append(strType)
                .append("'")
                .toString());
      }
    }

    // Together with the duplicate check above, this makes the encoder count exactly one; an empty
    // "Knoten" list also ends here.
    if (rEncoderProperty == null) {
      throw new IllegalArgumentException
        ("No encoder declared");
    }

    // The humidity node's stage must also hold a temperature node on the left and one on the
    // right. Example: a humidity node on stage 1 with a left node on stage 1 and a right node only
    // on stage 0 fails this check.
    if (rHumidityProperty != null) {
      final int iStage = rHumidityProperty.mf_iStage;
      boolean bTemperatureLeft = false;
      boolean bTemperatureRight = false;
      for (int i = 0; i < mf_iNodes; ++i) {
        final NodeProperty rNodeProperty = mf_aNodeProperty[i];
        if ((rNodeProperty != null)
            && (rNodeProperty instanceof TemperatureProperty)) {
          final TemperatureProperty rTemperatureProperty
                  = (TemperatureProperty)rNodeProperty;
          if (rTemperatureProperty.mf_iStage == iStage) {
            if (rTemperatureProperty.mf_bLeft) {
              bTemperatureLeft = true;
            } else {
              bTemperatureRight = true;
            }
          }
        }
      }
      if ((bTemperatureLeft && bTemperatureRight) == false) {
        throw new IllegalArgumentException(
                "Humidity sensor must be in between two temperature sensors");
      }
    }

    // The fields are assigned only after every check has passed, from the locals the loop used for
    // duplicate detection.
    mf_aiType = aiType;
    m_rEncoderProperty = rEncoderProperty;
    mf_rHumidityProperty = rHumidityProperty;
  }

  /**
   * Splits "Knoten" on whitespace and parses each token; a non-numeric token throws
   * NumberFormatException. Example: "3 5 3" is rejected at the third token as a duplicate, while
   * "0" or "128" fails the 1 to 127 range check.
   */
  private int[] readNodeIDs (final Properties rProperties) {
    final String strKey = "Knoten";
    final String strNodes = rProperties.getProperty(strKey);
    if (strNodes == null) {
      throw new IllegalArgumentException(new StringBuffer()
              .append("'Node ID's' missing ('")
              .append(strKey)
              .append("')")
              .toString());
    }
    final StringTokenizer rTokenizer = new StringTokenizer(strNodes);
    final int iLength = rTokenizer.countTokens();
    final int[] aNodes = new int[iLength];
    for (int i = 0; i < iLength; ++i) {
      final int iNode = Integer.parseInt(rTokenizer.nextToken());
      checkInteger(iNode, "Node ID", 1, 127);
      // Compares with every ID already stored, so the first repeated ID throws.
      for (int j = 0; j < i; ++j) {
        if (aNodes[j] == iNode) {
          throw new IllegalArgumentException(new StringBuffer()
                  .append("Duplicate node ID (")
                  .append(iNode)
                  .append(")")
                  .toString());
        }
      }
      aNodes[i] = iNode;
    }
    return aNodes;
  }

  /**
   * Reads "<id>.EreignisAbstandInMillisekunden", "<id>.Seite", "<id>.Ebene" and the three
   * "<id>.Kalibration." values, and attaches the height of the node's stage taken from
   * aiStageHeight. It relies on mf_iStages already being set.
   */
  private TemperatureProperty readTemperatureProperty
    (final Properties rProperties, final int iNode, final int[] aiStageHeight) {
    
    // Any int is accepted as the timer value here, negative values included.
    final int iTimerInMilliseconds = getInteger
      ( rProperties
      , new StringBuffer()
            .append( iNode )
            .append( '.' )
            .append( "EreignisAbstandInMillisekunden" )
            .toString()
      , "Timer value", Integer.MIN_VALUE, Integer.MAX_VALUE );
    
    final String strSideKey
      = new StringBuffer()
            .append(iNode)
            .append('.')
            .append("Seite")
            .toString();
    final String strSide = rProperties.getProperty(strSideKey);
    if (strSide == null) {
      throw new IllegalArgumentException ( new StringBuffer()
        .append( "'Side position' missing for #" )
        .append( iNode )
        .append( " ('" )
        .append( strSideKey )
        .append( "')" )
        .toString () );
    }
    // Only the exact strings "links" and "rechts" are allowed; mf_bLeft is true only for "links".
    if (!(strSide.equals("links") || strSide.equals("rechts"))) {
      throw new IllegalArgumentException ( new StringBuffer()
        .append( "'Side position value' unknown ('" )
        .append( strSide )
        .append( "')" )
        .toString () );
    }
    final boolean bLeft = strSide.equals("links");
    
    // With zero stages the range becomes 0..-1, so every value fails and no temperature node can
    // be declared.
    final int iStage = getInteger
      ( rProperties
      , new StringBuffer()
            .append( iNode )
            .append( '.' )
            .append( "Ebene" )
            .toString()
      , "Stage value", 0, mf_iStages-1 );
    
    // With infinite bounds the range check rejects nothing: "Infinity" parses and passes, and so
    // does "NaN", since NaN compares false with both bounds.
    final double dA = getDouble
      ( rProperties
      , new StringBuffer()
            .append( iNode )
            .append( '.' )
            .append( "Kalibration.a" )
            .toString()
      , "Calibration value A"
      , Double.NEGATIVE_INFINITY
      , Double.POSITIVE_INFINITY );
    
    final double dP = getDouble
      ( rProperties
      , new StringBuffer()
            .append( iNode )
            .append( '.' )
            .append( "Kalibration.p" )
            .toString()
      , "Calibration value P"
      , Double.NEGATIVE_INFINITY
      , Double.POSITIVE_INFINITY );
      
    
    final double dQ = getDouble
      ( rProperties
      , new StringBuffer()
            .append( iNode )
            .append( '.' )
            .append( "Kalibration.q" )
            .toString()
      , "Calibration value Q"
      , Double.NEGATIVE_INFINITY
      , Double.POSITIVE_INFINITY );
      
    // -0.0 == 0.0 is true, so a negative zero is rejected as well.
    if (dA == 0.0) {
        throw new IllegalArgumentException("calibration value A must not be zero");
    }

    // aiStageHeight[iStage] is in range because iStage was checked against mf_iStages, which is
    // the length of aiStageHeight.
    return new TemperatureProperty( iNode
                                   , iTimerInMilliseconds
                                   , bLeft
                                   , iStage
                                   , aiStageHeight[iStage]
                                   , dA
                                   , dP
                                   , dQ );
  }

  /**
   * Reads the timer, "<id>.SchritteProMeter" and "<id>.StartSchritt"; all three accept any int.
   */
  private EncoderProperty readEncoderProperty
    (final Properties rProperties, final int iNode) {
    
    final int iTimerInMilliseconds = getInteger
      ( rProperties
      , new StringBuffer()
            .append( iNode )
            .append( '.' )
            .append( "EreignisAbstandInMillisekunden" )
            .toString()
      , "Timer value", Integer.MIN_VALUE, Integer.MAX_VALUE );
      
    final int iStepsPerMeter = getInteger
      ( rProperties
      , new StringBuffer()
            .append( iNode )
            .append( '.' )
            .append( "SchritteProMeter" )
            .toString()
      , "Steps per meter", Integer.MIN_VALUE, Integer.MAX_VALUE );
    
    final int iStartStep = getInteger
      ( rProperties
      , new StringBuffer()
            .append( iNode )
            .append( '.' )
            .append( "StartSchritt" )
            .toString()
      , "Start step", Integer.MIN_VALUE, Integer.MAX_VALUE );

    return new EncoderProperty
      ( iNode, iTimerInMilliseconds, iStepsPerMeter, iStartStep );
  }

  /**
   * Reads the timer, the stage, "<id>.ZeroOffset_in_V" and "<id>.Slope_in_mV_PercentRH". The stage
   * is bounded the same way as a temperature node's, so this method also depends on mf_iStages
   * being set first.
   */
  private HumidityProperty readHumidityProperty
    (final Properties rProperties, final int iNode) {

    final int iTimerInMilliseconds = getInteger
      ( rProperties
      , new StringBuffer()
            .append( iNode )
            .append( '.' )
            .append( "EreignisAbstandInMillisekunden" )
            .toString()
      , "Timer value", Integer.MIN_VALUE, Integer.MAX_VALUE );

    final int iStage = getInteger
      ( rProperties
      , new StringBuffer()
            .append( iNode )
            .append( '.' )
            .append( "Ebene" )
            .toString()
      , "Stage value", 0, mf_iStages-1 );

    final double dZeroOffset = getDouble
      ( rProperties
      , new StringBuffer()
            .append( iNode )
            .append( '.' )
            .append( "ZeroOffset_in_V" )
            .toString()
      , "Zero offset"
      , Double.NEGATIVE_INFINITY
      , Double.POSITIVE_INFINITY );

    final double dSlope = getDouble
      ( rProperties
      , new StringBuffer()
            .append( iNode )
            .append( '.' )
            .append( "Slope_in_mV_PercentRH" )
            .toString()
      , "Slope"
      , Double.NEGATIVE_INFINITY
      , Double.POSITIVE_INFINITY );
    // As with calibration value A, both 0.0 and -0.0 are rejected.
    if (dSlope == 0.0) {
      throw new IllegalArgumentException("slope must not be zero");
    }

    return new HumidityProperty
      ( iNode, iTimerInMilliseconds, iStage, dZeroOffset, dSlope );
  }

  /**
   * Includes every raw key and value from the file, followed by each node's own toString in list
   * order, separated by ", ".
   */
  public String toString () {

    final StringBuffer rStringBuffer = new StringBuffer ();
    rStringBuffer.append ("CANProperties (");
    rStringBuffer.append ("file=");
    rStringBuffer.append (mf_strFile);
    rStringBuffer.append (", properties=[");
    rStringBuffer.append (mf_rProperties);
    rStringBuffer.append (']');
    rStringBuffer.append (", stages=");
    rStringBuffer.append (mf_iStages);
    rStringBuffer.append (", nodes=");
    rStringBuffer.append (mf_iNodes);
    rStringBuffer.append (", details={");
    for (int i = 0; i < mf_iNodes; ++i) {
      rStringBuffer.append (mf_aNodeProperty[i]);
      if ((i+1) != mf_iNodes) {
        rStringBuffer.append (", ");
      }
    }
    rStringBuffer.append("}");
    rStringBuffer.append(")");
    return rStringBuffer.toString();
  }

  public int getNodeCount() {
    return mf_iNodes;
  }

  /**
   * The index runs from 0 to getNodeCount()-1 in "Knoten" order; any other value throws
   * ArrayIndexOutOfBoundsException.
   */
  public int getNodeID(final int iIndex) {
    return mf_aNodeID[iIndex];
  }

  public int getStageCount () {
    return mf_iStages;
  }

  /**
   * The encoder getters never see null, because construction requires an encoder.
   */
  public int getEncoderNodeID() {
    return m_rEncoderProperty.mf_iID;
  }

  public int getEncoderStepsPerMeter () {
    return m_rEncoderProperty.mf_iStepsPerMeter;
  }

/**
 * Sets the encoder's steps per meter at runtime.<br>
 * <br>
 * The implementation also immediately writes this change to the file.
 * @param iStepsPerMeter the new steps per meter
 * @throws IOException when writing fails.
 */
  public void setEncoderStepsPerMeter (final int iStepsPerMeter)
      throws IOException {
    // The new EncoderProperty copies the ID, timer and start step and takes the new steps value.
    // No range check is applied, which matches the read path, where any int is accepted.
    m_rEncoderProperty = new EncoderProperty(m_rEncoderProperty.mf_iID
                                             , m_rEncoderProperty.mf_iTimerInMilliseconds
                                             , iStepsPerMeter
                                             , m_rEncoderProperty.mf_iStartStep);
    // Updates the same key the constructor read, "<id>.SchritteProMeter", so a later load of the
    // file gives the new value.
    mf_rProperties.setProperty( new StringBuffer()
                                .append( m_rEncoderProperty.mf_iID )
                                .append( '.' )
                                .append( "SchritteProMeter" )
                                .toString(), Integer.toString( iStepsPerMeter ) );
    // Rewrites the whole file from mf_rProperties. If this throws, the in-memory encoder and
    // properties already hold the new value. Properties.store keeps neither the file's original
    // comments nor its key order.
    write();                            
  }

  public int getEncoderStartStep () {
    return m_rEncoderProperty.mf_iStartStep;
  }

  /**
   * Returns the node type for a specific node id. Will return
   * {@link #NODE_TYPE_UNKNOWN} when node ID was not found.
   *
   * @param iNodeID the node ID
   * @return a non negative number
   */
  public int getNodeType (final int iNodeID) {
    // Linear search over the ID array; the first matching index gives the type.
    for (int i = 0; i < mf_iNodes; ++i) {
      if (mf_aNodeID[i] == iNodeID) {
        return mf_aiType[i];
      }
    }
    return NODE_TYPE_UNKNOWN;
  }

  /**
   * Returns the timer in milliseconds for a specific node id. Will return
   * {@code -1} when node ID was not found.
   *
   * @param iNodeID the node ID
   * @return the timer in milliseconds
   */
  public int getNodeTimer (final int iNodeID) {
    for (int i = 0; i < mf_iNodes; ++i) {
      if (mf_aNodeID[i] == iNodeID) {
        // The cast reads the timer through the TimerProperty type.
        return ((TimerProperty)mf_aNodeProperty[i]).mf_iTimerInMilliseconds;
      }
    }
    return -1;
  }

  /**
   * Returns true for a left-side temperature node; false covers both a right-side node and an ID
   * that is not in the list.
   */
  public boolean getNodeSide (final int iNodeID) {
    for (int i = 0; i < mf_iNodes; ++i) {
      if (mf_aNodeID[i] == iNodeID) {
        final TemperatureProperty rTemperatureProperty = (TemperatureProperty)mf_aNodeProperty[i];
        if (rTemperatureProperty == null) {
          return false;
        }
        return rTemperatureProperty.mf_bLeft;
      }
    }
    return false;
  }

  /**
   * Returns the node's stage index, or -1 when the ID isn't configured.
   */
  public int getNodeStage (final int iNodeID) {
    for (int i = 0; i < mf_iNodes; ++i) {
      if (mf_aNodeID[i] == iNodeID) {
        final TemperatureProperty rTemperatureProperty = (TemperatureProperty)mf_aNodeProperty[i];
        if (rTemperatureProperty == null) {
          return -1;
        }
        return rTemperatureProperty.mf_iStage;
      }
    }
    return -1;
  }

  /**
   * Returns the height of the node's stage as read from the stage height keys, or -1 for an
   * unknown ID.
   */
  public int getNodeHeight (final int iNodeID) {
    for (int i = 0; i < mf_iNodes; ++i) {
      if (mf_aNodeID[i] == iNodeID) {
        final TemperatureProperty rTemperatureProperty = (TemperatureProperty)mf_aNodeProperty[i];
        if (rTemperatureProperty == null) {
          return -1;
        }
        return rTemperatureProperty.mf_iHeight;
      }
    }
    return -1;
  }

  /**
   * Returns the node's calibration value A, or -1.0 for an ID not in the list; the P and Q getters
   * below follow the same pattern.
   */
  public double getNodeKalibrationA (final int iNodeID) {
    for (int i = 0; i < mf_iNodes; ++i) {
      if (mf_aNodeID[i] == iNodeID) {
        final TemperatureProperty rTemperatureProperty = (TemperatureProperty)mf_aNodeProperty[i];
        if (rTemperatureProperty == null) {
          return -1.0;
        }
        return rTemperatureProperty.mf_dA;
      }
    }
    return -1.0;
  }

  public double getNodeKalibrationP (final int iNodeID) {
    for (int i = 0; i < mf_iNodes; ++i) {
      if (mf_aNodeID[i] == iNodeID) {
        final TemperatureProperty rTemperatureProperty = (TemperatureProperty)mf_aNodeProperty[i];
        if (rTemperatureProperty == null) {
          return -1.0;
        }
        return rTemperatureProperty.mf_dP;
      }
    }
    return -1.0;
  }

  public double getNodeKalibrationQ (final int iNodeID) {
    for (int i = 0; i < mf_iNodes; ++i) {
      if (mf_aNodeID[i] == iNodeID) {
        final TemperatureProperty rTemperatureProperty = (TemperatureProperty)mf_aNodeProperty[i];
        if (rTemperatureProperty == null) {
          return -1.0;
        }
        return rTemperatureProperty.mf_dQ;
      }
    }
    return -1.0;
  }

  /**
   * Null when no humidity node was declared.
   */
  public HumidityProperty getHumidityProperty() {
    return mf_rHumidityProperty;
  }

  /**
   * A missing key throws IllegalArgumentException naming both the descriptive name and the key. A
   * value that doesn't parse throws NumberFormatException from Integer.parseInt, and a parsed
   * value outside the bounds fails in checkInteger.
   */
  private static int getInteger
    ( final Properties rProperties
    , final String strKey
    , final String strName
    , final int iMinimum
    , final int iMaximum )
  {
    final String strValue = rProperties.getProperty(strKey);
    if (strValue == null) {
      throw new IllegalArgumentException( new StringBuffer()
        .append( '\'' )
        .append( strName )
        .append( "' missing" )
        .append( " ('" )
        .append( strKey )
        .append( "')" )
        .toString() );
    }
    final int iValue = Integer.parseInt(strValue);
    checkInteger (iValue, strName, iMinimum, iMaximum);
    return iValue;
  }

  /**
   * Both bounds are inclusive. Example: a Node ID of 128 checked against 1..127 gives "'Node ID'
   * bigger than 127 ('128')".
   */
  private static void checkInteger
    (final int iValue, final String strName
    , final int iMinimum, final int iMaximum) {
    if (iValue < iMinimum) {
      throw new IllegalArgumentException( new StringBuffer()
        .append( '\'' )
        .append( strName )
        .append( "' less than " )
        .append( iMinimum )
        .append( " ('" )
        .append( iValue )
        .append( "')" )
        .toString() );
    } else if (iValue > iMaximum) {
      throw new IllegalArgumentException( new StringBuffer()
        .append( '\'' )
        .append( strName )
        .append( "' bigger than " )
        .append( iMaximum )
        .append( " ('" )
        .append( iValue )
        .append( "')" )
        .toString() );
    }
  }

  /**
   * Same flow as getInteger, but parsing with Double.parseDouble.
   */
  private static double getDouble
    ( final Properties rProperties, final String strKey
    , final String strName, final double dMinimum, final double dMaximum )
  {
    final String strValue = rProperties.getProperty(strKey);
    if (strValue == null) {
      throw new IllegalArgumentException( new StringBuffer()
        .append( '\'' )
        .append( strName )
        .append( "' missing" )
        .append( " ('" )
        .append( strKey )
        .append( "')" )
        .toString() );
    }
    final double dValue = Double.parseDouble(strValue);
    checkDouble(dValue, strName, dMinimum, dMaximum);
    return dValue;
  }

  /**
   * Both bounds are inclusive; NaN fails neither comparison and is returned unchanged.
   */
  private static void checkDouble
    (final double dValue, final String strName, final double dMinimum
    , final double dMaximum) {
    if (dValue < dMinimum) {
      throw new IllegalArgumentException( new StringBuffer()
        .append( '\'' )
        .append( strName )
        .append( "' less than " )
        .append( dMinimum )
        .append( " ('" )
        .append( dValue )
        .append( "')" )
        .toString() );
    } else if (dValue > dMaximum) {
      throw new IllegalArgumentException( new StringBuffer()
        .append( '\'' )
        .append( strName )
        .append( "' bigger than " )
        .append( dMaximum )
        .append( " ('" )
        .append( dValue )
        .append( "')" )
        .toString() );
    }
  }

  /**
   * Properties.load on a byte stream decodes ISO 8859-1, so non-ASCII keys such as the stage
   * height key must be stored in that encoding or as Unicode escapes in the file.
   */
  private final Properties read (final String strFile)
      throws java.io.IOException {
    final FileInputStream rFileInputStream
            = new FileInputStream(strFile);
    final BufferedInputStream rBufferedInputStream
            = new BufferedInputStream(rFileInputStream);
    final Properties rProperties = new Properties();
    try {
      rProperties.load(rBufferedInputStream);
    } finally {
      // Closing the buffered stream also closes the file stream it wraps, and this happens even
      // when load throws.
      rBufferedInputStream.close();
    }
    return rProperties;
  }

  /**
   * Truncates mf_strFile and rewrites it from the current properties.
   */
  private final void write ()
      throws java.io.IOException {
    final FileOutputStream rFileOutputStream
            = new FileOutputStream( mf_strFile );
     final BufferedOutputStream rBufferedOutputStream
             = new BufferedOutputStream( rFileOutputStream );
    try {
      // A null comment means only the timestamp comment line is written ahead of the entries.
      mf_rProperties.store(rBufferedOutputStream, null);
    } finally {
      rBufferedOutputStream.close();
    }
  }

}
