/*
 * Tests VrmlParser on a fixture model and on small fragments. It checks the tree, names, parent
 * links and values the parser builds, and how it handles malformed lists, repeated or bad field
 * values, boolean words and unknown node types. It also checks the VrmlException messages for
 * broken text and what main prints. parse reads from a string, and faceSet wraps IndexedFaceSet
 * fields in a Shape so single fields can be tested.
 */
package vrml;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;

import javax.vecmath.Point3d;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector4d;

import org.junit.Test;

public class VrmlParserTest {

  /**
   * The parser skips the header and the comment line, so this model yields one top-level Transform
   * holding one Shape; the second url shows that getUrl gives the first.
   */
  static final String MODEL = "#VRML V2.0 utf8\n"
    + "# a textured triangle\n"
    + "DEF Arm Transform {\n"
    + "  translation 1 2 3  rotation 0 1 0 0.5  scale 2 2 2\n"
    + "  children [\n"
    + "    DEF Plate Shape {\n"
    + "      appearance Appearance {\n"
    + "        material Material { diffuseColor 0.8 0.2 0.2 specularColor 0.1 0.2 0.3\n"
    + "          emissiveColor 0 0 1 shininess 0.5 }\n"
    + "        texture ImageTexture { url [ \"wood.png\", \"b.png\" ] }\n"
    + "      }\n"
    + "      geometry IndexedFaceSet {\n"
    + "        ccw FALSE solid TRUE\n"
    + "        coord Coordinate { point [ 0 0 1, 1 0 2, 1 1 3 ] }\n"
    + "        normal Normal { vector [ 0 0 1, 0 1 0 ] }\n"
    + "        texCoord TextureCoordinate { point [ 0 0, 1 0, 1 1 ] }\n"
    + "        coordIndex [ 0, 1, 2, -1 ]\n"
    + "        texCoordIndex [ 2, 1, 0, -1 ]\n"
    + "        normalIndex [ 0, 0, 1, -1 ]\n"
    + "      }\n"
    + "    }\n"
    + "  ]\n"
    + "}\n";

  static VrmlObj parse( String text ) throws Exception {
    return new VrmlParser().parse( new StringReader( text ));
  }

  static VrmlIndexedFaceSet faceSet( String fields ) throws Exception {
    // Relies on the Shape being the first top-level child and on an IndexedFaceSet being built for
    // its geometry.
    VrmlObj shape = parse( "Shape { geometry IndexedFaceSet { " + fields + " } }" ).getChildren()[ 0 ];
    return ((VrmlShape)shape).getGeometry();
  }

  @Test
  public void parseBuildsNamedTreeWithValues() throws Exception {
    VrmlObj root = parse( MODEL );
    assertEquals( 1, root.getChildren().length );
    VrmlTransform arm = (VrmlTransform)root.getChildren()[ 0 ];
    assertEquals( "Arm", arm.getName() );
    // The root returned by parse is the parent of the top-level nodes.
    assertSame( root, arm.getParent() );
    assertEquals( new Vector3d( 1, 2, 3 ), arm.getTranslation() );
    assertEquals( new Vector4d( 0, 1, 0, 0.5 ), arm.getRotation() );
    assertEquals( new Vector3d( 2, 2, 2 ), arm.getScale() );

    assertEquals( 1, arm.getChildren().length );
    VrmlShape plate = (VrmlShape)arm.getChildren()[ 0 ];
    assertEquals( "Plate", plate.getName() );
    assertSame( arm, plate.getParent() );

    VrmlAppearance app = plate.getAppearance();
    assertArrayEquals( new double[] { 0.8, 0.2, 0.2 }, app.getDiffuseColor(), 0 );
    assertArrayEquals( new double[] { 0.1, 0.2, 0.3 }, app.getSpecularColor(), 0 );
    assertArrayEquals( new double[] { 0, 0, 1 }, app.getEmissiveColor(), 0 );
    assertEquals( "wood.png", app.getTexture().getUrl() );

    VrmlIndexedFaceSet ifs = plate.getGeometry();
    assertTrue( ifs.toString().contains( "ccw: false" ));
    assertTrue( ifs.toString().contains( "solid: true" ));
    // Coordinates and normals come back with z negated, so 0 0 1 becomes 0 0 -1. Texture
    // coordinates and index lists keep the values as written.
    assertArrayEquals( new Point3d[] { new Point3d( 0, 0, -1 ), new Point3d( 1, 0, -2 ), new Point3d( 1, 1, -3 ) },
                       ifs.makeCoordinatesLeft() );
    assertArrayEquals( new Vector3d[] { new Vector3d( 0, 0, -1 ), new Vector3d( 0, 1, 0 ) }, ifs.makeNormalsLeft() );
    assertArrayEquals( new TexCoord2f[] { new TexCoord2f( 0, 0 ), new TexCoord2f( 1, 0 ), new TexCoord2f( 1, 1 ) },
                       ifs.getTextureCoordinates() );
    assertArrayEquals( new int[] { 0, 1, 2, -1 }, ifs.getCoordIndexes() );
    assertArrayEquals( new int[] { 2, 1, 0, -1 }, ifs.getTexCoordIndexes() );
    assertArrayEquals( new int[] { 0, 0, 1, -1 }, ifs.getNormalIndexes() );
  }

