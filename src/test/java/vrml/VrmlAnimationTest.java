/*
 * Checks the VRML text written by a TimeSensor and by orientation and position interpolators: the
 * node body, a key list derived from the number of values, and two ROUTE lines that tie the timer,
 * the interpolator and the Transform together. It also covers the cases where an interpolator
 * writes nothing at all. The two helpers set the Transform and timer names and then add the values
 * in the order given.
 */
package vrml;

import static org.junit.Assert.*;

import javax.vecmath.AxisAngle4d;
import javax.vecmath.Vector3d;

import org.junit.Test;

public class VrmlAnimationTest {

  private static VrmlOrientationInterpolator rotation( String transform, String timer, AxisAngle4d... values ) {
    VrmlOrientationInterpolator ip = new VrmlOrientationInterpolator();
    ip.setTransformName( transform );
    ip.setTimerName( timer );
    // Values are passed on in order, null included, and the written key list has one entry per
    // value.
    for ( int i = 0; i < values.length; i++ )
      ip.addRotation( values[ i ] );
    return ip;
  }

  private static VrmlPositionInterpolator position( String transform, String timer, Vector3d... values ) {
    VrmlPositionInterpolator ip = new VrmlPositionInterpolator();
    ip.setTransformName( transform );
    ip.setTimerName( timer );
    for ( int i = 0; i < values.length; i++ )
      ip.addPosition( values[ i ] );
    return ip;
  }

  @Test
  public void timerAndInterpolatorsWriteNodesAndRoutes() {
    VrmlTimeSensor timer = new VrmlTimeSensor();
    timer.setName( "Timer" );
    timer.setCycleInterval( 4 );
    // Only the name and cycleInterval come from setters here; loop, startTime, stopTime and
    // enabled appear with these values though no setter was called.
    assertEquals( "DEF Timer TimeSensor {\n  loop TRUE\n  cycleInterval 4\n  startTime 0\n"
                  + "  stopTime -1\n  enabled TRUE\n}\n", VrmlOutputTest.write( timer ));

    // Three values give keys 0 0.5 1 and the null first value becomes 0 0 0 0. The DEF name is the
    // Transform name plus _RotationData, and both ROUTE lines use it.
    assertEquals( "DEF Arm_RotationData OrientationInterpolator {\n"
                  + "  key [\n     0 0.5 1\n  ]\n"
                  + "  keyValue [\n     0 0 0 0\n     0 1 0 1.5\n     1 0 0 3\n  ]\n}\n"
                  + "ROUTE Timer.fraction_changed TO Arm_RotationData.set_fraction\n"
                  + "ROUTE Arm_RotationData.value_changed TO Arm.set_rotation\n",
                  VrmlOutputTest.write( rotation( "Arm", "Timer", null, new AxisAngle4d( 0, 1, 0, 1.5 ), new AxisAngle4d( 1, 0, 0, 3 ))));

    // Positions follow the same pattern with _TranslationData and set_translation, and the null
    // start becomes 0 0 0.
    assertEquals( "DEF Arm_TranslationData PositionInterpolator {\n"
                  + "  key [\n     0 0.5 1\n  ]\n"
                  + "  keyValue [\n     0 0 0\n     1 2 3\n     0 0 -0.5\n  ]\n}\n"
                  + "ROUTE Timer.fraction_changed TO Arm_TranslationData.set_fraction\n"
                  + "ROUTE Arm_TranslationData.value_changed TO Arm.set_translation\n",
                  VrmlOutputTest.write( position( "Arm", "Timer", null, new Vector3d( 1, 2, 3 ), new Vector3d( 0, 0, -0.5 ))));
  }

  @Test
  public void singleKeyIsZero() {
    assertTrue( VrmlOutputTest.write( rotation( "Arm", "Timer", new AxisAngle4d( 0, 1, 0, 1 ))).contains( "key [\n     0\n  ]" ));
    assertTrue( VrmlOutputTest.write( position( "Arm", "Timer", new Vector3d( 1, 0, 0 ))).contains( "key [\n     0\n  ]" ));
  }

  @Test
  public void nothingWrittenForBlankNameOrNoMotion() {
    AxisAngle4d turn = new AxisAngle4d( 0, 1, 0, 1 );
    // Each of these leaves the output empty: a name of only spaces, a null timer name, or a null
    // start followed by a zero angle.
    assertEquals( "", VrmlOutputTest.write( rotation( " ", "Timer", turn )));
    assertEquals( "", VrmlOutputTest.write( rotation( "Arm", null, turn )));
    assertEquals( "", VrmlOutputTest.write( rotation( "Arm", "Timer", null, new AxisAngle4d( 0, 1, 0, 0 ))));
    Vector3d move = new Vector3d( 0, 1, 0 );
    assertEquals( "", VrmlOutputTest.write( position( null, "Timer", move )));
    assertEquals( "", VrmlOutputTest.write( position( "Arm", "", move )));
    assertEquals( "", VrmlOutputTest.write( position( "Arm", "Timer", null, new Vector3d() )));
  }
}
