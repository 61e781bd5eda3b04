/*
 * Checks VRML writing in two ways. A parsed model is written, parsed again and written again,
 * giving identical text with the same values. An unnamed Transform without children is written
 * with no DEF and no children block.
 */
package vrml;

import static org.junit.Assert.*;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.vecmath.Vector3d;

import org.junit.Test;

public class VrmlOutputTest {

  static String write( VrmlObj... nodes ) {
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter( sw );
    for ( int i = 0; i < nodes.length; i++ )
      nodes[ i ].outputVrml( pw, "" );
    pw.flush();
    // Line ends are turned into \n so the expected strings hold on every platform.
    return sw.toString().replace( System.lineSeparator(), "\n" );
  }

  @Test
  public void writtenTreeParsesBackToSameValues() throws Exception {
    String text = write( VrmlParserTest.parse( VrmlParserTest.MODEL ).getChildren() );
    assertTrue( text.startsWith( "DEF Arm Transform {" ));
    assertTrue( text.contains( "DEF Plate Shape {" ));

    VrmlObj again = VrmlParserTest.parse( text );
    // The second write matching the first shows that, for this model, the written form parses back
    // without loss.
    assertEquals( text, write( again.getChildren() ));
    VrmlTransform arm = (VrmlTransform)again.getChildren()[ 0 ];
    assertEquals( "Arm", arm.getName() );
    assertEquals( new Vector3d( 1, 2, 3 ), arm.getTranslation() );
    assertEquals( "Plate", arm.getShape().getName() );
    assertArrayEquals( new double[] { 0.8, 0.2, 0.2 }, arm.getAppearance().getDiffuseColor(), 0 );
    assertEquals( "wood.png", arm.getAppearance().getTexture().getUrl() );
    VrmlIndexedFaceSet ifs = arm.getGeometory();
    assertEquals( 3, ifs.makeCoordinatesLeft().length );
    assertEquals( 2, ifs.makeNormalsLeft().length );
    assertEquals( 3, ifs.getTextureCoordinates().length );
    assertArrayEquals( new int[] { 2, 1, 0, -1 }, ifs.getTexCoordIndexes() );
    assertTrue( ifs.toString().contains( "ccw: false" ));
  }

  @Test
  public void transformWithoutChildrenHasNoChildrenBlock() throws Exception {
    String text = write( VrmlParserTest.parse( "Transform { translation 1 0 0 }" ).getChildren() );
    // Rotation and scale are written with their defaults 0 0 0 0 and 1 1 1 even when the input
    // text omits them.
    assertEquals( "Transform {\n  translation 1 0 0\n  rotation 0 0 0 0\n  scale 1 1 1\n}\n",
                  text );
  }
}
