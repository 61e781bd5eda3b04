/*
 * Turns VRML text into a tree of VrmlObj nodes under a VrmlRoot, reading tokens from a
 * StreamTokenizer. parseSub reads one bracketed block per call and recurses at each '{' or '[';
 * its status decides what happens to the tokens. At STAT_NONE, words gather until a '{' names a
 * node type. At STAT_PROPERTY, a node body's tokens gather and are passed to that node's
 * setProperties at the closing '}'. At STAT_CSV, a '[...]' list is split at commas into rows. Node
 * keywords are mapped through classDic and instantiated by reflection, and an unknown keyword
 * gives no object.
 */
package vrml;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Hashtable;
import java.util.Vector;

public class VrmlParser {

  private static final char QUOTE = '"';
  private static final char COMMA = ',';
  private static final char SBRACKET_L = '[';
  private static final char SBRACKET_R = ']';
  private static final char CBRACKET_L = '{';
  private static final char CBRACKET_R = '}';

  private static final int STAT_NONE = 0;
  private static final int STAT_PROPERTY = 1;
  private static final int STAT_CSV = 2;
  
  public final static String PROP_CHILDREN = "children";

  public final static String KEYWORD_TRANSFORM = "Transform";
  public final static String KEYWORD_SHAPE = "Shape";

  public final static String KEYWORD_APPEARANCE = "Appearance";
  public final static String KEYWORD_MATERIAL = "Material";
  public final static String KEYWORD_IMAGETEXTURE = "ImageTexture";
  
  public final static String KEYWORD_INDEXEDFACESET = "IndexedFaceSet";
  public final static String KEYWORD_COORDINATE = "Coordinate";
  public final static String KEYWORD_NORMAL = "Normal";
  public final static String KEYWORD_TEXTURECOORDINATE = "TextureCoordinate";

  // Animation関係
  public final static String KEYWORD_TIMESENSOR = "TimeSensor";
  public final static String KEYWORD_ORIENTATIONIP = "OrientationInterpolator";
  public final static String KEYWORD_POSITIONIP = "PositionInterpolator";

  
  public final static String KEYWORD_DEF = "DEF";

  public final static String INDENT = "  ";


  Hashtable classDic = null;

  public VrmlObj parse( Reader reader )
    throws IOException, VrmlException
  {
    StreamTokenizer st = new StreamTokenizer( reader );
    // '#' starts a comment to the end of the line, and numbers arrive as doubles. Line ends come
    // back as TT_EOL tokens, which parseSub ignores.
    st.commentChar( '#' );
    st.eolIsSignificant( true );
    st.quoteChar( QUOTE );
    st.parseNumbers();
    st.lowerCaseMode( false );
    
    // '_'を名前の一部として扱う
    st.wordChars( '_', '_' );

    VrmlObj top = new VrmlRoot() ;
    // The end mark -1 equals StreamTokenizer.TT_EOF, so the top level ends normally at end of
    // input.
    parseSub( st, VrmlParser.STAT_NONE, top, 0, -1 );

    return top;
  }

  public VrmlParser()
  {
    // Maps each node keyword to the class that makeClass instantiates. TimeSensor and the
    // interpolator keywords are not listed, so parsing them creates no object.
    classDic = new Hashtable();
    classDic.put( KEYWORD_TRANSFORM, "vrml.VrmlTransform" );
    classDic.put( KEYWORD_SHAPE, "vrml.VrmlShape" );
    classDic.put( KEYWORD_APPEARANCE, "vrml.VrmlAppearance" );
    classDic.put( KEYWORD_MATERIAL, "vrml.VrmlMaterial" );
    classDic.put( KEYWORD_IMAGETEXTURE, "vrml.VrmlImageTexture" );
    classDic.put( KEYWORD_INDEXEDFACESET, "vrml.VrmlIndexedFaceSet" );
    classDic.put( KEYWORD_COORDINATE, "vrml.VrmlCoordinate" );
    classDic.put( KEYWORD_NORMAL, "vrml.VrmlNormal" );
    classDic.put( KEYWORD_TEXTURECOORDINATE, "vrml.VrmlTextureCoordinate" );
  }