  @Test
  public void malformedListLeavesOnlyThatFieldNull() throws Exception {
    // wrong count of numbers in a row, or a word where a number belongs
    VrmlIndexedFaceSet ifs = faceSet( "coord Coordinate { point [ 0 0 0, 1 0 ] }"
      + " normal Normal { vector [ 0 0 1, x 0 0 ] }"
      + " texCoord TextureCoordinate { point [ 0 0 0 ] }"
      + " coordIndex [ 0 1, 2 ] texCoordIndex [ 0, y ] normalIndex [ 0, 1, ]" );
    // Each malformed list yields null only for its own field. The cases are a point row of two
    // numbers, a word in a normal vector, a texture point of three numbers, an index list with two
    // numbers in one row, and an index list containing a word.
    assertNull( ifs.makeCoordinatesLeft() );
    assertNull( ifs.makeNormalsLeft() );
    assertNull( ifs.getTextureCoordinates() );
    assertNull( ifs.getCoordIndexes() );
    assertNull( ifs.getTexCoordIndexes() );
    // a trailing comma before ']' adds no empty row
    assertArrayEquals( new int[] { 0, 1 }, ifs.getNormalIndexes() );
    // A trailing comma after the second point adds no row either, so two points are read.
    assertEquals( 2, faceSet( "coord Coordinate { point [ 0 0 0, 1 0 0, ] }" ).makeCoordinatesLeft().length );
  }

  @Test
  public void missingOrWrongValueKeepsEarlierValue() throws Exception {
    VrmlTransform t = (VrmlTransform)parse( "Transform { translation 1 2 3 translation 4 x 6"
      + " scale 3 3 3 rotation 0 1 0 }" ).getChildren()[ 0 ];
    // The bad second translation keeps 1 2 3, and the parser carries on to read scale. A rotation
    // with only three numbers keeps the default 0 0 0 0.
    assertEquals( new Vector3d( 1, 2, 3 ), t.getTranslation() );
    assertEquals( new Vector4d( 0, 0, 0, 0 ), t.getRotation() );
    assertEquals( new Vector3d( 3, 3, 3 ), t.getScale() );

    VrmlShape shape = (VrmlShape)parse( "Shape { appearance Appearance { material Material {"
      + " diffuseColor 0.5 0.5 0.5 diffuseColor 1 TRUE 0 shininess }"
      + " texture ImageTexture { url 5 } } geometry 3 }" ).getChildren()[ 0 ];
    // diffuseColor 1 TRUE 0 is rejected and the earlier gray stays. With a Material present, an
    // emissiveColor never given reads as 0 0 0. A shininess without a number stays 0.0, a url that
    // is not a list stays null, and a number given as geometry builds no face set.
    assertArrayEquals( new double[] { 0.5, 0.5, 0.5 }, shape.getAppearance().getDiffuseColor(), 0 );
    assertArrayEquals( new double[] { 0, 0, 0 }, shape.getAppearance().getEmissiveColor(), 0 );
    assertTrue( shape.getAppearance().toString().contains( "shininess: 0.0" ));
    assertNull( shape.getAppearance().getTexture().getUrl() );
    assertNull( shape.getGeometry() );

    String flags = faceSet( "ccw FALSE ccw maybe solid" ).toString();
    // ccw maybe leaves the earlier FALSE, and solid with no value keeps true.
    assertTrue( flags.contains( "ccw: false" ));
    assertTrue( flags.contains( "solid: true" ));
  }

