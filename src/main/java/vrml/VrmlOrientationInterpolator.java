/*
 * Holds one AxisAngle4d per animation frame and writes them as a VRML OrientationInterpolator
 * node. Two ROUTE lines follow the node: one feeds a timer's fraction into it, and one feeds its
 * output into a transform's rotation. setTransformName also names the node, as the transform name
 * plus '_RotationData'. setTimerName must be called as well, because outputVrml writes nothing
 * unless both names are non-blank and at least one stored rotation has a non-zero angle. One key
 * is made per stored rotation, spread evenly over 0 to 1, and a null rotation is written as all
 * zeros.
 */
package vrml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.vecmath.AxisAngle4d;

public class VrmlOrientationInterpolator extends VrmlObj {


  private static final String NAME_POSTFIX = "_RotationData";
    
  private static final String PROP_KEY = "key";
  private static final String PROP_KEYVALUE = "keyValue";

  private static final String PHRASE_ROUTE = "ROUTE ";

  private static final String PHRASE_TIMER = ".fraction_changed TO ";
  private static final String PHRASE_TIMER2 = ".set_fraction";
  private static final String PHRASE_ROT = ".value_changed TO ";
  private static final String PHRASE_ROT2 = ".set_rotation";
     

  
  private String transformName = null;
  private String timerName = null;
  
  private Vector rotation = null;


  /////////////////////////////////////////////////////////////////////////////
  //
  //  内部処理関数
  //
  /////////////////////////////////////////////////////////////////////////////
  private boolean isValidName( String name )
  {
    if ( name == null )
      return false;
    
    name = name.trim();
    if ( name.equals( "" ))
      return false;
    
    return true;
  }

  // keyは時間0~1に等間隔で割り振る。
  private double[] makeKeys( int count )
  {
    double[] result = new double[ count ];
    for ( int i = 0; i < count; i++ ) {
      // Keys are evenly spaced: count 3 gives 0, 0.5, 1. A single key is 0.
      result[ i ] = ( count > 1 ) ? (double)i / (double)(count - 1) : 0;
    }
    return result;
  }                                        

  
  public void outputVrml( PrintWriter pw, String indent )
  {
    if ( !isValid() )
      return;
    
    // Zero axis and zero angle, formatted once as ' 0 0 0 0' and reused for every null frame.
    double[] noRot = new double[ 4 ];
    String noRotVrml = toVrmlString( noRot );

    int count = rotation.size();

    double[] keys = makeKeys( count );
    
    // No indent is printed before the opening line, so it continues whatever the caller has
    // already written on the current line.
    pw.print( getVrmlName() );
    pw.print( VrmlParser.KEYWORD_ORIENTATIONIP );
    pw.println( " {" );
    String indent2 = indent + VrmlParser.INDENT;
    String indent3 = indent2 + VrmlParser.INDENT;

    pw.print( indent2 );
    pw.print( VrmlOrientationInterpolator.PROP_KEY );
    pw.println( " [" );
    pw.print( indent3 );
    pw.println( toVrmlString( keys ));
    pw.println( indent2 + "]" );

    
    pw.print( indent2 );
    pw.print( VrmlOrientationInterpolator.PROP_KEYVALUE );
    pw.println( " [" );

    double[] vals = new double[ 4 ];
    String rot = null;
    for ( int i = 0; i < count; i++ ) {
      AxisAngle4d ax = (AxisAngle4d)rotation.get( i );

      if ( ax == null ) {
        rot = noRotVrml;
      }
      else {
        // AxisAngle4d.get fills x, y, z and angle in that order. The same vals array is reused for
        // every frame.
        ax.get( vals );
        rot = toVrmlString( vals );
      }
      pw.print( indent3 );
      pw.println( rot );
    }
    pw.println( indent2 + "]" );

    pw.println( indent + "}" );

    // routing
    pw.print( indent );
    pw.print( VrmlOrientationInterpolator.PHRASE_ROUTE );
    pw.print( timerName );
    pw.print( VrmlOrientationInterpolator.PHRASE_TIMER );
    pw.print( getName() );
    pw.println( VrmlOrientationInterpolator.PHRASE_TIMER2 );

    pw.print( indent );
    pw.print( VrmlOrientationInterpolator.PHRASE_ROUTE );
    pw.print( getName() );
    pw.print( VrmlOrientationInterpolator.PHRASE_ROT );
    pw.print( transformName );
    pw.println( VrmlOrientationInterpolator.PHRASE_ROT2 );

  }

  private boolean isValid()
  {
    if ( rotation == null )
      return false;
    
    if ( !(isValidName( transformName ) && isValidName( timerName )) )
      return false;

    boolean valid = false;
    for ( int i = 0; i < rotation.size(); i++ ) {
      AxisAngle4d ax = (AxisAngle4d)rotation.get( i );
      if ( ax != null ) {
        // A zero angle means no turn whatever the axis, so only a non-zero angle makes the node
        // worth writing. Null entries do not count.
        if ( ax.angle != 0 ) {
          valid = true;
        }
      }
    }
    
    return valid;
  }
  
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append( super.toString() );
    sb.append( "\n  rotation [" );

    for ( int i = 0; i < rotation.size(); i++ ) {
      AxisAngle4d ax = (AxisAngle4d)rotation.get( i );
      sb.append( "\n    " ).append( ax );
    }
    sb.append( "\n  ]" );

    return sb.toString();
  }
  

  /////////////////////////////////////////////////////////////////////////////
  //
  //  publicメソッド
  //
  /////////////////////////////////////////////////////////////////////////////
  
  public VrmlOrientationInterpolator()
  {
    rotation = new Vector();
  }

  public void setTransformName( String name )
  {
    transformName = name;

    // A null name gives 'null_RotationData' here, but isValid still rejects the null transform
    // name when output is attempted.
    setName( name + VrmlOrientationInterpolator.NAME_POSTFIX );
  }

  public void setTimerName( String name )
  {
    timerName = name;
  }

  public void addRotation( AxisAngle4d ax )
  {
    rotation.add( ax );
  }

  

}