  private String getLastString( Vector params )
  {
    // プロパティの値の直前の文字列(プロパティ名、クラス名)を返す
    if ( params == null || params.size() <= 0 )
      return null;

    Object obj = params.lastElement();
    if ( obj instanceof String )
      return (String)obj;
    return null;
  }

  private VrmlObj makeClass( Object val )
  {
    // The class is created through its no-argument constructor. An unknown keyword, a failing
    // constructor or a class that is not a VrmlObj gives null.
    String type = (String)classDic.get( val );
    if ( type != null ) {
      try {
        Object obj = Class.forName( type ).newInstance();
        if ( obj != null && obj instanceof VrmlObj )
          return (VrmlObj)obj;
      }
      catch ( Exception ex ) {
        return null;
      }
    }
    return null;
  }


  private VrmlObj makeClass( Vector params )
  {
    // クラス名の直前にDEFがあるかどうかで処理を変える
    if ( params == null || params.size() < 1 )
      return null;
    
    // The last element is the node keyword. Example: ['DEF', 'Arm', 'Transform'] creates a
    // VrmlTransform named Arm and shrinks params to just that object. ['geometry',
    // 'IndexedFaceSet'] has no DEF, so only the keyword is replaced and 'geometry' stays before
    // it.
    String val = (String)params.lastElement();
    VrmlObj obj = makeClass( val );
    if ( obj != null ) {
      int pos = params.size() - 1;
      if ( params.size() >= 3 ) {
        try {
          // If either of the two elements before the keyword is not a String, the cast fails and
          // the DEF check is skipped.
          val = (String)params.get( params.size() - 3 );
          String name = (String)params.get( params.size() - 2 );
          if ( KEYWORD_DEF.equals( val )) {
            obj.setName( name );
            pos = params.size() - 3;
          }
        }
        catch ( ClassCastException ex ) {

        }
      }
      // DEFと名前もparamsから取り除き、生成したオブジェクトに置き換える
      params.set( pos, obj );
      params.setSize( pos + 1 );
      return obj;
    }
    return null;
  }


