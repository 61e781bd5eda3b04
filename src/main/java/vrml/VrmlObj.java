/*
 * Base node of the VRML tree. Each object keeps a parent link, an ordered child list and a name,
 * and subclasses override outputVrml and setProperties. devideName splits each name into main, sub
 * and display parts, and getDisplayName combines them; setName clears those parts, so devideName
 * must run again after any rename. The protected helpers turn the token arrays given to
 * setProperties into Double, Boolean or double[] values, and format values back into VRML text.
 * sortChildByName and deleteChild rebuild the child lists down the whole subtree.
 */
package vrml;

import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VrmlObj {

  // 名前の区切り記号。
  // "__"以降は表示名、"__"より前はパターンで分割する部分として扱う。
  private static final String NAME_SEPARATOR = "__";

  private static final String BOOL_TRUE = "TRUE";
  private static final String BOOL_FALSE = "FALSE";

  // 小数点以下は最大7桁とする
  protected static DecimalFormat dblFormat = new DecimalFormat( "0.#######" );

  
  /**
   * Raw name as passed to setName. nameMain, nameSub and nameShow are derived from it by
   * devideName and stay null until then.
   */
  private String name = null;
  private String nameMain = null;
  private String nameSub = null;
  private String nameShow = null;
  
  
  private VrmlObj parent = null;
  private Vector children = new Vector();


  /////////////////////////////////////////////////////////////////////////////
  //
  //  ツリー構造変換関連
  //
  /////////////////////////////////////////////////////////////////////////////

  public void setParent( VrmlObj parent )
  {
    this.parent = parent;
  }

  public VrmlObj getParent()
  {
    return parent;
  }

  /**
   * The child's parent link is set before it is added. The child is not taken out of any earlier
   * parent's list.
   */
  public void appendChild( VrmlObj child )
  {
    child.setParent( this );
    children.add( child );
  }

  
  /////////////////////////////////////////////////////////////////////////////
  //
  //  Parse前処理関連
  //
  /////////////////////////////////////////////////////////////////////////////

  // 名前がある場合、VRML出力時の"DEF 名前 "の部分を返す
  protected String getVrmlName()
  {
    // A null or empty name gives an empty prefix, so the node is written without DEF. Otherwise
    // the result ends with a space so the keyword can follow at once, e.g. 'DEF Arm '.
    if ( name == null || name.equals( "" ))
      return "";

    StringBuffer sb = new StringBuffer();

    sb.append( VrmlParser.KEYWORD_DEF );
    sb.append( " " );
    sb.append( name );
    sb.append( " " );

    return sb.toString();
  }

  /////////////////////////////////////////////////////////////////////////////
  //
  //  Parse処理関連
  //
  /////////////////////////////////////////////////////////////////////////////

  // 各クラスで自分自身を適切なNodeNameで出力するように実装する
  public void outputVrml( PrintWriter pw, String indent )
  {

  }

  public String getNameMain()
  {
    return nameMain;
  }

  
  /////////////////////////////////////////////////////////////////////////////
  //
  //  全般処理関係
  //
  /////////////////////////////////////////////////////////////////////////////

  private void toVrmlStringSub( double[] vals, StringBuffer sb )
  {
    // Each value gets a leading space, so {1, 0.5} appends ' 1 0.5'. That space is what separates
    // the values from a preceding property name.
    if ( vals == null )
      return;
    
    for ( int i = 0; i < vals.length; i++ ) {
      sb.append( " " ).append( dblFormat.format( vals[ i ] ));
    }
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append( name );
    sb.append( "(" ).append( getClass().getName() ).append( ")" );
    
    if ( children != null && children.size() > 0 ) {
      sb.append( "\n  " ).append( "child" ).append( " [" );
      for ( int i = 0; i < children.size(); i++ ) {
        sb.append( "\n" ).append( children.get( i ));
      }
      sb.append( "\n  ]" );
    }
    return sb.toString();
  }

  
  protected String toVrmlString( String property, boolean val )
  {
    StringBuffer sb = new StringBuffer();
    sb.append( property ).append( " " );
    if ( val )
      sb.append( BOOL_TRUE );
    else
      sb.append( BOOL_FALSE );
    return sb.toString();
  }


  protected String toVrmlString( String property, double[] vals )
  {
    if ( vals == null )
      return "";
    
    StringBuffer sb = new StringBuffer();
    sb.append( property );
    toVrmlStringSub( vals, sb );
    return sb.toString();
  }

  // 既存のchildrenの並びを名前順に変更する。
  public synchronized void sortChildByName()
  {
    // Children are grouped in a TreeMap by key. Named children get a leading space and unnamed
    // ones the key 'x', and because a space sorts before every printable character, named children
    // come first. Children with equal names share one Vector and keep their earlier relative
    // order. Example: names b, null, a give keys ' b', 'x', ' a', which sort to a, b, then the
    // unnamed one.
    TreeMap map = new TreeMap();
    for ( int i = 0; i < children.size(); i++ ) {
      VrmlObj child = (VrmlObj)children.get( i );
      // Each child's own children are sorted before this level is.
      child.sortChildByName();
      
      String name = child.getName();
      if ( name == null ) {
        // 名無しは末尾にする
        name = "x";
      }
      else {
        name = " " + name;
      }
      
      Vector list = (Vector)map.get( name );
      if ( list == null ) {
        list = new Vector();
        map.put( name, list );
      }
      list.add( child );
    }

    children = new Vector();
    Iterator it = map.values().iterator();
    while ( it.hasNext() ) {
      children.addAll( (Vector)it.next() );
    }
  }
  
  
  protected String toVrmlString( double[] vals )
  {
    if ( vals == null )
      return "";
    
    StringBuffer sb = new StringBuffer();
    toVrmlStringSub( vals, sb );
    return sb.toString();
  }

  protected String toVrmlString( String property, double val )
  {
    StringBuffer sb = new StringBuffer();
    sb.append( property ).append( " " ).append( dblFormat.format( val ));
    return sb.toString();
  }

  
  /////////////////////////////////////////////////////////////////////////////
  //
  //  パターン処理関係
  //
  /////////////////////////////////////////////////////////////////////////////
  
  protected Double makeValue( Object[] objs, int pos )
  {
    // pos is the index of the property name, and the value must be the element right after it. A
    // missing or non-Double element gives null rather than an exception.
    if ( pos + 1 >= objs.length )
      return null;
    
    if ( objs[ pos + 1 ] instanceof Double )
      return (Double)objs[ pos + 1 ];
    else
      return null;
  }

  public VrmlObj[] getChildren()
  {
    return (VrmlObj[])children.toArray( new VrmlObj[ children.size() ] );
  }
  
  protected Boolean makeBoolValue( Object[] objs, int pos )
  {
    if ( pos + 1 >= objs.length )
      return null;
    
    if ( objs[ pos + 1 ] instanceof String ) {
      String value = (String)objs[ pos + 1 ];

      if ( BOOL_TRUE.equalsIgnoreCase( value ))
        return Boolean.TRUE;
      else if ( BOOL_FALSE.equalsIgnoreCase( value ))
        return Boolean.FALSE;
    }
    return null;
  }

  
  public void setProperties( Vector params )
  {
    
  }

  
  public void setName( String name )
  {
    // The derived parts are cleared, so getDisplayName shows '<no name>' until devideName runs
    // again.
    this.name = name;
    nameMain = null;
    nameSub = null;
    nameShow = null;
  }

  public String getName()
  {
    return name;
  }

  // 子ノードも含めて名前を分割する
  public void devideName( Pattern ptn )
  {
    for ( int i = 0; i < children.size(); i++ ) {
      VrmlObj child = (VrmlObj)children.get( i );
      child.devideName( ptn );
    }

    String org = name;
    if ( org != null ) {
      // 表示用
      int pos = org.indexOf( NAME_SEPARATOR );
      if ( pos != -1 ) {
        nameShow = org.substring( pos + NAME_SEPARATOR.length() );
        org = org.substring( 0, pos );
      }
      
      // find() accepts a match anywhere in the name. Groups 1 and 2 become nameMain and nameSub,
      // so the pattern needs at least two capturing groups or group(2) throws
      // IndexOutOfBoundsException. Without a match, the whole remaining name becomes nameMain.
      Matcher mat = ptn.matcher( org );
      if ( mat.find() ) {
        nameMain = mat.group( 1 );
        nameSub = mat.group( 2 );
      }
      else {
        nameMain = org;
        nameSub = null;
      }
    }
    else {
      nameMain = null;
      nameSub = null;
      nameShow = null;
    }
  }

  public String getDisplayName()
  {
    String text = "";
    if ( nameMain == null )
      text = "<no name>";
    else {
      if ( nameShow == null || nameShow.equals( "" )) {
        text = nameMain;
        if ( nameSub != null ) {
          text += nameSub;
        }
      }
      else {
        text = nameShow;
      }
    }
    return text;
  }
  
  // 必要な個数の値がDoubleで揃っていなければnull
  protected double[] makeValues( Object[] objs, int pos, double[] prop )
  {
    // Only prop's length is used: that many Doubles must follow pos. Example: pos 2 with a
    // length-3 prop needs objs[3] to objs[5], so objs.length must be at least 6. A shorter array
    // or any non-Double element returns null.
    int len = prop.length;
    if ( pos + len >= objs.length )
      return null;

    double[] values = new double[ len ];
    for ( int j = 0; j < len; j++ ) {
      if ( objs[ pos + j + 1 ] instanceof Double )
        values[ j ] = ((Double)objs[ pos + j + 1 ]).doubleValue();
      else
        return null;
    }
    return values;
  }

  
  public synchronized void deleteChild( Vector parts )
  {
    // A node found in parts is dropped at any depth and its parent link is cleared, and its own
    // subtree is not searched further. A new list is built instead of removing entries while
    // looping over the old one.
    Vector result = new Vector();
    for ( int i = 0; i < children.size(); i++ ) {
      VrmlObj child = (VrmlObj)children.get( i );
      if ( parts.contains( child )) {
        child.setParent( null );
      }
      else {
        child.deleteChild( parts );
        result.add( child );
      }
    }
    children = result;
  }

}
