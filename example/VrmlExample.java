/*
 * Parses the VRML file named by the first argument and prints the parsed tree and the first
 * top-level Transform's translation, rotation and scale. It then writes the top-level nodes back
 * as VRML to standard output, followed by a TimeSensor and two interpolators. The interpolators
 * refer to that Transform and to the timer by their DEF names, and those names are what link the
 * generated nodes together.
 */
import java.io.FileReader;
import java.io.PrintWriter;

import javax.vecmath.AxisAngle4d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector4d;

import vrml.VrmlObj;
import vrml.VrmlOrientationInterpolator;
import vrml.VrmlParser;
import vrml.VrmlPositionInterpolator;
import vrml.VrmlTimeSensor;
import vrml.VrmlTransform;

/**
 * Reads a .wrl file, prints what was read, writes it back as VRML and adds an animation of its
 * first Transform.
 */
public class VrmlExample {

  public static void main( String[] args ) throws Exception {
    if ( args.length < 1 ) {
      System.out.println( "Usage: VrmlExample file.wrl" );
      return;
    }
    FileReader reader = new FileReader( args[ 0 ] );
    VrmlObj root = new VrmlParser().parse( reader );
    reader.close();

    System.out.println( "# tree" );
    System.out.println( root );

    VrmlObj[] nodes = root.getChildren();
    VrmlTransform transform = null;
    // Stops at the first match and looks only at direct children of the root, so nested Transforms
    // are not found.
    for ( int i = 0; i < nodes.length && transform == null; i++ ) {
      if ( nodes[ i ] instanceof VrmlTransform )
        transform = (VrmlTransform)nodes[ i ];
    }
    if ( transform == null ) {
      System.out.println( "No Transform at the top level." );
      return;
    }
    Vector3d trans = transform.getTranslation();
    Vector4d rot = transform.getRotation();
    System.out.println( "# " + transform.getName() + ": translation " + trans
                        + " rotation " + rot + " scale " + transform.getScale() );

    // This writer has no auto-flush, so nothing written through it reaches the console until the
    // flush at the end.
    PrintWriter pw = new PrintWriter( System.out );
    pw.println( "#VRML V2.0 utf8" );
    for ( int i = 0; i < nodes.length; i++ )
      nodes[ i ].outputVrml( pw, "" );

    // アニメーション: 4秒で元の位置・回転から読み込んだ値まで動かす
    VrmlTimeSensor timer = new VrmlTimeSensor();
    timer.setName( "Timer" );
    timer.setCycleInterval( 4 );
    timer.outputVrml( pw, "" );

    VrmlOrientationInterpolator orient = new VrmlOrientationInterpolator();
    orient.setTransformName( transform.getName() );
    orient.setTimerName( timer.getName() );
    // A null first value is written as the zero rotation 0 0 0 0, the start of the motion.
    orient.addRotation( null );
    // The Vector4d holds axis x, y, z and the angle in w, which matches the AxisAngle4d argument
    // order.
    orient.addRotation( new AxisAngle4d( rot.x, rot.y, rot.z, rot.w ));
    orient.outputVrml( pw, "" );

    VrmlPositionInterpolator move = new VrmlPositionInterpolator();
    move.setTransformName( transform.getName() );
    move.setTimerName( timer.getName() );
    move.addPosition( null );
    move.addPosition( trans );
    move.outputVrml( pw, "" );
    pw.flush();
  }
}