  /**
   * Usage:
   * 
   * java VrmlParser filename
   * 
   * @param args filename
   */
  public static void main(String[] args) {
    // Prints the platform's path separators and, for a given file name, whether it is absolute and
    // the first two characters of its absolute path. No parsing takes place.
    System.out.println( "separator=" + File.separator );
    System.out.println( "separatorChar=" + File.separatorChar );
    System.out.println( "pathSeparator=" + File.pathSeparator );
    System.out.println( "pathSeparatorChar=" + File.pathSeparatorChar );

    String filename = null;
    if ( args.length > 0 ) {
      filename = args[ 0 ];

      File tmp = new File( filename );

      System.out.print( filename );
      if ( tmp.isAbsolute() )
        System.out.println( " is absolute." );
      else
        System.out.println( " not absolute!" );
      System.out.println( tmp.getAbsolutePath().substring( 0, 2 ));
    }
    else {
      System.out.println( "Usage: VrmlParser filename" );
    }
  }

  
  private Vector parseSub( StreamTokenizer st, int initStatus, VrmlObj current, int startMark, int endMark )
    throws IOException, VrmlException
  {
    int status = initStatus;
    boolean skip = false;
    if ( startMark != 0 ) {
      // startMarkが出るまで読み飛ばす
      skip = true;
    }
    
    Vector params = new Vector();
    // 2次元配列の代わり。要素はparamsと同じ
    Vector csvValues = new Vector();
    
    while ( true ) {
      int ttype = st.nextToken();
      // This check comes before the TT_EOF test, which is what lets -1 act as an end mark; any
      // nested block that reaches end of input throws instead. A node body hands its tokens to
      // setProperties, a list returns its rows, and other blocks return null.
      if ( ttype == endMark ) {
        if ( status == VrmlParser.STAT_PROPERTY ) {
          current.setProperties( params );
        }
        else if ( status == VrmlParser.STAT_CSV ) {
          if ( params.size() > 0 )  // CSVの最終行が空の場合は除外
            csvValues.add( params );
          return csvValues;
        }
        return null;
      }

      if ( ttype == StreamTokenizer.TT_EOF ) {
        throw new VrmlException( "Unexpected file end" );
      }

      // A nonzero startMark drops every token up to and including that token before anything is
      // collected.
      if ( skip ) {
        if ( ttype == startMark )
          skip = false;
        continue;
      }

      switch ( ttype ) {
        // A ']' or '}' that is not this block's end mark is skipped, as are line ends.
        case StreamTokenizer.TT_EOL :
        case SBRACKET_R :
        case CBRACKET_R :
          // ignore
          break;

        case QUOTE :
          // Quoted strings are kept as property values and list entries. Elsewhere they are discarded.
          if ( status == VrmlParser.STAT_PROPERTY || status == VrmlParser.STAT_CSV )
            params.add( st.sval );
          break;

        // Words are kept in every status. At STAT_NONE they supply the DEF name and the node
        // keyword for the next '{'; in a node body they are property names and word values.
        case StreamTokenizer.TT_WORD :
          params.add( st.sval );
          break;

        case StreamTokenizer.TT_NUMBER :
          if ( status == VrmlParser.STAT_PROPERTY )
            params.add( new Double( st.nval ));
          else if ( status == VrmlParser.STAT_CSV )
            params.add( new Double( st.nval ) );
          break;

        // Each comma closes a row, so '[ 0 0 1, 1 0 0 ]' yields two rows of three Doubles. Commas
        // in other statuses are ignored.
        case COMMA :
          if ( status == VrmlParser.STAT_CSV ) {
            csvValues.add( params );
            params = new Vector();
          }
          break;

        case CBRACKET_L :
          if ( status == VrmlParser.STAT_PROPERTY ) {
            // プロパティ値としてのノード
            VrmlObj param = makeClass( params );
            if ( param != null ) {
              params.add( param );
              parseSub( st, VrmlParser.STAT_PROPERTY, param, 0, CBRACKET_R );
            }
            else  // An unknown node is read to its own '}' and dropped.
              parseSub( st, VrmlParser.STAT_PROPERTY, new VrmlObj(), 0, CBRACKET_R );
          }
          else if ( status == VrmlParser.STAT_NONE ) {
            // An unknown keyword here opens no nested call. The tokens of its body keep running
            // through this loop, so any known nodes inside it are appended to current.
            VrmlObj child = makeClass( params );
            if ( child != null ) {
              current.appendChild( child );
              parseSub( st, VrmlParser.STAT_PROPERTY, child, 0, CBRACKET_R );
            }
          }
          break;

        case SBRACKET_L :
          if ( status == VrmlParser.STAT_PROPERTY ) {
            // The word before '[' names the field. A 'children' list adds its nodes straight to
            // current; any other list is added to params as a Vector of rows after its name.
            String propname = getLastString( params );
            if ( propname != null ) {
              if ( PROP_CHILDREN.equals( propname )) {
                // 子ノードはcurrentに直接追加する
                parseSub( st, VrmlParser.STAT_NONE, current, 0, SBRACKET_R );
              }
              else {
                Vector values = parseSub( st, VrmlParser.STAT_CSV, current, 0, SBRACKET_R );
                params.add( values );
              }
            }
          }
          else if ( status == VrmlParser.STAT_NONE )
            // A list inside an unknown node is read to its own ']', and the nodes in it join current.
            parseSub( st, VrmlParser.STAT_NONE, current, 0, SBRACKET_R );
          break;

        default :
          throw new VrmlException( "Unknown pattarn:" + ttype + "[" + st.sval + "]" );
      } 
    
    }
  }

}
