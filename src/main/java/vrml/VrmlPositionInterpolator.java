/*
 * Holds one Vector3d per animation frame and writes them as a VRML PositionInterpolator node. Two
 * ROUTE lines follow: one from a timer's fraction into the node, and one from the node's output
 * into a transform's translation. setTransformName also names the node, as the transform name plus
 * '_TranslationData'. outputVrml writes nothing unless the transform and timer names are both
 * non-blank and at least one stored position has a non-zero component. Keys are spread evenly over
 * 0 to 1, one per stored position, and a null position is written as ' 0 0 0'.
 */
package vrml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.vecmath.Vector3d;

public class VrmlPositionInterpolator extends VrmlObj {

  private static final String NAME_POSTFIX = "_TranslationData";

  private static final String PROP_KEY = "key";
  private static final String PROP_KEYVALUE = "keyValue";

  private static final String PHRASE_ROUTE = "ROUTE ";

  private static final String PHRASE_TIMER = ".fraction_changed TO ";
  private static final String PHRASE_TIMER2 = ".set_fraction";
  private static final String PHRASE_POS = ".value_changed TO ";
  private static final String PHRASE_POS2 = ".set_translation";

  
  private String transformName = null;
  private String timerName = null;
  
  private Vector position = null;

  /////////////////////////////////////////////////////////////////////////////
  //
  //  内部処理関数
  //
  /////////////////////////////////////////////////////////////////////////////
  
  // keyは時間0~1に等間隔で割り振る
  private double[] makeKeys( int count )
  {
    double[] result = new double[ count ];
    for ( int i = 0; i < count; i++ )
      result[ i ] = ( count > 1 ) ? (double)i / (double)(count - 1) : 0;
    return result;
  }

  public void addPosition( Vector3d pos )
  {
    // Positions are kept in call order, and that order becomes the frame order of keyValue.
    position.add( pos );
  }

  
  public void outputVrml( PrintWriter pw, String indent )
  {
    if ( !isValid() )
      return;
    
    // All-zero offset, formatted once and reused for every null frame.
    double[] noMove = new double[ 3 ];
    String noMoveVrml = toVrmlString( noMove );

    int count = position.size();
    double[] keys = makeKeys( count );
    
    // No indent is printed before the opening line; it continues whatever the caller has already
    // written on the current line.
    pw.print( getVrmlName() );
    pw.print( VrmlParser.KEYWORD_POSITIONIP );
    pw.println( " {" );
    String indent2 = indent + VrmlParser.INDENT;
    String indent3 = indent2 + VrmlParser.INDENT;

    pw.print( indent2 );
    pw.print( VrmlPositionInterpolator.PROP_KEY );
    pw.println( " [" );
    pw.print( indent3 );
    pw.println( toVrmlString( keys ));
    pw.println( indent2 + "]" );

    
    pw.print( indent2 );
    pw.print( VrmlPositionInterpolator.PROP_KEYVALUE );
    pw.println( " [" );

    double[] vals = new double[ 3 ];
    String trans = null;
    for ( int i = 0; i < count; i++ ) {
      Vector3d pos = (Vector3d)position.get( i );

      if ( pos == null ) {
        trans = noMoveVrml;
      }
      else {
        // Vector3d.get fills x, y, z in that order into the reused vals array.
        pos.get( vals );
        trans = toVrmlString( vals );
      }
      pw.print( indent3 );
      pw.println( trans );
    }
    pw.println( indent2 + "]" );

    pw.println( indent + "}" );

    // routing
    pw.print( indent );
    pw.print( VrmlPositionInterpolator.PHRASE_ROUTE );
    pw.print( timerName );
    pw.print( VrmlPositionInterpolator.PHRASE_TIMER );
    pw.print( getName() );
    pw.println( VrmlPositionInterpolator.PHRASE_TIMER2 );

    pw.print( indent );
    pw.print( VrmlPositionInterpolator.PHRASE_ROUTE );
    pw.print( getName() );
    pw.print( VrmlPositionInterpolator.PHRASE_POS );
    pw.print( transformName );
    pw.println( VrmlPositionInterpolator.PHRASE_POS2 );

  }

  
  private boolean isValid()
  {
    if ( position == null )
      return false;
    
    if ( !( isValidName( transformName ) && isValidName( timerName )) )
      return false;

    // A node that only ever stays at the origin is not written. Any single non-zero x, y or z in a
    // non-null entry is enough to write it.
    boolean valid = false;
    for ( int i = 0; i < position.size(); i++ ) {
      Vector3d pos = (Vector3d)position.get( i );
      if ( pos != null )
        if ( pos.x != 0 || pos.y != 0 || pos.z != 0 )
          valid = true;
    }
    
    return valid;
  }
  
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append( super.toString() );
    sb.append( "\n  position [" );

    for ( int i = 0; i < position.size(); i++ ) {
      Vector3d pos = (Vector3d)position.get( i );
      sb.append( "\n    " ).append( pos );
    }
    sb.append( "\n  ]" );

    return sb.toString();
  }
  

  /////////////////////////////////////////////////////////////////////////////
  //
  //  publicメソッド
  //
  /////////////////////////////////////////////////////////////////////////////

  public VrmlPositionInterpolator()
  {
    position = new Vector();
  }

  public void setTransformName( String name )
  {
    transformName = name;

    // A null name gives 'null_TranslationData' here, but isValid still rejects the null transform
    // name when output is attempted.
    setName( name + VrmlPositionInterpolator.NAME_POSTFIX );
  }

  public void setTimerName( String name )
  {
    timerName = name;
  }

  /////////////////////////////////////////////////////////////////////////////
  //
  //  privateメソッド
  //
  /////////////////////////////////////////////////////////////////////////////

  private boolean isValidName( String name )
  {
    // Blank and whitespace-only names are rejected like null, because a ROUTE line needs a real
    // node name.
    if ( name == null )
      return false;
    
    name = name.trim();
    if ( name.equals( "" ))
      return false;
    
    return true;
  }

}
