/*
 * Tests name handling across the tree on VrmlObj. It covers splitting names with a pattern into a
 * display name and a main name, sorting children by name, and detaching chosen nodes at any depth.
 */
package vrml;

import static org.junit.Assert.*;

import java.util.Vector;
import java.util.regex.Pattern;

import org.junit.Test;

public class VrmlNameTest {

  private static String names( VrmlObj node ) {
    StringBuffer sb = new StringBuffer();
    VrmlObj[] children = node.getChildren();
    for ( int i = 0; i < children.length; i++ )
      sb.append( children[ i ].getName() ).append( " " );
    // Unnamed children add the text null, which is how StringBuffer.append writes a null string.
    return sb.toString().trim();
  }

  @Test
  public void devideNameGivesDisplayAndMainNames() throws Exception {
    VrmlObj root = VrmlParserTest.parse( "DEF arm_01__Left_Arm Transform { children ["
      + " DEF leg_02 Transform { } DEF Body Shape { } Transform { } ] }" );
    // Called on the root, the split reaches nested nodes. arm_01__Left_Arm gives display Left_Arm
    // and main arm, leg_02 gives leg02 and leg, and an unmatched Body keeps its name for both. A
    // node with no name gets <no name> and a null main name.
    root.devideName( Pattern.compile( "([a-z]+)_(\\d+)" ));
    VrmlObj arm = root.getChildren()[ 0 ];
    VrmlObj[] parts = arm.getChildren();
    assertEquals( "Left_Arm", arm.getDisplayName() );
    assertEquals( "arm", arm.getNameMain() );
    assertEquals( "leg02", parts[ 0 ].getDisplayName() );
    assertEquals( "leg", parts[ 0 ].getNameMain() );
    assertEquals( "Body", parts[ 1 ].getDisplayName() );
    assertEquals( "Body", parts[ 1 ].getNameMain() );
    assertEquals( "<no name>", parts[ 2 ].getDisplayName() );
    assertNull( parts[ 2 ].getNameMain() );

    arm.setName( "hand_03" );
    // setName clears the main name until devideName runs again.
    assertNull( arm.getNameMain() );
    arm.devideName( Pattern.compile( "([a-z]+)_(\\d+)?x?" ));
    assertEquals( "hand03", arm.getDisplayName() );
    parts[ 0 ].setName( "foot_x" );
    parts[ 0 ].devideName( Pattern.compile( "([a-z]+)_(\\d+)?" ));
    // When the second group takes no part in the match, only the first group, foot, forms the
    // display name.
    assertEquals( "foot", parts[ 0 ].getDisplayName() );
  }

  @Test
  public void sortChildByNamePutsNamedFirstDepthFirst() throws Exception {
    VrmlObj root = VrmlParserTest.parse( "Transform { } DEF b Transform { children ["
      + " Shape { } DEF z Shape { } DEF c Shape { } ] } DEF a Transform { } DEF a2 Transform { }" );
    // Named children come first in name order and unnamed ones last, and the same order is applied
    // inside b.
    root.sortChildByName();
    assertEquals( "a a2 b null", names( root ));
    assertEquals( "c z null", names( root.getChildren()[ 2 ] ));
  }

  @Test
  public void deleteChildDetachesNodesAtAnyDepth() throws Exception {
    VrmlObj root = VrmlParserTest.parse( "DEF A Transform { children [ DEF B Shape { } DEF C Shape { } ] }"
      + " DEF D Transform { children [ DEF E Shape { } ] }" );
    VrmlObj a = root.getChildren()[ 0 ];
    VrmlObj b = a.getChildren()[ 0 ];
    VrmlObj d = root.getChildren()[ 1 ];
    Vector parts = new Vector();
    parts.add( b );
    parts.add( d );
    // One Vector can hold nodes at different depths. Each is removed from its own parent, gets a
    // null parent and keeps its own children.
    root.deleteChild( parts );
    assertEquals( "A", names( root ));
    assertEquals( "C", names( a ));
    assertNull( b.getParent() );
    assertNull( d.getParent() );
    assertEquals( "E", names( d ));
  }
}
