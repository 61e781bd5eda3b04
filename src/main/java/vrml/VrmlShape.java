/*
 * A Shape node with an optional appearance and an optional IndexedFaceSet geometry. Both are set
 * either through the constructor or from parsed tokens by setProperties. outputVrml writes each
 * part that is present on its own field line and has that part write its node text one indent
 * deeper.
 */
package vrml;

import java.io.PrintWriter;
import java.util.Vector;

public class VrmlShape extends VrmlObj {

  private final static String PROP_APPEAR = "appearance";
  private final static String PROP_GEOME = "geometry";
  

  
  private VrmlAppearance appearance = null;
  private VrmlIndexedFaceSet geometry = null;

  
  public void outputVrml( PrintWriter pw, String indent )
  {
    // The opening line carries no indent of its own, matching how each field line below prints its
    // name and a space before the child node continues on the same line.
    pw.print( getVrmlName() );
    pw.print( VrmlParser.KEYWORD_SHAPE );
    pw.println( " {" );
    
    String indent2 = indent + VrmlParser.INDENT;
    
    if ( appearance != null ) {
      pw.print( indent2 + PROP_APPEAR );
      pw.print( " " );
      appearance.outputVrml( pw, indent2 );
    }

    if ( geometry != null ) {
      pw.print( indent2 + PROP_GEOME );
      pw.print( " " );
      geometry.outputVrml( pw, indent2 );
    }
     
    pw.println( indent + "}" );
    
  }
  


  /////////////////////////////////////////////////////////////////////////////
  //
  //  publicメソッド
  //
  /////////////////////////////////////////////////////////////////////////////
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append( super.toString() );

    // A part that is absent appears as 'null' inside its braces.
    sb.append( "\n  " ).append( PROP_APPEAR ).append( " {\n" ).append( appearance ).append( "\n  }" );
    sb.append( "\n  " ).append( PROP_GEOME ).append( " {\n" ).append( geometry ).append( "\n  }" );

    return sb.toString();
  }


  public VrmlShape()
  {

  }

  public VrmlShape( VrmlAppearance appearance, VrmlIndexedFaceSet geometry )
  {
    this.appearance = appearance;
    this.geometry = geometry;
  }

  public VrmlAppearance getAppearance()
  {
    return appearance;
  }

  public VrmlIndexedFaceSet getGeometry()
  {
    return geometry;
  }


  /////////////////////////////////////////////////////////////////////////////
  //
  //  パターン処理関係
  //
  /////////////////////////////////////////////////////////////////////////////

  public void setProperties( Vector params )
  {
    Object[] objs = params.toArray( new Object[ params.size() ] );
    for ( int i = 0; i < objs.length; i++ ) {
      // A field name counts only when the next element is a node of the expected type, and that
      // node is then consumed. Otherwise the scan moves on by one element, so other tokens are
      // ignored.
      if ( PROP_APPEAR.equals( objs[ i ] )) {
        if ( i + 1 < objs.length ) {
          if ( objs[ i + 1 ] instanceof VrmlAppearance ) {
            this.appearance = (VrmlAppearance)objs[ i + 1 ];
            i++;
          }
        }
      }
      else if ( PROP_GEOME.equals( objs[ i ] )) {
        if ( i + 1 < objs.length ) {
          if ( objs[ i + 1 ] instanceof VrmlIndexedFaceSet ) {
            this.geometry = (VrmlIndexedFaceSet)objs[ i + 1 ];
            i++;
          }
        }
      }
    }
  }


}