  @Test
  public void booleanWordsInAnyCase() throws Exception {
    // Boolean words match in any letter case, and a later valid value replaces an earlier one.
    String flags = faceSet( "ccw false solid False normalPerVertex fALSE" ).toString();
    assertTrue( flags.contains( "ccw: false" ));
    assertTrue( flags.contains( "solid: false" ));
    assertTrue( flags.contains( "normalPerVertex: false" ));
    assertTrue( faceSet( "ccw false ccw true" ).toString().contains( "ccw: true" ));
  }

  @Test
  public void unknownNodeTypeIsNotBuilt() throws Exception {
    VrmlObj root = parse( "Viewpoint { position 0 0 10 description \"front\" }\n"
      + "DEF A Transform { children [ WorldInfo { title \"t\" } DEF S Shape { }\n"
      + "  Group { children [ DEF G Shape { geometry Box { size 1 1 1 } appearance Appearance { } } ] }\n"
      + "  DEF H Shape { } ] translation 1 2 3 }" );
    // Viewpoint and WorldInfo are not built, so only A remains at the top level, and a field after
    // the children list is still read.
    assertEquals( 1, root.getChildren().length );
    VrmlTransform a = (VrmlTransform)root.getChildren()[ 0 ];
    assertEquals( "A", a.getName() );
    assertEquals( new Vector3d( 1, 2, 3 ), a.getTranslation() );
    assertEquals( 3, a.getChildren().length );
    assertEquals( "S", a.getChildren()[ 0 ].getName() );
    // the nodes in a Group join its parent; a Box is skipped whole
    VrmlShape g = (VrmlShape)a.getChildren()[ 1 ];
    assertEquals( "G", g.getName() );
    assertNotNull( g.getAppearance() );
    assertNull( g.getGeometry() );
    assertEquals( "H", a.getChildren()[ 2 ].getName() );
  }

  @Test
  public void badTextThrowsVrmlException() {
    // Text that ends before the closing brace gives a message naming the end; a stray semicolon
    // gives one containing Unknown.
    VrmlException end = assertThrows( VrmlException.class,
      () -> parse( "DEF A Transform { translation 1 2 3" ));
    assertTrue( end.getMessage().contains( "end" ));
    VrmlException symbol = assertThrows( VrmlException.class,
      () -> parse( "Transform { translation 1 2 3 ; }" ));
    assertTrue( symbol.getMessage().contains( "Unknown" ));
  }

  @Test
  public void mainPrintsUsageOrWhetherPathIsAbsolute() throws Exception {
    // With no arguments, main's output ends with a usage line; with one argument it reports
    // whether the path is absolute.
    assertTrue( runMain().endsWith( "Usage: VrmlParser filename" + System.lineSeparator() ));
    assertTrue( runMain( "model.wrl" ).contains( "model.wrl not absolute!" ));
    String abs = new File( "model.wrl" ).getAbsolutePath();
    assertTrue( runMain( abs ).contains( abs + " is absolute." ));
  }

  private static String runMain( String... args ) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream old = System.out;
    // Output is redirected to an auto-flushing buffer, and the finally block restores the old
    // stream even if main throws.
    System.setOut( new PrintStream( out, true ));
    try {
      VrmlParser.main( args );
    }
    finally {
      System.setOut( old );
    }
    return out.toString();
  }
}
