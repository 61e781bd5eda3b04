/*
 * Tests how a parsed Transform exposes the Shape among its children, together with that Shape's
 * appearance and face set. It also checks how an appearance returns its texture image, which
 * accessors give null when nodes are absent, and how IndexedFaceSet builds z-mirrored copies of
 * its points and normals.
 */
package vrml;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Test;

public class VrmlModelTest {

  @Test
  public void transformGivesShapeAppearanceAndGeometry() throws Exception {
    VrmlTransform arm = (VrmlTransform)VrmlParserTest.parse( VrmlParserTest.MODEL ).getChildren()[ 0 ];
    VrmlShape plate = arm.getShape();
    assertEquals( "Plate", plate.getName() );
    // assertSame shows that the Transform returns the Shape's own appearance and geometry objects,
    // not copies.
    assertSame( plate.getAppearance(), arm.getAppearance() );
    assertSame( plate.getGeometry(), arm.getGeometory() );

    VrmlAppearance app = arm.getAppearance();
    // No image is held until one is set on the texture; getTextureImage then returns that same
    // object.
    assertNull( app.getTextureImage() );
    BufferedImage image = new BufferedImage( 1, 1, BufferedImage.TYPE_INT_RGB );
    app.getTexture().setImage( image );
    assertSame( image, app.getTextureImage() );

    // nodes without shape, material or texture
    VrmlObj[] nodes = VrmlParserTest.parse(
      "Transform { children [ Transform { } ] } Shape { appearance Appearance { } }" ).getChildren();
    VrmlTransform empty = (VrmlTransform)nodes[ 0 ];
    assertNull( empty.getShape() );
    assertNull( empty.getAppearance() );
    assertNull( empty.getGeometory() );
    VrmlAppearance bare = ((VrmlShape)nodes[ 1 ]).getAppearance();
    assertNull( bare.getDiffuseColor() );
    assertNull( bare.getSpecularColor() );
    assertNull( bare.getEmissiveColor() );
    assertNull( bare.getTextureImage() );
  }

  @Test
  public void leftHandedCopiesMirrorZ() throws Exception {
    VrmlIndexedFaceSet ifs = VrmlParserTest.faceSet( "coord Coordinate { point [ 1 2 3, 4 5 -6 ] }"
      + " normal Normal { vector [ 0 0.6 0.8 ] }" );
    Point3d[] left = ifs.makeCoordinatesLeft();
    // Each z is negated: 3 becomes -3 and -6 becomes 6, while x and y are unchanged.
    assertArrayEquals( new Point3d[] { new Point3d( 1, 2, -3 ), new Point3d( 4, 5, 6 ) }, left );
    left[ 0 ].z = 99;
    // Editing the returned array does not change a later call, so each call builds fresh points.
    assertArrayEquals( new Point3d[] { new Point3d( 1, 2, -3 ), new Point3d( 4, 5, 6 ) }, ifs.makeCoordinatesLeft() );
    Vector3d[] normals = ifs.makeNormalsLeft();
    assertArrayEquals( new Vector3d[] { new Vector3d( 0, 0.6, -0.8 ) }, normals );
    normals[ 0 ].z = 99;
    assertArrayEquals( new Vector3d[] { new Vector3d( 0, 0.6, -0.8 ) }, ifs.makeNormalsLeft() );

    // Empty Coordinate and Normal nodes give null, and so does a face set with no such nodes at
    // all.
    VrmlIndexedFaceSet none = VrmlParserTest.faceSet( "coord Coordinate { } normal Normal { }" );
    assertNull( none.makeCoordinatesLeft() );
    assertNull( none.makeNormalsLeft() );
    assertNull( new VrmlIndexedFaceSet().makeCoordinatesLeft() );
    assertNull( new VrmlIndexedFaceSet().makeNormalsLeft() );
  }
}
